/*
 * Extends the read-only config with a setter for one group's values.
 */
package com.galbevo.config;

public interface Config extends ImmutableConfig {
	 public void setValue(ConfigGroup clConfigGroup, String name, Object value);
}
