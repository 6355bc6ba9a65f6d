package us.co.talsarex.common.util;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Static holder for the application properties. They are loaded on first use from
 * ApplicationProperties.xml and can be reloaded when that file changes.
 */
public class ApplicationProperties {   
  
  /**
   * Logging instance.
   */
  private static Log log = LogFactory.getLog(ApplicationProperties.class);
 
  private static final String defaultPropertiesFile = "ApplicationProperties.xml";
  
  /**
   * Delay between automatic refreshes of the ApplicationProperties.xml file.
   */
  private static final long propertiesFileLastAccessInterval = 200L;

  /**
   * Last accessed time. This used to determine when to check the file 
   * for stale data, if automatic refresh is supported.
   */
  private static long propertiesFileLastAccessedTime = 0L;
  
  /**
   * Load the application settings property file that contains application
   * settings.
   */
  private static XProperties properties = null;

  /**
   * ApplicationProperties.xml file.
   */
  private static File propertiesFile = null;

  /**
   * Name the ApplicationProperties.xml file was loaded by, which a reload looks up again.
   */
  private static String propertiesFileName = null;
  
  /**
   * True when automatic refresh of the ApplicationProperties.xml 
   * file is supported. 
   */
  private static boolean autoRefresh = false;

  /**
   * Last modified time of the ApplicationProperties.xml file.
   */
  private static long propertiesFileLastModified = 0L;
  
  /**
   * Static use only; never instantiated.
   */
  private ApplicationProperties() {
  } // ApplicationProperties
  
  /**
   * Get an application property.
   * @param key name of the property.
   * @return value of the property specified by key.
   */
  public static String getProperty(String key) {
    if (log.isDebugEnabled()) {
      log.debug("getProperty(key[" +key +"]): Entry.");
    }
    
    return ApplicationProperties.getProperty(key, null);
  } // getProperty

  /**
   * Get an application property. If the property is not found in the file,
   * then return the supplied default value.
   * @param key name of the property.
   * @param defaultValue value to be returned if the property is not found in the
   * Application Properties file.
   * @return value of the property specified by key.
   */
  public static String getProperty(String key, String defaultValue) {
    if (log.isDebugEnabled()) {
      log.debug(
        "getProperty(key[" +key +"],defaultValue[" +defaultValue +"]): Entry.");
    }
    
    String value = null;
    
    try {
      // getProperties() takes care of thread-safety, loading etc
      value = ApplicationProperties.getProperties().getPropertyValue(key, defaultValue);
      
    } catch (Exception ex) {
      // Any failure, including a missing properties file, is logged and null is returned rather
      // than defaultValue.
      log.error("getProperty(key,defaultValue): Unexpected exception thrown." +
                " message[" +ex.getMessage() +"].", ex);
      
    }
    
    return value;
  } // getProperty
  
  /**
   * Synchronized on the class together with loadProperties, so a load or reload never overlaps
   * another read through this method.
   */
  public static synchronized XProperties getProperties() 
      throws ApplicationPropertiesException {
    
    log.debug("getProperties(): Entry.");
    
    if (ApplicationProperties.properties == null) {
      ApplicationProperties.loadProperties(defaultPropertiesFile);      
    }
    
    /*
     * If running in 'refresh=auto' mode compare the last modified time to the
     * last accessed time. If the file has been modified since it was last 
     * accessed reload the application properties file.
     */
    if (autoRefresh && (propertiesFile != null)) {
      long currentTimeMillis = System.currentTimeMillis();
      
      // Checked only when more than 200 ms have passed since the previous call. For example, with
      // the last access at 1000 ms, a call at 1150 skips the check and a call at 1250 compares
      // timestamps. Any change in the modified time, earlier or later, triggers a reload. Every
      // call resets the access time, so calls less than 200 ms apart never check the file.
      if ((currentTimeMillis > (propertiesFileLastAccessedTime + 
                                propertiesFileLastAccessInterval)) &&
          (propertiesFile.lastModified() != propertiesFileLastModified)) {
        
        /*
         * ApplicationProperties.xml file has changed. Reload its contents.
         */
        log.info("getProperties(): Application Properties file[" +
                 propertiesFile.toURI() +
                 "] has been modified. Loading new version.");
        // The reload searches the package directory and then the classpath root again, by the
        // name the file was loaded by.
        ApplicationProperties.loadProperties(propertiesFileName);
      }
      
      /*
       * Set the last access time to the recently acquired current millis, which
       * the system is probably going to want access shortly.
       */
      propertiesFileLastAccessedTime = currentTimeMillis;
    }
      
    return ApplicationProperties.properties;        
  } // getProperties

