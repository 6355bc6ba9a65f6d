/*
 * Command-line sample that measures distances on the GRS80 ellipsoid and prints them in meters,
 * kilometers and miles. With four arguments it measures from the first latitude/longitude pair to
 * the second. With "-M" and one pair it makes that pair the center, loads every row of the
 * built-in table as a point of interest and measures them all in one call. Results go into
 * calcInfo, one map per point B, and a final loop prints one row per map.
 */
package us.co.talsarex.common.spatial.test.sample;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import us.co.talsarex.common.spatial.Distance;
import us.co.talsarex.common.spatial.Elipsoid;
import us.co.talsarex.common.spatial.ElipsoidFactory;
import us.co.talsarex.common.spatial.GeographicPoint;

public class DistanceCalc {
    /**
     * Each row holds a latitude, a longitude and a reference distance; the third value is only
     * printed in the OrigDist column, never used in the calculation.
     */
    private static String[][] points = new String[][] {
            {"39.296415", "-104.86989", "6.1"},
            {"39.338932", "-104.87548", "3.4"},
            {"39.342573", "-104.86019", "2.9"},
            {"39.356972", "-104.85885", "1.9"},
            {"39.357324", "-104.83897", "1.9"},
            {"39.358631", "-104.86854", "2"},
            {"39.358631", "-104.86854", "2"},
            {"39.358631", "-104.86842", "2"},
            {"39.358631", "-104.86854", "2"},
            {"39.358631", "-104.86854", "2"},
            {"39.359543", "-104.84064", "1.7"},
            {"39.360648", "-104.85773", "1.7"},
            {"39.361498", "-104.83789", "1.7"},
            {"39.364724", "-104.84706", "1.3"},
            {"39.365004", "-104.84915", "1.3"},
            {"39.366972", "-104.8182", "2.1"},
            {"39.367098", "-104.81233", "2.3"},
            {"39.367497", "-104.8052", "2.6"},
            {"39.369818", "-104.82147", "1.8"},
            {"39.372222", "-104.80693", "2.4"},
            {"39.373776", "-104.80849", "2.3"},
            {"39.374675", "-104.80697", "2.4"},
            {"39.438504", "-104.96586", "7.3"},
            {"39.409098", "-104.91803", "4"},
            {"39.407948", "-104.91027", "3.6"},
            {"39.491816", "-104.91844", "8.3"},
            {"39.414301", "-104.90006", "3.4"},
            {"39.41584", "-104.89856", "3.4"},
            {"39.488215", "-104.91198", "7.9"},
            {"39.422888", "-104.88633", "3.3"},
            {"39.479894", "-104.89736", "7.1"},
            {"39.420653", "-104.88166", "3.1"},
            {"39.469908", "-104.89155", "6.3"},
            {"39.46815", "-104.88818", "6.2"},
            {"39.437329", "-104.87558", "3.9"},
            {"39.418836", "-104.8662", "2.6"},
            {"39.435658", "-104.78906", "4.8"},
            {"39.521149", "-104.79675", "9.9"},
            {"39.517402", "-104.79169", "9.7"},
            {"39.515269", "-104.78534", "9.7"},
            {"39.435579", "-104.76363", "5.8"},
            {"39.510059", "-104.76517", "9.8"},
            {"39.451898", "-104.73522", "7.7"},
            {"39.413622", "-104.70173", "8.2"},
            {"39.411024", "-104.6681", "9.9"},
            {"39.398025", "-104.91124", "3.4"},
            {"39.40106", "-104.89988", "2.9"},
            {"39.37655", "-104.8816", "1.8"},
            {"39.370265", "-104.86003", "1.1"},
            {"39.3628", "-104.8573", "1.5"},
            {"39.404174", "-104.86567", "1.6"},
            {"39.371698", "-104.85389", "0.9"},
            {"39.40061", "-104.85946", "1.3"},
            {"39.36775", "-104.85209", "1.1"},
            {"39.367377", "-104.85176", "1.1"},
            {"39.381207", "-104.852", "0.2"},
            {"39.383841", "-104.84999", "0"},
            {"39.369855", "-104.84064", "1.1"},
            {"39.390463", "-104.8419", "0.6"},
            {"39.399754", "-104.74261", "5.9"},
};

