/*
 * Parent tag of the paginator tags. It finds a RecordListController, applies the page size and the
 * page and sort choices carried in request parameters, then lets its body run so nested link,
 * summary and record tags read the same controller. The static getRecordListController looks the
 * controller up as a request or session attribute, or through a getter on a session bean. The
 * child tags call it again with this tag's name and property. doStartTag runs setSize, then page
 * selection, then sorting, so a sort request sends the list back to page 1 whatever page number
 * came with it.
 */
package us.co.talsarex.common.presentationlogic.taglib.paginator;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.util.paginator.RecordListController;

public class ResultListTag extends TagSupport
{
	private static Log               log                                = LogFactory.getLog(ResultListTag.class);

	/**
	 * Request parameter holding the page number to show; the link tags append it and doStartTag
	 * parses it.
	 */
	public final static String       COMMAND                            =  "ResultListTag.COMMAND";
	/**
	 * Sort order sent with a re-sort request; when it is absent, processHeaderClick uses
	 * ASCENDING.
	 */
	public final static String       DIRECTION_PARAM                    =   "ResultListTag.DIRECTION";
	/**
	 * Request parameter naming the attribute to sort by; its presence alone triggers a re-sort.
	 */
	public final static String       ATTRIBUTE_PARAM                    =   "ResultListTag.ATTRIBUTE";
	/**
	 * Session attribute name removed by cleanupSession.
	 */
	public final static String       SORT_ATTRIBUTE_MAP                 =   "ResultListTag.SORT_ATTRIBUTE_MAP";
	public final static String       ASCENDING                          =  "ASCENDING";
	public final static String       DESCENDING                         =  "DESCENDING";

	/**
	 * Page size given to the controller; with -1, the default, doStartTag forces page 1 and
	 * ignores any page number in the request.
	 */
	private int                      size                               =  -1;
	private String                   name                               =  null;
	/**
	 * When null, the controller is looked up directly under name; otherwise name is a session bean
	 * and property names its getter.
	 */
	private String                   property                           =   null;
	/**
	 * When null, getUrl falls back to the current request URI.
	 */
	private String                   url                                =  null;
	/**
	 * Stored and reported by toString only; nothing in this class applies it.
	 */
	private String                   defaultSortColumn                  =   null;
	private String                   defaultSortOrder                   =  ASCENDING;

	/**
	 * cleanupSession
	 * 
	 * @param session
	 */
	public static void cleanupSession(HttpSession session)
	{
		log.debug("cleanupSession():entry.");
		// Only this one key is removed; any controller stored in the session under another name
		// stays.
		session.removeAttribute(SORT_ATTRIBUTE_MAP);
	}

	/**
	 * setName
	 * 
	 * @param name
	 */
	public void setName(String name)
	{
		if (log.isDebugEnabled())
		{
			log.debug("setName(String["+name+"]): Entry.");
		}

		this.name = name;
	}

	/**
	 * getName
	 * 
	 * @return String
	 */
	public String getName()
	{
		log.debug("getName():entry.");
		return name;
	}

	/**
	 * setProperty
	 * 
	 * @param property
	 */
	public void setProperty(String property)
	{
		if (log.isDebugEnabled())
		{
			log.debug("setProperty(String["+property+"]): Entry.");
		}

		this.property = property;
	}

	/**
	 * getProperty
	 * 
	 * @return String
	 */
	public String getProperty()
	{
		log.debug("getProperty():entry.");
		return property;
	}

	/**
	 * setUrl
	 * 
	 * @param url
	 */
	public void setUrl(String url)
	{
		if (log.isDebugEnabled())
		{
			log.debug("setUrl(String["+url+"]): Entry.");
		}

		this.url = url;
	}

	/**
	 * getUrl
	 * 
	 * @return String
	 */
	public String getUrl()
	{
		log.debug("getUrl():entry.");

		// HttpServletRequest.getRequestURI returns the path without the query string, so for
		// "/app/list.do?x=1" the links are built on "/app/list.do".
		if (url == null) return getRequestURI(pageContext);

		return url;
	}

	/**
	 * setDefaultSortColumn
	 * 
	 * @param defaultSortColumn
	 */
	public void setDefaultSortColumn(String defaultSortColumn)
	{
		if (log.isDebugEnabled())
		{
			log.debug("setDefaultSortColumn(String["+defaultSortColumn+"]):entry.");
		}

		this.defaultSortColumn = defaultSortColumn;
	}

	/**
	 * getDefaultSortColumn
	 * 
	 * @return String
	 */
	public String getDefaultSortColumn()
	{
		log.debug("getDefaultSortColumn():entry.");
		return defaultSortColumn;
	}

