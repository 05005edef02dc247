/*
 * Supplies one fixed delimiter set for embedded keys ("{{", "}}" and ":") whatever index is
 * passed, and converts between a String value and a one-element key array.
 */
package com.galbevo.config;

/**
 * Simple {@link EmbeddedKeysHelper} implementation.
 * 
 */
public class DfltEmbeddedKeysHelper
    implements EmbeddedKeysHelper
{
    private static final String BEG_EMBEDDING   = "{{";
    private static final String END_EMBEDDING   = "}}";
    
    private static final String KEY_DELIMITER   = ":";

    /**
     * Normal constructor.
     */
    public DfltEmbeddedKeysHelper()
    {
    }

    /*
     * @see {@link EmbeddedKeysHelper#getBegEmbedding(int)}    
     */
    @Override
    public String getBegEmbedding(int index)
    {
        return BEG_EMBEDDING;
    }

    /*
     * @see {@link EmbeddedKeysHelper#getEndEmbedding(int)}    
     */
    @Override
    public String getEndEmbedding(int index)
    {
        return END_EMBEDDING;
    }

    /*
     * @see {@link EmbeddedKeysHelper#getCountDelimiterTypes()}
     */
    @Override
    public int getCountDelimiterTypes()
    {
        // Only index 0 is meaningful to callers, though the getters return the same strings for
        // any index.
        return 1;
    }

    /*
     * @see {@link EmbeddedKeysHelper#getKeyDelimiter(int)}
     */
    @Override
    public String getKeyDelimiter(int index)
    {
        return KEY_DELIMITER;
    }

    @Override
    public Object deserialize(String[] values, Object valueCtx)
    {
        String rtn = null;
        
        // Only a String context gives a result: exactly one key is returned as is, while a null,
        // empty or multi-key array gives null.
        if ( valueCtx instanceof String )
        {
            rtn = ( values == null || values.length != 1 ) ? null : values[0];           
        }
        return rtn;
    }

    @Override
    public String[] serialize(Object value)
    {
        // Non-String values, including null, have no keys and yield null.
        if ( value instanceof String )
        {
            return new String[] { (String) value };
        }
        
        return null;
    }
}
