package com.galbevo.config;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * An object that associates key/value pairs with a name and a {@link Locale}.  
 * 
 */
public interface ConfigNode
{

    /**
     * see {@link Map#clear()}
     */
    void clear();

    /**
     * See {@link Map#containsKey(Object)}.
     * @param key is a required key object.
     */
    boolean containsKey(Object key);

   /**
    * See {@link Map#get(Object)}.
    * @param key is a required key object.
    */
    Object get(Object key);

    /**
     * See {@link Map#keySet()}.
     */
    Set<Object> keySet();

    /**
     * see {@link Map#isEmpty()}
     */
    boolean isEmpty();

    /**
     * See {@link Map#put(Object, Object)}.
     */
    Object put(Object key, Object value);

    /**
     * See {@link Map#putAll(Map)}. 
     */
    void putAll(Map<?, ?> map);

    /**
     * See {@link Map#remove(Object)}.
     * @param key is a required search key.
     */
    Object remove(Object key);

    /**
     * Returns the config node's {@link ConfigGroup}. 
     */
    ConfigGroup getConfigGroup();

    /**
     * Returns the config node's {@link Locale}.
     */
    Locale getLocale();

    /**
     * Returns a string representing the hierarchy level, which is a component of the hosting {@link ConfigGroup}'s 
     * path to the config resource that the {@link ConfigNode} is constructed from.
     */
    String getHierarchyLevel();
    
    /**
     * Returns the config node name. 
     */
    String getName();
    
    /**
     * Sets the config node name.  
     */
    void setName(String sName);
}
