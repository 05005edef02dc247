package com.galbevo.config;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*
 * Registry type required for initialization of cfg system.
 * 
 */
class DfltConfigGroupRegistry
    implements ConfigGroupRegistry
{
    private static final DfltConfigGroupRegistry INSTANCE = new DfltConfigGroupRegistry();

    public static final DfltConfigGroupRegistry getInstance()
    {
        return INSTANCE;
    }
    
    /**
     * The {@link ConfigGroup} objects are stored by their groupName attributes. 
     */
    private Map<String,ConfigGroup> clRegistry = new ConcurrentHashMap<String,ConfigGroup>();
    
    /**
     * Normal constructor.
     */
    private DfltConfigGroupRegistry()
    {
        super();
    }

    /*
     * will empty this registry.
     */
    @Override
    public void clear()
    {
        clRegistry.clear();
    }

    @Override
    public int count()
    {
        return clRegistry.size();
    }

    /*
     * returns a normal {@link ConfigGroup} value iterator.
     */
    @Override
    public Iterator<ConfigGroup> iterator()
    {
        // The iterator is weakly consistent, so registrations made during iteration may or may not
        // appear.
        return clRegistry.values().iterator();
    }

    /**
     * A later group with the same name replaces the earlier one; a null name fails because
     * ConcurrentHashMap rejects null keys.
     */
    @Override
    public void register(ConfigGroup group)
    {
        String sKey = group.getGroupName();
        clRegistry.put(sKey,group);
    }

    /**
     * A null name returns null instead of throwing.
     */
    @Override
    public ConfigGroup valueOf(String groupName)
    {
        ConfigGroup rtn = null;
        if ( groupName != null )
           rtn = clRegistry.get(groupName);
        
        return rtn;
    }
}
