/*
 * Renders a date as IVR audio markup through AudioUtil.getAudioDate, with barge-in turned off. The
 * date comes from one of two places. If any of the day, month or year attributes is set, those
 * attributes are used. If all three are unset, the date is read from a scoped attribute holding a
 * GregorianCalendar, Timestamp or java.util.Date. doEndTag picks the source and reduces it to
 * three numeric strings. getDateContent then parses those strings and builds the markup. Parse and
 * write failures are logged and rethrown as JspTagException.
 */
package us.co.talsarex.common.presentationlogic.taglib;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.ivr.AudioUtil;

public class IVRAudioDateTag extends TagSupport {

	private static Log log = LogFactory.getLog(IVRAudioDateTag.class);

	/**
	 * Passed unchanged to AudioUtil with every date this tag renders.
	 */
	private static final String NO_BARGEIN = "bargein='false'";

	/**
	 * Name of the scoped attribute; it is read only when day, month and year are all null.
	 */
	private String name = "";

	/**
	 * Only "request" and "session" are looked up; any other value leaves the calendar null.
	 */
	private String scope = "request";

	/**
	 * Explicit date parts; each must hold integer text, because getDateContent parses all three.
	 */
	private String day = null;

	private String month = null;

	private String year = null;

	private String domain = "enterprise";


	public void setDay(String dayPart) {
		this.day = dayPart;
	}

	public void setMonth(String monthPart) {
		this.month = monthPart;
	}

	public void setYear(String yearPart) {
		this.year = yearPart;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}


	public int doEndTag() throws JspTagException {
		String ivrDay = null;
		String ivrMonth = null;
		String ivrYear = null;
		try {

			// Setting any one part skips the lookup and takes all three attributes as they are. A
			// lone day="5" leaves month and year null, and the parse in getDateContent then throws
			// NumberFormatException, reported as JspTagException.
			if (day == null && month == null && year == null) {
				ServletRequest request = pageContext.getRequest();
				HttpSession session = pageContext.getSession();
				GregorianCalendar cal = null;

				// A missing attribute or an unlisted type leaves cal null here; only the session
				// branch logs that case.
				if (scope.equals("request")) {
					// get gregorian calendar object from request
					if (request.getAttribute(name) instanceof GregorianCalendar) {
						cal = (GregorianCalendar) request.getAttribute(name);
					} else if (request.getAttribute(name) instanceof Timestamp) {
						// if it's a timestamp, convert it
						cal = new GregorianCalendar();
						// Timestamp extends java.util.Date, so it is matched before the plain Date
						// branch and copied through its millisecond value.
						cal.setTime(new Date(((Timestamp) request.getAttribute(name)).getTime()));
					} else if (request.getAttribute(name) instanceof Date) {
						// if it's a date, convert it
						cal = new GregorianCalendar();
						cal.setTime((Date) request.getAttribute(name));
					} else if (request.getAttribute(name) instanceof java.sql.Date) {
						// if it's a sql date, convert it
						cal = new GregorianCalendar();
						cal.setTime(new Date(((java.sql.Date) request.getAttribute(name)).getTime()));
					}
				} else if (scope.equals("session")) {
					// get gregorian calendar object from session
					if (session.getAttribute(name) instanceof GregorianCalendar) {
						cal = (GregorianCalendar) session.getAttribute(name);
					} else if (session.getAttribute(name) instanceof Timestamp) {
						// if it's a timestamp, convert it
						cal = new GregorianCalendar();
						cal.setTime(new Date(((Timestamp) session.getAttribute(name)).getTime()));
					} else if (session.getAttribute(name) instanceof Date) {
						// if it's a date, convert it
						cal = new GregorianCalendar();
						cal.setTime((Date) session.getAttribute(name));
					} else if (session.getAttribute(name) instanceof java.sql.Date) {
						// if it's a sql date, convert it
						cal = new GregorianCalendar();
						cal.setTime(new Date(((java.sql.Date) session.getAttribute(name)).getTime()));
					} else {
						log.error("invalid type of object passed into tagLib, GregorianCalendar, Timestamp, java.util.Date, java.sql.Date are the only allowed objects for this DateTag.");
					}
				}
				// With no calendar the three strings stay null, so the later parse fails the tag
				// instead of speaking a blank date.
				if (cal != null) {
					// DAY_OF_MONTH is already 1-based and needs no adjustment, unlike MONTH.
					ivrDay = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
					// the calendar starts with 0 as Jan, add one to make jan
					// equate to 1
					ivrMonth = String.valueOf(cal.get(Calendar.MONTH) + 1);
					ivrYear = String.valueOf(cal.get(Calendar.YEAR));
				}
			} else {
				ivrDay = day;
				ivrMonth = month;
				ivrYear = year;
			}

			JspWriter out = pageContext.getOut();
			out.write(getDateContent(ivrDay, ivrMonth, ivrYear));
		} catch (NumberFormatException nfe) {
			String msg = "Unexpected NumberFormatException in taglib: " + nfe;
			log.error(msg);
			throw new JspTagException(msg);
		} catch (IOException e) {
			String msg = "Unexpected IOException in taglib: " + e;
			log.error(msg);
			throw new JspTagException(msg);
		}
		return EVAL_PAGE;
	}


	/**
	 * Integer.parseInt rejects null or non-numeric text with NumberFormatException, which doEndTag
	 * catches; the true flag goes to AudioUtil unchanged.
	 */
	private String getDateContent(String ivrDay, String ivrMonth, String ivrYear) {
		return AudioUtil.getAudioDate(Integer.parseInt(ivrDay), Integer.parseInt(ivrMonth), Integer.parseInt(ivrYear),
				domain, true, NO_BARGEIN);
	}

}
