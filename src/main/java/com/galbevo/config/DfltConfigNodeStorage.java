package com.galbevo.config;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Default {@link ConfigNodeStorage} implementation.
 * 
 */
public class DfltConfigNodeStorage
    implements ConfigNodeStorage
{
    /**
     * Allows concurrent access with no extra locking.
     */
    private Map<String,Object> mStorage = null; 
    
    /**
     * Normal constructor.
     */
    public DfltConfigNodeStorage()
    {
        super();
        mStorage = new ConcurrentHashMap<String,Object>();
    }

    /**
     * See {@link Map#get(Object)}.
     * @param key is the key that is used for searching for the value.
     */
    @Override
    public final Object get(String key)
    {
        return mStorage.get(key);
    }
    
    /**
     * Removes the specified key. 
     * @param key is a non-null key, which will throw an Exception
     * if it is null.
     * @return an Object that is the previous value for the specified key, which may be null.
     */
    @Override
    public final Object remove(String key)
    {
        return mStorage.remove(key);
    }
    
    /**
     * Removes all items in the storage. 
     */
    @Override
    public void removeAll()
    {
        mStorage.clear( );
    }

    /**
     * Puts the specified key/value.  
     * @param key is a non-null key, which will throw an Exception
     * if it is null.
     * @param value is a non-null value.
     * @return is the previous Object value for the specified key, which may be null.
     */
    @Override
    public final Object put(String key, Object value)
    {
        // The backing ConcurrentHashMap throws NullPointerException for a null key or a null
        // value.
        return mStorage.put(key,value);
    }
    
    /**
     * See {@link Map#keySet()}.
     */
    @Override
    public Set<String> keySet( )
    {
        // Returns a live view, so removals through it change the storage.
        return mStorage.keySet();
    }

}
