package us.co.talsarex.common.sql;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.util.XProperties;

/**
 * This class is used to store information about data sources, such as the
 * data source URL, user, and password.  The information is read from a
 * data source deployment descriptor, thus centralizes deployment
 * information for all data sources (no hardcoding!). The
 * descriptor used for this purpose is provider specific.
<pre>
Descriptors supported:

1. Jboss
2. IPlanet/Sun ONE 7
</pre>
*/
public class DataSourceDescriptor {

  /********************************************
   * Class Attributes                         *
   ********************************************

          Name                              Type   Description
       ------------------------------   -------    --------------------------- */
  /**
   * The Log object is used for logging all significant
   * information about this class.<br>
   */
  private static Log log = LogFactory.getLog(DataSourceDescriptor.class);

  /********************************************
   * Class Constructors                       *
   ********************************************
          Name                              Return Type            Description
       ------------------------------   -------------------------- -------- */
  /**
   * Creates an instance of the DataSourceDescriptor class,
   * initializing it with a data source descriptor.
   * <p>
   * @param descriptor The data source deployment descriptor.
   * <p>
   * @throws IOException for any IO exception thrown.
   */
   public DataSourceDescriptor(InputStream descriptor) throws IOException {
    log.debug("DataSourceDescriptor(InputStream): Entry.");
    // Any IOException from loading is passed on, so a constructed instance always holds a loaded
    // descriptor.
    this.dataSourceDescriptor = XProperties.load(descriptor);
  }

  private DataSourceDescriptor() {
  }

  /**
   * This method is used to obtain the URL associated with the supplied
   * data source.  The supplied data source name is looked up in the
   * data source descriptor in order to obtain the desired value.
   * <p>
   * @param dataSourceName Name of the data source to lookup in the
   * data source deployment descriptor.
   * <p>
   * @return The value for the supplied datasource.
   * <p>
   * @throws IllegalArgumentException When invalid data is supplied.
   * <p>
   * @throws UnsupportedOperationException When an unsupported data
   * deployment descriptor has been used to construct this
   * DataSourceDescriptor instance.
   */
  public String getURL(String dataSourceName) {

    // The guard skips building the message string when debug logging is off.
    if (log.isDebugEnabled()) {
      log.debug("getURL(String["+dataSourceName+"]): Entry.");
    }

    return(getDataSourceProperty(dataSourceName,URL_PROPERTY));
  }

  /**
   * This method is used to obtain the user associated with the supplied
   * data source.  The supplied data source name is looked up in the
   * data source descriptor in order to obtain the desired value.
   * <p>
   * @param dataSourceName Name of the data source to lookup in the
   * data source deployment descriptor.
   * <p>
   * @return The value for the supplied datasource.
   * <p>
   * @throws IllegalArgumentException When invalid data is supplied.
   * <p>
   * @throws UnsupportedOperationException When an unsupported data
   * deployment descriptor has been used to construct this
   * DataSourceDescriptor instance.
   */
  public String getUser(String dataSourceName) {

    if (log.isDebugEnabled()) {
      log.debug("getUser(String["+dataSourceName+"]): Entry.");
    }

    return(getDataSourceProperty(dataSourceName,USER_PROPERTY));
  }

  /**
   * This method is used to obtain the password associated with the supplied
   * data source.  The supplied data source name is looked up in the
   * data source descriptor in order to obtain the desired value.
   * <p>
   * @param dataSourceName Name of the data source to lookup in the
   * data source deployment descriptor.
   * <p>
   * @return The value for the supplied datasource.
   * <p>
   * @throws IllegalArgumentException When invalid data is supplied.
   * <p>
   * @throws UnsupportedOperationException When an unsupported data
   * deployment descriptor has been used to construct this
   * DataSourceDescriptor instance.
   */
  public String getPassword(String dataSourceName) {

    if (log.isDebugEnabled()) {
      // Only the data source name is logged here, never the password that is returned.
      log.debug("getPassword(String["+dataSourceName+"]): Entry.");
    }

    return(getDataSourceProperty(dataSourceName,PASSWORD_PROPERTY));
  }

  /********************************************
   * Instance Methods                         *
   ********************************************/

