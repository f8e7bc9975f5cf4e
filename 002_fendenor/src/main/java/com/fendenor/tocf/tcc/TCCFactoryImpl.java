/*
 * Singleton factory that builds TCRequestImpl objects from OFS strings or bytes and from OFSML
 * strings or files. It hands out pooled connections through TCConnectionPool with a bounded retry,
 * and lists channel names from a ChannelFactory built lazily or by setHomeDir. The short request
 * overloads fill in defaults and pass through to the three-argument forms, and an empty charset is
 * treated as no charset. The OFS builders log and swallow request errors, while the OFSML builders
 * let TCClientException reach the caller.
 */
package com.fendenor.tocf.tcc;

import com.fendenor.tocf.channels.ChannelFactory;
import com.fendenor.tocf.common.Environment;

import java.util.Enumeration;

public class TCCFactoryImpl extends TCCFactory {
	/**
	 * Null until setHomeDir gets a non-null path or getChannelNames builds one from
	 * Environment.CONFFILE; setHomeDir replaces any earlier one.
	 */
	private ChannelFactory channelFactory = null;
	static {
		// Runs at class load and keeps any tracing properties name assigned before then.
		if (Environment.TRACING_PROPERTIES == null)	Environment.TRACING_PROPERTIES = "tcclientlog.properties";
	}
	
	/**
	 * Total attempts, not extra retries: 3 means at most three calls to the pool.
	 */
	private static int CONNECTION_RETRY_COUNT = 3;
	
	/**
	 * Built eagerly at class load, so getInstance normally returns this object.
	 */
	private static TCCFactoryImpl _factoryInstance = new TCCFactoryImpl();
	
	public synchronized TCRequest loadOfsmlRequest(String filePath, boolean validate) throws TCClientException {
	TCRequestImpl response = new TCRequestImpl();
        if (response != null) {
            response.loadOFSMLFile(filePath, validate);
        }
        return response;
    }

    public synchronized TCRequest createOfsmlRequest(String ofsmlString) throws TCClientException {
        // OFSML requests validate by default.
        TCRequest response = createOfsmlRequest(ofsmlString, true );
        return response;
    }

    public synchronized TCRequest createOfsmlRequest(String ofsmlString, boolean validate) throws TCClientException {
        TCRequest response = createOfsmlRequest(ofsmlString, validate, null );
        return response;
    }
    
    
    public synchronized TCRequest createOfsmlRequest(String ofsmlString, boolean validate, String charset) throws TCClientException {
    	TCTrace.TCC.debug(ofsmlString);
    	// An empty charset becomes null, so "" and null take the same path in setOFSMLString.
    	if(charset != null && charset.equals("")) charset = null;
        TCRequestImpl response = new TCRequestImpl();
        if (response != null) {
            response.setOFSMLString(ofsmlString, validate, charset);
        }
        return response;
    }
   

    public synchronized TCRequest createOfsRequest(String ofsString) {
    	// Unlike the OFSML overloads, OFS requests skip validation by default.
    	return createOfsRequest(ofsString,false, null);
    }

    public synchronized TCRequest createOfsRequest(byte[] ofsBytes) {
        TCRequestImpl response = new TCRequestImpl();
        try {
        if (response != null){
                response.setOFSBytes(ofsBytes);
            }
        }catch(TCClientException clExp){
        	// The error is only logged, and the caller still receives the request object.
        	TCTrace.TCC.warn(clExp.getMessage());
        }
        return response;
    }

    public TCRequest createOfsRequest(String ofsString, boolean validate) {
    	return createOfsRequest(ofsString, validate, null);
    }
    
    public TCRequest createOfsRequest(String ofsString, String charset) {
    	return createOfsRequest(ofsString, false, charset);
    }
    

    
    public  TCRequest createOfsRequest(String ofsString, boolean validate, String charset) {
    	if(charset != null && charset.equals("")) charset = null;
    	TCRequestImpl response = new TCRequestImpl();
    	try{
    		if (response != null){
    			response.setOFSString(ofsString, validate, charset);
    		}
        }catch(TCClientException clExp){
        	TCTrace.TCC.warn(clExp.getMessage());
        }
    	return response;
    }
    
    public synchronized  void initiateConnectionPool(String channelName)throws TCClientException {
    	TCTrace.TCC.debug("Initiating connection pool. Channel : "+channelName);
    	TCConnectionPool.initiatePool(channelName);
    }

    public synchronized  TCConnection createTCConnection(String channelName)throws TCClientException {
    	TCTrace.TCC.debug("Creating new Connection. Channel : "+channelName);
    	TCConnection conn = null;
		int retryCount = 1;
		// Trace with every attempt failing: attempt 1 logs Retrying (1), attempt 2 logs Retrying
		// (2), attempt 3 throws. There is no delay between attempts, and an
		// IllegalArgumentException is wrapped and thrown at once without a retry.
		while (retryCount <= CONNECTION_RETRY_COUNT) {
			try {
				conn = TCConnectionPool.getConnection(channelName);
                break;
			} catch (IllegalArgumentException gccExp) {
                throw new TCClientException("Failed to create connection. : " + gccExp.getMessage(), gccExp);
			} catch (Exception e) {
				conn = null;
				if (retryCount < CONNECTION_RETRY_COUNT) {
					TCTrace.TCC.warn("Failed to create connection. Retrying (" + retryCount + ")");
					retryCount++;
				} else {
					throw new TCClientException("Failed to create connection. : " + e.getMessage(), e);
				}
			}
		}
        return conn;
    }

      
    public static synchronized TCCFactory getInstance(){
    	if(null == _factoryInstance){
    		_factoryInstance = new TCCFactoryImpl();
    	}
    	return _factoryInstance;
    }

    public synchronized void setHomeDir(String homePath) throws TCClientException{
    	
        String confFileLocation = null;
        // A null path leaves the current channel factory in place.
        if (homePath != null) {
            confFileLocation = Environment.CONFFILE;
            channelFactory = new ChannelFactory(homePath, confFileLocation);
        }
        
    }
    
    public String getHomeDir() throws TCClientException{
    	if(channelFactory != null){
    		return channelFactory.getHomePath();
    	}
    	
    	return null;
    }
    
    
    public synchronized Enumeration getChannelNames(){
    	if(channelFactory != null){
    		return channelFactory.getChannelNames();
    	}else{
        	// Built from the configuration file alone when no home directory was set; a later
        	// setHomeDir with a non-null path replaces it.
        	channelFactory = new ChannelFactory(Environment.CONFFILE);
        	return channelFactory.getChannelNames();
    	}
    }
    
    public void setDefaultCharSet(String characterSet){
    	
    }
    
    public String getDefaultCharSet(){
    	return null;
    }
}
