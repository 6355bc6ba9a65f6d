/*
 * Holds one audio segment's key, relative URL, prompt text, language and persona, filled from an
 * XProperties entry or through setters. getURL reads the VXML server name from
 * ApplicationProperties on every call and prefixes it to the stored URL. generateAudioTag wraps
 * that address and the text in an audio element.
 */
package us.co.talsarex.common.ivr;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.util.ApplicationProperties;
import us.co.talsarex.common.util.XProperties;

public class AudioSegmentDO implements Serializable {
    private static Log log = LogFactory.getLog(AudioSegmentDO.class);
    /**
     * Property key whose value getURL puts in front of the stored URL.
     */
    public static final String VXML_APP_SERVER_PROPERTY="enterprise.vxmlservers.appServer1";


    private String mapID;
    /**
     * Holds only the path part. With the setter value "/audio/hello.wav" and server name "srv",
     * getURL returns "srv/audio/hello.wav".
     */
    private String URL;
    private String text;
    private String language;
    private String persona;


    /**
     * Copies the url, key, text, language and persona entries, and the key entry becomes mapID.
     */
    public AudioSegmentDO(XProperties mapIDProperty) {
        log.debug("AudioSegmentDO(XProperties): Entry.");
        this.URL = mapIDProperty.getPropertyValue("url");
        this.mapID = mapIDProperty.getPropertyValue("key");
        this.text = mapIDProperty.getPropertyValue("text");
        this.language = mapIDProperty.getPropertyValue("language");
        this.persona = mapIDProperty.getPropertyValue("persona");
    } // end of AudioSegmentDO(XProperties) constructor

    public AudioSegmentDO() {
		log.debug("AudioSegmentDO(): Entry.");
	}

    public String getMapID() {
        log.debug("getMapID(): Entry.");
        return mapID;
    } // end of getMapID() method
    
    public String getURL() {
        log.debug("getURL(): Entry.");
        String serverName = ApplicationProperties.getProperty(VXML_APP_SERVER_PROPERTY);
        // A null or whitespace-only server name counts as missing. A placeholder replaces it so
        // the result shows the missing setting instead of starting with "null".
        boolean serverNameExists = (serverName!=null&&serverName.trim().length()!=0);
        if (!serverNameExists) {
        	log.warn("Server name does not exist for VXML");
        	serverName = "[SERVER NAME NOT FOUND]";
        }
        // No separator is added, so the stored URL must supply any slash itself. A null URL
        // appends "null".
        return serverName + URL;
    } // end of getURL() method

    public String getText() {
        log.debug("getText(): Entry.");
        return text;
    } // end of getText() method

    public String getLanguage() {
        log.debug("getLanguage(): Entry.");
        return language;
    } // end of getLanguage() method

    public String getPersona() {
        log.debug("getPersona(): Entry.");
        return persona;
    } // end of getPersona() method

    public void setMapID(String value) {
        log.debug("setMapID(): Entry."); 
        log.debug("setting MAPID to :" + value);
        mapID = value;
    } // end of setMapID() method

    public void setURL(String value) {
        log.debug("setURL(): Entry.");
        URL = value;
    } // end of setURL() method

    public void setText(String value) {
        log.debug("setText(): Entry.");
        text = value;
    } // end of setText() method

    public void setLanguage(String value) {
        log.debug("setLanguage(): Entry.");
        language = value;
    } // end of setLanguage() method

    public void setPersona(String value) {
        log.debug("setPersona(): Entry."); 
        persona = value;
    } // end of setPersona() method
    
    /**
     * Returns an audio tag of the form "<audio src='{URL}'>{Text}</audio>"
     * @return Audio Tag.
     */
    public String generateAudioTag() {
    	// The log argument is built before debug checks the level, so getURL runs here too, and
    	// the lookup and any warning happen twice per tag.
    	log.debug("generateAudioTag() : Entry. : "+getURL());
    	StringBuffer audioTagBuffer = new StringBuffer();
    	
    	audioTagBuffer.append("<audio src='");
    	audioTagBuffer.append(getURL());
    	audioTagBuffer.append("'>");
    	// The text is appended without escaping, and a null text appears as "null".
    	audioTagBuffer.append(text);
    	audioTagBuffer.append("</audio>");
    	
    	log.debug("generateAudioTag() : Exit.");
    	return audioTagBuffer.toString();
    }

} // end of AudioSegmentDO class
