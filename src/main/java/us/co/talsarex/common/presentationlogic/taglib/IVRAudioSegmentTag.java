/*
 * Writes the markup AudioUtil.getVoiceSegment builds for a segment id. The id comes from the id
 * attribute when set, or else from a request or session attribute named by name. Write failures
 * are logged and rethrown as JspTagException.
 */
package us.co.talsarex.common.presentationlogic.taglib;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.ivr.AudioUtil;

public class IVRAudioSegmentTag extends TagSupport {

	private static Log log = LogFactory.getLog(IVRAudioSegmentTag.class);

	private String id = null;
	private String name = "";
	/**
	 * Only "request" and "session" are recognised; anything else leaves the looked-up id null.
	 */
	private String scope = "request";
	private String domain = "enterprise";

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public int doEndTag() throws JspTagException {
		try {
			// The looked-up value stays local, so a reused handler looks it up again each time.
			String segmentId = id;
			if (segmentId == null) {
				ServletRequest request = pageContext.getRequest();
				HttpSession session = pageContext.getSession();
				if (scope.equals("request")) {
					// The attribute must be a String or absent; any other type throws
					// ClassCastException, which this method does not catch.
					segmentId = (String) request.getAttribute(name);
				} else if (scope.equals("session")) {
					segmentId = (String) session.getAttribute(name);
				}
			}
			String voiceSegment = AudioUtil.getVoiceSegment(segmentId, domain);
			pageContext.getOut().write(voiceSegment);
		} catch (IOException e) {
			String msg = "Unexpected IOException in taglib: " + e;
			log.error(msg);
			throw new JspTagException(msg);
		}
		return EVAL_PAGE;
	}
}
