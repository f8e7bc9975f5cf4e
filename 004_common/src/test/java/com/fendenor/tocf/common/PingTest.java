/*
 * Checks Ping.doPing's return codes on loopback: 0 while a port has a listener, and 1 once that
 * listener is closed.
 */
package com.fendenor.tocf.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

class PingTest {

	@Test
	void listenerIsAliveAndClosedPortAnswersConnectException() throws Exception {
		int closedPort;
		// Port 0 lets the system pick a free port, so the test does not clash with other
		// listeners.
		try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
			assertEquals(0, Ping.doPing("127.0.0.1", server.getLocalPort()));
			closedPort = server.getLocalPort();
		}
		// The try block has closed the server, so the same port now refuses the connection.
		assertEquals(1, Ping.doPing("127.0.0.1", closedPort));
	}
}
