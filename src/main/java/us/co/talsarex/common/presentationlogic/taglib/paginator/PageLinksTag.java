/*
 * Writes a row of numbered page links for the list of the enclosing ResultListTag, with the
 * current page shown in brackets and not linked. doStartTag fetches the controller through
 * ResultListTag.getRecordListController and passes it, with this tag's attributes, to
 * getPageHeader. getPageHeader decides for each page number whether to show it and calls
 * formatPageHeader to append each entry. BASIC mode lists every page. EXTENDED mode, and SMART
 * mode once the page count passes smartModeCutoff, show only page 1, a window of padding pages
 * around the current page, multiples of increment and the last page, with "..." marking gaps.
 */
package us.co.talsarex.common.presentationlogic.taglib.paginator;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.util.paginator.RecordListController;

public class PageLinksTag extends TagSupport
{
	private static Log   log                     = LogFactory.getLog(PageLinksTag.class);
	/**
	 * The mode names are compared case-insensitively in getPageHeader; any unrecognised mode value
	 * lists every page, just like BASIC.
	 */
	public final static  String BASIC_MODE       = "BASIC";
	public final static  String EXTENDED_MODE    = "EXTENDED";
	public final static  String SMART_MODE       = "SMART";
	
	/**
	 * In SMART mode, the page count above which the list is condensed; with the default of 10,
	 * lists of 10 pages or fewer show every page.
	 */
	private int smartModeCutoff                  = 10;
	/**
	 * In condensed mode, pages outside the window still appear when divisible by this value; zero
	 * makes the modulo in getPageHeader throw ArithmeticException.
	 */
	private int increment                        = 5;
	/**
	 * Number of pages on each side of the current page that are always shown in condensed mode.
	 */
	private int padding                          = 2;
	private String mode                          = SMART_MODE;
	
	/**
	 * 
	 * setMode
	 * 
	 * @param mode
	 */
	public void setMode(String mode)
	{
		log.debug("setMode():entry.");
		this.mode = mode;
	}
	
	/**
	 * getMode
	 * 
	 * @return
	 */
	public String getMode()
	{
		log.debug("getMode():entry.");
		return mode;
	}
	
	/**
	 * setSmartModeCutoff
	 * 
	 * @param smartModeCutoff
	 */
	public void setSmartModeCutoff(int smartModeCutoff)
	{
		log.debug("setSmartModeCutoff():entry.");
		this.smartModeCutoff = smartModeCutoff;
	}
	
	/**
	 * setIncrement
	 * 
	 * @param increment
	 */
	public void setIncrement(int increment)
	{
		log.debug("setIncrement():entry.");
		this.increment = increment;
	}
	
	/**
	 * setPadding
	 * 
	 * @param padding
	 */
	public void setPadding(int padding)
	{
		log.debug("setPadding():entry.");
		this.padding = padding;
	}
	
	/**
	 * doStartTag
	 * 
	 * @return int
	 * @throws JspException
	 */
  public int doStartTag() throws JspException
  {
  	log.debug("doStartTag():entry.");
    try
    {
    	JspWriter out = pageContext.getOut();
    	
    	// Go up to the parent, find the ResultListTag.
    	ResultListTag ancestorTag = (ResultListTag)findAncestorWithClass(this, ResultListTag.class);
		
      // Find the listname, propname and url from the ResultListTag.
      String url = ancestorTag.getUrl();
      String beanName = ancestorTag.getName();
      String propertyName = ancestorTag.getProperty();
      
      // Use the listname, propname to get the RecordListController
    	RecordListController rlc = ResultListTag.getRecordListController(pageContext, beanName, propertyName);
      
    	// If the rlc is found...
    	if (rlc != null)
    	{
    		// Print the page numbers.
    	  String pageHeader = getPageHeader(rlc, url, smartModeCutoff, increment, padding, mode);
    		out.print(pageHeader);
    	}
    }
    catch (IOException ioe)
    {
    	String msg = "Unexpected IO Exception in PageLinksTag: "+ioe;
    	
    	log.error(msg);
      throw new JspException(msg);
    }
		
		if (log.isDebugEnabled())
		{
    	log.debug("doStartTag():exit.");
    }

   	return SKIP_BODY;
	}
  
