package com.galbevo.config;

import com.galbevo.logging.Logger;
import com.galbevo.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Resolves property values by walking a list of hierarchy levels from the most specific level back
 * to the root, loading and caching one ConfigNode per level, group and locale.
 */
public class ConfigEngine {
	private static final String CLASS_NAME = ConfigEngine.class.getName();
	private static final Logger LOGGER = LoggerFactory.getLogger(CLASS_NAME);

    private static final String CONFIG_KEY_SEP = ":";
	
	/**
	 * Carries optional construction settings; a null context or a null storage falls back to
	 * DfltConfigNodeStorage.
	 */
	public static class InitContext {
		private ConfigNodeStorage mConfigStorage = null;

		public ConfigNodeStorage getConfigStorage() {
			return mConfigStorage;
		}
		public void setConfigStorage(ConfigNodeStorage clCfgStorage) {
			mConfigStorage = clCfgStorage;
		}
	}
	
	private ConfigNodeStorage mConfigStorage = null;
	
	public ConfigEngine() {
		this(null);
	}

	public ConfigEngine(InitContext clInitCtx) {
		if(LOGGER.isTraceEnabled()) {
			LOGGER.trace(CLASS_NAME + ".(InitContext)" + ": constructor");
		}
		
		if(clInitCtx == null) {
			clInitCtx = new InitContext();
		}
		if(clInitCtx.getConfigStorage() == null) {
			clInitCtx.setConfigStorage(new DfltConfigNodeStorage());
		}
		
		mConfigStorage = clInitCtx.getConfigStorage();
	}
	
	// HierarchyLevel identifies level within configuration hierarchy where given ConfigNode is located (is making sense only in the context of hierarchy)
	protected String buildConfigNodeKey(String hierarchyLevel, Locale clLocale, ConfigGroup clCfgGroup) {
		String retKey = null;
		if(clCfgGroup.getResource().isLocalized() && clLocale != null) {
			retKey = hierarchyLevel + CONFIG_KEY_SEP + clCfgGroup.getGroupName() + CONFIG_KEY_SEP + clLocale;
		}
		else {
			retKey = hierarchyLevel + CONFIG_KEY_SEP + clCfgGroup.getGroupName();
		}
		return retKey;
	}
	
	protected ConfigNode createConfigNode(String hierarchyLevel, Locale clLocale, ConfigGroup clCfgGroup) {
		return clCfgGroup.createConfigNode(hierarchyLevel, clLocale);
	}

	/**
	 * Copies the key set to an array first, so the inspector sees a snapshot of the nodes present
	 * when the walk began.
	 */
	public void inspectAll(ConfigInspector clCfgInspector)
	{
		Object [] objKeys = null;
		ConfigNode cfgNode = null;
		String strKey = null;
		
		objKeys = mConfigStorage.keySet().toArray();
		if(objKeys == null)
		{
			return;
		}
		
		for(int indx = 0; indx < objKeys.length; indx++)
		{
			strKey = (String)objKeys[indx];
			cfgNode = (ConfigNode)mConfigStorage.get(strKey);
			inspectNode(cfgNode, clCfgInspector);
		}
		
		return;
	}

	public void inspect(String hierarchyLevel, Locale clLocale, ConfigGroup clCfgGroup, ConfigInspector clCfgInspector)
	{
		ConfigNode cfgNode = lookupConfigNode(hierarchyLevel, clLocale, clCfgGroup);
		
		inspectNode(cfgNode, clCfgInspector);
		
		return;
	}

	/**
	 * Calls begNode, then processEntry once per key, then endNode; nothing is called when the node
	 * or the inspector is null.
	 */
	private static void inspectNode(ConfigNode cfgNode, ConfigInspector clCfgInspector)
	{
		Object [] objCfgNodeKeys = null;
		String strCfgNodeKey = null;
		Object objValue = null;
		
		if(cfgNode == null || clCfgInspector == null) {
			return;
		}
		clCfgInspector.begNode(cfgNode.getName(), cfgNode.getLocale(), cfgNode.getHierarchyLevel());
		
		objCfgNodeKeys = cfgNode.keySet().toArray();
		if(objCfgNodeKeys != null)
		{
			for(int indx_cle = 0; indx_cle < objCfgNodeKeys.length; indx_cle++)
			{
				strCfgNodeKey = (String)objCfgNodeKeys[indx_cle];
				objValue = cfgNode.get(strCfgNodeKey);
				clCfgInspector.processEntry(strCfgNodeKey, objValue);
			}
		}
		
		clCfgInspector.endNode();
		return;
	}
	