    public static void main(String args[]) {
        // Passes with four or more arguments, or exactly three when the first is "-M"; e.g. -M
        // 39.38 -104.85 runs table mode, while three arguments without -M print usage and exit
        // with status 1.
        if (args.length < 4 && !(args.length == 3 && args[0].equals("-M"))) {
            System.out.println("Usage: java us.co.talsarex.spatial.DistanceCalc <lat1> <long1> <lat2> <long2>");
            System.exit(1);
        }
        Elipsoid earth = ElipsoidFactory.getGRS80Elispoid();


        GeographicPoint pointA = null;
        GeographicPoint pointB = null;
        Distance calculatedDistance = null;
        BigDecimal meters = null, km = null, miles = null;
        // Maps each point B to its row map, keyed "Point B", "origDistance", "meters", "km" and
        // "miles", the only keys the print loop reads.
        Map calcInfo = new HashMap();

        // A first argument of -M selects table mode even when more than three arguments are given;
        // the extra ones are ignored.
        if (args[0].equals("-M")) {
            pointA = new GeoPoint(args[1], args[2]);
            earth.setGeographicCenterPoint(pointA);
            Map data = null;
            for (int i = 0; i < points.length; i++) {
                data = new HashMap();
                pointB = new GeoPoint(points[i][0], points[i][1]);
                earth.addGeographicPointOfInterest(pointB);
                data.put("Point B", pointB);
                data.put("origDistance", points[i][2]);
                // Keyed by GeoPoint, so whether repeated table coordinates make separate rows
                // depends on GeoPoint's equals and hashCode.
                calcInfo.put(pointB, data);
            }

            // The center was set above, before any point was added, so the IllegalStateException
            // check passes.
            Map<GeographicPoint, Distance> distances = earth.calculateDistancesToPointsOfInterest();
            Iterator dists = distances.keySet().iterator();

            while(dists.hasNext()) {
                 pointB = (GeographicPoint) dists.next();
                 calculatedDistance = distances.get(pointB);

                if (calcInfo.containsKey(pointB)) {
                    // The row map is fetched by reference, so the puts below update the entry
                    // already in calcInfo without storing it again.
                    data = (Map) calcInfo.get(pointB);
                } else {
                    data = new HashMap();
                    data.put("Point B", pointB);
                }

                data.put("meters", calculatedDistance.getDistanceInMeters());
                data.put("km", calculatedDistance.getDistanceInKilometers());
                data.put("miles", calculatedDistance.getDistanceInMiles());
            }
        } else {
            pointA = new GeoPoint(args[0], args[1]);
            pointB = new GeoPoint(args[2], args[3]);

            Map data = new HashMap();
            // The coordinate strings are converted to radians inside this call, where a bad format
            // raises IllegalArgumentException.
            calculatedDistance = earth.getDistanceBetweenPoints(pointA, pointB);
            data.put("Point B", pointB);
            data.put("meters", calculatedDistance.getDistanceInMeters());
            data.put("km", calculatedDistance.getDistanceInKilometers());
            data.put("miles", calculatedDistance.getDistanceInMiles());
            calcInfo.put(pointB, data);
        }

        System.out.println(
          spaceOut(25, "Point A") +
          spaceOut(25, "PointB") +
          spaceOut(15, "Meters") +
          spaceOut(15, "KM(s)") +
          spaceOut(15, "Miles") +
          spaceOut(10, "OrigDist")
        );

        System.out.println("-------------------------------------------------------------------------------------------------------------------------------");

        // Rows come out in HashMap iteration order, not table order.
        Iterator results = calcInfo.keySet().iterator();

        while (results.hasNext()) {
            Map data = (Map) calcInfo.get(results.next());
            pointB = (GeoPoint) data.get("Point B");
            meters = (BigDecimal) data.get("meters");
            km = (BigDecimal) data.get("km");
            miles = (BigDecimal) data.get("miles");
            String origDist = (String) data.get("origDistance");

            System.out.print(spaceOut(25, pointA.getLatitude() + ":" + pointA.getLongitude()));
            System.out.print(spaceOut(25, pointB.getLatitude() + ":" + pointB.getLongitude()));
            // Rescaling to four places gives every number in a column the same number of decimals.
            System.out.print(spaceOut(15, meters.setScale(4, BigDecimal.ROUND_HALF_DOWN).toString()));
            System.out.print(spaceOut(15, km.setScale(4, BigDecimal.ROUND_HALF_DOWN).toString()));
            System.out.print(spaceOut(15, miles.setScale(4, BigDecimal.ROUND_HALF_DOWN).toString()));
            // origDistance is present only for table rows, so this column is printed only in -M
            // mode.
            if (origDist != null) {
                System.out.print(spaceOut(10, origDist));
                System.out.print("\n");
            }
        }
    }

    /**
     * Pads with spaces to total characters and then adds a "|" separator; e.g. spaceOut(10,
     * "Meters") gives "Meters    |", eleven characters. A value already total characters or longer
     * comes back unchanged, without the bar.
     */
    private static String spaceOut(int total, String in) {
        if (in.length() >= total) return in;
        StringBuffer padd = new StringBuffer(in);
        for (int i = 0; i < (total - in.length()); i++) {
            padd.append(" ");
        }
        padd.append("|");
        return padd.toString();
    }
}
