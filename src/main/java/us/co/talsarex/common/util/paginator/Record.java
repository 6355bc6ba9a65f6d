package us.co.talsarex.common.util.paginator;

/**
 * Defines a consistent way for 'Records' from any type of data source to be
 * encapsulated and operated against.
 * 
 */
public interface Record {

    /**
     * For unknown keys, MapRecord and BeanRecord return null, while DataObjectRecord throws.
     */
    public Object getAttribute(String key);

}
