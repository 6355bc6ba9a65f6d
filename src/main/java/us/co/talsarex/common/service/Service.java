package us.co.talsarex.common.service;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Service class defines a service available within the application.
 * It consists of a service name as well as an object factory responsible
 * for creating the service instance.
 */
public class Service {

    /** Service abstract logging object */
    private static Log   log = LogFactory.getLog(Service.class);

    /** The name that identifies this service. */
    private String       name;

    /** The factory used to generate instances of this service. */
    private String       factory;

    /** The additional property values associated with this service. */
    private Map          properties;

    /** The factory class object associated within this service. */
    private Class        factoryClass;

    /**
     * Creates a new instance of the Service class and initializes it with the
     * service name specified.
     *
     * @param   name The name that identifies this service.
     *
     * @exception  IllegalArgumentException Thrown when the specified name is 
     *                                      null or empty.
     */
    public Service(String name) {
        // A blank or whitespace-only name is rejected, but a valid name is stored exactly as
        // given, untrimmed. ServiceLocator trims before calling this, so its map keys and this
        // name agree.
        super();
        if(log.isDebugEnabled()) {
            log.debug("Service(String["+name+"]): Entry.");
        }
        if ((name == null) || (name.trim().length() == 0)) {
            String msg = "Service(String["+name+"]): Service name cannot be null or empty.";
            log.error(msg);
            throw new IllegalArgumentException("Service: " + msg);
        }
        this.name = name;
    }

    /**
     * Gets the service name for this service.
     *
     * @return  The service name for this service.
     */
    public String getName() {
        log.debug("getName(): Entry.");
        return(name);
    }

    /**
     * Gets the factory class name for this service.
     *
     * @return  The factory class name for this service.
     */
    public String getFactory() {
        log.debug("getFactory(): Entry.");
        return(factory);
    }

    /**
     * Sets the factory class name for the creation of this service.
     *
     * @param   factory The factory class name for instantiating instances
     *                  of this service.
     */
    public void setFactory(String factory) {
        if(log.isDebugEnabled()) {
            log.debug("setFactory(String["+factory+"]): Entry.");
        }
        this.factory=factory;
        // Clears the cached class so the next newServiceFactory call loads the newly named factory
        // rather than reusing the old one.
        this.factoryClass=null;
    }

    /**
     * Retrieves the service properties for this service.
     *
     * @return A Map containing the properties associated with this service.
     */
    public Map getProperties() {
        log.debug("getProperties(): Entry.");
        // With no properties set, the shared immutable empty map is returned, so callers must not
        // put entries into the result. A later setProperties replaces it.
        if(properties == null) {
          properties = Collections.EMPTY_MAP;
        }
        return(properties);
    }

    /**
     * Sets the service properties for this service.
     *
     * @param   properties A Map containing the properties associated with this 
     *                     service.
     */
    public void setProperties(Map properties) {
        log.debug("setProperties(Map): Entry.");
        this.properties=properties;
    }

    /**
     * Create a new instance of the service factory.
     *
     * @return An object reference to the newly created Service instance.
     *
     * @exception ServiceInstantiationException Service instantiation failure resulted.
     */
    public Object newServiceFactory()
    {
        log.debug("newServiceFactory(): Entry.");
        // Services defined without a factory attribute still load. The failure surfaces only here,
        // when a factory is first requested.
        if (factory == null) {
            String msg = "newServiceFactory(): Service["+name+"] factory class not configured.";
            log.error(msg);
            throw new ServiceInstantiationException(msg);
        }
     
        Object factoryInstance = null;
        try
        {
            // The loaded class is kept until setFactory names another one, so Class.forName runs
            // once per factory name.
            if(factoryClass == null) {
              factoryClass = Class.forName(factory);
            }
            Constructor serviceConstructor = null;
            
            // A constructor taking the Service is preferred so the factory can read this service's
            // name and properties. A missing one is not an error: the public no-argument
            // constructor is used instead.
            try {
              serviceConstructor = factoryClass.getConstructor(new Class[]{Service.class});
            } catch (NoSuchMethodException ex) {
              // The factory does not have a Service constructor.
            }
            
            // Each call builds a new factory instance. Nothing here keeps or reuses the result.
            if(serviceConstructor != null) {
              factoryInstance = serviceConstructor.newInstance(new Object[]{this});
            } else {
              factoryInstance = factoryClass.newInstance();
            }
        }
        catch (ClassNotFoundException ex)
        {
            // Every checked reflection failure is wrapped in the unchecked
            // ServiceInstantiationException with the original exception attached, so callers need
            // no checked catch.
            String msg="newServiceFactory(): Service["+name+"] ClassNotFoundException "
                +"thrown creating service factory.";
            log.error(msg,ex);
            throw new ServiceInstantiationException(msg,ex);
        }
        catch (IllegalAccessException ex)
        {
            String msg="newServiceFactory(): Service["+name+"] IllegalAccessException "
                +"thrown creating service factory.";
            log.error(msg,ex);
            throw new ServiceInstantiationException(msg,ex);
        }
        catch (InstantiationException ex)
        {
            String msg="newServiceFactory(): Service["+name+"] InstantiationException "
                +"thrown creating service factory.";
            log.error(msg,ex);
            throw new ServiceInstantiationException(msg,ex);
        }
        catch (InvocationTargetException ex)
        {
            // Here the factory's own constructor threw, and the exception it threw is held inside
            // ex.
            String msg="newServiceFactory(): Service["+name+"] InvocationTargetException "
                +"thrown creating service factory.";
            log.error(msg,ex);
            throw new ServiceInstantiationException(msg,ex);
        }
        return factoryInstance;
    }

    /**
     * Retrieves a simple String representation of this Service instance.
     */
    @Override
    public String toString() {
        StringBuffer stringBuffer=new StringBuffer();
        stringBuffer.append("Service[");
        stringBuffer.append("name[");
        stringBuffer.append(name);
        stringBuffer.append("],factory[");
        stringBuffer.append(factory);
        stringBuffer.append("],properties[");
        Map.Entry mapEntry = null;
        // Goes through getProperties so a service with no properties prints an empty list instead
        // of failing on null.
        Iterator iterator = getProperties().entrySet().iterator();
        while( iterator.hasNext() ){
            mapEntry = (Map.Entry) iterator.next();
            stringBuffer.append("name[");
            stringBuffer.append(mapEntry.getKey());
            stringBuffer.append("],value[");
            stringBuffer.append(mapEntry.getValue());
            stringBuffer.append("]");
            // The separator goes only between entries, e.g.
            // properties[name[a],value[1],name[b],value[2]].
            if (iterator.hasNext()) {
              stringBuffer.append(",");
            }
        }
        stringBuffer.append("]");
        return(stringBuffer.toString());
    }
}
