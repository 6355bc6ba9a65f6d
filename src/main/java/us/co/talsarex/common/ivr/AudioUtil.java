package us.co.talsarex.common.ivr;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.util.ApplicationResources;

/**
 * This utility class is the main source for generating voice segments using the
 * local storage in the application resource interface. From this interface all
 * that is needed to generate numerical voice segments is being provided.
 */
public class AudioUtil {

    private static Log log = LogFactory.getLog(AudioUtil.class);

    /**
     * Filled on the first getAudioDigits call with that call's application, then reused by every
     * later call whatever application it passes. The index is the digit value 0-9.
     */
    private static volatile String[] digitSegments = null;

    /**
     * Filled on the first getAudioDate call. That call's application, includePrompt and
     * promptAttributes are built into all twelve entries and reused by later calls.
     */
    private static volatile String[] monthSegments = null;

    /**
     * Gets a voice segment represented by the mapID in the passed in
     * application. This method basically returns the <audio> tag based on the
     * properties file of the passed in application. If no voice segment is
     * found a runtime exception is thrown.
     * 
     * @param java.lang.String
     *            mapID - The message ID from the properties file.
     * @param java.lang.String
     *            application - The application name to get the message from
     *            specified in the applicationResources.properties file.
     * @return An audio tag representing the map ID message.
     */
    public static String getVoiceSegment(String mapID, String application) {
        return getVoiceSegment(mapID, application, false, null);
    }

    /**
     * Looks up the segment for mapID and can wrap its audio tag in a prompt element. A lookup that
     * yields null is reported as IllegalArgumentException naming "application.mapID".
     */
    public static String getVoiceSegment(String mapID, String application,
            boolean includePrompt, String promptAttributes) {

        log.debug("getVoiceSegment(String, String) : Entry.");

        AudioSegmentDO segmentDO = (AudioSegmentDO) ApplicationResources
                .getResource(new AudioResourceID(mapID, application));

        if (segmentDO == null) {
            throw new IllegalArgumentException("SegmentDO for " + application
                    + "." + mapID + " is null.");
        }

        log.debug("getVoiceSegment(String, String) : Exit.");

        return AudioUtil.addPrompt(segmentDO.generateAudioTag(), includePrompt,
                promptAttributes);
    }

    /**
     * Creates an audio representation of a BigDecimal number using the key
     * values from the passed in application parameter. If there is a decimal
     * portion to the number then it will be treated to be a point followed by
     * the two decimal digits read one by one. For example, 0.00 would come back
     * as (zero) and 0.08 will return (zero point zero eight).
     * 
     * @param number -
     *            The number to be translated into an audio string. For example,
     *            35.45 will come back as (thirty five point four five).
     * @param application -
     *            The name of the application mapID that is to be used to map
     *            the message being retrieved from the property file. This
     *            message is the keyed for in the application resources to
     *            retrieve the audio representations for the characters.
     * @return String - The number represented as audio segments.
     */
    public static String getAudioNumber(BigDecimal number,
            String application) {
        return getAudioNumber(number, application, false, null);
    }

