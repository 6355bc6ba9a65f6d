/*
 * Sends pages and e-mails about a process event to recipients listed in the application
 * properties. sendNotification checks its five arguments, then calls loadNotificationEvents to
 * turn the "environment.opsNotificationEvents" configuration into a map from notification type to
 * recipient identifiers, and sends a page before an e-mail. loadNotificationEvents finds the
 * process entry by name, takes the event entry with the requested name or else the process's
 * unnamed default event, and gathers identifiers under each notification type. An exception raised
 * while loading or sending is logged and rethrown wrapped in OpsNotificationException; the class
 * holds only static members.
 */
package us.co.talsarex.common.backoffice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.mail.service.EmailServiceFactory;
import us.co.talsarex.common.paging.SNPPHelper;
import us.co.talsarex.common.util.ApplicationProperties;
import us.co.talsarex.common.util.ApplicationPropertiesException;
import us.co.talsarex.common.util.XProperties;

public class OpsNotificationHandler {
  private static Log log = LogFactory.getLog( OpsNotificationHandler.class );

  /**
   * The private constructor stops instances from being made, since every member is static.
   */
  private OpsNotificationHandler(){}


  /**
   * This method sends a notification (page and/or e-mail) to the recipients
   * configured for the given process and event.
   *
   * @param processName The name of the process requesting the notification.
   * @param eventName The name of the event about which opsconsole is being 
   *        notified.
   * @param sender The person who is initiating the ops console notification.
   * @param subject The subject text of the notification, which will be put 
   *        into the e-mail subject or used to notify via pager.
   * @param message The body of the e-mail message or pager message.
   *
   * @throws IllegalArgumentException if any argument is null or blank.
   *
   * @throws OpsNotificationException encapsulates all other exceptions.
   */
  public static void sendNotification( String processName, String eventName,
                                String sender, String subject, String message )
  throws OpsNotificationException{
    // The guard keeps the long debug string from being built when debug logging is off.
    if ( log.isDebugEnabled() ) {
      log.debug( "sendNotification( processName[" + processName + "], " +
        "eventName[" + eventName + "], sender[" + sender + "], " +
        "subject[" + subject + "], message[" + message + "] ): entry." );
    }

    // Because of trim(), a string of only spaces such as "   " is rejected like null. These checks
    // run before the try block, so IllegalArgumentException reaches the caller unwrapped.
    if ( processName == null || processName.trim().length() == 0 ) {
      throw new IllegalArgumentException(
        "sendNotification(): The argument 'processName' cannot be null or blank." );
    }
    if ( eventName == null || eventName.trim().length() == 0 ) {
      throw new IllegalArgumentException(
        "sendNotification(): The argument 'eventName' cannot be null or blank." );
    }
    if ( sender == null || sender.trim().length() == 0 ) {
      throw new IllegalArgumentException(
        "sendNotification(): The argument 'sender' cannot be null or blank." );
    }
    if ( subject == null || subject.trim().length() == 0 ) {
      throw new IllegalArgumentException(
        "sendNotification(): The argument 'subject' cannot be null or blank." );
    }
    if ( message == null || message.trim().length() == 0 ) {
      throw new IllegalArgumentException(
        "sendNotification(): The argument 'message' cannot be null or blank." );
    }
    try {
      Map properties = loadNotificationEvents( processName, eventName );
      // An empty map means no matching process, event or recipient was configured, so the method
      // returns without sending anything and without an error.
      if ( properties.size() > 0 ) {

        // Send a page first.
        if ( properties.containsKey( "page" ) ) {
          // The value is the ArrayList of identifiers built in loadNotificationEvents; for "page"
          // each one has already passed the 10-digit check.
          Collection pageRecipients = (Collection)properties.get( "page" );
          SNPPHelper.sendPage( pageRecipients, subject, message );
        }

        // Send an e-mail second.
        if ( properties.containsKey( "email" ) ) {
          Collection emailRecipients = (Collection)properties.get( "email" );
          // Only the "page" and "email" keys are acted on; any other configured type is loaded but
          // ignored here.
          EmailServiceFactory.newInstance().createService()
            .sendMail( emailRecipients, sender, subject, message );
        }
      }
    }
    catch ( Exception ex ) {
      String msg = "sendNotification( eventName[" + eventName + "], " +
        "sender[" + sender + "], subject[" + subject + "], " +
        "message[" + message + "]) : Unexpected exception occurred, " +
        "message: " + ex.getMessage();
      log.error( msg, ex );
      // The cause is kept, so getCausedByException returns it and toString shows its message.
      throw new OpsNotificationException( msg, ex );
    }
  } // sendNotification()

  private static Map loadNotificationEvents( String requestedProcessName,
    String requestedEventName ) 
    throws ApplicationPropertiesException
  {
    if ( log.isDebugEnabled() ) {
      log.debug( "loadNotificationEvents( requestedProcessName[" + 
        requestedProcessName + "], " + "requestedEventName[" + 
        requestedEventName + "]): entry" );
    }
    XProperties processProperties = null;
    XProperties processEventProperties = null;
    Map eventTypes = new HashMap();

    Collection processes =
    ApplicationProperties.getProperties().getProperties("environment.opsNotificationEvents");
    // With no such section, an empty map is returned and no notification is sent.
    if (processes == null)
    {
      log.debug("load(): Notifications are not defined for this process.");
      return eventTypes;
    }

    Iterator processIterator = processes.iterator();
    while (processIterator.hasNext())
    {
      XProperties process = (XProperties)processIterator.next();
      String processName = process.getPropertyValue("processName",null);
      // A missing processName is skipped, but a blank one aborts the whole load even when that
      // entry is not the requested process.
      if (processName != null && processName.trim().length() == 0)
      {
        String msg = "loadNotificationEvents(): the attribute 'processName' in element 'opsNotificationEvents' cannot be an empty string.";
        throw new ApplicationPropertiesException(msg);
      }
      // When several entries share the requested name, the last one in the collection is used.
      if (processName != null && processName.equals(requestedProcessName)){
        processProperties = process;
      }
    }

    if (processProperties == null){
      log.debug("load(): Notifications are not required for this process.");
      return eventTypes;
    }

    // Once a process matches, it must have at least one event element, or the load fails.
    Collection events = processProperties.getProperties("event");
    if (events == null)
    {
      String msg = "loadNotificationEvents(): an 'event' element is required.";
      throw new ApplicationPropertiesException(msg);
    }

    XProperties event = null;
    XProperties defaultEventProperties = null;

    Iterator eventsIterator = events.iterator();
    while (eventsIterator.hasNext())
    {
      event = (XProperties)eventsIterator.next();

      // An event without a name serves as the default for the process.
      String eventName = event.getPropertyValue("name",null);
      // If several events have no name, the last one becomes the default.
      if (eventName == null) defaultEventProperties = event;
      else {
        if (eventName != null && eventName.trim().length() == 0)
        {
          String msg = "loadNotificationEvents(): the attribute 'name' in element 'events' cannot be an empty string.";
          throw new ApplicationPropertiesException(msg);
        }

        // A later event with the same name replaces an earlier match.
        if (eventName.equals(requestedEventName)) processEventProperties = event;
      }

      event = null;
    }

    // A named match takes priority, and the unnamed default is used only when no event has the
    // requested name.
    if (processEventProperties == null && defaultEventProperties != null){
      processEventProperties = defaultEventProperties;
    }

    if (processEventProperties == null){
      log.debug("load(): Notifications are not required for this event.");
      return eventTypes;
    }

    // Every notification element under the chosen event is processed, and each one's type picks
    // the map key.
    Collection notifications = processEventProperties.getProperties("notification");

    Iterator notificationsIt = notifications.iterator();
    while (notificationsIt.hasNext()) {
      XProperties notification = (XProperties)notificationsIt.next();

      String notificationType = notification.getPropertyValue("type",null);
      if (notificationType == null || notificationType.trim().length() == 0)
      {
        String msg = "loadNotificationEvents(): the attribute 'type' is required on the 'notification' element.";
        throw new ApplicationPropertiesException(msg);
      }

      // Each notification reaches its identifiers through a nested "recipients" element that holds
      // "recipient" entries.
      XProperties recipients_key = notification.getProperty("recipients");
      Collection recipients = recipients_key.getProperties("recipient");

      Iterator recipientsIt = recipients.iterator();
      while (recipientsIt.hasNext()) {
        XProperties recipient = (XProperties)recipientsIt.next();
        String identifier = recipient.getPropertyValue("identifier",null);
        // One recipient without an identifier fails the whole load rather than being skipped.
        if (identifier == null || identifier.trim().length() == 0)
        {
          String msg = "loadNotificationEvents(): the attribute 'identifier' is required on the 'recipient' element.";
          throw new ApplicationPropertiesException(msg);
        }

        if ("page".equals(notificationType))
        {
          // Length is checked before the numeric parse: "3035551234" passes, "303555123" fails on
          // length, and "303555123x" fails in Long.parseLong.
          if (identifier.length() != 10)
          {
            String msg = "loadNotificationEvents(): the 'identifier' attribute on the 'recipient' element must be 10 digits for a 'page' notifiction.";
            throw new ApplicationPropertiesException(msg);
          }

          try {  Long.parseLong(identifier);  }
          catch (NumberFormatException e)
          {
            String msg = "loadNotificationEvents(): the 'identifier' attribute on the 'recipient' element must be 10 digits for a 'page' notifiction.";
            throw new ApplicationPropertiesException(msg);
          }
        }

        // Identifiers are grouped by type in configuration order, and duplicates are kept. For
        // example, two "page" notifications with recipients 1111111111 and 2222222222 yield
        // page=[1111111111, 2222222222].
        if ( eventTypes.containsKey( notificationType ) ) {
          ((Collection)eventTypes.get(notificationType)).add(identifier);
        }
        else {
          // The first identifier of a new type creates that type's list before the identifier is
          // added.
          eventTypes.put(notificationType, new ArrayList());
          ((Collection)eventTypes.get(notificationType)).add(identifier);
        }

      }

    }


    // The finished map is logged only when debug is on, which avoids building its string
    // otherwise.
    if ( log.isDebugEnabled() ) {
      log.debug( "loadNotificationEvents(): returning eventTypes = " + 
                 eventTypes );
    }
    return eventTypes;
  }


} // class us.co.talsarex.common.backoffice.OpsNotificationHandler
