/*
 * Implements the typed getters on top of the abstract lookups getObject and getString. Each typed
 * getter fetches the raw object, takes it directly when it already has the wanted wrapper type,
 * parses it when it is a String, and otherwise returns the caller's default.
 */
package com.galbevo.config;

public abstract class ImmutableConfigBase implements ImmutableConfig
  {
    protected ImmutableConfigBase()
      {
      }

    @Override
    abstract public Object getObject(final ConfigGroup group,
        final String key);
      
    @Override
    public boolean getBoolean(final ConfigGroup group, final String key,
        final boolean dflt)
      {
        boolean ret = dflt;
        Object obj = getObject(group,key);
        // A null or other-typed object, such as an Integer 1, leaves dflt in place.
        if(obj instanceof Boolean)
          {
            ret = ((Boolean)obj).booleanValue();
          }
        else if(obj instanceof String)
          {
            String objStr = (String)obj;
            // Only the first character decides: "yes", "True" and "1" give true, while any other
            // non-empty string, like "no" or "2", gives false rather than dflt; an empty string
            // keeps dflt.
            if(objStr != null && objStr.length() > 0)
              {
                final char ch = objStr.charAt(0);
                ret = (ch == 'Y' || ch == 'y' || ch == 'T' || ch == 't' ||
                    ch == '1');
              }
          }

        return ret;
      }

    @Override
    public double getDouble(final ConfigGroup cfgGroup, final String key,
        double dflt)
      {
        double ret = dflt;

        Object obj = getObject(cfgGroup,key);
        // Only a Double is taken as it is; an Integer or Float value falls through and yields
        // dflt.
        if(obj instanceof Double)
          {
            ret = ((Double)obj).doubleValue();
          }
        else if(obj instanceof String)
          {
            String objStr = (String)obj;
            if(objStr != null)
              {
                try
                  {
                    ret = Double.parseDouble(objStr);
                  }
                catch(NumberFormatException nfe)
                  {
                    // Ignore, just use dflt
                    ret = dflt;
                  }
              }
          }

        return ret;
      }

    @Override
    public int getInteger(final ConfigGroup group, final String key, int dflt)
      {
        int ret = dflt;

        Object obj = getObject(group,key);
        if(obj instanceof Integer)
          {
            ret = ((Integer)obj).intValue();
          }
        else if(obj instanceof String)
          {
            String objStr = (String)obj;
            if(objStr != null)
              {
                // Integer.parseInt rejects surrounding blanks and values beyond the int range, so
                // " 42" or "3000000000" yields dflt.
                try
                  {
                    ret = Integer.parseInt(objStr);
                  }
                catch(NumberFormatException nfe)
                  {
                    // Ignore, just use dflt
                    ret = dflt;
                  }
              }
          }

        return ret;
      }

    @Override
    public long getLong(final ConfigGroup group, final String key, long dflt)
      {
        long ret = dflt;

        Object obj = getObject(group,key);
        // An Integer object is not widened here and yields dflt; strings follow Long.parseLong
        // rules.
        if(obj instanceof Long)
          {
            ret = ((Long)obj).longValue();
          }
        else if(obj instanceof String)
          {
            String objStr = (String)obj;
            if(objStr != null)
              {
                try
                  {
                    ret = Long.parseLong(objStr);
                  }
                catch(NumberFormatException nfe)
                  {
                    // Ignore, just use dflt
                    ret = dflt;
                  }
              }
          }

        return ret;
      }

    @Override
    public String getString(final ConfigGroup group, final String key)
      {
        // Passes null as the default, so a missing key gives null.
        return getString(group,key,null);
      }

    @Override
    abstract public String getString(final ConfigGroup group, final String key,
        final String dflt);
  }

// vi: ts=2 sw=2:
