/*
 * Checked exception for config loading failures that keeps an optional root exception and merges
 * the root's message into its own.
 */
package com.galbevo.config;

/**
 * An {@link Exception} object that supports a root cause type of 
 * {@link Exception}. 
 * 
 */
public class ConfigLoaderException
    extends Exception
{
    private static final long serialVersionUID = -2528562720356005905L;
    private Exception mRootException = null;

    public ConfigLoaderException(final String sMessage)
    {
        super(sMessage);
        mRootException = null;
    }

    public ConfigLoaderException(final String sMessage,
                           final Exception rootException )
    {
        super(sMessage);
        mRootException = rootException;
    }

    public Exception getRootException()
    {
        return mRootException;
    }

    /**
     * Joins the two messages with ": ", so "load failed" with root "no such file" gives "load
     * failed: no such file". With no root, the own message is returned unchanged; with a null own
     * message, only the root's message is returned.
     */
    public String getMessage()
    {
        String sMessage = super.getMessage();
        if ( mRootException == null ) return sMessage;
        String rootMessage = mRootException.getMessage();
        if ( sMessage == null ) 
            return rootMessage;
        else
            return sMessage + ": " + rootMessage;
    }
    
}
