/*
 * Identifier used to address entities; equals and hashCode are restated here, although every class
 * already inherits them from Object.
 */
package us.co.talsarex.common.persistence;

public interface ObjectID {

    public boolean equals(Object object);
    
    public int hashCode();
}
