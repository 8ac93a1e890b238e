package com.qq.distributedContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class DistributedContextTest {

	@Test
	public void keepsAllowedNamesPerThreadAndDropsOthers() throws Exception {
		final DistributedContext context = DistributedContextFactory.getDistributedContext();
		context.clear();
		context.put("uin", "10001");
		context.put("pt.src", "web");
		context.put("admin", "tester");
		// Names are matched case-sensitively: upper-case UIN is dropped like admin, leaving only
		// uin and pt.src.
		context.put("UIN", "1");
		assertEquals("10001", context.get("uin"));
		assertNull(context.get("admin"));
		assertEquals(new HashSet<String>(Arrays.asList("uin", "pt.src")), context.keySet());
		assertEquals(2, context.size());

		final int[] otherSize = { -1 };
		Thread other = new Thread() {
			public void run() {
				otherSize[0] = DistributedContextFactory.getDistributedContext().size();
			}
		};
		other.start();
		other.join();
		// A fresh thread sees an empty context while this thread still holds two entries, so the
		// data is kept per thread.
		assertEquals(0, otherSize[0]);
		assertEquals(2, context.size());

		// Clearing also leaves this thread empty for later tests that share the singleton.
		context.clear();
		assertEquals(0, context.size());
		assertEquals(0, context.keySet().size());
	}
}
