/*
 * Prints a bean property, looked up through PresentationUtil.getProperty, as escaped text, and can
 * also store the raw value as a page attribute under id. A blank or "null" value prints
 * defaultValue; any other value is wrapped in prefix and postfix. When cutoff is positive, longer
 * output is cut back to the last whole word and marked with " . . .". Setting hidden suppresses
 * printing but not the stored attribute.
 */
package us.co.talsarex.common.presentationlogic.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.presentationlogic.PresentationUtil;

/**
 * 
 * WriteOutBean tag writes the value stored in a bean's property.
 * 
 */
public class WriteBeanTag extends TagSupport {

	private static Log log = LogFactory.getLog(WriteBeanTag.class);

	private String id = null;

	private String name = null;

	private String property = null;

	private String defaultValue = "";

	private String prefix = "";

	private String postfix = "";

	private boolean hidden = false;

	/**
	 * Zero or negative, like the default -1, turns truncation off.
	 */
	private int cutoff = -1;

	public int getCutoff() {
		return cutoff;
	}

	public void setCutoff(int cutoff) {
		this.cutoff = cutoff;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getPostfix() {
		return postfix;
	}

	public void setPostfix(String postfix) {
		this.postfix = postfix;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

    public int doStartTag()
      throws JspException
    {
        try {
            JspWriter out = pageContext.getOut();
        	Object value = PresentationUtil.getProperty(name, property,pageContext);
        	String valueStr = "";
        	
    		if ( value == null ) {
    			// A missing property becomes the empty string, so neither the id attribute nor the
    			// toString below sees null.
    			value = valueStr;
    		}
        	
            // Stored before the hidden check and before prefix, postfix or cutoff apply, so the
            // attribute keeps the raw value.
            if(id != null) {
               pageContext.setAttribute(id, value); 
            }

            if (!isHidden()) {
    			valueStr = value.toString();

				if (!PresentationUtil.isPresent(valueStr) || "null".equalsIgnoreCase(valueStr) ) {
					// defaultValue is used bare, without prefix or postfix, yet still goes through
					// the cutoff and escaping.
					valueStr = defaultValue;
				} else {
					valueStr = prefix + value + postfix;					
				}

    			// Example: "Hello big world" with cutoff 9 is cut to "Hello big", backed off to
    			// the last space as "Hello", and printed as "Hello . . .". Text with no space in
    			// its first cutoff characters keeps all of them.
    			if ( cutoff > 0 && valueStr.length() > cutoff ) {
    				valueStr = valueStr.substring(0,cutoff);
    				
    				if ( valueStr.indexOf(' ') > -1 ) {
    					valueStr = valueStr.substring(0, valueStr.lastIndexOf(' '));
    				}
    				
    				valueStr = valueStr + " . . .";
    			}
 
    			// Escaping runs last, so entities added here do not count toward cutoff; println
    			// also appends a line separator.
    			out.println(escapeMarkup(valueStr));
    		}
            return SKIP_BODY;
        }
        catch(IOException e)
        {
            log.error("Problem processing tag: " + e);
            throw new JspException("Error processing tag: " + e);
        }
    }

    /**
     * Escapes the five markup-significant characters, e.g. "a<b & 'c'" becomes "a&lt;b &amp;
     * &#39;c&#39;".
     */
    private static String escapeMarkup(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
 
}