          /** Helper method
          Get the data source property of the given type for the named data source
          @param dataSourceName
                 Name of data source
          @return String value where found. Null otherwise
          */
  private String getDataSourceProperty(String dataSourceName,int propertyType) {

    if (log.isDebugEnabled()) {
      log.debug("getDataSourceProperty(String["+dataSourceName+
          ",int["+propertyType+"]): Entry.");
    }

    String
      property=null;

    // The provider is worked out again on every lookup from the descriptor's root name. Any
    // descriptor is accepted at construction, and an unsupported one only fails when a value is
    // first requested.
    if (isJbossDataSourceDescriptor()) {

      switch(propertyType) {

        case URL_PROPERTY: {
          property=getJbossDataSourceProperty(dataSourceName,"URL");
          break;
        }

        case USER_PROPERTY: {
          property=getJbossDataSourceProperty(dataSourceName,"User");
          break;
        }

        case PASSWORD_PROPERTY: {
          property=getJbossDataSourceProperty(dataSourceName,"Password");
          break;
        }

        // An unknown property type is not an error. It falls through and the method returns null.
        default: {
          break;
        }
      }
    }
    else if (isIPlanetDataSourceDescriptor()) {

      switch(propertyType) {

        case URL_PROPERTY: {
          property=getIPlanetDataSourceProperty(dataSourceName,"URL");
          break;
        }

        case USER_PROPERTY: {
          // iPlanet expects lower-case "user" and "password", while JBoss uses "User" and
          // "Password". The comparison is case-sensitive, so these strings must match the
          // descriptor exactly.
          property=getIPlanetDataSourceProperty(dataSourceName,"user");
          break;
        }

        case PASSWORD_PROPERTY: {
          property=getIPlanetDataSourceProperty(dataSourceName,"password");
          break;
        }

        default: {
          break;
        }
      }
    }
    else {

      String
        msg=new StringBuilder()
          .append("getDataSourceProperty(String[")
          .append(dataSourceName)
          .append(",int[")
          .append(propertyType)
          .append("]): An unsupported deployment descriptor was used to construct this DataSourceDescriptor.")
          .toString();

      log.error(msg);

      // Thrown after logging, so the same message appears both in the log and in the exception.
      throw(new UnsupportedOperationException("DataSourceDescriptor: "+msg));
    }

    return(property);
  }

  /** Helper method
  Tells whether the descriptor is a JBoss "datasources" descriptor.
  */
  private boolean isJbossDataSourceDescriptor() {

    log.debug("isJbossDataSourceDescriptor(): Entry.");

    // Exact, case-sensitive match on the root element name. The JBoss test runs first, so a root
    // named "datasources" is always read the JBoss way.
    return("datasources".equals(dataSourceDescriptor.getName()));
  }

  /** Helper method
  Tells whether the descriptor is an iPlanet "ias-resource" descriptor.
  */
  private boolean isIPlanetDataSourceDescriptor() {

    log.debug("isIPlanetDataSourceDescriptor(): Entry.");

    return("ias-resource".equals(dataSourceDescriptor.getName()));
  }

  /** Helper method
  Retrieve the value (if any) associated with the supplied name.
  */
  private String getJbossDataSourceProperty(String dataSourceName, String name) {

    if (log.isDebugEnabled()) {
      log.debug("getJbossDataSourceProperty(String["+dataSourceName+
          ",String["+name+"]): Entry.");
    }

    // The name is checked here rather than in the public getters. For a descriptor of an
    // unsupported kind, a null name therefore raises UnsupportedOperationException, not
    // IllegalArgumentException.
    if ((dataSourceName==null) || (dataSourceName.trim().length()==0)) {

      String
        msg=new StringBuilder()
          .append("getJbossDataSourceProperty(String[")
          .append(dataSourceName)
          .append(",String[")
          .append(name)
          .append("]): Supplied data source cannot be null ")
          .append("or empty.").toString();

      log.error(msg);
      throw new IllegalArgumentException("DataSourceDescriptor: "+msg);
    }

    XProperties
      property=null,
      dataSourceProperty=null;

    // Get datasource property
    Iterator
      iterator=dataSourceDescriptor.getProperties("xa-datasource").iterator();

    while(iterator.hasNext()) {

      dataSourceProperty=(XProperties)iterator.next();

      String
        dataSourceJndiName=dataSourceProperty.getPropertyValue("jndi-name");

      // The trim above is only used for the emptiness test. The name is compared untrimmed and
      // case-sensitively, so " ds" does not match "ds". A resource without a jndi-name is skipped,
      // since equals(null) is false.
      if (dataSourceName.equals(dataSourceJndiName)) {
        break;
      }

      // Clearing the candidate at the end of every non-matching pass is what lets the null test
      // after the loop mean "not found". Without it the last xa-datasource would be taken as a
      // match. The first entry with an equal jndi-name wins, so later duplicates are ignored.
      dataSourceProperty=null;
    }

    if (dataSourceProperty==null) {

      String
        msg=new StringBuilder()
          .append("getJbossDataSourceProperty(String[")
          .append(dataSourceName)
          .append(",String[")
          .append(name)
          .append("]): A definition for datasource[")
          .append(dataSourceName)
          .append("] was not found in the descriptor ")
          .append("used to construct this DataSourceDescriptor.")
          .toString();

      log.error(msg);

      throw(new IllegalArgumentException("DataSourceDescriptor: "+msg));
    }

    // Get the datasource attribute
    iterator=dataSourceProperty
      .getProperties("xa-datasource-property")
      .iterator();

    while(iterator.hasNext()) {

      property=(XProperties)iterator.next();

      String
        attributeName=property.getPropertyValue("name");

      // JBoss attributes are matched on their "name" attribute. The iPlanet lookup below matches
      // on the child element's own name instead.
      if (name.equals(attributeName)) {
        break;
      }

      // Same reset as above: if no attribute has a matching name, the result stays null instead of
      // being the last attribute seen.
      property=null;
    }

    // A missing data source throws, but a missing attribute just returns null, so callers must
    // handle null.
    return(property==null?null:property.getValue());
  }

