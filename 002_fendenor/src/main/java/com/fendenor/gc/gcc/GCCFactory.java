package com.fendenor.gc.gcc;

import java.util.Enumeration;

//**********************************************************************
//Type: Class
//
//Description:
/**
  * Façade for creating GCConnections and GCRequests
  */
//**********************************************************************
public abstract class GCCFactory
{

	// Private functions
	private GCConnection createGCConnection()
	{
		return null;
	}

	// Public functions
	/**
	  * Creates a GCConnection object - a means of communicating with the T24 system.
	  *
	  * @return GCConnection object
	  */
	public GCConnection createGCConnection(String connectionString) throws GCClientException
	{
		// Returns null in this class; a working connection comes only from the GCCFactoryImpl
		// override.
		return null;
	}
	/**
	  * Creates an GCRequest from an OFS String - creates an IF request from the OFS fields individually
	  *
	  * @param ofsString the base OFS to generate the request from
	  * @param validate boolean parameter defining whether or not to validate OFS content. If true, the OFS must be 'application,version/functionvalue,.....'. The OFS will be validated on construction
	  * @return GCRequest object
	  */
	public GCRequest createOfsRequest(String ofsString, boolean validate)
	{
		return null;
	}
	/**
	  * Creates an GCRequest from an OFS String - creates an IF request from the OFS fields individually
	  *
	  * @param ofsString the base OFS to generate the request from
	  * @return GCRequest object
	  */
	public GCRequest createOfsRequest(String ofsString)
	{
		// The GCCFactoryImpl override of this form always validates, delegating with validate set
		// to true.
		return null;
	}
	/**
	  * Instantiates a GCRequest for an OFSML formatted string.
	  *
	  * @param ofsmlString OFSML representation as data
	  * @return GCRequest object
	  * @exception GCClientException
	  */
	public GCRequest createOfsmlRequest(String ofsmlString) throws GCClientException
	{
		return null;
	}
	/**
	  * Instantiates a GCRequest for an OFSML formatted string.
	  *
	  * @param ofsmlString OFSML representation as data
	  * @return GCRequest object
	  * @exception GCClientException
	  */
	public GCRequest createOfsmlRequest(String ofsmlString, boolean validate) throws GCClientException
	{
		return null;
	}
	/**
	 * Reads the OFSML from the named file instead of taking it as a string.
	 */
	public GCRequest loadOfsmlRequest(String inputFile, boolean validate) throws GCClientException
	{
		return null;
	}
	/**
	  * Retrieves the singleton GCCFactory.
	  *
	  * @return GCCFactory object
	  */
	public static GCCFactory getInstance()
	{
		// Callers always get the shared GCCFactoryImpl here; its overrides replace the bodies
		// below that return null.
		return GCCFactoryImpl.getInstance();
	}
	/**
	  * Retrieves the channel names that are configured.
	  *
	  * @return Enumeration of channel names
	  */
	public Enumeration getChannelNames()
	{
		// Null here; GCCFactoryImpl reads the names from the configured channel factory.
		return null;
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
}  // End of class GCCFactory
