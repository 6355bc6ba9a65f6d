package us.co.talsarex.common.dataobject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.ejb.EJBHelper;

/******************************************************************************
 * <p>
 * The base class for all attributes of a data object. The attribute class
 * provides the facility to manage the name and value of an attribute of a
 * data object.
 * </p>
 *****************************************************************************/
public class Attribute implements Serializable, Comparable, Volatile {
	/**************************************************************************
	 * The class log that will be shared across all instances of this class to
	 * provide appropriate information and help during code development and
	 * testing.
	 * =========================================================================
	 */
	static private Log log = LogFactory.getLog(Attribute.class);

	/**************************************************************************
	 * Denotes that the Object value of this Attribute has been uninitialized.
	 * This is different from the value being null. Only this very instance is
	 * the marker, so an attribute may hold any Integer, 2249 too.
	 * =========================================================================
	 */
	public static final Integer UNINITIALIZED_ATTRIBUTE = new Integer(2249);

	/**************************************************************************
	 * The name of this attribute. The name is used to distinguish one attribute
	 * from another.
	 * =========================================================================
	 */
	private String name = null;

	/**************************************************************************
	 * Represents the translated or transformed value of this attribute. The
	 * value of the attribute is managed by this class.
	 * =========================================================================
	 */
	private Object value = null;

	/**************************************************************************
	 * Represents a List of constraints that are applied to the value of this
	 * attribute whenever it is obtained through <code>getValue</code> or set
	 * through <code>setValue</code>. The order of the constraints determines
	 * the order of their invocation.
	 * =========================================================================
	 */
	private List constraints = NO_CONSTRAINTS;

	/**************************************************************************
	 * Represents a List of event Listeners that will be notified whenever the
	 * value of this attribute changes.
	 * =========================================================================
	 */
	private List eventListeners = NO_EVENT_LISTENERS;

	/**************************************************************************
	 * Denotes if the state of this attribute is dirty. This flag is set to
	 * <code>true</code> whenever the <code>value</code> is changed within the
	 * <code>setValue</code> method.
	 * =========================================================================
	 */
	private boolean isDirty = false;

	/**************************************************************************
	 * An empty list of Attribute constraints.
	 * =========================================================================
	 */
	private final static List NO_CONSTRAINTS = Collections.EMPTY_LIST;

	/**************************************************************************
	 * An empty list of Attribute Event Listeners.
	 * =========================================================================
	 */
	private final static List NO_EVENT_LISTENERS = Collections.EMPTY_LIST;

	// =========================================================================
	// Constructor Section
	/**************************************************************************
	 * No argument constructor is private to prevent access.
	 * =========================================================================
	 */
	private Attribute() {
	} // End of no argument constructor.

	/**************************************************************************
	 * This constructor establishes the name of the attribute. The value of the
	 * Attribute is set to UNINITIALIZED_ATTRIBUTE.
	 * 
	 * @param name
	 *            The name of this attribute.
	 * =========================================================================
	 */
	public Attribute(String name) {
		this(name, UNINITIALIZED_ATTRIBUTE, null);
	} // End of one argument constructor.

	/**************************************************************************
	 * This constructor establishes the name of the attribute. The value of the
	 * Attribute is set to UNINITIALIZED_ATTRIBUTE.
	 * 
	 * @param name
	 *            The name of this attribute.
	 * @param constraints
	 *            The Collection of constraints on this attribute.
	 * =========================================================================
	 */
	public Attribute(String name, Collection constraints) {
		this(name, UNINITIALIZED_ATTRIBUTE, constraints);
	} // End of attribute constructor.

	/**************************************************************************
	 * This constructor establishes the name of the attribute and its value.
	 * 
	 * @param name
	 *            The name of this attribute.
	 * @param value
	 *            The value of this attribute.
	 * =========================================================================
	 */
	public Attribute(String name, Object value) {
		this(name, value, null);
	} // End of two arguments constructor.

	/**************************************************************************
	 * This constructor establishes the name, value and constraints for this
	 * attribute.
	 * 
	 * @param name
	 *            The name of this attribute.
	 * @param value
	 *            The value of this attribute.
	 * @param constraints
	 *            The Collection of constraints on this attribute.
	 * =========================================================================
	 */
	public Attribute(String name, Object value, Collection constraints) {
		// The debug guard avoids building the message string when debug logging is off; the other
		// entry logs pass constant strings and skip the guard.
		if (log.isDebugEnabled()) {
			log.debug("Attribute(String[" + name + "],Object,Collection): "
					+ "Entry.");
		} // End of if statement for debug statement.

		// Verify the integrity of the parameters.
		if ((name != null) && (name.length() != 0)) {
			// Accept the parameters passed and initialize the class variables.
			this.name = name;
			if (constraints != null) {
				// The constraints are copied before the initial value is set so that the value
				// passes through them. The caller's collection is copied, so later changes to it
				// do not affect this attribute, though the constraint objects themselves are
				// shared.
				this.constraints = new ArrayList(constraints);
			} // End of if statement.
			if (UNINITIALIZED_ATTRIBUTE != value) {
				setValue(value);
			} else {
				// The marker is stored directly, so constraints are never asked about an
				// uninitialized value.
				this.value = UNINITIALIZED_ATTRIBUTE;
			} // End of if/else statement.
			// This clears the dirty flag that setValue just raised, so a newly constructed
			// attribute always starts clean. No listener can be registered yet, so no events fire
			// during construction.
			resetState();
		} else {
			String msg = "Attribute(String[" + name + "],Object,Collection):"
					+ " The attribute name cannot be null or empty.";
			log.error(msg);
			// The name only has to be non-null and non-empty, so a blank name such as " " is
			// accepted.
			throw new IllegalArgumentException(msg);
		} // End of if/else statement.

	} // End of three argument constructor.

	/**************************************************************************
	 * This constructor duplicates the attribute passed as a parameter.
	 * 
	 * @param attribute
	 *            The attribute to replicate (not null)
	 * =========================================================================
	 */
	public Attribute(Attribute attribute) {
		log.debug("Attribute(Attribute): Entry.");

		if (attribute != null) {
			// The dirty state comes from the source through copy, so unlike the other constructors
			// this one does not start clean.
			copy(attribute);
		} else {
			String msg = "Attribute(Attribute): The attribute parameter"
					+ " cannot be null.";
			log.error(msg);
			throw new IllegalArgumentException(msg);
		} // End of if/else statement.
	} // End of one argument constructor.

	/**************************************************************************
	 * Copies the attribute passed as a parameter into this attribute.
	 * 
	 * @param attribute
	 *            The attribute to replicate (not null)
	 * =========================================================================
	 */
	public void copy(Attribute attribute) {
		log.debug("copy(Attribute): Entry.");

		if (attribute != null) {
			this.name = attribute.name;
			// The value reference is shared with the source, so a mutable value such as a byte[],
			// Collection or Calendar is changed for both attributes.
			this.value = attribute.value;
			// An empty source list leaves this attribute with none. Non-empty lists are copied so
			// that later adds and removes affect only this attribute; the elements themselves are
			// shared.
			if (!NO_CONSTRAINTS.equals(attribute.constraints)) {
				this.constraints = new ArrayList(attribute.constraints);
			} else {
				this.constraints = NO_CONSTRAINTS;
			} // End of if/else statement.
			if (!NO_EVENT_LISTENERS.equals(attribute.eventListeners)) {
				this.eventListeners = new ArrayList(attribute.eventListeners);
			} else {
				this.eventListeners = NO_EVENT_LISTENERS;
			} // End of if/else statement.
			// The dirty flag is copied too, so the copy compares equal to its source under equals.
			this.isDirty = attribute.isDirty;
		} else {
			String msg = "copy(Attribute): The attribute parameter"
					+ " cannot be null.";
			log.error(msg);
			throw new IllegalArgumentException(msg);
		} // End of if/else statement.
	} // End of copy method.

	/**************************************************************************
	 * Obtains the name of this attribute that is used to distinguish it in the
	 * list of attributes contained in the data object.
	 * 
	 * @return The name of this attribute.
	 * @exception None.
	 * =========================================================================
	 */
	public String getName() {
		return name;
	} // End of getName method.

	/**************************************************************************
	 * Adds the constraint to the list of constraints.
	 * 
	 * @param constraint
	 *            The constraint to be applied to the value of the attribute.
	 * @exception None.
	 * =========================================================================
	 */
	public void addConstraint(AttributeConstraint constraint) {
		log.debug("addConstraint(AttributeConstraint): Entry.");

		// Verify the parameters.
		if (constraint != null) {
			// If this is the first constraint added, convert to an ArrayList.
			if (constraints == NO_CONSTRAINTS) {
				// The default list is the shared immutable empty list, and adding to it would
				// throw, so it is replaced by a private ArrayList before the first add. The
				// identity test relies on the field holding that exact shared instance. Duplicates
				// are kept: a constraint added twice runs twice.
				constraints = new ArrayList();
			} // End of if statement.

			// Add the constraint to the list of constraints.
			constraints.add(constraint);
		} else {
			String msg = "addConstraint(AttributeConstraint): The constraint"
					+ " parameter cannot be null.";
			log.error(msg);
			throw new IllegalArgumentException(msg);
		} // End of if/else statement.
	} // End of addConstraint method.

	/**************************************************************************
	 * Adds the constraint to the list of constraints at the specified index.
	 * 
	 * @param index
	 *            The index at which you want to place this constraint.
	 * @param constraint
	 *            The constraint to be applied to the value of the attribute.
	 * @exception None.
	 * =========================================================================
	 */
	public void addConstraint(int index, AttributeConstraint constraint) {
		log.debug("addConstraint(int,AttributeConstraint): Entry.");

		// Verify the parameters.
		if (constraint != null) {
			// If this is the first constraint added, convert to an ArrayList.
			if (constraints == NO_CONSTRAINTS) {
				// On the first add only index 0 is valid; any index outside 0 to size throws
				// IndexOutOfBoundsException from the list.
				constraints = new ArrayList();
			} // End of if statement.

			// Add the constraint to the arrays of constraints.
			constraints.add(index, constraint);
		} else {
			String msg = "addConstraint(int,AttributeConstraint): The"
					+ " constraint parameter cannot be null.";
			log.error(msg);
			throw new IllegalArgumentException(msg);
		} // End of if/else statement.
	} // End of addConstraint method.

	/**************************************************************************
	 * Removes the constraint from the list of constraints.
	 * 
	 * @param constraint
	 *            The constraint to be removed.
	 * @exception None.
	 * =========================================================================
	 */
	public void removeConstraint(AttributeConstraint constraint) {
		log.debug("removeConstraint(AttributeConstraint): Entry.");

		// Verify the parameters.
		if (constraint != null) {
			// Only the first equal occurrence is removed. Before the first add this is the shared
			// empty list, where the search finds nothing and nothing changes.
			constraints.remove(constraint);
		} else {
			String msg = "removeConstraint(AttributeConstraint): The"
					+ " constraint parameter cannot be null.";
			log.error(msg);
			throw new IllegalArgumentException(msg);
		} // End of if/else statement.
	} // End of removeConstraint method.

	/**************************************************************************
	 * Obtains the Collection of constraints that apply to this attribute.
	 * 
	 * @return An object representing the Collection of constraints.
	 * @exception None.
	 * =========================================================================
	 */
	public Collection getConstraints() {
		log.debug("getConstraints(): Entry.");

		// This returns the live internal list, not a copy, so changes made through it skip the
		// null check in addConstraint. Before the first add it is the shared immutable empty list.
		return constraints;
	} // End of getConstraints method.

	/**************************************************************************
	 * Adds the event listener to the list of event listeners that will be
	 * notified of changes in the value of this attribute.
	 * 
	 * @param eventListener
	 *            The listener.
	 * @exception None.
	 * =========================================================================
	 */
	public void addEventListener(AttributeEventListener eventListener) {
		log.debug("addEventListener(AttributeEventListener): Entry.");

		// Verify the parameters.
		if (eventListener != null) {
			// If this is the first Listener being added, convert to an
			// ArrayList.
			if (eventListeners == NO_EVENT_LISTENERS) {
				// Same replacement of the shared immutable list as for constraints. Duplicates are
				// not rejected, so a listener added twice is notified twice.
				eventListeners = new ArrayList();
			} // End of if statement.

			// Add the event listener to the arrays of listeners.
			eventListeners.add(eventListener);
		} else {
			String msg = "addEventListener(AttributeEventListener):"
					+ " The event Listener parameter cannot be null.";
			log.error(msg);
			throw new IllegalArgumentException(msg);
		} // End of if/else statement.
	} // End of addEventListener method.

	/**************************************************************************
	 * Removes the event listener from the list of listeners that will be
	 * notified of this Attribute's value changes.
	 * 
	 * @param eventListener
	 *            The listener to be removed.
	 * @exception None.
	 * =========================================================================
	 */
	public void removeEventListener(AttributeEventListener eventListener) {
		log.debug("removeEventListener(AttributeEventListener): Entry.");

		// Verify the parameters.
		if (eventListener != null) {
			eventListeners.remove(eventListener);
		} else {
			String msg = "removeEventListener(AttributeEventListener):"
					+ " The event Listener parameter cannot be null.";
			log.error(msg);
			throw new IllegalArgumentException(msg);
		} // End of if/else statement.
	} // End of removeEventListener method.

	/**************************************************************************
	 * Obtains the Collection of event listeners that will be notified of this
	 * Attribute's value changes.
	 * 
	 * @return A Collection of listeners.
	 * @exception None.
	 * =========================================================================
	 */
	public Collection getEventListeners() {
		log.debug("getEventListeners(): Entry.");

		// This returns the live internal list, not a copy; before the first add it is the shared
		// immutable empty list.
		return eventListeners;
	} // End of getEventListeners method.

	/**************************************************************************
	 * This routine returns the value that is represented by this attribute,
	 * after all constraints have operated on it. An uninitialized value is
	 * returned as <code>null</code>.
	 * 
	 * @return The value represented by this attribute.
	 * @exception None.
	 * =========================================================================
	 */
	public Object getValue() {
		log.debug("getValue(): Entry.");

		// Start with the stored value.
		Object value = this.value;

		// If we have any constraints, permit them to operate on the value.
		if ((constraints != NO_CONSTRAINTS) && (constraints.size() > 0)) {
			// Iterate through the constraints.
			Iterator iterator = constraints.iterator();
			while (iterator.hasNext()) {
				// Obtain the next constraint and ask it for the value of the
				// attribute.
				AttributeConstraint constraint = (AttributeConstraint) iterator
						.next();
				// Constraints are chained in list order, each one receiving the previous
				// constraint's output, starting from the stored value.
				value = constraint.getValue(value);
			} // End of while iterator.
		} // End of if statement.

		// If the resulting value differs from the stored value, store it
		// without changing the dirty state of this attribute.
		if (value == null ? this.value != null : !value.equals(this.value)) {
			boolean saveState = isDirty;
			// Writing back through setValue runs the set-side constraints and notifies listeners,
			// so a plain read can fire change events. The dirty flag is saved and restored around
			// the call so that reading never marks the attribute modified.
			setValue(value);
			isDirty = saveState;
		} // End of if statement.

		// The stored field is returned, not the local result, because the set-side constraints in
		// the write-back may have changed the value again. Uninitialized and null both come back
		// as null; isUnitializedValue tells them apart.
		return UNINITIALIZED_ATTRIBUTE == this.value ? null : this.value;

	} // End of getValue method.

	/**************************************************************************
	 * This routine sets the value of this attribute. In general the value
	 * placed in this attribute is the exact value that is returned whenever the
	 * <code>getValue</code> method is invoked. In order to transform the value
	 * to be placed using the <code>setValue</code>, create a
	 * constraint that does that transformation before the value is actually
	 * set.
	 * 
	 * @param value
	 *            The object representing the value of this attribute.
	 * @exception None.
	 * =========================================================================
	 */
	public void setValue(Object value) {
		// The change test uses equals on the raw incoming value, before any constraint runs. An
		// equal value does nothing: no constraint runs, no event fires and the dirty flag is
		// unchanged. byte[] values compare by reference, so a new array with the same content
		// counts as a change. An EJBObject also counts as a change when EJBHelper.isIdentical
		// reports it differs from the stored one, even if equals holds.
		log.debug("setValue(value): Entry.");

		// If we have different values, or an EJBObject that is not identical
		// to the stored one, then set the new value and broadcast an event.
		if (((this.value == null) ? value != null : !this.value.equals(value))
				|| ((value instanceof EJBObject)
						&& !EJBHelper.isIdentical(value, this.value))) {
			// If we have any constraints, permit them to operate on the value.
			if ((constraints != NO_CONSTRAINTS) && (constraints.size() > 0)) {
				// Iterate through the constraints.
				Iterator iterator = constraints.iterator();
				while (iterator.hasNext()) {
					// Obtain the next constraint and ask it for the value
					// being set for the attribute.
					AttributeConstraint constraint = (AttributeConstraint) iterator
							.next();
					// Each constraint receives the currently stored value and the output of the
					// constraint before it, in list order, and its return replaces the candidate.
					// Constraints run before the listeners, so both the listeners and the stored
					// field see the transformed value.
					value = constraint.setValue(this.value, value);
				} // End of while iterator.
			} // End of if statement.

			// When the value is changed, propagate an event to all the
			// Listeners alerting them to the change.
			if ((eventListeners != NO_EVENT_LISTENERS)
					&& (eventListeners.size() > 0)) {
				// Create an instance of the Attribute Event that is sent
				// to each listener subscribed to this attribute.
				AttributeEvent event = new AttributeChangeEvent(this, value);

				// Iterate through the list of listeners and broadcast the
				// event to each listener. Warning: this code is not
				// synchronized.
				Iterator iterator = eventListeners.iterator();
				while (iterator.hasNext()) {
					// Notify the listener of the new value of this attribute.
					AttributeEventListener eventListener = (AttributeEventListener) iterator
							.next();
					// Listeners run before the new value is stored, so a listener that reads this
					// attribute still sees the old value; the new value reaches it only through
					// the event. If a listener throws, the value is not stored and the dirty flag
					// is left as it was.
					eventListener.handleEvent(event);
				} // End of while iterator.
			} // End of if statement.

			// Set the value and mark the state of this attribute as dirty.
			this.value = value;
			// Any stored change marks the attribute dirty, even if the constraints turned the
			// value back into the one already stored.
			isDirty = true;
		} // End of if/else statement.
	} // End of setValue method.

	/**************************************************************************
	 * This method overloads the <code>setValue</code> method so that you may
	 * pass primitives. This set value method is limited to storing values of
	 * type <code>int</code> as an Integer.
	 * 
	 * @exception None.
	 * =========================================================================
	 */
	public void setValue(int value) {
		// Dump the entry only if debug is enabled.
		if (log.isDebugEnabled()) {
			log.debug("setValue(int[" + value + "]): Entry.");
		} // End of if statement.

		// The primitive is boxed so that it takes the Object path, with its change test,
		// constraints and listeners; the long and boolean overloads work the same way.
		setValue(new Integer(value));
	} // End of setValue method.

	/**************************************************************************
	 * This method overloads the <code>setValue</code> method so that you may
	 * pass primitives. This set value method is limited to storing values of
	 * type <code>long</code> as a Long.
	 * 
	 * @exception None.
	 * =========================================================================
	 */
	public void setValue(long value) {
		// Dump the entry only if debug is enabled.
		if (log.isDebugEnabled()) {
			log.debug("setValue(long[" + value + "]): Entry.");
		} // End of if statement.

		setValue(new Long(value));
	} // End of setValue method.

	/**************************************************************************
	 * This method overloads the <code>setValue</code> method so that you may
	 * pass primitives. This set value method is limited to storing values of
	 * type <code>boolean</code> as a Boolean.
	 * 
	 * @exception None.
	 * =========================================================================
	 */
	public void setValue(boolean value) {
		// Dump the entry only if debug is enabled.
		if (log.isDebugEnabled()) {
			log.debug("setValue(boolean[" + value + "]): Entry.");
		} // End of if statement.

		setValue(new Boolean(value));
	} // End of setValue method.

	/**************************************************************************
	 * This method overloads the <code>setValue</code> method so that you may
	 * pass an <code>InputStream</code>, which is stored as a byte[]. This
	 * method is intended to be used in conjunction with the
	 * <code>getValueAsBytes</code> method.
	 * 
	 * @exception AttributeAccessException when the stream fails to read.
	 * =========================================================================
	 */
	public void setValue(InputStream value) {
		log.debug("setValue(InputStream): Entry.");

		// Declare and define the array to hold the bytes and then read and
		// convert the bytes in a loop.
		byte[] bytes = null;
		// A null stream stores null as the value. The stream is not closed here.
		if (value != null) {
			bytes = new byte[0];
			byte buffer[] = new byte[1000];
			try {
				int byteCount = value.read(buffer);
				while (byteCount >= 0) {
					// Reading continues until the stream reports end of input with -1. Each chunk
					// makes a new array holding everything read so far: 2500 bytes arrive as
					// chunks of 1000, 1000 and 500 and end as one 2500-byte array.
					bytes = append(bytes, buffer, byteCount);
					byteCount = value.read(buffer, 0, buffer.length);
				} // End of while loop.
			} catch (IOException ex) {
				// A read failure leaves the value as it was and reaches the caller.
				String msg = "setValue(InputStream): Conversion to byte[]"
								+ " threw unexpected exception["
								+ ex.getClass().getName() + "].";
				log.error(msg, ex);
				throw new AttributeAccessException(msg, ex);
			} // End of try/catch block
		} // End of if block.

		// Set the value of the attribute as the converted byte array.
		setValue(bytes);

	} // End of setValue method.

	/**************************************************************************
	 * Appends the specified number of bytes in buffer2 to the end of the bytes
	 * in buffer1 and returns a new byte array.
	 * 
	 * @return A new array holding the concatenated bytes.
	 * @exception None.
	 * =========================================================================
	 */
	private byte[] append(byte[] buffer1, byte[] buffer2, int byteCount) {
		// Declare (no_pool, for multi-threaded use) and define an array to
		// hold the concatenated values.
		byte[] appendArray = new byte[buffer1.length + byteCount];

		// Copy the first array into the new array.
		int ndx = 0;
		// byteCount must not exceed buffer2.length. Neither input is modified: 3 bytes followed by
		// a count of 2 gives a new 5-byte array.
		for (int i = 0; i < buffer1.length; i++) {
			appendArray[ndx++] = buffer1[i];
		} // End of for loop.

		// Copy the second array into the new array.
		for (int i = 0; i < byteCount; i++) {
			appendArray[ndx++] = buffer2[i];
		} // End of for loop.

		return appendArray;
	} // End of append method.

	/**************************************************************************
	 * This routine returns a value that is represented by this attribute as a
	 * String value.
	 * 
	 * @return The value represented by this attribute as a String.
	 * @exception None.
	 * =========================================================================
	 */
	public String getValueAsString() {
		// This goes through getValue, so the constraints run and a changed result is written back,
		// possibly firing listener events. The same holds for every getValueAs method.
		log.debug("getValueAsString(): Entry.");

		// Delegate to the generic getValue method to get the value of the
		// attribute, including any transformation.
		Object value = getValue();

		// Declare and initialize the string to null.
		String returnValue = null;

		// If the value is a String value, then return it as is; otherwise
		// attempt to convert the generic Object to a String for valid
		// instances.
		if (value != null) {
			if (value instanceof String) {
				returnValue = (String) value;
			} else if (value instanceof byte[]) {
				// Bytes are decoded with the platform default charset, so the text can differ
				// between machines.
				returnValue = new String((byte[]) value);
			} else if (value instanceof Attribute) {
				// A nested Attribute value is rendered as the fixed word "Attribute", not through
				// its own toString.
				returnValue = "Attribute";
			} else {
				// If toString throws, the error is logged and null is returned.
				try {
					returnValue = value.toString();
				} catch (Exception ex) {
					log.error("getValueAsString(): Attribute value.toString()"
							+ " threw unexpected exception["
							+ ex.getClass().getName() + "].", ex);
				} // End of try/catch block.
			} // End of if/else statement.
		} // End of if statement.

		return returnValue;
	} // End of getValueAsString method.

	/**************************************************************************
	 * This routine returns a value that is represented by this attribute as a
	 * String value, or the default value when there is none.
	 * 
	 * @return The value represented by this attribute as a String.
	 * @exception None.
	 * =========================================================================
	 */
	public String getValueAsString(String defaultValue) {
		// The default is returned for a null or uninitialized value, and also when the value's
		// toString threw.
		log.debug("getValueAsString(defaultValue): Entry.");

		// Delegate to the generic getValueAsString method to use a String
		// already obtained.
		String stringValue = getValueAsString();

		// If the value now stored in string is null, then return the default
		// value; otherwise, return the string value.
		return (stringValue == null) ? defaultValue : stringValue;
	} // End of getValueAsString method.

	/**************************************************************************
	 * This routine returns a value that is represented by this attribute as a
	 * Boolean value.
	 * 
	 * @return The value represented by this attribute as a Boolean.
	 * @exception None.
	 * =========================================================================
	 */
	public Boolean getValueAsBoolean() {
		log.debug("getValueAsBoolean(): Entry.");

		// Delegate to the generic getValue method to get the value of the
		// attribute, including any transformation.
		Object value = getValue();

		// Declare and initialize the return value to null.
		Boolean returnValue = null;

		// If the value is a Boolean value, then return it as is; otherwise
		// attempt to convert the generic Object to a Boolean string for valid
		// instances.
		if (value != null) {
			if (value instanceof Boolean) {
				returnValue = (Boolean) value;
			} else if (value instanceof String) {
				// Only "true" in any letter case gives TRUE. Any other text, including "yes" or
				// "1", gives FALSE rather than an error.
				returnValue = Boolean.valueOf((String) value);
			} else {
				String msg = "getValueAsBoolean(): Value of type["
						+ value.getClass().getName() + "] cannot be converted "
						+ "to Boolean.";
				log.error(msg);
				// Numbers and all other types are rejected with UnsupportedOperationException
				// rather than converted.
				throw new UnsupportedOperationException("Attribute: " + msg);
			} // End of if/else if/else statement.
		} // End of if statement.

		return returnValue;
	} // End of getValueAsBoolean method.

	/**************************************************************************
	 * This routine returns a value that is represented by this attribute as an
	 * InputStream value.
	 * 
	 * @return The value represented by this attribute as an InputStream.
	 * @exception None.
	 * =========================================================================
	 */
	public InputStream getValueAsInputStream() {
		log.debug("getValueAsInputStream(): Entry.");

		// Delegate to the generic getValue method to get the value of the
		// attribute, including any transformation.
		Object value = getValue();

		// Declare and initialize the return value to null.
		InputStream returnValue = null;

		// Convert byte[] and String values to an InputStream; other types
		// cannot be converted.
		if (value != null) {
			if (value instanceof byte[]) {
				// The stream reads the stored array directly, so a later change to that array
				// shows in an unread stream. Each call gives a new stream positioned at 0.
				returnValue = new ByteArrayInputStream((byte[]) value);
			} else if (value instanceof String) {
				returnValue = new ByteArrayInputStream(((String) value)
						.getBytes());
			} else {
				String msg = "getValueAsInputStream(): Value of type["
						+ value.getClass().getName() + "] cannot be converted "
						+ "to an InputStream.";
				log.error(msg);
				throw new UnsupportedOperationException("Attribute: " + msg);
			} // End of if/else statement.
		} // End of if statement.

		return returnValue;
	} // End of getValueAsInputStream method.

	/**************************************************************************
	 * This routine returns a value that is represented by this attribute as a
	 * byte[] value.
	 * 
	 * @return The value represented by this attribute as a byte[].
	 * @exception None.
	 * =========================================================================
	 */
	public byte[] getValueAsBytes() {
		log.debug("getValueAsBytes(): Entry.");

		// Delegate to the generic getValue method to get the value of the
		// attribute, including any transformation.
		Object value = getValue();

		// Declare and initialize the return value to null.
		byte[] returnValue = null;

		// If the value is a byte[] value, then return it as is; otherwise
		// attempt to convert a String value to a byte[].
		if (value != null) {
			if (value instanceof byte[]) {
				// The stored array itself is returned, not a copy. Changing its contents changes
				// this attribute without marking it dirty or notifying listeners.
				returnValue = (byte[]) value;
			} else if (value instanceof String) {
				// Strings are encoded with the platform default charset, so for non-ASCII text the
				// byte count depends on the machine.
				returnValue = ((String) value).getBytes();
			} else {
				String msg = "getValueAsBytes(): Value of type["
						+ value.getClass().getName() + "] cannot be converted "
						+ "to an byte[].";
				log.error(msg);
				throw new UnsupportedOperationException("Attribute: " + msg);
			} // End of if/else statement.
		} // End of if statement.

		return returnValue;
	} // End of getValueAsBytes method.

