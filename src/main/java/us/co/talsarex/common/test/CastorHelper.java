/*
 * Static helpers that turn XML test data into objects with the Castor Unmarshaller. Each
 * unmarshalObject overload checks its arguments and calls createUnmarshaller for the target class.
 * It may then attach a Mapping built by createMapping before reading either a classpath resource
 * (through unmarshal) or a caller's Reader. Argument errors throw IllegalArgumentException, but
 * resource, mapping and parsing failures are only logged, so callers get null and must check for
 * it. getXmlValue and getStringValue pull scalar text out of AnyNode values.
 */
package us.co.talsarex.common.test;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.types.AnyNode;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.xml.sax.InputSource;

public class CastorHelper {
  private static Log log = LogFactory.getLog(CastorHelper.class);

  /**
   * The private constructor means the class is used only through its static methods.
   */
  private CastorHelper() {}

  /**
   * A null object gives null. For an AnyNode, the first child's toString is used, or "" for an
   * empty element; for anything else, the object's own toString.
   */
  public static String getXmlValue(Object object) {
    if (log.isDebugEnabled())
      log.debug("getXmlValue(Object): object[" + object + "]: Entry.");

    String ret = null;

    if (object != null) {
      if (object instanceof AnyNode) {
        AnyNode child = ((AnyNode) object).getFirstChild();
        ret = child == null ? "" : child.toString();
      } else {
        ret = object.toString();
      }
    }

    return ret;
  }

  /**
   * Like getXmlValue, but for an AnyNode it takes the first child's getStringValue instead of its
   * toString; null gives null, and a childless node gives the empty string.
   */
  public static String getStringValue(Object object) {
    if (log.isDebugEnabled())
      log.debug("getStringValue(Object): object[" + object + "]: Entry.");

    String ret = null;

    if (object != null) {
      if (object instanceof AnyNode) {
        AnyNode child = ((AnyNode) object).getFirstChild();
        ret = child == null ? "" : child.getStringValue();
      } else {
        ret = object.toString();
      }
    }

    return ret;
  }

  /**
   * Unmarshals the classpath resource dataFile into objectClass with no mapping, returning null if
   * the resource is missing or cannot be unmarshalled.
   */
  public static Object unmarshalObject(Class objectClass, String dataFile) {
    if (log.isDebugEnabled())
      log.debug("unmarshalObject(objectClass[" + objectClass
          + "],dataFile[" + dataFile + "]): Entry.");

    if (objectClass == null) {
      String msg = "unmarshalObject(Class, String): objectClass cannot be null.";
      log.error(msg);
      throw new IllegalArgumentException(msg);
    }

    if (dataFile == null) {
      String msg = "unmarshalObject(Class, String): dataFile cannot be null.";
      log.error(msg);
      throw new IllegalArgumentException(msg);
    }

    Unmarshaller unmarshaller = CastorHelper.createUnmarshaller(objectClass);

    Object object = unmarshal(unmarshaller, dataFile);

    return object;
  }

  /**
   * Same as the two-argument form, but it first loads mappingFile from the classpath; if the
   * mapping cannot be found or loaded, unmarshalling still goes ahead with the unmarshaller's
   * default binding.
   */
  public static Object unmarshalObject(Class objectClass,
      String dataFile,
      String mappingFile) {
    if (log.isDebugEnabled())
      log.debug("unmarshalObject(objectClass[" + objectClass
          + "],dataFile[" + dataFile + "],mappingFile[" + mappingFile
          + "]): Entry.");

    if (objectClass == null) {
      String msg = "unmarshalObject(Class, String, String): "
          + "objectClass cannot be null.";
      log.error(msg);
      throw new IllegalArgumentException(msg);
    }

    if (dataFile == null) {
      String msg = "unmarshalObject(Class, String, String): "
          + "dataFile cannot be null.";
      log.error(msg);
      throw new IllegalArgumentException(msg);
    }

    if (mappingFile == null) {
      String msg = "unmarshalObject(Class, String, String): "
          + "mappingFile cannot be null.";
      log.error(msg);
      throw new IllegalArgumentException(msg);
    }

    Unmarshaller unmarshaller = CastorHelper.createUnmarshaller(objectClass);

    try {
      Mapping mapping = CastorHelper.createMapping(mappingFile);
      // createMapping returns null for a missing resource or a failed load, so setMapping is
      // skipped and the default binding stays.
      if (mapping != null)
        unmarshaller.setMapping(mapping);
    } catch (MappingException mex) {
      log.error("unmarshalObject(Class, String, String): "
          + "Error loading mapping.", mex);
    }

    Object object = unmarshal(unmarshaller, dataFile);

    return object;
  }

  /**
   * Unmarshals from a Reader the caller supplies; the reader is never closed here, so the caller
   * keeps ownership of it.
   */
  public static Object unmarshalObject(Class objectClass, Reader data) {
    if (log.isDebugEnabled())
      log.debug("unmarshalObject(objectClass[" + objectClass
          + "], data[" + data + "]): Entry.");

    if (objectClass == null) {
      String msg = "unmarshalObject(Class, Reader): "
          + "objectClass cannot be null.";
      log.error(msg);
      throw new IllegalArgumentException(msg);
    }

    if (data == null) {
      String msg = "unmarshalObject(Class, Reader): data cannot be null.";
      log.error(msg);
      throw new IllegalArgumentException(msg);
    }

    Unmarshaller unmarshaller = CastorHelper.createUnmarshaller(objectClass);

    Object object = null;

    try {
      // Validation and marshal errors are logged and leave object null, so a null return signals
      // failure.
      object = unmarshaller.unmarshal(data);
    } catch (ValidationException vex) {
      log.error("unmarshalObject(Class, Reader): "
          + "Error validating input.", vex);
    } catch (MarshalException mex) {
      log.error("unmarshalObject(Class, Reader): "
          + "Error during unmarshal.", mex);
    }

    return object;
  }

  /**
   * Takes Reader data with a classpath mapping file, combining the mapping handling of the String
   * overload with Reader input; closing data is left to the caller.
   */
  public static Object unmarshalObject(Class objectClass,
      Reader data,
      String mappingFile) {
    if (log.isDebugEnabled())
      log.debug("unmarshalObject(objectClass[" + objectClass
          + "], data[" + data + "], mappingFile[" + mappingFile
          + "]): Entry.");

    if (objectClass == null) {
      String msg = "unmarshalObject(Class, Reader, String): "
          + "objectClass cannot be null.";
      log.error(msg);
      throw new IllegalArgumentException(msg);
    }

    if (data == null) {
      String msg = "unmarshalObject(Class, Reader, String): "
          + "data cannot be null.";
      log.error(msg);
      throw new IllegalArgumentException(msg);
    }

    if (mappingFile == null) {
      String msg = "unmarshalObject(Class, Reader, String): "
          + "mappingFile cannot be null.";
      log.error(msg);
      throw new IllegalArgumentException(msg);
    }

    Unmarshaller unmarshaller = CastorHelper.createUnmarshaller(objectClass);

    try {
      Mapping mapping = CastorHelper.createMapping(mappingFile);
      if (mapping != null)
        unmarshaller.setMapping(mapping);
    } catch (MappingException mex) {
      log.error("unmarshalObject(Class, Reader, String): "
          + "Error loading mapping.", mex);
    }

    Object object = null;

    try {
      object = unmarshaller.unmarshal(data);
    } catch (ValidationException vex) {
      log.error("unmarshalObject(Class, Reader, String): "
          + "Error validating input.", vex);
    } catch (MarshalException mex) {
      log.error("unmarshalObject(Class, Reader, String): "
          + "Error during unmarshal.", mex);
    }

    return object;
  }

  /**
   * Both the data and the mapping come from readers supplied by the caller, and neither is closed
   * here.
   */
  public static Object unmarshalObject(Class objectClass,
      Reader data,
      Reader mappingData) {
    if (log.isDebugEnabled())
      log.debug("unmarshalObject(objectClass[" + objectClass
          + "], data[" + data + "], mappingData[" + mappingData
          + "]): Entry.");

    if (objectClass == null) {
      String msg = "unmarshalObject(Class, Reader, Reader): "
          + "objectClass cannot be null.";
      log.error(msg);
      throw new IllegalArgumentException(msg);
    }

    if (data == null) {
      String msg = "unmarshalObject(Class, Reader, Reader): "
          + "data cannot be null.";
      log.error(msg);
      throw new IllegalArgumentException(msg);
    }

    if (mappingData == null) {
      String msg = "unmarshalObject(Class, Reader, Reader): "
          + "mappingData cannot be null.";
      log.error(msg);
      throw new IllegalArgumentException(msg);
    }

    Unmarshaller unmarshaller = CastorHelper.createUnmarshaller(objectClass);

    try {
      // createMapping(Reader) returns null when the load failed; the unmarshaller then keeps the
      // default binding.
      Mapping mapping = CastorHelper.createMapping(mappingData);
      if (mapping != null)
        unmarshaller.setMapping(mapping);
    } catch (MappingException mex) {
      log.error("unmarshalObject(Class, Reader, Reader): "
          + "Error loading mapping.", mex);
    }

    Object object = null;

    try {
      object = unmarshaller.unmarshal(data);
    } catch (ValidationException vex) {
      log.error("unmarshalObject(Class, Reader, Reader): "
          + "Error validating input.", vex);
    } catch (MarshalException mex) {
      log.error("unmarshalObject(Class, Reader, Reader): "
          + "Error during unmarshal.", mex);
    }

    return object;
  }

  /**
   * Loads a Castor Mapping from a classpath resource named mappingFile, found through this class's
   * class loader.
   */
  public static Mapping createMapping(String mappingFile) {
    if (log.isDebugEnabled())
      log.debug("createMapping(mappingFile[" + mappingFile + "]): Entry.");

    if (mappingFile == null) {
      String msg = "createMapping(String): mappingFile cannot be null.";
      log.error(msg);
      throw new IllegalArgumentException(msg);
    }

    Mapping mapping = null;

    InputStream in = null;

    try {

      in = CastorHelper.class.getClassLoader().getResourceAsStream(mappingFile);

      // A missing resource leaves mapping null with nothing logged, whereas a failed load also
      // returns null but logs the cause.
      if (in != null) {
        mapping = new Mapping();
        // The entity resolver is set before loadMapping so that it is in place while the mapping
        // document is parsed.
        mapping.setEntityResolver(new TestCaseEntityResolver());
        mapping.loadMapping(new InputSource(in));
      }

    } catch (IOException ex) {
      log.error("createMapping(String): Error opening InputStream.", ex);
      mapping = null;
    } catch (MappingException mex) {
      log.error("createMapping(String): Error loading Mapping.", mex);
      mapping = null;
    } finally {
      // The stream is closed whether or not loading succeeded, and an error on close is ignored so
      // it cannot replace the result.
      try {
        if (in != null)
          in.close();
      } catch (IOException ex) {}
    }

    return mapping;
  }

  /**
   * Null when loadMapping throws.
   */
  public static Mapping createMapping(Reader mappingData) {
    if (log.isDebugEnabled())
      log.debug("createMapping(mappingData[" + mappingData + "]): Entry.");

    if (mappingData == null) {
      String msg = "createMapping(Reader): mappingData cannot be null.";
      log.error(msg);
      throw new IllegalArgumentException(msg);
    }

    Mapping mapping = null;

    try {

      // Unlike the String form, a Mapping object is created unconditionally here, so a null return
      // comes from a caught exception.
      mapping = new Mapping();

      mapping.setEntityResolver(new TestCaseEntityResolver());

      // The reader is read but not closed; the caller still owns it.
      mapping.loadMapping(new InputSource(mappingData));

    } catch (IOException ex) {
      log.error("createMapping(Reader): Error opening InputStream.", ex);
      mapping = null;
    } catch (MappingException mex) {
      log.error("createMapping(Reader): Error loading Mapping.", mex);
      mapping = null;
    }

    return mapping;
  }

  /**
   * Creates an Unmarshaller bound to objectClass with a TestCaseEntityResolver set; every
   * unmarshalObject overload builds its unmarshaller here, so all of them resolve entities the
   * same way.
   */
  public static Unmarshaller createUnmarshaller(Class objectClass) {
    if (log.isDebugEnabled())
      log.debug("createUnmarshaller(objectClass[" + objectClass
          + "]): Entry.");

    if (objectClass == null) {
      String msg = "createUnmarshaller(Class): objectClass cannot be null.";
      log.error(msg);
      throw new IllegalArgumentException(msg);
    }

    Unmarshaller unmarshaller = new Unmarshaller(objectClass);

    unmarshaller.setEntityResolver(new TestCaseEntityResolver());

    return unmarshaller;
  }

  /**
   * Reads dataFile from the classpath and unmarshals it with the given unmarshaller, which may
   * already carry a mapping; returns null when the resource is missing or unmarshalling fails.
   */
  public static Object unmarshal(Unmarshaller unmarshaller, String dataFile) {
    if (log.isDebugEnabled())
      log.debug("unmarshal(Unmarshaller[" + unmarshaller
          + "],dataFile[" + dataFile + "]): Entry.");

    if (unmarshaller == null) {
      String msg = "unmarshal(Unmarshaller, String): Unmarshaller parameter"
          + " cannot be null.";
      log.error(msg);
      throw new IllegalArgumentException(msg);
    }

    if (dataFile == null) {
      String msg = "unmarshal(Unmarshaller, String): dataFile parameter"
          + " cannot be null.";
      log.error(msg);
      throw new IllegalArgumentException(msg);
    }

    Object object = null;
    InputStream in = null;

    try {
      in = CastorHelper.class.getClassLoader().getResourceAsStream(dataFile);

      // A missing resource skips unmarshalling and returns null without logging an error.
      if (in != null)
        object = unmarshaller.unmarshal(new InputSource(in));

    } catch (ValidationException ex) {
      log.error("unmarshal(Unmarshaller, String): "
          + "Error validating input.", ex);
    } catch (MarshalException mex) {
      log.error("unmarshal(Unmarshaller, String): "
          + "Error unmarshalling object.", mex);
    } finally {
      try {
        // Runs in finally so the stream is closed on every path, and close errors are swallowed.
        if (in != null)
          in.close();
      } catch (IOException ex) {}
    }

    return object;
  }
}
