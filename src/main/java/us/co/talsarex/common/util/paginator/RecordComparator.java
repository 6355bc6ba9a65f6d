package us.co.talsarex.common.util.paginator;

import java.util.Comparator;
import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A RecordComparator, when given a key and a type indicator (Record or
 * HashMap), will compare two Records and/or HashMaps given the key supplied in
 * the constructor / initialization.
 * 
 */
public class RecordComparator implements Comparator {

    private static Log log = LogFactory.getLog(RecordComparator.class);

    public static final String HASHMAP_TYPE = "HASHMAP";

    public static final String RECORD_TYPE = "RECORD";

    private String key;

    private String type;

    /**
     * 
     * @param byKey Allows comparison based on a specific HashMap key or Record
     *            key.
     * @param theType Used to indicate the type of object being compared, a
     *            HashMap or a Record.
     */
    public RecordComparator(String byKey, String theType) {
        key = byKey;
        type = theType;
    }

    /**
     * Compare the objects using the supplied key and depending on which type
     * the objects are - HashMap or Record.
     * 
     */
    public int compare(Object o1, Object o2) {

        log.debug("compare():entry.");

        int value = -1;
        Object val1 = null;
        Object val2 = null;

        // Null records sort before non-null ones, and two nulls compare equal.
        if (o1 != null && o2 != null) {
            if (HASHMAP_TYPE.equalsIgnoreCase(type)) {
                val1 = ((HashMap) o1).get(key);
                val2 = ((HashMap) o2).get(key);
            }
            else if (RECORD_TYPE.equalsIgnoreCase(type)) {
                val1 = ((Record) o1).getAttribute(key);
                val2 = ((Record) o2).getAttribute(key);
            }
            else {
                // An unknown type leaves both values null, so the pair compares equal below.
                log.warn("Comparing Unknown type: " + type);
            }
        }
        else {
            if (o1 == null && o2 == null)
                return 0;
            if (o1 == null)
                return -1;
            if (o2 == null)
                return 1;
        }

        // Null attribute values sort first, the same way null records do.
        if (val1 == null && val2 == null) {
            return 0;
        }
        if (val1 == null && val2 != null) {
            return -1;
        }
        if (val1 != null && val2 == null) {
            return 1;
        }

        // Two Strings use the alphanumeric ordering. Any other pair must be mutually Comparable,
        // or compareTo throws, for example Integer against String.
        if ((val1 instanceof String) && (val2 instanceof String)) {
            String val1Str = (String) val1;
            String val2Str = (String) val2;

            value = compareAlphanumeric(val1Str, val2Str);
        }
        else {
            value = ((Comparable) val1).compareTo((Comparable) val2);
        }

        log.debug("compare():exit.");
        return value;
    }

    /**
     * Compares two strings: empty first, then integers by value, then text
     * case-insensitively.
     */
    private int compareAlphanumeric(String val1Str, String val2Str) {
        log.debug("compareAlphanumeric():entry.");

        // Surrounding whitespace is ignored, both for the number check and for the text
        // comparison.
        String newVal1 = val1Str.trim();
        String newVal2 = val2Str.trim();

        int value = -1;

        boolean parsableAsInt1 = true;
        boolean parsableAsInt2 = true;

        int intVal1 = -1;
        int intVal2 = -1;

        // Decimals and values outside int range count as text, for example "1.5" or "3000000000".
        try {
            intVal1 = Integer.parseInt(newVal1);
        }
        catch (NumberFormatException nfe) {
            parsableAsInt1 = false;
        }

        try {
            intVal2 = Integer.parseInt(newVal2);
        }
        catch (NumberFormatException nfe) {
            parsableAsInt2 = false;
        }

        // if two are empty, they are equal
        if (newVal1.length() == 0 && newVal2.length() == 0) {
            value = 0;

            // empty is better than non-empty
        }
        else if (newVal1.length() == 0) {
            value = -1;

            // non-empty is not better than empty
        }
        else if (newVal2.length() == 0) {
            value = 1;

            // if numbers pay attention to them
        }
        else if (parsableAsInt1 && parsableAsInt2) {
            // Compared by numeric value, so "10" sorts after "9" and "007" equals "7".
            if (intVal1 < intVal2) {
                value = -1;
            }

            if (intVal1 == intVal2) {
                value = 0;
            }

            if (intVal1 > intVal2) {
                value = 1;
            }

            // numbers trump non-numbers
        }
        else if (parsableAsInt1) {
            // Any integer sorts before any non-numeric text. Example order: "", "2", "10", "abc",
            // "Bcd".
            value = -1;

            // numbers trump non-numbers
        }
        else if (parsableAsInt2) {
            value = 1;

            // text last
        }
        else {
            // Upper-casing makes "apple" and "Apple" compare equal.
            newVal1 = newVal1.toUpperCase();
            newVal2 = newVal2.toUpperCase();

            value = newVal1.compareTo(newVal2);
        }

        log.debug("compareAlphanumeric():exit.");

        return value;
    }

    /**
     * Equal only to itself, which keeps it consistent with Object's identity hashCode().
     */
    public boolean equals(Object obj) {
        log.debug("equals():entry.");

        return (obj == this);
    }

}
