package com.galbevo.config;

import java.util.List;
import java.util.Locale;

/**
 * Interface that specifies the loading of a {@link ConfigNode}.
 * 
 */
public interface ConfigNodeLoader
{
    /**
     * Creates or updates a {@link ConfigNode} object using a hierarchy level's resource.
     *    
     * @param engine is a {@link ConfigEngine} object.
     * @param configNode is a {@link ConfigNode} object that will be loaded.
     * @param hierarchyLevels is a List of hierarchy levels in descending tree structure; index 0 would be underneath
     *   root, and index hierarchyLevels.size() - 1 would be the leaf.
     * @param hierarchyLevelIndex is the {@link ConfigNode}'s specific hierarchy level in the tree structure; it is an index into the 
     *   hierarchyLevels List.
     * @param locale is a {@link Locale} that qualifies the {@link ConfigNode}; it may be null.
     * @param configGroup is the {@link ConfigGroup} that the ConfigNode belongs to.
     *  
     * @throws ConfigLoaderException if loading fails.
     */
    void loadConfigNode(ConfigEngine engine, 
                        ConfigNode configNode, 
                        List<String> hierarchyLevels, 
                        int hierarchyLevelIndex,
                        Locale locale,
                        ConfigGroup configGroup)
                        throws ConfigLoaderException;
}