	/**
	 * getPageHeader
	 * 
	 * @param rlc
	 * @param url
	 * @param smartModeCutoff
	 * @param increment
	 * @param padding
	 * @param mode
	 * @return String
	 */
	private String getPageHeader(RecordListController rlc,
			                         String url,
			                         int smartModeCutoff,
			                         int increment,
			                         int padding,
			                         String mode)
	{
		log.debug("getPageHeader():entry.");
		StringBuffer sb = new StringBuffer();
		// Tracks the last page number appended, so "..." is inserted only when pages were skipped;
		// it starts at 1 because page 1 is always shown first.
		int lastDisplayed = 1;
		int current = rlc.getCurrentPage();
		int maxPages = rlc.getMaxPages();
		
		// basicMode stays true for BASIC and any unknown mode; SMART clears it only when maxPages
		// exceeds smartModeCutoff.
		boolean basicMode = true;
		
		if (mode.equalsIgnoreCase(SMART_MODE))
		{
			if (maxPages > smartModeCutoff)	basicMode = false; 
		}
		else if (mode.equalsIgnoreCase(EXTENDED_MODE))
		{
			basicMode = false;
		}
		
		// Trace with maxPages 30, current 12, padding 2 and increment 5. The window is 10 to 14,
		// and the output reads 1 ...5 ...10 11 [12] 13 14 15 ...20 ...25 ...30. Page 15 gets no
		// "..." because 14 was the last page shown.
		for (int i = 1; i <= maxPages; i++)
		{
			if (basicMode)
			{
				formatPageHeader(rlc,i,url, sb);
			}
			else
			{
				// Pages outside the padding window (other than the first) only show at increments or the last page
				if (i != 1 && (i > current + padding || i < current - padding))
				{
					// Multiples of increment are checked before the last-page case, so a last page
					// that is also a multiple takes this branch; both branches give the same
					// output.
					if (i % increment == 0)
					{
						if (i > lastDisplayed + 1) sb.append("..."); // padding btwn potentially printed stuff
						formatPageHeader(rlc,i,url, sb);
						lastDisplayed = i;
					}
					else if (i == maxPages)
					{
						if (i > lastDisplayed + 1) sb.append("..."); // padding btwn potentially printed stuff
						formatPageHeader(rlc,i,url, sb);
						lastDisplayed = i;
					}
				}
				else
				{
					// Inside the window, a gap before the last page is not marked with "...",
					// unlike the gap before a multiple of increment.
					if (i > lastDisplayed + 1 && i != maxPages) sb.append("..."); // common padding
					formatPageHeader(rlc,i,url, sb);
					lastDisplayed = i;
				}
			}
		}
		
		if (log.isDebugEnabled())
		{
			log.debug("getPageHeader():exit.");
		}
		return sb.toString();
	}
  
	/**
	 * formatPageHeader
	 * 
	 * @param rlc
	 * @param index
	 * @param url
	 * @param buffer
	 */
	private void formatPageHeader(RecordListController rlc, int index, String url, StringBuffer buffer)
	{
		log.debug("formatPageHeader():entry.");
		
		// A single-page list appends nothing at all, so no lone "[1]" is shown; with zero pages
		// getPageHeader never calls this method.
		if (rlc.getMaxPages() != 1)
		{
			String space = "&nbsp;";
			
			// The current page is written as plain "[n]" text with no link.
			if (index == rlc.getCurrentPage())
			{
				buffer.append(space+"["+index+"]"+space);
			}
			else
			{
				String label = ""+index;
				// One-digit labels get an extra non-breaking space on each side; e.g. page 7
				// becomes "&nbsp;7&nbsp;" while page 12 stays "12".
				if (index < 10) label = space+index+space;
				
				// "&" is used when the URL already carries a query string, otherwise "?" starts
				// one.
				if (url.indexOf("?") > -1)
				{
					buffer.append(space+"<a href=\""+escapeAttribute(url+"&"+ResultListTag.COMMAND+"="+index)+"\">"+label+"</a>"+space);
				}
				else
				{
					buffer.append(space+"<a href=\""+escapeAttribute(url+"?"+ResultListTag.COMMAND+"="+index)+"\">"+label+"</a>"+space);
				}
			}
		}
		
		if (log.isDebugEnabled())
		{
    	log.debug("formatPageHeader():exit.");
    }
	}
	
	/**
	 * Replaces the five HTML-special characters with entities so the built URL fits inside the
	 * double-quoted href.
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
