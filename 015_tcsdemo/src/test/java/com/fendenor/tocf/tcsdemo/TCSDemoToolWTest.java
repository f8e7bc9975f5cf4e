/*
 * Starts a TcsStandIn on a tcp-tcp channel and then the demo tool through its main. The tests
 * check direct requests, a macro with variables, opening a default request file, and the
 * Delete-key handling of the request-count field. Setup prepares tc.home first: emptied record
 * tables, copied common.xml and core.properties, a channels.xml on a free port, and settings with
 * the INPUTT login, which main reads at start. All tests share the one tool frame and the
 * TcsStandIn, whose journal file records each OFS request sent.
 */
package com.fendenor.tocf.tcsdemo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.tcs.TcsStandIn;

/**
 * The demo tool started by its main (needs a display: .ci/run starts Xvfb), sending through the
 * connector-server stand-in on a free port: the runtime home is target/tc-home (Surefire sets tc.home).
 */
class TCSDemoToolWTest {

	/**
	 * Surefire sets tc.home to the runtime home that the tool and TcsStandIn read.
	 */
	static File home = new File(System.getProperty("tc.home"));
	static TCSDemoToolW tool;

	@BeforeAll
	static void startStandInAndTool() throws Exception {
		File conf = new File(home, "conf"), standin = new File(home, "standin");
		conf.mkdirs();
		standin.mkdirs();
		// listFiles returns null when the records directory does not exist yet, and the loop then
		// runs over an empty array; otherwise record files left by earlier runs are deleted so
		// tables start empty.
		File[] records = new File(standin, "records").listFiles();
		for (File table : records == null ? new File[0] : records)
			for (File record : table.listFiles())
				record.delete();
		// From the target working directory, the relative paths reach the repository's home
		// directory two levels up.
		Files.copy(new File("../../home/conf/common.xml").toPath(), new File(conf, "common.xml").toPath(), StandardCopyOption.REPLACE_EXISTING);
		Files.copy(new File("../../home/standin/core.properties").toPath(), new File(standin, "core.properties").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// The port is found free and released, then written into the channel so TcsStandIn listens
		// on it and the tool connects to it.
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		Files.writeString(new File(conf, "channels.xml").toPath(), "<CHANNELS><CHANNEL><NAME>tcp-tcp</NAME><TIMEOUT>20</TIMEOUT><ADAPTER><TYPE>TCP</TYPE><PORT>"
				+ port + "</PORT><SUPPLIER><INITIATOR><HOSTNAME>127.0.0.1</HOSTNAME></INITIATOR></SUPPLIER></ADAPTER></CHANNEL></CHANNELS>");
		new TcsStandIn(standin).listen(List.of("tcp-tcp"));
		// the settings the tool reads at start (working directory: target/)
		TCSDemoToolConf settings = new TCSDemoToolConf();
		settings.read();
		settings._sT24Login = "INPUTT";
		settings._sT24Passwd = "123456";
		settings._iFunction = 0;
		settings.write();
		TCSDemoToolW.main(new String[0]);
		// main does not return the frame, so the test takes the first TCSDemoToolW among the open
		// frames.
		tool = (TCSDemoToolW) Arrays.stream(Frame.getFrames()).filter(f -> f instanceof TCSDemoToolW).findFirst().orElseThrow();
	}

	@Test
	void executeRequestSendsWithTheLoginAndShowsTheResponse() throws Exception {
		// The CHF input goes first so that the CURRENCY-LIST enquiry after it has a row to return.
		assertTrue(tool.executeRequest("CURRENCY,/I/PROCESS,$USER/$PASSWORD,CHF,CCY.NAME=Franc,NO.OF.DECIMALS=2", false, false));
		assertTrue(tool.executeRequest("ENQUIRY.SELECT,,$USER/$PASSWORD,CURRENCY-LIST", false, true));
		String journal = Files.readString(new File(home, "standin/tcs-journal.log").toPath());
		// The journal shows the login put in for $USER and the password masked.
		assertTrue(journal.contains("OFS=ENQUIRY.SELECT,,INPUTT/******,CURRENCY-LIST"), journal);
		// An empty task on the event thread runs only after the events queued before it, so the
		// response window exists once this returns.
		SwingUtilities.invokeAndWait(() -> { });
		// reduce keeps the last match, which is the newest response window.
		TCSDemoToolRespW resp = (TCSDemoToolRespW) Arrays.stream(Window.getWindows()).filter(w -> w instanceof TCSDemoToolRespW)
				.reduce((a, b) -> b).orElseThrow();
		assertTrue(resp.getText().contains("\"CHF\""), resp.getText());
	}

	@Test
	void opensWithTheDefaultRequestFileOfTheSettings() throws Exception {
		File request = new File(home, "request.txt");
		Files.writeString(request.toPath(), "ENQUIRY.SELECT,,$USER/$PASSWORD,CURRENCY-LIST");
		TCSDemoToolConf settings = new TCSDemoToolConf();
		settings.read();
		settings._sFile = request.getPath();
		settings.write();
		// Visible frames are counted first, so the assertion holds whatever frames earlier tests
		// left open.
		long shown = Arrays.stream(Frame.getFrames()).filter(f -> f instanceof TCSDemoToolW && f.isVisible()).count();
		TCSDemoToolW.main(new String[0]);
		// A second call to main with _sFile set opens one more visible frame.
		assertEquals(shown + 1, Arrays.stream(Frame.getFrames()).filter(f -> f instanceof TCSDemoToolW && f.isVisible()).count());
	}

	@Test
	void macroFillsItsVariablesBeforeSending() throws Exception {
		TCSDemoToolMacro macro = new TCSDemoToolMacro(tool);
		String request = "CURRENCY,/I/PROCESS,$USER/$PASSWORD,#CCY,CCY.NAME=#NAME,NO.OF.DECIMALS=0";
		// checkRequest collects the # variables in the order they appear: #CCY, then #NAME.
		assertTrue(macro.checkRequest(request));
		assertEquals(List.of("#CCY", "#NAME"), macro.getVariablesList());
		macro.setVariableValue("#CCY", "JPY");
		macro.setVariableValue("#NAME", "Yen");
		// A value set for $USER does not reach the request: the journal still shows INPUTT, not
		// nobody.
		macro.setVariableValue("$USER", "nobody");
		assertTrue(macro.executeRequest(macro.updateRequestVariables(request), false));
		String journal = Files.readString(new File(home, "standin/tcs-journal.log").toPath());
		assertTrue(journal.contains("OFS=CURRENCY,/I/PROCESS,INPUTT/******,JPY,CCY.NAME=Yen,NO.OF.DECIMALS=0"), journal);
	}

	@Test
	void deleteKeyInTheRequestCountKeepsTheNumber() throws Exception {
		JTextField count = (JTextField) find(tool.getContentPane(), "ctfReqNum");
		SwingUtilities.invokeAndWait(() -> {
			// "25" with the caret after the 2, once Delete has removed the 5
			count.setText("2");
			count.setCaretPosition(1);
			KeyEvent release = new KeyEvent(count, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_DELETE, (char) 127);
			for (KeyListener listener : count.getKeyListeners())
				listener.keyReleased(release);
		});
		// The listener leaves the remaining digit as it is.
		assertEquals("2", count.getText());
	}

	/**
	 * Searches depth first by component name through nested containers and returns null when no
	 * component has that name.
	 */
	static Component find(Container c, String name) {
		for (Component child : c.getComponents()) {
			Component found = name.equals(child.getName()) ? child : child instanceof Container ? find((Container) child, name) : null;
			if (found != null) return found;
		}
		return null;
	}
}
