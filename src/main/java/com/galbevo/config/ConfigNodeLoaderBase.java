/*
 * Loads a config node in two steps: a pluggable strategy fills the node from one or more hierarchy
 * levels by calling the subclass's single-level loadConfigNode, then an embedded-keys resolver
 * built from the current helper rewrites its values. The default strategy loads only the node's
 * own level, while the merge strategy combines that level with every level above it. The strategy
 * and the helper are per-instance state, set before loading is called.
 */
package com.galbevo.config;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Provides support for main tasks performed by a {@link ConfigNodeLoader}.  
 * 
 */
public abstract class ConfigNodeLoaderBase
    implements ConfigNodeLoader
{
    /**
     * Built during field initialization with this instance as its loader; it is also the fallback
     * whenever the strategy getter returns null.
     */
    private final ConfigNodeLoaderStrategy DFLT_LOADER_STRATEGY = new TreeConfigNodeLoaderStrategy(this);
    private ConfigNodeLoaderStrategy mLoaderStrategy = DFLT_LOADER_STRATEGY;
    private EmbeddedKeysHelper mEmbeddedKeysHelper = new DfltEmbeddedKeysHelper();

    /**
     * Normal constructor.
     */
    protected ConfigNodeLoaderBase()
    {
    }

    /**
     * Factory method for loading a config node for a single hierarchy level.
     * 
     * @param configNode is a non-null {@link ConfigNode} object that
     * will be filled with the key/value pairs of the hierarchy level.
     * 
     * @param hierarchyLevel is the name of the hierarchy level to load.
     * 
     * @param locale is a {@link Locale} that qualifies the {@link ConfigNode}; it may be null.
     * 
     * @param configGroup is the {@link ConfigGroup} that manages the
     * {@link ConfigNode} object.
     * 
     */
    protected abstract void loadConfigNode(ConfigNode configNode, 
                                           String hierarchyLevel,
                                           Locale locale,
                                           ConfigGroup configGroup)
                                           throws ConfigLoaderException;

    @Override
    public void loadConfigNode(ConfigEngine engine, 
                               ConfigNode configNode, 
                               List<String> hierarchyLevels, 
                               int hierarchyLevelIndex,
                               Locale locale,
                               ConfigGroup configGroup)
                               throws ConfigLoaderException
    {
        // Missing arguments or an empty level list make the call a silent no-op rather than an
        // error. The index is not range-checked here, so an out-of-range index fails inside the
        // strategy's List.get.
        if ( engine == null || configNode == null || hierarchyLevels == null || hierarchyLevels.size() == 0 || configGroup == null ) return;

        ConfigNodeLoaderStrategy loader = getLoaderStrategy();
        // The setter ignores null, so a null strategy can only come from an overriding getter; the
        // default strategy covers that case.
        if ( loader == null ) loader = DFLT_LOADER_STRATEGY;
        loader.load(engine, configNode, hierarchyLevels, hierarchyLevelIndex, locale, configGroup);
        // Resolution runs after loading, so it sees every key the strategy put into the node,
        // including merged ones.
        resolveEmbeddedKeys(engine, configNode, hierarchyLevels, hierarchyLevelIndex, locale, configGroup);
    }

    protected void resolveEmbeddedKeys(ConfigEngine engine, 
                                       ConfigNode configNode, 
                                       List<String> hierarchyLevels, 
                                       int hierarchyLevelIndex,
                                       Locale locale,
                                       ConfigGroup configGroup)
    {
        EmbeddedKeysHelper ekh = getEmbeddedKeysHelper();
        // A fresh resolver is made for each call, so no resolver state carries over between nodes.
        // Every setter runs before resolve().
        EmbeddedKeysResolver resolver = new EmbeddedKeysResolverImpl();
        resolver.setConfigEngine(engine);
        resolver.setConfigGroup(configGroup);
        resolver.setConfigNode(configNode);
        resolver.setEmbeddedKeysHelper(ekh);
        resolver.setHierarchyLevelIndex(hierarchyLevelIndex);
        resolver.setHierarchyLevels(hierarchyLevels);
        resolver.setLocale(locale);
        resolver.resolve();
    }

    public EmbeddedKeysHelper getEmbeddedKeysHelper()
    {
        return mEmbeddedKeysHelper;
    }

    public void setEmbeddedKeysHelper(EmbeddedKeysHelper ekh)
    {
        mEmbeddedKeysHelper = ekh;
    }

    public ConfigNodeLoaderStrategy getLoaderStrategy()
    {
        return mLoaderStrategy;
    }

    public void setLoaderStrategy(ConfigNodeLoaderStrategy strategy)
    {
        // A null argument is ignored and the current strategy is kept.
        if ( strategy != null )
            mLoaderStrategy = strategy;
    }
    
    public interface ConfigNodeLoaderStrategy
    {
        void load(ConfigEngine engine, 
                  ConfigNode configNode, 
                  List<String> hierarchyLevels, 
                  int hierarchyLevelIndex,
                  Locale locale,
                  ConfigGroup configGroup)
                  throws ConfigLoaderException;
    }
    
    public class TreeConfigNodeLoaderStrategy
        implements ConfigNodeLoaderStrategy
    {
        private ConfigNodeLoaderBase mLoader = null;
        
        protected TreeConfigNodeLoaderStrategy(ConfigNodeLoaderBase loader)
        {
            mLoader = loader;
        }

        @Override
        public void load(ConfigEngine engine, ConfigNode configNode, List<String> hierarchyLevels, int hierarchyLevelIndex, Locale locale,
            ConfigGroup configGroup)
            throws ConfigLoaderException
        {
            // Only the node's own level is loaded: with levels [app, region, host] and index 1,
            // only "region" is read.
            String hlName = hierarchyLevels.get(hierarchyLevelIndex);
            
            mLoader.loadConfigNode(configNode, hlName, locale, configGroup);
        }
    }

    public class MergeConfigNodeLoaderStrategy
        implements ConfigNodeLoaderStrategy
    {
        private ConfigNodeLoaderBase mLoader = null;
        
        protected MergeConfigNodeLoaderStrategy(ConfigNodeLoaderBase loader)
        {
            mLoader = loader;
        }

        @Override
        public void load(ConfigEngine engine, ConfigNode configNode, List<String> hierarchyLevels, int hierarchyLevelIndex, Locale locale,
            ConfigGroup configGroup)
            throws ConfigLoaderException
        {
            // Walk from the node's level up to the root; values from deeper levels win.
            Map<Object,Object> hmMerged = new HashMap<>();
            // Walking from the node's index down to 0 lets deeper levels win, because a key is
            // only added the first time it is seen. For example, with levels [app, host] and index
            // 1, host sets timeout=5, so app's timeout=10 is skipped but app's name=x is still
            // kept.
            for ( int hlIndex = hierarchyLevelIndex; hlIndex >= 0; hlIndex-- )
            {
                String hlName = hierarchyLevels.get(hlIndex);
                
                // The node doubles as a scratch buffer and is cleared before each level, so only
                // that level's keys are read back.
                configNode.clear();
                mLoader.loadConfigNode(configNode, hlName, locale, configGroup);
                for ( Object key : configNode.keySet() )
                {
                    Object value = configNode.get(key);
                    // HashMap accepts null values, so a key loaded with a null value still claims
                    // its slot for the deeper level.
                    if ( !hmMerged.containsKey(key))
                       hmMerged.put(key, value);
                }
            }
            
            // Clearing drops the root level that was loaded last before the merged map is copied
            // in; the node's putAll decides which keys it accepts.
            configNode.clear();
            configNode.putAll(hmMerged);
        }
    }
}