	// ConfigNode has a name, which identifies the place in the config hierarchy where the node is located.
	// This name has to be uniquely qualified across the config hierarchy 
	//
	public Object getValue(ConfigHierarchy clCfgHier, ConfigGroup clCfgGroup, String propName, Object defValue)
	{
		Object objValue = null;

		List<String> hierarchyLevels = clCfgHier.getHierarchy(clCfgGroup);
		Locale clLocale = clCfgHier.getLocale();

		// Starts at the last, most specific level and falls back toward index 0; a null result,
		// including "not found", is replaced by defValue.
		objValue = getValue(hierarchyLevels, hierarchyLevels.size() - 1, clLocale, clCfgGroup, propName);
		if(objValue == null) {
			objValue = defValue;
		}
		
		return objValue;
	}

	/*
	 * NOTE: this method does not make clear distinction between the very first level of the hierarchy and other levels in the hierarchy.
	 * The very first level in the hierarchy is supposed to serve as an entry point for exposing (remoting/synching) configuration to external
	 * consumers.
	 */
	public Object getValue(String hierarchyLevel, Locale clLocale, ConfigGroup clCfgGroup, String propName, Object defValue)
	{
		Object objValue = null;

		// Builds a two-level hierarchy: the root "" as the fallback and the given level as the
		// most specific one.
		List<String> hierarchyLevels = new ArrayList<String>();
		hierarchyLevels.add("");            // Add the ROOT level
		hierarchyLevels.add(hierarchyLevel);

		objValue = getValue(hierarchyLevels, hierarchyLevels.size() - 1, clLocale, clCfgGroup, propName);
		if(objValue == null) {
			objValue = defValue;
		}

		return objValue;
	}

	//List<String> hierarchyLevels contains the reference to repository locator (i.e. absolute path or something like that) 
	//idxCurrLevel is the index of the level (in the hierarchyLevels) in the hierarchy we are currently at
	Object getValue(List<String> hierarchyLevels, int idxCurrLevel, Locale clLocale, ConfigGroup clCfgGroup, String propName)
	{
		Object retValue = null;
		ConfigNode cfgNode = null;
		if(propName == null || hierarchyLevels == null)
		{
			return retValue;
		}
		
		int idxLevel = idxCurrLevel;
		for(; idxLevel >= 0; idxLevel--)
		{
			cfgNode = fetchConfigNode(hierarchyLevels, idxLevel, clLocale, clCfgGroup);
			if(cfgNode != null) {
				retValue = cfgNode.get(propName);
			}
			
			if(retValue != null) {
				break;
			}
		}

		return retValue;
	}

	//List<String> hierarchyLevels contains the reference to repository (i.e. absolute path or something like that)) 
	//idxCurrLevel is the index of the level (in the hierarchyLevels) in the hierarchy we are currently at
	private ConfigNode fetchConfigNode(List<String> hierarchyLevels, int idxCurrLevel, Locale clLocale, ConfigGroup clCfgGroup)
	{
		ConfigNode cfgNode = null;
		String hierarchyLevel = hierarchyLevels.get(idxCurrLevel);
		
		cfgNode = lookupConfigNode(hierarchyLevel, clLocale, clCfgGroup);
		if(cfgNode == null) {
			cfgNode = loadConfigNode(hierarchyLevels, idxCurrLevel, clLocale, clCfgGroup);
			if(cfgNode != null) {
				storeConfigNode(hierarchyLevel, clLocale, clCfgGroup, cfgNode);
			}
		}

		return cfgNode;
	}
	
