/*
 * Writes AudioUtil's digit audio for a number kept as text, optionally with a prompt, and logs
 * entry and exit at debug level. Errors are logged and rethrown as JspTagException.
 */
package us.co.talsarex.common.presentationlogic.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.ivr.AudioUtil;

public class IVRAudioPermitNumberTag extends TagSupport {

	private static Log log = LogFactory.getLog(IVRAudioPermitNumberTag.class);

	private String number = "";

	/**
	 * Null means no prompt; any non-null value, even an empty one, turns the prompt flag on.
	 */
	private String prompt = null;

	private String domain = "enterprise";


	public void setNumber(String number) {
		this.number = number;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public int doEndTag() throws JspTagException {
		log.debug("doEndTag():Entry.");
		try {
			boolean usePrompt = prompt != null;
			// The number is passed as a string without parsing here, so leading zeros in the
			// attribute reach AudioUtil intact.
			String audioDigits = AudioUtil.getAudioDigits(number, domain, usePrompt, prompt);
			pageContext.getOut().write(audioDigits);
		} catch (NumberFormatException nfe) {
			String msg = "Unexpected NumberFormatException in taglib: " + nfe;
			log.error(msg);
			throw new JspTagException(msg);
		} catch (IOException e) {
			String msg = "Unexpected IOException in taglib: " + e;
			log.error(msg);
			throw new JspTagException(msg);
		}
		log.debug("doEndTag():Exit.");
		return EVAL_PAGE;
	}
}
