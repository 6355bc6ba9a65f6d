/*
 * Models an ellipsoid by its two semi-axes and computes geodesic distances on it with the
 * iterative Vincenty inverse method. Each distance call wraps both points in ElipsPoint objects,
 * which turn their latitude and longitude strings into radians. It then refines lambda until it
 * settles and applies the series terms to get the length. The ellipsoid can also hold a center
 * point and a growing list of points of interest. calculateDistancesToPointsOfInterest needs the
 * center set first and runs the same distance method for each listed point.
 */
package us.co.talsarex.common.spatial;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Elipsoid  {
    /**
     * Its unit becomes the unit of every returned distance, since the final length is bAxis times
     * dimensionless factors.
     */
    private BigDecimal aAxis = null;
    private BigDecimal bAxis = null;
    /**
     * For WGS84 axes: (6378137 - 6356752.3142) / 6378137 ≈ 0.0033528107.
     */
    private BigDecimal flattening = null;
    private GeographicPoint center = null;
    /**
     * Stays null until the first add, so the getter returns null rather than an empty list before
     * then.
     */
    private List<GeographicPoint> pointsOfInterest = null;

    /**
     * Protected, so callers outside the package go through ElipsoidFactory; a zero aAxis makes the
     * divide below throw ArithmeticException.
     */
    protected Elipsoid (BigDecimal aAxis, BigDecimal bAxis) {
        this.aAxis = aAxis;
        this.bAxis = bAxis;
        // The quotient keeps 34 significant digits, whatever the scale of the axes given.
        flattening = this.aAxis.subtract(this.bAxis).divide(this.aAxis, MathContext.DECIMAL128);
    }

    public Distance getDistanceBetweenPoints (GeographicPoint pointA, GeographicPoint pointB) {
        ElipsPoint p1 = new ElipsPoint(pointA);
        ElipsPoint p2 = new ElipsPoint(pointB);

        // f is 1 - flattening, the axis ratio b/a, which reduces the geodetic latitudes to the
        // reduced latitudes U1 and U2.
        double f = BigDecimal.ONE.subtract(flattening).doubleValue();
        double L = p2.getLongitude() - p1.getLongitude();
        double U1 = Math.atan(f * Math.tan(p1.getLatitude()));
        double U2 = Math.atan(f * Math.tan(p2.getLatitude()));
        double sinU1 = Math.sin(U1);
        double sinU2 = Math.sin(U2);
        double cosU1 = Math.cos(U1);
        double cosU2 = Math.cos(U2);

        double lambda = L;
        // Starting lambdaP at 2π keeps the first convergence test from passing for any ordinary
        // longitude difference, so the body runs.
        double lambdaP = 2* Math.PI;
        // With the pre-decrement the body runs at most 39 times; if lambda settles on the last
        // pass, the short-circuit stops the test before iterations reaches 0.
        int iterations = 40;
        double sinLambda = 0d;
        double cosLambda = 0d;
        double sinSigma = 0d;
        double cosSigma = 0d;
        double sigma = 0d;
        double sinAlpha = 0d;
        double cosSqAlpha = 0d;
        double cos2SigmaM = 0d;
        double C = 0d;
        double uSq = 0d;
        double A = 0d;
        double B = 0d;
        double deltaSigma= 0d;
        double s = 0d;

        while (Math.abs(lambda - lambdaP) > 1e-12 && --iterations>0) {
            sinLambda = Math.sin(lambda);
            cosLambda = Math.cos(lambda);
            sinSigma = Math.sqrt((cosU2*sinLambda) * (cosU2*sinLambda) + (cosU1*sinU2-sinU1*cosU2*cosLambda) * (cosU1*sinU2-sinU1*cosU2*cosLambda));

            if (sinSigma == 0d) return new Distance(BigDecimal.ZERO ); // co-incident points
            cosSigma = sinU1*sinU2 + cosU1*cosU2*cosLambda;
            sigma = Math.atan2(sinSigma, cosSigma);
            sinAlpha = cosU1 * cosU2 * sinLambda / sinSigma;
            cosSqAlpha = 1d - sinAlpha*sinAlpha;
            cos2SigmaM = cosSigma - 2*sinU1*sinU2/cosSqAlpha;

            if (Double.isNaN(cos2SigmaM)) cos2SigmaM = 0d;  // equatorial line: cosSqAlpha=0
            C = (flattening.doubleValue()/16)*cosSqAlpha*(4+flattening.doubleValue()*(4-3*cosSqAlpha));
            lambdaP = lambda;
            // lambda is rebuilt from L and the current sigma terms; the loop stops once two
            // successive values differ by 1e-12 radians or less.
            lambda = L + (1-C) * flattening.doubleValue() * sinAlpha * (sigma + C * sinSigma * (cos2SigmaM+C * cosSigma * (-1+2* cos2SigmaM *cos2SigmaM )));
        }


        // Callers get null rather than an exception here, and calculateDistancesToPointsOfInterest
        // stores that null as the point's value.
        if (iterations<1) return null;  // formula failed to converge
        // cosSqAlpha times the second eccentricity squared; along a meridian cosSqAlpha is 1, so
        // on WGS84 axes uSq ≈ 0.0067395.
        uSq = cosSqAlpha * (Math.pow(aAxis.doubleValue(), 2d)- Math.pow(bAxis.doubleValue(), 2d)) / Math.pow(bAxis.doubleValue(),2d);
        A = 1 + uSq/16384*(4096+uSq*(-768+uSq*(320-175*uSq)));
        B = uSq/1024 * (256+uSq*(-128 + uSq*(74-47 * uSq)));
        deltaSigma = B * sinSigma*(cos2SigmaM+B/4* (cosSigma*(-1 + 2* cos2SigmaM *cos2SigmaM) - B/6* cos2SigmaM *(-3+4* sinSigma*sinSigma) * (-3+4* cos2SigmaM *cos2SigmaM)));
        s = bAxis.doubleValue()*A*(sigma- deltaSigma);
        // Keeps four decimal places of the axis unit, e.g. 1234.56786 becomes 1234.5679.
        return new Distance(new BigDecimal(s).setScale(4, BigDecimal.ROUND_HALF_DOWN));
    }

    public void setGeographicCenterPoint(GeographicPoint point) {
        center = point;
    }

    public GeographicPoint getGeographicCenterPoint() {
        return center;
    }

    public void addGeographicPointOfInterest(GeographicPoint point) {
        // Duplicates are kept and insertion order is preserved.
        if (pointsOfInterest ==null) pointsOfInterest = new ArrayList<GeographicPoint>();
        pointsOfInterest.add(point);
    }

    /**
     * Returns the live field, not a copy, so a caller's changes show up in later calculations.
     */
    public List getGeographicPointsOfInterest() {
        return pointsOfInterest;
    }

    public Map<GeographicPoint, Distance> calculateDistancesToPointsOfInterest() {
        if (center == null) throw new IllegalStateException("A Center Point must be specified to calculate distances");
        // Keyed by point, so points equal under equals and hashCode collapse to one entry.
        Map results = new HashMap<GeographicPoint, Distance>();
        if (pointsOfInterest != null) {
            for(GeographicPoint point : pointsOfInterest) {
                results.put(point, getDistanceBetweenPoints(center, point));
            }
        }
        return results;
    }

    /**
     * Converts the wrapped point's strings on every getter call; nothing is cached.
     */
    private class ElipsPoint {
        GeographicPoint myGeoPoint = null;

        private ElipsPoint(GeographicPoint gcp) {
            myGeoPoint = gcp;
        }

        private double getLatitude() {
            return convertToRadians(myGeoPoint.getLatitude());
        }

        private double getLongitude() {
            return convertToRadians(myGeoPoint.getLongitude());
        }

        /**
         * First tries a plain decimal such as "-104.86989", taken as degrees; anything BigDecimal
         * rejects falls through to the letter-suffixed forms.
         */
        private double convertToRadians(String mixedBagToRadian) {
            BigDecimal d = null;
            try {
                d = new BigDecimal(mixedBagToRadian);
                if (Double.NaN != d.doubleValue()) {
                    return Math.toRadians(d.doubleValue());
                }
            } catch (NumberFormatException nfe) {
                // not a plain decimal value, parse as degrees/minutes/seconds below
            }

            String in = mixedBagToRadian.trim();
            // The hemisphere letter must be the last character, in either case.
            String directional = in.substring(in.length() - 1).toUpperCase();

            if (!directional.matches("[NSEW]")) {
                throw new IllegalArgumentException("Invalid lat or long!");
            }
            in = in.substring(0, in.length() - 1);

            // Degrees, minutes and seconds are separated by any character in the class.
            String dms[] = in.split("[s:,\u222b`'\"]");
            int cnt = dms.length;

            // For input "N" alone, split yields one empty string, cnt drops to 0 and the default
            // case throws.
            if (dms[cnt-1].equals("")) {
                cnt--;
            }

            double deg = 0d;
            switch (cnt) {
                case 1 :
                    // The compact form is read by fixed positions with three degree digits, so
                    // "391745N" becomes "0391745", giving 39 + 17/60 + 45/3600 ≈ 39.29583.
                    if (directional.matches("[NS]")) {
                        in = "0"+in;
                    }

                    deg =  Double.parseDouble(in.substring(0, 3))/1.0 + Double.parseDouble(in.substring(3, 5))/60.0 + Double.parseDouble(in.substring(5))/3600.0;
                    break;
                case 2 :
                    // E.g. "39:17N" gives 39.28333.
                    deg =  Double.parseDouble(dms[0])/1.0 + Double.parseDouble(dms[1])/60.0;
                    break;
                case 3 :
                    // E.g. "104:52:11W" gives 104.86972 before the sign step.
                    deg = Double.parseDouble(dms[0])/1.0 + Double.parseDouble(dms[1])/60.0 + Double.parseDouble(dms[2])/3600.0;
                    break;
                default :
                    throw new IllegalArgumentException("Invalid lat or long!");
            }

            // South and west are negative, so the example above ends as -104.86972 degrees.
            if (directional.matches("[WS]")) {
                deg = new BigDecimal(deg).negate().doubleValue();
            }
            return Math.toRadians(deg);
        }
    }
}
