package us.co.talsarex.common.presentationlogic.functions;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.util.ApplicationProperties;

/**
 * This EL function returns the staticContentURL.
 *
 */
public class StaticContentUrl
{
    private static Log log = LogFactory.getLog(StaticContentUrl.class);

    /**
     * Will return the staticContentURL property, falling back to enterprise.staticContentURL.
     *
     * @return the staticContentURL, or an empty String if none is defined
     */
    public static String getStaticContentUrl()
    {
        log.debug("getStaticContentUrl(): Entry");

        String url = null;

        try{
            //Get the appropriate property
            url = ApplicationProperties.getProperty("staticContentURL");

            // The application's own staticContentURL wins; enterprise.staticContentURL is read
            // only when that is null. An empty string is not null and does not trigger the
            // fallback.
            if(url == null)
            {
                url = ApplicationProperties.getProperty("enterprise.staticContentURL");
            }
        }
        catch(Exception ex){
            // Any exception from either lookup is logged, and the method still returns "" instead
            // of failing the page.
            String msg = "getStaticContentUrl(): Exception["+ex.getClass().getName()+"] thrown.";
            log.error(msg, ex);

        }

        return url==null?"":url;
    }
}
