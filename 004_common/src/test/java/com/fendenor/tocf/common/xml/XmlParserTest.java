/*
 * Checks xmlParser and XMLElement on paths, attributes and an XML declaration, using a
 * two-instance document whose url attribute holds slashes, a question mark and an equals sign.
 */
package com.fendenor.tocf.common.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

class XmlParserTest {

	private static final String INSTANCES = "<instances><instance name=\"a\" url=\"http://host/p?x=1\">"
			+ "<channels><channel>c1</channel></channels></instance>"
			+ "<instance name=\"b\"><channels><channel>c2</channel></channels></instance></instances>";

	@Test
	void attributeValuesWithSlashOrEqualsAreReadWhole() {
		// The path selects both instance children of the root, in document order.
		XMLElement[] instances = new xmlParser(new ByteArrayInputStream(INSTANCES.getBytes())).getXMLElements("instances/instance");
		assertEquals(2, instances.length);
		assertEquals("http://host/p?x=1", instances[0].getAttributes("url"));
		assertEquals("/opt/tc/home", new XMLElement("<window dir=\"/opt/tc/home\"><x>1</x></window>").getAttributes("dir"));
	}

	@Test
	void declarationBeforeTheRootIsSkipped() {
		// The declaration and the line break before the root must not be taken for the root tag.
		XMLElement request = new XMLElement("<?xml version=\"1.0\"?>\n<t24user2ldap mode=\"a\"><user>U1</user></t24user2ldap>");
		assertEquals("t24user2ldap", request.getRootTag());
		assertEquals("a", request.getAttributes("mode"));
		assertEquals("U1", xmlParser.getSingleXMLElement(request, "t24user2ldap/user"));
	}

	@Test
	void childrenOfSiblingParentsAreNotTopLevel() {
		xmlParser parser = new xmlParser(new ByteArrayInputStream(INSTANCES.getBytes()));
		// channels sits under each instance, not directly under instances, so this path matches
		// nothing and null comes back rather than an empty array.
		assertNull(parser.getXMLElements("instances/channels"));
		// The path is relative to the element passed in, so the second instance yields its own
		// channel, c2.
		assertEquals("c2", xmlParser.getSingleXMLElement(parser.getXMLElements("instances/instance")[1], "channels/channel"));
	}
}
