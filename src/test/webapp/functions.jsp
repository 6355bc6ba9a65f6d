<%@ page contentType="text/plain; charset=UTF-8" %>
<%@ taglib prefix="common" uri="urn:us.co.talsarex.common" %>
arcgis=[${common:getArcgisServicesUrl()}]
assessor=[${common:getAssessorUrl()}]
parcel=[${common:getParcelSearchLink('R0123456')}]
map=[${common:getGoogleMapKey(pageContext.request.serverName, pageContext.request.scheme)}]
secureMap=[${common:getGoogleMapKey('scrum4', 'https')}]
mapUnknown=[${common:getGoogleMapKey('localhost', 'ftp')}]
analytics=[${common:getGoogleAnalyticsKey('www.example.test')}]
static=[${common:getStaticContentUrl()}]