    /**
     * Speaks the whole part, rounded with the fraction to two places, through getAudioNumber(Long),
     * which rejects anything above 999,999.
     * Then, only when the two-digit fraction is nonzero, it speaks "point" and each fraction
     * digit.
     */
    public static String getAudioNumber(BigDecimal number,
            String application, boolean includePrompt, String promptAttributes) {
        log.debug("getAudioNumber(BigDecimal, String) : Entry.");
        StringBuffer returnBuffer = new StringBuffer();

        // Always gives two fraction digits, rounded to two places. The integer digits are
        // optional, so 0.08 formats as ".08" with no leading zero.
        DecimalFormat df = new DecimalFormat("######.00");

        long decimal = 0;
        long numLong = number.setScale(2, RoundingMode.HALF_EVEN).longValue();

        String decimalString = df.format(number);
        // The separator comes from the default locale. Where it is not '.', this test fails and
        // the fraction stays zero.
        if (decimalString.indexOf(".") > -1) {
            String newDecimalString = decimalString.substring(decimalString
                    .indexOf(".") + 1, decimalString.length());

            // decimal holds 0-99, the two digits read as a number, so "08" becomes 8.
            decimal = new Long(newDecimalString).longValue();
        }

        returnBuffer.append(getAudioNumber(new Long(numLong), application, includePrompt,
                promptAttributes));

        // A zero fraction adds nothing, so 0.00 and 5.00 are read as the whole number alone.
        if (decimal > 0) {
            // Fetched unwrapped and wrapped here, so it gets the same prompt handling as the whole
            // part.
            String vxml = getVoiceSegment("point", application);
            returnBuffer.append(AudioUtil.addPrompt(vxml, includePrompt,
                    promptAttributes));
            // Keep the leading zero of the two decimal digits
            returnBuffer.append(getAudioDigits(String.format("%02d", decimal),
                    application, includePrompt, promptAttributes));
        }

        log.debug("getAudioNumber(BigDecimal, String) : Exit.");

        return returnBuffer.toString();
    }

    /**
     * Provides users with a way of converting a chunk of text to a speakable
     * format. For example, if the string "440.00" is passed as a number then
     * (four hundred forty dollars) will be returned. This method will not
     * go beyond 999,999.99.
     * 
     * @param number -
     *            The number that will be converted to a speakable format.
     * @param application -
     *            The mapping to the application involved. This should be an
     *            application name from the applicationResources.properties file
     *            that is being used for looking up audio segments.
     * @return String - The text in a speakable format.
     */
    public static String getAudioCurrency(BigDecimal number,
            String application) {
        return getAudioCurrency(number, application, false, null);
    }

    /**
     * A string that is not a valid decimal makes the BigDecimal constructor throw
     * NumberFormatException before any lookup.
     */
    public static String getAudioCurrency(String number, String application,
            boolean includePrompt, String promptAttributes) {
        BigDecimal bigDecimal = new BigDecimal(number);
        return getAudioCurrency(bigDecimal, application, includePrompt,
                promptAttributes);
    }

    /**
     * Speaks the whole part, rounded with the fraction to two places, then "dollars" (also for 0
     * and 1), then "and ... cents" only for a
     * nonzero fraction. For example, 12.45 becomes twelve dollars and forty five cents.
     */
    public static String getAudioCurrency(BigDecimal number,
            String application, boolean includePrompt, String promptAttributes) {
        log.debug("getAudioCurrency(BigDecimal, String) : Entry.");

        StringBuffer returnBuffer = new StringBuffer();

        // Same two-place formatting as getAudioNumber(BigDecimal). The fraction becomes cents in
        // the range 0-99.
        DecimalFormat df = new DecimalFormat("######.00");

        long decimal = 0;
        long numLong = number.setScale(2, RoundingMode.HALF_EVEN).longValue();

        String decimalString = df.format(number);
        if (decimalString.indexOf(".") > -1) {
            String newDecimalString = decimalString.substring(decimalString
                    .indexOf(".") + 1, decimalString.length());
            decimal = new Long(newDecimalString).longValue();
        }

        returnBuffer.append(getAudioNumber(new Long(numLong), application, includePrompt,
                promptAttributes));

        returnBuffer.append(AudioUtil.addPrompt(getVoiceSegment("dollars",
                application), includePrompt, promptAttributes));

        // 1-20 cents use a single segment keyed by the number itself, such as "15", so keys "1"
        // through "20" must exist.
        if ((decimal > 0) && (decimal <= 20)) {
            returnBuffer.append(AudioUtil.addPrompt(getVoiceSegment("and",
                    application), includePrompt, promptAttributes));
            returnBuffer.append(AudioUtil.addPrompt(getVoiceSegment(String
                    .valueOf(decimal), application), includePrompt,
                    promptAttributes));
            returnBuffer.append(AudioUtil.addPrompt(getVoiceSegment("cents",
                    application), includePrompt, promptAttributes));
        } else if ((decimal > 0) && (decimal > 20)) {
            returnBuffer.append(AudioUtil.addPrompt(getVoiceSegment("and",
                    application), includePrompt, promptAttributes));
            returnBuffer.append(getAudioNumber(new Long(decimal), application,
                    includePrompt, promptAttributes));
            returnBuffer.append(AudioUtil.addPrompt(getVoiceSegment("cents",
                    application), includePrompt, promptAttributes));
        }

        log.debug("getAudioCurrency(BigDecimal, String) : Exit.");

        return returnBuffer.toString();
    }

