package com.galbevo.config;

/**
 * Read-only typed access to configuration values per group and key.
 */
public interface ImmutableConfig
  {
    /** 
     * @param group - non-null configGroup
     * @param key - is not allowed to be null or empty.
     * @param dflt - fallback boolean when key does not exist or is invalid.
     * @return given a valid group and a key the return value of original
     * property or dflt in case of any errors.
     */
    public boolean getBoolean(final ConfigGroup group, final String key,
        boolean dflt);

    /** see: getBoolean() for more description */
    public double getDouble(final ConfigGroup group, final String key, double dflt);

    /** see: getBoolean() for more description */
    public int getInteger(final ConfigGroup group, final String key, int dflt);

    /** see: getBoolean() for more description */
    public long getLong(final ConfigGroup group, final String key, long dflt);
 
    /** 
     * @param group - non-null configGroup
     * @param key - is not allowed to be null or empty.
     * @return given a valid group and a key return value of the property or
     * null if it does not exist.
     */
    public String getString(final ConfigGroup group, final String key);
   
    /** see: getString() for more description */
    public String getString(final ConfigGroup group, final String key,
        final String dflt);

    /** 
     * @param group - non-null configGroup
     * @param key - is not allowed to be null or empty.
     * @return similar to getString but return an instance of an arbitrary
     * object, return null if key is not found.
     */
    public Object getObject(final ConfigGroup group, final String key);
  }

// vi: ts=2 sw=2:
