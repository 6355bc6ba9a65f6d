package us.co.talsarex.common.presentationlogic.functions;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.util.ApplicationProperties;

/**
 * This EL function returns the ArcgisServices Url to use.
 *
 */
public class ArcgisServicesUrl
{
    private static Log log = LogFactory.getLog(ArcgisServicesUrl.class);

    /**
     * Will return the ArcgisServices url to use.
     *
     * @return the ArcgisServices Url
     */
    public static String getArcgisServicesUrl()
    {
        if (log.isDebugEnabled())
        {
            log.debug("getArcgisServicesUrl(): Entry.");
        }

        // No default is applied; whatever ApplicationProperties returns for this key goes straight
        // to the page.
        return ApplicationProperties.getProperty("enterprise.urls.arcgisServices");
    }

}
