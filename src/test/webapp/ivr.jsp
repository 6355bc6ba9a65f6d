<%@ page contentType="application/voicexml+xml; charset=UTF-8" %>
<%@ taglib prefix="common" uri="urn:us.co.talsarex.common" %>
<%
  request.setAttribute("called", new java.util.GregorianCalendar(2005, java.util.Calendar.FEBRUARY, 15));
%>
number=[<common:ivrAudioNumber number="42"/>]
currency=[<common:ivrAudioCurrency number="21.15"/>]
digits=[<common:ivrAudioDigits number="305"/>]
permit=[<common:ivrAudioPermitNumber number="R10" prompt="bargein='false'"/>]
date=[<common:ivrAudioDate name="called"/>]
segment=[<common:ivrAudioSegment id="hello" domain="voicemail"/>]
<%
  String[] segments = {"1", "2", "3"};
  for (int i = 0; i < segments.length; i++) {
    request.setAttribute("segment", segments[i]);
%>loop=[<common:ivrAudioSegment name="segment"/>]
<%
  }
%>
speakable=[<common:ivrConvertToSpeakableText text="Call 440 on Main St" lexiconProperty="environment.lexicon.streets"/>]
spaces=[<common:ivrRemoveSpaces text="12 34  5"/>]
