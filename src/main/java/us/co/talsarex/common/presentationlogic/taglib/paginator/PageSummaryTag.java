package us.co.talsarex.common.presentationlogic.taglib.paginator;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.util.paginator.RecordListController;

public class PageSummaryTag extends BodyTagSupport
{
	private static Log   log                     = LogFactory.getLog(PageSummaryTag.class);
	
	/**
	 * doAfterBody
	 * 
	 * @return int
	 * @throws JspException
	 */
	public int doAfterBody() throws JspException
	{
		log.debug("doAfterBody():entry.");
		
		// Find the current ResultListTag parent
		ResultListTag  ancestorTag = (ResultListTag)findAncestorWithClass(this, ResultListTag.class);
		
		// Check to see if the ResultList exists in the current session
		String beanName     = ancestorTag.getName();
		String propertyName = ancestorTag.getProperty();
		
		// Look up the RecordListController
		RecordListController rlc = ResultListTag.getRecordListController(pageContext, beanName, propertyName);
		
		try
		{
			// Get the body content that prints the summary
			BodyContent body = getBodyContent();	
			JspWriter   writer    = body.getEnclosingWriter();
			String bodyString = body.getString();
			
			// If the RecordListController is not null AND the bodyString is not null AND
			// there are at least one page of records...
			if (rlc != null && bodyString != null && rlc.getMaxPages() > 0)
			{
				// Print the summary.
				writer.print(generateSummary(bodyString, rlc));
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
	 * generateSummary
	 * 
	 * @param body
	 * @param rlc
	 * @return String
	 * @throws JspException
	 */
	public String generateSummary(String body, RecordListController rlc) throws JspException
	{
		log.debug("generateSummary():entry.");
		
		// Generate page summary line
		int begRow = rlc.getCurrentPageStartPos() + 1;
		int endRow = rlc.getCurrentPageEndPos();
		int rowCount = rlc.getRecordList().size();
		int currentPage = rlc.getCurrentPage();
		int pageCount = rlc.getMaxPages();
		char variable;
		
		// Use a StringBuffer for the return value
		StringBuffer buffer = new StringBuffer(1024);
		
		// Determine the value of the body of the tag, checking for %x's
		for (int pos = 0; pos < body.length(); pos++)
		{
		  char ch = body.charAt(pos);
		  
		  if (ch != '%')
		  {
		  	buffer.append(ch);
		  }
		  else
		  {
		    if (pos < body.length() - 1)
		    {
		      variable = body.charAt(pos + 1);
		      
		      switch (variable)
		      {
		        case 'b':
		          buffer.append(""+begRow);
		        break;

		        case 'e':
		          buffer.append(""+endRow);
		        break;

		        case 'r':
		          buffer.append(""+rowCount);
		        break;

		        case 'c':
		          buffer.append(""+currentPage);
		        break;

		        case 'p':
		          buffer.append(""+pageCount);
		        break;

		        default:
		          String msg = "Invalid PageSummary body: %"+variable+". Valid variables are "+
		          					"%b (beginning "+"record in page being displayed), %e (ending record "+
		          					"in page being displayed), %r (number of records in "+
		          					"entire list), %c (number of current page being "+
		          					"displayed), %p (number of pages encompassing "+
		          					"entire list of records)";
		          
		          log.error(msg);
		          throw new JspTagException(msg);
		        
		      }
		      
		      pos++;
		    }
		  }
		}
		
		log.debug("generateSummary():exit.");
		return buffer.toString();
	}
}
