package com.fendenor.gc.gcc;

import com.fendenor.tocf.channels.ChannelFactory;
import com.fendenor.tocf.common.Environment;
import com.fendenor.tocf.tcc.TCTrace;

import java.util.Enumeration;

//**********************************************************************
//Type: Class
//
//Description:
/**
  * Actual implementation for GCCFactory
  */
//**********************************************************************
public class GCCFactoryImpl extends GCCFactory
{

	// Override/implement methods of superclass GCCFactory
	public synchronized GCRequest loadOfsmlRequest(String srcFile, boolean doValidate) throws GCClientException
	{
		GCRequestImpl request = new com.fendenor.gc.gcc.GCRequestImpl();
		// Check request is initialised
		if(request != null)
		{
			request.loadOFSMLFile(srcFile, doValidate);
		}

		// Return request object
		return request;
	}

	public synchronized GCRequest createOfsmlRequest(String ofsmlString) throws GCClientException
	{
		// With no flag given, the OFSML is validated.
		return createOfsmlRequest(ofsmlString, true);
	}

	public synchronized GCRequest createOfsmlRequest(String ofsmlString, boolean doValidate) throws GCClientException
	{
		GCRequestImpl request = new com.fendenor.gc.gcc.GCRequestImpl();
		// Check request is initialised
		if(request != null)
		{
			request.setOFSMLString(ofsmlString, doValidate);
		}

		// Return request object
		return request;
	}

	public synchronized GCRequest createOfsRequest(String ofsString)
	{
		// With no flag given, the OFS is validated.
		return createOfsRequest(ofsString, true);
	}

	public GCRequest createOfsRequest(String ofsString, boolean doValidate)
	{
		GCRequestImpl request = new GCRequestImpl();
		// Check request is initialised
		try
		{
			if(request != null)
			{
				request.setOFSString(ofsString, doValidate);
			}
		}
		catch (GCClientException e)
		{
			// A failed parse or validation is only traced as a warning, and the caller still
			// receives the request object.
			TCTrace.TCC.warn(e.getMessage());
		}
		// Return request object
		return request;
	}

	/**
	  * Obtains GCConnection object - a means of communicating with the T24 system.
	  *
	  * @return GCConnection object
	  */
	private synchronized GCConnection createGCConnection()
	{
		return new GCConnectionImpl();
	}

	public synchronized GCConnection createGCConnection(String channelName) throws GCClientException
	{
		return new GCConnectionImpl(channelName);
	}

	// Implement methods in Factory interface

	public static synchronized GCCFactory getInstance()
	{
		// The static field is already created when the class loads, so this check normally finds
		// the existing instance.
		if(null == _factoryInstance)
		{
			_factoryInstance = new GCCFactoryImpl();
		}

		return _factoryInstance;
	}

	public synchronized void setHomeDir(String homePath) throws GCClientException
	{
		String configFileName = null;
		// A null homePath leaves any existing channel factory unchanged.
		if(homePath != null)
		{
			configFileName = Environment.CONFFILE;
			channelFactory = new ChannelFactory(homePath, configFileName);
		}
	}

	public String getHomeDir() throws GCClientException
	{
		if(channelFactory != null)
		{
			// Returns null until setHomeDir or getChannelNames has created the channel factory.
			return channelFactory.getHomePath();
		}
		return null;
	}

	public synchronized Enumeration getChannelNames()
	{
		if(channelFactory != null)
		{
			return channelFactory.getChannelNames();
		}
		else {
			// Without a prior setHomeDir, channels come from the configuration file alone, and the
			// factory built here is kept for later calls.
			channelFactory = new ChannelFactory(Environment.CONFFILE);
			return channelFactory.getChannelNames();
		}
	}

	/**
	  * Set the default charset to use.
	  *
	  * @param encoding The character set to use
	  */
	public void setDefaultCharSet(String encoding)
	{
	}

	/**
	  * Gets the default charset to use.
	  *
	  * @return The default character set
	  */
	public String getDefaultCharSet()
	{
		return null;
	}

	private ChannelFactory channelFactory = null;
	/**
	 * Created eagerly, so getInstance never has to build it on first use.
	 */
	private static GCCFactoryImpl _factoryInstance = new GCCFactoryImpl();
}  // End of class GCCFactoryImpl