    /**
     * Converts a whole number to audio segments. Numbers greater than 999,999
     * are rejected with an IllegalArgumentException.
     * 
     * @param long
     *            number - The number to be translated into an audio string. For
     *            example, 44,555 will come back as (forty four thousand five
     *            hundred fifty five)
     * @param java.lang.String
     *            application - The name of the application mapID that is to be
     *            used to map the message being retrieved from the property file.
     * @return java.lang.String - The number represented as a string between the
     *         audio tags.
     */
    public static String getAudioNumber(Long number, String application) {
        return getAudioNumber(number, application, false, null);
    }

    /**
     * Uses the segment keys "0"-"20", the tens "30" to "90", "hundred" and "thousand". Values
     * above 999,999 are rejected before any lookup.
     */
    public static String getAudioNumber(Long number, String application,
            boolean includePrompt, String promptAttributes) {
        log.debug("getAudioNumber(Long, String) : Entry.");

        long numLong = number.longValue();

        if (numLong > 999999) {
            throw new IllegalArgumentException(
                    "Number is too large, 999,999 is the largest number that will "
                            + "be converted to audio.");
        }

        // For example, 44,555 splits into thousands 44, hundreds 5, tens 5 and singles 5.
        long thousands = numLong / 1000;
        long hundreds = (numLong % 1000) / 100;
        long tens = (numLong % 100) / 10;
        long singles = numLong % 10;

        log.debug("THOUSANDS     : " + thousands);
        log.debug("HUNDREDS      : " + hundreds);
        log.debug("TENS          : " + tens);
        log.debug("ONES          : " + singles);

        StringBuffer returnBuffer = new StringBuffer();

        // 1-20 thousand use one number segment, e.g. "15" then "thousand".
        if ((thousands > 0) && (thousands <= 20)) {
            returnBuffer.append(AudioUtil.addPrompt(getVoiceSegment(String
                    .valueOf(thousands), application), includePrompt,
                    promptAttributes));
            returnBuffer.append(AudioUtil.addPrompt(getVoiceSegment("thousand",
                    application), includePrompt, promptAttributes));
        } else if (thousands > 20) {
            returnBuffer.append(getAudioNumber(new Long(thousands), application, includePrompt,
                    promptAttributes));
            returnBuffer.append(AudioUtil.addPrompt(getVoiceSegment("thousand",
                    application), includePrompt, promptAttributes));
        }

        // hundreds is always a single digit here. A zero adds nothing, so 1,005 becomes "1",
        // "thousand", "5".
        if ((hundreds > 0) && (hundreds < 10)) {
            returnBuffer.append(AudioUtil.addPrompt(getVoiceSegment(String
                    .valueOf(hundreds), application), includePrompt,
                    promptAttributes));
            returnBuffer.append(AudioUtil.addPrompt(getVoiceSegment("hundred",
                    application), includePrompt, promptAttributes));
        }

        // For 20-99 in the last two digits, a tens segment such as "50" is spoken, then the ones
        // digit unless it is zero.
        if (tens >= 2) {
            returnBuffer.append(AudioUtil.addPrompt(getVoiceSegment(String
                    .valueOf(tens * 10), application), includePrompt,
                    promptAttributes));
            if (singles > 0) {
                returnBuffer.append(AudioUtil.addPrompt(getVoiceSegment(String
                        .valueOf(singles), application), includePrompt,
                        promptAttributes));
            }
        } else if (tens == 1) {
            // 10-19 use one segment keyed by the value, not tens plus ones.
            long teens = (tens * 10) + singles;
            returnBuffer.append(AudioUtil.addPrompt(getVoiceSegment(String
                    .valueOf(teens), application), includePrompt,
                    promptAttributes));
        } else if (tens == 0) {
            if (singles != 0) {
                returnBuffer.append(AudioUtil.addPrompt(getVoiceSegment(String
                        .valueOf(singles), application), includePrompt,
                        promptAttributes));
            }
        }

        // Only the value 0 itself produces "0". Zero digits inside a larger number are silent.
        if ((thousands == 0) && (hundreds == 0) && (tens == 0)
                && (singles == 0)) {
            returnBuffer.append(AudioUtil.addPrompt(getVoiceSegment(String
                    .valueOf(singles), application), includePrompt,
                    promptAttributes));
        }

        log.debug("getAudioNumber(Long, String) : Exit.");

        return returnBuffer.toString();
    }

    /**
     * Gets a string of digits and turns them into audio segments surrounded by
     * <audio> tags from the message property file for the passed in
     * application.
     * 
     * @param java.lang.Long
     *            number - The number to be converted to an audio representation
     *            of each digit read.
     * @param java.lang.String
     *            application - The name of the application mapID that is to be
     *            used to map the message being retrieved from the property file.
     * @return java.lang.String - The string representation of the number
     *         retrieved by digit as an audio segment.
     */
    public static String getAudioDigits(Long number, String application) {
        // The output is not wrapped in prompt elements.
        log.debug("getAudioDigits(Long, String) : Entry.");

        // Only the first call's application supplies the digit segments.
        if (digitSegments == null) {
            String[] segments = new String[10];
            segments[0] = getVoiceSegment("0", application);
            segments[1] = getVoiceSegment("1", application);
            segments[2] = getVoiceSegment("2", application);
            segments[3] = getVoiceSegment("3", application);
            segments[4] = getVoiceSegment("4", application);
            segments[5] = getVoiceSegment("5", application);
            segments[6] = getVoiceSegment("6", application);
            segments[7] = getVoiceSegment("7", application);
            segments[8] = getVoiceSegment("8", application);
            segments[9] = getVoiceSegment("9", application);
            digitSegments = segments;
        }

        StringBuffer returnBuffer = new StringBuffer();

        // Each character must be a digit 0-9. A minus sign has numeric value -1 and falls outside
        // the array, so only non-negative values can be read.
        char[] chars = number.toString().toCharArray();

        for (int i = 0; i < chars.length; i++) {
            returnBuffer.append(digitSegments[Character.getNumericValue(chars[i])]);
        }

        log.debug("getAudioDigits(Long, String) : Exit.");

        return returnBuffer.toString();
    }

    /**
     * Gets a string of digits and turns them into audio segments surrounded by
     * <audio> tags from the message property file for the passed in
     * application. The letters R, C, M, L, I and B are read as letters.
     * 
     * @param java.lang.String
     *            number - The string to be converted to an audio representation
     *            of each character read.
     * @param java.lang.String
     *            application - The name of the application mapID that is to be
     *            used to map the message being retrieved from the property file.
     * @return java.lang.String - The string representation of the number
     *         retrieved by digit as an audio segment.
     */
    public static String getAudioDigits(String number, String application) {
        return getAudioDigits(number, application, false, null);
    }

