/*
 * Checks distances from an Elipsoid built by ElipsoidFactory. Coordinate strings in decimal and
 * degree-minute-second forms must give the same points, and the flattening derived from BigDecimal
 * axes must keep its precision. Malformed coordinates must raise IllegalArgumentException, and
 * point-of-interest distances need a center first. The last test checks the unit conversions of
 * Distance.
 */
package us.co.talsarex.common.spatial;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.Test;

import us.co.talsarex.common.spatial.test.sample.GeoPoint;

public class ElipsoidTest {

    /**
     * Parses both coordinate pairs into GeoPoints and returns the distance in kilometres as a
     * double, so callers can compare with a tolerance.
     */
    private double km(Elipsoid earth, String lat1, String long1, String lat2, String long2) {
        return earth.getDistanceBetweenPoints(new GeoPoint(lat1, long1), new GeoPoint(lat2, long2))
            .getDistanceInKilometers().doubleValue();
    }

    @Test
    public void decimalAndDegreeMinuteSecondFormsAgree() {
        Elipsoid earth = ElipsoidFactory.getGRS80Elispoid();
        double decimal = km(earth, "39.76", "-104.9902778", "38.8338889", "-104.8213889");
        assertEquals(103.8, decimal, 0.5);
        // The tolerance of 0.001 km is one metre; 39:45:36N is 39 + 45/60 + 36/3600 = 39.76, and
        // 104:59:25W is -(104 + 59/60 + 25/3600) = -104.9902778, so both forms name the same
        // points.
        assertEquals(decimal, km(earth, "39:45:36N", "104:59:25W", "38:50:02N", "104:49:17W"), 0.001);
        // The packed form has no separators, and its hemisphere letters may be lowercase.
        assertEquals(decimal, km(earth, "394536N", "1045925W", "385002n", "1044917w"), 0.001);
        // Degrees and minutes without seconds: 39:45N is 39.75 and 104:59W is -104.98333, so the
        // distance to the decimal point is zero.
        assertEquals(0d, km(earth, "39:45N", "104:59W", "39.75", "-104.9833333"), 0.001);
    }

    @Test
    public void flatteningKeepsItsPrecisionWhateverTheScaleOfTheAxes() {
        // The axes are given at scale 0 here and at scale 4 in the second ellipsoid; both expected
        // distances are checked in metres to within a centimetre.
        Elipsoid wholeMetres = ElipsoidFactory.getArbitraryElispoid(new BigDecimal("6378137"), new BigDecimal("6356752"));
        assertEquals(354610.16, km(wholeMetres, "38.2544", "-104.6091", "39.0639", "-108.5506") * 1000, 0.01);
        Elipsoid tenthsOfMillimetres = ElipsoidFactory.getArbitraryElispoid(new BigDecimal("6378137"), new BigDecimal("6356752.3141"));
        assertEquals(7560913.30, km(tenthsOfMillimetres, "39.7392", "-104.9903", "51.5074", "-0.1278") * 1000, 0.01);
    }

    @Test
    public void badCoordinatesAreRejected() {
        Elipsoid earth = ElipsoidFactory.getGRS80Elispoid();
        // A leading hemisphere letter, an unknown letter and a bare letter; each is passed as the
        // second longitude and must throw, and fail names the input that got through.
        String[] bad = {"W104:59:25", "39:45:36X", "N"};
        for (int i = 0; i < bad.length; i++) {
            try {
                km(earth, "39.7", "-104.9", "39.7", bad[i]);
                fail(bad[i]);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void distancesToPointsOfInterestNeedACenter() {
        Elipsoid earth = ElipsoidFactory.getGRS80Elispoid();
        GeoPoint north = new GeoPoint("1", "0");
        earth.addGeographicPointOfInterest(north);
        // The point of interest is added before any center is set, so calculating now must throw;
        // setting the center afterwards lets the same call succeed.
        try {
            earth.calculateDistancesToPointsOfInterest();
            fail();
        } catch (IllegalStateException expected) {
        }
        earth.setGeographicCenterPoint(new GeoPoint("0", "0"));
        Map distances = earth.calculateDistancesToPointsOfInterest();
        // The map is keyed by the GeoPoint instance that was added; 110.574 km is the span from
        // (0, 0) to one degree of latitude north.
        assertEquals(110.574, ((Distance) distances.get(north)).getDistanceInKilometers().doubleValue(), 0.001);
    }

    @Test
    public void distanceUnits() {
        Distance mile = new Distance(new BigDecimal("1"), Distance.MILES_UOM);
        assertEquals(Distance.MILES, mile.getOriginalUnitOfMeasure());
        assertEquals(1609.344, mile.getDistanceInMeters().doubleValue(), 1e-9);
        // The constants are exact decimals, so whole units convert to whole units.
        assertEquals(0, new BigDecimal("1609.344").compareTo(mile.getDistanceInMeters()));
        // The one-argument constructor takes metres: 1 m gives 100 cm, and 2500 m below gives 250
        // decameters.
        assertEquals(0, new BigDecimal("100").compareTo(new Distance(BigDecimal.ONE).getDistanceInCentimeters()));
        assertEquals(5280, mile.getDistanceInFeet().doubleValue(), 1e-6);
        assertEquals(1760, mile.getDistanceInYards().doubleValue(), 1e-6);
        assertEquals(1.609344, mile.getDistanceInKilometers().doubleValue(), 1e-9);
        Distance meters = new Distance(new BigDecimal("2500"));
        assertEquals(250, meters.getDistanceInDecameters().doubleValue(), 1e-9);
        assertEquals(250000, meters.getDistanceInCentimeters().doubleValue(), 1e-6);
        // 2500 / 0.0254 is about 98425.197 inches.
        assertEquals(2500 / 0.0254, meters.getDistanceInInches().doubleValue(), 1e-6);
        try {
            // 42 is not one of the unit constants, so construction throws IllegalStateException.
            new Distance(BigDecimal.ONE, 42);
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
