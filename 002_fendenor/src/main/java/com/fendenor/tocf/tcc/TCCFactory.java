/*
 * Abstract entry point for building requests and connections. Every instance method here returns
 * null or does nothing, and the static getInstance hands back the TCCFactoryImpl singleton, whose
 * overrides supply the behavior.
 */
package com.fendenor.tocf.tcc;

import java.util.Enumeration;

public abstract class TCCFactory {

	private TCConnection createTCConnection(){
		return null;
	}

	public void initiateConnectionPool(String channelName)throws TCClientException{
		
	}

	public TCConnection createTCConnection(String channelName) throws TCClientException{
		return null;
		
	}

	public TCRequest createOfsRequest(String ofsString, boolean validate) {
		return null;
		
	}
	public TCRequest createOfsRequest(String ofsString, boolean validate, String charset) {
		return null;
		
	}
	public TCRequest createOfsRequest(byte[] ofsBytes) {
		return null;
	}
	
	public TCRequest createOfsRequest(String ofsString) {
		return null;
	}

	public TCRequest createOfsmlRequest(String ofsmlString) throws TCClientException{
		return null;
		
	}

	public TCRequest createOfsmlRequest(String ofsmlString, boolean validate) throws TCClientException{
		return null;
	}
	
	public TCRequest createOfsmlRequest(String ofsmlString, boolean validate,String charset) throws TCClientException{
		return null;
	}

	public TCRequest loadOfsmlRequest(String filePath, boolean validate) throws TCClientException{
		return null;
	}
	
	/**
	 * Callers get the subclass instance through this method, so the null-returning bodies above
	 * only show through a subclass that does not override them.
	 */
	public static TCCFactory getInstance(){
		return TCCFactoryImpl.getInstance();
	}

	public Enumeration getChannelNames(){
		return null;
	}

	
	public void setDefaultCharSet(String characterSet){
		
	}
	
	public String getDefaultCharSet(){
		return null;
	}
}
