package us.co.talsarex.common.spatial;

/**
 * Represents a point on the earth.  The latitude and longitude values are <b>String</b> values so as to handle degrees, minutes, seconds format.
 * Users are expected to provide their own implementation of a GeographicPoint.
 * <p/>
 * Valid formats for latitude &amp; longitude are as follows:
 * <p/>
 * Latitude:
 * <p><b>DD:MM:SS N(North) or S(South) or a positive or negative BigDecimal, XXXXXX.X N or S - XX.xxxN</b></p>
 * Longitude:
 * <p><b>DDD:MM:SS W(West) or E(East) or a positive or negative BigDecimal, XXXXXX.X W or E or LL.wwT</b></p>
 * Invalid formats will raise an <b>IllegalArgumentException</b> when attempts are made to calculate distances.
 */

public interface GeographicPoint {
    /**
     * Returns the latitude of the <b>GeographicPoint</b>as a string.  This is assumed to be the decimal degree or
     * degree, minute, seconds (DDD:MM:SS) format. Implementers need to provide a value for this.  Valid formats include a BigDecimal or
     * a shortened DDDMMSSD or DD:MM:SSD format.  'D' signifies the direction (North N, South S, West W, East E)
     *
     * @return - latitude as a string
     */
    String getLatitude();

    /**
     * Returns the longitude of the <b>GeographicPoint</b>as a string.  This is assumed to be the decimal degree or
     * degree, minute, seconds (DDD:MM:SS) format.
     *
     * @return - longitude as a string
     */
    String getLongitude();
}
