<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="common" uri="urn:us.co.talsarex.common" %>
<%
  if (session.getAttribute("parcels") == null) {
    java.util.List parcels = new java.util.ArrayList();
    String[] ids = {"R7", "R2", "R5", "R1", "R6", "R3", "R4"};
    for (int i = 0; i < ids.length; i++) {
      parcels.add(new us.co.talsarex.common.util.paginator.RecordListControllerTest.Parcel(ids[i]));
    }
    session.setAttribute("parcels",
      us.co.talsarex.common.util.paginator.RecordListController.getPopulatedRecordListController(parcels));
  }
%>
<common:resultList name="parcels" size="3" defaultSortColumn="id">
<table>
<tr><th><common:sortableColumnHeader attribute="id" label="Parcel"/></th></tr>
<%
  us.co.talsarex.common.util.paginator.RecordListController rlc =
    (us.co.talsarex.common.util.paginator.RecordListController) session.getAttribute("parcels");
  java.util.Iterator rows = rlc.getPageRecords().iterator();
  while (rows.hasNext()) {
    pageContext.setAttribute("row", rows.next());
%>
<common:tableRow><td><common:writeRecord name="row" attribute="id"/>|<common:record record="${row}" attribute="id"/></td></common:tableRow>
<%
  }
%>
</table>
summary=[<common:pageSummary>%b-%e of %r, page %c of %p</common:pageSummary>]
links=[<common:pageLinks mode="BASIC"/>]
<common:previousPageLink>Previous</common:previousPageLink> <common:nextPageLink>Next</common:nextPageLink>
</common:resultList>
missing=[<common:resultList name="noSuchBean" property="records"/>]
