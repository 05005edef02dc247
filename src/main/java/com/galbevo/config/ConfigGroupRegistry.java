package com.galbevo.config;

import java.util.Iterator;

/**
 * Global directory of config groups, looked up by name.
 */
public interface ConfigGroupRegistry {

	/* Clears this registry by removing all registered config groups. The clear operation tells the registry
	 * that all currently registered config groups should be forgotten.
	 */
	public void clear();

	/* Returns the count of registered config groups.
	 *
	 * @return the number of registered config groups in this registry.
	 */
	public int count();

	/* Returns an iterator over the elements in this registry. The elements are returned in no particular
	 * order (unless this registry is an instance of some class that provides a guarantee). 
	 *
	 * @return an <tt>Iterator</tt> over the elements in this registry.
	 */
	public Iterator<ConfigGroup> iterator();

	/* Registers specified <tt>ConfigGroup</tt> with this registry. To implement this method, the
	 * ConfigGroupRegistry must ensure that it will keep the reference to the config group until it is
	 * removed from this registry; the ConfigGroupRegistry can either save the reference to the config
	 * group provided or clone the config group and store the clone of config group. The owner of the config group
	 * is responsible for making there are no conflicting registration attempts: multiple config groups registered
	 * with the same name.
	 */
	public void register(ConfigGroup clCfgGroup);

	/* Returns the <tt>ConfigGroup</tt> registered with specified name. Intended to be used by
	 * the configuration resources loaders during identification of the config group associated with
	 * current config resource.
	 *
	 * @return  the <tt>ConfigGroup</tt> registered with specified name or <tt>null</tt> if there is no
	 * 	config group matching the <tt>configGroup</tt> name parameter.
	 *
	 * @param configGroup  string name of the config group to lookup; must match the value returned by
	 * 	config.getGroupName()
	 */ 
	public ConfigGroup valueOf(String configGroup);
}
