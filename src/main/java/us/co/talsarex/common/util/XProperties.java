package us.co.talsarex.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The XProperties class is a hierarchy structured properties metadata container.
 * Properties are identified using a name attribute.  XProperties structures can
 * be loaded from XML files or programmatically constructed.  When loaded from XML
 * files nested elements are loaded into an XProperties child.  Properties defined
 * as 'attribute' are stored as children of the element in which they occur in the
 * source document.
 * 
 * XProperties nodes can also reference other XProperties nodes defined in the
 * current document or other documents.  Properties can be reference within a
 * document by specifying a refid attribute on a property element.  Properties
 * defined in other documents can be referenced if an import attribute is
 * included that references the document containing the properties.
 * 
 * The XProperties command deals differently with repeating properties.  Repeating
 * sources of properties metadata are not overwritten, but instead added to
 * collections that are retrievable using the getProperties() variants.
 * 
 * The public XProperties API is composed of the following features:
 * <ul>
 * 	<li>XProperties.load()
 *  <ul>
 *  	<li>XProperties.load(InputStream) throws IOException, XPropertiesException</li>
 *  	<li>XProperties.load(InputStream,XPropertiesEntityResolver) throws IOException, XPropertiesException </li>
 *  	<li>XProperties.load(Reader) throws IOException, XPropertiesException </li>
 *  	<li>XProperties.load(Reader,XPropertiesEntityResolver) throws IOException, XPropertiesException</li>
 *  </ul>
 *  </li>
 *  <li>XProperties.getPropertyValue(String) - Returns the property value.</li>
 *  <li>XProperties.getPropertyValue(String, String) - Returns property value or supplied default.</li>
 *  <li>Instantiate XProperties programmatically
 *  <ul>
 *  	<li>XProperties.addProperty()</li>
 *  	<li>XProperties.setAttribute()</li>
 *  	<li>XProperties.setValue()</li>
 *  </ul>
 *  </li>
 *  <li>XProperties.getProperties(String) - Returns XProperties collection matching property name.</li>
 * </ul>
 */
public class XProperties {

    /** Logger associated with the XProperties class. */
    private static Log log = LogFactory.getLog(XProperties.class);
    
    /** Property name */
    private String name;
    
    /** Property qualified name*/
    private String qName;
    
    /** Property namespace Uri */ 
    private String namespaceUri;
    
    /** Namespaces associated with property element. */
    private Map<String,Namespace> namespaces = Collections.emptyMap();
    
    /** Property value */
    private String value;
    
    /** XML attribute property flag. */
    private boolean attribute = false;
    
    /** An ArrayList of document child Properties. */
    private ArrayList<XProperties> properties = new ArrayList<XProperties>();

    /** Reference ID of this property, assigned from an id attribute and referred to by refid attributes. */
	private String referenceID = null;
	
	/** 
	 * Property reference for use in event a Reference to another XProperties node is defined.
	 */
	private XProperties referenceProperty = null;

    /** Parent XProperties document containing this property. */
	private XProperties parentProperty = null;

	/**
	 * Private no-argument XProperties constructor.
	 */
	private XProperties() {}
	
	/**
	 * Constructs an XProperties instance with specified name.
	 * @param name A String representing the property name.  
	 * @throws IllegalArgumentException on null or empty name parameter.
	 */
	public XProperties(String name) {
		if (log.isDebugEnabled()) {
			log.debug("XProperties(String["+name+"]): Entry.");
		}
		
		if (name == null || name.trim().length() == 0) {
			throw new IllegalArgumentException("Property name["+name+"] must be a non-empty string.");
		}
		
		if (name.indexOf('.') != -1) {
			log.warn("XProperties(String["+name+"]): Property name["+name+"contains the following special characters '.' and will not be searchable.");
		}

		this.name = name;
	}
	
	/**
	 * Retrieves the name of the property.
	 * @return a String representing the name of the property.
	 */
	public String getName() {
		log.debug("getName(): Entry.");
	    return name;			
	}
	
	
	/**
	 * Fully qualified name of property.
	 * @return fully qualified name of the property.
	 */
	public String getQName() {
		log.debug("getQName(): Entry.");
		return qName;
	}
	
	/**
	 * Sets the fully qualified name of the property.
	 * @param qName fully qualified name of the property.
	 */
	public void setQName(String qName) {
		if (log.isDebugEnabled()) {
			log.debug("setQName(String["+qName+"]): Entry.");
		}
		this.qName = qName;
	}

	
	/**
	 * Namespace URI of property.
	 * @return namespace URI of the property, or an empty String if none is assigned.
	 */
	public String getNamespaceUri() {
		log.debug("getNamespaceUri(): Entry.");
		return namespaceUri == null ? "" : namespaceUri;
	}
	
	/**
	 * Sets the namespace URI of the property.
	 * @param namespaceUri namespace URI of the property.
	 */
	public void setNamespaceUri(String namespaceUri) {
		if (log.isDebugEnabled()) {
			log.debug("setNamespaceUri(String["+namespaceUri+"]): Entry.");
		}
		this.namespaceUri = namespaceUri;
	}

	/**
	 * Returns assigned namespaces.
	 * @return Map containing assigned namespaces.
	 */
	public Map<String,Namespace> getNamespaces() {
		log.debug("getNamespaces(): Entry.");
		return namespaces;
	}

	/**
	 * Sets namespaces map for this property.
	 */
	public void setNamespaces(Map<String,Namespace> namespaces) {
		log.debug("setNamespaces(Map<String,Namespace>): Entry.");
		
		if (namespaces == null) {							
			this.namespaces = Collections.emptyMap();
		}
		else {
			this.namespaces = namespaces;
		}
	}
		
	/**
	 * Retrieves the value of the property.
	 * @return a String containing the value of the property or null.
	 */
	public String getValue() {
		log.debug("getValue(): Entry.");
		
		if (value == null) return value;
		
		// Parse Value Variables
		if (value.contains("${")) {
			return ValueParser.getValue(value,getRoot());
		}
		
		return value;
	}

