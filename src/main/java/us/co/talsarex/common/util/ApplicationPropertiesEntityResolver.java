package us.co.talsarex.common.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Resolves external entities only for the application properties public ID. Any other public ID,
 * or none, yields null.
 */
public class ApplicationPropertiesEntityResolver implements XPropertiesEntityResolver {

  /**
   * Logging for the Application Properties Entity Resolver.
   */
  private static Log log = LogFactory.getLog(ApplicationPropertiesEntityResolver.class);

  static final String PUBLIC_ID = "-//DouglasCounty/Application Properties//EN";
  
  // A "classpath://" prefix on the system ID marks a resource on the classpath.
  // The prefix is stripped before the resource is looked up.
  static final String CLASSPATH_PREFIX = "classpath://";
    
  /* (non-Javadoc)
   * @see us.co.talsarex.common.util.XPropertiesEntityResolver#resolveEntity(java.lang.String, java.lang.String)
   */
  @Override
  public InputStream resolveEntity(String publicID, String systemID)
      throws XPropertiesException, IOException {

    log.debug("resolveEntity(String[" +publicID +"],String[" +systemID +"]): Entry:");

    InputStream inputStream = null;
    
    if ((publicID != null) && 
        publicID.equals(PUBLIC_ID)) {
      
      String resourceID = systemID;
      if ((systemID != null) && systemID.startsWith(CLASSPATH_PREFIX))
      {
        resourceID = systemID.substring(CLASSPATH_PREFIX.length());
      }
      
      // Attempt to load a properties, relative to the "us.co.talsarex.common.util" package:
      ClassLoader classLoader = ApplicationPropertiesEntityResolver.class.getClassLoader();
      // The package directory is tried first, then the classpath root.
      inputStream = classLoader.getResourceAsStream("us/co/talsarex/common/util/" + resourceID);
      
      // Attempt to load the resource from the root of the classpath:
      if (inputStream == null)
      {
        inputStream = classLoader.getResourceAsStream(resourceID);
         
        // If the entity still can't be found, log a warning and substitute an
        // empty entity.
        if (inputStream == null) {
          log.warn("resolveEntity(String[" +publicID +"],String[" +systemID +"]): " +
                   "Unable to resolve external entity reference. resource[" +resourceID +"]. Substituting default (empty) entity.");
          // A document holding only an XML declaration stands in for a missing entity, so the
          // parse continues instead of failing.
          inputStream = new ByteArrayInputStream("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>".getBytes());
        } else {
          if (log.isDebugEnabled()) { log.debug("resolveEntity(String[" +publicID +"],String[" +systemID +"]): " +
                                       "Loading external entity[" +resourceID +"] from the application root classpath."); }
        }
      } else {
        if (log.isDebugEnabled()) { log.debug("resolveEntity(String[" +publicID +"],String[" +systemID +"]): " +
                                     "Loading external entity[" +resourceID +"] from package[" + 
                                     ApplicationProperties.class.getPackage().getName() +
                                     "]."); }            
      }      
    }
    
    return inputStream;
  } // resolveEntity
  
}