	/**************************************************************************
	 * This routine returns a value that is represented by this attribute as a
	 * Short value. If the value cannot be converted a NumberFormatException is
	 * thrown.
	 * 
	 * @return The value represented by this attribute as a Short.
	 * @exception NumberFormatException
	 *                Encountered an invalid data type or a String that cannot
	 *                be parsed.
	 * =========================================================================
	 */
	public Short getValueAsShort() {
		log.debug("getValueAsShort(): Entry.");

		// Delegate to the generic getValue method to get the value of the
		// attribute, including any transformation.
		Object value = getValue();

		// Declare and initialize the return value to null.
		Short returnValue = null;

		// Convert the generic Object to a Short for valid instances.
		if (value != null) {
			if (value instanceof Number) {
				// shortValue narrows without error by keeping the low 16 bits: 70000 becomes 4464,
				// and 3.9 becomes 3.
				returnValue = new Short(((Number) value).shortValue());
			} else if (value instanceof String) {
				// The text must be a whole number from -32768 to 32767, or the Short constructor
				// throws NumberFormatException.
				returnValue = new Short((String) value);
			} else if ((value instanceof Date) || (value instanceof Calendar)) {
				// Dates go through their epoch milliseconds, so the result is the low 16 bits of
				// that count. This calls getValue a second time, so the constraints run twice.
				returnValue = new Short(getValueAsLong().shortValue());
			} else {
				String msg = "getValueAsShort(): Value of type["
						+ value.getClass().getName() + "] cannot be converted "
						+ "to Short.";
				log.error(msg);
				throw new NumberFormatException("Attribute: " + msg);
			} // End of if/else if/else statement.
		} // End of if statement.

		return returnValue;
	} // End of getValueAsShort method.

	/**************************************************************************
	 * This routine returns a value that is represented by this attribute as a
	 * Integer value. If the value cannot be converted a NumberFormatException
	 * is thrown.
	 * 
	 * @return The value represented by this attribute as a Integer.
	 * @exception NumberFormatException
	 *                Encountered an invalid data type or a String that cannot
	 *                be parsed.
	 * =========================================================================
	 */
	public Integer getValueAsInteger() {
		log.debug("getValueAsInteger(): Entry.");

		// Delegate to the generic getValue method to get the value of the
		// attribute, including any transformation.
		Object value = getValue();

		// Declare and initialize the return value to null.
		Integer returnValue = null;

		// Convert the generic Object to an Integer for valid instances.
		if (value != null) {
			if (value instanceof Number) {
				// intValue narrows the same way: 3000000000L becomes -1294967296.
				returnValue = new Integer(((Number) value).intValue());
			} else if (value instanceof String) {
				// Text such as "12.5" or "" throws NumberFormatException.
				returnValue = new Integer((String) value);
			} else if ((value instanceof Date) || (value instanceof Calendar)) {
				// The epoch milliseconds are cut to their low 32 bits.
				returnValue = new Integer(getValueAsLong().intValue());
			} else {
				String msg = "getValueAsInteger(): Value of type["
						+ value.getClass().getName() + "] cannot be converted "
						+ "to Integer.";
				throw new NumberFormatException("Attribute: " + msg);
			} // End of if/else if/else statement.
		} // End of if statement.

		return returnValue;
	} // End of getValueAsInteger method.

	/**************************************************************************
	 * This routine returns a value that is represented by this attribute as a
	 * Long value. If the value cannot be converted a NumberFormatException is
	 * thrown.
	 * 
	 * @return The value represented by this attribute as a Long.
	 * @exception NumberFormatException
	 *                Encountered an invalid data type or a String that cannot
	 *                be parsed.
	 * =========================================================================
	 */
	public Long getValueAsLong() {
		log.debug("getValueAsLong(): Entry.");

		// Delegate to the generic getValue method to get the value of the
		// attribute, including any transformation.
		Object value = getValue();

		// Declare and initialize the return value to null.
		Long returnValue = null;

		// Convert the generic Object to a Long for valid instances.
		if (value != null) {
			if (value instanceof Number) {
				// Fractions are dropped, so 2.7 becomes 2. Doubles beyond the long range become
				// Long.MAX_VALUE or Long.MIN_VALUE.
				returnValue = new Long(((Number) value).longValue());
			} else if (value instanceof String) {
				// Only an optional sign and decimal digits are accepted, so "2.0" throws
				// NumberFormatException.
				returnValue = new Long((String) value);
			} else if (value instanceof Date) {
				// A Timestamp is a Date, so it also lands here and gives its getTime value.
				returnValue = new Long(((Date) value).getTime());
			} else if (value instanceof Calendar) {
				returnValue = new Long(((Calendar) value).getTime().getTime());
			} else {
				String msg = "getValueAsLong(): Value of type["
						+ value.getClass().getName() + "] cannot be converted "
						+ "to Long.";
				log.error(msg);
				throw new NumberFormatException("Attribute: " + msg);
			} // End of if/else if/else statement.
		} // End of if statement.

		return returnValue;
	} // End of getValueAsLong method.

	/**************************************************************************
	 * This routine returns a value that is represented by this attribute as a
	 * Double value. If the value cannot be converted a NumberFormatException is
	 * thrown.
	 * 
	 * @return The value represented by this attribute as a Double.
	 * @exception NumberFormatException
	 *                Encountered an invalid data type or a String that cannot
	 *                be parsed.
	 * =========================================================================
	 */
	public Double getValueAsDouble() {
		log.debug("getValueAsDouble(): Entry.");

		// Delegate to the generic getValue method to get the value of the
		// attribute, including any transformation.
		Object value = getValue();

		// Declare and initialize the return value to null.
		Double returnValue = null;

		// Convert the generic Object to a Double for valid instances.
		if (value != null) {
			if (value instanceof Number) {
				returnValue = new Double(((Number) value).doubleValue());
			} else if (value instanceof String) {
				returnValue = new Double((String) value);
			} else if ((value instanceof Date) || (value instanceof Calendar)) {
				// The millisecond count converts to a double exactly while it stays below 2^53.
				returnValue = new Double(getValueAsLong().doubleValue());
			} else {
				String msg = "getValueAsDouble(): Value of type["
						+ value.getClass().getName() + "] cannot be converted "
						+ "to Double.";
				log.error(msg);
				throw new NumberFormatException("Attribute: " + msg);
			} // End of if/else if/else statement.
		} // End of if statement.

		return returnValue;
	} // End of getValueAsDouble method.