	/**
	 * Sets the value of the property.
	 * @param value a String containing the value of the property.
	 */
	public void setValue(String value) {
		if (log.isDebugEnabled()) {
			log.debug("setValue(value["+value+"]): Entry.");
		}
		
	    this.value = value;
	}
	
	/**
	 * Property attribute retrieval method.
	 * @return  - true on property definition as an XML attribute.
	 */
	public boolean isAttribute() {
		log.debug("isAttribute(): Entry.");
		return attribute;
	}
	
	/**
	 * Property attribute assignment method.
	 * @param attribute - true to define property to be interpreted as an XML attribute.
	 */
	public void setAttribute(boolean attribute) {
		
		if (log.isDebugEnabled()) {
			log.debug("setAttribute(attribute["+attribute+"]): Entry.");
		}
				
		// XML attributes are not allowed to have child properties.  Cannot
		// set property not have child properties to an attribute.
		if (hasChildren()) {
			throw new IllegalStateException("setAttribute(true) not allowed for " +
					"properties having child properties.");
		}
		
		this.attribute = attribute;
	}
	
	/**
	 * Property node child Property test.
	 * @return  - A boolean true to indicate at least one child Property exists; 
	 * a boolean false to indicate no child Properties exist.
	 */
	public boolean hasChildren() {
		log.debug("hasChildren(): Entry.");
		
		boolean hasChildren = properties.size()>0;
		if (! hasChildren && referenceProperty != null) {
			hasChildren = referenceProperty.hasChildren();
		}
		
		return hasChildren;
	}
	
	/**
	 * Method to add child Property to this object's Properties collection.
	 * @param property - Property structure to be added to child Properties 
	 * collection. The specified property structure will be added to the
	 *  child Properties collection.
	 *  @IllegalArgumentException on null child property parameter.
	 *  @IllegalStateException on child property addition to property 
	 *  defined as an attribute.
	 */
	public void addProperty(XProperties property) {
		log.debug("addProperty(): Entry.");
		
		if (property == null) {
			throw new IllegalArgumentException("Child property name paramter" +
					" cannot be null.");
		}
		
		// Prevent addition of children to attributes
		if (this.isAttribute()) {
			throw new IllegalStateException("addProperty() not allowed on " +
					"properties defined as attributes.");
		}
		
		// Set the property parent
		property.setParent(this);
		
		properties.add(property);
	}
	
	/**
	 * Retrieves the reference ID assigned to the XProperties instance.
	 * @return reference ID assigned to the XProperties instance. Null is 
	 * returned if no reference ID has been assigned to the XProperties 
	 * instance.
	 */
	public String getReferenceID() {
		log.debug("getReferenceID(): Entry.");

		return referenceID;
	}
	
	/**
	 * Assigns an reference ID to the XProperties instance.
	 * @param referenceID - an XProperties instance reference ID.
	 * @throws IllegalArgumentException on null or empty referenceID parameter.
	 */
	public void setReferenceID(String referenceID) {
		if (log.isDebugEnabled()) {
			log.debug("setReferenceID(String["+referenceID+"]): Entry.");
		}
		
		// Validate refid parameter
		if (referenceID == null || referenceID.trim().length() == 0) {
			throw new IllegalArgumentException("setReference(String["+referenceID+"]): ReferenceID paramter cannot " +
					"be null or empty.");
		}

		// XML attributes are not allowed to have references to other Properties.
		// Cannot set property attribute to have a reference ID.
		if (this.isAttribute()) {
			throw new IllegalStateException("setReference(String["+referenceID+"]): " +
					"setReference not allowed on a property[ "+this.getName()+"] defined as attribute.");
		}		
		
		this.referenceID = referenceID;
	}

	
	/**
	 * Retrieves XProperties reference.
	 * @return referenced XProperties instance.
	 */
	public XProperties getReference() {
		log.debug("getReference(): Entry.");
		return referenceProperty;
	}
	
	/**
	 * Assigns XProperties reference.
	 * @param referenceProperty - XProperties instance to be referenced by this XProperties.
	 * @throws IllegalArgumentException on null referenceProperty parameter.
	 */
	public void setReference(XProperties referenceProperty) {
		log.debug("setReference(XProperties): Entry.");
		
		// Validate refid parameter
		if (referenceProperty == null) {
			throw new IllegalArgumentException("setReference(XProperties): XProperties reference paramter cannot " +
					"be null.");
		}

		// XML attributes are not allowed to have references to other Properties.
		// Cannot set property attribute to have a reference ID.
		if (this.isAttribute()) {
			throw new IllegalStateException("setReference(XProperties): " +
					"setReference() not allowed on a property[ "+this.getName()+"] defined as attribute.");
		}		
		
		this.referenceProperty = referenceProperty;
	}

	/**
	 * Method used for retrieving a property by property path.
	 * @param key - A String containing the properties path to 
	 * search for the requested property.
	 * @return A XProperties instance. Returns null on
	 * XProperties instances not found associated with specified path.
	 */
	public XProperties getProperty(String key) {
		if (log.isDebugEnabled()) {
			log.debug("getProperty(String["+key+"]): Entry.");
		}
		
		if (key == null || key.trim().length() == 0) {
			return null;
		}

		if (key.indexOf('.') == -1) {
			for (XProperties localProperty: properties) {
				if (key.compareTo(localProperty.name) == 0) {
					return localProperty;
				}
			}

			// If the property wasn't found locally search in the 
			// reference property (if one is defined).
			if (referenceProperty != null) {
				return referenceProperty.getProperty(key);
			}
			return null;
		}
		
		// Retrieve composite property.
		ArrayList<String> keys = parseKeys(key);
		if (keys.isEmpty()) { return null; }
		
		XProperties propertyNode = this;
		Iterator<String> keyIterator = keys.iterator();
		while(keyIterator.hasNext()) {
			propertyNode = propertyNode.getProperty(keyIterator.next());
			if (propertyNode == null) {
				break;
			}
		}
				
		return propertyNode;
	}
    	
	/**
	 * Retrieves Collection of child XProperties, including those of the reference property.
	 * @return Collection of child XProperties.
	 */
	public Collection<XProperties> getProperties() {
		log.debug("getProperties(): Entry.");
		
		Collection<XProperties> returnProperties = new ArrayList<XProperties>(properties);
		if (referenceProperty != null) {
			returnProperties.addAll(referenceProperty.getProperties());
		}
		
		return returnProperties;
	}
		
	/**
	 * Method to retrieve XProperties Collection for a specific composite 
	 * key.
	 * @param key - A String containing the key path.  Key paths are specified using the format 
	 * <p><code>&lt;category&gt;.&lt;sub-category&gt;</code></p> with the keys separated using the "." 
	 * period delimiter.
	 * @return - Collection of XProperties instances. Empty Collection
	 * is returned on keys not found.
	 */
	public Collection<XProperties> getProperties(String key) {
		if (log.isDebugEnabled()) {
			log.debug("getProperties(String["+key+"]): Entry.");
		}
		
		ArrayList<XProperties> selectedProperties = new ArrayList<XProperties>();
		
		// Parse composite path.
		ArrayList keys = parseKeys(key);
		if (keys.isEmpty()) { 
			return selectedProperties; 
		}
		
		// Get XProperties selected by composite path
    	XProperties propertyNode = this;
		for (int i=0, count=keys.size()-1; i<count; i++) {
			if (propertyNode == null) { break; }
			String nextKey = (String)keys.get(i); 
			propertyNode = propertyNode.getProperty(nextKey);
		}

		// Grab last node structure from collection of subtree
		// structures matching terminal property name key.
    	if (propertyNode != null) {
    		String lastKey = (String)keys.get(keys.size() - 1); 
        	
    		for (XProperties localProperty: propertyNode.properties) {
    			if (lastKey.compareTo(localProperty.name) == 0) {
    				selectedProperties.add(localProperty);
    			}
    		}
    	}
    	
    	// Add matching reference property if one is defined.
    	if (referenceProperty != null) {
    		selectedProperties.addAll(referenceProperty.getProperties(key));
    	}
    	
    	return selectedProperties;
	}
	
	/**
	 * Convenience API allowing Applications Developers easy access to property values 
	 * using a dot delimited property path.
	 * @param path - A String containing the "." dot delimited property path.
	 * @return a String representing the property value or null if the property is not
	 * stored in the property hierarchy.
	 */
	public String getPropertyValue(String path) {
		if (log.isDebugEnabled()) {
			log.debug("getPropertyValue(String["+path+"]): Entry.");
		}

		return getPropertyValue(path,null);
	}
	
	/**
	 * Convenience API allowing Applications Developers easy access to property values 
	 * using a dot delimited property path.
	 * @param path - A String containing the "." dot delimited property path.
	 * @param defaultValue - A String containing the default value.
	 * @return a String representing the property value or default value if the property is not
	 * stored in the property hierarchy.
	 */
	public String getPropertyValue(String path,String defaultValue) {
		if (log.isDebugEnabled()) {
			log.debug("getPropertyValue(String["+path+"],String["+defaultValue+"]): Entry.");
		}

		XProperties property = getProperty(path);
		
		if (property != null) {
			return property.getValue();
		}
		
		return defaultValue;
	}

    /**
     * Retrieves reference to parent XProperties object.
     * @return reference to parent XProperties object. Null is
     * returned for XProperties objects representing document roots.
     */
    private XProperties getParent() {
        log.debug("getParent(): Entry.");
        return parentProperty;
    }
    
    /**
     * Assigns parent XProperties property to this object.
     * @param parentProperty - reference to parent XProperties object.
     */
    private void setParent(XProperties parentProperty) {
        log.debug("setParent(XProperties): Entry.");
        this.parentProperty = parentProperty;
    }
    
    /**
     * Returns the root XProperties instance of the tree.
     * @return root XProperties instance of the tree, used by the
     * ValueParser to include variable values from the repository.
     */
    private XProperties getRoot() {
        log.debug("getRoot(): Entry.");
        
        XProperties root = this;
        while (root.getParent() != null) {
        	root = root.getParent();
        }
        
        return root;
    }
	
	/**
	 * Private method used to parse the composite key.
	 * @param compositeKey - a String representing the composite
	 * key path.
	 * @return An ArrayList of String objects representing the
	 * parsed elements forming the composite key path.  An empty
	 * ArrayList is returned on null key.
	 */
	private ArrayList<String> parseKeys(String compositeKey) {
		 if (log.isDebugEnabled()) {
			 log.debug("parseKeys(String["+compositeKey+"]): Entry.");
		 }
		
		// Create return key ArrayList
		ArrayList<String> keys = new ArrayList<String>();
		
		if (compositeKey != null && compositeKey.length()>0) {
			// Parse key path
			StringTokenizer keyTokenizer = new StringTokenizer(compositeKey,".");
			while(keyTokenizer.hasMoreTokens()) {
				keys.add(keyTokenizer.nextToken());
			}
		}
		
		return keys;
	} 
	
	  public String toString() {
	    	return toString(0,4);
	    }

	    private String toString(int initialIndent, int indentAmount) {
	    	
	    	StringBuilder indent = new StringBuilder(initialIndent+indentAmount);
	    	for (int i=0; i<initialIndent+indentAmount; i++) {
	    		indent.append(' ');
	    	}
	    	
	    	StringBuilder toString = new StringBuilder();
	    		    	
	    	// Write opening bracket.
	    	toString.append(indent.toString());
	    	toString.append("<");
	    	if (qName == null) {
		    	toString.append(name);
	    	}
	    	else {
	    		toString.append(qName);
	    	}

	    	// Write namespace declarations
	    	for (Namespace namespace : namespaces.values()) {
	    		toString.append(" xmlns:");
	    		toString.append(namespace.getPrefix());
	    		toString.append("=\"");
	    		toString.append(namespace.getUri());
	    		toString.append("\"");
	    	}

	    	
	    	// Write value and attribute items
	    	boolean hasNonAttributeChildren = false;
	        for (XProperties childProperty : properties) {
	        	if (childProperty.isAttribute()) {
	        		toString.append(" ");
	        		toString.append(childProperty.name);
	        		toString.append("=\"");
	        		toString.append(childProperty.value);
	        		toString.append("\"");
	        	}
	        	else {
	        		hasNonAttributeChildren = true;
	        	}
	        }
	        
	        // Self-closing tag under certain conditions; otherwise continue
	        // writing node.
	        if (! hasNonAttributeChildren && value == null) {
	    		// Write empty tag closing bracket and return no value or child properties
	    		toString.append("/>\n");
	        }
	        else {
	    		
	    		// Write closing bracket of opening tag.
	    		toString.append(">");
	    		
	    		// Write value.
	    		if (value != null) {
	    			toString.append(value);
	    		}
	    					
	    		// Write children.
	    		if (hasNonAttributeChildren) {
	    			// Write newline to start child tag on new line.
		    		toString.append("\n");
	    			
	    	        for (XProperties childProperty : properties) {
	    	        	if (! childProperty.isAttribute()) {
	    	        		toString.append(childProperty.toString(initialIndent+indentAmount,indentAmount));
	    	        	}
	    	        }
	    	        
		    		// Add indent before closing tag on new line.					
		    		toString.append(indent.toString());
	    		}

	    		// Write closing tag.
		    	toString.append("</");
		    	if (qName == null) {
			    	toString.append(name);
		    	}
		    	else {
		    		toString.append(qName);
		    	}		    	
		    	toString.append(">\n");
	    	}
	        
	        return toString.toString();
	    }
	   
	/**
	 * Method to load properties from InputStream.
	 * @param properties - An InputStream containing the document to be loaded.
	 * @throws IOException
	 *             <p>
	 *             Thrown on failure to read the document.
	 *             </p>
	 *             <p>
	 *             Loading of large XProperties XML structures can cause Out of 
	 *             Memory (OOM) conditions.  These are not caught.
	 *             </p>
	 * @throws XPropertiesException
	 *             <p>
	 *             Corrupt or invalid XML structures cause an XProperties
	 *             exception to be thrown.
	 *             </p>
	 * @throws IllegalArgumentException
	 *             <p>
	 *             Thrown on null properties parameter.
	 *             </p>
	 * @return - A XProperties instance containing the document object tree structure.
	 */
	public static XProperties load(InputStream properties) throws IOException, XPropertiesException {
		log.debug("load(InputStream): Entry.");
		
		// Validate InputStream parameter
		if (properties == null) {
			throw new IllegalArgumentException("XProperties InputStream cannot be null.");
		}
		
		return load(new InputSource(properties),(XPropertiesEntityResolver)null);
	}

	/**
	 * Method to load properties from InputStream.
	 * @param properties - An InputStream containing the document to be loaded.
	 * @param entityResolver - A XPropertiesEntityResolver that will resolve external
	 * entities referenced in the properties definition.
	 * @throws IOException
	 *             <ul>
	 *             <li> - Thrown on failure to read the document.</li>
	 *             <li>Loading of large XProperties XML structures can cause Out of Memory conditions.
	 *             These are not caught.</li>
	 *             </ul>
	 * @throws XPropertiesException
	 *             <ul>
	 *             <li> - Corrupt or invalid XML structures cause an XProperties
	 *             exception to be thrown.</li>
	 *             </ul>
	 * @throws IllegalArgumentException
	 *             <ul>
	 *             <li>Thrown on null properties parameter.</li>
	 *             </ul>
	 * @return - A XProperties instance containing the document object tree structure.
	 */
	public static XProperties load(InputStream properties, XPropertiesEntityResolver entityResolver) throws IOException, XPropertiesException {
		log.debug("load(InputStream,XPropertiesEntityResolver): Entry.");
		
		// Validate InputStream parameter
		if (properties == null) {
			throw new IllegalArgumentException("load(InputStream,XPropertiesEntityResolver): properties parameter cannot be null.");
		}
		
		return load(new InputSource(properties),entityResolver);
	}

	/**
	 * Method to load properties from Reader.
	 * @param properties - A Reader instance containing the properties document to be loaded.
	 * @throws IOException
	 *             <ul>
	 *             <li> - Thrown on failure to read the document.</li>
	 *             <li>Loading of large XProperties XML structures can cause Out of Memory conditions.
	 *             These are not caught.</li>
	 *             </ul>
	 * @throws XPropertiesException
	 *             <ul>
	 *             <li> - Corrupt or invalid XML structures cause a XProperties
	 *             exception to be thrown.</li>
	 *             </ul>
	 * @throws IllegalArgumentException
	 *             <ul>
	 *             <li>Thrown on null properties parameter.</li>
	 *             </ul>
	 * @return - A XProperties instance containing the document object tree structure.
	 */
	public static XProperties load(Reader properties) throws IOException, XPropertiesException {
		log.debug("load(Reader): Entry.");
		
		// Validate Reader parameter
		if (properties == null) {
			throw new IllegalArgumentException("Properties Reader cannot be null.");
		}
		
		return load(new InputSource(properties),(XPropertiesEntityResolver)null);
	}
	    
	/**
	 * Method to load properties from Reader.
	 * @param properties - A Reader instance containing the properties document to be loaded.
	 * @param entityResolver - A XPropertiesEntityResolver instance that will be used to
	 * resolve external entities referred to within the properties document.
	 * @throws IOException
	 *             <ul>
	 *             <li> - Thrown on failure to read the document.</li>
	 *             <li>Loading of large XProperties XML structures can cause Out of Memory conditions.
	 *             These are not caught.</li>
	 *             </ul>
	 * @throws XPropertiesException
	 *             <ul>
	 *             <li> - Corrupt or invalid XML structures cause an XProperties
	 *             exception to be thrown.</li>
	 *             </ul>
	 * @throws IllegalArgumentException
	 *             <ul>
	 *             <li>Thrown on null properties parameter.</li>
	 *             </ul>
	 * @return - A XProperties instance containing the document object tree structure.
	 */
	public static XProperties load(Reader properties, XPropertiesEntityResolver entityResolver) throws IOException, XPropertiesException {
		log.debug("load(Reader,XPropertiesEntityResolver): Entry.");
		
		// Validate Reader parameter
		if (properties == null) {
			throw new IllegalArgumentException("load(Reader,XPropertiesEntityResolver): Properties parameter cannot be null.");
		}
		
		return load(new InputSource(properties),entityResolver);
	}

