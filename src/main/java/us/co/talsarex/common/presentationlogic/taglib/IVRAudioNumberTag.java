/*
 * Writes AudioUtil's spoken-number markup for a numeric attribute. The value is parsed into a
 * BigDecimal, so fractional and very large values are kept. Bad text or write errors are logged
 * and rethrown as JspTagException.
 */
package us.co.talsarex.common.presentationlogic.taglib;

import java.io.IOException;
import java.math.BigDecimal;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.ivr.AudioUtil;

public class IVRAudioNumberTag extends TagSupport {

	private static Log log = LogFactory.getLog(IVRAudioNumberTag.class);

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
			// BigDecimal accepts forms such as "12.50" or "1E3", while the empty default or any
			// non-numeric text throws NumberFormatException.
			BigDecimal bigDecimal = new BigDecimal(number);
			pageContext.getOut().write(AudioUtil.getAudioNumber(bigDecimal, domain));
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
