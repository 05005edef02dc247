package com.galbevo.config;

/**
 * A main type of an external resource that a {@link ConfigGroup} uses for
 * loading its configuration data. 
 * 
 */
public class ConfigResourceType
{
    private String mType = null;

    /**
     * "file" resources
     */
    public static final ConfigResourceType FILE = new ConfigResourceType("file"){};

    /**
     * "memory" resources
     */
    public static final ConfigResourceType MEMORY = new ConfigResourceType("memory"){};
    
    /**
     * The recommended constructor.
     */
    protected ConfigResourceType(String type)
    {
        super();
        mType = type;
    }

    /**
     * Returns a String identifying the type.
     */
    public String toString()
    {
        // The type string is used only here, for display.
        return "ConfigResourceType=" + mType;
    }
}