	/**************************************************************************
	 * This routine returns a value that is represented by this attribute as a
	 * Float value. If the value cannot be converted a NumberFormatException is
	 * thrown.
	 * 
	 * @return The value represented by this attribute as a Float.
	 * @exception NumberFormatException
	 *                Encountered an invalid data type or a String that cannot
	 *                be parsed.
	 * =========================================================================
	 */
	public Float getValueAsFloat() {
		log.debug("getValueAsFloat(): Entry.");

		// Delegate to the generic getValue method to get the value of the
		// attribute, including any transformation.
		Object value = getValue();

		// Declare and initialize the return value to null.
		Float returnValue = null;

		// Convert the generic Object to a Float for valid instances.
		if (value != null) {
			if (value instanceof Number) {
				// A float keeps 24 bits of precision, so the Integer 16777217 becomes 16777216.0.
				returnValue = new Float(((Number) value).floatValue());
			} else if (value instanceof String) {
				returnValue = new Float((String) value);
			} else {
				// Unlike the other numeric getters, this one does not convert Date or Calendar
				// values; they throw.
				String msg = "getValueAsFloat(): Value of type["
						+ value.getClass().getName() + "] cannot be converted "
						+ "to Float.";
				log.error(msg);
				throw new NumberFormatException("Attribute: " + msg);
			} // End of if/else if/else statement.
		} // End of if statement.

		return returnValue;
	} // End of getValueAsFloat method.

	/**************************************************************************
	 * This routine returns a value that is represented by this attribute as a
	 * BigDecimal value. If the value cannot be converted a
	 * NumberFormatException is thrown.
	 * 
	 * @return The value represented by this attribute as a BigDecimal.
	 * @exception NumberFormatException
	 *                Encountered an invalid data type or a String that cannot
	 *                be parsed.
	 * =========================================================================
	 */
	public BigDecimal getValueAsBigDecimal() {
		log.debug("getValueAsBigDecimal(): Entry.");

		// Delegate to the generic getValue method to get the value of the
		// attribute, including any transformation.
		Object value = getValue();

		// Declare and initialize the return value to null.
		BigDecimal returnValue = null;

		// If the value is a BigDecimal value, then return it as is; otherwise
		// attempt to convert the generic Object to a BigDecimal for valid
		// instances.
		if (value != null) {
			if (value instanceof BigDecimal) {
				// The stored BigDecimal is returned as it is, and since BigDecimal is immutable,
				// sharing it cannot change this attribute.
				returnValue = (BigDecimal) value;
			} else if (value instanceof Number) {
				// Going through toString keeps the decimal text the number prints as, so Double
				// 0.1 becomes 0.1, not its exact binary expansion. NaN and infinite doubles print
				// as text that BigDecimal rejects, so they throw NumberFormatException.
				returnValue = new BigDecimal(value.toString());
			} else if (value instanceof String) {
				returnValue = new BigDecimal((String) value);
			} else {
				String msg = "getValueAsBigDecimal(): Value of type["
						+ value.getClass().getName() + "] cannot be converted "
						+ "to BigDecimal.";
				log.error(msg);
				throw new NumberFormatException("Attribute: " + msg);
			} // End of if/else if/else statement.
		} // End of if statement.

		return returnValue;
	} // End of getValueAsBigDecimal method.

	/**************************************************************************
	 * This routine returns a value that is represented by this attribute as a
	 * Date value. If the value cannot be converted a DataFormatException is
	 * thrown.
	 * 
	 * @return The value represented by this attribute as a Date.
	 * @exception DataFormatException
	 *                Encountered an invalid data type to be converted to a Date.
	 * =========================================================================
	 */
	public Date getValueAsDate() {
		log.debug("getValueAsDate(): Entry.");

		// Delegate to the generic getValue method to get the value of the
		// attribute, including any transformation.
		Object value = getValue();

		// Declare and initialize the return value to null.
		Date returnValue = null;

		// Convert the generic Object to a Date for valid instances.
		if (value != null) {
			// Timestamp is tested before Date because it is a subclass of Date; in the reverse
			// order this branch would never be reached.
			if (value instanceof Timestamp) {
				// getTime already holds the milliseconds of the nanoseconds field.
				returnValue = new Date(((Timestamp) value).getTime());
			} else if (value instanceof Date) {
				// A fresh Date is returned, so callers cannot change the stored value through it.
				returnValue = new Date(((Date) value).getTime());
			} else if (value instanceof Calendar) {
				returnValue = ((Calendar) value).getTime();
			} else if (value instanceof Number) {
				// A number is read as milliseconds since the epoch, so 0 gives the epoch instant.
				returnValue = new Date(((Number) value).longValue());
			} else if (value instanceof String) {
				try {
					// getDateInstance uses the default style and locale, so which text is accepted
					// depends on the JVM's locale. Only a date is read, so the result falls at
					// midnight in the default time zone, and parsing need not consume the whole
					// text. A new formatter is made on each call, so no DateFormat instance is
					// shared between threads.
					returnValue = DateFormat.getDateInstance()
							.parse((String) value);
				} catch (ParseException ex) {
					String msg = "getValueAsDate(): String value[" + value
							+ "] cannot be converted to a Date.";
					log.error(msg, ex);
					throw new DataFormatException("Attribute: " + msg + ": "
							+ ex.getMessage());
				} // End of try/catch block.
			} else {
				String msg = "getValueAsDate(): Value of type["
						+ value.getClass().getName() + "] cannot be converted "
						+ "to Date.";
				log.error(msg);
				throw new DataFormatException("Attribute: " + msg);
			} // End of if/else if/else statement.
		} // End of if statement.

		return returnValue;
	} // End of getValueAsDate method.

	/**************************************************************************
	 * This routine returns a value that is represented by this attribute as a
	 * Timestamp value. If the value cannot be converted a DataFormatException
	 * is thrown.
	 * 
	 * @return The value represented by this attribute as a Timestamp.
	 * @exception DataFormatException
	 *                Encountered an invalid data type to be converted to a
	 *                Timestamp.
	 * =========================================================================
	 */
	public Timestamp getValueAsTimestamp() {
		log.debug("getValueAsTimestamp(): Entry.");

		// Delegate to the generic getValue method to get the value of the
		// attribute, including any transformation.
		Object value = getValue();

		// Declare and initialize the return value to null.
		Timestamp returnValue = null;

		// Convert the generic Object to a Timestamp for valid instances.
		if (value != null) {
			if (value instanceof Timestamp) {
				// The Timestamp(long) constructor keeps only millisecond precision, so the nanos
				// are copied afterwards to keep the full fraction. Timestamp is tested before Date
				// so that this branch is reached.
				returnValue = new Timestamp(((Timestamp) value).getTime());
				returnValue.setNanos(((Timestamp) value).getNanos());
			} else if (value instanceof Date) {
				returnValue = new Timestamp(((Date) value).getTime());
			} else if (value instanceof Calendar) {
				returnValue = new Timestamp(((Calendar) value).getTime()
						.getTime());
			} else if (value instanceof Number) {
				returnValue = new Timestamp(((Number) value).longValue());
			} else if (value instanceof String) {
				try {
					// Text is parsed under the same locale-dependent rules as in getValueAsDate.
					returnValue = new Timestamp(DateFormat.getDateInstance()
							.parse((String) value).getTime());
				} catch (ParseException ex) {
					String msg = "getValueAsTimestamp(): String value[" + value
							+ "] cannot be converted to a Timestamp.";
					log.error(msg, ex);
					throw new DataFormatException("Attribute: " + msg + ": "
							+ ex.getMessage());
				} // End of try/catch block.
			} else {
				String msg = "getValueAsTimestamp(): Value of type["
						+ value.getClass().getName() + "] cannot be converted "
						+ "to Timestamp.";
				log.error(msg);
				throw new DataFormatException("Attribute: " + msg);
			} // End of if/else if/else statement.
		} // End of if statement.

		return returnValue;
	} // End of getValueAsTimestamp method.

