package us.co.talsarex.common.util.paginator;

/**
 * A RecordList is an interface that provides fetch, retrieval and sorting
 * capabilities. There may be several different implementations of this
 * interface for the various sources of records.
 * 
 */
public interface RecordList {

    /**
     * Indexes are zero-based. RecordListController calls this for every index in the current
     * page's range.
     */
    public Record get(int index);

    public int size();

    /**
     * 
     * @param column The column to sort on.
     * @param sortOrder The order to sort in.
     */
    public void sort(String column, String sortOrder);

}
