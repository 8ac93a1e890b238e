package com.qq.distributedContext;

import com.qq.distributedContext.impl.BinaryDistributedContextCodec;
import com.qq.distributedContext.impl.DistributedContextImpl;

/**
 * 获取DistributedContext及其在服务器间流动所用的DistributedContextCodec。
 *
 */
public final class DistributedContextFactory {

	// Both are stateless (the context keeps its data per thread), so one instance each serves all.
	private static final DistributedContext context = new DistributedContextImpl();

	private static final DistributedContextCodec codec = new BinaryDistributedContextCodec();

	private DistributedContextFactory() {
	}

	/**
	 * Always the same shared instance; its entries belong to the calling thread, so callers share
	 * the object but not the data.
	 */
	public static DistributedContext getDistributedContext() {
		return context;
	}

	/**
	 * Always the same codec instance, shared by every caller.
	 */
	public static DistributedContextCodec getContextCodec() {
		return codec;
	}
}