	/**
	 * setDefaultSortOrder
	 * 
	 * @param defaultSortOrder
	 */
	public void setDefaultSortOrder(String defaultSortOrder)
	{
		if (log.isDebugEnabled())
		{
			log.debug("setDefaultSortOrder(String["+defaultSortOrder+"]):entry.");
		}

		this.defaultSortOrder = defaultSortOrder;
	}

	/**
	 * getDefaultSortOrder
	 * 
	 * @return String
	 */
	public String getDefaultSortOrder()
	{
		log.debug("getDefaultSortOrder():entry.");
		return defaultSortOrder;
	}

	/**
	 * getRecordListController
	 * 
	 * @param context
	 * @param beanName
	 * @param propertyName
	 * @return RecordListController
	 */
	public static RecordListController getRecordListController
	(
			PageContext context,
			String beanName,
			String propertyName
	)
	{
		if (log.isDebugEnabled())
		{
			log.debug("getRecordListController(HttpSession,String["+beanName+"],String["+propertyName+"]): Entry.");
		}

		// Declare variables
		ServletRequest   request   = context.getRequest();
		HttpSession      session   = context.getSession();

		RecordListController rlc       = null;

		// Determine how to get a RecordListController (attribute vs. property)
		if (propertyName == null)
		{
			// Check the request
			rlc = (RecordListController)request.getAttribute(beanName);

			// The request is searched first, so a request attribute hides a session attribute of
			// the same name.
			if (rlc != null)
			{
				if (log.isDebugEnabled())
				{
					log.debug("getRecordListController(HttpSession,String["+beanName+
							"],String["+propertyName+"]): RecordListController found in the "+
					"ServletRequest.");
				}
			}

			if (rlc == null)
			{
				// Else check the session
				rlc = (RecordListController)session.getAttribute(beanName);

				if (rlc != null)
				{
					if (log.isDebugEnabled())
					{
						log.debug("getRecordListController(HttpSession,String["+beanName+
								"],String["+propertyName+"]): RecordListController found in the "+
						"HttpSession.");
					}
				}
			}
		}
		else
		{
			log.debug("Property name was provided, invoke the method on the bean");
			
			// Use the beanName as the attribute of the session to get the correct
			// instance of the bean to operate against.
			Object bean = session.getAttribute(beanName);
			// In the property branch only the session is searched, and a missing bean yields null.
			if (bean == null) return null;
			
			// Get the class for the bean
			Class beanClass = bean.getClass();
			
			// Initialize components for finding and invoking the method
			Method method = null;
			// Builds a JavaBeans-style getter name by upper-casing the first letter; property
			// "results" gives "getResults". An empty property makes substring(0,1) throw
			// StringIndexOutOfBoundsException.
			String methodName = "get"+propertyName.substring(0,1).toUpperCase() + propertyName.substring(1);
			Class[] params = new Class[0];
			
			// Find the correct method
			try
			{
				log.debug("Invoking method: "+methodName);
				// Class.getMethod finds only public methods, inherited ones included; the empty
				// parameter array selects the no-argument getter.
				method = beanClass.getMethod(methodName,params);

				// Invoke the method on the bean and return the RecordListController
				try
				{
					// Each reflection failure caught below is logged and leaves rlc null, so
					// callers treat it like a missing list.
					rlc = (RecordListController)method.invoke(bean, (java.lang.Object[])null);
				}
				catch (IllegalArgumentException e1)
				{
					log.error("getRecordListController: IllegalArgumentException occured: "+e1);
				}
				catch (IllegalAccessException e1)
				{
					log.error("getRecordListController: IllegalAccessException occured: "+e1);
				}
				catch (InvocationTargetException e1)
				{
					log.error("getRecordListController: InvocationTargetException occured: "+e1);
				}
			}
			catch (SecurityException e)
			{
				log.error("getRecordListController: SecurityException occured: "+e);
			}
			catch (NoSuchMethodException e)
			{
				log.error("getRecordListController: Method \""+methodName+"\" not found: "+e);
			}
		}

		return rlc;
	}

	/**
	 * getRequestURI
	 * 
	 * @param context
	 * @return String
	 */
	public static String getRequestURI(PageContext context)
	{
		log.debug("getRequestURI(PageContext):entry.");
		// The cast requires the page to be serving an HTTP request.
		HttpServletRequest r = (HttpServletRequest)context.getRequest();
		return r.getRequestURI();
	}

