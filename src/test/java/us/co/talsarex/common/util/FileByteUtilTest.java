/*
 * Checks FileByteUtil's Base64 encoding of a stream, and its reading of streams into byte arrays
 * with and without a given length. It also checks the text dump of bytes, whose cutoff keeps the
 * first bytes or both the first and the last.
 */
package us.co.talsarex.common.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.util.Base64;

import org.junit.Test;

public class FileByteUtilTest {

    @Test
    public void encodesAStreamAsBase64() throws Exception {
        byte[] bytes = new byte[100];
        for (int i = 0; i < bytes.length; i++) {
            // i * 7 wraps past 127, so negative bytes appear too: for example, 19 * 7 = 133
            // becomes -123.
            bytes[i] = (byte) (i * 7);
        }
        String encoded = FileByteUtil.getEncodedString(new ByteArrayInputStream(bytes));
        // MIME lines of 76 characters at most.
        assertEquals(76, encoded.indexOf("\r\n"));
        // The MIME decoder skips the line breaks while decoding.
        assertArrayEquals(bytes, Base64.getMimeDecoder().decode(encoded));
        // A short input has no line break and ends with one padding character.
        assertEquals("aGk=", FileByteUtil.getEncodedString(new ByteArrayInputStream("hi".getBytes())));
    }

    @Test
    public void readsStreamsOfKnownAndUnknownLength() throws Exception {
        byte[] bytes = "abc".getBytes();
        assertArrayEquals(bytes, FileByteUtil.getFileBytes(new ByteArrayInputStream(bytes)));
        // Given length 4 and only 3 bytes, the array keeps length 4 and its last byte stays 0.
        assertArrayEquals(new byte[] {97, 98, 99, 0}, FileByteUtil.getFileBytes(4, new ByteArrayInputStream(bytes)));
    }

    @Test
    public void dumpsBytesWithACutoff() {
        byte[] bytes = new byte[] {1, 2, 3, 4, 5, 6};
        assertEquals("1 2 3 4 5 6 \nTotal length: 6\n\n", FileByteUtil.getBytesAsString(bytes, -1));
        // A positive cutoff prints only the first bytes, followed by " ... ".
        assertEquals("1 2  ... \nTotal length: 6\n\n", FileByteUtil.getBytesAsString(bytes, 2));
        // A negative cutoff prints that many bytes from each end, and the middle count is 6 - 2 -
        // 2 = 2.
        assertEquals("1 2 \n ... [ middle 2 bytes, cutoff = 2 ] ... \n5 6 \nTotal length: 6\n\n",
                FileByteUtil.getBytesAsString(bytes, -2));
    }
}
