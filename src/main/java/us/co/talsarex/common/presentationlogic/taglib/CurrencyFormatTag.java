package us.co.talsarex.common.presentationlogic.taglib;

import java.text.NumberFormat;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Allows for the display of a numeric value as a <code>Currency</code>. The currency format is determined by the Locale.
 *
 */
public class CurrencyFormatTag extends BodyTagSupport{
  private static Log log = LogFactory.getLog(CurrencyFormatTag.class);
 

  /** Retrieve the body from the calling JSP and attempts to render it as a <code>Currency</code>.
   *  An empty body is rendered as zero; a body that is not numeric is written unchanged.
   */
  public int doAfterBody() throws JspException{
    log.debug("Entry: doAfterBody()");

    // Surrounding whitespace is removed before parsing. A blank body becomes "0" and renders as
    // zero currency, e.g. "$0.00" in a US locale.
    String body = getBodyContent().getString().trim();
    if( body == null || body.equals("")){
      body = "0";
    }
    log.debug("body["+body+"]");
    try{
      //Format the body as a currency
      log.debug("converting to double...");
      Double value = new Double(body);
      log.debug("setting format...");
      // getCurrencyInstance uses the JVM default locale, not the request's. In en_US, "1234.5"
      // renders as "$1,234.50".
      body = NumberFormat.getCurrencyInstance().format(value);
      log.debug("format set body: " + body);
    }
    catch(Exception exception){
      // On failure the body keeps its trimmed original text, and that text is still written below.
      log.error("Unable to process the body correctly in it's currentformat: body["+body+"].");
    }


    try{
      //Write the modified body back to the calling page.
      JspWriter jspwriter = getPreviousOut();
      jspwriter.print(body);
    }
    catch(Exception ex){
      log.error("Could not print body");
      throw new JspException("Could not print body " + ex.toString());
    }


    // Returning SKIP_BODY here means the body is evaluated only once.
    return SKIP_BODY;
  }
}
