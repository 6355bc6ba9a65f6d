/*
 * Runs the DistanceCalc command-line program with its standard output captured, and checks the
 * pipe-separated table it prints. One run measures two points given as arguments. The other uses
 * -M with one center point and expects a row for every stored point. Each test splits the text
 * into lines and then columns, and reads values by position.
 */
package us.co.talsarex.common.spatial;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import us.co.talsarex.common.spatial.test.sample.DistanceCalc;

public class DistanceCalcTest {

    /**
     * Swaps System.out for an autoflushing buffer and restores it in finally, so an exception from
     * main cannot leave later output going into the buffer.
     */
    private String run(String[] args) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            DistanceCalc.main(args);
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    @Test
    public void distanceBetweenTwoPoints() {
        // Denver to Colorado Springs, about 101.6 km on GRS80.
        String output = run(new String[] {"39.7392", "-104.9903", "38.8339", "-104.8214"});
        String[] lines = output.split("\n");
        assertTrue(lines[0].startsWith("Point A"));
        String[] row = lines[2].split("\\|");
        assertEquals("39.7392:-104.9903", row[0].trim());
        assertEquals("38.8339:-104.8214", row[1].trim());
        double km = Double.parseDouble(row[3].trim());
        // Accepts 100.5 to 102.5 km; the miles column must equal km divided by 1.609344, about
        // 63.07 for 101.5 km.
        assertEquals(101.5, km, 1.0);
        assertEquals(km / 1.609344, Double.parseDouble(row[4].trim()), 0.001);
    }

    @Test
    public void distancesFromACenterToEveryRow() {
        String output = run(new String[] {"-M", "39.383841", "-104.84999"});
        // split drops trailing empty strings, so a final newline does not add to the line count.
        String[] lines = output.split("\n");
        // Header, rule and one line for each of the 60 rows, the repeated ones included.
        assertEquals(62, lines.length);
        boolean sawCenter = false;
        // Starts at 2 to skip the header and rule; in this layout column 1 holds the point and
        // column 2 its distance from the center, printed to four decimals.
        for (int i = 2; i < lines.length; i++) {
            String[] row = lines[i].split("\\|");
            if (row[1].trim().equals("39.383841:-104.84999")) {
                assertEquals("0.0000", row[2].trim());
                sawCenter = true;
            }
        }
        assertTrue(sawCenter);
    }
}
