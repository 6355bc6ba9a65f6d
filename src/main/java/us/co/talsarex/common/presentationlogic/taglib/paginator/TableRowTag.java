/*
 * Wraps each row's body in a tr element whose CSS class alternates between the even and odd class
 * names. doAfterBody keeps a row counter in page scope and picks the class from the counter's
 * parity.
 */
package us.co.talsarex.common.presentationlogic.taglib.paginator;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This tag provides a simple tag which will alternate CSS style classes for each row (even row/odd row).
 *
 *
 */
public class TableRowTag extends BodyTagSupport {
    private static Log log = LogFactory.getLog(TableRowTag.class);

    /**
     * Page-scope key of the row counter, stored as a decimal string. The key is the same for every
     * table on the page, so marking a new tableName restarts it at "1".
     */
    public static final String ROW_INDEX = "TableRowTag.index";
    private String even = "tableRowNormal";
    private String odd = "tableRowAlternate";

    /**
     * Page-scope key marking that this table's counter has been started. Tables that need separate
     * counting need different names.
     */
    private String tableName = "singleTable";

    public void setEven(String even) {
        log.debug("setEven(): Entry.");
        this.even = even;
    }

    public void setOdd(String odd) {
        log.debug("setOdd(): Entry.");
        this.odd = odd;
    }

    public void setTableName(String tableName) {
        log.debug("setTableName(): Entry.");
        this.tableName = tableName;
    }

    public int doAfterBody() throws JspException {

        log.debug("doAfterBody():entry.");

        pageContext.getRequest();
        pageContext.getSession();
        int index = 0;

        // First row of this table: mark the table and start the row index
        if (pageContext.getAttribute(this.tableName) == null) {
            pageContext.setAttribute(this.tableName, this.tableName);
            pageContext.setAttribute(ROW_INDEX, "1");
        }

        // Trace: the first row stores "1", reads 1 and saves "2", so it gets the even class. The
        // second row reads 2, saves "3" and gets the odd class.
        if (pageContext.getAttribute(ROW_INDEX) != null) {
            index = Integer.parseInt((String) pageContext.getAttribute(ROW_INDEX));
            index++;
        }
        pageContext.setAttribute(ROW_INDEX, "" + index);

        try {
            BodyContent body = getBodyContent();
            // The body was buffered, so it is printed here to the enclosing writer inside the tr.
            // It is not output on its own.
            JspWriter writer = body.getEnclosingWriter();

            String bodyString = body.getString();
            String styleClass = this.even;
            if ((index % 2) == 0) {
                styleClass = this.even;
            } else {
                styleClass = this.odd;
            }

            if (bodyString != null) {
                writer.print("<tr class=\"" + styleClass + "\">\n" +
                        bodyString +
                        "\n</tr>\n");
            }
        } catch (IOException ioe) {
            String msg = "Unexpected IOException in taglib: " + ioe;
            log.error(msg);
            throw new JspException(msg);
        }

        log.debug("doAfterBody():exit.");

        return SKIP_BODY;
    }
}
