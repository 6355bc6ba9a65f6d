/*
 * Holds an in-memory List of Records for paging: get casts the element at an index to Record, size
 * reports the list length, and sort hands the list to ColumnSorter and keeps the sorted copy in
 * its place. The column and order of the last sort are remembered so that a repeated sort is
 * skipped, and setList clears the column so the first sort of a new list always runs.
 */
package us.co.talsarex.common.util.paginator;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BasicRecordList implements RecordList, Serializable {

    private static Log log = LogFactory.getLog(BasicRecordList.class);

    private int currentPosition = -1;

    private List list;
    private String column;
    private String sortOrder;

    private BasicRecordList() {

    }

    public BasicRecordList(List theList) {
        super();
        setList(theList);
    }

    public List getList() {
        log.debug("getList():entry.");
        return list;
    }

    /**
     * 
     * @param theList List of javabeans, DataObjects, or Records
     */
    public void setList(List theList) {
        log.debug("setList():entry.");
        list = theList;
        // A new list is not yet sorted by any column.
        column = null;
    }

    public Record get(int index) {
        log.debug("get():entry.");
        currentPosition = index;
        Record record = null;

        if (list.get(index) != null)
        {
            record = (Record) list.get(index);
        }
        return record;
    }

    public int size() {
        log.debug("size():entry.");
        return list.size();
    }

    public void sort(String column, String sortOrder) {
        if (log.isDebugEnabled()) {
            log.debug("sort(String[" + column + "],String[" + sortOrder
                    + "]): Entry.");
        }

        if ((column == null) || (sortOrder == null)) {
            String msg = "sort(String[" + column + "],String[" + sortOrder
                    + "]): " + "Column and sortOrder parameters cannot be null.";
            log.error(msg);
            throw new IllegalArgumentException("BasicRecordList: " + msg);
        }

        // For example, calling sort("name", "ASCENDING") twice reorders the list only once, while
        // a later sort("name", "DESCENDING") sorts it again.
        if (!column.equals(this.column) || !sortOrder.equals(this.sortOrder)) {

            this.column = column;
            this.sortOrder = sortOrder;

            // ColumnSorter casts this list to ArrayList, so the list held here must be one; the
            // sorted result is a new ArrayList.
            list = ColumnSorter.sortRecordList(column, sortOrder, getList());
        }
    }
}