  /** Helper method
  Retrieve the value (if any) associated with the supplied name.
  */
  private String getIPlanetDataSourceProperty(String dataSourceName, String name) {

    if (log.isDebugEnabled()) {
      log.debug("getIPlanetDataSourceProperty(String["+dataSourceName+
          ",String["+name+"]): Entry.");
    }

    if ((dataSourceName==null) || (dataSourceName.trim().length()==0)) {

      String
        msg=new StringBuilder()
          .append("getIPlanetDataSourceProperty(String[")
          .append(dataSourceName)
          .append(",String[")
          .append(name)
          .append("]): Supplied data source cannot be null ")
          .append("or empty.").toString();

      log.error(msg);
      throw new IllegalArgumentException("DataSourceDescriptor: "+msg);
    }

    XProperties
      property=null,
      dataSourceProperty=null;

    // Get datasource property
    Iterator
      iterator=dataSourceDescriptor.getProperties("resource").iterator();

    while(iterator.hasNext()) {

      dataSourceProperty=(XProperties)iterator.next();

      String
        dataSourceJndiName=dataSourceProperty.getPropertyValue("jndi-name");

      if (dataSourceName.equals(dataSourceJndiName)) {
        break;
      }

      // Same reset as in the JBoss lookup: if no resource matches, null is left behind to trigger
      // the error below, rather than the last resource.
      dataSourceProperty=null;
    }

    if (dataSourceProperty==null) {

      String
        msg=new StringBuilder()
          .append("getIPlanetDataSourceProperty(String[")
          .append(dataSourceName)
          .append(",String[")
          .append(name)
          .append("]): A definition for datasource[")
          .append(dataSourceName)
          .append("] was not found in the descriptor ")
          .append("used to construct this DataSourceDescriptor.")
          .toString();

      log.error(msg);

      throw(new IllegalArgumentException("DataSourceDescriptor: "+msg));
    }

    // Get the jdbc
    XProperties
      jdbcProperty=dataSourceProperty.getProperty("jdbc");

    // Unlike JBoss, iPlanet keeps the connection values under a nested jdbc node, and a resource
    // without one is rejected.
    if (jdbcProperty==null) {

      String
        msg=new StringBuilder()
          .append("getIPlanetDataSourceProperty(String[")
          .append(dataSourceName)
          .append(",String[")
          .append(name)
          .append("]): Datasource[")
          .append(dataSourceName)
          .append("] does not contain expected 'jdbc' node.")
          .toString();

      log.error(msg);

      throw(new IllegalArgumentException("DataSourceDescriptor: "+msg));

    }

    // Get the datasource attribute
    iterator=jdbcProperty.getProperties().iterator();

    while(iterator.hasNext()) {

      property=(XProperties)iterator.next();

      String
        propertyName=property.getName();

      if (name.equals(propertyName)) {
        break;
      }

      // Reset so that a jdbc node without the requested child yields null, not the value of its
      // last child.
      property=null;
    }

    return(property==null?null:property.getValue());
  }

  /********************************************
   * Instance Attributes                      *
   ********************************************
     Name                             Type                          Description
  ------------------------        -------------------------     ---------------*/
  private final int
    URL_PROPERTY=1,
    USER_PROPERTY=2,
    PASSWORD_PROPERTY=3;

  /**
   * Set only by the public constructor. Its root element name decides which provider format is
   * used for every lookup.
   */
  private XProperties
    dataSourceDescriptor;
}
