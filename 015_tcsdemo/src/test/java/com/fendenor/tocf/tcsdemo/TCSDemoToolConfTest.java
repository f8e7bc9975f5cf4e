/*
 * Checks TCSDemoToolConf's file handling. read creates tcsdemo.xml with defaults in the working
 * directory, and write saves it. writeMacro/readMacro and writeScenario/readScenario store .tdm
 * and .tds files in a temporary directory. The settings tests share the one fixed tcsdemo.xml, so
 * each deletes it first to start from defaults.
 */
package com.fendenor.tocf.tcsdemo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The settings, macro (.tdm) and scenario (.tds) files of the demo tool. */
class TCSDemoToolConfTest {

	/**
	 * JUnit gives each test method a new temporary directory.
	 */
	@TempDir
	Path dir;

	@Test
	void settingsAreCreatedWithDefaultsThenSavedAndReadBack() {
		// tcsdemo.xml lives in the working directory (target/ under Surefire)
		new File("tcsdemo.xml").delete();
		TCSDemoToolConf conf = new TCSDemoToolConf();
		// read returns true even when no file existed, and fills the default login INPUTT.
		assertTrue(conf.read());
		assertEquals("INPUTT", conf._sT24Login);
		conf._sT24Login = "USER1";
		conf._iFunction = 1;
		conf._iTCSCMode = 0;
		conf._sTCSCHost = "127.0.0.1";
		assertTrue(conf.write());

		TCSDemoToolConf again = new TCSDemoToolConf();
		assertTrue(again.read());
		assertEquals("USER1", again._sT24Login);
		assertEquals(1, again._iFunction);
		assertEquals(0, again._iTCSCMode);
		assertEquals("127.0.0.1", again._sTCSCHost);
		// The request was never set, so its default survives the write and the read.
		assertEquals("ENQUIRY.SELECT,,$USER/$PASSWORD,CURRENCY-LIST", again._sRequest);
	}

	@Test
	void settingsKeepTagLikeTextAndDropIndexesPastTheLists() throws Exception {
		new File("tcsdemo.xml").delete();
		TCSDemoToolConf conf = new TCSDemoToolConf();
		conf.read();
		// The request holds one of the file's own tag names and an ampersand; reading back must
		// give the same text and leave the real T24_LOGIN value untouched.
		conf._sRequest = "<T24_LOGIN>A&B";
		assertTrue(conf.write());
		Path file = Path.of("tcsdemo.xml");
		// The file is edited by hand to hold out-of-range indexes: input type 2, and a button
		// style equal to the list size, one past its last index.
		Files.writeString(file, Files.readString(file).replace("<INPUT_TYPE>0<", "<INPUT_TYPE>2<")
				.replace("<BUTTON_STYLE>0<", "<BUTTON_STYLE>" + new TCSDemoToolCommon().getButtonResources().size() + "<"));

		TCSDemoToolConf again = new TCSDemoToolConf();
		assertTrue(again.read());
		assertEquals("<T24_LOGIN>A&B", again._sRequest);
		assertEquals("INPUTT", again._sT24Login);
		// Both out-of-range indexes are read as 0.
		assertEquals(0, again._iInputType);
		assertEquals(0, again._iButtonStyle);
		// Deleted so the edited values are not picked up by later reads of the fixed file.
		new File("tcsdemo.xml").delete();
	}

	@Test
	void macroKeepsItsRequestAndCompleteVariablesOnly() throws Exception {
		String file = dir.resolve("m.tdm").toString();
		TCSDemoToolConf conf = new TCSDemoToolConf();
		conf._sMName = "New customer";
		conf._sMRequest = "<ofsml a=\"1\">CUSTOMER,/I,$USER/$PASSWORD,,SHORT.NAME::=#NAME & co</ofsml>";
		conf._bMShowResp = true;
		// A complete variable row has five entries; the second row has only two and is not read
		// back.
		conf._vMVariables.add(new Vector<>(List.of("#NAME", "Name", "String", "false", "true")));
		conf._vMVariables.add(new Vector<>(List.of("#BROKEN", "Label_2")));
		assertTrue(conf.writeMacro(file));

		TCSDemoToolConf read = new TCSDemoToolConf();
		assertTrue(read.readMacro(file));
		assertEquals("New customer", read._sMName);
		assertEquals(conf._sMRequest, read._sMRequest);
		assertTrue(read._bMShowResp);
		assertEquals(List.of(List.of("#NAME", "Name", "String", "false", "true")), read._vMVariables);
		// Reading also rebuilds the list of variable names from the rows it kept.
		assertEquals(List.of("#NAME"), read._vMVarList);

		// A MACRO whose ID is "other" is refused, and the fields from the earlier read stay as
		// they were.
		Files.writeString(Path.of(file), "<MACRO><ID>other</ID><REQUEST>X</REQUEST></MACRO>");
		assertFalse(read.readMacro(file));
		assertEquals(conf._sMRequest, read._sMRequest);
	}

	@Test
	void scenarioKeepsTheMacroOrderAndStopOnErrorFlags() {
		String file = dir.resolve("s.tds").toString();
		TCSDemoToolConf conf = new TCSDemoToolConf();
		conf._sSName = "Two steps";
		// Rows keep their list order rather than being sorted by path, so second.tdm stays before
		// first.tdm.
		conf._vSMacroList.add(new Vector<>(List.of("/m/second.tdm", "true")));
		conf._vSMacroList.add(new Vector<>(List.of("/m/first.tdm", "false")));
		assertTrue(conf.writeScenario(file));

		TCSDemoToolConf read = new TCSDemoToolConf();
		assertTrue(read.readScenario(file));
		assertEquals("Two steps", read._sSName);
		assertEquals(List.of(List.of("/m/second.tdm", "true"), List.of("/m/first.tdm", "false")), read._vSMacroList);
		// readScenario returns false for a file that does not exist.
		assertFalse(read.readScenario(dir.resolve("none.tds").toString()));
	}
}
