package com.galbevo.config;

import java.util.Locale;

/**
 * Default support implementation for the interface {@link ConfigInspector}.
 * 
 */
public class ConfigInspectorSupport
    implements ConfigInspector
{
    /**
     * Normal constructor.
     */
    public ConfigInspectorSupport()
    {
        // Every callback is a no-op, so subclasses override only the ones they need.
        super();
    }

    /** 
     * see {@link ConfigInspector#begNode(String, Locale, String)}.
     */
    @Override
    public void begNode(String sConfigNodeName, Locale locale, String hierarchyLevel )
    {
        // nothing to do;
    }

    /**
     * Callback for ending processing of all key/value pairs for a {@link ConfigNode} 
     * previously passed to {@link #begNode(String, Locale, String)}. 
     */
    @Override
    public void endNode()
    {
        // nothing to do
    }

    /** 
     * See {@link ConfigInspector#processEntry(String, Object)};
     * the default implementation will do nothing.
     */
    @Override
    public void processEntry(String sEntryKey, Object oEntryValue)
    {
        // nothing to do;
    }
}
