/*
 * Package-private contract for resolving embedded keys in a node: callers set the engine, node,
 * levels, index, locale, group and helper, then call resolve().
 */
package com.galbevo.config;

import java.util.List;
import java.util.Locale;

interface EmbeddedKeysResolver
{
    void setConfigEngine(ConfigEngine engine);
    
    void setConfigNode(ConfigNode configNode);
    
    void setHierarchyLevels(List<String> hierarchyLevels);
    
    void setHierarchyLevelIndex(int hierarchyLevelIndex);
    
    void setLocale(Locale locale);
    
    void setConfigGroup(ConfigGroup configGroup);
    
    void setEmbeddedKeysHelper(EmbeddedKeysHelper embeddedKeysHelper);
    
    void resolve();
}
