package us.co.talsarex.common.presentationlogic.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.util.ApplicationProperties;

/**
 * Allows the retrieval and rendering of application properties.
 *
 */
public class ApplicationPropertiesTag extends TagSupport{
  private static Log log = LogFactory.getLog(ApplicationPropertiesTag.class);

  /**
   * This defaults to "", and release() restores that default so a reused handler does not keep the
   * previous name.
   */
  private String propertyName = "";

  /**
   * Requested property name to retrieve from the application properties.
   * @param propertyName
   */
  public void setPropertyName(String propertyName){
    log.debug("setPropertyName(string): Entry.");

    this.propertyName = propertyName;
  }

  /**
   * Retrieves the value defined in the properties and writes it to the calling page.
   * @return SKIP_BODY
   * @exception JspException
   */
  public int doStartTag() throws JspException{
    log.debug("Entry: doStartTag()");

    try{
      //Get the appropriate property
      String value = ApplicationProperties.getProperty(this.propertyName);

      //Write the property value to the calling JSP
      JspWriter jspwriter = pageContext.getOut();
      // JspWriter.print writes the text "null" when the value is null.
      jspwriter.print(value);
    }
    catch(Exception ex){
      // Any failure, in the lookup or the write, is logged and rethrown as a JspException that
      // carries only the message text, not the original exception.
      String message = "doStartTag(): Error writing tag contents: " + ex.getClass().getName() + " " + ex.getMessage();
      log.error(message);

      throw new JspException("Error writing tag: " + ex.toString());
    }

    log.debug("Exit: doStartTag()");

    // Any tag body is never evaluated.
    return SKIP_BODY;
  }

  @Override
  public void release(){
    this.propertyName = "";
  }

}
