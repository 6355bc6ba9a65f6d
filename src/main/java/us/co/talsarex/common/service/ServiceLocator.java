package us.co.talsarex.common.service;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.util.ApplicationProperties;
import us.co.talsarex.common.util.XProperties;

/**
 * The ServiceLocator class provides a factory for retrieving Service 
 * references.
 */
public class ServiceLocator {

    /** ServiceLocator abstract logging object */
    private static Log log = LogFactory.getLog(ServiceLocator.class);

    /** The Map of services that are available within the application. */
    private static Map services = new HashMap();

    /** Flag to indicate the services have been loaded. */
    private static boolean servicesLoaded = false;

    /**
     * Retrieves the service for the service name specified.
     *
     * @param   name The service name.
     *
     * @return  The service associated with the service name passed in. null is 
     *          returned if no such service exists.
     */
    public static Service locateService(String name) {
        if(log.isDebugEnabled()) {
            log.debug("locateService(String["+name+"]): Entry.");
        }
        Service service = null;
        // Every access to the map holds its monitor. loadServices takes the same monitor again,
        // which Java allows because the lock is reentrant.
        synchronized (services) {
            // The first call to any public method triggers the one-time load of the configured
            // services.
            service = (Service)loadServices().get(name);
        }
        return(service);
    }

    /**
     * Adds a service to the service map available in this application.
     *
     * @param   service The Service definition.
     *
     * @return  The prior Service for the given service name specified by the 
     * service parameter.
     */
    public static Service addService(Service service) {
        if(log.isDebugEnabled()) {
            log.debug("addService(String["+service+"]): Entry.");
        }
        Service originalService = null;
        synchronized (services) {
            // Loading first means a service added here is never later replaced by a configured one
            // of the same name. An existing entry with that name is overwritten and returned.
            originalService=(Service)loadServices().put(service.getName(),service);
        }
        return(originalService);
    }

    /**
     * Removes a service from the service map available in this application.
     *
     * @param   name The service name.
     *
     * @return  The removed Service for the given service name specified. 
     *          null is returned when no such service exists.
     */
    public static Service removeService(String name) {
        if(log.isDebugEnabled()) {
            log.debug("removeService(String["+name+"]): Entry.");
        }
        Service removedService = null;
        synchronized (services) {
            // Loading first keeps a removed configured service from reappearing when the
            // configuration is read later.
            removedService=(Service)loadServices().remove(name);
        }
        return(removedService);
    }

    /**
     * Loads the service maps.
     *
     * @return The Map of loaded services.
     */
    private static Map loadServices() {
        log.debug("loadServices(): Entry.");
        synchronized (services) {
            // servicesLoaded is set only after all three sources load. If a definition is
            // rejected, the exception leaves it false, so the next call reads the configuration
            // again, and entries put before the failure stay in the map.
            if (!servicesLoaded) {
                XProperties applicationProperties = ApplicationProperties.getProperties();
                // Order matters because later puts replace earlier ones of the same name.
                // Environment definitions override application ones, which override enterprise
                // ones. A missing enterprise or environment section arrives as null and is
                // skipped.
                loadServices(applicationProperties.getProperty("enterprise"));
                loadServices(applicationProperties);
                loadServices(applicationProperties.getProperty("environment"));
                servicesLoaded = true;
            }
        }
        return(services);
    }

    /**
     * Loads the services using the configuration information provided.
     *
     * @param xpropertiesElement The service configuration element.
     *
     * @return The Map of loaded services.
     *
     * @exception ServiceConfigurationException Service configuration resulted 
     *                                          in an error.
     */
    private static Map loadServices(XProperties xpropertiesElement) {
        log.debug("loadServices(XProperties): Entry.");
        // A null section is skipped. Within one section, service elements listed directly load
        // after those under services, so they win on a name clash.
        if (xpropertiesElement != null) {
            loadServices(xpropertiesElement.getProperties("services.service"));
            loadServices(xpropertiesElement.getProperties("service"));
        }
        return services;
    }

    /**
     * Loads the services using the configuration information provided.
     *
     * @param serviceElements A Collection of ApplicationProperties 
     *                        service configuration information.
     *
     * @return The Map of loaded services.
     *
     * @exception ServiceConfigurationException Service configuration resulted 
     *                                          in an error.
     */
    private static Map loadServices(Collection serviceElements) {
        log.debug("loadServices(Collection): Entry.");
        // A null collection is treated as no services.
        if (serviceElements != null) {
            Iterator iterator = serviceElements.iterator();
            while( iterator.hasNext() ){
                loadService((XProperties)iterator.next());
            }
        }
        return services;
    }

