/*
 * Maps a hierarchy level, locale and group to a file path and opens that file as a stream for
 * subclasses that parse it. The constructor fixes an optional base directory, either as given or,
 * with a classpath: prefix, from where that resource sits on the system class path.
 * buildFullResourceName joins base, level and the group resource's locale-aware file name, and
 * getResourceAsStream opens that path if the file exists. Groups must use a FileConfigResource,
 * otherwise building the name throws.
 */
package com.galbevo.config;

import com.galbevo.logging.Logger;
import com.galbevo.logging.LoggerFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.Locale;

public abstract class FileConfigNodeLoader extends ConfigNodeLoaderBase
  {
    private static final String CLASS_NAME =
        FileConfigNodeLoader.class.getName();

    private static final Logger LOGGER =
        LoggerFactory.getLogger(FileConfigNodeLoader.class);

    private static final String RESOURCE_NAME_SEPARATOR = File.separator;

    private static final int DFLT_FULL_RESOURCE_NAME_LEN = 128;

    private static final String CLASSPATH_PREFIX_LOWCASE = "classpath:";

    private static final int CLASSPATH_PREFIX_LEN =
        CLASSPATH_PREFIX_LOWCASE.length();

    /**
     * Directory put in front of every built name; null keeps names relative to the working
     * directory, which is also the result when a classpath: base is not found.
     */
    private String mPathBase = null;

    protected FileConfigNodeLoader()
      {
      }

    protected FileConfigNodeLoader(final String pathBase)
      {
        String meth = CLASS_NAME + ". FileConfigNodeLoader(String pathBase)";
        mPathBase = null;
        if(pathBase != null)
          {
            // The prefix test ignores case, so "CLASSPATH:conf" is accepted too, while the part
            // after the prefix keeps its own case for the lookup.
            if(pathBase.toLowerCase().startsWith(CLASSPATH_PREFIX_LOWCASE))
              {
                final String resourceName =
                    pathBase.substring(CLASSPATH_PREFIX_LEN);
                URL url = ClassLoader.getSystemResource(resourceName);
                if(url != null)
                  {
                    // Decoded, so a directory named with blanks or non-ASCII letters is found
                    mPathBase = URI.create(url.toString()).getSchemeSpecificPart();
                  }
                else if(LOGGER.isDebugEnabled())
                  {
                    LOGGER.debug(meth + ": " + resourceName + " not found");
                  }
              }
            else
              {
                mPathBase = pathBase;
              }
          }
      }

    public String buildFullResourceName(final String hierarchyLevel,
        final Locale locale, final ConfigGroup cfgGroup)
          throws ConfigLoaderException
      {
        final ConfigResource cfgResource = cfgGroup.getResource();
        if(!(cfgResource instanceof FileConfigResource))
          {
            throw new ConfigLoaderException(CLASS_NAME +
                ".buildFullResourceName(hierarchyLevel,Locale,ConfigGroup): " +
                "resource for group '" + cfgGroup.getGroupName() + "'" +
                "extected to be instance of '" +
                FileConfigResource.class.getName() + "'");
          }

        StringBuffer resourceNameBuf =
          new StringBuffer(DFLT_FULL_RESOURCE_NAME_LEN);
        // Example: base "/etc/app", level "prod" and resource name "db_en_US.properties" give
        // "/etc/app/prod/db_en_US.properties" where the separator is "/"; a null or empty level
        // drops the middle part.
        if(mPathBase != null)
          {
            resourceNameBuf.append(mPathBase);
            resourceNameBuf.append(RESOURCE_NAME_SEPARATOR);
          }

        final String resourceBaseName =
                ((FileConfigResource)cfgResource).getResourceName(locale);

        if(hierarchyLevel == null || hierarchyLevel.length() == 0)
          {
            resourceNameBuf.append(resourceBaseName);
          }
        else
          {
            resourceNameBuf.append(hierarchyLevel);
            resourceNameBuf.append(RESOURCE_NAME_SEPARATOR);
            resourceNameBuf.append(resourceBaseName);
          }

        return resourceNameBuf.toString();
      }

    public InputStream getResourceAsStream(final String hierarchyLevel,
        final Locale locale, final ConfigGroup cfgGroup)
          throws ConfigLoaderException
      {
        BufferedInputStream is = null;
        final String fullResourceName = buildFullResourceName(hierarchyLevel,
            locale,cfgGroup);

        File resourceFile = new File(fullResourceName);
        // A missing file is not an error: null is returned and the caller decides what that means.
        // A path that exists but cannot be opened, such as a directory, comes out as
        // ConfigLoaderException.
        if(resourceFile.exists())
          {
            try
              {
                FileInputStream fis = new FileInputStream(resourceFile);
                is = new BufferedInputStream(fis);
              }
            catch(IOException ioe)
              {
                throw new ConfigLoaderException(CLASS_NAME + 
                    ".getResourceAsStream(hierarchyLevel,Locale,ConfigGroup)",
                    ioe);
              }
          }
        else if(LOGGER.isDebugEnabled()) 
          {
            LOGGER.debug(CLASS_NAME + 
                ".getResourceAsStream(hierarchyLevel,Locale,ConfigGroup): " +
                "can't locate file='" + fullResourceName + "'");
          }

        // The caller owns the returned stream and must close it.
        return is;
      }
  }

// vi: ts=2 sw=2 tw=80
