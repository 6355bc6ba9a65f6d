package us.co.talsarex.common.presentationlogic.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Body tag that writes its body as a phone number with a delimiter and, optionally, area code
 * parentheses.
 */
public class PhoneNumberFormatTag extends BodyTagSupport {

	private static Log log = LogFactory.getLog(PhoneNumberFormatTag.class);

	char delimiter = '-';

	boolean areaCodeFormat = true;

	public void setFormatAreaCode(boolean areaCodeFormat) {
		this.areaCodeFormat = areaCodeFormat;
	}

	public void setDelimiter(char delimiter) {
		this.delimiter = delimiter;
	}

	public int doStartTag() throws JspException {
		log.debug("doStartTag(): Entry.");
		return EVAL_BODY_BUFFERED;
	}

	public int doEndTag() throws JspTagException {
		log.debug("doEndTag(): Entry.");
		return EVAL_PAGE;
	}

	public int doAfterBody() throws JspTagException {
		log.debug("Entry: doAfterBody()");
		BodyContent bodycontent = getBodyContent();
		// Appending "" turns a null string into "null", which the next check treats as empty.
		String body = bodyContent.getString() + "";
		log.debug("doAfterBody():body[" + body + "]");

		// A blank body or the literal text "null" writes a single space.
		if (body.trim().length() > 0 && ! "null".equals(body.trim())) {
			body = formatPhone(body.trim(), delimiter, areaCodeFormat);
		} else {
			body = " ";
		}
		log.debug("doAfterBody():formatted body[" + body + "]");
		try {
			JspWriter jspwriter = getPreviousOut();
			jspwriter.print(body);
		} catch (Exception ex) {
			String msg = "doAfterBody(): Unable to write body content to jsp: " + ex.toString() + " " + ex.getMessage();
			log.error(msg);
			throw new JspTagException(msg);
		}
		return SKIP_BODY;
	}

	/**
	 * Inserts the delimiter and, if wanted, the area code parentheses into a phone number.
	 */
	private static String formatPhone(String phone, char delimiter, boolean areaCodeFormat) {
		log.debug("formatPhone(phone[" + phone + "], delimiter[" + delimiter + "], " + "areaCodeFormat[" + areaCodeFormat
				+ "]): Entry.");
		// The loop below would run past the end on text that is only spaces. doAfterBody passes
		// only trimmed, non-blank text.
		if (phone == null || phone.length() == 0) {
			return "";
		}
		StringBuffer phoneBuffer = new StringBuffer(phone);
		// remove leading spaces
		while (phoneBuffer.charAt(0) == ' ') {
			phoneBuffer.deleteCharAt(0);
		}

		// Positions count characters, not digits, and every check uses the length after earlier
		// inserts. For that reason the limits 8 and 12 include the inserted characters, and input
		// already holding punctuation splits at other places.
		if (phoneBuffer.length() > 4) {
			// this will insert a delimiter before the last 4 digits
			phoneBuffer.insert(phoneBuffer.length() - 4, delimiter);
		}

		// area code format
		if (areaCodeFormat) {

			// insert the ')' before the local area digits
			if (phoneBuffer.length() > 8) {
				// E.g. "1234567890" becomes "123456-7890", then "123)456-7890", then
				// "(123)456-7890". With an eleventh leading digit "1" the result is
				// "1(123)456-7890".
				phoneBuffer.insert(phoneBuffer.length() - 8, ')');
			}

			// insert the '(' then, only where the ')' went in
			if (phoneBuffer.length() > 12) {
				// if there's a leading prefix, put the '(' after it
				phoneBuffer.insert(phoneBuffer.length() - 12, '(');
			} else if (phoneBuffer.length() > 8) {
				phoneBuffer.insert(0, '(');
			}

		} else {

			// E.g. "1234567890" becomes "123456-7890", then "123-456-7890". At 12 characters it
			// gets no prefix delimiter.
			if (phoneBuffer.length() > 8) {
				// insert the dash before the local area digits
				phoneBuffer.insert(phoneBuffer.length() - 8, delimiter);
			}

			// separate a leading prefix from the area code
			if (phoneBuffer.length() > 12) {
				phoneBuffer.insert(phoneBuffer.length() - 12, delimiter);
			}
		}
		log.debug("formatPhone(): returning: [" + phoneBuffer.toString() + "]");
		return phoneBuffer.toString();
	}
}
