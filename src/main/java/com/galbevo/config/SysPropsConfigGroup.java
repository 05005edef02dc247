package com.galbevo.config;

import java.util.Locale;
import java.util.Map;

/**
 * System Properties Config Group.
 */
public class SysPropsConfigGroup extends ConfigGroup
  {
    /** Forces class initialization so that SYS_PROPS gets created */
    public static void init()
      {
      }

    /**
     * Live view of System.getProperties(), so later property changes are visible to every node.
     */
    @SuppressWarnings("unchecked")
    private static final Map<Object,Object> SYS_PROPS_DATA =
      (Map<Object,Object>)(Map)System.getProperties();

    private static final MemoryConfigNodeLoader SYS_PROPS_LOADER =
        new MemoryConfigNodeLoader();

    private static final ConfigResource SYS_PROPS_RESOURCE =
        new MemoryConfigResource(false,SYS_PROPS_LOADER);

    private static final String SYS_PROPS_GROUP_NAME = "SysProps";

    public static final ConfigGroup SYS_PROPS =
      new SysPropsConfigGroup(SYS_PROPS_GROUP_NAME,SYS_PROPS_RESOURCE)
        {
        };

    protected SysPropsConfigGroup(final String scopeName,
        final ConfigResource cfgResource)
      {
        super(scopeName,cfgResource);
      }

    /** Creates a config node backed by the system properties */
    @Override
    public ConfigNode createConfigNode(final String dataGroupKey,
        final Locale locale)
      {
        // Every node, whatever its key or locale, shares the same system property map.
        return new ConfigNodeBase(dataGroupKey,locale,this)
          {
            @Override
            protected final Map<Object, Object> getData()
              {
                return SYS_PROPS_DATA;
              }
          };
      }
  }

// vi: ts=2 sw=2:
