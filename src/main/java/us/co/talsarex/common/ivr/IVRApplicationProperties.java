package us.co.talsarex.common.ivr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.util.ApplicationProperties;
import us.co.talsarex.common.util.ApplicationResourcesException;
import us.co.talsarex.common.util.XProperties;

/**
 * This class gets audio properties based on the application. This works
 * similarly to the ApplicationProperties class. HashMap structures have been
 * placed in memory to keep from having to go out to the property file to refresh
 * each time a value is needed. Each application's segments are loaded into the
 * HashMap cache the first time they are requested.
 */
public class IVRApplicationProperties {

    private static Log log = LogFactory.getLog(IVRApplicationProperties.class);

    /**
     * Keyed as application, ".ivr.", mapID, e.g. "enterprise.ivr.point". It stays null until the
     * first lookup or buildMap call.
     */
    private static HashMap audioSegments;

    /**
     * Lists applications already read, including ones whose read failed, so a failed load is not
     * retried by the lookup.
     */
    private static ArrayList loadedApplications;

    /**
     * Gets an audio property from the enterprise audio segments that
     * corresponds to the passed in key.
     * 
     * @param key -
     *            The mapID value in the properties file that corresponds to the
     *            property value.
     * @return AudioSegmentDO - The AudioSegmentDO object associated with the
     *         passed in key.
     * @throws ApplicationResourcesException
     */
    public static AudioSegmentDO getAudioProperty(String key)
            throws ApplicationResourcesException {
        return getAudioProperty(key, null);
    }

    /**
     * Gets the correct property value from audioSegments and returns it as an
     * AudioSegmentDO object based on the passed in key and application name.
     * The lookup logic is set up in the following order:
     * 
     * 1. Try to look up the key passed in via applicationName. 2. If value is
     * not found in step number one then the enterprise is called. 3. If the
     * enterprise node does not have it set then it is not configured correctly
     * and an exception is thrown stating that it can not be found.
     * 
     * @param key -
     *            The mapID value in the properties file that corresponds to the
     *            property value.
     * @param applicationName -
     *            The application name that is specified in the properties file.
     * @return AudioSegmentDO - The AudioSegmentDO object associated with the
     *         passed in key.
     * @throws ApplicationResourcesException
     */
    public static synchronized AudioSegmentDO getAudioProperty(String key,
            String applicationName) throws ApplicationResourcesException {
        if (log.isDebugEnabled()) {
            log.debug("getAudioProperty(key[" + key + "], applicationName["
                    + applicationName + "]): Entry.");
        }

        AudioSegmentDO segmentDO = null;

        // A null application means the shared enterprise set.
        if (applicationName == null) {
            applicationName = "enterprise";
        }
        String fullKey = applicationName + ".ivr." + key;
        // Enterprise is always loaded first, so the fallback below has entries to search.
        if (audioSegments == null) {
            buildMap("enterprise");
        }

        // The lookup reads each application from the properties only once.
        if (!loadedApplications.contains(applicationName)) {
            buildMap(applicationName);
        }

        // An application entry overrides the enterprise entry with the same mapID.
        if (audioSegments.containsKey(fullKey)) {
            segmentDO = (AudioSegmentDO) audioSegments.get(fullKey);
        } else {
            String tempKey = "enterprise" + ".ivr." + key;
            if (audioSegments.containsKey(tempKey)) {
                segmentDO = (AudioSegmentDO) audioSegments.get(tempKey);
            } else {
                String msg = "Unable to find audio segment for mapID : "
                        + fullKey;
                log.error(msg);
                // Reached only when neither the application nor enterprise defines the key.
                throw new ApplicationResourcesException(msg);
            }
        }
        return segmentDO;
    }

    /**
     * Creates the statically assigned maps in the class if needed and then
     * loads the values in the xproperties value map for the given application
     * into the HashMap.
     */
    public static synchronized void buildMap(String applicationName) {
        log.debug("buildMap() : Entry.");

        if (audioSegments == null) {
            audioSegments = new HashMap();
        }

        if (loadedApplications == null) {
            loadedApplications = new ArrayList();
        }

        try {
            XProperties xprops = ApplicationProperties.getProperties();
            String keyname = "";

            // Enterprise entries come from "enterprise.ivr.mapID" and every other application's
            // from "ivr.mapID". Each is stored under its own application prefix.
            if ("enterprise".equals(applicationName)) {
                keyname = "enterprise.ivr.mapID";
            } else {
                keyname = "ivr.mapID";
            }

            if (xprops.getProperties(keyname) != null) {
                Iterator enterprisePropsIt = xprops.getProperties(keyname)
                        .iterator();
                while (enterprisePropsIt.hasNext()) {
                    XProperties mapIDProperty = (XProperties) enterprisePropsIt
                            .next();
                    AudioSegmentDO audioSegment = new AudioSegmentDO(
                            mapIDProperty);
                    // Each entry's "key" property is its mapID. A repeated key replaces the
                    // earlier segment.
                    String mapKey = mapIDProperty.getProperty("key").getValue();
                    audioSegments.put(applicationName + ".ivr." + mapKey,
                            audioSegment);
                }
            }
        } catch (Exception ex) {
            // Errors are logged, not thrown. Entries put before the failure stay, and the
            // application is still marked loaded below.
            log
                    .error("buildMap(): Unexpected exception thrown.",
                            ex);
        }

        loadedApplications.add(applicationName);

        log.debug("buildMap() : Exit.");
    }

    /**
     * Returns a clone of the audioSegments HashMap so that the static value
     * within the class is not accidentally changed.
     * 
     * @return HashMap - The audioSegments.clone() of the static value held
     *         within the class.
     */
    public static synchronized HashMap getAudioSegments() {
        // Shallow copy: the map is new, but the segment objects are shared. It throws
        // NullPointerException if no map has been built yet.
        return (HashMap) audioSegments.clone();
    }

}