	/**
	 * Method to load XProperties document.
	 * @param inputSource - The SAX input source containing the XProperties XML document.
	 * @param entityResolver - A XPropertiesEntityResolver instance for retrieving external
	 * XML entities that have been referred to in the XML Properties document.
	 * @return - XProperties containing the XML document represented in the inputSource.
	 * @throws IOException - Thrown on failure to read from InputSource.
	 * @throws XPropertiesException - Thrown on failure to process XML structures.
	 */
    private static XProperties load(InputSource inputSource, XPropertiesEntityResolver entityResolver) throws IOException, XPropertiesException {
    	log.debug("load(InputSource,XPropertiesEntityResolver): Entry.");
    	
    	return load(inputSource,new XPropertiesHandler(entityResolver));
    }
    
	/**
	 * Method to load XProperties document.
	 * @param inputSource - The SAX input source containing the XProperties XML document.
	 * @param handler XPropertiesHandler instance - A XProperties handler instance for processing 
	 * the file specified in the inputSource parameter.
	 * @return - XProperties containing the XML document represented in the inputSource.
	 * @throws IOException - Thrown on failure to read from InputSource.
	 * @throws XPropertiesException - Thrown on failure to process XML structures.
	 */
    private static XProperties load(InputSource inputSource, XPropertiesHandler handler) throws IOException, XPropertiesException {
     	log.debug("load(InputSource,XPropertiesHandler): Entry.");
   
    	// Validate input parameters
     	if (inputSource == null || handler == null)  {
     		String msg = "load(InputSource,XPropertiesHandler): InputSource and XPropertiesHandler " +
    				 "parameters cannot be null.";
     		log.error(msg);
     		throw new IllegalArgumentException(msg);
     	}     	
    	
        // Parse XML files
        SAXParserFactory parserFactory = null;
        SAXParser parser = null;
        XMLReader xmlReader = null;
    	
        // Set up SAX parser
        try {
            parserFactory = SAXParserFactory.newInstance();
           	parserFactory.setNamespaceAware(true);
            parser = parserFactory.newSAXParser();
            xmlReader = parser.getXMLReader();
            
            // Initialize the parse.
            xmlReader.setContentHandler(handler);
            xmlReader.setEntityResolver(handler);
            xmlReader.setErrorHandler(handler);            
        }
        catch (ParserConfigurationException ex) {
        	String msg = "load(InputSource,XPropertiesHandler): ParserConfigurationException caught " +
        			"constructing SAX parser. message["+ex.getMessage()+"].";
        	log.error(msg,ex);
            throw new XPropertiesException(ex);
        }
        catch (SAXException ex) {
        	String msg = "load(InputSource,XPropertiesHandler): SAXException caught constructing SAX " +
        			"parser. message["+ex.getMessage()+"].";
        	log.error(msg,ex);
            throw new XPropertiesException(ex);
        }

		// Print XML parsing configuration info.
	    if (log.isDebugEnabled()) {
	    	try {
	    		log.debug("load(InputSource,XPropertiesHandler): -----------------------------------------------------------------");
	    		log.debug("    SAXParserFactory="+parserFactory.getClass().getName());
	    		log.debug("    SAXParser="+parser.getClass().getName());
	    		log.debug("    XMLReader="+xmlReader.getClass().getName());
	    		log.debug("    XMLReader feature(namespaces)="+xmlReader.getFeature("http://xml.org/sax/features/namespaces"));
	    		log.debug("    XMLReader feature(namespace-prefixes)="+xmlReader.getFeature("http://xml.org/sax/features/namespace-prefixes"));
	    		log.debug("    XMLReader feature(validation)="+xmlReader.getFeature("http://xml.org/sax/features/validation"));
	    		log.debug("    XMLReader feature(external-general-entities)="+xmlReader.getFeature("http://xml.org/sax/features/external-general-entities"));
	    		log.debug("    XMLReader feature(external-parameter-entities)="+xmlReader.getFeature("http://xml.org/sax/features/external-parameter-entities"));
	    		log.debug("load(InputSource,XPropertiesHandler)): -----------------------------------------------------------------");
	    	}
	    	catch (Exception ex) {}
	    }
      
	    // Parse XML file
    	try {
    		xmlReader.parse(inputSource);
    	}
    	catch (IOException ex) {
    		String msg = "load(InputSource,XPropertiesHandler): IOException caught parsing XML document. " +
    				"message["+ex.getMessage()+"].";
    		log.error(msg,ex);
    		throw ex;
    	}
    	catch (SAXException ex) {
    		String msg = "load(InputSource,XPropertiesHandler): SAXException caught parsing XML document. " +
    				"message["+ex.getMessage()+"].";    		
    		log.error(msg,ex);
    		throw new XPropertiesException(ex);
    	}
	    	
		return handler.getProperties();
    }

   /**
     * Private class used by the ContentHandler and XPropertiesHandler to
     * store XML namespace prefix/URI mappings.
     */
    private static class Namespace {
    	
    	private String prefix;
    	private String uri;
    	
    	public Namespace(String prefix, String uri) {
    		this.prefix = prefix;
    		this.uri = uri;
    	}
    	
    	public String getPrefix() {
    		return prefix;
    	}
    	
    	public String getUri() {
    		return uri;
    	}
    }

/**
	 * ValueParser - Handles parsing variables from
	 * XProperties values in the format '${a.b}'.  Variable
	 * names may themselves contain variables using the same
	 * nested syntax, for example '${document${c.d}.name}'.
	 * A variable is resolved first from the system properties
	 * and then from the root XProperties tree; unresolved
	 * variables are left as '${name}'.
	 */

