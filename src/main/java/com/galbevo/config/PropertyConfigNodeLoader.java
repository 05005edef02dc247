/*
 * Fills a config node from a Java properties stream obtained through the inherited
 * getResourceAsStream, which subclasses may send to another source.
 */
package com.galbevo.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

public class PropertyConfigNodeLoader extends FileConfigNodeLoader
  {
    private static final String CLASS_NAME =
        PropertyConfigNodeLoader.class.getSimpleName();

    public PropertyConfigNodeLoader()
      {
        super();
      }

    public PropertyConfigNodeLoader(final String pathBase)
      {
        super(pathBase);
      }

    @Override
    public void loadConfigNode(ConfigNode cfgNode,String hierarchyLevel,
        Locale locale,ConfigGroup cfgGroup) throws ConfigLoaderException
      {
        InputStream is = null;
        try
          {
            is = getResourceAsStream(hierarchyLevel,locale,cfgGroup);
            // A null stream means the resource was not found, which leaves the node unchanged
            // without error.
            if(is != null)
              {
                Properties props = new Properties();
                props.load(is);
                // Entries are merged into the node, so keys already present are overwritten and
                // the others remain.
                cfgNode.putAll(props);
              }
          }
        catch(IOException ioe)
          {
            throw new ConfigLoaderException(CLASS_NAME +
                ".loadConfigNode(ConfigNode,hierarchyLevel,Locale," +
                    "ConfigGroup)",ioe);
          }
        finally
          {
            // Closing runs even after a read failure, and an exception while closing is ignored so
            // it cannot replace an earlier one.
            if(is != null)
              {
                try
                  {
                    is.close();
                  }
                catch(IOException ioe)
                  {
                  }
              }
          }
      }
  }

// vi: ts=2 sw=2:
