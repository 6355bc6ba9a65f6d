package us.co.talsarex.common.test;

import java.io.StringReader;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Test Case parameter element. 
 */
public class TestCaseParam implements Cloneable {

  /**
   * Logging instance.
   */
  private static Log log = LogFactory.getLog(TestCaseParam.class);
  
  /**
   * Name of the parameter property.
   */
  private String name;
  
  /**
   * Class name of the parameter's value. If the class name is one of the
   * following Java Base Types, then the conversion will be performed 
   * automatically. Other classes are unmarshalled with Castor, optionally
   * using a mapping file.
   * <ul>
   *  <li>java.lang.Object
   *  <li>java.lang.String
   *  <li>java.lang.Integer
   *  <li>java.lang.Long
   *  <li>java.lang.Boolean
   *  <li>java.lang.Double
   *  <li>java.lang.Float
   *  <li>java.math.BigDecimal
   *  <li>java.lang.Byte
   *  <li>java.lang.Short
   *  <li>java.util.Date (MM/dd/yyyy HH:mm:ss format)
   * </ul>
   */
  private String className;
  
  /**
   * Optional name of a file that contains Castor data for this parameter's 
   * property class.
   */
  private String dataFile;

  /**
   * Optional name of a Castor file that contains the mapping information
   * needed to convert this parameter from its string value element to
   * its property class.
   */
  private String mappingFile;
  
  /**
   * Raw value of the property.
   */
  private Object value;

  /**
   * Collection of nested TestCaseParam elements.
   */
  private ArrayList params;    
  
  /**
   * Constructs a TestCaseParam instance.
   */
  public TestCaseParam() {
    super();
    
    log.debug("TestCaseParam(): Entry.");
    
    /*
     * Allocate storage for child TestCaseParam elements.
     */
    params = new ArrayList();
  } // TestCaseParam
  
  /* (non-Javadoc)
   * @see java.lang.Object#clone()
   */
  @Override
  public Object clone() {
    /*
     * Create shallow clone.
     */
    Object localObj = null;
    // Shallow copy: the clone shares the params list and the value object with this instance, so
    // children added through getParams on one show on both.
    try {
      localObj = super.clone();
    } catch(CloneNotSupportedException e) {
      /* Should not occur */
      e.getMessage();
    }
    return localObj;
  } // clone
  
  /**
   * Get the class name.
   * @return the class name.
   */
  public String getClassName() {
    log.debug("getClassName(): Entry.");
    
    return className;
  } // getClassName

  /**
   * Set the class name.
   * @param className new value for the class name.
   */
  public void setClassName(String className) {
    if (log.isDebugEnabled()) {
      log.debug("setClassName(className[" +className +"]): Entry.");      
    }
    
    this.className = className;
  } // setClassName
  
  /**
   * Get the dataFile. The dataFile is the name of a Castor XML data file
   * that identifies one or more objects that are deserialized from the file.
   * The class name identified by the className field identifies the class
   * that matches the data written in the dataFile.
   * 
   * @return the dataFile.
   */
  public String getDataFile() {
    log.debug("getDataFile(): Entry.");
    
    return dataFile;
  } // getDataFile

  /**
   * Set the data file.
   * @param dataFile new value for the data file.
   */
  public void setDataFile(String dataFile) {
    if (log.isDebugEnabled()) {
      log.debug("setDataFile(dataFile[" +dataFile +"]): Entry.");
    }
    
    this.dataFile = dataFile;
  } // setDataFile

  /**
   * Set the data file using the package style path of a class. The class
   * name is turned into a resource path and '.xml' is appended.
   *  
   * @param dataClass class definition that is contained within the dataFile.
   */
  public void setDataFile(Class dataClass) {
    if (log.isDebugEnabled()) {
      log.debug("setDataFile(dataClass[" +dataClass +"]): Entry.");
    }
    
    if (dataClass == null) {
      dataFile = null;
    } else {
      // For example, class a.b.Foo gives a/b/Foo.xml; null clears the data file.
      dataFile = dataClass.getName().replace('.', '/') + ".xml";      
    }
  } // setDataFile
  
  /**
   * Get the mapping file name.
   * @return mappingFile property of this TestCaseParam.
   */
  public String getMappingFile() {
    log.debug("getMappingFile(): Entry.");
    
    return mappingFile;
  } // getMappingFile
  
  /**
   * Set the mapping file name.
   * @param mappingFile mapping file reference.
   */
  public void setMappingFile(String mappingFile) {
    if (log.isDebugEnabled()) {
      log.debug("setMappingFile(mappingFile[" +mappingFile +"]): Entry.");
    }
    
    this.mappingFile = mappingFile;
  } // setMappingFile
  
  /**
   * Set the mapping file using the package style path of a class. The class
   * name is turned into a resource path and 'Mapping.xml' is appended.
   * 
   * @param mappingClass the class whose mapping file is used.
   */
  public void setMappingFile(Class mappingClass)  {
    if (log.isDebugEnabled()) {
      log.debug("setMappingFile(mappingClass[" +mappingClass +"]): Entry.");
    }
    
    if (mappingClass == null) {
      mappingFile = null;
    } else {
      // For example, class a.b.Foo gives a/b/FooMapping.xml; null clears the mapping file.
      mappingFile = mappingClass.getName().replace('.', '/') + "Mapping.xml";      
    }
  } // setMappingFile
  
  /**
   * Get the parameter property name.
   * @return property name of the parameter.
   */
  public String getName() {
    log.debug("getName(): Entry.");
    
    return name;
  } // getName
  
  /**
   * Set the parameter property name.
   * @param name name of the parameter's property.
   */
  public void setName(String name) {
    if (log.isDebugEnabled()) {
      log.debug("setName(name[" +name +"]): Entry.");      
    }
    
    this.name = name;
  } // setName
  
  /**
   * Get the property value from this parameter's string description. The
   * class name will be used to determine how to parse the string value of 
   * this parameter into an object instance.
   * @return the value of the parameter.
   * @throws TestCaseDataException test case data exception when unable to 
   * convert this parameter's String value element into the parameter's
   * property class.
   */
  public Object getValue() throws TestCaseDataException {
    // The stored value stays raw and conversion runs anew on every call, so each call builds a new
    // object and may read files again. A null value is returned as null whatever the class name.
    log.debug("getValue(): Entry.");
    
    Object object = value;
    
    /*
     * If we have a string value attempt to convert it to the specified class.
     * Handle base Java types first.
     */
    if (object != null) {
      String objectValue = CastorHelper.getStringValue(object);
    
      // The raw value is returned unconverted.
      if ("java.lang.Object".equals(className)) {
        // No conversion necessary
        
      } else if ("java.lang.String".equals(className)) {
        object = new String(objectValue);

      } else if ("java.lang.Integer".equals(className)) {
        // The numeric and BigDecimal constructors throw NumberFormatException on text they cannot
        // parse; it is not wrapped in TestCaseDataException.
        object = new Integer(objectValue);

      } else if ("java.lang.Long".equals(className)) {
        object = new Long(objectValue);

      } else if ("java.lang.Boolean".equals(className)) {
        // Any text other than "true", ignoring case, gives false; no error is raised.
        object = new Boolean(objectValue);

      } else if ("java.lang.Double".equals(className)) {
        object = new Double(objectValue);

      } else if ("java.lang.Float".equals(className)) {
        object = new Float(objectValue);

      } else if ("java.math.BigDecimal".equals(className)) {
        object = new BigDecimal(objectValue);

      } else if ("java.lang.Byte".equals(className)) {
        object = new Byte(objectValue);

      } else if ("java.lang.Short".equals(className)) {
        object = new Short(objectValue);

      } else if ("java.util.Date".equals(className)) {
        try {
          // A new formatter is made per call, since SimpleDateFormat is not safe to share across
          // threads. The pattern puts the month first and uses a 24-hour clock. Default lenient
          // parsing rolls out-of-range fields over instead of failing.
          SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
          object = df.parse(objectValue);          
        } catch (ParseException ex) {
          log.error("getValue(): failed to parse date[" +objectValue +"].", ex);
          throw new TestCaseDataException("getValue(): Failed to convert string to Date.", ex);
        }
        
      } else {
        
        /*
         * Use Castor to deserialize the parameter's data.
         */
        try {          
          // Any class name not listed above, including null, lands in this branch.
          if (className == null) {
            // No class name specified for Castor data. Never call Class.forName(null);
            String msg = "getValue(): class name is null.";
            log.error(msg);
            throw new TestCaseDataException(msg);
          }
          
          String dataFile = getDataFile();
          String mappingFile = getMappingFile();
          
          // Without a data file the inline value is unmarshalled as XML. With one, the inline
          // value only has to be non-null, since its content is not read. The mapping file is
          // optional in both cases.
          if (dataFile == null) {
            objectValue = CastorHelper.getXmlValue(object);            
            StringReader sr = new StringReader(objectValue);
            if (mappingFile == null) {
              object = CastorHelper.unmarshalObject(Class.forName(className),
                  sr);              
            } else {
              object = CastorHelper.unmarshalObject(Class.forName(className),
                  sr, mappingFile);
              
            }
          } else {
            if (mappingFile == null) {
              object = CastorHelper.unmarshalObject(Class.forName(className),
                  dataFile);
              
            } else {
              object = CastorHelper.unmarshalObject(Class.forName(className),
                  dataFile, mappingFile);
              
            }            
          }          
        } catch (ClassNotFoundException ex) {
          // Only a missing class is wrapped here; other failures from CastorHelper pass through as
          // thrown.
          log.error("getValue(): class[" +className +"] not found.", ex);
          throw new TestCaseDataException("getValue(): Failed to find class.", ex);
          
        }
      }
    }
        
    return object;
  } // getValue
  
  /**
   * Set the parameter value.
   * @param value value of the parameter
   */
  public void setValue(Object value) {
    if (log.isDebugEnabled()) {
      log.debug("setValue(value[" +value +"]): Entry.");      
    }
    
    this.value = value;
  } // setValue
  
  /**
   * Determine if this parameter has nested Parameter elements.
   * @return true if this parameter contains other parameters.
   */
  public boolean hasChildren() {
    log.debug("hasChildren(): Entry.");
    
    return params.size() > 0;    
  } // hasChildren
  
  /**
   * Find a param identified by name.
   * @param name name of the parameter.
   * @return the parameter, if found, or null if not found.
   */
  public TestCaseParam getParam(String name) {    
    if (log.isDebugEnabled()) {
      log.debug("getParam(String[" +name +"]): Entry.");
    }
    
    TestCaseParam param = null;
    
    /*
     * Loop through the parameters until we locate the one identified
     * by the specified name.
     */
    Iterator iterator = params.iterator();    
    // The first child whose name matches wins. Null entries and children with no name are skipped,
    // and null is returned when nothing matches.
    while (iterator.hasNext()) {
      param = (TestCaseParam)iterator.next();
      
      if (param != null) {
        if (param.getName() != null && param.getName().equals(name)) {
          break;
        }        
      }
      
      // Not matched yet.
      param = null;
    }
    
    return param;
  } // getParam

  /**
   * Get a collection of parameters.
   * @return collection of parameters.
   */
  public Collection getParams() {
    log.debug("getParams(): Entry.");
    log.debug("getParams() size : " +params.size());
    
    // This is the live list, so callers can add or remove children in place.
    return params;    
  } // getParams

  /**
   * Set the parameters collection.
   * @param params new collection of parameters.
   */
  public void setParams(Collection params) {
    log.debug("setParams(params): Entry.");
    
    if (params == null) {    
      String msg = "TestCaseParam: " +
                   "The params parameter cannot be null.";
      log.error(msg);
      throw new IllegalArgumentException(msg);
    }
    
    // A copy is kept, so later changes to the caller's collection are not seen here.
    this.params = new ArrayList(params);
    log.debug("setParams() size : " +this.params.size());    
  } // setParams
  
  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    log.debug("toString(): Entry.");
    
    StringBuffer stringValue = new StringBuffer();
    
    // Starts with Object.toString, so the output carries the class name and identity hash.
    stringValue.append(super.toString());
    stringValue.append("TestCaseParam[");

    stringValue.append("name[");
    stringValue.append(name);
    stringValue.append("]");

    stringValue.append(",className[");
    stringValue.append(className);
    stringValue.append("]");

    stringValue.append(",dataFile[");
    stringValue.append(dataFile);
    stringValue.append("]");

    stringValue.append(",mappingFile[");
    stringValue.append(mappingFile);
    stringValue.append("]");

    stringValue.append(",value[");
    try {
      // This runs the full conversion, which may load Castor files. A TestCaseDataException shows
      // as ERROR OCCURRED, while runtime exceptions such as NumberFormatException still escape.
      stringValue.append(getValue());
    } catch (TestCaseDataException ex) {
      stringValue.append("ERROR OCCURRED");
    }
    stringValue.append("]");

    stringValue.append("]");

    return stringValue.toString();
  } // toString
  
} // class TestCaseParam
