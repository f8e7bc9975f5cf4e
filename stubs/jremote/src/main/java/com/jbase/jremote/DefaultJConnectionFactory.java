/*
 * STAND-IN, not the real library: part of the remote-call client API com.jbase.jremote, with only the
 * members the resource adapter calls, talking to the remote-call server stand-in (stubs/jremote-server).
 */
package com.jbase.jremote;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.Properties;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Opens connections to the remote-call server at host:port, over TCP or SSL, optionally compressed.
 * The action timeout (seconds, 0 = none) bounds the connect and every reply.
 */
public class DefaultJConnectionFactory
{
	private String _host = "127.0.0.1";
	private int _port = 0;
	private int _actionTimeout = 0;
	private String _charSet = "UTF-8";
	private boolean _ssl = false;
	private boolean _naiveTrustManager = false;
	private boolean _compression = false;
	private int _compressionThreshold = 0;
	private KeyManager[] _keyManagers = null;
	private TrustManager[] _trustManagers = null;

	/** Signs on as user (null: no sign-on); the stand-in server takes no connection properties. */
	public JConnection getConnection(String user, String password, Properties properties) throws JRemoteException
	{
		Socket socket = null;
		try
		{
			socket = _ssl ? sslContext().getSocketFactory().createSocket() : new Socket();
			socket.connect(new InetSocketAddress(_host, _port), _actionTimeout * 1000);
			socket.setSoTimeout(_actionTimeout * 1000);
			JConnection connection = new RemoteJConnection(socket, user, password, _compression, _compressionThreshold);
			socket = null;
			return connection;
		} catch (IOException | GeneralSecurityException e)
		{
			throw new JRemoteException("Cannot connect to " + _host + ":" + _port + ": " + e.getMessage());
		} finally
		{
			try
			{
				if (socket != null)
					socket.close();
			} catch (IOException e)
			{
				// the connection failed already
			}
		}
	}

	private SSLContext sslContext() throws GeneralSecurityException
	{
		if (!_naiveTrustManager && _keyManagers == null && _trustManagers == null)
			return SSLContext.getDefault();
		TrustManager[] trust = _trustManagers;
		if (_naiveTrustManager)
		{
			trust = new TrustManager[] { new X509TrustManager()
			{
				public void checkClientTrusted(X509Certificate[] chain, String authType)
				{
				}

				public void checkServerTrusted(X509Certificate[] chain, String authType)
				{
				}

				public X509Certificate[] getAcceptedIssuers()
				{
					return new X509Certificate[0];
				}
			} };
		}
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(_keyManagers, trust, null);
		return context;
	}

	public String getHost()
	{
		return _host;
	}

	public void setHost(String host)
	{
		_host = host;
	}

	public int getPort()
	{
		return _port;
	}

	public void setPort(int port)
	{
		_port = port;
	}

	public int getActionTimeout()
	{
		return _actionTimeout;
	}

	public void setActionTimeout(int seconds)
	{
		_actionTimeout = seconds;
	}

	public String getCharSet()
	{
		return _charSet;
	}

	public void setCharSet(String charSet)
	{
		_charSet = charSet;
	}

	/** Requests larger than this many bytes are sent compressed when compression is on. */
	public void setCompressionThreshold(int bytes)
	{
		_compressionThreshold = bytes;
	}

	/** Key and trust managers of an SSL connection (null: the JVM's defaults). */
	public void setSSLManagers(KeyManager[] keyManagers, TrustManager[] trustManagers)
	{
		_keyManagers = keyManagers;
		_trustManagers = trustManagers;
	}

	public boolean isEnabledSSL()
	{
		return _ssl;
	}

	public void enableSSL()
	{
		_ssl = true;
	}

	public void disableSSL()
	{
		_ssl = false;
	}

	public boolean isEnabledNaiveTrustManager()
	{
		return _naiveTrustManager;
	}

	public void enableNaiveTrustManager()
	{
		_naiveTrustManager = true;
	}

	public void disableNaiveTrustManager()
	{
		_naiveTrustManager = false;
	}

	public boolean isEnabledCompression()
	{
		return _compression;
	}

	public void enableCompression()
	{
		_compression = true;
	}

	public void disableCompression()
	{
		_compression = false;
	}
}
