/*
 * Typed iterator over the Attribute values of a map. The package-private constructor checks that
 * every value is an Attribute so next can cast safely, and remove deletes from the backing map.
 */
package us.co.talsarex.common.dataobject;

import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AttributeIterator
{
	private static Log log = LogFactory.getLog(AttributeIterator.class);

	private Iterator iterator;

	private AttributeIterator()
	{
	}

	AttributeIterator(Map map)
	{
		log.debug("AttributeIterator(Map): Entry.");

		if (map == null)
		{
			String msg = "AttributeIterator(Map): The attribute map parameter cannot be null.";
			log.error(msg);
			throw new IllegalArgumentException("AttributeIterator:" + msg);
		}

		// This first iterator is used up by validation, so a fresh one is taken afterwards to
		// start iteration again from the first value.
		this.iterator = map.values().iterator();
		while (iterator.hasNext())
		{
			Object attribute = iterator.next();
			if (!(attribute instanceof Attribute))
			{
				String msg = "AttributeIterator(Map): "
				    + "The attribute map parameter can only contain Attribute elements.";
				log.error(msg);
				throw new IllegalArgumentException("AttributeIterator:" + msg);
			}
		}

		this.iterator = map.values().iterator();
	}

	public boolean hasNext()
	{
		log.debug("hasNext(): Entry.");

		return iterator.hasNext();
	}

	public Attribute next()
	{
		log.debug("next(): Entry.");

		return (Attribute) iterator.next();
	}

	public void remove()
	{
		log.debug("remove(): Entry.");

		iterator.remove();
	}
}
