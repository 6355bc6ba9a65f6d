package us.co.talsarex.common.presentationlogic.taglib;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.presentationlogic.PresentationUtil;

/**
 * This tag is used to format date and time.
 *
 */
public class DateTimeTag extends TagSupport {
    private static Log log = LogFactory.getLog(DateTimeTag.class);

    /**
     * A date set directly is cleared only after a successful print. After a null or invalid date
     * it stays set for the next use of this handler.
     */
    private Object dateObj = null;
    /**
     * Both patterns default to MM/dd/yyyy, so by default a String in that form is printed back in
     * the same form.
     */
    private String inPattern = "MM/dd/yyyy";
    private String outPattern = "MM/dd/yyyy";
    /**
     * This is printed when no date is available. Prefix and postfix are not added around it.
     */
    private String nullTranslate = "";
    private String prefix = "";
    private String postfix = "";
    private String name = null;
    private String property = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    
    public Object getDate() {
        log.debug("getDate():entry.");

        return dateObj;
    }

    public void setDate(Object dateObj) {
        log.debug("setDate():entry.");

        this.dateObj = dateObj;
    }

    public String getInPattern() {
        log.debug("getInPattern():entry.");

        return inPattern;
    }

    public void setInPattern(String inPattern) {
        log.debug("setInPattern():entry.");

        this.inPattern = inPattern;
    }

    public String getOutPattern() {
        log.debug("getOutPattern():entry.");

        return outPattern;
    }

    public String getPostfix() {
        return postfix;
    }

    public void setPostfix(String postfix) {
        this.postfix = postfix;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }


    public void setOutPattern(String outPattern) {
        log.debug("setOutPattern():entry.");

        this.outPattern = outPattern;
    }

    /**
     * Prints the Date.
     */
    public int doStartTag() throws JspException {
        log.debug("doStartTag():entry.");

        try {
            JspWriter out = pageContext.getOut();

            // An InvalidDateException is shown as an HTML comment. Escaping turns '>' into "&gt;",
            // so "-->" in the message cannot close the comment early. A JspException for an
            // unsupported type is not caught here and propagates.
            try {
                
                // A date set directly takes priority; the name/property lookup runs only when no
                // date is set and both attributes are given. The looked-up value stays local, so a
                // reused handler looks it up again each time.
                Object date = dateObj;
                if( date == null && name != null && property != null) {
                    //Retrieve the date object from the name and property defined.
                    date = PresentationUtil.getProperty(name, property, pageContext);
                }
                
                String formattedDate = getFormattedDate(date);

                if (formattedDate != null) {
                    out.print(prefix + formattedDate + postfix);

                    // reset date object so that if needs to reuse
                    // keeping the same pattern it does not have to call the setDate() method
                    dateObj = null;
                } else {
                    out.print(getNullTranslate());
                }
            } catch (InvalidDateException ide) {
                // display the invalid date problem as an HTML comment
                out.print("<!-- DateTimeTag (invalid date): " + escapeHtml(String.valueOf(ide)) + " -->");
            }

            return SKIP_BODY;
        } catch (IOException ioe) {
            // Write failures are logged and rethrown as JspException, stopping the page.
            log.error("Problem processing tag: " + ioe);
            throw new JspException("Error processing tag: " + ioe);
        }

    }

    /**
     * Formats the supplied date object with the output pattern.
     * Returns null if the supplied object is null.
     */
    private String getFormattedDate(Object dateObj) throws InvalidDateException, JspException {
        log.debug("getFormattedDate():entry.");

        // A null result makes doStartTag print nullTranslate instead.
        if (dateObj == null) //null, do nothing
        {
            return null;
        }

        //We need to be able to handle the following types:
        //-String
        //-java.sql.Date
        //-java.sql.Timestamp
        //-java.util.Date

        Date date = null;
        // Both SQL types are subclasses of java.util.Date. Copying them into a plain Date via
        // getTime() lets the single Date branch below handle all three types.
        if (dateObj instanceof Timestamp) {
            Timestamp timeStamp = (Timestamp) dateObj;

            dateObj = new Date(timeStamp.getTime());
        }
        else if (dateObj instanceof java.sql.Date) {
            java.sql.Date sqlDate = (java.sql.Date) dateObj;

            dateObj = new Date(sqlDate.getTime());
        }

        if (dateObj instanceof Date) {
            date = (Date) dateObj;
        }
        else if (dateObj instanceof String) {

            // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
            // Parsing is lenient by default, so month 13 rolls into January of the next year, and
            // trailing text after a match is ignored.
            SimpleDateFormat inFormat = new SimpleDateFormat(inPattern);

            String dateStr = (String) dateObj;
            try {
                date = inFormat.parse(dateStr);
            }
            catch (ParseException pe) {
                String msg = "";
                // A blank string gets its own message; both cases throw InvalidDateException.
                if (dateStr.trim().length() > 0) {
                    msg = "Unable to parse date " + "\"" + dateStr + "\" with pattern " + "\"" + inPattern + "\"";
                }
                else {
                    msg = "Date string is empty";
                }

                log.error(msg);
                throw new InvalidDateException(msg);
            }
        }
        else if (dateObj == null) {
            String msg = "The object passed in (representing the Date) is null";

            log.warn(msg);
            throw new InvalidDateException(msg);
        }
        else {
            // Unsupported types throw JspException, which is not caught in doStartTag, unlike
            // InvalidDateException.
            String msg = "Provided Object is not a valid. Supported types are: java.lang.String, java.util.Date, java.sql.Date, and java.sql.Timestamp.";
            log.warn(msg);
            throw new JspException(msg);
        }

        // Formatting uses the JVM default time zone.
        SimpleDateFormat outFormat = new SimpleDateFormat(outPattern);

        String formattedDate = outFormat.format(date);

        log.debug("getFormattedDate():exit.");

        return formattedDate;
    }

    /**
     * Used to signal <code>DateTimeTag</code> attempted to parse
     * a date that was not properly formatted. For now
     * it has internal use.
     */
    class InvalidDateException extends Exception {
        /**
         * Thrown only by getFormattedDate, and caught in doStartTag, where it becomes an HTML
         * comment.
         */
        public InvalidDateException(String msg) {
            super(msg);
        }
    }

    /**
     * Five characters are replaced with entities; all other characters are copied unchanged. The
     * text must not be null; doStartTag passes String.valueOf, which is never null.
     */
    private static String escapeHtml(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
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

    public String getNullTranslate() {
        return nullTranslate;
    }

    public void setNullTranslate(String string) {
        nullTranslate = string;
    }

}
