/*
 * Base for named configuration groups, each pairing a name with an optional resource that
 * describes where its values come from. Each constructed group registers itself in one
 * process-wide registry, which lets other code enumerate all groups. createConfigNode supplies the
 * empty node the engine fills when it loads the group for one hierarchy level and locale.
 */
package com.galbevo.config;

import java.util.Locale;

public abstract class ConfigGroup {
	private static final String CLASS_NAME = ConfigGroup.class.getName();
	private static final ConfigGroupRegistry clConfigGroupRegistry = DfltConfigGroupRegistry.getInstance();
	
	public static final ConfigGroupRegistry getConfigGroupRegistry() {
		return clConfigGroupRegistry;
	}
	
	private String mName = null;
	private ConfigResource mResource = null;

	protected ConfigGroup(String groupQualifiedName) {
		this(groupQualifiedName, null);
	}
	
	protected ConfigGroup(String groupQualifiedName, ConfigResource cfgResDescriptor) {
		final String METHOD_NAME = CLASS_NAME + ".ConfigGroup(String groupName, ConfigResource)";
		
		if(groupQualifiedName == null) {
			throw new IllegalArgumentException(METHOD_NAME + ": 'groupName' parameter is null");
		}
		
		mName = groupQualifiedName;
		mResource = cfgResDescriptor;
		// Registration runs before any subclass constructor body has finished.
		clConfigGroupRegistry.register(this);
	}
	
	public String getGroupName() {
		return mName;
	}
	
	public ConfigResource getResource() {
		return mResource;
	}
	
	@Override
	public String toString() {
		String strClassName = getClass().getName();
		String strGroupName = getGroupName();

		String retString = strClassName + '(' + strGroupName + ')';
		return retString;
	}

	public ConfigNode createConfigNode(String hierarchyLevel, Locale locale) {
		ConfigNode retNode = null;
		retNode = new DfltConfigNode(hierarchyLevel, locale, this);
		return retNode;
	}

}
