/*
 * Reads the TCP settings of one handler element from a DOM tree and keeps them for building
 * connections. The constructor runs parseXml, which walks only the direct children. In the
 * CONSUMER and SUPPLIER sections, an ACCEPTOR or INITIATOR child picks the mode and supplies the
 * backlog or host name, while PORT and SOCKETCONNECTTIMEOUT are read directly under the handler.
 * Every bad value surfaces as an IllegalArgumentException from the constructor, and a missing PORT
 * is rejected once the walk ends. Mode and maximum session count are stored through setMode and
 * setMaxSessionCount from TransportDef.
 */
package com.fendenor.tocf.channels.tcp;

import com.fendenor.tocf.channels.TransportDef;
import com.fendenor.tocf.common.xml.XmlUtilities;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * TCP transport definition, configured from a handler element.
 */

public class TcpTransportDef extends TransportDef
{
	private static final String TAG_ACCEPTOR = "ACCEPTOR";
	private static final String TAG_BACKLOG = "BACKLOG";
	private static final String TAG_INITIATOR = "INITIATOR";
	private static final String TAG_HOSTNAME = "HOSTNAME";
	private static final String TAG_PORT = "PORT";
	private static final String SOCKET_CONNECT_TIMEOUT = "SOCKETCONNECTTIMEOUT";
	
	/**
	 * Stays null unless an INITIATOR section sets it.
	 */
	private String m_strHostname = null;
	/**
	 * -1 marks a port not yet read; parseXml rejects the element if it is still -1 after the walk.
	 */
	private int m_iPort = -1;
	/**
	 * Kept when no BACKLOG element is given.
	 */
	private int m_iBacklog = 50;
	/**
	 * Held in milliseconds; -1 means none configured. A negative value passed to SocketChannel's
	 * three-argument constructor means connect without a limit.
	 */
	private int socketConnectTimeout = -1;

	public TcpTransportDef(Element pPipeElement) throws IllegalArgumentException
	{
		parseXml(pPipeElement);
	}

	public String getHostname()
	{
		return m_strHostname;
	}

	/**
	 * A null name is rejected; otherwise the surrounding whitespace is trimmed.
	 */
	private void setHostname(String strHostname) throws IllegalArgumentException
	{
		if (null == strHostname)
			throw(new IllegalArgumentException("Host name cannot be null"));
		m_strHostname = strHostname.trim();
	}

	public int getPort()
	{
		return m_iPort;
	}

	/**
	 * Accepts 0 through 65535 inclusive; parseXml treats only -1 as unset, so 0 counts as defined.
	 */
	private void setPort(int iPort) throws IllegalArgumentException
	{
		if (iPort < 0)
			throw(new IllegalArgumentException("Port cannot be < 0"));
		if (iPort > 65535)
			throw(new IllegalArgumentException("Port cannot be > 65535"));
		m_iPort = iPort;
	}

	public int getBacklog()
	{
		return m_iBacklog;
	}

	/**
	 * Accepts 1 through 65535.
	 */
	private void setBacklog(int iBacklog) throws IllegalArgumentException
	{
		if (iBacklog <= 0)
			throw(new IllegalArgumentException("Port cannot be <= 0"));
		if (iBacklog > 65535)
			throw(new IllegalArgumentException("Port cannot be > 65535"));
		m_iBacklog = iBacklog;
	}
	
	/**
	 * Public, unlike the other setters, so a caller can change the value after parsing. It expects
	 * milliseconds; zero is accepted and only negative values are rejected.
	 */
	public void setSocketConnectTimeout(int socketConnectTimeout) throws IllegalArgumentException
	{
		if (socketConnectTimeout < 0)
			throw(new IllegalArgumentException("Timeout cannot be < 0"));
		this.socketConnectTimeout = socketConnectTimeout;
	}

	public int getSocketConnectTimeout()
	{
		return socketConnectTimeout;
	}
	/**
	 * Parses the handler element given: consumer, supplier, port and socket connect timeout.
	 */
	protected void parseXml(Element pPipeElement) throws IllegalArgumentException
	{
		Element elemChannel = null; 
		NodeList nlElements = pPipeElement.getChildNodes();
		for (int i = 0; i < nlElements.getLength(); i++)
		{
			if (!(nlElements.item(i) instanceof Element))
				continue;
			elemChannel = (Element) nlElements.item(i);

			// dispatch on the child element name
			if (elemChannel.getTagName().equals("CONSUMER"))
				parseXmlConsumer(elemChannel);
			else if (elemChannel.getTagName().equals("SUPPLIER"))
				parseXmlSupplier(elemChannel);
			// port directly under handler
			else if (elemChannel.getTagName().equals(TAG_PORT))
			{
				String strPort = XmlUtilities.getText(elemChannel);
				try
				{				
					// The text is trimmed before parsing, so " 8080 " gives 8080. A number outside
					// 0..65535 raises the setter's range exception, not the not-an-integer one.
					setPort(Integer.valueOf(strPort.trim()).intValue());
				}
				catch (NumberFormatException x)
				{
					throw(new IllegalArgumentException("The port is NOT an integer"));
				}		
			}
			else if (elemChannel.getTagName().equals(SOCKET_CONNECT_TIMEOUT))
			{
				String socketTimeoutStr = XmlUtilities.getText(elemChannel);
				try
				{				
					// For example, 30 is stored as 30000. A negative number parses fine and is
					// then rejected by the setter.
					setSocketConnectTimeout(Integer.valueOf(socketTimeoutStr.trim()).intValue() * 1000); //Seconds convert to milliseconds
				}
				catch (NumberFormatException x)
				{
					throw(new IllegalArgumentException("The socketConnectTimeout is NOT an integer"));
				}		
			}
			
			
		}
		// check that the port has been set
		if (getPort() == -1)
			throw(new IllegalArgumentException("Port undefined"));
	}

