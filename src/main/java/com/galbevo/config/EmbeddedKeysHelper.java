package com.galbevo.config;

/**
 * Helper for embedded key logic, which is a feature supported by a {@link ConfigNodeLoader} object.
 * 
 */
public interface EmbeddedKeysHelper
{
    /**
     * Returns the beginning embedding characters.
     * @param index is an index for the beginning embedding string, which allows for multiples
     * of beginning and ending delimiters.
     */
    String getBegEmbedding(int index);
    
    /**
     * Returns the ending embedding characters.
     * @param index is an index for the ending embedding string, which allows for multiples
     * of beginning and ending delimiters.
     */
    String getEndEmbedding(int index);

    /**
     * Returns the number of types of delimiters.
     */
    int getCountDelimiterTypes();
    
    /**
     * Returns the key delimiter characters for the delimiter
     * @param index is an index for the key delimiter string, which allows for multiples
     * of delimiters.
     */
    String getKeyDelimiter(int index);
    
    /**
     * Returns an object that is instantiated from the specified parameters:
     * @param values is an array of keys, which could be one or more keys.
     * @param keyCtx is the key context, which is often
     * the configuration item that has the embedded key(s); it allows for context during
     * deserialization. 
     * @return the deserialized object, which may be null.
     */
    Object deserialize(String[] values, Object keyCtx);
    
    /**
     * Returns the keys associated with the specified value.
     * @param configNodeViewKeyValue is the value to be processed.
     */
    String[] serialize(Object configNodeViewKeyValue);
}
