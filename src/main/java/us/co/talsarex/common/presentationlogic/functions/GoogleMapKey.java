package us.co.talsarex.common.presentationlogic.functions;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.util.ApplicationProperties;

/**
 * This EL function returns the appropriate google map key to use depending on where the servlet resides.
 *
 */
public class GoogleMapKey
{
	private static final long serialVersionUID = -1688669589241246941L;
private static Log log = LogFactory.getLog(GoogleMapKey.class);


  /**
   * Each environment has a pair of property names: "key" is used for http requests and "securekey"
   * for https.
   */
  public static final String SCRUM4_KEY_PROPERTY = "enterprise.googlemap.scrum4.key";
  public static final String SCRUM4_SECURE_KEY_PROPERTY = "enterprise.googlemap.scrum4.securekey";

  public static final String LOCALHOST_KEY_PROPERTY = "enterprise.googlemap.localhost.key";
  public static final String LOCALHOST_SECURE_KEY_PROPERTY = "enterprise.googlemap.localhost.securekey";

  public static final String SERVER_KEY_PROPERTY = "enterprise.googlemap.server.key";
  public static final String SERVER_SECURE_KEY_PROPERTY = "enterprise.googlemap.server.securekey";

  /**
   * Will return the google map key to use to render a google map based on a servlet
   * that resides on either localhost, scrum4 or elsewhere.
   * <br/><br/>
   * 
   * Below is the expected EL defined for this method:
   * <pre>
   *   &lt;function&gt;
   *	  &lt;name&gt;getGoogleMapKey&lt;/name&gt;
   *	  &lt;function-class&gt;us.co.talsarex.common.presentationlogic.functions.GoogleMapKey&lt;/function-class&gt;
   *	  &lt;function-signature&gt;java.lang.String getGoogleMapKey(java.lang.String, java.lang.String)&lt;/function-signature&gt;
   *	&lt;/function&gt;
   * </pre>
   *
   * @param serverName The server name from the HttpServletRequest passed into the EL function
   * @param scheme The scheme used to make the request (specifying HTTP vs. HTTPS changes which google map key to utilize)
   *
   * @return The google map key to use in rendering a google map.
   */
  public static String getGoogleMapKey(String serverName, String scheme)
  {
    if(log.isDebugEnabled())
    {
      log.debug("getGoogleMapKey(HttpServletRequest): Server["+serverName+"],scheme["+scheme+"].");
    }

    // The scheme picks the plain or the secure key set. The literal is the receiver, so a null
    // scheme does not throw; it reaches the final else branch.
    if("http".equalsIgnoreCase(scheme))
    {
      log.debug("Protocol is NOT Secure. Using non-secure google map key to render map");

      //Request is NOT secure.
      if("localhost".equalsIgnoreCase(serverName))
      {
        return ApplicationProperties.getProperty(LOCALHOST_KEY_PROPERTY);
      }
      else if("scrum4".equalsIgnoreCase(serverName))
      {
        return ApplicationProperties.getProperty(SCRUM4_KEY_PROPERTY);
      }
      else
      {
        //Any other server.
        return ApplicationProperties.getProperty(SERVER_KEY_PROPERTY);
      }

      
    }
    else if("https".equalsIgnoreCase(scheme))
    {
      log.debug("Protocol is Secure. Using secure google map key to render map");

      //Request is secure.
      if("localhost".equalsIgnoreCase(serverName))
      {
        return ApplicationProperties.getProperty(LOCALHOST_SECURE_KEY_PROPERTY);
      }
      else if("scrum4".equalsIgnoreCase(serverName))
      {
        return ApplicationProperties.getProperty(SCRUM4_SECURE_KEY_PROPERTY);
      }
      else
      {
        //Any other server.
        return ApplicationProperties.getProperty(SERVER_SECURE_KEY_PROPERTY);
      }
    }
    else
    {
      // Any scheme other than http or https falls through to the placeholder text below, not null,
      // so the page shows a visible marker.
      log.error("Unable to provide a google map key (Unknown request scheme: "+scheme+")");
    }

    return "[UNABLE TO PROVIDE GOOGLE MAP KEY]";
  }
}
