/*
 * Resolves an ApplicationResourceID to a resource object by asking a list of pluggable managers.
 * Each manager is an AbstractApplicationResources subclass named in the "applicationResources"
 * configuration properties. The first call to getResource triggers init, which builds every
 * configured manager by reflection, in configuration order, and only then publishes the list and
 * an empty ID cache. getResource tries the managers in that order and remembers which one answered
 * each ID, so later lookups for that ID go straight to it. All state is static and shared by every
 * caller.
 */
package us.co.talsarex.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * ApplicationResources
 * <p>
 *
 */
public class ApplicationResources {

   private static Log log = LogFactory.getLog(ApplicationResources.class);


   /**
    * Managers in configuration order, which is also the order getResource tries them. Null until
    * init() has read them all, so null means "not yet initialized".
    */
   private static volatile List resourceManagers = null;
   // Maps a resource ID to the manager that last resolved it
   private static Map resourceIDCache = null;

   /**
    * Returns the resource, or null when no manager resolves the ID. For managers A then B where
    * only B knows an ID, the first call gets null from A and a value from B, then caches ID to B;
    * every later call asks only B. A cached manager is not checked against the others, so if it
    * later returns null for that ID, null is returned. Configuration failures during the first
    * call come out as ApplicationResourcesException.
    */
   public static Object getResource(ApplicationResourceID resourceID) throws ApplicationResourcesException {

      Object resource = null;

      if (log.isDebugEnabled()) {
         log.debug("getResource(ApplicationResourceID["+resourceID+"]): Entry.");
      }

      if (resourceID == null) {
         String msg = "getResource(ApplicationResourceID["+resourceID+"]): "+
            "ResourceID parameter cannot be null.";
         log.error(msg);
         throw new IllegalArgumentException(msg);
      }

      // This check is not synchronized; init() checks again under its lock. Because
      // resourceIDCache is assigned before the volatile write to resourceManagers, a thread that
      // sees a non-null list also sees the cache.
      if (resourceManagers == null) {
         init();
      }

      Object resourceIDCacheFactory = resourceIDCache.get(resourceID);

      if (resourceIDCacheFactory != null) {
         return ((AbstractApplicationResources)resourceIDCacheFactory).getResource(resourceID);
      }
      else {
         Iterator iterator = resourceManagers.iterator();

         AbstractApplicationResources manager = null;
         while (iterator.hasNext()) {
            manager = (AbstractApplicationResources)iterator.next();
            resource = manager.getResource(resourceID);
            if (resource != null) {
               resourceIDCache.put(resourceID, manager);
               return resource;
            }
         }
         if (log.isDebugEnabled()) {
            String msg = "getResource(ApplicationResourceID["+resourceID+"]): "+
               "Resource is not defined.";
            log.debug(msg);
         }
      }
      return null;
   }

   private static synchronized void init() {
      log.debug("init(): Entry.");

      if ( resourceManagers != null) {
         return;
      }
      List managers = new ArrayList();

      try {
         Collection properties = ApplicationProperties.getProperties().getProperties(
            "applicationResources");

         XProperties property = null;
         Iterator iterator = properties.iterator();

         String name = null;
         String managerClass = null;
         AbstractApplicationResources manager = null;

         while (iterator.hasNext()) {
            property = (XProperties)iterator.next();
            name = property.getPropertyValue("name");
            managerClass = property.getPropertyValue("class");

            // Each configured class needs an accessible no-argument constructor and must extend
            // AbstractApplicationResources. Each checked reflection failure caught below is logged
            // and rethrown as ApplicationResourcesException, with the cause attached.
            manager = (AbstractApplicationResources)Class.forName(managerClass).newInstance();

            managers.add(manager);

         }
         // Published only once complete, so a failed init() is tried again by the next call.
         resourceIDCache = Collections.synchronizedMap(new HashMap());
         resourceManagers = managers;
      }
      catch (ApplicationPropertiesException ex) {
         String msg = "init(): ApplicationPropertiesException thrown during ApplicationResources " +
            "initialization. message["+ex.getMessage()+"].";
         log.error(msg, ex);
         throw new ApplicationResourcesException("ApplicationResources: "+msg, ex);
      }
      catch (ClassNotFoundException ex) {
         String msg = "init(): ClassNotFoundException thrown during ApplicationResources " +
         "initialization. message["+ex.getMessage()+"].";
         log.error(msg, ex);
         throw new ApplicationResourcesException("ApplicationResources: "+msg, ex);
      }
      catch (InstantiationException ex) {
         String msg = "init(): InstantiationException thrown during ApplicationResources " +
         "initialization. message["+ex.getMessage()+"].";
         log.error(msg, ex);
         throw new ApplicationResourcesException("ApplicationResources: "+msg, ex);
      }
      catch (IllegalAccessException ex) {
         String msg = "init(): IllegalAccessException thrown during ApplicationResources " +
         "initialization. message["+ex.getMessage()+"].";
         log.error(msg, ex);
         throw new ApplicationResourcesException("ApplicationResources: "+msg, ex);
      }
   }

}
