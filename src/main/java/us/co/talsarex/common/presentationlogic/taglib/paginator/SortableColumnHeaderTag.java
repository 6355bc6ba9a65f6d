package us.co.talsarex.common.presentationlogic.taglib.paginator;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.util.paginator.RecordListController;

/**
 * A special case Tag used for internal PaginatorTag processing. It handles what
 * sorting means for each column header. It must be wrapped in a ResultListTag
 * tag.
 *
 */

public class SortableColumnHeaderTag extends TagSupport {
    private static Log log = LogFactory.getLog(SortableColumnHeaderTag.class);

    /**
     * Contains the attribute to sort by.
     */
    private String attribute = null;

    /**
     * Contains the table header label to display. Optional, if not set, attribute will be used.
     */
    private String label = null;

    /**
     * Contains the HTML used for ascend list display. Defaults to "(&uarr;)".
     */
    private String ascendingLabel = "&nbsp;(&uarr;)";

    /**
     * Contains the HTML used for descend list display. Defaults to "(&darr;)".
     */
    private String descendingLabel = "&nbsp;(&darr;)";

    /**
     * Contains the CSS style class this tag points to. Optional, defaults to an empty string.
     */
    private String styleClass = "";

    /**
     * Contains the default sort order, if any. Optional.
     */
    private String defaultSortOrder = null;

    public void setStyleClass(String styleClass) {
        log.debug("setStyleClass():entry.");
        this.styleClass = styleClass;
    }

    public String getStyleClass() {
        log.debug("getStyleClass():entry.");
        return styleClass;
    }

    public void setAttribute(String attribute) {
        log.debug("setAttribute():entry.");
        this.attribute = attribute;
    }

    public void setLabel(String label) {
        log.debug("setLabel():entry.");
        this.label = label;
    }

    public void setAscendingLabel(String ascendingLabel) {
        log.debug("setAscendingLabel():entry.");
        this.ascendingLabel = ascendingLabel;
    }

    public void setDescendingLabel(String descendingLabel) {
        log.debug("setDescendingLabel():entry.");
        this.descendingLabel = descendingLabel;
    }

    public String getAttribute() {
        log.debug("getAttribute():entry.");
        return this.attribute;
    }

    public String getLabel() {
        log.debug("getLabel():entry.");
        return this.label;
    }

    public String getAscendingLabel() {
        log.debug("getAscendingLabel():entry.");
        return this.ascendingLabel;
    }

    public String getDescendingLabel() {
        log.debug("getDescendingLabel():entry.");
        return this.descendingLabel;
    }

    /**
     * Get baseSortOrder if defaultSortOrder is set to null.
     */
    private String getDefaultSortOrder(String baseSortOrder) {
        if (log.isDebugEnabled()) {
            log.debug("getDefaultSortOrder(baseSortOrder[" + baseSortOrder + "]): Entry.");
        }
        if (this.defaultSortOrder == null) {
            return baseSortOrder;
        }
        return this.defaultSortOrder;
    }

    /**
     * set default sort order.
     *
     * @param defaultSortOrder
     */
    public void setDefaultSortOrder(String defaultSortOrder) {
        if (log.isDebugEnabled()) {
            log.debug("setDefaultSortOrder(defaultSortOrder[" + defaultSortOrder + "]): Entry.");
        }
        this.defaultSortOrder = defaultSortOrder;
    }

    /**
     * Method called from the JSP.
     *
     * @return tag for the JSP.
     * @throws javax.servlet.jsp.JspException
     */
    public int doStartTag() throws JspException {
    	
    	// Get servlet infos
        log.debug("doStartTag(): Entry.");
        HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
        HttpSession session = pageContext.getSession();

        //Get Ancestor ResultListTag
        ResultListTag resultListTag = (ResultListTag) TagSupport.findAncestorWithClass(this, ResultListTag.class);
        // Requires an enclosing ResultListTag. Its default sort order is used only when this tag
        // has none of its own.
        String defaultOrder = this.getDefaultSortOrder(resultListTag.getDefaultSortOrder());

        // Process state
        try {
            // Sorting and the session update happen before any HTML is written, so the header
            // reflects the state chosen for this request.
            // Requests of one session take turns at its sort map.
            ColumnHeaderState currentState;
            synchronized (session) {
                currentState = processRequest(request, session, resultListTag);
            }
            // Construct URL for the link and output the HTML content.
            String html = this.getColumnHeaderHTML(currentState, resultListTag.getUrl(), defaultOrder);
            pageContext.getOut().write(html);
        } catch (IOException ioe) {
            String msg = "Unexpected IOException in taglib: " + ioe;
            log.error(msg);
            throw new JspException(msg);
        }

        log.debug("doStartTag():exit.");

        // Any body of the tag is ignored; the header is written entirely from attributes.
        return SKIP_BODY;
    }

