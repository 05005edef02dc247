/*
 * Config view bound to one engine and one hierarchy. Reads ask the engine to search the
 * hierarchy's levels from last to first. setValue writes only into the node for the last level.
 */
package com.galbevo.config;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

class ConfigImpl extends ImmutableConfigBase implements Config {
	private ConfigEngine mConfigEngine = null;
	private ConfigHierarchy mConfigHierarchy = null;
	
	public ConfigImpl(ConfigEngine clConfigEngine, ConfigHierarchy clCfgHier) {
		mConfigEngine = clConfigEngine;
		mConfigHierarchy = clCfgHier;
	}

	/**
	 * Wraps the caller's list in an unmodifiable view, so later changes the caller makes to it
	 * still show through.
	 */
	public ConfigImpl(ConfigEngine clConfigEngine, final List<String> hierarchy, final Locale locale) {
		mConfigEngine = clConfigEngine;
		
		// Build the main config hierarchy object
		mConfigHierarchy = new ConfigHierarchy() {
			@Override
			public List<String> getHierarchy(ConfigGroup cfgGroup) {
				return Collections.unmodifiableList(hierarchy);
			}
			
			public Locale getLocale() {
				return locale;
			}
		};
	}
	
	public String getString(ConfigGroup clCfgGroup, String propertyName, String defaultValue) {
		// A stored value that is not a String makes this cast throw ClassCastException.
		return (String)mConfigEngine.getValue(mConfigHierarchy, clCfgGroup, propertyName, defaultValue);
	}

	@Override
	public Object getObject(ConfigGroup clCfgGroup, String propertyName) {
		return mConfigEngine.getValue(mConfigHierarchy, clCfgGroup, propertyName, null);
	}

	public void setValue(ConfigGroup clCfgGroup, String propName, Object propValue) {
		if(mConfigHierarchy == null) {
			// Immutable config
			return;
		}

		List<String> path = mConfigHierarchy.getHierarchy(clCfgGroup);
		if(path == null) {
			// Immutable config
			return;
		}

		int pathSize = path.size();
		// An empty path has no level to write to, so the value is dropped.
		if(pathSize > 0) {
			String lastElem = path.get(pathSize - 1);
			Locale clLocale = mConfigHierarchy.getLocale();

			// Writes into the engine's cached node for the most specific level; other levels are
			// untouched.
			mConfigEngine.setValue(lastElem, clLocale, clCfgGroup, propName, propValue);
		}
	}
	
} // Class: ConfigImpl
