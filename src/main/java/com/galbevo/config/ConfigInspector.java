package com.galbevo.config;

import java.util.Locale;

/**
 * Interface for inspector access to a {@link ConfigEngine}'s underlying 
 * {@link ConfigNode} objects.
 * 
 */
public interface ConfigInspector
{

    /**
     * Callback for beginning processing of all key/value pairs for a {@link ConfigNode}.
     * @param sConfigNodeName is a {@link ConfigNode}'s name.
     * @param locale is the {@link Locale} associated with the {@link ConfigNode}, which
     * may be null if the {@link ConfigNode} does not have a {@link Locale} specified.
     * @param hierarchyLevel is the config's hierarchy level name.
     */
    void begNode(String sConfigNodeName, Locale locale, String hierarchyLevel);

    /**
     * Callback for ending processing of all key/value pairs for a {@link ConfigNode} 
     * previously passed to {@link #begNode(String, Locale, String)}. 
     */
    void endNode();

    /**
     * Callback for processing a key/value pair for {@link ConfigNode} previously passed to 
     * {@link #begNode(String, Locale, String)}.
     *  
     * @param key is a required key String.
     * @param value is an optional value Object.
     */
    void processEntry(String key, Object value);
}
