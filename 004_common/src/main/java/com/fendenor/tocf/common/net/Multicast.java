package com.fendenor.tocf.common.net;

import com.fendenor.tocf.common.CommonTrace;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;

/**
 * Joins a multicast group in run() and calls the method set through setInvoke for each datagram
 * received. The received bytes are passed as its first argument. init must be called before run or
 * sendMulticast, since both use the address and port it sets.
 */
public class Multicast implements Runnable {

	private static final int NET_MULTICAST_PORT_MIN = 1024;
	private static final int NET_MULTICAST_PORT_MAX = 65535;

	private static final int NET_MULTICAST_BUFFER_MAX_LEN = 50;

	private InetAddress mcAddress = null;
	private int mcPort = 0;
	private volatile boolean exit = false;
	private int buffersize = NET_MULTICAST_BUFFER_MAX_LEN;
	private volatile MulticastSocket sock = null;

	private Object theObj = null;

	private Method theMethod = null;

	private Object[] argsParam = null;

	/**
	 * Provides the getter function to read out the buffersize
	 * 
	 * @return The buffersize
	 */

	public int getBuffersize() {
		return buffersize;
	}

	/**
	 * Provides the setter function to set the buffer size;
	 * 
	 * @param buffersize
	 */
	public void setBuffersize(int buffersize) {
		this.buffersize = buffersize;
	}

	/**
	 * Provides a way to terminate the thread
	 */
	public void setExit() {
		// Closing the socket makes a blocked receive in run() throw, which ends the loop through
		// its catch block. A failure to leave the group is ignored so that the socket is still
		// closed.
		exit = true;
		MulticastSocket s = sock;
		if (s == null) {
			return;
		}
		try {
			s.leaveGroup(mcAddress);
		} catch (IOException e) {

		}
		s.close();
	}

	/**
	 * Provides an invoker method, which will be invoked on receiving a
	 * broadcast
	 * 
	 * @param theObj
	 *            The Object that has to be called
	 * @param theMethod
	 *            The method which will be called
	 * @param argsParam
	 *            The arguments of the method
	 */

	public void setInvoke(Object theObj, Method theMethod, Object[] argsParam) {
		this.theObj = theObj;
		this.theMethod = theMethod;
		// argsParam must have at least one element, because run() overwrites index 0 with every
		// received message.
		this.argsParam = argsParam;

		CommonTrace.COMMON.info(new StringBuffer().append(
				"Multicast Socket will invoke : ").append(
				theObj.getClass().getName()).append("->").append(
				theMethod.getName()).toString());
	}

	/**
	 * Initialises the multicast group address and a string-typed port
	 * 
	 * @param mcAddress
	 *            IPAddress of the multicast group
	 * @param mcPort
	 *            Port number as string
	 * @throws Exception
	 *             Throws an exception on any errors
	 */
	public void init(String mcAddress, String mcPort) throws Exception {
		// A non-numeric port throws NumberFormatException from parseInt before any address check
		// is done.
		init(mcAddress, Integer.parseInt(mcPort));
	}

	/**
	 * Initialises the multicast group address and an int-typed port
	 * 
	 * @param address
	 *            IPAddress of the multicast group
	 * @param mcPort
	 *            Port number as Integer
	 * @throws Exception
	 *             Throws an exception on any errors
	 */
	public void init(String address, int mcPort) throws Exception {
		try {
			mcAddress = InetAddress.getByName(address);
		} catch (UnknownHostException ex) {
			String strMsg = new StringBuffer().append(address).append(
					" is not a valid IP address.").toString();
			CommonTrace.COMMON.error(strMsg);
			throw new Exception(strMsg);
		}

		if (!mcAddress.isMulticastAddress()) {
			final String strMsgTmp = new StringBuffer().append(
					mcAddress.getHostAddress()).append(
					" is not a multicast IP address.").toString();
			CommonTrace.COMMON.error(strMsgTmp);
			throw new Exception(strMsgTmp);
		}

		try {
			this.mcPort = mcPort;
		} catch (NumberFormatException e) {
			final String strMsgTmp = new StringBuffer().append(
					"Invalid port number (").append(mcPort).append(").")
					.toString();
			CommonTrace.COMMON.error(strMsgTmp);
			throw new Exception(strMsgTmp);
		}

		// Ports below 1024 are rejected as well as those above 65535; for example 80 fails and
		// 5000 passes.
		if ((this.mcPort < NET_MULTICAST_PORT_MIN)
				|| (this.mcPort > NET_MULTICAST_PORT_MAX)) {
			String strMsg = new StringBuffer().append("Invalid port number (")
					.append(mcPort).append(").").toString();
			String strMsgAdd = new StringBuffer().append(strMsg).append("\n")
					.toString();
			strMsg = new StringBuffer().append(strMsgAdd).append(
					"Port should be in range " + NET_MULTICAST_PORT_MIN
							+ " to " + NET_MULTICAST_PORT_MAX).toString();

			CommonTrace.COMMON.error(strMsg);
			throw new Exception(strMsg);
		}

		CommonTrace.COMMON.info(new StringBuffer().append(
				"Multicast Socket has initialized on :").append(address)
				.append(":").append(mcPort).toString());

	}