	private static class ValueParser {
		
		/**
		 * Parses a property value by breaking the string up into tokens 
		 * representing string and variable expressions.
		 * @param value value to be parsed.
		 * @return A List of ParsedValue objects representing tokens.  
		 * An empty List is returned on null value input parameter.
		 */
		public static List<ParsedValue> parse(String value) {
			
			List<ParsedValue> parsedValues = new ArrayList<ParsedValue>();
			
			// Return empty list or add string value to parsedValues List.
			if (value == null) {
				return parsedValues;
			}

			int parseStart = 0;
			while (parseStart < value.length()) {
				
				// Add terminal string value
				int variableStart = value.indexOf("${",parseStart);
				if (variableStart < 0) {
					parsedValues.add(new ParsedStringValue(value.substring(parseStart)));
					parseStart = value.length();
					continue;
				}
				
				// Add string value
				if (variableStart > parseStart) {
					parsedValues.add(new ParsedStringValue(value.substring(parseStart,variableStart)));
					parseStart = variableStart;
					continue;
				}

				// Add variable value
				int variableEnd = variableEnd(value,variableStart);
				if (variableEnd >= 0) {
					parsedValues.add(new ParsedVariableValue(value.substring(variableStart,variableEnd+1)));
					parseStart = variableEnd+1;
					continue;
				}
				
				// No variableEnd, so must be a stringValue containing that has a
				// variable start inside it containing no variable end.
				parsedValues.add(new ParsedStringValue("${"));
				parseStart = parseStart+2;
			}
			
			return parsedValues;
		}
		
		/**
		 * Method used to get property value using a predefined list of ParsedValues.
		 * @param parsedValues
		 * @param root
		 * @return A String representation of the parsedValues.
		 */
		public static String getValue(List<ParsedValue> parsedValues, XProperties root) {
			StringBuilder value = new StringBuilder();
			for(ParsedValue parsedValue : parsedValues) {
				value.append(parsedValue.getValue(root));
			}
			
			return value.toString();
		}
		
		/**
		 * Method used to parse a String value, returning the value with any variable
		 * properties converted to their property evaluated values.  
		 * @param value - String value to be parsed.
		 * @param root - root XProperties required to evaluate any variable
		 * property to their runtime value.
		 * @return a String representation of a value that may include other
		 * property values from the root XProperties tree structure.
		 */
		public static String getValue(String value, XProperties root) {
			List<ParsedValue> parsedValues = parse(value);
			StringBuilder returnValue = new StringBuilder();
			for (ParsedValue parsedValue : parsedValues) {
				returnValue.append(parsedValue.getValue(root));
			}
			return returnValue.toString();
		}
		
		/**
		 * Helper method used to find the closing '}' bracket for this
		 * start parameter.  Method used to correctly handle nested
		 * bracket, like that shown in the example below:
		 * <pre>
		 * ${${document.encoding}}
		 * </pre>
		 * The embedded bracket begins with ${document.encoding}.
		 * 
		 * @param value
		 * @param variableStart
		 * @return index of the closing bracket, or a negative value if none is found.
		 */
		private static int variableEnd(String value, int variableStart) {
			int variableEnd = value.indexOf('}',variableStart+2);
			int nextVariableStart = value.indexOf("${",variableStart+2);

			while (variableEnd >=0 && nextVariableStart >= 0 &&  nextVariableStart < variableEnd ) {
				
				// Scan to next closing variable
				int nextVariableEnd = variableEnd(value,nextVariableStart);
				variableEnd = value 
					.indexOf('}',nextVariableEnd+1);
				nextVariableStart = value.indexOf("${", nextVariableEnd+1);
			}

			return variableEnd;
		}
	}
	
	/**
	 * An interface for tokens resulting from parsing of
	 * XProperties property values.
	 */
	public static interface ParsedValue {
		/**
		 * Retrieves the String value of the token.
		 * @param root A XProperties object containing the root 
		 * XProperties object containing the value's that are 
		 * the source of any referenced variables.
		 * @return A String representation of the parsed token.
		 */
		String getValue(XProperties root);
	}

	/**
	 * Class used to represent XProperty values objects containing 
	 * no additional tokens representing other property values from
	 * the Repository.
	 */
	private static class ParsedStringValue implements ParsedValue {
		
		private String value;
		
		public ParsedStringValue(String value) {
			this.value = value;
		}
				
		public String getValue(XProperties root) {
			return value;
		}
	}
	
	/**
	 * Class used to represent XProperty values objects containing nested
	 * references to other properties in the Repository.
	 */
	private static class ParsedVariableValue implements ParsedValue {
		
		private List<ParsedValue> parsedValue;
		
		public ParsedVariableValue(String value) {
			this.parsedValue = ValueParser.parse(value.substring(2,value.length()-1));
		}
				
		public String getValue(XProperties root) {
			String value = ValueParser.getValue(parsedValue,root);
			
			if (value == null || value.trim().length() <= 0) {
				return "${"+value.toString()+"}";
			}
			
			String systemProperty = System.getProperty(value.toString());
	        if (systemProperty != null)
	        	return systemProperty;

			String property = root.getPropertyValue(value.toString());
			if (property != null) {
				return property;
			}
			
			return "${"+value.toString()+"}";
		}
	}

    
	
	
	/**
     * This class handles the callbacks from the SAX parser that are used to track when a
     * Properties document starts and the active XML attributes of that document
     * as each Elements and Attributes are encountered by the XML SAX2 Parser.  
     */
	private static class XPropertiesHandler implements ContentHandler, EntityResolver, ErrorHandler
	{
		/** Default handler instance used for Content Handler invocations unsupported by compatibility interface. */
		DefaultHandler defaultHandler;
		
		/** SAX Locator class storing parsing invocation context info. */
		Locator locator;

		/*
		 * The rootProperty is the root of the current XProperties structure.
		 */
		XProperties rootProperty = null;

        /** Current properties - used for value and attribute assignment. */
        Stack<XProperties> propertyStack = new Stack<XProperties>();
        