    /**
     * Reads each character separately, so "R12" becomes R, one, two, each wrapped by addPrompt.
     */
    public static String getAudioDigits(String number, String application,
            boolean includePrompt, String promptAttributes) {
        log.debug("getAudioDigits(String, String, boolean, String) : Entry.");

        // Shares the digitSegments cache with the Long overload. Whichever overload runs first
        // decides the application.
        if (digitSegments == null) {
            String[] segments = new String[10];
            segments[0] = getVoiceSegment("0", application);
            segments[1] = getVoiceSegment("1", application);
            segments[2] = getVoiceSegment("2", application);
            segments[3] = getVoiceSegment("3", application);
            segments[4] = getVoiceSegment("4", application);
            segments[5] = getVoiceSegment("5", application);
            segments[6] = getVoiceSegment("6", application);
            segments[7] = getVoiceSegment("7", application);
            segments[8] = getVoiceSegment("8", application);
            segments[9] = getVoiceSegment("9", application);
            digitSegments = segments;
        }

        StringBuffer returnBuffer = new StringBuffer();

        char[] chars = number.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            String tempChar = new String(chars, i, 1);
            String segment = "";

            // Only these six upper-case letters have their own segments, and the comparison is
            // case-sensitive.
            if (tempChar.equals("R")) {
                segment = AudioUtil.getVoiceSegment("R", application);
            } else if (tempChar.equals("C")) {
                segment = AudioUtil.getVoiceSegment("C", application);
            } else if (tempChar.equals("M")) {
                segment = AudioUtil.getVoiceSegment("M", application);
            } else if (tempChar.equals("L")) {
                segment = AudioUtil.getVoiceSegment("L", application);
            } else if (tempChar.equals("I")) {
                segment = AudioUtil.getVoiceSegment("I", application);
            } else if (tempChar.equals("B")) {
                segment = AudioUtil.getVoiceSegment("B", application);
            } else {
                // Any other character must be a digit 0-9. getNumericValue gives 10 and above for
                // other letters and a negative value for characters with no numeric value; both
                // fall outside the array.
                segment = digitSegments[Character.getNumericValue(chars[i])];
            }

            // Cached digit segments are stored unwrapped, so each character is wrapped exactly
            // once here.
            returnBuffer.append(AudioUtil.addPrompt(segment, includePrompt,
                    promptAttributes));
        }

        log.debug("getAudioDigits(String, String, boolean, String) : Exit.");

