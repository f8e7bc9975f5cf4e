package com.fendenor.tocf.ofsml;

import com.fendenor.tocf.common.TCConstants;
import com.fendenor.tocf.common.xml.XmlUtilities;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Base of the OFSML request and response documents: holds the namespace,
 * schema location, prefix and error state of the message.
 * 
 */
public class OfsmlDocument
{
	/**
	 * The document built by the last saveFile or save122String call, or null before either runs.
	 */
	public Document getRoutineDocument(){
		return _xmlDoc;
	}
	
    /** Document root of the ofsml request. */
    Document _xmlDoc  = null;
    
    /** The Element Type of the message. */
    String m_strTypeName;
    /** Type of the extended OFS URI. */
    int m_nType = 0;
    /** OFSML validated with the schema definition. */
    boolean m_bValid   = false;
    /** Flags driving the OFSML processing. */
    int m_nFlags;
    /** Error returned by the parser. */
    int m_nErrorCode = 0;
    /** Error description. */
    String m_strError;
    /** byte array of the signature data. */
    byte[] m_Signature;
    /** OFSML Namespace used within the OFSML message. */
    String m_strNameSpace = OfsmlConstants.OFSML_XMLNS;
    
    /**
     * DOM Schema location
     */
    String m_strSchemaLocation;
    {
    	// The instance initializer runs before every constructor body, so a location is set even
    	// when none is passed in. The result is the namespace, a space, then "../xsd/ofsml12.xsd",
    	// with the platform separator in place of "/".
    	StringBuffer strLoc = new StringBuffer();
    	
    	// Initialize the namespace/schema location for Quick Save
    	strLoc.append (OfsmlConstants.OFSML_XMLNS);
    	// The space separates namespace from location, as xsi:schemaLocation pairs require.
    	strLoc.append (" ");
    	strLoc.append ("..");
    	strLoc.append (File.separator);
    	strLoc.append ("xsd");
    	strLoc.append (File.separator);
    	strLoc.append ("ofsml12.xsd");

    	m_strSchemaLocation = strLoc.toString();
    }

    /** OFSML namespace prefix used within the OFSML message.  Null value means "default namespace." */
    String m_strPrefix = null;

    public OfsmlDocument (String strRootName) 
    {
        m_strTypeName = strRootName;
    }
    
    /**
     * A null or empty namespace or schema location keeps the default. The prefix is stored as
     * given, even null.
     */
    public OfsmlDocument (String strRootName, String nameSpace, String schemaLocation, String prefix) 
    {
        m_strTypeName = strRootName;
        
        setNameSpace (nameSpace);
        setSchemaLocation (schemaLocation);
        setPrefix (prefix);
    }

    /**
     * Save a Message into a file.
     * 
     * @param strFilename File to store the message
     */
    public boolean saveFile (String strFilename) throws OfsmlException {
    	// Each call builds a new document and replaces _xmlDoc. Nothing is written when
    	// createDocument returns false.
    	DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
    	DocumentBuilder        docBuilder;
    	docFactory.setNamespaceAware (true);
    	try {
            docBuilder = docFactory.newDocumentBuilder();
        } catch (ParserConfigurationException ex) {
            throw new OfsmlException ("XML parser creation error : " + ex.getMessage());
        }
    	
    	_xmlDoc = docBuilder.newDocument();
    	
    	if (! createDocument (_xmlDoc)) { return false; }
        
        try {
            return XmlUtilities.saveFile (_xmlDoc, strFilename);
        } catch (IOException ex) {
            throw new OfsmlException (" Error writing file " + strFilename + " :\n " + ex.getMessage());
        }
    }

    /**
     * Save a Message into a String Buffer in version 1.2.2.
     * 
     * @return the serialized message, or null if the document could not be created
     */
    public String save122String() throws OfsmlException {
    	// Same steps as saveFile, but serializes to a String. Returns null when createDocument
    	// fails.
    	DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
    	
    	final String JAXP_SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
    	final String W3C_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema-instance";
    	final String JAXP_SCHEMA_SOURCE = "http://java.sun.com/xml/jaxp/properties/schemaSource";
    	
        try {
           	// A parser that does not recognise either property throws IllegalArgumentException,
           	// which is rethrown as OfsmlException.
           	docFactory.setAttribute (JAXP_SCHEMA_LANGUAGE, W3C_XML_SCHEMA);
        	docFactory.setAttribute (JAXP_SCHEMA_SOURCE, "../../ofsml12.xsd");
        } catch (IllegalArgumentException ex) {
            throw new OfsmlException ("XML parser creation error : " + ex.getMessage());
        }
        docFactory.setNamespaceAware (true);
    	DocumentBuilder        docBuilder;
    	try {
            docBuilder = docFactory.newDocumentBuilder();
        } catch (ParserConfigurationException ex) {
            throw new OfsmlException ("XML parser creation error : " + ex.getMessage());
        }
    	
    	_xmlDoc = docBuilder.newDocument();
    	
    	if (! createDocument (_xmlDoc)) { return null; }
        
        try {
            return XmlUtilities.saveString (_xmlDoc);
        } catch (IOException ex) {
            throw new OfsmlException (" Error serializing XML document :\n " + ex.getMessage());
        }
    }
    
    /**
     * @return the request type (enquiry, transaction...).
     */
    public String getTypeName() { 
        return m_strTypeName; 
    }

    /**
     * @param signature signature data; it is not stored.
     */
    public void setSignature (byte[] signature) {
    }
    
    /**
     * @return always null.
     */
    public byte[] getSignature() { 
    	return null;
    }

    /** See if the OFSML document parsed correctly.*/
    public boolean isValid() { 
        return m_bValid; 
    }
    
    /** Set the ofsml to valid. */
    public void setValid() {
        m_bValid = true;
    }
    
    public void setValid (boolean bValid) {
        m_bValid = bValid;
    }
    
    /** 
     * @return the error code resulting from parsing the DOM.
     */
    public int getErrorCode() {
        return m_nErrorCode;
    }
    
    /** @return the error message resulting fron OFSML parser. a description of the actual error.
     */
    public String getErrorMessage() {
        return m_strError;
    }
    
    public void setError (String strError) {
        // 409 is the code used when none is given.
        setError (strError, 409);
    }
    
    public void setError (String strError, int nCode) {
        m_strError = strError;
        m_nErrorCode = nCode;
    }
    
    public void setErrorCode (int nCode) {
        m_nErrorCode = nCode;
        // An existing message is kept. A code set after setError therefore keeps the earlier text,
        // and the TCConstants lookup only fills an empty message.
        if (m_strError == null) {
            m_strError = TCConstants.getErrorMessage (nCode);
        }
    }

    /**
     * The Document must have been parsed (a OFSML document).
     * 
     * @return True if the document is correctly processed.
     */
    protected boolean createDocument (Document xmlDoc) throws OfsmlException {
        // The base adds nothing and reports success. Subclasses fill the document.
        return true;
    }
    
    /** 
     * Parse the header of the message and set the information inside this
     * document.
     *
     * @param nodeOFSML DOM Node that is pointing on the header information.
     * @return True if no error encounter.
     */
    public boolean parseHeader (Node nodeOFSML) {
        // The namespace and schema location change only when the header values are non-empty. The
        // prefix is always overwritten and may become null.
        Node    ndSchema;
        
        // get attributes of the element and set apply appropriate value
        setNameSpace (nodeOFSML.getNamespaceURI());
        ndSchema = XmlUtilities.attrByName (nodeOFSML.getAttributes(), "xsi:schemaLocation");
        if (ndSchema != null) {
            OfsmlTrace.OFSML.debug (" xsi:schemaLocation : " + ndSchema.getNodeValue());
            setSchemaLocation (ndSchema.getNodeValue());
        }
        setPrefix (nodeOFSML.getPrefix());
        
        return true;
    }

    /**
     * @param strSchemaLocation The XSD filename to find on disk
     */
    protected void setSchemaLocation (String strSchemaLocation) {
        // Null or empty leaves the current location in place.
        if (strSchemaLocation != null && strSchemaLocation.length() > 0) {
            m_strSchemaLocation = strSchemaLocation;
        }
    }

    /**
     * @return the schema location file name
     */
    protected String getSchemaLocation() {
        return m_strSchemaLocation;
    }

    /**
     * @param strNameSpace The namespace URI of the message
     */
    protected void setNameSpace (String strNameSpace) {
        // Null or empty leaves the current namespace in place.
        if (strNameSpace != null && strNameSpace.length() > 0) {
            m_strNameSpace = strNameSpace;
        }
    }

    /**
     * @return the namespace URI of the message
     */
    public String getNameSpace() {
        return m_strNameSpace;
    }

    /** 
     * Attribute parsing hook; every attribute is accepted.
     * 
     * @param attr XML attribute that we want to parse.
     * @return always true.
     */
    private boolean parseAttribute (Node attr) {
        return true;
    }

    /**
     * Get the prefix that will refer to this namespace.
     * 
     * @return String prefix.
     */
    public String getPrefix() {
        return m_strPrefix;
    }
    
    /**
     * Set the prefix for the namespace.
     * 
     * @param strPrefix String prefix.
     */
    public void setPrefix (String strPrefix) {
        m_strPrefix = strPrefix;
    }
    
}
