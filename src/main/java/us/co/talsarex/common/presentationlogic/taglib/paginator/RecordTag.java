/*
 * Prints one attribute of a Record as trimmed, HTML-filtered text; the record and the attribute
 * name are set as tag attributes. doStartTag reads the value with Record.getAttribute and turns it
 * into a string. It writes the result through Struts ResponseUtils.filter, which replaces
 * HTML-special characters with entities. The tag has no body.
 */
package us.co.talsarex.common.presentationlogic.taglib.paginator;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.ResponseUtils;

import us.co.talsarex.common.util.paginator.Record;

public class RecordTag extends TagSupport
{
	private static Log   log                     = LogFactory.getLog(RecordTag.class);
	private Record    record                     = null;
	/**
	 * Defaults to the empty string when the page sets no attribute name.
	 */
	private String      attribute                = "";

	/**
	 * getRecord
	 * 
	 * @return Record
	 */
	public Record getRecord()
	{
		log.debug("getRecord():entry.");
		return record;
	}

	/**
	 * getAttribute
	 * 
	 * @return String
	 */
	public String getAttribute()
	{
		log.debug("getAttribute():entry.");
		return attribute;
	}

	/**
	 * setRecord
	 * 
	 * @param record
	 */
	public void setRecord(Record record)
	{
		log.debug("setRecord(record):entry.");
    this.record = record;
	}

	/**
	 * setAttribute
	 * 
	 * @param attribute
	 */
	public void setAttribute(String attribute)
	{
		log.debug("setAttribute():entry.");
    this.attribute = attribute;
	}

	/**
	 * doStartTag
	 * 
	 * @return int
	 * @throws JspException
	 */
  public int doStartTag() throws JspException
  {
  	log.debug("doStartTag():entry.");
    try
    {
      JspWriter out = pageContext.getOut();
      Object value = record.getAttribute(attribute);
      // A null value prints as nothing.
      String strValue = "";
      
      if (value != null)
      {
      	if (value instanceof String)
      	{
      		strValue = (String)value;
      		// A String reading "null" in any letter case also prints as nothing, so e.g. "NULL"
      		// stored as text is hidden.
      		if (strValue.equalsIgnoreCase("null")) strValue = "";
        }
        else
        {
          // Values that are not Strings are printed through their toString form, with no check for
          // the text "null".
          strValue = value.toString();
        }
      }
      
      // Trimming happens before filtering, so surrounding whitespace is dropped; e.g. "  a<b "
      // prints "a&lt;b".
      out.print(ResponseUtils.filter(strValue.trim()));
    }
    catch (IOException ioe)
    {
    	String msg = "Unexpected IOException in taglib: "+ioe;
    	
    	log.error(msg);
      throw new JspException(msg);
    }

		log.debug("doStartTag():exit.");	
    return SKIP_BODY;
	}
}