    /**
     * Examines parameters to determine the corresponding sort attribute map
     * and whether it needs to be updated with new values.
     *
     * @param request       HTTPServletRequest where the checking is taking place
     * @param session       HTTPSession created when the URL is requested
     * @param resultListTag the ResultList handling this sort
     * @return ColumnHeaderState object corresponding to this column
     */
    private ColumnHeaderState processRequest(HttpServletRequest request, HttpSession session, ResultListTag resultListTag) {
        // Retrieve sort map, either new or existing
        if (log.isDebugEnabled()) {
            log.debug("processRequest(HttpServletRequest, HttpSession, ResultListTag[" + resultListTag + "]): Entry.");
        }

        String selectedAttribute = null;
        String selectedDirection = null;

        // The session map holds one sort map per list, keyed by list name, property and request
        // URI, so each list on each page keeps its own sort.
        Map sortAttribs = (Map) session.getAttribute("ResultListTag.SORT_ATTRIBUTE_MAP");
        Map listSpecificAttribs = getListSpecificAttributeMap(sortAttribs, resultListTag, request);

        // Check parameters
        if (request.getParameter("ResultListTag.ATTRIBUTE") != null) {
            selectedAttribute = request.getParameter("ResultListTag.ATTRIBUTE");
            if (request.getParameter("ResultListTag.DIRECTION") != null) {
                selectedDirection = request.getParameter("ResultListTag.DIRECTION");
            }
        }

        // Check session if no values were overridden
        if (selectedAttribute == null && selectedDirection == null) {
            // Sort map matching this list exists, retrieve stored column/direction
            if (listSpecificAttribs != null) {
                selectedAttribute = (String) listSpecificAttribs.get("ResultListTag.ATTRIBUTE");
                selectedDirection = (String) listSpecificAttribs.get("ResultListTag.DIRECTION");
            }

            // If no sort values set in session and this column has default sort, set default sort
            if (selectedAttribute == null && this.attribute.equals(resultListTag.getDefaultSortColumn())) {
                selectedAttribute = this.attribute;
                selectedDirection = this.getDefaultSortOrder(resultListTag.getDefaultSortOrder());
            }
        }

        // If we both column and order to sort by, sort and update sort map
        if (selectedAttribute != null && selectedDirection != null) {
            // retrieve RecordListController
            RecordListController rlc = ResultListTag.getRecordListController(pageContext, resultListTag.getName(), resultListTag.getProperty());
            rlc.sort(selectedAttribute, selectedDirection);

            // Update sort map
            if (sortAttribs == null) {
                sortAttribs = new HashMap();
            }
            if (listSpecificAttribs == null) {
                listSpecificAttribs = new HashMap();
            }
            listSpecificAttribs.put("ResultListTag.ATTRIBUTE", selectedAttribute);
            listSpecificAttribs.put("ResultListTag.DIRECTION", selectedDirection);

            setListSpecificAttributeMap(sortAttribs, listSpecificAttribs, resultListTag, request);

            // Update session with new map
            session.setAttribute("ResultListTag.SORT_ATTRIBUTE_MAP", sortAttribs);
        }

        // These fallbacks are for display only and are not stored in the session. If the
        // ResultListTag has no default column or order either, ColumnHeaderState rejects the null.
        if (selectedAttribute == null) {
            // If no attribute sort column set, set it to default sort column
            selectedAttribute = resultListTag.getDefaultSortColumn();
        }

        if (selectedDirection == null) {
            // If no direction sort set, set it to the default sort order.
            selectedDirection = resultListTag.getDefaultSortOrder();
        }
        return new ColumnHeaderState(this.attribute, selectedAttribute, selectedDirection);
    }

    /**
     * Inner class to handle the current state of the custom attribute.
     * It keeps track of the selected attribute, the selected direction, and
     * its selected state.
     */
    class ColumnHeaderState {

        private String selectedAttribute = null;
        private String selectedDirection = null;
        private boolean isSelected = false;

        public ColumnHeaderState(String thisAttribute,
                                 String selectedAttribute,
                                 String selectedDirection) {

            log.debug("ColumnHeaderState contructor");

            // Null is rejected so the later equals and equalsIgnoreCase calls on these values
            // cannot fail.
            if (thisAttribute == null || selectedAttribute == null || selectedDirection == null) {
                String msg = "Invalid value, cannot create a ColumnHeaderState with a null value";
                log.error(msg);
                throw new IllegalArgumentException(msg);
            }

            if (thisAttribute.equals(selectedAttribute)) {
                this.isSelected = true;
            }

            this.selectedAttribute = selectedAttribute;
            this.selectedDirection = selectedDirection;
        }

        public String getSelectedAttribute() {
            log.debug("isSelectedAttribute(): Entry.");
            return selectedAttribute;
        }

        public String getSelectedDirection() {
            log.debug("getSelectedDirection(): Entry.");
            return selectedDirection;
        }

        public boolean isSelected() {
            log.debug("isSelected(): Entry.");
            return isSelected;
        }
    }

    /**
     * Builds HTML content to display the column header, taking into account its
     * current state (selected or not selected). If it is the currently selected
     * column, it displays the current sort order, and its link requests the
     * opposite order.
     *
     * @param state the ColumnHeaderState object of this column header
     * @param url   the URL this column header should link to.
     * @param defaultSortOrder
     * @return a String containing the needed HTML
     */
    private String getColumnHeaderHTML(ColumnHeaderState state, String url, String defaultSortOrder) {
        if (log.isDebugEnabled()) {
            log.debug("getColumnHeaderHTML(state[" + state + "], url[" + url + "], defaultSortOrder[" + defaultSortOrder + "]): Entry.");
        }

        // Get state of column header
        boolean isSelected = state.isSelected();
        // The comparison ignores case, and any value other than "ASCENDING" is shown and treated
        // as descending.
        boolean isAscending = state.getSelectedDirection().equalsIgnoreCase("ASCENDING");
        // Determine the column header caption
        String caption = this.label;
        if (caption == null) {
            caption = this.attribute;
        }

        String directionLabel = "";
        // Only the selected column shows an arrow; other headers get an empty direction label.
        if (isSelected) {
            // Get the value of the current selected direction, if any
            if (isAscending) {
                directionLabel = this.ascendingLabel;
            } else {
                directionLabel = this.descendingLabel;
            }
        }

        // Construct URL for the link to this column header
        if (url.indexOf("?") > -1) {
            url += "&";
        } else {
            url += "?";
        }
        url += getHeaderParams(this.attribute, isAscending, isSelected, defaultSortOrder);

        // Create the HTML content
        String style = "";
        // An empty style class writes no class attribute at all.
        if (this.styleClass.length() > 0) {
            style = " class=\"" + this.styleClass + "\" ";
        }
        String constructedHTML = "<a " + style + "href=\"" + url + "\">" + caption + "</a>" + directionLabel;

        return constructedHTML;
    }

    /**
     * Creates an encoded request string to be used for this column for sorting.
     *
     * @param attribute    the attribute name of the current column
     * @param isAscending  true if ascending, false if descending
     * @param isSelected   true if this column is the selected one, false if not
     * @param defaultOrder the default order value, if attribute is not the default, or null
     * @return the request string
     */
    private String getHeaderParams(String attribute, boolean isAscending, boolean isSelected, String defaultOrder) {
        if (log.isDebugEnabled()) {
            log.debug("getHeaderParams(attribute[" + attribute + "], isAscending[" + isAscending +
                    "], isSelected[" + isSelected + "], defaultSortOrder[" + defaultOrder + "]): Entry.");
        }

        String direction = null;
        // Selected and ascending links to DESCENDING; selected and descending links to ASCENDING;
        // an unselected column links to the default order.
        if (isSelected) {
            // It is now selected; reverse direction
            direction = "ASCENDING";
            if (isAscending) {
                direction = "DESCENDING";
            }
        } else {
            // It is a non default column; use default
            direction = defaultOrder;
        }

        // Only the attribute name is URL-encoded.
        return (new StringBuilder())
                .append("ResultListTag.ATTRIBUTE").append("=").append(URLEncoder.encode(attribute)).append("&")
                .append("ResultListTag.DIRECTION").append("=").append(direction).toString();
    }


    /**
     * Utility methods
     */

    /**
     * Retrieve the Sort Attribute Map for the specified ResultList, that is,
     * the map that corresponds to this list of results.
     *
     * @param attributeMap ResultList map stored with all stored sort maps
     * @param resultListTag the ResultList we're looking for
     * @param request servlet request
     * @return the Map corresponding to this specific list of records
     */
    private Map getListSpecificAttributeMap(Map attributeMap, ResultListTag resultListTag, HttpServletRequest request) {
        // No session map yet means no list has stored a sort.
        if (attributeMap == null) {
            return null;
        }
        // The key must match the one built in setListSpecificAttributeMap exactly. For example,
        // name "results", property "items" and URI "/app/list.jsp" give
        // "results.items./app/list.jsp".
        StringBuffer key = new StringBuffer(resultListTag.getName());
        if (resultListTag.getProperty() != null) {
            key.append(".").append(resultListTag.getProperty());
        }
        if (request.getRequestURI() != null) {
            key.append(".").append(request.getRequestURI());
        }
        return (Map) attributeMap.get(key.toString());
    }

    /**
     * Store the Sort Attribute in map corresponding to specified record list.
     *
     * @param attributeMap the Map containing all maps with stored sorting parameters
     * @param listSpecificMap the sorting parameter map corresponding to specific list
     * @param resultListTag the associated ResultList for this set of parameter values
     * @param request servlet request
     */
    private void setListSpecificAttributeMap(Map attributeMap, Map listSpecificMap, ResultListTag resultListTag, HttpServletRequest request) {
        // Same key format as getListSpecificAttributeMap; changing one without the other loses the
        // stored sort.
        StringBuffer key = new StringBuffer(resultListTag.getName());
        if (resultListTag.getProperty() != null) {
            key.append(".").append(resultListTag.getProperty());
        }
        if (request.getRequestURI() != null) {
            key.append(".").append(request.getRequestURI());
        }
        attributeMap.put(key.toString(), listSpecificMap);
    }
}
