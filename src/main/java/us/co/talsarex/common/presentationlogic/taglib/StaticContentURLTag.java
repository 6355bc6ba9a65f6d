/*
 * Prints the base URL for static content, resolved from application properties and cached in the
 * handler until release. The application-level key is looked up with the enterprise-level value
 * passed as its second argument.
 */
package us.co.talsarex.common.presentationlogic.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.util.ApplicationProperties;

public class StaticContentURLTag extends TagSupport
{
  private static Log log = LogFactory.getLog(StaticContentURLTag.class);
  public static final String ENTERPRISE_STATIC_CONTENT_URL_PROP = "enterprise.staticContentURL";
  public static final String APPLICATION_STATIC_CONTENT_URL_PROP = "staticContentURL";
  /**
   * Cached result; while it is null, each doStartTag repeats the property lookup.
   */
  private String staticContentURL = null;

  public int doStartTag() throws JspException
  {
    log.debug("Entry: doStartTag()");
    try
    {
      if (staticContentURL == null ){
        staticContentURL = ApplicationProperties.getProperty(ENTERPRISE_STATIC_CONTENT_URL_PROP);
        staticContentURL = ApplicationProperties.getProperty(APPLICATION_STATIC_CONTENT_URL_PROP,
            staticContentURL);
      }
      JspWriter jspwriter = pageContext.getOut();
      jspwriter.print(staticContentURL);
    }
    catch (Exception ex)
    {
      String message = "doStartTag(): Error writing tag contents: " + ex.getClass().getName() + " "
          + ex.getMessage();
      log.error(message);
      // Any failure, including one from the property lookup, is logged with its class name and
      // rethrown as JspException.
      throw new JspException("Error writing tag: " + ex.toString());
    }
    log.debug("Exit: doStartTag()");
    return SKIP_BODY;
  }

  @Override
  public void release()
  {
    staticContentURL = null;
  }

}
