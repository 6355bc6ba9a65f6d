/*
 * Drives RecordListController over three kinds of record list: plain beans, mixed record wrappers,
 * and an empty list. The tests check paging and clamping at both ends, sorting in both directions,
 * and a change of page size while on the last page. They also check how null records and a null
 * column name are handled.
 */
package us.co.talsarex.common.util.paginator;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import us.co.talsarex.common.dataobject.Attribute;
import us.co.talsarex.common.dataobject.AttributeMap;
import us.co.talsarex.common.dataobject.DataObject;

public class RecordListControllerTest {

    /** A bean as applications page them. */
    public static class Parcel {
        private String id;
        public Parcel(String id) {
            this.id = id;
        }
        public String getId() {
            return id;
        }
    }

    /**
     * Collects the "id" attribute of each record, in page order, so that a page can be compared
     * with a list of expected IDs.
     */
    private static List ids(Collection records) {
        List ids = new ArrayList();
        for (Iterator iterator = records.iterator(); iterator.hasNext();) {
            ids.add(((Record) iterator.next()).getAttribute("id"));
        }
        return ids;
    }

    @Test
    public void pagesAndSortsBeans() {
        List parcels = new ArrayList();
        // These IDs mix numbers, upper and lower case and an empty string, so the sort order shows
        // how each kind is compared.
        String[] ids = {"10", "9", "abc", "", "Abd", "2", "b"};
        for (int i = 0; i < ids.length; i++) {
            parcels.add(new Parcel(ids[i]));
        }
        // The factory method wraps plain Parcel beans, and their getId getter answers the "id"
        // attribute.
        RecordListController controller = RecordListController.getPopulatedRecordListController(parcels);
        controller.setSize(3);
        assertEquals(3, controller.getMaxPages());
        assertFalse(controller.hasPrevious());
        // Before any sort, the pages keep insertion order.
        assertEquals(Arrays.asList(new Object[] {"10", "9", "abc"}), ids(controller.getPageRecords()));
        assertEquals(Arrays.asList(new Object[] {"", "Abd", "2"}), ids(controller.next()));
        assertEquals(Arrays.asList(new Object[] {"b"}), ids(controller.next()));
        assertFalse(controller.hasNext());
        // Calling next() on the last page stays there and returns the same page.
        assertEquals(Arrays.asList(new Object[] {"b"}), ids(controller.next()));

        controller.sort("id", ColumnSorter.ASCENDING);
        // Sorted ascending: the empty string comes first, and "9" comes before "10", so numeric
        // strings compare as numbers.
        assertEquals(Arrays.asList(new Object[] {"", "2", "9"}), ids(controller.get(1)));
        // "abc" comes before "Abd", so case is ignored when the letters are compared.
        assertEquals(Arrays.asList(new Object[] {"10", "abc", "Abd"}), ids(controller.next()));
        controller.sort("id", ColumnSorter.DESCENDING);
        // A page number below 1 is clamped to the first page, as the next assertion confirms.
        assertEquals(Arrays.asList(new Object[] {"b", "Abd", "abc"}), ids(controller.get(0)));
        assertEquals(1, controller.getCurrentPage());
        // Page 99 is clamped to the last page, which holds one record: 1 + 2 = 3.
        assertEquals(3, controller.get(99).size() + 2);

        // A larger page size, on the last page, moves back to the new last page.
        controller.setSize(RecordListController.ENTIRE_LIST_SIZE);
        assertEquals(1, controller.getMaxPages());
        assertEquals(7, controller.getPageRecords().size());
        assertFalse(controller.hasNext());
    }

    @Test
    public void recordsOverMapsDataObjectsAndAttributeMaps() {
        Map map = new HashMap();
        map.put("id", "m");
        DataObject dataObject = new DataObject();
        dataObject.putAttribute(new Attribute("id", "d"));
        AttributeMap attributes = new AttributeMap();
        attributes.put(new Attribute("id", "a"));
        // Each wrapper exposes "id" from a different source, and a null element shows where null
        // records sort.
        List records = new ArrayList(Arrays.asList(new Object[] {
            new MapRecord(map), new DataObjectRecord(dataObject), new AttributeMapRecord(attributes), null}));
        RecordListController controller = new RecordListController(new BasicRecordList(records));
        controller.sort("id", ColumnSorter.ASCENDING);
        List page = new ArrayList(controller.getPageRecords());
        // Sorted ascending, the null record comes first, ahead of every real record.
        assertNull(page.get(0));
        assertEquals(Arrays.asList(new Object[] {"a", "d", "m"}), ids(page.subList(1, 4)));
        try {
            // A null column name is rejected with IllegalArgumentException.
            controller.sort(null, ColumnSorter.ASCENDING);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void anEmptyListIsOnePage() {
        RecordListController controller = new RecordListController(new BasicRecordList(new ArrayList()));
        // An empty list still counts as one page, so next() returns an empty collection rather
        // than failing.
        assertEquals(1, controller.getMaxPages());
        assertTrue(controller.next().isEmpty());
        assertFalse(controller.hasNext());
    }
}
