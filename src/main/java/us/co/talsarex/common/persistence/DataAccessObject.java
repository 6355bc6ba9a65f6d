/*
 * Empty marker type; DataAccessObjectFactory casts every instance it creates to it.
 */
package us.co.talsarex.common.persistence;

public interface DataAccessObject {

}
