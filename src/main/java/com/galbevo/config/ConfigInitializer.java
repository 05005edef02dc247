package com.galbevo.config;

import com.galbevo.logging.Logger;
import com.galbevo.logging.LoggerFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/*
 * Initializes the configuration system.
 * 
 */
public class ConfigInitializer
{
    //..........................................................................
    //       C L A S S    C O N S T A N T S
    //..........................................................................
    private static final String CLASS_NAME = ConfigInitializer.class.getName();
    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS_NAME);
    private static boolean clIsInitialized;
    private static final String CLASSPATH_PREFIX = "classpath:";

    //..........................................................................
    //       P U B L I C   C L A S S   C O N S T A N T S
    //..........................................................................

    /**
     * System property name for specifying the configuration file from which to 
     * initialize configuration settings.
     */
    public static final String INIT_FILE_SYS_PROP_NAME =
        "com.galbevo.config.initFile";

    /**
     * Specification for the default configuration file from which to initialize  
     * configuration settings; it should be the path to a java.util.Properties 
     * file.
     */
    public static final String DFLT_CLASSPATH_INIT_FILE_1 =
        CLASSPATH_PREFIX + "galbevo-config.properties";


    static
    {
        // The system properties group is set up before any init() call can run.
        SysPropsConfigGroup.init();   // Initialize the system properties config group first.
        clIsInitialized = false;
    }

    /**
     * Normal constructor.
     */
    public ConfigInitializer()
    {
    }

    /**
     * Loads settings once per JVM; repeated calls return at once after a successful load. The file
     * named by the system property is tried first, and the classpath default only if that fails or
     * yields no entries.
     */
    public synchronized static void init()
    {
        if ( clIsInitialized ) return;
        String sInitFile = System.getProperty(INIT_FILE_SYS_PROP_NAME);

        if ( sInitFile != null && !sInitFile.trim().isEmpty())
        {
            clIsInitialized = initFromPropsFile(sInitFile);
        }
        if ( !clIsInitialized )
           clIsInitialized = initFromPropsFile(DFLT_CLASSPATH_INIT_FILE_1);
    }

    /**
     * Returns true only when a readable file produced at least one property, which is then set as
     * a system property; a missing file or an empty properties file returns false, while an I/O
     * failure while reading is rethrown unchecked.
     */
    private static boolean initFromPropsFile(String initFileSpec )
    {
        String sMethodName = CLASS_NAME + ".initFromFile(String initFileSpec)";
        File file = new File(initFileSpec);
        // A classpath spec must name a resource on the system classpath; any other spec, a file.
        // An empty resource name would find a classpath directory, so it names nothing.
        String sResName = null;
        if ( initFileSpec.startsWith(CLASSPATH_PREFIX) )
           sResName = initFileSpec.substring(CLASSPATH_PREFIX.length());
        boolean isFound = sResName == null ? file.isFile()
            : !sResName.isEmpty() && ClassLoader.getSystemResource(sResName) != null;
        if ( !isFound )
        {
            // file not found;
            if ( LOGGER.isInfoEnabled())
               LOGGER.info(sMethodName + ": file='" + initFileSpec +"' not found");
            return false;
        }

        Properties props = null;
        InputStream in = null;
        try
        {
            // For a classpath spec the resource name found above is looked up as a system resource.
            if ( sResName != null )
               in = ClassLoader.getSystemResourceAsStream(sResName);
            else
            {
               FileInputStream fis = new FileInputStream(file);
                   in = new BufferedInputStream(fis);
            }
            props = new Properties();
            props.load(in);
        }
        catch (IOException ioe)
        {
            String sMsg =  sMethodName + ": getting input stream from file='" + initFileSpec + "' and loading Properties object";
            LOGGER.error(sMsg,ioe);
            throw new RuntimeException(sMsg,ioe);
        }
        finally
        {
            // Close failures are ignored so they cannot hide the outcome of the load.
            if ( in != null )
               try { in.close(); }
               catch(IOException ioe2) {}
        }
        if ( props == null || props.size() <= 0 )
           return false;

        // The settings become system properties, readable through SysPropsConfigGroup.SYS_PROPS.
        System.getProperties().putAll(props);
        return true;
    }
}
