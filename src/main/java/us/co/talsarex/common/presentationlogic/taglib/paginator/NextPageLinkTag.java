/*
 * Renders the tag body as a link to the page after the current one in a paged record list, or as a
 * blank placeholder when there is no next page. The JSP body is evaluated first. doAfterBody then
 * reads the base URL, bean name and property name from the enclosing ResultListTag, and looks up
 * the shared controller through ResultListTag.getRecordListController. The link carries the target
 * page number under ResultListTag.COMMAND, which ResultListTag.doStartTag reads on the following
 * request.
 */
package us.co.talsarex.common.presentationlogic.taglib.paginator;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.util.paginator.RecordListController;

public class NextPageLinkTag extends BodyTagSupport
{
	private static Log   log                     = LogFactory.getLog(NextPageLinkTag.class);
	
	/**
	 * doAfterBody
	 * 
	 * @return int
	 * @throws JspException
	 */
	public int doAfterBody() throws JspException
	{
		log.debug("doAfterBody():entry.");
		RecordListController rlc = null;
		
		// Find the current ResultListTag parent
		ResultListTag  ancestorTag = (ResultListTag) findAncestorWithClass( this, ResultListTag.class );
		
		String url       = ancestorTag.getUrl();
		
		// This variable helps to figure out whether the list exists
		boolean listExists = false;
		
		// Check to see if the ResultList exists in the current session
		String beanName     = ancestorTag.getName();
		String propertyName = ancestorTag.getProperty();
		
		// Set the value for listExists
		rlc = ResultListTag.getRecordListController(pageContext, beanName, propertyName);
		// A null controller means no list was found under the given names, so the placeholder
		// branch is taken below.
		if (rlc != null) listExists = true;
		
		try
		{
			// Determine whether to display the "next" link or not
			BodyContent body  = getBodyContent();
			JspWriter   writer = body.getEnclosingWriter();
			String bodyString = body.getString();
			
			if (bodyString != null)
			{
				// listExists is tested first so rlc is dereferenced only when it is non-null, and
				// a list with zero pages gets no link whatever hasNext reports.
				if (listExists && rlc.getMaxPages() > 0 && rlc.hasNext())
				{
					// For example, current page 3 gives nextPage "4".
					String nextPage = "" + (rlc.getCurrentPage() + 1);
					// A URL that already has a query string gets "&" as the separator, otherwise
					// "?"; e.g. "/list.do?x=1" becomes "/list.do?x=1&ResultListTag.COMMAND=4".
					if (url.indexOf("?") > -1)
						writer.print("<a href=\""+escapeAttribute(url+"&"+ResultListTag.COMMAND+"="+nextPage)+"\">"+bodyString+"</a>");
					else
						writer.print("<a href=\""+escapeAttribute(url+"?"+ResultListTag.COMMAND+"="+nextPage)+"\">"+bodyString+"</a>");
				}
				else
				{
					// The body text is kept only inside an HTML comment, so the browser shows a
					// single space where the link would be.
					writer.print("&nbsp;<!--<i>"+bodyString+"</i>-->");
				}
			}
		}
		catch (IOException ioe)
    {
    	String msg = "Unexpected IOException in taglib: "+ioe;
    	
    	log.error(msg);
      throw new JspException(msg);
    }
		
		log.debug("doAfterBody():exit.");
		return SKIP_BODY;
	}
	
	/**
	 * Replaces the five HTML-special characters with entities so the URL can sit inside a
	 * double-quoted href; e.g. "a&b" becomes "a&amp;b".
	 */
	private static String escapeAttribute(String value)
	{
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char ch = value.charAt(i);
			switch (ch)
			{
				case '&':  sb.append("&amp;");  break;
				case '<':  sb.append("&lt;");   break;
				case '>':  sb.append("&gt;");   break;
				case '"':  sb.append("&quot;"); break;
				case '\'': sb.append("&#39;");  break;
				default:   sb.append(ch);
			}
		}
		return sb.toString();
	}
}
