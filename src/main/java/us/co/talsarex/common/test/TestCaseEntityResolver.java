/*
 * Supplies a SAX parser with DTD content read from the classpath. The Castor mapping public ID, or
 * a system ID ending in the suite DTD path, is mapped to a fixed resource name; any other system
 * ID is used as the resource name itself. Returning null lets the parser resolve the entity by its
 * usual means.
 */
package us.co.talsarex.common.test;

import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Resolves the Castor mapping DTD and the TestSuiteData DTD from the classpath.
 */
public class TestCaseEntityResolver implements EntityResolver {

  /**
   * Logging instance.
   */
  private static Log log = LogFactory.getLog(TestCaseEntityResolver.class);
  
  /* (non-Javadoc)
   * @see org.xml.sax.EntityResolver#resolveEntity(java.lang.String, java.lang.String)
   */
  @Override
  public InputSource resolveEntity(String publicID, String systemID) {
    if (log.isDebugEnabled()) {
      log.debug("resolveEntity(publicID[" +publicID +"], systemID[" +systemID +"]): Entry.");      
    }
    
    String resolvedID = null;
    
    // A non-null public ID other than Castor's skips the suite DTD check and falls through to the
    // raw system ID.
    if (publicID != null) {
      if (publicID.compareTo("-//EXOLAB/Castor Object Mapping DTD Version 1.0//EN") == 0) {
        resolvedID = "org/exolab/castor/mapping/mapping.dtd";
      }
    } else {
      if (systemID != null) {
        // For example, a system ID of file:/work/us/co/talsarex/common/test/TestSuiteData.dtd
        // resolves to the package-relative resource path.
        if (systemID.endsWith("us/co/talsarex/common/test/TestSuiteData.dtd")) {
          resolvedID = "us/co/talsarex/common/test/TestSuiteData.dtd";
        }
      }      
    }

    // Otherwise look the system ID up as a classpath resource.
    if (resolvedID == null) {
      resolvedID = systemID;
    }
    
    InputStream in = getClass().getClassLoader().getResourceAsStream(resolvedID);
    
    if (in == null) {
      if (log.isDebugEnabled()) {
        log.debug("resolveEntity(publicID[" +publicID +"], systemID[" +systemID +"]): Exit. Entity not resolved.");      
      }
      return null;            
    }
    
    if (log.isDebugEnabled()) {
      log.debug("resolveEntity(publicID[" +publicID +"], systemID[" +systemID +"]): Exit. Entity resolved[" +resolvedID +"].");
    }
    
    // The InputSource carries only the stream, with no system ID set on it.
    return new InputSource(in);
  } // resolveEntity
} // class TestCaseEntityResolver
