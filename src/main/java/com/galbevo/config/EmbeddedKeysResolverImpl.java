package com.galbevo.config;

import com.galbevo.logging.Logger;
import com.galbevo.logging.LoggerFactory;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Resolves embedded references of the form begEmbedding group keyDelimiter key endEmbedding in
 * every value of one config node, replacing each with the referenced value; all setters must be
 * called before resolve().
 */
class EmbeddedKeysResolverImpl implements EmbeddedKeysResolver
    {
      private static final String CLASS_NAME =
        EmbeddedKeysResolverImpl.class.getName();

      private static Logger clLogger =
        LoggerFactory.getLogger(EmbeddedKeysResolverImpl.class);

      /**
       * Substituted for a reference that cannot be resolved, so the reference text is dropped from
       * the result.
       */
      private static final String UNRESOLVED_EMBEDDED_REFERENCE_VALUE = "";

      private ConfigEngine mCfgEngine = null;

      private ConfigGroup mCfgGroup = null;

      private ConfigNode mCfgNode = null;

      private EmbeddedKeysHelper mEmbeddedKeysHelper = null;

      // Hierarchy related parameters:
      // Note that we do not need hierarchy to get our own local value
      private int mHierarchyLevelIndex = -1;
      private List<String> mHierarchyLevels = null;

      private Locale mLocale = null;

      // Keys whose values are being resolved, so a reference leading back to one is rejected:
      private Set<String> mKeysInResolution = new HashSet<String>();

      @Override
      public void setConfigEngine(final ConfigEngine cfgEngine)
        {
          mCfgEngine = cfgEngine; 
        }

      @Override
      public void setConfigGroup(ConfigGroup cfgGroup)
        {
          mCfgGroup = cfgGroup;
        }

      @Override
      public void setConfigNode(ConfigNode cfgNode)
        {
          mCfgNode = cfgNode;
        }

      @Override
      public void setHierarchyLevelIndex(final int hierarchyLevelIndex)
        {
          mHierarchyLevelIndex = hierarchyLevelIndex;
        }

      @Override
      public void setHierarchyLevels(final List<String> hierarchyLevels)
        {
          mHierarchyLevels = hierarchyLevels;
        }

      @Override
      public void setEmbeddedKeysHelper(
          final EmbeddedKeysHelper embeddedKeysHelper)
        {
          if(embeddedKeysHelper != null)
            {
              mEmbeddedKeysHelper = embeddedKeysHelper;
            }
          else
            {
              // A null helper is replaced by the default one, so mEmbeddedKeysHelper is never null
              // after this call.
              mEmbeddedKeysHelper = new DfltEmbeddedKeysHelper();
            }
        }

      @Override
      public void setLocale(Locale locale)
        {
          mLocale = locale;
        }

      @Override
      public void resolve()
        {
          // Requires mCfgNode to be set; keys are copied to an array first because put() below
          // writes back into the same node while iterating.
          Set<Object> keys = mCfgNode.keySet();
          if(keys == null)
            {
              return;
            }

          Object[] keyArray = keys.toArray();
          if(keyArray != null)
            {
              for(int ii = 0; ii < keyArray.length; ii++)
                {
                  final String key = (String)keyArray[ii];
                  Object resolvedValue =
                    resolveObject(key,mCfgNode.get(key));
                  mCfgNode.put(key,resolvedValue);
                }
            }
        }

      /**
       * Serializes the value into strings, runs every delimiter type over each string in order,
       * then deserializes; later delimiter types see the output of earlier ones.
       */
      private Object resolveObject(String key, Object value)
        {
          Object resolvedValue = value;
          final String[] strings = mEmbeddedKeysHelper.serialize(value);

          // Will be null if value is not serializable:
          if(strings == null)
            {
              return resolvedValue;
            }
          mKeysInResolution.add(key);

          for(int ii = 0; ii < strings.length; ii++)
            {
              if(strings[ii] != null)
                {
                  String resolvedString = strings[ii];
                  final int cntDelim =
                      mEmbeddedKeysHelper.getCountDelimiterTypes();
                  for(int xx = 0; xx < cntDelim; xx++)
                    {
                      resolvedString = resolveString(key,resolvedString,
                          mEmbeddedKeysHelper.getBegEmbedding(xx),
                          mEmbeddedKeysHelper.getKeyDelimiter(xx), 
                          mEmbeddedKeysHelper.getEndEmbedding(xx));
                    }
                  strings[ii] = resolvedString;
                }
            }

          resolvedValue = mEmbeddedKeysHelper.deserialize(strings,value);
          mKeysInResolution.remove(key);
          return resolvedValue;
        }

      /**
       * Replaces each reference in valueOrig, left to right. Parsing stops at the first malformed
       * reference and the rest is copied unchanged. Example with "${", ":" and "}": "a${G:k}b"
       * becomes "a" + value of k in group G + "b".
       */
      private String resolveString(final String key,final String valueOrig,
          final String begEmbedding,final String keyDelimiter,
          final String endEmbedding)
        {
          String value = valueOrig;
          if(value == null)
            {
              return value;
            }

          // Need a buffer for the loop below:
          final int valueLen = value.length();
          StringBuffer valueBuf = new StringBuffer(valueLen);

          String remainderOfValue = value;

          // Keep looping because valueOrig string could have multiple embedded
          // references:
          while(true)
            {
              // begEmbeddedIndex points to beginning of the first place we see
              // begEmbedding pattern in value:
              int begEmbeddedIndex = remainderOfValue.indexOf(begEmbedding);
              if(begEmbeddedIndex < 0)
                {
                  break;
                }

              // endEmbeddedIndex points to the first ending delimiter position
              // in value:
              int endEmbeddedIndex = remainderOfValue.indexOf(endEmbedding);
              if(endEmbeddedIndex < 0)
                {
                  break;
                }

              // ensure the end is after beginning:
              if(endEmbeddedIndex < begEmbeddedIndex)
                {
                  clLogger.error((CLASS_NAME +
                      ".resolve(key,value,begEmbedding,keyDelimiter," +
                      "endEmbedding): Could not parse for embedded " +
                      "properties in cfgGroup=" + mCfgGroup.getGroupName() +
                      " the string '" + remainderOfValue + "'"));
                  break;
                }

              // Embedded key string, note: includes possible group name plus
              // the delimiter in front:
              final String embeddedKeyStr =
                  remainderOfValue.substring(begEmbeddedIndex +
                  begEmbedding.length(),endEmbeddedIndex);

              // Find position of delimiter between group name and key (in the
              // trimmed string, which is the one split below):
              int groupDelimiterPos =
                  embeddedKeyStr.trim().indexOf(keyDelimiter);
              // A reference without a group delimiter stops parsing; that reference and all text
              // after it are kept verbatim.
              if(groupDelimiterPos < 0)
                {
                  break;
                }

              // need to trim just in case user places blanks around the key or
              // group name:
              final String trimmedEmbeddedKeyStr = embeddedKeyStr.trim();

              // delimiters can vary in length, need to keep track of that:
              final int keyDelimLen = keyDelimiter.length();
              final int endEmbeddingLen = endEmbedding.length();
              final String embeddedGroupName =
                  trimmedEmbeddedKeyStr.substring(0,groupDelimiterPos).trim();
              final String embeddedKey = trimmedEmbeddedKeyStr.substring(
                  (groupDelimiterPos+keyDelimLen)).trim();
              final String valuePrefix =
                  remainderOfValue.substring(0,begEmbeddedIndex);

              // remainderOfValue contains everything after endEmbedding:
              remainderOfValue = remainderOfValue.substring(
                  (endEmbeddedIndex+endEmbeddingLen));

              valueBuf.append(valuePrefix);

              String embeddedValue = lookupValue(embeddedGroupName,embeddedKey,
                  key,value);
              if(embeddedValue == null)
                {
                  if(clLogger.isDebugEnabled())
                    {
                      clLogger.debug(CLASS_NAME +
                          ".resolve(key,value,begEmbedding,keyDelimiter," +
                          "endEmbedding): Could not resolve embedded " +
                          "reference for: cfgGroup=" + mCfgGroup.getGroupName() + 
                          ",embeddedKey=" + embeddedKey +
                          ",original value=" + value);
                    }
                  embeddedValue = UNRESOLVED_EMBEDDED_REFERENCE_VALUE;
                }

              valueBuf.append(embeddedValue);
            }

          // Tack on remainder of string:
          valueBuf.append(remainderOfValue);
          return valueBuf.toString();
        }

      /**
       * Returns the referenced value, or null if the group is unknown, the key refers back to
       * itself directly or through other keys, or a non-localized group refers to a localized one.
       */
      private String lookupValue(final String embeddedGroupName,
          final String embeddedKey, String origKey, String origValue)
        {
          if(clLogger.isDebugEnabled()) {clLogger.debug(CLASS_NAME +
              ".lookupValue(embeddedGroupName,embeddedKey,origKey,origValue): " +
              "embeddedGroup=" + embeddedGroupName + ",embeddedKey=" + embeddedKey +
              ",origKey=" + origKey + ",origValue=" + origValue);}

          String value = null;

          if(embeddedKey == null)
            {
              clLogger.error(CLASS_NAME +
                  ".lookupValue(embeddedGroupName,embeddedKey,origKey," +
                  "origValue): invalid embedded key='" + embeddedKey + "'");
              return null;
            }

          ConfigGroup embeddedGroup = ConfigGroup.getConfigGroupRegistry()
                  .valueOf(embeddedGroupName);
          if(embeddedGroup == null)
            {
              clLogger.error(CLASS_NAME +
                  ".lookupValue(embeddedGroupName,embeddedKey,origKey," +
                  "origValue): invalid group name='" + embeddedGroupName +
                  "'");
              return null;
            }

          Locale locale = null;
          final ConfigResource resource = embeddedGroup.getResource();
          // The locale is passed on only when the target group is localized.
          if(resource.isLocalized())
            {
              locale = mLocale;
            }

          // Identity comparison: the registry is expected to return the same ConfigGroup instance.
          if(embeddedGroup == mCfgGroup)
            {
              // Embedded reference is to our own ConfigGroup:
              // If reference leads back to a key being resolved (itself or
              // a cycle) then reject with an error:
              if(mKeysInResolution.contains(embeddedKey))
                {
                  clLogger.error(CLASS_NAME +
                      ".lookupValue(embeddedGroupName,embeddedKey,origKey," +
                      "origValue): Embedded reference points to itself: " +
                      "embeddedGroup=" + embeddedGroupName +
                      ",embeddedKey=" + embeddedKey + ",origKey=" + origKey +
                      ",original value=" + origValue);
                  return null;
                }

              // Look at our own group first:
              Object objValue = mCfgNode.get(embeddedKey);

              if(objValue != null)
                {
                  // String values may once again contain embedded references
                  // to other keys, so resolve them as well:
                  value = (String)resolveObject(embeddedKey,objValue);
                }
              else
                {
                  // If not found in the group then fall back to
                  // parent hierarchy levels:
                  if(mHierarchyLevelIndex > 0)
                    {
                      int targetLevelIndex = mHierarchyLevelIndex - 1;
                      value = (String)mCfgEngine.getValue(mHierarchyLevels,
                          targetLevelIndex,locale,embeddedGroup,embeddedKey);
                    }
                }
            }
          else
            {
              // Embedded group != my own ConfigGroup
              if(!mCfgGroup.getResource().isLocalized() &&
                  resource.isLocalized())
                {
                  clLogger.error(CLASS_NAME +
                      ".lookupValue(embeddedGroupName,embeddedKey,origKey," +
                      "origValue): Embedded reference is to localized group " +
                      "when this group is not localized" + 
                      ",this group=" + mCfgGroup.getGroupName() +
                      ",key=" + origKey + ",value=" + origValue);
                  return null;
                }

              // Ask the config engine for the value at this hierarchy level:
              value = (String)mCfgEngine.getValue(mHierarchyLevels,
                  mHierarchyLevelIndex,locale,embeddedGroup,embeddedKey);
            }

          return value;
        }
    }

// vi: ts=2 sw=2 tw=80
