/*
 * Connection that stamps the time of each executed request, so the pool's watcher can close
 * connections idle longer than the channel's time-alive setting. The stamp starts at construction.
 */
package com.fendenor.tocf.tcc;

import com.fendenor.tocf.propertybag.PropertyBag;

public class TCConnectionImplStamped extends TCConnectionImpl {

    private long _lastUsed = System.currentTimeMillis();
    
    public TCConnectionImplStamped(String channelName) throws TCClientException{
        super(channelName);
    }

    protected PropertyBag executeRequest(PropertyBag request, TCRequestImpl ofsmlRequest, byte[] uuid ) throws TCClientException {
        _lastUsed = System.currentTimeMillis();
        return super.executeRequest(request, ofsmlRequest, uuid);
    }
    
    protected boolean isExpired(){
        // Example: last used at 10,000 ms with a time alive of 5,000 ms, so the connection expires
        // once the clock passes 15,000.
        return _lastUsed + super.getChannel().getTimeAlive() < System.currentTimeMillis();
    }

    /**
     * Closes the connection when the object is collected; failures are only printed.
     */
    public void finalize(){
        try {
            super.close();
        } catch (TCClientException e) {
            e.printStackTrace();
        }
    }
 
}
