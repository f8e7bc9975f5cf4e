/*
 * Builds a TIBCO Rendezvous connection from either an XML element or three explicit strings. It
 * holds the opened transport, a reply queue and a dispatcher named DispatcherOut that services
 * that queue. Both constructors first fill the service, network and daemon fields and then call
 * initialize. initialize opens the Tibrv runtime, creates the RvdTransport from those fields,
 * creates the queue and then the dispatcher, in that order. The isOpen flag and startTime are
 * shared by initialize, reconnect and close: close shuts the Tibrv runtime and clears the flag,
 * after which reconnect runs initialize again.
 */
package com.fendenor.tocf.channels.tibco;

import com.fendenor.tocf.channels.TransportDef;
import com.fendenor.tocf.common.Debug;
import com.fendenor.tocf.common.xml.XmlUtilities;
import com.tibco.tibrv.Tibrv;
import com.tibco.tibrv.TibrvDispatcher;
import com.tibco.tibrv.TibrvException;
import com.tibco.tibrv.TibrvQueue;
import com.tibco.tibrv.TibrvRvdTransport;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RendezVousTransportDef extends TransportDef {
    /**
     * Default 7500; only setPort writes it, and only after checking the range.
     */
    private int m_iPort=7500;
    private int m_timeout=60;
    /**
     * Public and writable by callers; reconnect relies on it being false before it reinitializes.
     */
    public boolean isOpen = false;


    private static final java.lang.String TAG_ACCEPTOR ="ACCEPTOR";
    private static final java.lang.String TAG_INITIATOR ="INITIATOR";
    private static final java.lang.String TAG_BACKLOG="BACKLOG";
    private static final java.lang.String TAG_TIBCO_PORT="PORT";
    private static final java.lang.String TAG_TIBCO_SERVICE="SERVICE";
    private static final java.lang.String TAG_TIBCO_NETWORK="NETWORK";
    private static final java.lang.String TAG_TIBCO_DAEMON="DAEMON";
    private static final java.lang.String TAG_TIBCO_REPLYQUEUE="REPLYQUEUE";
    private static final java.lang.String TAG_TIBCO_CHANNEL="TIBCOCHANNEL";

    private static final String TAG_REPLYQUEUEPARAMETERS = "REPLYQUEUEPARAMETERS";
    private static final String TAG_TIMEOUT = "TIMEOUT";

    /**
     * These stay null unless a setter or the XML INITIATOR element supplies them, and are handed
     * unchanged to TibrvRvdTransport when initialize runs.
     */
    private String service=null;
    private String network=null;
    private String daemon=null;

    private TibrvQueue replyQueue;
    private TibrvRvdTransport transport;
    TibrvDispatcher dispatcherOut;

    /**
     * Set by initialize; close prints the milliseconds elapsed since it.
     */
    private long startTime;

    //-------------------------------------------------------------------//
    /** Basic constructor used with xml input */
    public RendezVousTransportDef(Element xml) throws IllegalArgumentException {
        // Parsing must come first so that initialize sees the service, network, daemon and timeout
        // values from the XML; report then prints the three connection strings.
        parseXml(xml);
        initialize();
        report();
    }

    /**
     * Creates and opens the transport for the given service, network and daemon.
     */
    public RendezVousTransportDef(String serviceName, String networkName, String daemonName) {
        // No XML is read here, so m_timeout keeps its default of 60 for the dispatcher.
        setService(serviceName);
        setNetwork(networkName);
        setDaemon(daemonName);
        Debug.print("Constructor invoked...");
        initialize();
    }

    /**
     * @param serviceName name of the service for the TIBCO infrastructure such as 7500.. etc
     */
    public void setService(String serviceName) {
       service=serviceName;
    }

    /**
     * @param networkName name of the network for the TIBCO infrastructure
     */
    public void setNetwork(String networkName) {
       network=networkName;
    }

   /**
     * @param daemonName name of the daemon for the TIBCO infrastructure
     */
    public void setDaemon(String daemonName) {
       daemon=daemonName;
    }

   /**
     * Not implemented; only reports that on the error stream.
     */
    public void setReplyQueue(String queueName) {
        System.err.println("RendezVousTransportDef.setReplyQueue not yet implemented...");
    }

    public void setTransportParameters()  {

        try {
            // 2 selects the native implementation
            Tibrv.open(2);
        }
        catch (TibrvException ex) {
            System.err.println("Failed to open Tibrv in native implementation:");
            ex.printStackTrace();
            // Any failure here reaches the caller as an unchecked exception.
            throw new IllegalStateException("Failed to open Tibrv in native implementation", ex);
        }

        try {
            transport = new TibrvRvdTransport(service, network, daemon);
        }
        catch (TibrvException ex) {
            System.err.println("Failed to create TibrvRvdTransport:");
            ex.printStackTrace();
            throw new IllegalStateException("Failed to create TibrvRvdTransport", ex);
        }
    }


    public void  initialize() {
        // The order matters: the transport needs Tibrv already opened, and the dispatcher needs
        // the queue created just before it.
        setTransportParameters();
        replyQueue       = setReplyQueue();
        // The dispatch timeout is the m_timeout value read from XML (60 by default).
        dispatcherOut    = new TibrvDispatcher("DispatcherOut", replyQueue, m_timeout);
        isOpen           = true;
        startTime        = System.currentTimeMillis();
    }

    private void setPort(int port)
            throws IllegalArgumentException {
        // Both bounds are inclusive: 0 and 65535 are accepted, while -1 or 65536 throw.
        if (port < 0) {
            throw new IllegalArgumentException("Port cannot be < 0");
        }
        if (port > 65535) {
            throw new IllegalArgumentException("Port cannot be > 65535");
        }
        m_iPort = port;
    }

    /**
     * Returns a new queue rather than the stored field; initialize assigns the result to
     * replyQueue.
     */
    public TibrvQueue setReplyQueue() {
        TibrvQueue queue=null;
        try {
            queue = new TibrvQueue();
        } catch (TibrvException e) {
            System.err.println("Failed to set up  answers Tibrv queue, aborting");
            e.printStackTrace();
            // A queue failure ends the whole JVM with exit status 0 instead of throwing, so no
            // caller ever receives a null queue from this path.
            System.exit(0);
        }
        return queue;
    }

    public TibrvQueue getReplyQueue() {
        return replyQueue;
    }

    public TibrvRvdTransport getTransport() {
        return transport;
    }

    public void reconnect() {
       // initialize already sets isOpen, so the assignment after it only repeats that state.
       if (!isOpen){
          initialize();
          isOpen=true;
       } else {
           System.out.println("Connection already established: you have to close the Tibco Rendezvous adapter before attempting to reconnect");
       }

    }

    public void close() {
       try {
        Tibrv.close();
        System.out.println("Tibco GCC Adapter Transport (client side) closed after "+(System.currentTimeMillis()-startTime));
        // If Tibrv.close throws, this line is skipped and isOpen stays true, so a later reconnect
        // refuses to reinitialize.
        isOpen = false;
       } catch (TibrvException ex)
       {
        ex.printStackTrace();
       }

    }

    protected void parseXml(Element node)
            throws IllegalArgumentException {
        // Only element children are examined, so whitespace and text nodes between tags are
        // skipped; unknown tags are ignored.
        org.w3c.dom.NodeList nl = node.getChildNodes();
        for (int i = 0; i < nl.getLength(); ++i) {
            org.w3c.dom.Node n = nl.item(i);
            if (n instanceof org.w3c.dom.Element) {
                org.w3c.dom.Element e = (org.w3c.dom.Element) n;
                // The PORT text is read but not stored, so m_iPort keeps its default.
                if (e.getTagName().equals(TAG_TIBCO_PORT)) {
                    XmlUtilities.getText(e);
                    continue;
                }
                else if (e.getTagName().equals(TAG_TIMEOUT)) {
                    java.lang.String sTimeout;
                    sTimeout = XmlUtilities.getText(e);
                    try {
                        // A non-numeric TIMEOUT such as "abc" prints the stack trace and leaves
                        // m_timeout at its previous value, 60 unless an earlier TIMEOUT tag set
                        // it.
                        m_timeout = Integer.parseInt(sTimeout);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (e.getTagName().equals("SUPPLIER")) {
                    // Connection strings are read two levels down, in SUPPLIER then INITIATOR; an
                    // INITIATOR placed elsewhere is not read.
                    parseXmlSupplier(e);
                }
            }
        }
    }

    private void parseXmlSupplier(Element node) throws IllegalArgumentException {
        org.w3c.dom.NodeList nl = node.getChildNodes();
        for (int i = 0; i < nl.getLength(); ++i) {
            org.w3c.dom.Node n = nl.item(i);
            if (n instanceof org.w3c.dom.Element) {
                org.w3c.dom.Element e = (org.w3c.dom.Element) n;
                if (e.getTagName().equals(TAG_INITIATOR)) {
                    parseXmlInitiator(e);
                }
            }
        }
    }

    private void parseXmlInitiator(Element node) throws IllegalArgumentException {
        org.w3c.dom.NodeList nl = node.getChildNodes();
        for (int i = 0; i < nl.getLength(); ++i) {
            org.w3c.dom.Node n = nl.item(i);
            if (n instanceof org.w3c.dom.Element) {
                org.w3c.dom.Element e = (org.w3c.dom.Element) n;
                if (e.getTagName().equals(TAG_TIBCO_SERVICE)) {
                    // Values are trimmed, so "  7500 " becomes "7500"; if a tag appears twice the
                    // later one wins because each setter overwrites the field.
                    setService(XmlUtilities.getText(e).trim());
                    }
               if (e.getTagName().equals(TAG_TIBCO_NETWORK)) {
                    setNetwork(XmlUtilities.getText(e).trim());
                   }
              if (e.getTagName().equals(TAG_TIBCO_DAEMON)) {
                    setDaemon(XmlUtilities.getText(e).trim());
                   }
            }
        }
    }

    private void report() {
      System.out.println("Service -> "+service);
      System.out.println("Network -> "+network);
      System.out.println("Daemon  -> "+daemon);
    }


}
