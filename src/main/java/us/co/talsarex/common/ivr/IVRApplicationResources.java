package us.co.talsarex.common.ivr;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.util.AbstractApplicationResources;
import us.co.talsarex.common.util.ApplicationResourceID;
import us.co.talsarex.common.util.ApplicationResourcesException;

/**
 * The Interface for retrieving an application resource used within the IVR based
 * on the passed in resource ID. Only AudioResourceID lookups are supported;
 * any other resource ID yields null.
 */
public class IVRApplicationResources implements AbstractApplicationResources {

    private static Log log = LogFactory.getLog(IVRApplicationResources.class);

    public IVRApplicationResources() {
        super();
    }

    /**
     * Sets up the lookup capability of the system with regards with retrieving
     * a populated business object based on the resource ID for the IVR
     * system.
     */
    @Override
    public Object getResource(ApplicationResourceID resourceID)
            throws ApplicationResourcesException {
        // Any other resource ID type yields null instead of an exception.
        if (resourceID instanceof AudioResourceID) {
            AudioResourceID localResource = (AudioResourceID) resourceID;
            String mapID = localResource.getKey();
            String application = localResource.getApplication();
            // A null application falls back to enterprise. A key found in neither throws
            // ApplicationResourcesException rather than returning null.
            AudioSegmentDO segment = IVRApplicationProperties.getAudioProperty(
                    mapID, application);

            return segment;
        } else {
            return null;
        }
    }

}