    /**
     * Loads a service using the configuration information provided.
     *
     * @param serviceElement The service configuration information.
     *
     * @throws ServiceConfigurationException Service configuration resulted in 
     *                                       an error.
     */
    private static void loadService(XProperties serviceElement) {
        log.debug("loadService(XProperties): Entry.");
        XProperties nameAttrribute = serviceElement.getProperty("name");
        // The name must be given as an attribute. A child element called name is rejected.
        if (nameAttrribute == null || nameAttrribute.isAttribute() == false) {
            String msg=
                "loadService(XProperties): name attribute missing from "
               +"<service> definition.";
            log.error(msg);
            throw new ServiceConfigurationException(msg);
        }
        String name=nameAttrribute.getValue();
        if (name==null || name.trim().length() == 0) {
            String msg=
                "loadService(XProperties): Service name cannot be null or empty.";
            log.error(msg);
            throw new ServiceConfigurationException(msg);
        }
        // The name is trimmed before it becomes the map key, so " a " and "a" define the same
        // service.
        Service service=new Service(name.trim());

        XProperties factoryAttrribute = serviceElement.getProperty("factory");
        // The factory is optional here. A service without one loads, but newServiceFactory on it
        // throws. The factory value is stored untrimmed.
        if (factoryAttrribute != null) {
            if (factoryAttrribute.isAttribute() == false) {
                String msg=
                    "loadService(XProperties): Service["+service.getName()
                   +"] factory requires an attribute specification.";
                log.error(msg);
                throw new ServiceConfigurationException(msg);
            }
            String factory = factoryAttrribute.getValue();
            if (factory == null || factory.trim().length() == 0) {
                String msg=
                    "loadService(XProperties): ServiceService["+service.getName()
                   +"] factory name cannot be null or empty.";
                log.error(msg);
                throw new ServiceConfigurationException(msg);
            }
            service.setFactory(factory);
        }

        service.setProperties(getServiceProperties(serviceElement.getProperties("property")));

        // A later definition of the same name replaces the whole earlier service, properties
        // included, not just the attributes it sets.
        synchronized (services) {
          services.put(service.getName(),service);
        }
    }

    /**
     * Obtains properties for a service using the configuration information 
     * provided.
     *
     * @param propertyElements A Collection of ApplicationProperties service 
     *                         "property" configuration information elements.
     *
     * @return A Map containing the properties associated with the service.
     *
     * @throws ServiceConfigurationException Service configuration resulted in 
     *                                       an error.
     */
    private static Map getServiceProperties(Collection propertyElements) {
        log.debug("getServiceProperties(Collection): Entry.");
        // A new mutable map for each service. It is empty when the collection holds no property
        // elements.
        Map properties = new HashMap();

        Iterator iterator = propertyElements.iterator();
        while( iterator.hasNext() ){
            XProperties propertyElement = (XProperties)iterator.next();

            XProperties nameAttribute = propertyElement.getProperty("name");
            if (nameAttribute == null || nameAttribute.isAttribute() == false) {
                String msg=
                    "getServiceProperties(Collection): name attribute missing from "
                   +"<property> definition.";
                log.error(msg);
                throw new ServiceConfigurationException(msg);
            }
            String name=nameAttribute.getValue();
            if (name==null || name.trim().length() == 0) {
                String msg=
                    "getServiceProperties(Collection): Property name attribute "
                   +"cannot be null or empty.";
                log.error(msg);
                throw new ServiceConfigurationException(msg);
            }
            Object value = null;
            XProperties valueAttribute = propertyElement.getProperty("value");
            // A value attribute takes precedence, and child elements are then not examined.
            if (valueAttribute != null) {
                if (valueAttribute.isAttribute() == false) {
                    String msg=
                        "getServiceProperties(Collection): property["
                       +name+"] value specification must be as an attribute.";
                    log.error(msg);
                    throw new ServiceConfigurationException(msg);
                }
                value = valueAttribute.getValue();
            } else {
                // Otherwise the single child that is not an attribute becomes the value itself, as
                // an XProperties object rather than a string. Attribute children such as name are
                // skipped.
                Iterator propertyChildIterator = propertyElement.getProperties().iterator();
                while( propertyChildIterator.hasNext() ){
                    XProperties propertyValue = (XProperties)propertyChildIterator.next();
                    if (propertyValue.isAttribute() == true) {
                        continue;
                    }
                    if (value != null) {
                        String msg =
                            "getServiceProperties(Collection): Multiple child XProperties "
                           +"value elements is not supported.";
                        log.error(msg);
                        throw new ServiceConfigurationException(msg);
                    }
                    value = propertyValue;
                }
                if (value == null) {
                    String msg =
                        "getServiceProperties(Collection): property value "
                      + "attribute missing or property child XProperties value "
                      + "element omitted.";
                    log.error(msg);
                    throw new ServiceConfigurationException(msg);
                }
            }
            // A repeated property name keeps the last value.
            properties.put(name,value);
        }
        return properties;
    }
}
