/*
 * Adapts an AttributeMap to the Record interface so paginator code can read values by key:
 * getAttribute looks up the Attribute for the key and returns its value.
 */
package us.co.talsarex.common.util.paginator;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.dataobject.Attribute;
import us.co.talsarex.common.dataobject.AttributeMap;

/**
     * Wraps an AttributeMap to return Attribute values for a given key.
     * 
     */
    public class AttributeMapRecord implements Record, Serializable {

        private static Log log = LogFactory.getLog(AttributeMapRecord.class);

        private AttributeMap attributeMap = null;

        private AttributeMapRecord() {
        }

        public AttributeMapRecord(AttributeMap theAttributeMap) {
            attributeMap = theAttributeMap;
        }

        public Object getAttribute(String key) {
            log.debug("getAttribute():entry.");
            // The map must hold an Attribute for the key, because its value is read directly on
            // the next line.
            Attribute attribute = attributeMap.get(key);
            return attribute.getValue();
        }

    }
