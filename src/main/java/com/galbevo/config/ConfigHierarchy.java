/*
 * Gives each group's ordered level list and the locale for lookups.
 */
package com.galbevo.config;

import java.util.List;
import java.util.Locale;

public interface ConfigHierarchy {
	public List<String> getHierarchy(ConfigGroup clCfgGroup);
	public Locale getLocale();
}
