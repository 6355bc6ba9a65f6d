/*
 * Writes AudioUtil's digit audio markup for a whole-number attribute. The text is parsed into a
 * Long first, and parse or write errors are logged and rethrown as JspTagException.
 */
package us.co.talsarex.common.presentationlogic.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.ivr.AudioUtil;

public class IVRAudioDigitsTag extends TagSupport {

	private static Log log = LogFactory.getLog(IVRAudioDigitsTag.class);

	/**
	 * Must be whole-number text within long range; the empty default fails parsing.
	 */
	private String number = "";

	private String domain = "enterprise";

	public void setNumber(String number) {
		this.number = number;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public int doEndTag() throws JspTagException {
		try {
			// A leading minus sign is accepted, but decimals or values beyond long range raise
			// NumberFormatException.
			Long localLong = new Long(number);
			pageContext.getOut().write(AudioUtil.getAudioDigits(localLong, domain));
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
}
