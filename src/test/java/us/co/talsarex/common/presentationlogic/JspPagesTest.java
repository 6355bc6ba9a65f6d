/*
 * Renders the test JSPs through an embedded Tomcat and checks the output of the library's tags and
 * EL functions. Each page writes its values as lines of the form name=[value], which value and
 * rows pick out with regular expressions. One cookie manager is shared by all requests, so the
 * session holds the table's sort order and page across the sequence of requests in
 * pagedSortableTable.
 */
package us.co.talsarex.common.presentationlogic;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tags and EL functions in their host: an embedded Tomcat 9 serving the pages of
 * src/test/webapp, which take the library's TLD by its uri.
 */
public class JspPagesTest {

    /**
     * Shared by all tests. Set once before them and torn down after them.
     */
    private static Tomcat tomcat;
    private static String base;

    @BeforeClass
    public static void startTomcat() throws Exception {
        // The currency and date formats follow the default locale.
        Locale.setDefault(Locale.US);
        // Keeps the session cookie between requests, and the paged table keeps its state in that
        // session.
        CookieHandler.setDefault(new CookieManager());
        tomcat = new Tomcat();
        tomcat.setBaseDir(new File("target/tomcat").getAbsolutePath());
        tomcat.setHostname("localhost");
        // Port 0 lets the connector take a free port, which is read back below.
        tomcat.setPort(0);
        tomcat.getConnector().setProperty("address", "127.0.0.1");
        // The empty path deploys the pages at the root, which is why the links in the table tests
        // start with "/table.jsp".
        Context context = tomcat.addWebapp("", new File("src/test/webapp").getAbsolutePath());
        // The TLD stands in the library's META-INF on the class path, as it does in its jar.
        StandardJarScanner scanner = (StandardJarScanner) context.getJarScanner();
        scanner.setScanAllDirectories(true);
        // Manifest Class-Path entries are not followed while scanning.
        scanner.setScanManifest(false);
        tomcat.start();
        base = "http://localhost:" + tomcat.getConnector().getLocalPort() + "/";
    }

    @AfterClass
    public static void stopTomcat() throws Exception {
        tomcat.stop();
        tomcat.destroy();
    }

