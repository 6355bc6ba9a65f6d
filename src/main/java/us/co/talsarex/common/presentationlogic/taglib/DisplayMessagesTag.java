/*
 * Renders one message as two HTML table cells, an icon cell followed by a text cell. The icon and
 * CSS class are chosen by a case-insensitive prefix on the message. The page sets the message, the
 * icons and the classes through the setters before doStartTag runs. doStartTag strips a WARNING:,
 * INFO: or ERROR: prefix and passes the remaining text, with the chosen icon and class, to
 * getFormattedError, which escapes the text and builds the markup. A message with no known prefix
 * is shown whole with the error icon and class. The tag body is always skipped.
 */
package us.co.talsarex.common.presentationlogic.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This tag will display messages as Warning, Information, or Error depending
 * on the value passed into the tag. Tag attempts to render the output
 * in a tabular fashion to ensure the icon and message line up.
 *
 *
 */
public class DisplayMessagesTag extends TagSupport
{
  private static Log log = LogFactory.getLog(DisplayMessagesTag.class);

  /**
   * If the error begins with ERROR: this value is used to indicate it's an error.
   */
  public static final String ERROR = "ERROR:";
  /**
   * If the error begins with WARNING: this value is used to indicate it's a warning.
   */
  public static final String WARNING = "WARNING:";
  /**
   * If the error begins with INFO: this value is used to indicate it's informational.
   */
  public static final String INFO = "INFO:";

  /**
   * Must not be null when doStartTag runs, because doStartTag calls toUpperCase on it before
   * checking anything.
   */
  private String error = "";
  private String errorIcon = "";
  private String infoIcon = "";
  private String warningIcon = "";
  private String errorStyleClass = "";
  private String warningStyleClass = "";
  private String infoStyleClass = "";

  public String getError()
  {
    return this.error;
  }
  public String getErrorIcon()
  {
    log.debug("getErrorIcon():entry.");

    return this.errorIcon;
  }
  public String getInfoIcon()
  {
    log.debug("getInfoIcon():entry.");

    return this.infoIcon;
  }
  public String getWarningIcon()
  {
    log.debug("getWarningIcon():entry.");

    return this.warningIcon;
  }

  public String getErrorStyleClass()
  {
    log.debug("getErrorStyleClass():entry.");
    return this.errorStyleClass;
  }

  public String getWarningStyleClass()
  {
    log.debug("getWarningStyleClass():entry.");
    return this.warningStyleClass;
  }

  public String getInfoStyleClass()
  {
    log.debug("getInfoStyleClass():entry.");
    return infoStyleClass;
  }

  public void setError(String error)
  {
    log.debug("setError():entry.");

    this.error = error;
  }
  public void setErrorIcon(String errorIcon)
  {
    log.debug("setErrorIcon():entry.");

    this.errorIcon = errorIcon;
  }
  public void setInfoIcon(String infoIcon)
  {
    log.debug("setInfoIcon():entry.");

    this.infoIcon = infoIcon;
  }
  public void setWarningIcon(String warningIcon)
  {
    log.debug("setWarningIcon():entry.");

    this.warningIcon = warningIcon;
  }

  public void setErrorStyleClass(String errorStyleClass)
  {
    log.debug("setErrorStyleClass():entry.");
    this.errorStyleClass = errorStyleClass;
  }

  public void setWarningStyleClass(String warningStyleClass)
  {
    log.debug("setWarningStyleClass():entry.");
    this.warningStyleClass = warningStyleClass;
  }

  public void setInfoStyleClass(String infoStyleClass)
  {
    log.debug("setInfoStyleClass():entry.");
    this.infoStyleClass = infoStyleClass;
  }


  /**
   * Method used to start the tag processing.
   */
  public int doStartTag()
  throws JspException
  {
    log.debug("doStartTag():entry.");

    try{

      JspWriter out = pageContext.getOut();

      String imageSource = this.errorIcon;
      String styleClass = this.errorStyleClass;
      boolean isError = true;

      // The prefixes are tested in the order WARNING, INFO, ERROR, and only the first match is
      // stripped, by the length of the constant. For example, "warning: Disk low" selects
      // warningIcon and warningStyleClass and leaves " Disk low", keeping the leading space.
      if(this.error.toUpperCase().startsWith(WARNING))
      {
        imageSource = this.warningIcon;
        styleClass = this.warningStyleClass;
        // The stripped text is written back into the field, so getError and toString return the
        // message without its prefix afterward.
        this.error = this.error.substring(WARNING.length());

      }
      else if(this.error.toUpperCase().startsWith(INFO))
      {
        imageSource = this.infoIcon;
        styleClass = this.infoStyleClass;
        this.error = this.error.substring(INFO.length());
      }
      else if(this.error.toUpperCase().startsWith(ERROR))
      {
        this.error = this.error.substring(ERROR.length());
        imageSource = this.errorIcon;
        styleClass = this.errorStyleClass;
      }
      else
      {
        //Leave the error as is, but highlight it as an error.
        imageSource = this.errorIcon;
        styleClass = this.errorStyleClass;
      }

      out.print(getFormattedError(this.error, imageSource, styleClass));
    }
    catch(IOException ioe)
    {
      // Only the exception's text goes into the JspException, which is the exception doStartTag
      // declares.
      String msg = "Unexpected IOException in Taglib: "+ioe;
      log.error(msg);
      throw new JspException(msg);
    }

    log.debug("doStartTag():exit.");

    return TagSupport.SKIP_BODY;
  }

  /**
   * Returns two td cells and no tr, so the calling page must supply the surrounding row and table.
   * The icon cell is 20 wide and centred. Both cells share the style class and are aligned to the
   * top.
   */
  private String getFormattedError(String error, String imageSource, String styleClass)
  {
    log.debug("getErrorIcon():entry.");

    // Only the message passes through escapeHtml. The icon source and style class are placed
    // inside the attribute quotes exactly as they were set.
    String formattedError =
      "<td valign=\"top\" align=\"center\" class=\""+styleClass+"\" width=\"20\">"
      + "   <img src=\""+imageSource+"\" align=\"absmiddle\">"
      + "</td>"
      + "<td valign=\"top\" align=\"left\" class=\""+styleClass+"\">"
      +    escapeHtml(error)
      + "</td>";

    return formattedError;

  }

  /**
   * Returns "" for null. Otherwise it replaces the five characters & < > " ' with entities and
   * copies everything else. For example, "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;".
   */
  private static String escapeHtml(String text)
  {
    if(text == null)
    {
      return "";
    }
    StringBuilder sb = new StringBuilder(text.length());
    for(int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      switch(c)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Lists all seven attributes, one per line. The error field appears as currently stored, which
   * is the stripped text once doStartTag has run.
   */
  @Override
  public String toString()
  {
    log.debug("toString():entry.");

    String strValue =
      "error = "+this.error+"\n"
     + "errorIcon = "+this.errorIcon+"\n"
     + "infoIcon = "+this.infoIcon+"\n"
     + "warningIcon = "+this.warningIcon+"\n"
     + "errorStyleClass = "+this.errorStyleClass+"\n"
     + "warningStyleClass = "+this.warningStyleClass+"\n"
     + "infoStyleClass = "+this.infoStyleClass+"\n";
     
     return strValue;
  }

}
