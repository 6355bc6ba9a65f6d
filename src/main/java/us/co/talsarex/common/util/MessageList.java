/*
 * Ordered, Serializable collection of Message objects backed by an ArrayList. It offers access by
 * index and a toString that reports only the count.
 */
package us.co.talsarex.common.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * MessageList
 * <p>
 *
 */
public class MessageList implements Serializable {

   private static Log log = LogFactory.getLog(MessageList.class);

   /**
    * Package-private. It holds Message elements, and it also accepts null because add does not
    * check its argument.
    */
   ArrayList msgList;

   public MessageList() {
      log.debug("MessageList(). Entry.");
      msgList = new ArrayList();
   }

   /**
    * Makes a shallow copy: the new list is independent, but both lists share the same Message
    * objects. A null argument throws NullPointerException.
    */
   public MessageList(MessageList messageList) {
      log.debug("MessageList(MessageList). Entry.");
      msgList = new ArrayList(messageList.msgList);
   }

   public void add(Message message) {
      log.debug("add(Message): Entry.");
      msgList.add(message);
   }

   public Message get(int index) {
      if (log.isDebugEnabled()) {
         log.debug("get(index["+index+"]): Entry.");
      }
      return (Message)msgList.get(index);
   }

   public void remove(int index) {
      if (log.isDebugEnabled()) {
         log.debug("remove(index["+index+"]): Entry.");
      }
      msgList.remove(index);
   }

   public void clear() {
      log.debug("clear(): Entry.");
      msgList.clear();
   }

   public boolean isEmpty() {
      log.debug("isEmpty(): Entry.");
      return msgList.isEmpty();
   }

   public int size() {
      log.debug("size(): Entry.");
      return msgList.size();
   }

   /**
    * Iterates the live backing list, so Iterator.remove changes this MessageList. Elements come
    * back as Object and must be cast to Message.
    */
   public Iterator iterator() {
      return msgList.iterator();
   }

   @Override
   public String toString() {
      log.debug("toString(): Entry.");
      StringBuffer stringValue = new StringBuffer();
      stringValue.append("MessageList[");
      stringValue.append("size[");
      stringValue.append(size());
      stringValue.append("]]");
      return stringValue.toString();
   }

}
