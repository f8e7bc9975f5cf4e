/*
 * Round-trip tests for PropertyBag: a bag built by sample is written to a stream, turned into
 * bytes or into a string, read back, and compared with equals. The second test writes two bags one
 * after the other into a single stream. It then checks that reading the first bag, including its
 * nested bag, leaves the stream at the start of the second.
 */
package com.fendenor.tocf.propertybag;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class PropertyBagTest {

	/**
	 * Builds a bag with one value of each scalar kind plus a long repeated text; the repetition
	 * gives compression something to shrink, which the size assertion at the end of the first test
	 * relies on.
	 */
	private static PropertyBag sample(boolean compress) {
		PropertyBag bag = new PropertyBag(compress);
		bag.putProperty("FLAG", true);
		bag.putProperty("COUNT", 42);
		bag.putProperty("SIZE", 4242L);
		bag.putProperty("RATE", 1.5D);
		bag.putProperty("TEXT", "ENQUIRY.SELECT,,INPUTT/123456,CURRENCY-LIST ".repeat(20));
		return bag;
	}

	@Test
	void writtenBagReadsBackEqualWithAndWithoutCompression() throws Exception {
		for (boolean compress : new boolean[] { false, true }) {
			PropertyBag bag = sample(compress);
			// Byte arrays are checked on a second bag through getBytes and bytesValue, not through
			// equals on the first.
			PropertyBag withBytes = sample(compress);
			withBytes.putProperty("DATA", new byte[] { 0, (byte) 0x80, (byte) 0xFF });
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bag.write(out);
			PropertyBag read = new PropertyBag(new ByteArrayInputStream(out.toByteArray()));
			assertEquals(bag, read);
			assertEquals(42, read.getProperty("COUNT").intValue());
			assertArrayEquals(new byte[] { 0, (byte) 0x80, (byte) 0xFF },
					new PropertyBag(withBytes.getBytes()).getProperty("DATA").bytesValue());
			assertEquals(bag, new PropertyBag(bag.asString()));
		}
		// Compressed output must be shorter than uncompressed for the same content.
		assertEquals(true, sample(true).getBytes().length < sample(false).getBytes().length);
	}

	@Test
	void aNestedBagAndTheFrameBehindItAreReadBack() throws Exception {
		PropertyBag address = new PropertyBag();
		address.putProperty("CITY", "Basel");
		PropertyBag outer = new PropertyBag();
		outer.putProperty("NAME", "Ann");
		outer.putProperty("ADDR", address);
		outer.putProperty("AGE", 41);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		outer.write(out);
		sample(false).write(out);
		ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
		PropertyBag read = new PropertyBag(in);
		assertEquals("Basel", read.getProperty("ADDR").propertyBagValue().getProperty("CITY").stringValue());
		assertEquals(41, read.getProperty("AGE").intValue());
		// Passes only if reading the outer bag consumed exactly its own frame, so the next read
		// starts on the sample bag.
		assertEquals(sample(false), new PropertyBag(in));
	}
}
