package com.fendenor.tocf.channels;

import com.fendenor.tocf.channels.jms.JMSChannel;
import com.fendenor.tocf.channels.jms.JMSTransportDef;
import com.fendenor.tocf.channels.mq.MQChannel;
import com.fendenor.tocf.channels.mq.MQTransportDef;
import com.fendenor.tocf.channels.ssl.SSLChannel;
import com.fendenor.tocf.channels.ssl.SSLTransportDef;
import com.fendenor.tocf.channels.tcp.SocketChannel;
import com.fendenor.tocf.channels.tcp.TcpTransportDef;
import com.fendenor.tocf.channels.tibco.RendezVousChannel;
import com.fendenor.tocf.channels.tibco.RendezVousTransportDef;
import com.fendenor.tocf.common.CommonTrace;
import com.fendenor.tocf.common.Environment;
import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.common.runtime.TCClassLoader;
import com.fendenor.tocf.common.security.SecurityUtilities;

import java.io.File;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Factory to build channels
 * 
 * 
 */
public final class ChannelFactory
{
	/**
	 * Used only to detect whether the file name already carries a path.
	 */
	private static final String FILESEP = System.getProperty( "file.separator" );
	/**
	 * Created on the first JMS channel and reused for later ones from this factory.
	 */
	private TCClassLoader _tccl = null;
	
	private static final String TAG_CHANNEL = "CHANNEL";
	private static final String TAG_CHANNELS	= "CHANNELS";
	private static final String TAG_RETRY = "RETRY_COUNT";
	private static final String XML_CONFIG_FILENAME	= Environment.CONFFILE;
	
	/**
	 * Directory of the xml configuration file.
	 */
	private String m_strPath = null;
	
	/**
	 * Retry count read from the configuration.
	 */	
	private int m_nRetryCount = 3;
	
	/**
	 * Channel definitions by name, shared by all factories
	 */
	private static Hashtable m_mapChannels = null;
	
	
	/**
	 * No-argument constructor. Default constructor.
	 * 
	 * @throws IllegalArgumentException	Errors detected in XML config
	 */
	public ChannelFactory()	throws IllegalArgumentException	{
		// Reads the default configuration file from the default configuration directory.
		initialize(Environment.CONFDIRECTORY, XML_CONFIG_FILENAME);
	}
	
	/**
	 * Constructor that takes an XML element
	 * 
	 * @param el	Element to build the object from
	 * @throws IllegalArgumentException	Errors detected in XML config
	 */
	public ChannelFactory(Element el) throws IllegalArgumentException {
		// Only load the channels if not already loaded
		synchronized( ChannelFactory.class ) {
		if( null == m_mapChannels ) {
			// The map is static. Only the first factory that finds it null loads definitions;
			// later factories ignore their element or file and share what was loaded.
			m_mapChannels = new Hashtable();
			// If loading throws, the map stays as created, so later factories do not load again.
			loadChannels(el);
		}
		}
	}

	/**
	 * Constructor using the default configuration directory.
	 * 
	 * @param strFileName	Name of the xml file
	 * @throws IllegalArgumentException	Errors detected in XML config
	 */
	public ChannelFactory(String strFileName) throws IllegalArgumentException {
		// Use default path for system if not specified
		initialize(Environment.CONFDIRECTORY, strFileName);
	}
	
	/**
	 * Constructor
	 * 
	 * @param strPath	Path for the xml file
	 * @param strFileName	Name of the xml file
	 * @throws IllegalArgumentException	Errors detected in XML config
	 */
	public ChannelFactory(String strPath, String strFileName) throws IllegalArgumentException {
		initialize(strPath, strFileName);
	}

	/**
	 * Additional initialization common to constructors
	 * 
	 * @param strPath	Path for the xml file
	 * @param strFileName	Name of the xml file
	 * @throws IllegalArgumentException	Errors detected in XML config
	 */
	private void initialize(String strPath, String strFileName) throws IllegalArgumentException
	{
		synchronized( ChannelFactory.class ) {
		if( null == m_mapChannels ) {
			m_mapChannels = new Hashtable();
			try {
				// A file name containing a separator is used as given, and the configured
				// directory is ignored.
				if (strFileName.indexOf(FILESEP) > -1) {
					strPath = "";
				}

				DocumentBuilderFactory factory = null;
				DocumentBuilder builder	= null;
				Document document = null;

				factory	= DocumentBuilderFactory.newInstance();
				// do not resolve external entities
				try {
					// A parser that rejects these features is still used, with entity expansion
					// turned off below.
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException pce) { }
				factory.setExpandEntityReferences(false);
				builder	= factory.newDocumentBuilder();
				this.m_strPath = strPath;

				// Plain concatenation, so strPath must end with a separator: "conf/" plus "x.xml"
				// gives "conf/x.xml".
				String strAppelation = this.m_strPath + strFileName;

				// The classpath is searched by bare file name first and wins over the directory.
				InputStream cfg = getClass().getClassLoader().getResourceAsStream(strFileName);
				if (cfg != null) {
					// found the config file on the classpath
					ChannelTrace.CHANNEL.info("Parsing file " + strFileName + " as a resource");
					try {
						document = builder.parse(cfg);
					} finally {
						cfg.close();
					}
				} else {
					ChannelTrace.CHANNEL.debug("File " + strFileName + " is not available for class loader "
							+ getClass().getClassLoader());
					// try for a given file name relative to the system or absolute
					File file = new File(strAppelation);
					ChannelTrace.CHANNEL.info("Loading file : " + file.getAbsolutePath());
					// Raised as a plain Exception so the catch below turns it into an
					// IllegalArgumentException naming the file.
					if (!file.exists() || !file.canRead()) {
						throw new java.lang.Exception("Cannot read file '" + strAppelation + "'");
					}
					document = builder.parse(new File(strAppelation));
				}
				loadChannels(document.getDocumentElement());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				ChannelTrace.CHANNEL.error(e);
				throw e;
			} catch (Exception e) {
				CommonTrace.COMMON.error("Error parsing " + strFileName, e);
				throw new IllegalArgumentException("Error parsing XML file: " + e.getClass().getName() + ": "
						+ e.getMessage());
			}
		}
		}
	}
	
	/**
	 * Retrieves the directory the configuration file was loaded from.
	 * 
	 * @return <code>String</code> - Configuration directory.
	 */
	public String getHomePath()
	{
		return m_strPath;
	}
	
	/*
	 * Loads the channels from the xml configuration
	 */
	private void loadChannels(Element CfgEl)
	throws IllegalArgumentException	
	{
		// Allow a <CHANNELS> element OR something containing a <CHANNELS> element
		if( CfgEl.getTagName().equals(TAG_CHANNELS) ) {
			parseChannels(CfgEl);
		}
		else {
			NodeList list = CfgEl.getElementsByTagName( TAG_CHANNELS );
			// CHANNELS is searched at any depth, and only the first one found is processed.
			if( (null != list) && (list.getLength() > 0) ) {
				// Process first instance
				parseChannels((Element)list.item(0));
			}
			else {
				throw new IllegalArgumentException( "XML element must contain one <"+TAG_CHANNELS+"> tag" );
			}
		}
	}
	
	/*
	 * Parses the channel definitions
	 */
	private void parseChannels(Element CfgEl)
	throws IllegalArgumentException
	{
		// CHANNEL elements are found at any depth below CHANNELS.
		NodeList list = CfgEl.getElementsByTagName( TAG_CHANNEL );
		if( (null != list) && (list.getLength() > 0) ) 
		{
			// process them all, ignoring errors
			for( int n = 0; n < list.getLength(); ++n ) {
				try {
					// An invalid definition is dropped silently. A duplicate name replaces the
					// earlier definition.
					ChannelDef defChannel = 
						new ChannelDef((Element)list.item(n));
					String strName = defChannel.getName();
					m_mapChannels.put(strName, defChannel);
				}
				catch( IllegalArgumentException iae ) { }
			}
			
			// SECURE configuration
			NodeList listSec = CfgEl.getElementsByTagName("SECURITY_CONFIG");
			if( null != listSec ) {
				// item(0) is null when no SECURITY_CONFIG exists, and the check below covers that.
				Element el = (Element) listSec.item(0);
				String strAppel = null;
				if( null != el && el.getTagName().equals("SECURITY_CONFIG") && ( null != el.getFirstChild() ) ) {
					// Only the first child node's value is read. A null result from the
					// initialisation counts as not configured.
					strAppel = el.getFirstChild().getNodeValue();
					strAppel = SecurityUtilities.initialiseSecurityConfiguration(strAppel);
				}
				if( null != strAppel ) {
					ChannelTrace.CHANNEL.info(" TC Security service configured with : " + System.getProperty("java.security.auth.login.config"));
				} else {
					ChannelTrace.CHANNEL.info(" TC Security service not configured.");
				}
				
			}

			// Retry count
			listSec = CfgEl.getElementsByTagName(TAG_RETRY);
			if (null != listSec) {
				Element el = (Element) listSec.item(0);
				if (null != el && el.getTagName().equals(TAG_RETRY) && (null != el.getFirstChild() )) {
					try {
						// No trimming, so surrounding whitespace fails the parse. On failure the
						// default of 3 is kept and an error is logged.
						m_nRetryCount = Integer.parseInt(el.getFirstChild().getNodeValue());
					}
					catch (Exception e)
					{
						ChannelTrace.CHANNEL.error("Retry count must be numeric.");
					}
				}
			}				
			
		}
		else {
			throw new  IllegalArgumentException( "XML element must contain at least one <"+TAG_CHANNEL+"> tag" );
		}
	}
	
	/**
	 * Construct the named channel.
	 * The definition should already have been loaded from the configuration
	 * files. 
	 *  
	 * @param name The name of the channel definition.
	 * @throws ChannelCreateException
	 * @throws IllegalArgumentException	error in configuration
	 */
	public Channel createChannel( String name )
	throws ChannelCreateException, 
						IllegalArgumentException {
		// The lookup is exact and case-sensitive against the trimmed configured names. A null name
		// throws NullPointerException from Hashtable.
		ChannelDef defChannel = ( ChannelDef )m_mapChannels.get(name);
		if( null == defChannel ) {
			throw new ChannelCreateException( "Channel named "+name+" not defined" );
		}

		Channel newChan = null;
		TransportDef transportDef = null;
		// Null when the definition had no recognized adapter, and that case reaches the final
		// else.
		transportDef = defChannel.getTransportDef();
		
		if ( transportDef instanceof MQTransportDef ) {
			MQTransportDef cdef = ( MQTransportDef )transportDef;
			newChan = new MQChannel( cdef.getSupplier(),
				cdef.getSupplierQueue(),
				cdef.getConsumer(),
				cdef.getConsumerQueue(),
				cdef.getReplyParams(),
				cdef.getExpiry());
		} else
		if ( transportDef instanceof JMSTransportDef ) {
			JMSTransportDef jmsdef = ( JMSTransportDef )transportDef;
			// Elements are positional, so JMSChannel receives them in exactly this order.
			Vector jmsParams = new Vector();
			
			// Process the parameters for the channel and get them
			// into a Vector
			jmsParams.addElement ( Util.emptyIfNull(jmsdef.getJNDICtxName())); // Jndi Context Name
			jmsParams.addElement ( Util.emptyIfNull(jmsdef.getJNDICtxFactory()));	 // Jndi Context Factory
			jmsParams.addElement (Util.emptyIfNull(jmsdef.getJNDICtxURL()));  // Jndi Context URL
			jmsParams.addElement (Util.emptyIfNull(jmsdef.getJNDICtxSecurityPrincipal()));  // Jndi Security Principal
			jmsParams.addElement (Util.emptyIfNull(jmsdef.getJNDICtxSecurityCredentials()));  // Jndi Security Credentials	
			
			if ( _tccl == null ) {
				_tccl = new TCClassLoader(ChannelTrace.CHANNEL );  
			}
			
			newChan = new JMSChannel( jmsdef.getSupplierQueue(),
				jmsdef.getConsumerQueue(), 
				jmsdef.getReplyQueue(),
				jmsdef.getTransactional(),
				jmsParams, _tccl);
			
		} else
		if ( transportDef instanceof SSLTransportDef ) {
			SSLTransportDef sdef = ( SSLTransportDef )transportDef;
			try {
				newChan = new SSLChannel( sdef.getHostname(),
					sdef.getPort(), sdef.getSocketConnectTimeout());
			} catch(Exception e)
			{
				ChannelTrace.CHANNEL.error("Error creating channel SSL " + sdef.getHostname() + ": " + sdef.getPort(), e);
				// Connection failures are wrapped so callers see a ChannelCreateException.
				throw new ChannelCreateException(e);
			}
			
		} else
		if ( transportDef instanceof TcpTransportDef ) {
			TcpTransportDef tdef = ( TcpTransportDef )transportDef;
			try {
				newChan = new SocketChannel( tdef.getHostname(),
							tdef.getPort(), tdef.getSocketConnectTimeout());
			} catch(Exception e)
			{
				ChannelTrace.CHANNEL.error("Failed to create channel TCP  " + tdef.getHostname() + ":" + tdef.getPort(), e);
				throw new ChannelCreateException(e);
			}
			
		} else
		if ( transportDef instanceof RendezVousTransportDef ) {
			newChan = new RendezVousChannel( ( RendezVousTransportDef )transportDef );
		} else			
		{
			// Also reached when the transport is null.
			throw new IllegalArgumentException("Unrecognized type of channel (HTTP and JMS are not longer supported");
		}
		
		// Assign the name
		newChan.setName(name);
		// Timeout and time alive are already in milliseconds here.
		// The RendezVous channel takes its timeout in seconds.
		newChan.setTimeout( newChan instanceof RendezVousChannel ? defChannel.getTimeout() / 1000 : defChannel.getTimeout() );
		newChan.setRetryCount( defChannel.getRetryCount() );
		newChan.setRetryInterval( defChannel.getRetryInterval() );
		// For pooling
		newChan.setMaxPool( defChannel.getMaxPool() );
		newChan.setMinPool( defChannel.getMinPool() );
		newChan.setTimeAlive( defChannel.getTimeAlive() );
		// authentification
		try{
			// Applied last. Any failure becomes an IllegalArgumentException, and the channel built
			// above is not returned.
			if ( defChannel.getAuthent() != null) {
				newChan.setLoginContext (defChannel.getAuthent());
			} else {
				ChannelTrace.CHANNEL.info("No Authentication.");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new IllegalArgumentException("Unrecognized Authentification file configuration : "+e.getMessage());
		}

		return newChan;
	}
	
	/**
	 * @return Enumeration, names of available channel definitions
	 */
	public Enumeration getChannelNames() {
		// Reflects the shared static map, including definitions loaded by another factory.
		return m_mapChannels.keys();
	}
	
	/**
	 * @return Enumeration, available channel definitions
	 */
	public Enumeration getChannelDefs() {
		return m_mapChannels.elements();
	}

	/**
	 * @return Hashtable 
	 */
	public Hashtable getChannels() {
		// Returns the shared map itself, so changes affect every factory.
		return (m_mapChannels);
	}

	/**
	 * 
	 * @param args
	 * @throws Exception
	 */
	public static void main( String[] args ) throws Exception
	{
		// Requires a "tcp-tcp" definition in the default configuration file.
		ChannelFactory cf = new ChannelFactory();
		Channel  ch = cf.createChannel("tcp-tcp");
	}

}
