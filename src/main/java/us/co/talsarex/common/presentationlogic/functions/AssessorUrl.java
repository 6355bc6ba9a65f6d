package us.co.talsarex.common.presentationlogic.functions;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.util.ApplicationProperties;

/**
 * This EL function returns the Assessor Url to use.
 *
 */
public class AssessorUrl
{
    private static Log log = LogFactory.getLog(AssessorUrl.class);

    /**
     * Will return the assessor url to use.
     *
     * @return the Assessor Url
     */
    public static String getAssessorUrl()
    {
        if (log.isDebugEnabled())
        {
            log.debug("getAssessorUrl(): Entry.");
        }

        // ParcelSearchLink reads the same key, so renaming it here alone would leave parcel links
        // on the old base.
        return ApplicationProperties.getProperty("enterprise.urls.assessor");
    }

}
