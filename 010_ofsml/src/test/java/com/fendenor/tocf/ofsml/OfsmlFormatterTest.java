/*
 * Exercises OfsmlFormatter in both directions. OFS text or OFSML XML is parsed into typed
 * OfsmlRequest objects, written out as XML and read back. OFS replies, given as bytes or carried
 * in a PropertyBag, become typed OfsmlResponse objects with an error code and an XML rendering.
 * Each test uses the formatter field and the SECURITY and INPUT constants, and globus wraps a
 * service element in an envelope of a chosen namespace version. The boolean passed with a request
 * turns schema checking on or off, which decides whether a 1.1 namespace document is accepted or
 * marked invalid.
 */
package com.fendenor.tocf.ofsml;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendenor.tocf.propertybag.PropertyBag;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class OfsmlFormatterTest
{
	/**
	 * Placed first inside serviceRequest by globus; its user and password reappear as the third
	 * field of every expected OFS string.
	 */
	private static final String SECURITY = "<securityContext><userName>INPUTT</userName><password>123456</password></securityContext>";
	/**
	 * Already written with '::=', so converting it back to OFS gives the same text.
	 */
	private static final String INPUT = "FUNDS.TRANSFER,TEST/I/PROCESS,INPUTT/123456,,DEBIT.ACCT.NO::=100,CREDIT.ACCT.NO::=200";

	/**
	 * JUnit creates a new test instance for each method by default, so no formatter state carries
	 * from one test to the next.
	 */
	private final OfsmlFormatter formatter = new OfsmlFormatter();

	/** OFS to request to OFSML 1.2.2 and 1.3.0 and back: each kind of request gives its OFS again. */
	@ParameterizedTest
	@CsvSource(delimiter = '|', value = {
			"FUNDS.TRANSFER,TEST/I/PROCESS,INPUTT/123456/GB0010001,FT001,DEBIT.ACCT.NO=100,STREET:2:1=\"A, B\"//LOCAL.REF:1:=X"
					+ "|OfsmlTransactionInputRequest|FUNDS.TRANSFER,TEST/I/PROCESS,INPUTT/123456/GB0010001,FT001,DEBIT.ACCT.NO::=100,STREET:2:1=\"A, B\"//LOCAL.REF:1:=X",
			"CUSTOMER,/S/PROCESS,INPUTT/123456,100|OfsmlTransactionSeeRequest|CUSTOMER,/S/PROCESS,INPUTT/123456,100",
			"FUNDS.TRANSFER,/A/PROCESS,AUTHOR/654321,FT001|OfsmlTransactionAuthorizeRequest|FUNDS.TRANSFER,/A/PROCESS,AUTHOR/654321,FT001",
			"ENQUIRY.SELECT,,INPUTT/123456,CUSTOMER.LIST,SECTOR:EQ=1000 2000,SHORT.NAME:LK=\"JOHN SMITH\""
					+ "|OfsmlEnquiryStandardRequest|ENQUIRY.SELECT,,INPUTT/123456,CUSTOMER.LIST,SECTOR:EQ=1000 2000,SHORT.NAME:LK=\"JOHN SMITH\"",
			"MY.ROUTINE,,INPUTT/123456,,A;B|OfsmlRoutineStandardRequest|MY.ROUTINE,,INPUTT/123456,,A;B" })
	void ofsRequestRoundTripsThroughOfsml(String ofs, String type, String expected) throws Exception
	{
		// The class is compared by simple name so that each CSV row can name its expected request
		// type.
		OfsmlRequest request = formatter.createOFSRequest(ofs, true);
		assertEquals(type, request.getClass().getSimpleName());
		// The input row shows the normalisation: DEBIT.ACCT.NO=100 comes back as
		// DEBIT.ACCT.NO::=100, while the quoted "A, B" keeps its comma inside one field value.
		assertEquals(expected, request.toOfsString());

		// saveString writes the default 1.2.2 XML; reading it back must give the same type and
		// OFS, so nothing is lost in the XML form.
		OfsmlRequest back = formatter.createOFSMLRequest(request.saveString(), true);
		assertEquals(type, back.getClass().getSimpleName());
		assertEquals(expected, back.toOfsString());

		// Changing only the header version switches the output to the 1.3.0 root and namespace,
		// and the request read back reports that version.
		request.getHeader().setVersion("1.3.0");
		String xml130 = request.saveString();
		assertTrue(xml130.contains("<T24 xmlns=\"http://www.fendenor.com/T24/OFSML/130\""), xml130);
		back = formatter.createOFSMLRequest(xml130, true);
		assertEquals("1.3.0", back.getHeader().getVersion());
		assertEquals(expected, back.toOfsString());
	}

	@Test
	void rawOfsIsWrappedUnchanged() throws Exception
	{
		// For byte input, toOfsBytes must return exactly the bytes given, with no normalisation.
		byte[] raw = INPUT.getBytes(StandardCharsets.UTF_8);
		assertArrayEquals(raw, formatter.createOFSRequest(raw).toOfsBytes());
		// With schema checking off, the string form also comes back unchanged.
		OfsmlRequest request = formatter.createOFSRequest(INPUT, false);
		assertEquals(INPUT, request.toOfsString());
		// The last two arguments act as start and end times, as in
		// failedReplyNamesTheFieldInError, where 1000 and 1400 give a duration of 400.
		assertArrayEquals(raw, formatter.createOfsResponse(raw, request, "UTF-8", 0, 1).getOFSBytes());
	}

	/** OFSML 1.1 documents (doSchema off: their namespace is not the 1.2.2 one), read from a file too. */
	@Test
	void ofsml11DocumentsGiveTheirOfs(@TempDir Path dir) throws Exception
	{
		// A 1.1 SHOW directive; the expected OFS shows it maps to function S with operation
		// PROCESS, followed by the user and password from the security context.
		String transaction = globus("110", "<ofsTransaction application='CUSTOMER' version=''><ofsDirective function='SHOW' operation='PROCESS'/>"
				+ "<transactionId>100</transactionId></ofsTransaction>");
		// The same document is written to a file, and loadOFSMLRequest reads it from the path
		// string.
		Path file = Files.writeString(dir.resolve("request.xml"), transaction);
		OfsmlRequest request = formatter.loadOFSMLRequest(file.toString(), false);
		assertEquals("CUSTOMER,/S/PROCESS,INPUTT/123456,100", request.toOfsString());
		// No encoding is passed here; the response echoes the request's application, version and
		// directive attributes with status OK.
		String reply = formatter.createOfsResponse("100/M1/1,SHORT.NAME:1:1=JOHN".getBytes(), request, null, 0, 1).saveString();
		assertTrue(reply.contains("<ofsTransactionResponse application=\"CUSTOMER\" status=\"OK\" version=\"\"><ofsDirective function=\"SHOW\""), reply);
		// a 1.1.0 header is answered in its 1.1.3 form
		String headed = formatter.createOfsResponse("100/M1/1".getBytes(), formatter.createOFSMLRequest(transaction.replace("<serviceRequest>",
				"<ofsmlHeader><requestId>R1</requestId></ofsmlHeader><serviceRequest>"), false), null, 0, 1).saveString();
		// The header is written as an empty element, so the requestId R1 of the request is not
		// repeated inside it.
		assertTrue(headed.contains("<ofsmlHeader ofsmlMajor=\"1\" ofsmlMinor=\"3\" ofsmlRelease=\"1\" ofsmlVersion=\"1.1.3\"/><serviceResponse>"), headed);

		// Each criteria element becomes NAME:OPERAND=value after the enquiry name, and the second
		// OFS field is left empty.
		assertEquals("ENQUIRY.SELECT,,INPUTT/123456,CUSTOMER.LIST,SECTOR:EQ=1000", formatter.createOFSMLRequest(globus("110",
				"<ofsEnquiry name='CUSTOMER.LIST'><criteria name='SECTOR' operand='EQ'>1000</criteria></ofsEnquiry>"), false).toOfsString());
		// The delimiter attribute on the second parameter puts '#' between A and B.
		assertEquals("MY.RTN,,INPUTT/123456,,A#B", formatter.createOFSMLRequest(globus("110",
				"<ofsRoutine name='MY.RTN'><parameter>A</parameter><parameter delimiter='#'>B</parameter></ofsRoutine>"), false).toOfsString());
	}

	/** Each reply shape becomes its response type, error code and OFSML, in 1.2.2 and in 1.3.0. */
	@ParameterizedTest
	@CsvSource(delimiter = '|', value = {
			"1|FT1/M1/1,DEBIT.ACCT.NO:1:1=100,OVERRIDE:1:1=LIMIT EXCEEDED//RECORD.STATUS:1:1=INAU|OfsmlTransactionProcessedResponse|515"
					+ "|<override>LIMIT EXCEEDED</override><auxField mv=\"1\" name=\"RECORD.STATUS\" sv=\"1\">INAU</auxField>",
			"1|FT1/M1/-1,DEBIT.ACCT.NO:1:1=MISSING ACCOUNT|OfsmlTransactionFailedResponse|511|<error mv=\"1\" name=\"DEBIT.ACCT.NO\" sv=\"1\">MISSING ACCOUNT</error>",
			"1|FT1/M1/-3/OFFLINE,SERVER DOWN|OfsmlTransactionOfflineResponse|512|<ofsTransactionOffline",
			"1|FT1/M1/-3/QUEUED|OfsmlTransactionQueuedResponse|512|<offlineReference>FT1</offlineReference>",
			"1|FT1/M1/1,DUPLICATE.TRAP:1:1=TRUE,APPLICATION:1:1=FUNDS.TRANSFER|OfsmlFault|420"
					+ "|<duplicateReference application=\"FUNDS.TRANSFER\" version=\"\">FT1</duplicateReference>",
			"1|FT1/M1/7,X=1|OfsmlFault|410|<ofsFaultCode>UNDEFINED-FATAL-ERROR</ofsFaultCode>",
			"1|SECURITY VIOLATION|OfsmlFault|408|<ofsFaultCode>SECURITY-VIOLATION</ofsFaultCode>",
			"2|ENQUIRY=CUSTOMER.LIST,@ID::@ID/SECTOR:NUMERIC:Sector,\"100\"\t\"1000\",\"200\"\t\"2000\"|OfsmlEnquiryStandardResponse|0"
					+ "|<enquiryRecord><column>200</column><column>2000</column></enquiryRecord>",
			"2|ENQUIRY=CUSTOMER.LIST,@ID::@ID,\"No records were found that matched the selection criteria\"|OfsmlEnquiryStandardResponse|501|status=\"NO-RECORDS\"",
			"3|R1/M1/1,DONE|OfsmlRoutineStandardResponse|0|<ofsStandardRoutine name=\"MY.ROUTINE\">R1/M1/1,DONE</ofsStandardRoutine>" })
	void repliesBecomeTypedResponses(int kind, String reply, String type, int code, String rendered) throws Exception
	{
		// The response type depends on the request as well as the reply, so kind picks the
		// request: 1 the INPUT transaction, 2 an enquiry, 3 a routine.
		String ofs = (kind == 1) ? INPUT : (kind == 2) ? "ENQUIRY.SELECT,,INPUTT/123456,CUSTOMER.LIST" : "MY.ROUTINE,,INPUTT/123456,,A";
		// Every row runs in both versions; only the XML root element should differ between them.
		for (String version : new String[] { "1.2.2", "1.3.0" })
		{
			OfsmlRequest request = formatter.createOFSRequest(ofs, true);
			request.getHeader().setVersion(version);
			PropertyBag bag = new PropertyBag();
			// The send and receive times are 1.25 seconds apart, which yields the expected client
			// duration of 1250 ms.
			bag.putProperty("OFSRESP", reply.getBytes(StandardCharsets.UTF_8));
			bag.putProperty("GCCTIMESEND", "2024-01-02 10:00:00.000");
			bag.putProperty("GCCTIMERECV", "2024-01-02 10:00:01.250");
			OfsmlResponse response = formatter.createOfsResponse(bag, request, "TCP", "UTF-8");
			assertEquals(type, response.getClass().getSimpleName());
			// Per row: processed with an override 515, failed 511, offline and queued 512,
			// duplicate trap 420, the unknown status 7 gives 410, security violation 408, enquiry
			// rows 0, the no-records text 501, routine 0.
			assertEquals(code, response.getErrorCode());
			assertEquals(1250, response.getClientDuration());
			// getOfsString returns the reply text exactly as received.
			assertEquals(reply, response.getOfsString());
			String xml = response.saveString();
			// 1.3.0 gives a T24 root and 1.2.2 a Globus root, each after a UTF-8 XML declaration.
			assertTrue(xml.startsWith(version.equals("1.3.0") ? "<?xml version=\"1.0\" encoding=\"UTF-8\"?><T24" : "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Globus"), xml);
			assertTrue(xml.contains(rendered), xml);
		}
	}

	@Test
	void failedReplyNamesTheFieldInError() throws Exception
	{
		// The error is reported at multivalue 2, and the message joins the field name and the text
		// with "? ".
		OfsmlResponse response = formatter.createOfsResponse("FT1/M1/-1,DEBIT.ACCT.NO:2:1=MISSING ACCOUNT".getBytes(),
				formatter.createOFSRequest(INPUT, true), "UTF-8", 1000, 1400);
		assertEquals("DEBIT.ACCT.NO? MISSING ACCOUNT", response.getErrorMessage());
		// The duration is end minus start: 1400 - 1000 = 400.
		assertEquals(400, response.getClientDuration());
		// The 2 read here comes from DEBIT.ACCT.NO:2:1 in the reply.
		assertEquals(2, ((OfsmlTransactionResponse) response).getDataFieldMultiValue());
	}

	@Test
	void errorResponseIsAFault() throws Exception
	{
		// With no reply at all, createOfsResponseError still gives a fault, marked not
		// recoverable.
		OfsmlResponse response = formatter.createOfsResponseError(formatter.createOFSRequest(INPUT, true));
		assertTrue(response instanceof OfsmlFault);
		assertTrue(response.saveString().contains("<ofsFault recoverable=\"false\">"));
	}

	@Test
	void xmlRoutineReplyOrFailure() throws Exception
	{
		// The routine's child element is copied into the OFS as serialised XML, keeping its
		// namespace declaration and switching to double quotes.
		OfsmlRequest request = formatter.createOFSMLRequest(globus("120",
				"<ofsXMLRoutine name='XML.RTN'><data xmlns='urn:data'><item>1</item></data></ofsXMLRoutine>"), true);
		assertEquals("XML.RTN,,INPUTT/123456,,<data xmlns=\"urn:data\"><item>1</item></data>", request.toOfsString());
		// A reply with status OK puts its child elements inside ofsXMLRoutine, in the namespace of
		// the request data.
		OfsmlResponse ok = formatter.createOfsResponse("<T24RoutineResponse status='OK'><result>42</result></T24RoutineResponse>".getBytes(),
				request, "UTF-8", 0, 1);
		assertTrue(ok.saveString().contains("<ofsXMLRoutine name=\"XML.RTN\"><result xmlns=\"urn:data\">42</result></ofsXMLRoutine>"));
		// A reply with status FAILED becomes a fault with code 409, and its ofsFaultMessage text
		// becomes the error message.
		OfsmlResponse failed = formatter.createOfsResponse(("<T24RoutineResponse status='FAILED'><ofsFaultMessage>REFUSED</ofsFaultMessage>"
				+ "</T24RoutineResponse>").getBytes(), request, "UTF-8", 0, 1);
		assertTrue(failed instanceof OfsmlFault);
		assertEquals(409, failed.getErrorCode());
		assertEquals("REFUSED", failed.getErrorMessage());
	}

	@Test
	void requestProcessingDirectivesAreKept() throws Exception
	{
		// requestProcessing is inserted before serviceRequest; its two values are read into
		// getRequestProcessing and written back in the same order.
		OfsmlRequest request = formatter.createOFSMLRequest(globus("120", "<ofsTransactionSee application='CUSTOMER' version=''>"
				+ "<transactionId>100</transactionId></ofsTransactionSee>").replace("<serviceRequest>",
				"<requestProcessing><signMe>BOTH</signMe><fireAndForget>ALWAYS</fireAndForget></requestProcessing><serviceRequest>"), true);
		assertEquals("BOTH", request.getRequestProcessing().getSignatureType());
		assertEquals("ALWAYS", request.getRequestProcessing().getFireAndForgetType());
		assertTrue(request.saveString().contains("<signMe>BOTH</signMe><fireAndForget>ALWAYS</fireAndForget>"));
	}

	@Test
	void schemaRefusesWrongDocuments() throws Exception
	{
		String see = "<ofsTransactionSee application='CUSTOMER' version=''><transactionId>100</transactionId></ofsTransactionSee>";
		assertTrue(formatter.validateOFSML(globus("120", see)));
		// The default save uses the same namespace as globus("120"), so swapping in the 1.3.0
		// namespace and T24 root gives a second document that must validate.
		assertTrue(formatter.validateOFSML(formatter.createOFSRequest("CUSTOMER,/S/PROCESS,INPUTT/123456,100", true).saveString()
				.replace("http://www.fendenor.com/GLOBUS/OFSML/120", "http://www.fendenor.com/T24/OFSML/130").replace("Globus", "T24")));
		// A 1.1 namespace and a document with its closing tag removed both make validateOFSML
		// return false.
		assertFalse(formatter.validateOFSML(globus("110", see)));
		assertFalse(formatter.validateOFSML(globus("120", see).replace("</Globus>", "")));

		// With schema checking on, an unknown namespace does not throw; the request is built but
		// marked invalid with code 401 and the parser's message.
		OfsmlRequest refused = formatter.createOFSMLRequest(globus("110", see), true);
		assertFalse(refused.isValid());
		assertEquals(401, refused.getErrorCode());
		assertTrue(refused.getErrorMessage().contains("Cannot find the declaration of element 'Globus'"));
		assertTrue(formatter.createOFSMLRequest(globus("110", see), false).isValid());
	}

	/** A plain OFSML request: no xsi:schemaLocation, comments in the header and the security context. */
	@Test
	void ofsmlWithoutSchemaLocationAndWithCommentsIsRead() throws Exception
	{
		// Comments sit before requestId and userName; the OFS must come out the same as without
		// them.
		OfsmlRequest request = formatter.createOFSMLRequest("<Globus xmlns='http://www.fendenor.com/GLOBUS/OFSML/120'>"
				+ "<ofsmlHeader><!-- id --><requestId>R1</requestId></ofsmlHeader><serviceRequest>" + SECURITY.replace("<userName>", "<!-- who --><userName>")
				+ "<ofsTransactionSee application='CUSTOMER' version=''><transactionId>100</transactionId></ofsTransactionSee></serviceRequest></Globus>", false);
		assertTrue(request.isValid());
		assertEquals("CUSTOMER,/S/PROCESS,INPUTT/123456,100", request.toOfsString());
	}

	@Test
	void lastFieldValueMayHoldADoubleSlash() throws Exception
	{
		String ofs = "CUSTOMER,/I/PROCESS,INPUTT/123456,300,WEB.SITE=http://bank.example/ann";
		// Only the field name gains '::'. The value is kept whole even though it contains '//',
		// which in a reply starts an auxiliary field.
		assertEquals(ofs.replace("WEB.SITE=", "WEB.SITE::="), formatter.createOFSRequest(ofs, true).toOfsString());
	}

	/** Replies once misread: a routine header with a text status, selection errors, an aux field without mv. */
	@ParameterizedTest
	@CsvSource(delimiter = '|', value = {
			"MY.ROUTINE,,INPUTT/123456,,A|R1/M1/DONE,OK|OfsmlRoutineStandardResponse|0",
			"ENQUIRY.SELECT,,INPUTT/123456,CUSTOMER.LIST|ENQUIRY=CUSTOMER.LIST,@ID::@ID,\"SELECTION FIELD XYZ NOT FOUND IN STANDARD SELECTION\"|OfsmlFault|409",
			"ENQUIRY.SELECT,,INPUTT/123456,CUSTOMER.LIST|ENQUIRY=CUSTOMER.LIST,@ID::@ID,\"INVALID OPERAND XX SUPPLIED TO SELECTION\"|OfsmlFault|409",
			INPUT + "|FT1/M1/1,DEBIT.ACCT.NO:1:1=100//RECORD.STATUS:=INAU|OfsmlTransactionProcessedResponse|515" })
	void repliesOnceMisreadAreTyped(String ofs, String reply, String type, int code) throws Exception
	{
		// The rows cover a routine status given as the text DONE (still 0), selection error texts
		// (fault 409), and RECORD.STATUS:= with no multivalue (still 515).
		OfsmlResponse response = formatter.createOfsResponse(reply.getBytes(StandardCharsets.UTF_8), formatter.createOFSRequest(ofs, true), "UTF-8", 0, 1);
		assertEquals(type, response.getClass().getSimpleName());
		assertEquals(code, response.getErrorCode());
	}

	private static String globus(String version, String service)
	{
		// The version becomes the last path part of the namespace, which schemaLocation pairs with
		// ofsml.xsd.
		String ns = "http://www.fendenor.com/GLOBUS/OFSML/" + version;
		// Tests edit the result by replacing "<serviceRequest>" or "<userName>", so both must
		// appear exactly once, as here.
		return "<Globus xmlns='" + ns + "' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xsi:schemaLocation='" + ns
				+ " ofsml.xsd'><serviceRequest>" + SECURITY + service + "</serviceRequest></Globus>";
	}
}
