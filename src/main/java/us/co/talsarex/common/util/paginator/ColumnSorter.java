package us.co.talsarex.common.util.paginator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ColumnSorter {

    private static Log log = LogFactory.getLog(ColumnSorter.class);

    public static final String ASCENDING = "ASCENDING";

    public static final String DESCENDING = "DESCENDING";

    /**
     * Selector codes for sortList(), mapped below to the matching RecordComparator type strings.
     */
    public static final int HASHMAP_TYPE = 0;

    public static final int RECORD_TYPE = 1;

    private ColumnSorter() {

    }

    /**
     * Use this method to sort a List of Hashmaps by a given key (column).
     * 
     * @param column The key in the Hashmap to sort by.
     * @param direction Whether to sort ascending or descending.
     * @param rawList The List of HashMaps.
     * @return The sorted List.
     */
    public static ArrayList sortHashMapList(
        String column,
        String direction,
        List rawList) {

        log.debug("sortHashMapList():entry.");
        return sortList(column, direction, rawList, HASHMAP_TYPE);
    }

    /**
     * Use this method to sort a List of Records by a given key (column).
     * 
     * @param column The Record attribute key to sort by.
     * @param direction Whether to sort ascending or descending.
     * @param rawList The List of Records.
     * @return The sorted List.
     */
    public static ArrayList sortRecordList(
        String column,
        String direction,
        List rawList) {

        log.debug("sortRecordList():entry.");
        return sortList(column, direction, rawList, RECORD_TYPE);
    }

    /**
     * 
     * @param column
     * @param direction
     * @param list
     * @param theType
     * @return ArrayList
     */
    private static ArrayList sortList(
        String column,
        String direction,
        List list,
        int theType) throws IllegalArgumentException {

        log.debug("sortList(String, String, List, int):entry.");

        if (log.isDebugEnabled())
            log.debug("Sorting List using comparator: "
                + column
                + ", "
                + direction
                + ", list, "
                + theType);

        String type = null;
        // Any other code leaves type null. The comparator then treats it as an unknown type and
        // every pair compares equal.
        if (theType == HASHMAP_TYPE) {
            type = RecordComparator.HASHMAP_TYPE;
        }
        else if (theType == RECORD_TYPE) {
            type = RecordComparator.RECORD_TYPE;
        }

        // The input must be an ArrayList; any other List implementation fails this cast.
        ArrayList rawList = (ArrayList) list;

        ArrayList sortedList = sortList(rawList, column, type);

        // Descending is the ascending result reversed, so equal elements come out in reverse input
        // order. Any value other than DESCENDING, in any case, sorts ascending. The direction must
        // not be null.
        if (direction.equalsIgnoreCase(DESCENDING)) {
            Collections.reverse(sortedList);
        }

        return sortedList;
    }

    /**
     * @param arrList
     * @param sortByKey
     * @param type
     * @return ArrayList The sorted List.
     */
    private static ArrayList sortList(
        ArrayList arrList,
            String sortByKey, String type) {

        log.debug("sortList(ArrayList, String, String):entry.");

        // Sorts a copy and returns a new ArrayList, so the caller's list keeps its original order.
        // Arrays.sort with a comparator is stable.
        Object[] tempArr = arrList.toArray();
        Arrays.sort(tempArr, new RecordComparator(sortByKey, type));

        return new ArrayList(Arrays.asList(tempArr));
    }
}
