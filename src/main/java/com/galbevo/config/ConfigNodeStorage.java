package com.galbevo.config;

import java.util.Set;

/**
 * An object for storage of arbitrary items,
 * most usually, {@link ConfigNode} objects.
 * 
 * @see ConfigNode#getConfigGroup()
 * @see ConfigNode#getLocale()
 * @see ConfigNode#getName()
 * 
 */
public interface ConfigNodeStorage
{
    /**
     * See {@link java.util.Map#get(Object)}.
     * @param key is a non-null search key, which will throw an Exception
     * if it is null.
     * @return an Object which may be NULL.
     */
    Object get(String key);

    /**
     * See {@link java.util.Map#keySet()}.
     * @return a {@link Set} of key values.
     */
    Set<String> keySet();

    /**
     * Removes the specified key. 
     * @param key is a non-null key, which will throw an Exception
     * if it is null.
     * @return an Object that is the previous value for the specified key, which may be null.
     */
    Object remove(String key);
    
    /**
     * Removes all items in the storage. 
     */
    void removeAll();
    
    /**
     * Puts the specified key/value.  
     * @param key is a non-null key, which will throw an Exception
     * if it is null.
     * @param value is a non-null value.
     * @return is the previous Object value for the specified key, which may be null.
     */
    Object put(String key, Object value);
}
