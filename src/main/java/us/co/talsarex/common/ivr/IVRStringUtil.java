package us.co.talsarex.common.ivr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class has methods which remove spaces or dashes from strings, convert
 * text to a speakable format and insert hyphens into permit numbers.
 */
public class IVRStringUtil {

    /** Initialize global variable logger. */
    private static Log log = LogFactory.getLog(IVRStringUtil.class);

    /**
     * Removes all spaces from a string. Returns a string containing no spaces.
     * 
     * @param voiceString -
     *            The string from which the spaces are to be removed.
     * 
     * @return java.lang.String - String without spaces.
     */
    public static String removeSpaces(String voiceString) {
        log.debug("removeSpaces() : Entry.");
        // Runs of spaces vanish, so "12 34  5" becomes "12345". Tabs and other whitespace are
        // kept.
        StringTokenizer st = new StringTokenizer(voiceString, " ");
        StringBuffer stringBuffer = new StringBuffer();
        while (st.hasMoreTokens()) {
            stringBuffer.append(st.nextToken());
        }
        log.debug("removeSpaces() : Exit.");
        return stringBuffer.toString();
    }

    /**
     * Removes all dashes from a string. Returns a string containing no dashes.
     * 
     * @param voiceString -
     *            The string from which the dashes are to be removed.
     * 
     * @return java.lang.String - String without dashes.
     */
    public static String removeDashes(String voiceString) {
        log.debug("removeDashes() : Entry.");
        // Runs of dashes vanish, so "555-12--34" becomes "5551234".
        StringTokenizer st = new StringTokenizer(voiceString, "-");
        StringBuffer stringBuffer = new StringBuffer();
        while (st.hasMoreTokens()) {
            stringBuffer.append(st.nextToken());
        }
        log.debug("removeDashes() : Exit.");
        return stringBuffer.toString();
    }

    /**
     * Converts a string of characters to a speech synthesizable format
     * 
     * @param text
     *            - the string to be converted
     * @param lexiconMapList
     *            - the lexicons applied to the text in order
     * @return String - the string as it will be synthesized
     *  
     */
    public static String convertToSpeakableText(String text,
            ArrayList<String> lexiconMapList) {
        // Regular words
        for (String lookupMap : lexiconMapList) {
            // Each lexicon runs on the output of the one before, so order matters. Any lexicon
            // upper-cases the whole text; an empty list leaves case unchanged.
            text = convertLexicon(text, lookupMap);
        }

        // Digits
        StringBuffer newBuffer = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char subString = text.charAt(i);

            // Write out the character
            newBuffer.append(subString);

            // If the character is a digit add a space to separate from next
            // digit
            if ((subString >= '0') && (subString <= '9')) {
                // Every digit, including the last, gets a trailing space so it is read singly:
                // "440" becomes "4 4 0 ".
                newBuffer.append(' ');
            }
        }

        log.debug("convertToSpeakableText() : Exit.");

        return newBuffer.toString();
    }

    /**
     * Takes a lexicon in the format KEY=VALUE,KEY=VALUE and converts an
     * upper-cased string by replacing each whole-word key with its value
     * 
     * @param text
     *            - the string to be converted
     * @param lexiconContent
     *            - the comma separated lexicon entries
     * @return String - the string as it will be synthesized
     */
    public static String convertLexicon(String text, String lexiconContent) {
        // Parse the lexicon list
        HashMap<String, String> lexiconMap = new HashMap<String, String>();
        StringTokenizer tok1 = new StringTokenizer(lexiconContent, ",");
        while (tok1.hasMoreTokens()) {
            String entry = tok1.nextToken();
            StringTokenizer tok2 = new StringTokenizer(entry, "=");
            // Each entry needs text on both sides of '=', or the second nextToken throws
            // NoSuchElementException. A repeated key keeps its last value.
            String key = tok2.nextToken().trim();
            String value = tok2.nextToken().trim();
            lexiconMap.put(key, value);
        }

        // Translate text
        text = text.toUpperCase();
        Set<String> keySet = lexiconMap.keySet();
        for (String key : keySet) {
            // The word boundaries ensure that we translate the word only when
            // it is not a substring of another word. Key and value are taken literally.
            text = text.replaceAll("\\b" + Pattern.quote(key) + "\\b", Matcher.quoteReplacement(
                    lexiconMap.get(key)));
        }

        return text;
    }

    /**
     * Method that will insert a hyphen in an alphabetic string
     * in between the second and third letter.
     * 
     * @param permitNumber
     *            the permit number to use for the hyphen
     *            insertion
     *            
     * @return permitNumber with a hyphen inserted into the
     *         third character if no hyphen was present in the
     *         given string.  If a hyphen is present in the
     *         string, the string is just returned unmodified
     */
    public static String insertHyphen(String permitNumber) {

        log.debug("insertHyphen() : Entry.");
        StringBuffer stringBuffer = new StringBuffer();
        final char hyphen = '-';
        try {
            // "AB1234" becomes "AB-1234", and "AB-1234" is returned as is. Only the third
            // character is checked, so a hyphen elsewhere still gets one inserted.
            if (permitNumber.charAt(2) != hyphen) {

                stringBuffer.append(permitNumber.substring(0, 2));
                // append a hyphen
                stringBuffer.append(hyphen);
                stringBuffer.append(permitNumber.substring(2));
            } else {
                stringBuffer.append(permitNumber);
            }
        } catch (IndexOutOfBoundsException e) {
            // Strings shorter than three characters throw from charAt and end here, returning an
            // empty string. Null input is not caught.
            log.error("IndexOutOfBoundsException caught: " + e.getMessage());
        }
        return stringBuffer.toString();
    }
}
