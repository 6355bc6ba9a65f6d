/*
 * Reads an InputStream fully into a byte array, renders byte arrays as readable text for debug
 * logs, and Base64-encodes a stream's contents. getFileBytes either fills an array of a size the
 * caller gives or, when the size is unknown, reads into a MAX_BUFFER_SIZE scratch array and trims
 * it to the bytes read. getEncodedString builds on the unknown-size path, and getFileBytes uses
 * getBytesAsString to dump the content when debug logging is on.
 */
package us.co.talsarex.common.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;


/**
 *
 * FileByteUtil
 *
 * 
 */
public class FileByteUtil {

    private static Log log = LogFactory.getLog(FileByteUtil.class);
   /**
    * Upper bound, in bytes, for streams of unknown length; a longer stream throws
    * ArrayIndexOutOfBoundsException while filling the scratch array.
    */
   public static final int MAX_BUFFER_SIZE = 12000000;
   
   /**
    * Negative, so by default only the first and last 256 bytes are printed.
    */
   private static final int DEFAULT_CUTOFF_THRESHOLD = -256;
   
   
   public static byte[] getFileBytes(InputStream iStream) throws IOException {
      return getFileBytes(-1, iStream);
   }
   
   /**
    * A positive assumedBufferSize is the exact array size. A shorter stream leaves trailing zero
    * bytes, and a longer one throws ArrayIndexOutOfBoundsException. Zero or negative means the
    * length is unknown. The stream is closed on return, normal or not.
    */
   public static byte[] getFileBytes(int assumedBufferSize, InputStream iStream) 
     throws IOException {  
      try {
   
         int bufferSize = 0;
         boolean unknownSize = false;
      
         if (assumedBufferSize > 0) {
            bufferSize = assumedBufferSize;
         }
         else {
            unknownSize = true;
         }
            
         if (unknownSize) {
            
            //  Must handle unknown size or size error here
            byte[] tempBuf = new byte[MAX_BUFFER_SIZE];

            int data = -1;
            bufferSize = 0;
            while ((data = iStream.read()) != -1) {
               tempBuf[bufferSize++] = (byte)data;
            }
            
            //  Get an array which precisely holds size at the given index
            byte[] contentBuf = getTrimmedBuffer(tempBuf, bufferSize);
            
            if (log.isDebugEnabled()) {
                log.debug("Determined stream (buffer) size: " + bufferSize);
                log.debug("\n\nImage:\n"+getBytesAsString(contentBuf));
                log.debug("Returning document image of length " + contentBuf.length);
            }
            
            return contentBuf;
         }
         else {
            
            byte[] contentBuf = new byte[bufferSize];

            int data = -1;
            int index = 0;
            while ((data = iStream.read()) != -1) {
               contentBuf[index++] = (byte)data;
            }
           
            if (log.isDebugEnabled()) {
               log.debug("Determined stream (buffer) size: " + bufferSize);
               log.debug("\n\nImage:\n"+getBytesAsString(contentBuf));
               log.debug("Returning document image of length " + contentBuf.length);
           }
            
            return contentBuf;
         }
      }
      finally {
         iStream.close();
      }
   }
      
   /**
    * Copies the first bufferSize bytes of tempBuf into an array of exactly that size.
    * ByteArrayInputStream.read fills the whole target because tempBuf holds at least bufferSize
    * bytes. For a bufferSize of 5 the result holds tempBuf[0..4].
    */
   private static byte[] getTrimmedBuffer(byte[] tempBuf, int bufferSize) throws IOException {
   
      byte[] trimmedBuf = new byte[bufferSize];
     
      ByteArrayInputStream bInputStream = new ByteArrayInputStream(tempBuf);
      bInputStream.read(trimmedBuf);
      
      bInputStream.close();   
      
      return trimmedBuf;
   }
   
   public static String getBytesAsString(byte[] contents) {
      return getBytesAsString(contents, DEFAULT_CUTOFF_THRESHOLD);
   }
   
   /**
    * Prints bytes as signed decimals separated by spaces, then the total length. A threshold of -1
    * prints every byte. A threshold of 0 or more prints the first threshold bytes and appends "
    * ... " when the array is at least that long. A threshold below -1 prints the first and last
    * -threshold bytes with a marker between them. With the default -256 and 1000 bytes, it prints
    * indexes 0-255, a marker counting 488 middle bytes, then indexes 744-999; an array of 512
    * bytes or fewer is printed whole.
    */
   public static String getBytesAsString(byte[] contents, int threshold) {
      
      StringBuffer sb = new StringBuffer();
      
      int cutoff = -1;
      if (threshold < -1) {
         cutoff = threshold * -1;
      }

      for (int i = 0; i < contents.length; i++) {
         
         if (threshold == -1) {
            sb.append(contents[i] + " ");
         }
         else if (threshold > -1 && i < threshold) {
            sb.append(contents[i] + " ");
         }
         else if (threshold < -1) {
            if (i >= cutoff && i < (contents.length - cutoff)) {
               if (i == cutoff) {
                  sb.append("\n ... [ middle "+(contents.length - (cutoff * 2)) +
                     " bytes, cutoff = "+cutoff+" ] ... \n");
               }
            }
            else {
               sb.append(contents[i] + " ");                     
            }
         }
      }
      
      if (threshold > -1 && contents.length >= threshold) {
         sb.append(" ... ");
      }
      
      sb.append("\nTotal length: " + contents.length + "\n\n");
      
      return sb.toString();
   }
   
    /**
     * Reads the whole stream through the unknown-size path, which closes it, and returns the bytes
     * as MIME Base64, which splits the output into lines separated by CRLF.
     */
    public static String getEncodedString(InputStream inputStream) throws IOException {
        log.debug("getEncodedString(" + inputStream + "):Entry");
        String content = null;
        byte[] buf = null;
        buf = getFileBytes(inputStream);
        content = Base64.getMimeEncoder().encodeToString(buf);
        buf = Base64.getMimeDecoder().decode(content);
        return content;
    }

}
