/*
 * Describes a configuration file by base name, extension and whether it has per-locale variants,
 * and builds the file name that FileConfigNodeLoader appends to its path.
 */
package com.galbevo.config;

import java.util.Locale;

/**
 * Represents a ConfigResource of type FILE.
 */
public class FileConfigResource implements ConfigResource
  {
    /** Initial capacity of the resource name buffer */
    private static final int DFLT_RESOURCE_NAME_LEN = 32;

	/** default type is FILE */
	private static final ConfigResourceType FILE_RESOURCE_TYPE =
        ConfigResourceType.FILE;

	private String mExtension = null;
	private boolean mIsLocalized = false;
	private FileConfigNodeLoader mLoader = null;
	private String mName = null;

	public FileConfigResource(final String name,final String extension,
        final boolean isLocalized, final FileConfigNodeLoader loader)
	  {
		mName = name;
		mExtension = extension;
		mIsLocalized = isLocalized;
		mLoader = loader;
	  }
    
    /**
     * returns resource name with locale suffix (when localized) and extension.
     */
    public String getResourceName(Locale locale)
      {
        StringBuffer resourceName = new StringBuffer(DFLT_RESOURCE_NAME_LEN);
        resourceName.append(mName);

        // Locale parts are added only for localized resources with a non-null locale, and an empty
        // language or country is skipped: Locale "de","CH" adds "_de_CH", "fr" alone adds "_fr", a
        // country-only locale adds just "_CH".
        if(locale != null && isLocalized())
          {
            final String language = locale.getLanguage();
            if(language != null && language.length() > 0)
              {
                resourceName.append("_");
                resourceName.append(language);
              }

            final String country = locale.getCountry();
            if(country != null && country.length() > 0)
              {
                resourceName.append("_");
                resourceName.append(country);
              }
          }

        // Example: name "messages", extension "properties" and a German-Swiss locale give
        // "messages_de_CH.properties"; an empty extension adds no dot.
        if(mExtension != null && mExtension.length() > 0)
          {
            resourceName.append(".");
            resourceName.append(mExtension);
          }

        return resourceName.toString();
      }

    @Override
    public ConfigNodeLoader getLoader()
      {
        return mLoader;
      }

    @Override
    public ConfigResourceType getType()
      {
		return FILE_RESOURCE_TYPE;
      }

    @Override
    public boolean isLocalized()
      {
        return mIsLocalized;
      }
  }
  
// vi: ts=2 sw=2:
