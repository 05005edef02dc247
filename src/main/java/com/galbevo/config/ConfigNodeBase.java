package com.galbevo.config;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Abstract base {@link ConfigNode} implementation.
 * 
 */
public abstract class ConfigNodeBase
    implements ConfigNode
{
    private ConfigGroup mCfgGroup = null;
    private String mHierarchyLevel = null;
    private Locale mLocale = null;
    private String mName = null;
    // Placeholder stored in place of null values.
    private static final ConfigEmptyObject clConfigEmptyObject = new ConfigEmptyObject();

    /**
     * Normal constructor for {@link ConfigNodeBase} objects.
     * @param hierarchyLevel is a String value that represents part of the hosting {@link ConfigGroup}'s path to the config resource.
     * @param locale is a {@link Locale} associated with the {@link ConfigNode} object. 
     * @param configGroup hosts this {@link ConfigNode} object; it is used for managing the {@link ConfigNode}.
     */
    protected ConfigNodeBase(String hierarchyLevel,
                             Locale locale,
                             ConfigGroup configGroup)
    {
        super();
        mName = null;
        mHierarchyLevel = hierarchyLevel;
        mCfgGroup = configGroup;
        mLocale = locale;
    }

    /**
     * Factory method for {@link Map} handling- it is called by all exposed instance members
     * that need to access the underlying {@link Map} that is hosting the {@link ConfigNode}'s key/value pairs.
     */
    protected abstract Map<Object,Object> getData();
    
    /** 
     * see {@link ConfigNode#clear()}.
     */
    @Override
    public void clear()
    {
        getData().clear();
    }
    
    /**
     * See {@link Map#containsKey(Object)}.
     * 
     * @param key is the key that is used for searching for the value.
     */
    @Override
    public boolean containsKey(Object key)
    {
        return getData().containsKey(key);
    }

    /*
     * see {@link ConfigNode#get(Object)}
     */
    @Override
    public Object get(Object key)
    {
        Object rtn = getData().get(key);
        // The placeholder is turned back into null so callers never see it.
        if ( rtn == clConfigEmptyObject ) rtn = null;
        return rtn;
    }

    /**
     * See {@link Map#keySet()}.
     */
    @Override
    public Set<Object> keySet( )
    {
        // keySet() returns the backing map's live view, so placeholder-valued keys are included.
        return getData().keySet();
    }

    /**
     * See {@link Map#isEmpty()}.
     */
    @Override
    public boolean isEmpty()
    {
        return getData().isEmpty();
    }

    /**
     * See {@link ConfigNode#put(Object, Object)}.
     */
    @Override
    public Object put(Object key, Object value)
    {
        // Null values are replaced by a shared placeholder, so a null value can be stored in a map
        // that may reject nulls, and containsKey still reports the key.
        if ( value == null ) value = clConfigEmptyObject;
        return getData().put(key, value);
    }
    
    /**
     * See {@link Map#putAll(Map)}.
     */
    @Override
    public void putAll(Map<?, ?> map)
    {
        if ( map == null ) return;
        // Only String keys are copied; entries with any other key type are silently dropped. A
        // null map is ignored.
        for (Object key : map.keySet())
        {
            if ( key instanceof String )
            {
                put(key,map.get(key));
            }
        }
    }

    /*
     * see {@link ConfigNode#remove(Object)}
     */
    @Override
    public Object remove(Object key)
    {
        return getData().remove(key);
    }

    /**
     * Returns the config node name.
     */
    @Override
    public String getName()
    {
        return mName ;
    }
    
    /**
     * Sets the config node name.  
     */
    @Override
    public void setName(String sName)
    {
        mName = sName;
    }
    
    /**
     * Returns a string representing the hierarchy level, which is a component of the hosting {@link ConfigGroup}'s 
     * path to the config resource that the {@link ConfigNode} is constructed from.
     */
    @Override
    public String getHierarchyLevel()
    {
        return mHierarchyLevel;
    }

    /**
     * Returns the config node's {@link ConfigGroup}. 
     */
    @Override
    public ConfigGroup getConfigGroup()
    {
        return mCfgGroup;
    }

    /**
     * Returns the config node's {@link Locale}. 
     */
    @Override
    public Locale getLocale()
    {
        return mLocale;
    }
    
    /**
     * A single instance is compared by identity in get(), so only that shared instance acts as the
     * marker.
     */
    private static class ConfigEmptyObject
       implements Serializable
    {
        private static final long serialVersionUID = -7288443378237050254L;
    }
}