	//List<String> hierarchyLevels contains the reference to repository (i.e. absolute path or something like that)) 
	//idxCurrLevel is the index of the level (in the hierarchyLevels) in the hierarchy we are currently at
	ConfigNode loadConfigNode(List<String> hierarchyLevels, int idxCurrLevel, Locale clLocale, ConfigGroup clCfgGroup)
	{
		ConfigNode cfgNode = null;
		String hierarchyLevel = hierarchyLevels.get(idxCurrLevel);
		String strCfgGroup = null;
		ConfigResource clCfgRes = null;
		
		if(LOGGER.isDebugEnabled())
		{
			strCfgGroup = clCfgGroup.getGroupName();
			LOGGER.debug(
				CLASS_NAME + ".loadConfigNode(List hierarchyLevels,idxCurrLevel,Locale,ConfigGroup)" +
				": hierarchyLevel=" + hierarchyLevels + ",Locale=" + clLocale + ",cfgGroup=" + strCfgGroup
			);
		}

		cfgNode = createConfigNode(hierarchyLevel, clLocale, clCfgGroup);
		
		clCfgRes = clCfgGroup.getResource();
		ConfigNodeLoader clCfgNodeLoader = clCfgRes.getLoader();
		if(clCfgNodeLoader == null)
		{
		    String strErrMsg = 
				CLASS_NAME + ".loadConfigNode(List hierarchyLevels,idxCurrLevel,Locale,ConfigGroup)" +
				": no loader for config.group=" + clCfgGroup.getGroupName(); 
		    throw new IllegalArgumentException(strErrMsg);
		}
		
		try {
			clCfgNodeLoader.loadConfigNode(this, cfgNode, hierarchyLevels, idxCurrLevel, clLocale, clCfgGroup);
		} catch (ConfigLoaderException clLoaderExc) {
			String strErrMsg = clLoaderExc.getMessage();
			LOGGER.error(
				CLASS_NAME + ".loadConfigNode(List hierarchyLevels,idxCurrLevel,Locale,ConfigGroup)" + ": " + strErrMsg, 
				clLoaderExc
			);
			cfgNode = null;
		}
		
		return cfgNode;
	}
	
	ConfigNode lookupConfigNode(String hierarchyLevel, Locale clLocale, ConfigGroup clCfgGroup)
	{
		ConfigNode cfgNode = null;
		
		String strCfgNodeKey = buildConfigNodeKey(hierarchyLevel, clLocale, clCfgGroup);
		cfgNode = (ConfigNode)mConfigStorage.get(strCfgNodeKey);
		
		return cfgNode;
	}
	
	
	
	public void removeAll() {
		mConfigStorage.removeAll();
	}
	
	//NOTE: this method should not be used too much because, once a config node is loaded, it is cached and any changes
	//to the config group become invisible unless the explicit removeAll() method is called.
	public void setValue(String hierarchyLevel, Locale clLocale, ConfigGroup clCfgGroup, String propName, Object propVal) {
		if(propName == null) {
			return;
		}
		
		// Only the given level is used, so the value is written to that level's node and never to
		// a parent.
		List<String> hierarchyLevels = new ArrayList<String>();
		hierarchyLevels.add(hierarchyLevel);			
		ConfigNode cfgNode = fetchConfigNode(hierarchyLevels, 0, clLocale, clCfgGroup);
		if(cfgNode != null) {
			// Mutates the cached node in place, so later getValue calls at this level see the new
			// value.
			cfgNode.put(propName, propVal);
		}
			
		return;
	}

	void storeConfigNode(String hierarchyLevel, Locale clLocale, ConfigGroup clCfgGroup, ConfigNode cfgNode)
	{
		if(cfgNode == null)
		{
			if(LOGGER.isDebugEnabled())
			{
				LOGGER.debug(
					CLASS_NAME + ".storeConfigNode(hierarchyLevel,Locale,ConfigGroup,ConfigNode)" + 
					": trying to store 'null' node for hierarchyLevel=" + hierarchyLevel
				);
			}
			return;
		}
		
		if(LOGGER.isDebugEnabled())
		{
			String strCfgGroup = clCfgGroup != null ? clCfgGroup.getGroupName() : "null";
			int cfgNodeSize = cfgNode.keySet().size();

			LOGGER.debug(
				CLASS_NAME + ".storeConfigNode(hierarchyLevel,Locale,ConfigGroup,ConfigNode)" + 
				": hierarchyLevel=" + hierarchyLevel + ",Locale=" + clLocale + ",ConfigGroup=" + strCfgGroup + ",ConfigNodeElements=" + cfgNodeSize
			);
		}

		String strCfgNodeKey = buildConfigNodeKey(hierarchyLevel, clLocale, clCfgGroup);
		// The node's name is set to the same key used in storage, so the name and the storage key
		// stay consistent.
		cfgNode.setName(strCfgNodeKey);
		mConfigStorage.put(strCfgNodeKey, cfgNode);
		
		return;
	}
}
