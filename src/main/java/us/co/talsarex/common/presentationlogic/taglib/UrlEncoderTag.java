/*
 * URL-encodes the tag's body with java.net.URLEncoder and writes only the encoded form to the
 * enclosing writer.
 */
package us.co.talsarex.common.presentationlogic.taglib;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UrlEncoderTag extends BodyTagSupport
{

  private static Log log = LogFactory.getLog(UrlEncoderTag.class);

  public UrlEncoderTag()
  {
  }
  

  public int doAfterBody() throws JspException
  {
    log.debug("doAfterBody():entry.");
    pageContext.getRequest();
    pageContext.getSession();
    try
    {
      BodyContent body = getBodyContent();
      // The enclosing writer is the output outside this tag's body buffer, so the raw body is
      // never printed.
      JspWriter writer = body.getEnclosingWriter();
      String bodyString = body.getString();
      if (bodyString != null)
      {
        // The one-argument encode uses the platform default charset; spaces become "+", so "a b&c"
        // becomes "a+b%26c".
        writer.print(URLEncoder.encode(bodyString));
      }
    }
    catch (IOException ioe)
    {
      String msg = "Unexpected IOException in taglib: " + ioe;
      log.error(msg);
      throw new JspException(msg);
    }
    log.debug("doAfterBody():exit.");
    return SKIP_BODY;
  }
}