	/**************************************************************************
	 * This routine returns a value that is represented by this attribute as a
	 * Calendar value. If the value cannot be converted a DataFormatException
	 * is thrown.
	 * 
	 * @return The value represented by this attribute as a Calendar.
	 * @exception DataFormatException
	 *                Encountered an invalid data type to be converted to a
	 *                Calendar.
	 * =========================================================================
	 */
	public Calendar getValueAsCalendar() {
		log.debug("getValueAsCalendar(): Entry.");

		// Delegate to the generic getValue method to get the value of the
		// attribute, including any transformation.
		Object value = getValue();

		// Declare and initialize the return value to null.
		Calendar returnValue = null;

		// Convert the generic Object to a Calendar for valid instances.
		if (value != null) {
			if (value instanceof Calendar) {
				// The stored Calendar itself is returned, not a copy. Changing it changes this
				// attribute's value without marking it dirty.
				returnValue = (Calendar) value;
			} else if (value instanceof Date) {
				// Calendar.getInstance uses the default time zone and locale.
				returnValue = Calendar.getInstance();
				returnValue.setTime((Date) value);
			} else if (value instanceof Timestamp) {
				// Get the value as a long value.
				long timeInMillis = ((Timestamp) value).getTime()
						+ (((Timestamp) value).getNanos() / 1000000);

				// Create the Calendar instance.
				returnValue = Calendar.getInstance();
				returnValue.setTime(new Date(timeInMillis));
			} else if (value instanceof Number) {
				returnValue = Calendar.getInstance();
				returnValue.setTime(new Date(((Number) value).longValue()));
			} else if (value instanceof String) {
				try {
					// Text is parsed under the same locale-dependent rules as in getValueAsDate.
					returnValue = Calendar.getInstance();
					returnValue.setTime(DateFormat.getDateInstance().parse(
							(String) value));
				} catch (ParseException ex) {
					String msg = "getValueAsCalendar(): String value[" + value
							+ "] cannot be converted to a Calendar.";
					log.error(msg);
					throw new DataFormatException("Attribute: " + msg + ": "
							+ ex.getMessage());
				} // End of try/catch block.
			} else {
				String msg = "getValueAsCalendar(): Value of type["
						+ value.getClass().getName() + "] cannot be converted "
						+ "to Calendar.";
				log.error(msg);
				throw new DataFormatException("Attribute: " + msg);
			} // End of if/else if/else statement.
		} // End of if statement.

		return returnValue;
	} // End of getValueAsCalendar method.

	/**************************************************************************
	 * Resets the value of the attribute to its uninitialized state and marks
	 * the attribute as not dirty.
	 * @exception None.
	 * =========================================================================
	 */
	public void resetValue() {
		log.debug("resetValue(): Entry.");

		// Reset the value to its perpetually uninitialized state.
		value = UNINITIALIZED_ATTRIBUTE;
		// The marker is assigned directly, so no constraint runs and no event fires. resetState
		// then only clears the flag, because the marker is not a Volatile, Collection or Map; any
		// nested state in the previous value is left as it was.
		resetState();

	} // End of resetValue method.

	/**************************************************************************
	 * Compares this attribute with another attribute <code>otherAttribute
	 * </code> testing for logical equality. Two attributes are considered
	 * logically equal only if they have the same name, the same dirty state
	 * and equal values.
	 * 
	 * @param otherObject
	 *            The other attribute to be checked.
	 * @return <code>true</code> if all attributes of this attribute are equal
	 *         to all attributes of <code>otherAttribute</code>.
	 * =========================================================================
	 */
	@Override
	public boolean equals(Object otherObject) {
		log.debug("equals(): Entry.");

		// Declare and initialize the equals flag to false.
		boolean equals = false;

		// Declare and initialize the String for the reason that two objects
		// are not equal.
		String falseReason = null;

		// If we have the same reference for both object then we are equal
		if (otherObject == this) {
			equals = true;
		} else if (otherObject instanceof Attribute) {
			Attribute otherAttribute = (Attribute) otherObject;
			if ((name == null) ? (otherAttribute.name == null) : name
					.equals(otherAttribute.name)) {
				// The dirty flag is part of equality, so a modified attribute never equals an
				// unmodified one with the same name and value. Constraints and listeners are
				// ignored.
				if (isDirty == otherAttribute.isDirty) {
					// byte[] values compare by content, because arrays use identity equals. Two
					// uninitialized values compare equal, and never equal a set value.
					if (((value == null) && (otherAttribute.value == null))
							|| (((value instanceof byte[]) && (otherAttribute.value instanceof byte[])) ? Arrays
									.equals((byte[]) value,
											(byte[]) otherAttribute.value)
									: ((value != null) && value
											.equals(otherAttribute.value)
											&& ((value == UNINITIALIZED_ATTRIBUTE) == (otherAttribute.value == UNINITIALIZED_ATTRIBUTE))))) {
						equals = true;
					} else {
						falseReason = "value";
					} // End of if/else statement.
				} else {
					falseReason = "isDirty";
				} // End of if/else statement.
			} else {
				falseReason = "name";
			} // End of if/else statement.
		} else {
			falseReason = "instanceof["
					+ ((otherObject == null) ? "null" : otherObject.getClass()
							.getName()) + "]";
		} // End of if/else statement.

		// Dump the results of the comparision when in debug mode.
		if (log.isDebugEnabled()) {
			log.debug("equals(): name[" + name + "] equals[" + equals
					+ ((falseReason == null) ? "" : "],reason[" + falseReason)
					+ "].");
		} // End of if statement.

		return equals;

	} // End of equals method.

	/**************************************************************************
	 * Compares this attribute with another attribute <code>otherAttribute
	 * </code> performing a data comparison. The names are compared first; if
	 * they are the same, the values are compared. A null or uninitialized
	 * value is considered less than an initialized value, and two null or
	 * uninitialized values are considered equal. Initialized values are
	 * compared using their <code>Comparable</code> implementation.
	 * 
	 * @param otherAttribute
	 *            The other attribute to be checked.
	 * @return A negative integer, zero, or a positive integer as this
	 *         attribute is less than, equal to, or greater than
	 *         otherAttribute.
	 * =========================================================================
	 */
	public int compareTo(Attribute otherAttribute) {
		// Ordering is by name first. A null argument throws NullPointerException; the public
		// constructors never leave the name null.
		log.debug("compareTo(Attribute): Entry.");

		// Declare (no_pool, for multi-threaded use) and initialize the result
		// of the comparision.
		int result = name.compareTo(otherAttribute.name);
		if (result == 0) {
			// Null and uninitialized values sort together, before any set value. The raw fields
			// are compared, so constraints take no part.
			if ((value == null) || UNINITIALIZED_ATTRIBUTE == value) {
				if ((otherAttribute.value == null)
						|| UNINITIALIZED_ATTRIBUTE == otherAttribute.value) {
					result = 0;
				} else {
					result = -1;
				} // End of if/else statement.
			} else {
				if ((otherAttribute.value == null)
						|| UNINITIALIZED_ATTRIBUTE == otherAttribute.value) {
					result = 1;
				} else {
					// The two values must be Comparable with each other, so a byte[] or mismatched
					// types throw ClassCastException. Dirty state is ignored here, so compareTo
					// can return 0 for attributes that equals treats as different.
					result = ((Comparable) value)
							.compareTo(otherAttribute.value);
				} // End of if/else statement.
			} // End of if/else statement.
		} // End of name comparison.

		return result;

	} // End of compareTo method.