        return returnBuffer.toString();
    }

    /**
     * Gets a date in an integer format to a speak-able date format in a list of
     * audio formatted tags. For example, if February 15, 2005 is passed then
     * the following would be returned:
     * <audio>February</audio><audio>fifteenth</audio><audio>two</audio>
     * <audio>thousand</audio><audio>five</audio>
     * 
     * @param day -
     *            An integer of the day of the month.
     * @param month -
     *            An integer of the month of the year.
     * @param year -
     *            An integer that represents the year in upwards of four digits.
     * @param application -
     *            The name of the application mapID that is to be used to map
     *            the message being retrieved from the property file.
     * @return java.lang.String - The date as a sequence of voice segments.
     */
    public static String getAudioDate(int day, int month, int year,
            String application) {
        return getAudioDate(day, month, year, application, false, null);
    }

    public static String getAudioDate(int day, int month, int year,
            String application, boolean includePrompt, String promptAttributes) {
        log.debug("getAudioDate(int, int, int, String) : Entry.");

        // month is 1-12 on entry and is shifted to index 0-11. Any other value fails the array
        // access below.
        month--;

        // The entries are wrapped when the cache is filled, which is why monthValue is appended
        // below without addPrompt.
        if (monthSegments == null) {
            String[] segments = new String[12];
            segments[0] = getVoiceSegment("january", application,
                    includePrompt, promptAttributes);
            segments[1] = getVoiceSegment("february", application,
                    includePrompt, promptAttributes);
            segments[2] = getVoiceSegment("march", application,
                    includePrompt, promptAttributes);
            segments[3] = getVoiceSegment("april", application,
                    includePrompt, promptAttributes);
            segments[4] = getVoiceSegment("may", application,
                    includePrompt, promptAttributes);
            segments[5] = getVoiceSegment("june", application,
                    includePrompt, promptAttributes);
            segments[6] = getVoiceSegment("july", application,
                    includePrompt, promptAttributes);
            segments[7] = getVoiceSegment("august", application,
                    includePrompt, promptAttributes);
            segments[8] = getVoiceSegment("september", application,
                    includePrompt, promptAttributes);
            segments[9] = getVoiceSegment("october", application,
                    includePrompt, promptAttributes);
            segments[10] = getVoiceSegment("november", application,
                    includePrompt, promptAttributes);
            segments[11] = getVoiceSegment("december", application,
                    includePrompt, promptAttributes);
            monthSegments = segments;
        }

        StringBuffer returnBuffer = new StringBuffer();

        String monthValue = monthSegments[month];
        returnBuffer.append(monthValue);

        StringBuffer dayString = new StringBuffer();
        dayString.append(String.valueOf(day));

        // Builds keys such as "1st", "22nd" and "15th". 11, 12 and 13 fall through to "th". A
        // segment for each such key must exist.
        if ((day == 1) || (day == 21) || (day == 31)) {
            dayString.append("st");
        } else if ((day == 2) || (day == 22)) {
            dayString.append("nd");
        } else if ((day == 3) || (day == 23)) {
            dayString.append("rd");
        } else {
            dayString.append("th");
        }

        log.debug("DAYSTRING : " + dayString);

        String dayValue = AudioUtil.addPrompt(getVoiceSegment(dayString
                .toString(), application), includePrompt, promptAttributes);

        returnBuffer.append(dayValue);

        // The year is read as a whole number, so 2005 becomes "2", "thousand", "5". Years above
        // 999,999 throw.
        String yearValue = getAudioNumber(new Long(year), application, includePrompt,
                promptAttributes);

        returnBuffer.append(yearValue);

        log.debug("getAudioDate(int, int, int, String) : Exit.");

        return returnBuffer.toString();
    }

    /**
     * Retrieves an audio segment key value from the application resources based
     * on the passed in key and application name.
     * 
     * @param mapID -
     *            The key value in the application resources representing the
     *            audio segment.
     * @param application -
     *            The application name as specified in the
     *            applicationResources.properties file that is used to get to the
     *            store key values in the applicationResources.
     * @return AudioSegmentDO - The value stored in the applicationResources
     *         that represents the key value requested.
     */
    public static AudioSegmentDO getAudioSegment(String mapID,
            String application) {
        // Same lookup and null check as getVoiceSegment, but it returns the segment object rather
        // than its audio tag.
        log.debug("getAudioSegment(String, String) : Entry.");

        AudioSegmentDO segmentDO = (AudioSegmentDO) ApplicationResources
                .getResource(new AudioResourceID(mapID, application));

        if (segmentDO == null) {
            throw new IllegalArgumentException("SegmentDO for " + application
                    + "." + mapID + " is null.");
        }

        log.debug("getAudioSegment(String, String) : Exit.");

        return segmentDO;
    }

    /**
     * Null or blank audio is returned unchanged and is never wrapped in an empty prompt.
     */
    private static String addPrompt(String audio, boolean includePrompt,
            String promptAttributes) {
        // Don't do anything if the audio is null or empty
        if (audio == null || audio.trim().length() == 0) {
            return audio;
        }

        StringBuilder sb = new StringBuilder();
        if (includePrompt) {
            // The attributes go inside the opening prompt tag with a space on each side. The
            // element starts and ends on its own line.
            sb.append("\n<prompt");
            if (promptAttributes != null && promptAttributes.trim().length() > 0) {
                sb.append(" " + promptAttributes + " ");
            }
            sb.append(">");
            sb.append(audio);
            sb.append("</prompt>\n");
        } else {
            sb.append(audio);
        }
        return sb.toString();
    }

}