    private static String get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        // Fails unless the status is 200, before the body is read.
        assertEquals(path, 200, connection.getResponseCode());
        InputStream in = connection.getInputStream();
        try {
            return new String(in.readAllBytes(), "UTF-8");
        } finally {
            in.close();
        }
    }

    private static String value(String page, String name) {
        // Matches a whole line "name=[...]": DOTALL lets the value span lines, and the lazy group
        // stops at the first "]" that ends a line. For example, "number=[ 1,234,567.89 ]" gives
        // "1,234,567.89" after trimming.
        Matcher matcher = Pattern.compile("(?m)^" + name + "=\\[(.*?)\\]\\s*$", Pattern.DOTALL).matcher(page);
        assertTrue(name + " in " + page, matcher.find());
        return matcher.group(1).trim();
    }

    @Test
    public void formatAndValueTags() throws Exception {
        String page = get("format.jsp");
        assertEquals("$1,234.50", value(page, "currency"));
        assertEquals("1,234,567.89", value(page, "number"));
        assertEquals("007", value(page, "numberId"));
        assertEquals("on December 17, 2026", value(page, "date"));
        assertEquals("13:45", value(page, "dateBean"));
        // An unparsable date prints an HTML comment instead of a value.
        assertTrue(value(page, "badDate").startsWith("<!-- DateTimeTag (invalid date)"));
        // The same handler prints each row of a table: a bad date does not stay for the next row.
        Matcher rows = Pattern.compile("dateRow=\\[(.*?)\\]").matcher(page);
        // The first row's date is bad and the second row's date is good. Reading both shows the
        // error is reset between rows.
        assertTrue(rows.find() && rows.group(1).startsWith("<!-- DateTimeTag (invalid date)"));
        assertTrue(rows.find());
        assertEquals("13:45", rows.group(1));
        assertEquals("(303)555-0100", value(page, "phone"));
        assertEquals("555-0100", value(page, "phoneLocal"));
        assertEquals("303.555.0100", value(page, "phoneDots"));
        assertEquals("a+b%26c%3Dd", value(page, "url"));
        assertEquals("#R0123456", value(page, "bean"));
        // The bean value is HTML-escaped and cut off with " . . .".
        assertEquals("Ann &amp; &lt;Bob&gt; Smith . . .", value(page, "beanCut"));
        assertEquals("Ann &amp; &lt;Bob&gt; Smith of Castle Rock", value(page, "record"));
        assertEquals("n/a", value(page, "beanDefault"));
        assertEquals("http://assessor.example.test", value(page, "property"));
        assertEquals("http://static.example.test/app", value(page, "static"));
        String warning = value(page, "warning");
        assertTrue(warning, warning.contains("<img src=\"warn.gif\""));
        assertTrue(warning, warning.contains("class=\"warn\">Check the &lt;zip&gt;</td>"));
        assertTrue(value(page, "error").contains("class=\"err\">Failed</td>"));
    }

    @Test
    public void elFunctions() throws Exception {
        String page = get("functions.jsp");
        assertEquals("http://maps.example.test/arcgis", value(page, "arcgis"));
        assertEquals("http://assessor.example.test", value(page, "assessor"));
        assertEquals("http://assessor.example.test/search/parcelSimpleSearchForm.do?search=Search&propertyId=R0123456",
            value(page, "parcel"));
        assertEquals("map-localhost", value(page, "map"));
        assertEquals("map-scrum4-secure", value(page, "secureMap"));
        // Keeps only the text between "mapUnknown=[" and a "]" that ends its line, so the brackets
        // inside the value stay in it.
        assertEquals("[UNABLE TO PROVIDE GOOGLE MAP KEY]", page.replaceAll("(?s).*mapUnknown=\\[(.*?)\\]\\s*\n.*", "$1"));
        assertEquals("analytics-server", value(page, "analytics"));
        assertEquals("http://static.example.test/app", value(page, "static"));
    }

    private static String rows(String page) {
        StringBuffer ids = new StringBuffer();
        // Each row's cell holds an ID twice, split by "|". Both copies are captured and must
        // match.
        Matcher matcher = Pattern.compile("<tr class=\"(\\w+)\">\\s*<td>(\\w+)\\|(\\w+)</td>").matcher(page);
        while (matcher.find()) {
            assertEquals(matcher.group(2), matcher.group(3));
            ids.append(matcher.group(2)).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void pagedSortableTable() throws Exception {
        String page = get("table.jsp");
        // Page 1 shows the first three of the seven rows, in ascending order.
        assertEquals("R1 R2 R3", rows(page));
        assertTrue(page.contains("<tr class=\"tableRowAlternate\">"));
        assertEquals("1-3 of 7, page 1 of 3", value(page, "summary"));
        // The header links to a descending sort and shows the up arrow for the current order.
        assertTrue(page.contains("ResultListTag.ATTRIBUTE=id&ResultListTag.DIRECTION=DESCENDING\">Parcel</a>&nbsp;(&uarr;)"));
        assertTrue(value(page, "links").contains("&nbsp;[1]&nbsp;"));
        assertTrue(page.contains("<a href=\"/table.jsp?ResultListTag.COMMAND=2\">Next</a>"));
        // A list looked up by property, with no bean in the session, is left out.
        assertEquals("", value(page, "missing"));

        // A click on the column header sorts the other way, back on page 1.
        page = get("table.jsp?ResultListTag.ATTRIBUTE=id&ResultListTag.DIRECTION=DESCENDING");
        // Descending order shows the three highest IDs first.
        assertEquals("R7 R6 R5", rows(page));
        assertTrue(page.contains("(&darr;)"));

        // The next page keeps that order.
        page = get("table.jsp?ResultListTag.COMMAND=2");
        assertEquals("R4 R3 R2", rows(page));
        assertEquals("4-6 of 7, page 2 of 3", value(page, "summary"));
        assertTrue(page.contains("<a href=\"/table.jsp?ResultListTag.COMMAND=1\">Previous</a>"));
        page = get("table.jsp?ResultListTag.COMMAND=3");
        // The last page holds the single remaining row. Its Next link is printed inside an HTML
        // comment.
        assertEquals("R1", rows(page));
        assertTrue(page.contains("<!--<i>Next</i>-->"));
    }

    /**
     * Same markup as the audio elements AudioUtil produces, written out here for the expected
     * values.
     */
    private static String audio(String key, String text) {
        return "<audio src='http://vxml.example.test/audio/" + key + ".wav'>" + text + "</audio>";
    }

    @Test
    public void ivrTags() throws Exception {
        String page = get("ivr.jsp");
        assertEquals(audio("40", "forty") + audio("2", "two"), value(page, "number"));
        assertTrue(value(page, "currency").endsWith(
            audio("and", "and") + audio("15", "fifteen") + audio("cents", "cents")));
        assertEquals(audio("3", "three") + audio("0", "zero") + audio("5", "five"), value(page, "digits"));
        // The letter of the permit number is spoken inside a prompt with barge-in turned off.
        assertTrue(value(page, "permit").startsWith("<prompt bargein='false' >" + audio("R", "R") + "</prompt>"));
        String date = value(page, "date");
        assertTrue(date, date.contains(audio("february", "february")) && date.contains(audio("15th", "15th")));
        // This segment comes from the voicemail application's own audio path.
        assertEquals("<audio src='http://vxml.example.test/voicemail/hello.wav'>Welcome to voice mail</audio>",
            value(page, "segment"));
        Matcher loop = Pattern.compile("loop=\\[(.*?)\\]").matcher(page);
        String[] texts = {"one", "two", "three"};
        for (int i = 0; i < texts.length; i++) {
            assertTrue(loop.find());
            // The loop's three rows speak the numbers 1 to 3, in order.
            assertEquals(audio(String.valueOf(i + 1), texts[i]), loop.group(1));
        }
        assertEquals("CALL 4 4 0  ON MAIN Street", value(page, "speakable"));
        assertEquals("12345", value(page, "spaces"));
    }
}
