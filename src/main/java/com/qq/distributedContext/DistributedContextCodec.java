package com.qq.distributedContext;

/**
 * 在各服务器间，DistributedContext的数据使用二进制形式流动。<br>
 * <br>
 * DistributedContextCodec用于DistributedContext在二进制表达形式间的转化。
 *
 */
public interface DistributedContextCodec {
	/**
	 * 从DistributedContext转化为二进制
	 * @param context
	 * @return
	 */
	byte[] toBytes(DistributedContext context);
	/**
	 * 从二进制转化为DistributedContext
	 * @param context
	 * @param src
	 */
	void loadBytes(DistributedContext context, byte[] src);
	/**
	 * 从二进制转化为DistributedContext
	 * @param context
	 * @param src
	 * @param offset
	 * @param length
	 */
	void loadBytes(DistributedContext context, byte[] src, int offset, int length);
}
