/*
 * A runtime exception that can hold a wrapped Exception in its own field, which
 * getCausedByException returns.
 */
package us.co.talsarex.common.dataobject;

/**
 * An Exception thrown during the accessing of an attribute.
 */
public class AttributeAccessException extends RuntimeException {
    
    private Exception ex;
    
    public AttributeAccessException() {
        
        super();
    }
    
    public AttributeAccessException(String msg) {
        
        super(msg);
    }
    
    /**
     * Sets no message and no Throwable cause, so getMessage and getCause return null for an
     * exception built this way.
     */
    public AttributeAccessException(Exception ex) {
        
        this.ex = ex;
    }
    
    public AttributeAccessException(String msg, Exception ex) {

        super(msg);
        this.ex = ex;
    }
    
    public Exception getCausedByException() {
        
        return ex;
    }
}
