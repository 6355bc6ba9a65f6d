package us.co.talsarex.common.presentationlogic.functions;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.util.ApplicationProperties;

/**
 * This EL function returns the appropriate link used to launch a parcel search.
 *
 */
public class ParcelSearchLink {
    private static Log log = LogFactory.getLog(ParcelSearchLink.class);

    /**
     * Will return the parcel search link for the account number passed in.
     * <br/><br/>
     *
     * Below is the expected EL defined for this method:
     * <pre>
     * &lt;function&gt;
     * &lt;name&gt;getParcelSearchLink&lt;/name&gt;
     * &lt;function-class&gt;us.co.talsarex.common.presentationlogic.functions.ParcelSearchLink&lt;/function-class&gt;
     * &lt;function-signature&gt;java.lang.String getParcelSearchLink(java.lang.String)&lt;/function-signature&gt;
     * &lt;/function&gt;
     * </pre>
     *
     * @param accountNumber
     *
     * @return The link to be used in the HTML
     */
    public static String getParcelSearchLink(String accountNumber) {
        // The account number is appended as given, with no URL encoding, so it must already be
        // valid in a query string. A null account yields "propertyId=null". With base B and
        // account 123 the result is B +
        // "/search/parcelSimpleSearchForm.do?search=Search&propertyId=123".
        if (log.isDebugEnabled()) {
            log.debug("getParcelSearchLink(String[" + accountNumber + "]): Entry.");
        }

        //Link to the assessor's simple parcel search for the given account.
        return ApplicationProperties.getProperty("enterprise.urls.assessor") +
        "/search/parcelSimpleSearchForm.do?search=Search&propertyId=" + accountNumber;

    }

}
