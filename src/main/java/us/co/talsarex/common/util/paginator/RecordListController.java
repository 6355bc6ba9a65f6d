package us.co.talsarex.common.util.paginator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A RecordListController provides paging capabilities for the objects returned
 * by calls to the Record Retriever.
 * 
 */
public class RecordListController implements Serializable {

    private static Log log = LogFactory.getLog(RecordListController.class);

    /**
     * Passed to setSize() to make one page hold the whole list. The list size is read once, so
     * later growth of the list is not followed.
     */
    public static final int ENTIRE_LIST_SIZE = -1;

    private RecordList recordList;

    /**
     * One-based page number. boundaryCheck() keeps it within 1..getMaxPages() after every change
     * made by this class.
     */
    private int currentPage = 1;

    /**
     * Records per page. It must be positive, because getMaxPages() divides by it for a non-empty
     * list.
     */
    private int size = 25;

    private int maxPages;

    private RecordListController() {

    }

    public RecordListController(RecordList theRecordList) {

        setRecordList(theRecordList);
    }

    public int getCurrentPage() {
        log.debug("getCurrentPage():entry.");

        return currentPage;
    }

    /**
     * Sets the current page. If the page is > than the max number of pages or
     * < the min number of pages, then it is clamped to the nearest valid page.
     * 
     * @param theCurrentPage The current page.
     */
    public void setCurrentPage(int theCurrentPage) {
        log.debug("setCurrentPage():entry.");

        currentPage = theCurrentPage;
        boundaryCheck();
    }

    public int getSize() {
        log.debug("getSize():entry.");
        return size;
    }

    public void setSize(int theSize) {
        log.debug("setSize():entry.");
        if (theSize == ENTIRE_LIST_SIZE) {
            size = recordList.size();
        }
        else {
            size = theSize;
        }
        boundaryCheck();
    }

    public RecordList getRecordList() {
        log.debug("getRecordList():entry.");
        return recordList;
    }

    public int getRecordListSize() {
        log.debug("getRecordListSize():entry.");
        return recordList.size();
    }

    public void setRecordList(RecordList theRecordList) {
        log.debug("setRecordList():entry.");
        recordList = theRecordList;
    }

    public boolean hasPrevious() {
        log.debug("hasPrevious():entry.");

        // Page 1 has no previous page, and boundaryCheck() stops currentPage from going below 1.
        if (currentPage == 1) {
            return false;
        }

        return true;
    }

    /**
     * 
     * @param index The page number.
     * @return Collection
     */
    public Collection get(int index) {
        log.debug("get():entry.");

        setCurrentPage(index);
        return getPageRecords();
    }

    public Collection previous() {
        log.debug("previous():entry.");
        // Decrements first and then clamps, so calling this on page 1 returns page 1 again.
        currentPage--;
        boundaryCheck();

        return getPageRecords();
    }

    public boolean hasNext() {
        log.debug("hasNext():entry.");

        // On the last page, or on the single page of an empty list, there is no next page.
        if (currentPage == getMaxPages()) {
            return false;
        }

        return true;
    }

    public Collection next() {
        log.debug("next():entry.");

        // Past the last page this clamps back, so calling next() on the last page returns that
        // same page again.
        currentPage++;
        boundaryCheck();

        return getPageRecords();
    }

    public int getCurrentPageStartPos() {
        log.debug("getCurrentPageStartPos():entry.");

        // Zero-based index of the page's first record; for example, page 3 with size 25 starts at
        // 50.
        return (getCurrentPage() * size) - size;
    }

    public int getCurrentPageEndPos() {
        log.debug("getCurrentPageEndPos():entry.");

        // Exclusive end, capped at the list size; for example, 60 records at size 25 gives page 3
        // the range 50 to 60.
        int retval = getCurrentPageStartPos() + size;

        if (retval > recordList.size()) {
            retval = recordList.size();
        }

        return retval;
    }

    public Collection getPageRecords() {
        log.debug("getPageRecords():entry.");

        ArrayList list = new ArrayList();

        // Copies the page into a new list. Null records appear as null entries.
        for (int i = getCurrentPageStartPos(); i < getCurrentPageEndPos(); i++) {
            Record record = recordList.get(i);

            list.add(record);
        }

        return list;
    }

    public int getMaxPages() {
        log.debug("getMaxPages():entry.");

        // An empty list still counts as one page, so page 1 is always a valid page.
        if (recordList.size() == 0) {
            return 1;
        }

        // Ceiling division; for example, 60 records at 25 per page gives 2, which is then raised
        // to 3.
        maxPages = recordList.size() / size;

        if (maxPages * size < recordList.size()) {
            maxPages++;
        }

        return maxPages;
    }

    private void boundaryCheck() {
        log.debug("boundaryCheck():entry.");

        // Clamps to the last page first and then to page 1.
        if (currentPage > getMaxPages()) {
            log
            .debug("boundaryCheck(): currentPage > getMaxPages(), setting equal");
            currentPage = getMaxPages();
        }

        if (currentPage < 1) {
            log
            .debug("boundaryCheck(): currentPage < 1, setting currentPage to 1");
            currentPage = 1;
        }
    }

    public String toString() {
        log.debug("toString():entry.");

        return getPageRecords().toString();
    }

    /**
     * Sorts by the given column and direction.
     * 
     * @param column The column to sort on.
     * @param direction
     */
    public void sort(String column, String direction) {

        if (log.isDebugEnabled()) {
            log.debug("sort(String[" + column + "],String[" + direction
                + "]): Entry.");
        }
        // Sorting does not reset currentPage, so the same page number now shows the re-sorted
        // records.
        getRecordList().sort(column, direction);
    }

    /**
     * Accepts a collection of objects as input such as a Collection of
     * DataObjects or Beans, etc. Wraps the collection in successive Records and
     * then populates the returned <code>RecordListController</code>.
     * 
     * @param collection
     * @return RecordListController
     */
    public static RecordListController getPopulatedRecordListController(
        Collection collection) {

        // Input order is kept, and the controller starts on page 1 with 25 records per page.
        Iterator iter = collection.iterator();
        ArrayList resultList = new ArrayList();

        Object obj;
        while (iter.hasNext()) {
            obj = iter.next();

            // Objects that already implement Record are kept. Everything else is wrapped as a
            // BeanRecord, so its attributes are read through public getters.
            if (!(obj instanceof Record)) {
                obj = new BeanRecord(obj);
            }

            resultList.add(obj);
        }

        // create a list used to retrieve the records and page thru them
        RecordListController rlc = new RecordListController(
            new BasicRecordList(resultList));

        return rlc;
    }
}
