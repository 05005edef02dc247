package com.galbevo.config;

/**
 * ConfigGroup that also creates objects from configuration values.
 */
public abstract class ObjectFactory extends ConfigGroup
  {
    protected ObjectFactory(final String groupName)
      {
        super(groupName);
      }

    protected ObjectFactory(final String groupName,
        final ConfigResource cfgResource)
      {
        super(groupName,cfgResource);
      }

    /*
     * Same as the four argument variant with object creation delegated to
     * the framework.
     */
    public <T> T getObject(final Config config, final String key,
        final Class<T> valueType)
      {
          return getObject(config,key,valueType,true);
      }

    public abstract <T> T getObject(final Config config, final String key,
        final Class<T> objClass, boolean delegateObjCreationToTheFramework);
  }

// vi: ts=2 sw=2:
