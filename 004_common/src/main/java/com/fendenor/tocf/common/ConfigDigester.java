package com.fendenor.tocf.common;

import com.fendenor.tocf.common.io.FileUtilities;
import com.fendenor.tocf.common.xml.XmlUtilities;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.digester.Digester;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 *
 * Super class used for configuration parsing
 * 
 * Extends ConfigObject because the XML tags association 
 * with properties are provided by the sub classes
 *
 */
public abstract class ConfigDigester extends ConfigObject {

	protected Digester m_digester = null;
	private Document m_doc = null;

	// Object holding the configuration File
	protected File m_File = null;
	private ConfErrorHandler m_ErrorHandler = null;

	/**
	 * Subclasses fill this map from field name to XML tag; it shadows the ConfigObject field, and
	 * ConfigObject.save reads it through getTagRef.
	 */
	protected HashMap m_hTagRef = new HashMap();
	public HashMap getTagRef()
	{
		return m_hTagRef;
	}
	protected boolean isErrors()
	{
		return m_ErrorHandler.isErrors();
	}
	protected String getErrors()
	{
		return m_ErrorHandler.getErrors();
	}

	protected static final String classname = "classname";

	/**
	 * @return Return the File name of the configuration
	 */
	public String getFileName() {
		return m_File.getAbsolutePath();
	}

	/**
	 * Constructor
	 * @param sFileName, File name of the configuration
	 * @throws IOException, if the file can't be open
	 */
	public ConfigDigester(String sFileName) throws IOException {

		File fConfig = null;
		try {

			CommonTrace.COMMON.debug(System.currentTimeMillis() + " try to read file: '" + new URL(sFileName).getFile() + "'");
			// URL.getFile keeps only the path and query part, with escaped characters left
			// encoded, so they are decoded here ("+" stays a plus sign).
			fConfig = new File(java.net.URLDecoder.decode(new URL(sFileName).getFile().replace("+", "%2B"), "UTF-8"));
		} catch (MalformedURLException murle) // not a URL, use it as a plain file name
		{
			CommonTrace.COMMON.debug(sFileName + " is not an URL.");
			fConfig = new File(sFileName);
		}
		// Either route must name an existing file, or construction fails.
		if (!fConfig.exists()) {
			throw new IOException(" File not found : " + sFileName);
		}

		OutputStreamWriter osw = new OutputStreamWriter(System.err);

		m_ErrorHandler = new ConfErrorHandler(new PrintWriter(osw, true));

		m_File = fConfig;

		m_digester = new Digester();
		m_digester.setErrorHandler(m_ErrorHandler);
		// This object sits at the bottom of the digester stack, so rules added by subclasses act
		// on it.
		m_digester.push(this);

	}

	/**
	 * Create the rule to marshall the object
	 */
	protected void configureRule() {
	}

	/**
	 * Parse the configuration sFileName, this call is necessary to start parsing mechanism
	 * This method is to be used by classes to perform the parsing.
	 */
	protected void parse() {
		try {
			// Errors are cleared first so getErrors reports only this parse; failures are
			// collected rather than thrown, so callers must check isErrors.
			m_ErrorHandler.resetErrors();
			m_digester.parse(m_File);
		} catch (java.lang.NullPointerException np) {
			// A null pointer during parsing is reported as a missing remoteServer or httpAdapter
			// reference.
			np.printStackTrace();
			String msg = "DOM Error during parsing: " + getFileName() + "\n you must reference a remoteServer and a httpAdapter.\n";
			m_ErrorHandler.addError(msg);
		}
		catch (org.xml.sax.SAXException SAXe) {
			SAXe.printStackTrace();
			String msg = "DOM Error during parsing: " + getFileName() + "\n DOMException message is:" + SAXe.getMessage() + "\n";
			m_ErrorHandler.addError(msg);
		} catch (java.io.IOException IOe) {
			String msg = "IO Error during parsing: " + getFileName() + "\nIOException message is:" + IOe.getMessage() + "\n";
			m_ErrorHandler.addError(msg);
		}

	}

	protected org.w3c.dom.Document createDocument() throws Exception {
		org.w3c.dom.Document doc = null;
		javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();

		String schemaLang = "http://java.sun.com/xml/jaxp/properties/schemaLanguage"; //$NON-NLS-1$
		String schemaName = "http://www.w3.org/2001/XMLSchema"; //$NON-NLS-1$

		String schemaSourceProp = "http://java.sun.com/xml/jaxp/properties/schemaSource"; //$NON-NLS-1$
		// Sets XML Schema as the schema language on the factory; the returned document is new and
		// empty.
		factory.setAttribute(schemaLang, schemaName);
		try {
			javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.newDocument();
		} catch (Exception e) {
			// Only the message of the creation failure is kept.
			throw new Exception(" Error during XML parser creation : " + e.getMessage());
		}
		return doc;
	}

	/**
	 * Save Full Object Config
	 * @return whether the configuration file was saved
	 */

	public boolean save() throws Exception {
		boolean ret = false;
		CommonTrace.COMMON.debug(" Methods length : " + getClass().getMethods().length);
		// Create Document
		m_doc = createDocument();
		Element elem = m_doc.createElement("manager");
		m_doc.appendChild(elem);
		// Fields are written as children of a root element named manager.
		save(this, elem);
		if (m_File.exists()) {
			// An existing file is passed to FileUtilities.shiftFile before the new content is
			// written to the same path.
			FileUtilities.shiftFile(m_File);
		}
		CommonTrace.COMMON.info(" Save config in file " + m_File.getCanonicalFile() + " at " + System.currentTimeMillis());

		// The result is whatever XmlUtilities.saveFile reports.
		ret = XmlUtilities.saveFile(m_doc, m_File.getAbsolutePath(), true);
		CommonTrace.COMMON.debug(System.currentTimeMillis() + " file is saved and release");

		return ret;

	}

	/** Error handler collecting parse errors. */
	class ConfErrorHandler implements ErrorHandler {
		/**
		 * error and fatalError throw, so parsing stops at the first error; warnings are dropped.
		 */
		private boolean fSawErrors = false;
		private StringBuffer strErrors = new StringBuffer();
		/** Print writer. */
		private PrintWriter out;

		/** Constructs a ConfErrorHandler. */
		ConfErrorHandler(PrintWriter out) {
			this.out = out;
		}

		String getErrors()
		{
			return strErrors.toString();
		}
		
		boolean isErrors()
		{
			return fSawErrors;
		}
		void resetErrors()
		{
			fSawErrors=false;
			strErrors.setLength(0);
		}

		void addError(String err)
		{
			fSawErrors=true;
			// Each message is preceded by a newline, so non-empty error text starts with one.
			strErrors.append("\n");
			strErrors.append(err);
		}

		/** Returns a string of the location. */
		private String getParseExceptionInfo(SAXParseException spe) {
			String systemId = spe.getSystemId();
			if (systemId == null) {
				// A missing system id prints as null in the message.
				systemId = "null";
			}

			String info = "URI=" + systemId + " Line=" + spe.getLineNumber() + ": " + spe.getMessage();
			return info;
		}

		// ErrorHandler methods

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.xml.sax.ErrorHandler#warning(org.xml.sax.SAXParseException)
		 */
		public void warning(SAXParseException ex) throws SAXException {
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
		 */

		public void error(SAXParseException ex) throws SAXException {
			String msg = "Error: " + getParseExceptionInfo(ex) ;
			throw new SAXException(msg);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.xml.sax.ErrorHandler#fatalError(org.xml.sax.SAXParseException)
		 */
		public void fatalError(SAXParseException ex) throws SAXException {
			String msg = "Fatal Error: " + getParseExceptionInfo(ex) ;
			throw new SAXException(msg);
		}

	}

}
