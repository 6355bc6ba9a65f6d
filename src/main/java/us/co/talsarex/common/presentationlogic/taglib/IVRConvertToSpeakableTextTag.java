/*
 * Rewrites the text attribute into speakable form via IVRStringUtil. It uses lexicon maps loaded
 * from the application properties named in a comma-separated list. The result is written to the
 * page, and write errors become JspTagException.
 */
package us.co.talsarex.common.presentationlogic.taglib;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.ivr.IVRStringUtil;
import us.co.talsarex.common.util.ApplicationProperties;

public class IVRConvertToSpeakableTextTag extends TagSupport {

	private static Log log = LogFactory.getLog(IVRConvertToSpeakableTextTag.class);

	private String text = "";

	/**
	 * Comma-separated property names, each trimmed before lookup. For example, "lexA, lexB" yields
	 * the values of lexA and lexB, in that order.
	 */
	private String lexiconProperty = null;


	public void setText(String value) {
		text = value;
	}

	public void setLexiconProperty(String lexiconProperty) {
		this.lexiconProperty = lexiconProperty;
	}

	public int doEndTag() throws JspTagException {
		try {
			StringTokenizer tok = new StringTokenizer(lexiconProperty, ",");
			ArrayList<String> lexiconMapList = new ArrayList<String>();
			while (tok.hasMoreTokens()) {
				String propertyName = tok.nextToken().trim();
				// The list follows the order of the names, so the converter receives the maps in
				// the order the page gives them.
				lexiconMapList.add(ApplicationProperties.getProperty(propertyName));
			}
			String speakableText = IVRStringUtil.convertToSpeakableText(text, lexiconMapList);
			pageContext.getOut().write(speakableText);
		} catch (IOException e) {
			String msg = "Unexpected IOException in taglib: " + e;
			log.error(msg);
			throw new JspTagException(msg);
		}
		return EVAL_PAGE;
	}
}
