package com.galbevo.config;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Default {@link ConfigNode} implementation.
 * 
 */
public class DfltConfigNode
    extends ConfigNodeBase
{
	private Map<Object,Object> mData = null;

	/**
	 * Normal constructor.
	 * 
	 * @param hierarchyLevel is a String value that represents part of the hosting {@link ConfigGroup}'s path to the config resource.
	 * @param locale is a {@link Locale} associated with the {@link ConfigNode} object. 
	 * @param configGroup hosts this {@link ConfigNode} object; it is used for managing the {@link ConfigNode}.
	 */
	public DfltConfigNode(String hierarchyLevel,
	                      Locale locale,
	                      ConfigGroup configGroup)
	{
		super(hierarchyLevel,locale,configGroup);
		// ConcurrentHashMap rejects null keys and values; nulls given as values are stored through
		// the base class's placeholder.
		mData = new ConcurrentHashMap<Object,Object>();
	}

	/**
	 * @see ConfigNodeBase#getData()
	 */
	@Override
	protected final Map<Object, Object> getData()
	{
		// Final so every base-class operation always works on this same map.
		return mData;
	}
}
