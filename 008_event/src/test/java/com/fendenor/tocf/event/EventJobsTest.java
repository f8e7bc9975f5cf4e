/*
 * Runs the event publishing entry points against a local EventService, which listens on an admin
 * port and appends what it receives to a log file in a temporary directory. Each test checks
 * either that log text or the return code. Every test gets a fresh service, and freePort supplies
 * a loopback port for the publisher's data port. The line helper builds the argument string that
 * the mainExt methods parse: fields separated by <FM/> marks, with the type followed by
 * host:dataPort:adminPort. SafePublisher keeps events it cannot deliver in the file named by
 * Constant.SAFE_PUB_PERSIST_FILE, which tests delete first so that keys from earlier runs are not
 * counted.
 */
package com.fendenor.tocf.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.fendenor.tocf.common.io.ObjectPersister;
import com.fendenor.tocf.event.publisher.BasicPublisher;
import com.fendenor.tocf.event.publisher.Publisher;
import com.fendenor.tocf.event.publisher.PublisherEvent;
import com.fendenor.tocf.event.publisher.SafePublisher;
import com.fendenor.tocf.stubs.eventservice.EventService;

/** The publishing jobs against the Event Service stand-in, on free loopback ports. */
class EventJobsTest {

	@TempDir
	Path dir;
	File log;
	EventService service;

	@BeforeEach
	void start() throws Exception {
		log = dir.resolve("events.log").toFile();
		// Port 0 lets the service pick a free admin port, which tests read back with getAdminPort.
		service = new EventService(0, log);
	}

	@AfterEach
	void stop() throws Exception {
		// Closes whatever service the test left running, including the one the SafePublisher test
		// restarts.
		if (service != null)
			service.close();
	}

	private String recorded() throws Exception {
		return Files.readString(log.toPath());
	}

	/**
	 * Binds and releases an ephemeral port only to obtain a free number; the publisher opens it
	 * later.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket ss = new ServerSocket(0)) {
			return ss.getLocalPort();
		}
	}

	private static String line(String type, int port, int cmdPort, String body) {
		return "GLOBUS<FM/>7<FM/>" + type + ";127.0.0.1:" + port + ":" + cmdPort
				+ "<FM/>TXN<FM/>desc<FM/>3<FM/>WARN<FM/>" + body;
	}

	@Test
	void basicPublisherOpensTheDataPortAndTheEventIsRecorded() throws Exception {
		int port = freePort();
		// mainExt returns its status as text, and "0" means the event was published.
		assertEquals("0", BasicPublisher.mainExt(line("FT", port, service.getAdminPort(), "FT123 done")));
		String s = recorded();
		assertTrue(s.contains("PUBLISHER_OPEN data port " + port), s);
		assertTrue(s.contains("EVENT_APPLICATION=GLOBUS EVENT_APPID=7 EVENT_APPTYPE=FT EVENT_TYPE=TXN"
				+ " EVENT_SEVERITY=3 EVT_BODY=FT123 done"), s);
	}

	@Test
	void basicPublisherFailsWhenTheServiceIsDown() throws Exception {
		int admin = service.getAdminPort();
		service.close();
		// With the admin port closed, BasicPublisher returns "105" and keeps nothing.
		assertEquals("105", BasicPublisher.mainExt(line("FT", freePort(), admin, "lost")));
	}

	@Test
	void safePublisherStoresWhileDownAndResendsWhenUp() throws Exception {
		new File(Constant.SAFE_PUB_PERSIST_FILE).delete();
		int admin = service.getAdminPort();
		int port = freePort();
		service.close();
		// SafePublisher still returns "0" while the service is down, because it stores the event;
		// the persist file then holds one key.
		assertEquals("0", SafePublisher.mainExt(line("AUDIT", port, admin, "stored")));
		assertEquals(1, new ObjectPersister(Constant.SAFE_PUB_PERSIST_FILE).getKeys().size());

		// The service is restarted on the same admin port, so the stored event's address can be
		// reached again.
		service = new EventService(admin, log);
		assertEquals("0", SafePublisher.mainExt(line("AUDIT", port, admin, "live")));
		String s = recorded();
		// The live event is logged before the stored one, so the stored event is resent after the
		// current one is published, and the store is then empty.
		assertTrue(s.indexOf("EVT_BODY=live") < s.indexOf("EVT_BODY=stored"), s);
		assertEquals(0, new ObjectPersister(Constant.SAFE_PUB_PERSIST_FILE).getKeys().size());
	}

	@Test
	void safePublisherSplitsRealFieldMarksAndRefusesABadNumber() throws Exception {
		new File(Constant.SAFE_PUB_PERSIST_FILE).delete();
		int port = freePort();
		assertEquals("0", SafePublisher.mainExt(line("AUDIT", port, service.getAdminPort(), "marks").replace("<FM/>", "\u00FE")));
		assertTrue(recorded().contains("EVT_BODY=marks"), recorded());
		// A non-numeric app id gives "101" and leaves nothing in the store.
		assertEquals("101", SafePublisher.mainExt(line("AUDIT", port, service.getAdminPort(), "bad").replace("<FM/>7<FM/>", "<FM/>seven<FM/>")));
		assertEquals(0, new ObjectPersister(Constant.SAFE_PUB_PERSIST_FILE).getKeys().size());
	}

	@Test
	void testToolOpensSubscribesPublishesAndCloses() throws Exception {
		int port = freePort();
		// The test tool takes its data port from the event.test.port property and the body to
		// publish from standard input.
		System.setProperty("event.test.port", String.valueOf(port));
		System.setIn(new ByteArrayInputStream("Batch finished\n".getBytes()));
		String admin = String.valueOf(service.getAdminPort());
		// The actions run in order: open comes first and close comes last, on the same data port.
		for (String action : new String[] { "open", "subscribe", "publish", "close" })
			test.main(new String[] { "127.0.0.1", admin, action });
		String s = recorded();
		assertTrue(s.contains("PUBLISHER_OPEN data port " + port), s);
		assertTrue(s.contains("SUBSCRIPTION_REQUEST EVENT_SEVERITY=2 EVENT_TYPE=TEST"), s);
		assertTrue(s.contains("EVENT_APPLICATION=APP") && s.contains("EVT_BODY=Batch finished"), s);
		assertTrue(s.contains("PUBLISHER_CLOSE data port " + port), s);
	}

	@Test
	void publishFromCodeKeepsTheGivenTimestampInACompressedFrame() throws Exception {
		PublisherEvent e = new PublisherEvent();
		e.setAppName("TREASURY");
		e.setAppType("FX");
		e.setEventType("DEAL");
		e.setPubTimestamp("20240102030405");
		e.setBody("deal FX001 booked ".repeat(50).getBytes());
		// The 900-character body, "deal FX001 booked " repeated 50 times, must reach the log
		// whole, and the publish timestamp given on the event must appear in the log unchanged.
		assertTrue(new Publisher().publish(e, "127.0.0.1", freePort(), service.getAdminPort(), true));
		String s = recorded();
		assertTrue(s.contains("EVENT_PUB_TIMESTAMP=20240102030405 EVENT_APPLICATION=TREASURY"), s);
		assertTrue(s.contains("EVT_BODY=" + "deal FX001 booked ".repeat(50)), s);
	}
}