  public static void load(String propertyFile) 
      throws ApplicationPropertiesException {
    
    if (log.isDebugEnabled()) {
      log.debug("load(String[" +propertyFile +"]): Entry.");      
    }
    
    ApplicationProperties.loadProperties(propertyFile);
  } // load
  
  private static synchronized XProperties loadProperties(String propertyFile) 
      throws ApplicationPropertiesException {
        
    if (log.isDebugEnabled()) {
      log.debug("loadProperties(String[" +propertyFile +"]): Entry.");      
    }
    
    /*
     * Locate the application properties file, looking first within this
     * package.
     */ 
    ClassLoader classLoader = ApplicationProperties.class.getClassLoader();    
    // The package directory is tried before the classpath root, so a file there wins over one of
    // the same name at the root.
    String resourceName = "us/co/talsarex/common/util/" +propertyFile;
    URL resourceUrl = classLoader.getResource(resourceName);

    /*
     * If unable to find the application properties in the package directory, then;
     * attempt to locate the file as a classpath resource file. If we find it loaded
     * it as a resource, otherwise show an error message and exit because we were
     * unable to resolve the application properties file.
     */
    if (resourceUrl == null) {
      resourceName = propertyFile;
      resourceUrl = classLoader.getResource(resourceName);
      
      if (resourceUrl == null) {
        String msg = 
          "loadProperties(String[" +propertyFile +"]): " +
          "requested application properties file was not found in classpath.";
        log.error(msg);
        // A missing file raises IllegalArgumentException, not ApplicationPropertiesException.
        throw new IllegalArgumentException("ApplicationProperties: " +msg);
      }
    }    
    
    log.info("loadProperties(String[" +propertyFile +"]): " +
      "Loading Application Properties file from Url[" +resourceUrl +"].");
    
    try {
      properties = XProperties.load(classLoader.getResourceAsStream(resourceName),
          new ApplicationPropertiesEntityResolver());
    } catch (IOException ex) {
      
      /*
       * Reading the application properties file failed.
       */
      String msg = 
        "loadProperties(String[" +propertyFile +"]): " +
        "IOException thrown " +
        "loading the Application Properties file.";
      log.error(msg, ex);      
      throw new ApplicationPropertiesException("ApplicationProperties: " +msg);
    }

    /*
     * Construct a java.io.File instance for the ApplicationProperties.xml reference.
     * If this file instance is successfully constructed then automatic refresh of
     * the file is supported.
     */
    try {
      // Refresh is turned off on every load. It is turned back on below only when the newly loaded
      // file says refresh="auto".
      autoRefresh = false;
      propertiesFile = new File(resourceUrl.toURI());
      propertiesFileName = propertyFile;
      propertiesFileLastModified = propertiesFile.lastModified();
      propertiesFileLastAccessedTime = System.currentTimeMillis();
    } catch (Exception ex) {

      /*
       * Failed to construct the File instance of ApplicationProperties.xml.
       * Automatic updates cannot be performed. 
       */
      String msg = 
        "loadProperties(String[" +propertyFile +"]): " +
        "Exception[" +ex.getClass().getName() +"] thrown constructing Application Properties " +
        "File element. message[" +ex.getMessage() +"].";
      log.warn(msg, ex);
      
      // With no File, getProperties skips the modification check.
      propertiesFile = null;
    }
    
    /*
     * Determine if we can perform automatic reloads when the ApplicationProperties.xml
     * file has been modified. The property 'refresh' on the APplicationProperties
     * element indicates whether we should look for auto-refresh of the file.
     */
    XProperties refreshProperty = properties.getProperty("refresh");
    // Refresh must be given as an attribute. A missing attribute or "none" leaves refresh off; any
    // other value is logged and treated as "none".
    if ((refreshProperty != null) && (refreshProperty.isAttribute())) {
      if ("auto".equalsIgnoreCase(refreshProperty.getValue())) {
        autoRefresh = true;
        log.info("loadProperties(String[" +propertyFile +"]): " +
                 "Automatic refresh of ApplicationProperties.xml has been activated.");
        
      } else if (!("none".equalsIgnoreCase(refreshProperty.getValue()))) {
        
        String msg = 
          "loadProperties(String[" +propertyFile +"]): " +
          "refresh=\"" +refreshProperty.getValue() +"\" is invalid. refresh=\"" +
          "none\" assumed.";
        log.warn(msg);        
      }
    }
    
    return properties;
  } // loadProperties
  
} // class ApplicationProperties
