/*
 * Hands out one Config per cache key, built from a caller-supplied context and locale. getConfig
 * asks the key builder for a string key and returns the cached Config on a hit. On a miss it asks
 * the hierarchy builder for a ConfigHierarchy, wraps it with the shared ConfigEngine in a new
 * ConfigImpl, and caches that. Both builders must be installed through their setters before use,
 * since the defaults throw. removeConfig drops an entry so the next getConfig builds a fresh one.
 */
package com.galbevo.config;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigFactory<C> {
	
	private static final Class<?> CLASS = ConfigFactory.class;
	private static final String CLASS_NAME = CLASS.getName();

	public interface ConfigHierarchyBuilder<C> {
		public ConfigHierarchy buildConfigHierarchy(C clContext, Locale clLocale);
	}

	public interface ConfigCacheKeyBuilder<C> {
		public String buildConfigCacheKey(C clContext, Locale clLocale);
	}
	
	// Cache of configuration objects, keyed by the cache key built for the context and locale.
	private static final int CONFIG_INSTANCES_CACHE_SIZE = 443;
	private final Map<String, Config> clConfigCache = new ConcurrentHashMap<String, Config>(CONFIG_INSTANCES_CACHE_SIZE);
	
	private ConfigEngine mConfigEngine = null;
	/**
	 * Placeholder that throws IllegalStateException on the first cache miss until
	 * setConfigHierarchyBuilder installs a real builder.
	 */
	private ConfigHierarchyBuilder<C> mConfigHierarchyBuilder = new ConfigHierarchyBuilder<C>() {
		public ConfigHierarchy buildConfigHierarchy(C clContext, Locale clLocale) {
			throw new IllegalStateException(CLASS_NAME + ": initialize the config hierarchy bulder by calling" + "'setConfigHierarchyBuilder' first");
		}
	};
	/**
	 * Placeholder that makes every getConfig and removeConfig call throw IllegalStateException
	 * until setConfigCacheKeyBuilder installs a real builder.
	 */
	private ConfigCacheKeyBuilder<C> mConfigCacheKeyBuilder = new ConfigCacheKeyBuilder<C>() {
		public String buildConfigCacheKey(C clContext, Locale clLocale) {
			throw new IllegalStateException(CLASS_NAME + ": initialize the cache key bulder by calling" + " 'setConfigCacheKeyBuilder' first");
		}
	};

	public ConfigFactory(ConfigEngine clConfigEngine) {
		final String METHOD_NAME = CLASS_NAME + ".ConfigFactory(ConfigEngine)";
		
		if(clConfigEngine == null) {
			throw new IllegalArgumentException(METHOD_NAME + ": configEngine param cannot be 'null'");
		}
		mConfigEngine = clConfigEngine;
	
	} // Constructor: ConfigFactory()

	/**
	 * A null builder is ignored, so the current one stays in place.
	 */
	public void setConfigHierarchyBuilder(ConfigHierarchyBuilder<C> clCfgHierBuilder) {
		if(clCfgHierBuilder != null) {
			mConfigHierarchyBuilder = clCfgHierBuilder;
		}
	}

	public void setConfigCacheKeyBuilder(ConfigCacheKeyBuilder<C> clCfgCacheKeyBuilder) {
		if(clCfgCacheKeyBuilder != null) {
			mConfigCacheKeyBuilder = clCfgCacheKeyBuilder;
		}
	}
	
	public Config getConfig(C clContext, Locale clLocale) {
		final String METHOD_NAME = CLASS_NAME + ".getConfig(C context, Locale)";
		
		if(clContext == null) {
			throw new IllegalArgumentException(METHOD_NAME + ": context param cannot be 'null'");
		}
		if(clLocale== null) {
			throw new IllegalArgumentException(METHOD_NAME + ": Locale param cannot be 'null'");
		}
		
		// Contexts that yield the same key share one Config, even if their hierarchies would
		// differ.
		String cfgCacheKey = mConfigCacheKeyBuilder.buildConfigCacheKey(clContext, clLocale);
		Config clConfig = clConfigCache.get(cfgCacheKey);
		if(clConfig == null) {
			ConfigHierarchy clCfgHier = mConfigHierarchyBuilder.buildConfigHierarchy(clContext, clLocale);
			clConfig = new ConfigImpl(mConfigEngine, clCfgHier);
			clConfigCache.put(cfgCacheKey, clConfig);
		}

		return clConfig;
	} // Method: getConfig

	/**
	 * Returns the removed Config, or null if none was cached; node data cached inside the engine
	 * stays.
	 */
	public Config removeConfig(C clContext, Locale clLocale) {
		String cfgCacheKey = mConfigCacheKeyBuilder.buildConfigCacheKey(clContext, clLocale);
		Config clConfig = clConfigCache.remove(cfgCacheKey);
		return clConfig;
	}

}
