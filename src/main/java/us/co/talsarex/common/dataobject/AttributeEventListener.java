/*
 * Callback contract through which an implementor receives an AttributeEvent via handleEvent.
 */
package us.co.talsarex.common.dataobject;

public interface AttributeEventListener
{
	public void handleEvent(AttributeEvent event);
}