	/**
	 * setSize
	 * 
	 * @param size
	 */
	public void setSize(int size)
	{
		if (log.isDebugEnabled())
		{
			log.debug("setSize(int["+size+"]): Entry.");
		}

		this.size = size;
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
			ServletRequest   request   = pageContext.getRequest();

			// Get the RecordListController
			RecordListController rlc = getRecordListController(pageContext, name, property);

			if (rlc != null)
			{
				// The size is pushed to the controller on every run of the tag, including the -1
				// default.
				rlc.setSize(size);

				// Determine whether to use the entire list or change the page size.
				if (size == -1)
				{
					log.debug("Size is -1... setting current page to 1");
					rlc.setCurrentPage(1);
				}
				else
				{
					// Without the parameter the controller keeps the current page it already
					// holds, which persists between requests when it is stored in the session.
					if (request.getParameter(COMMAND) != null)
					{
						try
						{
							int page = Integer.parseInt(request.getParameter(COMMAND));
							rlc.setCurrentPage(page);
						}
						catch (NumberFormatException nfe)
						{
							// A non-numeric value such as "abc" is logged and ignored, leaving the
							// page unchanged.
							log.warn("parseInt Prob: "+nfe);
						}
					}
				}

				// Process the sort request
				processHeaderClick(rlc, request);

				// Print out a comment to trumpet results have been set.
				out.print("<!-- Results have been set -->");
			}
			else
			{
				// Nothing is printed, but the body is still evaluated below, so the child tags
				// fall into their no-list branches.
				log.warn("doStartTag(): getRecordListController(HttpSession,"+
						"String["+name+"],String["+property+"]) returned null.");
			}
		}
		catch (IOException ioe)
		{
			String msg = "Unexpected IOException in taglib: "+ioe;

			log.error(msg);
			throw new JspTagException(msg);
		}

		log.debug("doStartTag():exit.");
		// The body is written straight to the page output without buffering; the nested tags
		// render only because it is evaluated.
		return EVAL_BODY_INCLUDE;
	}

	/**
	 * doEndTag
	 * 
	 * @return int
	 * @throws JspTagException
	 */
	public int doEndTag() throws JspTagException
	{
		log.debug("doEndTag():entry.");
		return EVAL_PAGE;
	}

	/**
	 * doAfterBody
	 * 
	 * @return int
	 * @throws JspTagException
	 */
	public int doAfterBody() throws JspTagException
	{
		log.debug("doAfterBody():entry.");
		// SKIP_BODY here means the body is evaluated once only.
		return SKIP_BODY;
	}

	/**
	 * processHeaderClick
	 * 
	 * @param rlc
	 * @param request
	 */
	private void processHeaderClick(RecordListController rlc, ServletRequest request)
	{
		log.debug("processHeaderClick():entry.");

		// Determine whether the page is being re-sorted
		if (request.getParameter(ATTRIBUTE_PARAM) != null)
		{
			// The page is being re-sorted...
			String attribute = request.getParameter(ATTRIBUTE_PARAM);
			String order = ASCENDING;

			if (request.getParameter(DIRECTION_PARAM) != null)
			{
				// The direction is passed to sort exactly as sent, not checked against ASCENDING
				// or DESCENDING.
				order = request.getParameter(DIRECTION_PARAM);
			}

			// Re-sort the table
			reset(attribute,order,rlc);
		}
	}

	/**
	 * reset
	 * 
	 * @param attribute
	 * @param order
	 * @param rlc
	 */
	private void reset(String attribute,
			String order,
			RecordListController rlc)
	{
		// The sort runs before the page reset, and the reset moves the list to page 1 so a new
		// order is shown from its first rows, replacing any page chosen earlier in doStartTag.
		if (log.isDebugEnabled())
		{
			log.debug("reset(String["+attribute+"],String["+order+",RecordListController): Entry.");
		}

		// Sort the RecordListController
		rlc.sort(attribute,order);

		// Reset the page to the beginning
		rlc.setCurrentPage(1);
	}

	/**
	 * Reports the raw url field, so null appears here rather than the request URI that getUrl
	 * returns; size is not included.
	 */
	@Override
	public String toString()
	{
		StringBuffer stringValue = new StringBuffer();

		stringValue.append("ResultListTag[");
		stringValue.append("name[");
		stringValue.append(name);
		stringValue.append("],property[");
		stringValue.append(property);
		stringValue.append("],url[");
		stringValue.append(url);
		stringValue.append("],defaultSortColumn[");
		stringValue.append(defaultSortColumn);
		stringValue.append("],defaultSortOrder[");
		stringValue.append(defaultSortOrder);
		stringValue.append("]]");

		return stringValue.toString();
	}
}
