/*
 * Loads nothing, so the node keeps the data it already has, as the system-properties node in
 * SysPropsConfigGroup does.
 */
package com.galbevo.config;

import java.util.Locale;

public class MemoryConfigNodeLoader extends ConfigNodeLoaderBase
  {

    @Override
    public void loadConfigNode(ConfigNode configNode,
        String hierarchyLevel, Locale locale, 
        ConfigGroup configGroup)
      {
        return;
      }
  }

// vi: ts=2 sw=2:
