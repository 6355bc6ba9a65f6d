/*
 * Declares a factory that builds an Attribute from a given name.
 */
package us.co.talsarex.common.dataobject;

public interface AbstractAttributeFactory {
  public Attribute createAttribute(String name);
}
