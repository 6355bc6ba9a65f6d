/*
 * Unchecked exception for failures to create an Attribute; an optional causing Exception is kept
 * in its own field and returned by getCausedByException.
 */
package us.co.talsarex.common.dataobject;

public class AttributeInstantiationException extends RuntimeException
{
	private Exception ex;

	public AttributeInstantiationException()
	{
		super();
	}

	public AttributeInstantiationException(String msg)
	{
		super(msg);
	}

	public AttributeInstantiationException(Exception ex)
	{
		super();
		this.ex = ex;
	}

	public AttributeInstantiationException(String msg, Exception ex)
	{
		super(msg);
		this.ex = ex;
	}

	public Exception getCausedByException()
	{
		return ex;
	}
}
