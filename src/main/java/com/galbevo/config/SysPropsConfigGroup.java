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
    private static final Map<Object,Object> SYS_PROPS_DATA =
      System.getProperties();

    private static final MemoryConfigNodeLoader SYS_PROPS_LOADER =
        new MemoryConfigNodeLoader();

    private static final ConfigResource SYS_PROPS_RESOURCE =
        new MemoryConfigResource(false,SYS_PROPS_LOADER);

    private static final String SYS_PROPS_GROUP_NAME = "SysProps";

    public static final ConfigGroup SYS_PROPS =
      new SysPropsConfigGroup(SYS_PROPS_GROUP_NAME,SYS_PROPS_RESOURCE)
        {
        };

    protected SysPropsConfigGroup(final String groupName,
        final ConfigResource cfgResource)
      {
        super(groupName,cfgResource);
      }

    /** Creates a config node backed by the system properties */
    @Override
    public ConfigNode createConfigNode(final String hierarchyLevel,
        final Locale locale)
      {
        // Every node, whatever its level or locale, shares the same system property map.
        return new ConfigNodeBase(hierarchyLevel,locale,this)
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