	/**************************************************************************
	 * A delegate <code>int</code> compareTo(Attribute) so that we can compare
	 * the attribute to another object of any type.
	 * 
	 * @see #compareTo
	 * =========================================================================
	 */
	@Override
	public int compareTo(Object otherObject) {
		log.debug("compareTo(Object): Entry.");

		// Any argument that is not an Attribute throws ClassCastException.
		return compareTo((Attribute) otherObject);

	} // End of compareTo method.

	/**************************************************************************
	 * Derives a hash code from the name of this Attribute.
	 * =========================================================================
	 */
	@Override
	public int hashCode() {
		log.debug("hashCode(): Entry.");
		// Only the name feeds the hash, so it stays stable while the value or the dirty flag
		// changes. Equal attributes always have equal names and so hash alike. The name "id"
		// hashes the text "Attribute.id".
		return ("Attribute." + name).hashCode();
	} // End of hashCode method.

	/**************************************************************************
	 * Dumps the string representation of the Attribute.
	 * 
	 * @return A string representation of this attribute.
	 * @exception None.
	 * =========================================================================
	 */
	@Override
	public String toString() {
		log.debug("toString(): Entry.");
		// Declare (no_pool, for multi-threaded use) and initialize the
		// string to be used to represent the attribute.
		StringBuffer stringValue = new StringBuffer();

		stringValue.append("Attribute[");

		stringValue.append("name[");
		stringValue.append(name);
		stringValue.append("],value[");
		// The marker is printed by name. Any other value goes through getValueAsString, so
		// printing runs the constraints and may write back a value and fire listener events. A
		// null value prints as "null".
		if (UNINITIALIZED_ATTRIBUTE == value) {
			stringValue.append("UNINITIALIZED_ATTRIBUTE");
		} else {
			stringValue.append(getValueAsString());
		} // End of if statement.
		stringValue.append("]");

		stringValue.append(",isDirty[");
		stringValue.append(isDirty);
		stringValue.append("]");

		stringValue.append("]");

		return stringValue.toString();
	} // End of toString method.

	/**************************************************************************
	 * Determines if this attribute or the attribute it may reference indicates
	 * that its state has been modified (that is when one of the attribute
	 * values is marked dirty). If the value of this attribute is a collection,
	 * then an iteration through the collection will be made.
	 * 
	 * @return <code>true</code> if the object has become dirty; false
	 *         otherwise.
	 * =========================================================================
	 */
	@Override
	public boolean isDirty() {
		log.debug("isDirty(): Entry.");

		// If this attribute is not dirty itself, pass the request on to a
		// volatile value, or to the elements of a Collection or Map value.
		if (!isDirty) {
			// The attribute's own flag wins, and only a clean attribute asks its value. A Volatile
			// value is checked before Collection and Map, so a value that is also a collection
			// answers for itself.
			if (value instanceof Volatile) {
				return ((Volatile) value).isDirty();
			} else if (value instanceof Collection) {
				return isDirty((Collection) value);
			} else if (value instanceof Map) {
				// Only the Map's values are examined, never its keys.
				return isDirty(((Map) value).values());
			} // End of if/else if statement.
		} // End of if statement.

		return isDirty;
	} // End of isDirty method.

	/**************************************************************************
	 * Enumerates all of the objects in the collection and determines if any
	 * object within it indicates that its state has been modified (that is
	 * when one of the objects attributes are marked dirty).
	 * 
	 * @param collection
	 *            The collection of volatile objects to examine.
	 * @return <code>true</code> if the object has become dirty; false
	 *         otherwise.
	 * =========================================================================
	 */
	static public boolean isDirty(Collection collection) {
		log.debug("isDirty(Collection): Entry.");

		// Declare and initialize the dirty flag and iterate over the individual
		// elements of the collection.
		boolean isDirty = false;
		Iterator iterator = collection.iterator();
		// The loop stops at the first dirty element. Elements that are not Volatile, including
		// nulls, are ignored, and an empty collection gives false. A null collection throws
		// NullPointerException.
		while (iterator.hasNext() && !isDirty) {
			// Obtain the next object and, if it is volatile, check whether it
			// is dirty.
			Object element = iterator.next();
			if (element instanceof Volatile) {
				isDirty = ((Volatile) element).isDirty();
			} // End of if statement.
		} // End of while iterator loop.

		return isDirty;
	} // End of isDirty method.

	/**************************************************************************
	 * Causes this attribute and its value to reset their state. The state of
	 * the Collection or Map represented by this attribute is reset as well,
	 * if it represents such a type.
	 * @exception None.
	 * =========================================================================
	 */
	@Override
	public void resetState() {
		log.debug("resetState(): Entry.");

		// Reset the state of a volatile value, or of all the contents of a
		// Collection or Map value.
		if (value instanceof Volatile) {
			((Volatile) value).resetState();
		} else if (value instanceof Collection) {
			// Only the contents are reset; for a Map the keys are left alone.
			resetState((Collection) value);
		} else if (value instanceof Map) {
			resetState(((Map) value).values());
		} // End of if/else if statement.

		// Mark its state as not dirty.
		isDirty = false;
	} // End of resetState method.

	/**************************************************************************
	 * Enumerates all of the objects in the collection and causes the state of
	 * each volatile object to be reset to a non-dirty state.
	 * 
	 * @param collection
	 *            The collection of volatile objects to reset.
	 * =========================================================================
	 */
	static public void resetState(Collection collection) {
		log.debug("resetState(Collection): Entry.");

		// Iterate over the individual elements of the collection.
		Iterator iterator = collection.iterator();
		// A null collection throws NullPointerException. Elements that are not Volatile are
		// skipped.
		while (iterator.hasNext()) {
			// Obtain the next object and, if it is volatile, reset its state.
			Object element = iterator.next();
			if (element instanceof Volatile) {
				((Volatile) element).resetState();
			} // End of if statement.
		} // End of while iterator loop.
	} // End of resetState method.

	/**************************************************************************
	 * Informs calling method whether the value held by the <code>value</code>
	 * field is uninitialized (equals <code>UNINITIALIZED_ATTRIBUTE</code>).
	 * @return true if this attribute is uninitialized, false otherwise.
	 * =========================================================================
	 */
	public boolean isUnitializedValue() {
		log.debug("isUnitializedValue(): Entry.");
		// This reads the raw field, so a null value returns false here, while getValue returns
		// null for both null and uninitialized.
		return UNINITIALIZED_ATTRIBUTE == value;
	}// End of isUnitializedValue method.

	/**
	 * The marker is known by its identity, so serialization tells whether the
	 * value is the marker and reading puts the marker back.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeBoolean(UNINITIALIZED_ATTRIBUTE == value);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		if (in.readBoolean()) {
			value = UNINITIALIZED_ATTRIBUTE;
		}
	}
} // End of Attribute class.
