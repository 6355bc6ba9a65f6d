/*
 * Tests how audio segments are resolved from configured resources and how numbers, currency, digit
 * strings and dates become VoiceXML audio markup. Expected markup is assembled with the audio
 * helpers and compared with the whole output string, so the order and the spoken text of every
 * segment matter. APP selects the enterprise domain for all the spoken-number checks.
 */
package us.co.talsarex.common.ivr;

import static org.junit.Assert.*;

import java.math.BigDecimal;

import org.junit.Test;

import us.co.talsarex.common.util.ApplicationResourceID;
import us.co.talsarex.common.util.ApplicationResources;
import us.co.talsarex.common.util.ApplicationResourcesException;

public class IVRResourcesTest {

    private static final String APP = AudioResourceID.DOMAIN_ENTERPRISE;

    /**
     * Builds the audio element that AudioUtil is expected to emit for a segment key and its spoken
     * text.
     */
    private static String audio(String key, String text) {
        return "<audio src='http://vxml.example.test/audio/" + key + ".wav'>" + text + "</audio>";
    }

    private static String audio(String key) {
        // Segments whose text equals their key, such as "thousand" or "dollars".
        return audio(key, key);
    }

    @Test
    public void configuredResourcesServeAudioSegments() {
        AudioSegmentDO segment = (AudioSegmentDO) ApplicationResources.getResource(new AudioResourceID("7"));
        assertEquals("seven", segment.getText());
        assertEquals("http://vxml.example.test/audio/7.wav", segment.getURL());
        // An application's own segment, and the enterprise one for a key the application lacks.
        assertEquals("Welcome to voice mail", AudioUtil.getAudioSegment("hello", "voicemail").getText());
        // "voicemail" has its own "hello" segment but no "7", so that key falls back to the
        // enterprise segment.
        assertEquals("seven", AudioUtil.getAudioSegment("7", "voicemail").getText());
        // A plain resource ID resolves to null, while an unknown audio key throws.
        assertNull(ApplicationResources.getResource(new ApplicationResourceID()));
        try {
            ApplicationResources.getResource(new AudioResourceID("noSuchSegment"));
            fail();
        } catch (ApplicationResourcesException expected) {
        }
    }

    @Test
    public void numbersAndAmountsAreSpoken() {
        // For 2005, the zero hundreds are left out: two, thousand, five.
        assertEquals(audio("2", "two") + audio("thousand") + audio("5", "five"),
            AudioUtil.getAudioNumber(new Long(2005), APP));
        // For 42311, the tens and units of each group are spoken separately (forty, two), and 11
        // is one segment rather than ten and one.
        assertEquals(audio("40", "forty") + audio("2", "two") + audio("thousand") + audio("3", "three")
            + audio("hundred") + audio("11", "eleven"), AudioUtil.getAudioNumber(new Long(42311), APP));
        assertEquals(audio("20", "twenty") + audio("1", "one")
            + audio("dollars") + audio("and") + audio("15", "fifteen") + audio("cents"),
            AudioUtil.getAudioCurrency(new BigDecimal("21.15"), APP));
        // A fraction that rounds up to a whole adds one to the whole part.
        assertEquals(audio("20", "twenty") + audio("1", "one") + audio("dollars"),
            AudioUtil.getAudioCurrency(new BigDecimal("20.999"), APP));
        // Rounding 6.999 to a whole number gives seven.
        assertEquals(audio("7", "seven"), AudioUtil.getAudioNumber(new BigDecimal("6.999"), APP));
        // Each character is spoken on its own, letters included.
        assertEquals(audio("R") + audio("1", "one") + audio("0", "zero"), AudioUtil.getAudioDigits("R10", APP));
        // The month segments are cached with the prompts of the first call, so only the tags are read.
        String date = AudioUtil.getAudioDate(15, 2, 2005, APP);
        assertTrue(date, date.contains(audio("february")) && date.contains(audio("15th")));
        try {
            // A million is out of range for spoken numbers.
            AudioUtil.getAudioNumber(new Long(1000000), APP);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
