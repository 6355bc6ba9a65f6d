/*
 * Formats the tag's body as a number with a DecimalFormat pattern, after stripping tabs and line
 * breaks and trimming. If the body is not numeric or the pattern fails, the cleaned body passes
 * through unchanged. The result is either stored as a page attribute named by id or printed to the
 * enclosing writer.
 */
package us.co.talsarex.common.presentationlogic.taglib;

import java.text.DecimalFormat;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NumberFormatTag extends BodyTagSupport
{
  private static Log log = LogFactory.getLog(NumberFormatTag.class);
  private String    format = null;
  private String    id     = null;

  public NumberFormatTag()
  {
    this.format = null;
    this.id = null;
  }

  public void setFormat(String format)
  {
    log.debug("Entry: setFormat()");
    this.format = format;
  }

  public String getFormat()
  {
    log.debug("Entry: getFormat()");
    return format;
  }

  public void setId(String id)
  {
    log.debug("Entry: setId()");
    this.id = id;
  }

  public String getId()
  {
    log.debug("Entry: getId()");
    return id;
  }

  /**
   * Runs once, since it returns SKIP_BODY. For example, the body "\n 1234.5\n" with format
   * "#,##0.00" becomes "1234.5" after prepare and trim, and prints "1,234.50" in an English
   * locale.
   */
  public int doAfterBody() throws JspException
  {
    log.debug("Entry: doAfterBody()");
    BodyContent bodycontent = getBodyContent();
    String body;
    // A null body content is treated as empty, which then fails the numeric parse and is passed on
    // as an empty string.
    if (bodycontent == null)
    {
      body = "";
    }
    else
    {
      body = bodycontent.getString();
    }
    body = prepare(body);
    body = body.trim();
    //
    // if the body can't be formatted, leave it as it is
    // instead of throwing a tag exception
    //
    try
    {
      // A null or invalid pattern and non-numeric text both throw inside this block, and the empty
      // catch keeps the cleaned body as the result.
      DecimalFormat decimalformat = new DecimalFormat(format);
      Double value = new Double(body);
      body = decimalformat.format(value.doubleValue());
    }
    catch (Exception exception)
    {
    }
    //
    // return the body to the user...
    //
    if (id != null)
    {
      //
      // save it in case the user wants to put it
      // somewhere special
      //
      pageContext.setAttribute(id, body, PageContext.PAGE_SCOPE);
    }
    else
    {
      //
      // Write the contents to the output stream
      //
    	try {
    	      // getPreviousOut is the writer outside this tag's buffered body, so the result lands
    	      // in the page rather than in the body buffer.
    	      JspWriter jspwriter = getPreviousOut();
    	      jspwriter.print(body);
    	} catch (Exception ex) {
    	      throw new JspException("Could not save body " + ex.toString());
    	    }
    }
    return SKIP_BODY;
  }

  public void release()
  {
    format = null;
    id = null;
  }

  /**
   * Removes only tab, carriage return and line feed. Spaces remain; the trim in doAfterBody
   * handles outer ones, and inner spaces such as "1 000" still make the parse fail.
   */
  private String prepare(String body)
  {
    log.debug("Entry: prepare()");
    StringBuffer stringbuffer = new StringBuffer("");
    //
    // remove control characters...
    //
    for (int i = 0; i < body.length(); i++)
    {
      char c = body.charAt(i);
      switch (c)
      {
        case '\t' : // '\t'
        case '\r' : // '\r'
        case '\n' : // '\n'
          continue;
      }
      stringbuffer.append(c);
    }
    return stringbuffer.toString();
  }
}
