package us.co.talsarex.common.presentationlogic.taglib.paginator;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.util.paginator.Record;

/**
 * Utility class to simply write a record attribute.
 *
 */
public class WriteRecordTag extends TagSupport {

    private static Log log = LogFactory.getLog(WriteRecordTag.class);

    /**
     * The name of the scoped attribute under which our record is stored.
     */
    private String name = null;
    /**
     * The attribute Record attribute to write.
     */
    private String attribute = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    /**
     * Method called from the JSP.
     *
     * @return tag for the JSP.
     * @throws javax.servlet.jsp.JspException
     */
    public int doStartTag() throws JspException {
        log.debug("doStartTag():entry.");

        try {
            JspWriter out = pageContext.getOut();
            // findAttribute searches page, request, session and application scope in that order
            // for the record name.
            Record record = (Record) pageContext.findAttribute(name);
            Object value = record.getAttribute(attribute);

            String strValue = "";
            if (value != null) {
                // A "null" string is written as empty
                if (value instanceof String) {
                    strValue = (String) value;
                    if (strValue.equalsIgnoreCase("null")) {
                        strValue = "";
                    }
                } else {
                    strValue = value.toString();
                }
            }

            // Trimming comes before escaping, so surrounding whitespace is dropped and only the
            // remaining text is escaped.
            out.print(escapeHtml(strValue.trim()));
        } catch (IOException ioe) {
            String msg = "Unexpected IOException in taglib: " + ioe;
            log.error(msg);
            throw new JspException(msg);
        }

        log.debug("doStartTag():exit.");

        return SKIP_BODY;
    }

    /**
     * Replaces the five HTML-significant characters; for example "a<b & \"c\"" becomes "a&lt;b
     * &amp; &quot;c&quot;". Empty input returns an empty string.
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
}
