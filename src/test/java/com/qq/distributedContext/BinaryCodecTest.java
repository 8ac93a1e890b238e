/*
 * Checks the factory's binary codec by encoding three entries, one of them Chinese text, into a
 * frame before each test and decoding it back into the same per-thread context, whole, from a
 * slice of a larger array, or after bytes are altered.
 */
package com.qq.distributedContext;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Test;

import com.qq.distributedContext.impl.BinaryDistributedContextCodec;

public class BinaryCodecTest {

	private final DistributedContext context = DistributedContextFactory.getDistributedContext();

	private final DistributedContextCodec codec = DistributedContextFactory.getContextCodec();

	private byte[] frame;

	@Before
	public void fill() {
		// The per-thread context is shared, so entries left by an earlier test on this thread
		// would otherwise be encoded too.
		context.clear();
		context.put("uin", "10001");
		context.put("ip", "10.0.0.1");
		context.put("sid", "会话中文");
		frame = codec.toBytes(context);
		// Emptied after encoding so each test starts blank and size checks count only decoded
		// entries.
		context.clear();
	}

	@Test
	public void roundTripsInPlaceAndInsideLargerArray() {
		codec.loadBytes(context, frame);
		assertEquals(3, context.size());
		assertEquals("会话中文", context.get("sid"));
		assertEquals("10.0.0.1", context.get("ip"));

		context.clear();
		byte[] larger = new byte[frame.length + 10];
		System.arraycopy(frame, 0, larger, 5, frame.length);
		// Offset 5 and the frame length cover exactly the copied bytes, so the zero padding on
		// both sides is never read.
		codec.loadBytes(context, larger, 5, frame.length);
		assertEquals(3, context.size());
		assertEquals("10001", context.get("uin"));
	}

	@Test
	public void ignoresBadFrames() {
		byte[] marker = frame.clone();
		marker[0] = 4;
		codec.loadBytes(context, marker);
		byte[] version = frame.clone();
		version[1] = 2;
		codec.loadBytes(context, version);
		byte[] larger = new byte[frame.length + 1];
		System.arraycopy(frame, 0, larger, 0, frame.length);
		codec.loadBytes(context, larger);
		codec.loadBytes(context, new byte[] { 3, 1, 0, 0, 0, 7, 0 });
		// All four loads go into one context, so a single accepted frame would leave three entries
		// here.
		assertEquals(0, context.size());
	}

	@Test
	public void raisedCountStopsAtTrailerKeepingEntries() {
		frame[7]++;
		codec.loadBytes(context, frame);
		assertEquals(3, context.size());
	}

	@Test
	public void writesNullValueAsText() {
		context.put("sid", null);
		codec.loadBytes(context, codec.toBytes(context));
		assertEquals("null", context.get("sid"));
	}

	@Test
	public void demoPrintsEmptyFrame() {
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// Restored in the finally block so later output is not swallowed even if main throws.
		System.setOut(new PrintStream(captured, true));
		try {
			BinaryDistributedContextCodec.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("030100000009000002", captured.toString().trim().toUpperCase());
	}
}
