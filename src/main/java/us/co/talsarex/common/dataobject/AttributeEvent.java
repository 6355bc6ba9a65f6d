/*
 * Wraps one non-null Attribute so it can be handed to event listeners. The constructor rejects
 * null, the getter returns the same reference, and toString reports only the attribute's name.
 */
package us.co.talsarex.common.dataobject;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AttributeEvent implements Serializable
{
	private static Log log = LogFactory.getLog(AttributeEvent.class);

	private Attribute attribute;

	public AttributeEvent(Attribute attribute)
	{
		log.debug("AttributeEvent(Attribute): Entry.");

		// Rejecting null here is what lets toString call attribute.getName() without its own
		// check.
		if (attribute == null)
		{
			String msg = "AttributeEvent(Attribute): Attribute parameter cannot be null.";
			log.error(msg);
			throw new IllegalArgumentException("AttributeEvent: " + msg);
		}

		this.attribute = attribute;
	}

	public Attribute getAttribute()
	{
		log.debug("getAttribute(): Entry.");

		return attribute;
	}

	public String toString()
	{
		log.debug("toString(): Entry.");

		StringBuffer string = new StringBuffer();

		string.append("AttributeEvent[");
		string.append("Attribute[name[");
		string.append(attribute.getName());
		string.append("]]]");

		return string.toString();
	}
}
