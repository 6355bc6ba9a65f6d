/*
 * Writes the text attribute after passing it through IVRStringUtil.removeSpaces, turning write
 * failures into JspTagException.
 */
package us.co.talsarex.common.presentationlogic.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.ivr.IVRStringUtil;

public class IVRRemoveSpacesTag extends TagSupport {

	private static Log log = LogFactory.getLog(IVRRemoveSpacesTag.class);

	/**
	 * Empty by default, so an unset attribute still gives removeSpaces a non-null input.
	 */
	private String text = "";

	public void setText(String value) {
		text = value;
	}

	public int doEndTag() throws JspTagException {
		try {
			pageContext.getOut().write(IVRStringUtil.removeSpaces(text));
		} catch (IOException e) {
			String msg = "Unexpected IOException in taglib: " + e;
			log.error(msg);
			throw new JspTagException(msg);
		}
		return EVAL_PAGE;
	}

}
