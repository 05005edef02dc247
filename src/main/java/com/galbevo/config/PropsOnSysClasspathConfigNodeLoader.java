/*
 * Reads property files from the system class path instead of the file system, using the level and
 * locale-aware name with no base directory; a missing resource gives null, which loadConfigNode
 * treats as nothing to load.
 */
package com.galbevo.config;

import java.io.InputStream;
import java.util.Locale;

public class PropsOnSysClasspathConfigNodeLoader extends
    PropertyConfigNodeLoader
  {
    public PropsOnSysClasspathConfigNodeLoader()
      {
        super(null);
      }

    @Override
    public InputStream getResourceAsStream(final String hierarchyLevel,
        final Locale locale, final ConfigGroup cfgGroup)
          throws ConfigLoaderException
      {
        return ClassLoader.getSystemResourceAsStream(buildFullResourceName(
                hierarchyLevel,locale,cfgGroup));
      }
  }

// vi: ts=2 sw=2:
