/*
 * Keeps a list of reusable connections for each channel name, with all list access guarded by the
 * map's monitor. getConnection lends the first free pooled connection or builds a new one, pooling
 * it only while the list is below the channel's maximum. releaseConnection clears the in-use flag
 * and closes connections that were never pooled. A daemon watcher, started by the first
 * getConnection, scans every minute and closes idle expired connections above the minimum, while
 * initiatePool can fill a channel up to its minimum ahead of time.
 */
package com.fendenor.tocf.tcc;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class TCConnectionPool {
    
    /**
     * Maps a channel name to a Vector of TCConnectionImplStamped; every read and change of the
     * lists synchronizes on this map.
     */
    private static HashMap hmChannels = new HashMap();
    protected static final String sysProp_TimeAlive = "tc.time.alive";
    
    private static watcher _watch = null;
    
    public static TCConnection getConnection(String channelName) throws TCClientException{
        
        if (_watch == null){ 
            _watch = (new TCConnectionPool()).new watcher();
            // Daemon, so the endless watcher loop does not keep the JVM alive.
            _watch.setDaemon(true);
            _watch.start();
        }
            
        TCConnectionImplStamped connection = null;
        
        synchronized (hmChannels) {

            Vector vConnectionPool = (Vector) hmChannels.get(channelName);
            
            
            // The first request for a channel creates its empty list.
            if (vConnectionPool == null){
                vConnectionPool = new Vector();
                hmChannels.put (channelName, vConnectionPool);
            }
            
            if (vConnectionPool != null) {
                for (int i = 0; i < vConnectionPool.size(); i++) {
                    TCConnectionImplStamped tempConnection = (TCConnectionImplStamped) vConnectionPool.get(i);

                    // The search runs in list order, so lower indices are reused first.
                    if (!tempConnection.isUsed) {
                        connection = tempConnection;
                        break;
                    }

                }
            }
                    
            
            if (connection == null ) {
                TCTrace.TCC.debug(" Create a new Connection");
                connection = new TCConnectionImplStamped(channelName);
                // Example: with a maximum of 2 and both pooled connections busy, the third is lent
                // outside the pool, and releaseConnection closes it later.
                if (vConnectionPool.size() < connection.getMaxPool() ) {
                    vConnectionPool.add(connection);
                }
            }
            // Set while still holding the lock, so no other thread can pick the same free
            // connection.
            connection.isUsed = true;
            TCTrace.TCC.debug(Thread.currentThread().getName() +
                    "-getConnection() - end: return tcconnection : " + connection);
        }
       
        return connection;
    }
    
    /**
     * Fills the channel's pool up to getMinPool, counting connections already there. The
     * connection built to read the minimum is the first one added. If the pool is already full
     * enough, that connection is left out and closed.
     */
    public static void initiatePool(String channelName) throws TCClientException{
        TCTrace.TCC.debug("Initializing pool for cahnnel : "+channelName);
        
        TCConnectionImplStamped connection = null;
        
        synchronized (hmChannels) {
            Vector vConnectionPool = (Vector) hmChannels.get(channelName);
        
            if( vConnectionPool == null) {
                vConnectionPool = new Vector();
                hmChannels.put(channelName, vConnectionPool);
            }
        
            connection = new TCConnectionImplStamped(channelName);
            
            int minPool = connection.getMinPool();
            // Example with a minimum of 3 on an empty list: c1 is added, then c2 is built and
            // added, then c3 is built and added. The size reaches 3, no fourth connection is
            // built, and c3 stays open because it is in the list. A minimum of 0 or less skips the
            // loop and closes the probe connection.
            while (vConnectionPool.size() < minPool) {
                vConnectionPool.add(connection);
                if (vConnectionPool.size() < minPool) {
                    connection = new TCConnectionImplStamped(channelName);
                }
            }
            if (!vConnectionPool.contains(connection)) {
                try {
                    connection.closeConnection();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        
            TCTrace.TCC.debug(Thread.currentThread().getName() + "Pool initialized with : " + vConnectionPool.size()
                    + " connections.");
        }
    }
    
    /**
     * Clears the in-use flag. A pooled connection stays open and stays in the pool; one outside
     * the pool is closed.
     */
    public static void releaseConnection (String channelName, TCConnectionImpl connection) {
        TCTrace.TCC.debug("releaseConnection for connection " + connection);
        // A second release of the same connection returns here, so an unpooled connection is not
        // closed twice.
        if (!connection.isUsed) return;
                        
        connection.isUsed = false;
        synchronized (hmChannels) {
            Vector vConnectionPool = (Vector) hmChannels.get(channelName);
            // A plain TCConnectionImpl is only unflagged; only stamped connections outside the
            // list are closed.
            if (connection instanceof TCConnectionImplStamped
                    && (vConnectionPool == null || !vConnectionPool.contains(connection))) {
                try {
                    ((TCConnectionImplStamped) connection).closeConnection();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Reads the minimum from the first pooled connection and returns -1 for a missing or empty
     * list. close calls it while holding the lock.
     */
    private static int getMinPoolSize(String channelName) {
        Vector vPool = (Vector)hmChannels.get(channelName);
        if (vPool != null && !vPool.isEmpty()) {
            TCConnectionImpl con;
            con = (TCConnectionImpl)vPool.get(0);
            if (con != null) {
                return con.getMinPool();
            }
        }
        return -1;
    }

	private static void close(String channelName, boolean expiredOnly) {
        synchronized( hmChannels ){
            Vector vPool = (Vector)hmChannels.get(channelName);
            if (vPool != null) {
                int minSize = 0;
                if (expiredOnly) {
                    minSize = getMinPoolSize(channelName);
                }
                // Walking from the end keeps remove(j) from shifting entries not yet visited.
                // Index 0 is never touched, and with expiredOnly the first minSize entries are
                // kept too: a size of 5 with a minimum of 2 visits indices 4, 3 and 2.
                for (int j=vPool.size()-1; j>0 && j>=minSize; j--){
                    try{
                        if (expiredOnly) {
                            TCConnectionImplStamped con = (TCConnectionImplStamped)vPool.get(j);
                            if (!con.isUsed && con.isExpired()) {
                                con.closeConnection();
                                vPool.remove(j);
                            }
                        } 
                        else {
                            TCConnectionImplStamped con = (TCConnectionImplStamped)vPool.remove(j);
                            con.closeConnection();
                        }
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                    // Logged once per visited index, whether or not anything was removed.
                    TCTrace.TCC.info("Pool scale down: Connection pool size for '"+channelName+"' : "+vPool.size());
                }
            }
        }
    }

    private static void close(boolean expiredOnly){
        synchronized (hmChannels) {
            // The nested synchronization on the same map is reentrant, and closing entries changes
            // only the lists, not the key set being iterated.
            Iterator iter = hmChannels.keySet().iterator();
            while (iter.hasNext()) {
                String channelName = (String) iter.next();
                close(channelName, expiredOnly);
            }
        }
    }
    
    // Background thread that closes expired connections every minute
    private class watcher extends Thread {
        
        public void run(){
            // Exceptions are swallowed so one failure does not end the scan loop.
            while (true){
                try{
                    sleep(60L * 1000L);
                    close(true);
                } catch(Exception e){
                }
            }
        }
    }
}
