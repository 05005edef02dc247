package com.galbevo.config;

/**
 * Meta-data about an external resource that contains key/values pairs which
 * are used by a {@link ConfigGroup} to populate itself.
 * 
 */
public interface ConfigResource
{

    /**
     * Returns a loader for the configuration source.
     */
    ConfigNodeLoader getLoader();

    /**
     * Returns a {@link ConfigResourceType} object indicating the type of external resource.
     */
    ConfigResourceType getType();


    /**
     * Returns true if the config resource supports locale-level hierarchy levels; otherwise, returns false.
     */
    boolean isLocalized();
}