	/**
	 * sendMulticast() to send messages via Multicast socket
	 * 
	 * @param msg
	 *            The message as string
	 * @throws Exception
	 */
	public void sendMulticast(String msg) throws Exception {
		sendMulticast(msg.getBytes());
	}

	/**
	 * sendMulticast() to send messages via multicast socket
	 * 
	 * @param arrMsg
	 *            The message as byte array
	 * @throws Exception
	 */
	public void sendMulticast(byte[] arrMsg) throws Exception {
		MulticastSocket ms = null;
		try {
			// A fresh unbound socket is opened for each send, so sending does not depend on run()
			// having joined the group.
			ms = new MulticastSocket();
			// A TTL of 1 keeps the datagrams on the local subnet, because routers do not forward
			// them.
			int timeToLive = 1;
			ms.setTimeToLive(timeToLive);
			ms.send(new DatagramPacket(arrMsg, arrMsg.length, mcAddress,
					mcPort));

			CommonTrace.COMMON.info(new StringBuffer().append(
					"Multicast Socket sent the message :").append(
					new String(arrMsg)).toString());

			ms.close();

		} catch (Exception e) {
			CommonTrace.COMMON.error(e.getMessage());
			// Rethrown as a plain Exception that carries only the message text.
			throw new Exception(e.getMessage());
		} finally {
			if (ms != null) {
				ms.close();
			}
		}
	}

	/**
	 * Method which provides the invocation of the method
	 * 
	 * @throws Exception
	 */
	private void invoke() throws Exception {
		theMethod.invoke(theObj, argsParam);
	}

	/**
	 * run() method of the thread implementation
	 */
	public void run() {

		try {
			sock = new MulticastSocket(mcPort);
			sock.joinGroup(mcAddress);

			while (!exit) {

				// A datagram longer than the buffer size is truncated by receive to the buffer length
				// without any error.
				byte[] arrBuff = new byte[buffersize];
				DatagramPacket p = new DatagramPacket(arrBuff, arrBuff.length);

				CommonTrace.COMMON
						.info(new StringBuffer().append(
								"Multicast Socket is ready to recieve on :")
								.append(mcAddress.toString()).append(":")
								.append(mcPort).toString());

				sock.receive(p);

				CommonTrace.COMMON.info(new StringBuffer().append(
						"Multicast Socket received the message :").append(
						p.getLength()).append(" bytes from ").append(
						p.getAddress()).append(": -> ").append(
						new String(p.getData(), 0, p.getLength())).toString());

				// Only p.getLength() bytes are decoded, using the platform default charset.
				String sMsg = new String(p.getData(), 0, p.getLength());

				// the received message is passed as the first argument
				argsParam[0] = sMsg.getBytes();

				// The target runs on this thread, so no further datagram is read until it returns.
				// An exception from it ends the loop.
				invoke();
			}

			// Reached only when exit is found set after a receive has returned.
			sock.leaveGroup(mcAddress);
		} catch (Exception e) {
			// This path is also taken on shutdown through setExit, so the closed-socket error is
			// logged then as well.
			if (sock != null) {
				sock.close();
			}
			CommonTrace.COMMON.error(e.getMessage());
		}
	}

}
