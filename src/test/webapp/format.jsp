<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="common" uri="urn:us.co.talsarex.common" %>
<%
  request.setAttribute("parcel", new us.co.talsarex.common.util.paginator.RecordListControllerTest.Parcel("R0123456"));
  request.setAttribute("owner", new us.co.talsarex.common.util.paginator.RecordListControllerTest.Parcel("Ann & <Bob> Smith of Castle Rock"));
  java.util.Map sale = new java.util.HashMap();
  sale.put("sold", new java.sql.Timestamp(new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm").parse("12/17/2026 13:45").getTime()));
  request.setAttribute("sale", sale);
  request.setAttribute("ownerRecord", new us.co.talsarex.common.util.paginator.BeanRecord(request.getAttribute("owner")));
%>
currency=[<common:currencyFormat>1234.5</common:currencyFormat>]
number=[<common:numberFormat format="#,##0.00">1234567.891</common:numberFormat>]
numberId=[<common:numberFormat format="000" id="padded">7</common:numberFormat>${padded}]
date=[<common:dateTime date="2026-12-17" inPattern="yyyy-MM-dd" outPattern="MMMM d, yyyy" prefix="on "/>]
dateBean=[<common:dateTime name="sale" property="sold" outPattern="HH:mm"/>]
badDate=[<common:dateTime date="17.12.2026" nullTranslate="none"/>]
<%
  java.util.Map[] rows = {new java.util.HashMap(), sale};
  rows[0].put("sold", "soon");
  for (int i = 0; i < rows.length; i++) {
    request.setAttribute("row", rows[i]);
%>dateRow=[<common:dateTime name="row" property="sold" outPattern="HH:mm"/>]
<%
  }
%>
phone=[<common:phoneNumberFormat>3035550100</common:phoneNumberFormat>]
phoneLocal=[<common:phoneNumberFormat>5550100</common:phoneNumberFormat>]
phoneDots=[<common:phoneNumberFormat formatAreaCode="false" delimiter=".">3035550100</common:phoneNumberFormat>]
url=[<common:urlEncoder>a b&c=d</common:urlEncoder>]
bean=[<common:writeBean name="parcel" property="id" prefix="#"/>]
beanCut=[<common:writeBean name="owner" property="id" cutoff="18"/>]
record=[<common:record record="${ownerRecord}" attribute="id"/>]
beanDefault=[<common:writeBean name="nobody" property="id" defaultValue="n/a"/>]
property=[<common:applicationProperties propertyName="enterprise.urls.assessor"/>]
static=[<common:staticContentURL/>]
warning=[<common:displayMessages error="WARNING:Check the <zip>" warningIcon="warn.gif" warningStyleClass="warn"/>]
error=[<common:displayMessages error="Failed" errorIcon="error.gif" errorStyleClass="err"/>]
