package us.co.talsarex.common.presentationlogic.functions;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.util.ApplicationProperties;

/**
 * This EL function returns the appropriate google analytics key to use depending on where the servlet resides.
 *
 */
public class GoogleAnalyticsKey
{
	private static final long serialVersionUID = -1688661239241246949L;

  private static Log log = LogFactory.getLog(GoogleAnalyticsKey.class);


  /**
   * These constants are property names to look up, not the keys themselves.
   */
  public static final String SCRUM4_KEY_PROPERTY = "enterprise.googleanalytics.scrum4.key";

  public static final String LOCALHOST_KEY_PROPERTY = "enterprise.googleanalytics.localhost.key";

  public static final String SERVER_KEY_PROPERTY = "enterprise.googleanalytics.server.key";

  /**
   * Will return the google analytics key to use based on a servlet
   * that resides on either localhost, scrum4 or elsewhere.
   * <br/><br/>
   * 
   * Below is the expected EL defined for this method:
   * <pre>
   *   &lt;function&gt;
   *	  &lt;name&gt;getGoogleAnalyticsKey&lt;/name&gt;
   *	  &lt;function-class&gt;us.co.talsarex.common.presentationlogic.functions.GoogleAnalyticsKey&lt;/function-class&gt;
   *	  &lt;function-signature&gt;java.lang.String getGoogleAnalyticsKey(java.lang.String)&lt;/function-signature&gt;
   *	&lt;/function&gt;
   * </pre>
   *
   * @param serverName The server name from the HttpServletRequest passed into the EL function
   *      
   *
   * @return The google analytics key to use.
   */
  public static String getGoogleAnalyticsKey(String serverName)
  {
    if(log.isDebugEnabled())
    {
      log.debug("getGoogleAnalyticsKey(HttpServletRequest): Server["+serverName+"]");
    }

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
      return ApplicationProperties.getProperty(SERVER_KEY_PROPERTY);
    }

  }
}
