/*
 * Writes a currency amount to the page. In doEndTag, the number attribute is parsed as a
 * BigDecimal, and the string that AudioUtil.getAudioCurrency returns for it and the domain is
 * written to the output. The page then continues. The domain is "enterprise" unless set.
 */
package us.co.talsarex.common.presentationlogic.taglib;

import java.io.IOException;
import java.math.BigDecimal;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.ivr.AudioUtil;

public class IVRAudioCurrencyTag extends TagSupport {
	private static Log log = LogFactory.getLog(IVRAudioCurrencyTag.class);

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
			// A non-numeric number, including the default "", throws NumberFormatException. This
			// is logged and rethrown as JspTagException, and a write IOException is handled the
			// same way.
			BigDecimal bigDecimal = new BigDecimal(number);

			pageContext.getOut().write(AudioUtil.getAudioCurrency(bigDecimal, domain));

			return EVAL_PAGE;
		} catch (NumberFormatException nfe) {
			String msg = "Unexpected NumberFormatException in taglib: " + nfe;
			log.error(msg);
			throw new JspTagException(msg);
		} catch (IOException e) {
			String msg = "Unexpected IOException in taglib: " + e;
			log.error(msg);
			throw new JspTagException(msg);
		}
	}
}
