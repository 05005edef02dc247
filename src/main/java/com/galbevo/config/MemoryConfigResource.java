/*
 * Describes an in-memory config source: it reports type MEMORY, keeps the given localized flag,
 * and hands out the given MemoryConfigNodeLoader, whose load step adds nothing.
 */
package com.galbevo.config;

/**
 * Represents a ConfigResource of type MEMORY.
 */
public class MemoryConfigResource implements ConfigResource
  {
	private MemoryConfigNodeLoader mLoader = null; 
    private boolean mIsLocalized = false;

	public MemoryConfigResource(boolean isLocalized,
        MemoryConfigNodeLoader loader)
      {
		mIsLocalized = isLocalized;
        mLoader = loader;
      }

    @Override
    public ConfigNodeLoader getLoader()
      {
        return mLoader;
      }

    @Override
    public ConfigResourceType getType()
      {
		return ConfigResourceType.MEMORY;
      }

    @Override
    public boolean isLocalized()
      {
        return mIsLocalized;
      }
  }
  
// vi: ts=2 sw=2:
