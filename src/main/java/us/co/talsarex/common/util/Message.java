/*
 * Holds one user-facing message: a text and a severity limited to the four constants INFORMATIONAL
 * through CATASTROPHIC. Every constructor first runs the no-argument one, which sets
 * INFORMATIONAL, and then applies its own text and severity. As a result, setSeverity's check
 * guards every severity passed in as an int.
 */
package us.co.talsarex.common.util;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * Message
 * <p>
 *
 */
public class Message implements Serializable {

   private static Log log = LogFactory.getLog(Message.class);

   private String text;
   private int severity;

   public static final int INFORMATIONAL = 1;
   public static final int WARNING = 2;
   public static final int ERROR = 3;
   public static final int CATASTROPHIC = 4;

   public Message() {
      log.debug("Message(). Entry.");
      setSeverity(Message.INFORMATIONAL);
   }
   public Message(String text) {
      this();
      log.debug("Message(text). Entry.");
      this.text = text;
      setSeverity(Message.INFORMATIONAL);
   }
   public Message(int severity) {
      this();
      log.debug("Message(severity). Entry.");
      setSeverity(severity);
   }
   public Message(int severity, String text) {
      this();
      log.debug("Message(text,severity). Entry.");
      this.text = text;
      setSeverity(severity);
   }

   /**
    * Copies text and severity straight from the other message's fields without checking them
    * again. A null argument leaves the defaults: INFORMATIONAL severity and null text.
    */
   public Message(Message message) {
      this();
      log.debug("Message(Message). Entry.");
      if (message != null) {
         this.text = message.text;
         this.severity = message.severity;
      }
   }

   public String getText() {
      log.debug("getText(): Entry.");
      return this.text;
   }

   public void setText(String text) {
      if (log.isDebugEnabled()) {
         log.debug("setText(text["+text+"]): Entry.");
      }
      this.text = text;
   }

   public int getSeverity() {
      log.debug("getSeverity(): Entry.");
      return this.severity;
   }

   /**
    * Accepts only 1 to 4. Any other value, such as 0 or 5, is logged and rejected with
    * IllegalArgumentException, and the current severity stays unchanged. Through the constructors,
    * Message(7) throws after the default severity has already been set.
    */
   public void setSeverity(int severity) {
      if (log.isDebugEnabled()) {
         log.debug("setSeverity(severity["+severity+"]): Entry.");
      }
      switch (severity) {
         case Message.INFORMATIONAL:
         case Message.WARNING:
         case Message.ERROR:
         case Message.CATASTROPHIC:
            this.severity = severity;
            break;
         default :
            String msg = "Severity["+severity+"] is an illegal message severity " +
               "level.";
            log.error(msg);
            throw new IllegalArgumentException("Message: "+msg);
      }
   }

   @Override
   public String toString() {
      log.debug("toString(): Entry.");
      StringBuffer stringValue = new StringBuffer();
      stringValue.append("Message[");
      stringValue.append("severity[");

      // Severity names come from the constants, and any other value prints UNKNOWN. A message
      // built with new Message(Message.WARNING, "x") prints Message[severity[WARNING],text[x]].
      switch (severity) {
         case(Message.INFORMATIONAL) :
            stringValue.append("INFORMATIONAL");
            break;
         case(Message.WARNING) :
            stringValue.append("WARNING");
            break;
         case(Message.ERROR) :
            stringValue.append("ERROR");
            break;
         case(Message.CATASTROPHIC) :
            stringValue.append("CATASTROPHIC");
            break;
         default :
            stringValue.append("UNKNOWN");
      }

      stringValue.append("],text[");
      stringValue.append(text);
      stringValue.append("]]");
      return stringValue.toString();
   }

}
