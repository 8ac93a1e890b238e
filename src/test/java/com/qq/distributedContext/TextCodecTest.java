/*
 * Round-trips a value with tab and CRLF, an empty value and a null value through the text codec,
 * and checks that an empty array loads nothing.
 */
package com.qq.distributedContext;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.qq.distributedContext.impl.DefaultDistributedContextCodec;

public class TextCodecTest {

	@Test
	public void roundTripsEscapesEmptyAndNullValues() {
		DistributedContext context = DistributedContextFactory.getDistributedContext();
		DistributedContextCodec codec = new DefaultDistributedContextCodec();
		context.clear();
		context.put("uin", "a\tb\r\nc");
		context.put("ip", "");
		context.put("sid", null);
		byte[] bytes = codec.toBytes(context);
		context.clear();
		codec.loadBytes(context, new byte[0]);
		assertEquals(0, context.size());

		codec.loadBytes(context, bytes);
		assertEquals(3, context.size());
		assertEquals("a\tb\r\nc", context.get("uin"));
		assertEquals("", context.get("ip"));
		// A null value comes back as the text null rather than as a missing entry.
		assertEquals("null", context.get("sid"));
		context.clear();
	}
}