        /**
         * The entity resolver that is to be used to resolve external XML entity references.
         * May be null if entityResolver not supplied during construction of object/property loading.
         */
        XPropertiesEntityResolver entityResolver = null;
        
        /** A Hashmap used to track unique ID's for resolution of references. */
        HashMap<String,XProperties> propertyIDs = new HashMap<String,XProperties>(); 
        
        /** 
         * A Hashmap used to track references to referenced XProperties resources.
         * The HashMap stores collections of the XProperties that carry a refid
         * attribute, keyed by the refid value.
         */
        HashMap<String,Collection<XProperties>> propertyRefIDs = new HashMap<String,Collection<XProperties>>();
        
        /** A map containing Namespaces not yet assigned to a XProperties object. */
        HashMap<String,Namespace> namespaces;
		
        	
	    /**
	     * Constructs XPropertiesHandler objects. The objects construction 
	     * caches the document parse results until getProperties() is invoked
	     * to retrieve the parsed hierarchy of XProperties objects.
	     * @param entityResolver
	     */
	    public XPropertiesHandler(XPropertiesEntityResolver entityResolver) {
	        log.debug("XPropertiesHandler: XPropertiesHandler(XPropertiesEntityResolver): Entry.");
	        
	        // Instantiate DefaultHandler to handle compatibility SAX2 interface calls.
	        defaultHandler = new DefaultHandler();
	        
			this.entityResolver = entityResolver;
	    }
		
	
	    /**
	     * Retrieves parsed XProperties document object model after resolving
	     * refid references.
	     * @return a XProperties containing the parsed XML document.
	     */
	    public XProperties getProperties() throws XPropertiesException {
	        log.debug("XPropertiesHandler: getProperties(): Entry.");
	        
	        // Resolve XProperties property references.
	        Iterator<Map.Entry<String,Collection<XProperties>>> refIDIterator = propertyRefIDs.entrySet().iterator();
	        while (refIDIterator.hasNext()) {
	        	Map.Entry<String,Collection<XProperties>> refIDMapEntry = refIDIterator.next();  
	        	String refID = refIDMapEntry.getKey();
	        	XProperties resource = propertyIDs.get(refID);
	        	if (resource != null) {
	        		for (XProperties reference : refIDMapEntry.getValue()) {
	        			reference.setReference(resource);
	        		}
	        	}
	        	else {
		            if (log.isDebugEnabled()) {
		            	String msg = "XPropertiesHandler: getProperties(): Properties document " +
		            			"contains an unresolved reference to refid["+refID+"].";
		            	log.warn(msg);
		            }
	        	}
	        }
	        
	        return rootProperty;
	    }


		/*###########################################################################*/
        /*                  ContentHandler Interface Implementation Methods          */
        /*###########################################################################*/
	                
	    /**
	     * Signals the start of an XML document.  No processing is performed.
	     */
	    public void startDocument() {
	        log.debug("XPropertiesHandler: startDocument(): Entry.");
			// Start of a document, can ignore this
	    }
	    
	    /**
	     * Invoked by SAX parser on end of document parsing.
	     */
	    public void endDocument() throws SAXException {
	        log.debug("XPropertiesHandler: endDocument(): Entry.");
	        defaultHandler.endDocument();
	    }
	    
	    public void setDocumentLocator(Locator locator) {
	        log.debug("XPropertiesHandler: setDocumentLocator(): Entry.");
	        this.locator = locator;
	    }
	    
	    public void startElement(String namespaceURI, String localName, String qName, Attributes attributes) throws SAXException {
	        
	        if (log.isDebugEnabled()) {
	            log.debug("XPropertiesHandler: startElement() Entry. namespaceURI["+namespaceURI+"],localName["+localName+"],qName["+qName+"],attributes[...]");
	        }
	        	        
	        // Create property, add to parent if not root
	        XProperties property = new XProperties(localName);
	        property.setQName(qName);
	        property.setNamespaceUri(namespaceURI);
	        property.setNamespaces(namespaces);
	        namespaces = null;
	        if (rootProperty != null) {
	        	rootProperty.addProperty(property);
		        propertyStack.push(rootProperty);
	        }
	        rootProperty = property;
	        	        
	        // Add attributes to property as child of property.
            int maxAttributes = attributes.getLength();
            for (int i=0; i<maxAttributes; i++) {
            	
            	// Copy of attribute localName and attribute value.
            	String attributeName = attributes.getLocalName(i);
            	String attributeValue = attributes.getValue(i);
            	
            	// Handle reference tracking or import resolution of XProperties over
            	// entities parsed using the XPropertiesHandler.
            	if ("id".equals(attributeName)) {
            		// Tracking unique ID's
            		if (propertyIDs.get(attributeValue) == null) {
            			propertyIDs.put(attributeValue,property);
            		}
            		property.setReferenceID(attributeValue);
            	}
            	else if ("refid".equals(attributeName)) {
            		// Tracking property references
            		Collection<XProperties> references = propertyRefIDs.get(attributeValue);
            		if (references == null) {
            			references = new ArrayList<XProperties>();
            			propertyRefIDs.put(attributeValue, references);
            		}
            		references.add(property);
            	}
            	else if ("import".equals(attributeName)) {
            		// Loading of imported XProperties resource.
            		URL importURL = null;
            		if (attributeValue != null && attributeValue.startsWith("classpath://")) {
            			String resource = attributeValue.substring("classpath://".length());
            			resource = resource.replace('.','/');
            			if (resource.endsWith("/xml")) {
            				resource = resource.substring(0,resource.length()-4)+".xml";
            			}
            			ClassLoader classLoader = XProperties.class.getClassLoader();
            			importURL = classLoader.getResource(resource);
            		}
            		else {
	            		try {
		            		importURL = new URL(attributeValue);
	            		}
            			catch (MalformedURLException ex) {
	        	            if (log.isDebugEnabled()) {
	        	                log.debug("XPropertiesHandler: startElement(). " +
	        	                		"namespaceURI[" + namespaceURI
	        	                        + "],localName[" + localName + "],qName[" + qName
	        	                        + "],attributes[...]. MalformedURLException " +
	        	                        		"thrown attempting to import " +
	        	                        		"resource["+attributeValue+"].");
	        	            };            				
            			}        			
	            	}
            		if (importURL != null) {
	            		try {
	            			InputStream importStream = importURL.openConnection().getInputStream();
	            			try {
	            				XProperties.load(new InputSource(importStream),this);
	            			}
	            			finally {
	            				importStream.close();
	            			}
	            		}
	            		catch (IOException ex) {
	        	            log.debug("XPropertiesHandler: startElement(). namespaceURI[" 
	        	            		+ namespaceURI
	        	            		+ "],localName[" + localName 
	        	            		+ "],qName["+ qName
	        	                    + "],attributes[...]. IOException " +
	        	                    		"thrown attempting to import " +
	        	                    		"resource["+attributeValue+"].");        				
	            			throw new SAXException("XProperties: unable to import resource["+attributeValue+"].", ex);
	            		}	            		
            		}
            		else {
            			throw new SAXException("XProperties: unable to import resource["+attributeValue+"].");
            		}
            	}
	        	
            	// Create attribute property containing attribute value and assign
            	// as child to current property.
                XProperties attributeProperty = new XProperties(attributeName);
                attributeProperty.setValue(attributeValue);
                attributeProperty.setAttribute(true);
                property.addProperty(attributeProperty);
            }
	    }

	    
	    public void endElement(String namespaceURI, String localName, String qName) {
	        
	        if (log.isDebugEnabled()) {
	            log.debug("XPropertiesHandler: endElement(): Entry."
	            		+ "namespaceURI["+namespaceURI+"],localName["+localName+"],qName["+qName+"]");
	        }
        
	        // Pop previously open property as the current property for processing.
	        if (! propertyStack.empty()) {
	        	rootProperty = propertyStack.pop();
	        }
	    }


	    public void characters(char[] ch, int start, int length) {
	    	
	        log.debug("XPropertiesHandler: characters(): Entry.");
	        
	        StringBuilder newCharacters = new StringBuilder();

	        for (int i=start; i<(start + length); i++) {
	        	switch (ch[i]) {
	        		case '\t':
	        		case '\n':
	        			break;
	        		default:
	        			newCharacters.append(ch[i]);
	        	}
	        }

	        if (newCharacters.length() > 0) {
	        	StringBuilder newValue = new StringBuilder();
	        	if (rootProperty.value != null) {
	        		newValue.append(rootProperty.value);
	        	}
	        	newValue.append(newCharacters);        	
	        	
	        	// Assign new value to node
	        	rootProperty.setValue(newValue.toString());

	        }
	    }  


        
       public void endPrefixMapping(String prefix) throws SAXException {
   	        if (log.isDebugEnabled()) {
   	            log.debug("XPropertiesHandler: endPrefixMapping(String["+prefix+"]): Entry.");
   	        }
   	    namespaces = null;
   	    
   	    defaultHandler.endPrefixMapping(prefix);
       }
       
       public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
            log.debug("XPropertiesHandler: ignorableWhitespace(): Entry.");
            defaultHandler.ignorableWhitespace(ch, start, length);
       }
       
       public void processingInstruction(String target, String data) throws SAXException {
            log.debug("XPropertiesHandler: processingInstruction(): Entry.");
            defaultHandler.processingInstruction(target, data);
       }

       public void skippedEntity(String name) throws SAXException {
    	    log.debug("XPropertiesHandler: skippedEntity(): Entry.");
            defaultHandler.skippedEntity(name);
       }

       public void startPrefixMapping(String prefix, String uri) throws SAXException {
    	    if (log.isDebugEnabled()) {
    	        log.debug("XPropertiesHandler: startPrefixMapping(String["+prefix+"],String["+uri+"]): Entry.");
    	    }
    	    
    	    if (namespaces == null) {
    	    	namespaces = new HashMap<String, Namespace>();
    	    }
    	    
    	    namespaces.put(prefix, new Namespace(prefix,uri));
    	    
    	    defaultHandler.startPrefixMapping(prefix, uri);
       }
       
       public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
     	    log.debug("XPropertiesHandler: resolveEntity(String["+publicId+"],String["+systemId+"]): Entry.");
        	
            // Without a supplied resolver, external entities resolve to empty content.
            InputSource inputSource = new InputSource(new StringReader(""));
            
    	    if (entityResolver != null) {
		        // Resolve entity.
		        try {
		            InputStream inputStream = entityResolver.resolveEntity(publicId,systemId);
		            inputSource =  new InputSource(inputStream);
		            inputSource.setPublicId(publicId);                
		            inputSource.setSystemId(systemId);                
		            
		        }
		        catch (XPropertiesException ex) {
		            String msg = "XPropertiesHandler: resolveEntity(String["+publicId+"],String["+systemId+"]): Unexpected exception.";
		            log.error(msg);
		            if (ex.getCausedByException() == null) {
		                throw new SAXException("XProperties: "+msg,ex);
		            }
		            else {
		                throw new SAXException("XProperties: "+msg,ex.getCausedByException());			                
		            }
		        }
                
    	    }
            
            return inputSource;
       }

       public void warning(SAXParseException ex) throws SAXException {
     	    log.debug("XPropertiesHandler: warning(): Entry.");
            logException(ex);
       	    throw ex;
       }
       
       public void error(SAXParseException ex) throws SAXException {
      	    log.debug("XPropertiesHandler: error(): Entry.");
            logException(ex);
       	    throw ex;
       }
       
       public void fatalError(SAXParseException ex) throws SAXException {
       	    log.debug("XPropertiesHandler: fatalError(): Entry.");
            logException(ex);
       	    throw ex;
       }
       
       private void logException(SAXParseException ex) {
    	   if (log.isDebugEnabled()) {
    		   log.debug("XPropertiesHandler: logException(): SAXParseException in line["+ex.getLineNumber()+"],column["+ex.getColumnNumber()+"],message["+ex.getMessage()+"].",ex);
    	   }
       }

   }


}