	/**
	 * Parse the initiator section and set the host name.
	 * @param pConnectHandlerElement
	 * @throws IllegalArgumentException
	 */
	private void parseXmlInitiator(Element pConnectHandlerElement) throws IllegalArgumentException
	{
		// If several HOSTNAME children exist, the last one wins. The check after the loop catches
		// an INITIATOR without HOSTNAME only if no earlier section has already set a host name.
		NodeList nlElements = pConnectHandlerElement.getChildNodes();
		for (int i = 0; i < nlElements.getLength(); i++)
		{
			if (!(nlElements.item(i) instanceof Element))
				continue;
			Element elemChannel = (Element) nlElements.item(i);

			if (elemChannel.getTagName().equals(TAG_HOSTNAME))
				setHostname(XmlUtilities.getText(elemChannel).trim());
		}

		// check that the hostname has been set
		if (null == getHostname())
			throw(new IllegalArgumentException("Host name undefined"));
	}

	/**
	 * Without a BACKLOG child the default of 50 is kept.
	 */
	private void parseXmlAcceptor(Element pAcceptHandlerElement) throws IllegalArgumentException
	{
		NodeList nlElements = pAcceptHandlerElement.getChildNodes();
		for (int i = 0; i < nlElements.getLength(); i++)
		{
			if (!(nlElements.item(i) instanceof Element))
				continue;
			Element elemChannel = (Element) nlElements.item(i);

			if (elemChannel.getTagName().equals(TAG_BACKLOG))
			{
				String strBacklog = XmlUtilities.getText(elemChannel);
				try
				{				
					setBacklog(Integer.valueOf(strBacklog.trim()).intValue());
				}
				catch (NumberFormatException x)
				{
					throw(new IllegalArgumentException("The backlog is NOT an integer"));
				}		
			}
		}
	}
	
	/**
	 * Parse the consumer section and set the mode and the max session count.
	 * @param pConnectHandlerElement the consumer element.
	 * @throws IllegalArgumentException
	 */
	private void parseXmlConsumer(Element pConnectHandlerElement)
			throws IllegalArgumentException
	{
		NodeList nlElements = pConnectHandlerElement.getChildNodes();
		for (int i = 0; i < nlElements.getLength(); i++)
		{
			if (!(nlElements.item(i) instanceof Element))
				continue;
			Element elemChannel = (Element) nlElements.item(i);

			// get the acceptor
			if (elemChannel.getTagName().equals(TAG_ACCEPTOR))
			{
				parseXmlAcceptor(elemChannel);
				// In a consumer, an acceptor selects mode 0 and an initiator mode 1;
				// parseXmlSupplier uses the opposite values, so the same tag means a different
				// mode depending on its section. If both appear, the later one decides.
				setMode(0);
			}
			else if (elemChannel.getTagName().equals(TAG_INITIATOR))
			{
				parseXmlInitiator(elemChannel);
				setMode(1);
			}
			// MAX_SESSION is a sibling of initiator
			else if (elemChannel.getTagName().equals("MAX_SESSION"))
			{
				String strMaxSession = XmlUtilities.getText(elemChannel);
				try	{
					// The number goes unchanged to setMaxSessionCount; only its integer format is
					// checked here.
					setMaxSessionCount(Integer.valueOf(strMaxSession.trim()).intValue());
				} catch (NumberFormatException x) {
					throw(new IllegalArgumentException("The max session is NOT an integer"));
				}
			}	
		}	
	}

	/**
	 * Only ACCEPTOR and INITIATOR are read here; MAX_SESSION is read only under a consumer.
	 */
	private void parseXmlSupplier(Element pAcceptHandlerElement) throws IllegalArgumentException
	{
		NodeList nlElements = pAcceptHandlerElement.getChildNodes();
		for (int i = 0; i < nlElements.getLength(); i++)
		{
			if (!(nlElements.item(i) instanceof Element))
				continue;
			Element elemChannel = (Element) nlElements.item(i);

			// get the acceptor
			if (elemChannel.getTagName().equals(TAG_ACCEPTOR))
			{
				parseXmlAcceptor(elemChannel);
				setMode(1);
			}
			else if (elemChannel.getTagName().equals(TAG_INITIATOR))
			{
				parseXmlInitiator(elemChannel);
				setMode(0);
			}
		}	
	}

}
