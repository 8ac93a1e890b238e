/*
 * Encodes a context as UTF-8 text: a leading '1', then per pair the name, a tab, the value and CR
 * LF. encode turns tab, CR and LF into backslash sequences so they cannot split fields or lines,
 * and decode reverses this on load.
 */
package com.qq.distributedContext.impl;

import com.qq.distributedContext.DistributedContext;
import com.qq.distributedContext.DistributedContextCodec;

import java.nio.charset.Charset;
import java.util.Set;

/**
 * DistributedContextCodec的内置默认实现。
 *
 */
public final class DefaultDistributedContextCodec implements DistributedContextCodec {

	private final Charset charset = Charset.forName("UTF-8");

	@Override
	public byte[] toBytes(DistributedContext context) {
		StringBuilder sb = new StringBuilder(128);
		sb.append('1');
		Set<String> names = context.keySet();
		for (String name : names) {
			String value = context.get(name) + "";
			sb.append(encode(name)).append('\t').append(encode(value))
					.append("\r\n");
		}
		return sb.toString().getBytes(charset);
	}

	private String encode(String s) {
		s = s.replace("\t", "\\t");
		s = s.replace("\r", "\\r");
		s = s.replace("\n", "\\n");
		return s;
	}

	private String decode(String s) {
		s = s.replace("\\t", "\t");
		s = s.replace("\\r", "\r");
		s = s.replace("\\n", "\n");
		return s;
	}

	@Override
	public final void loadBytes(DistributedContext context, byte[] src) {
		loadBytes(context, src, 0, src.length);
	}

	@Override
	public void loadBytes(DistributedContext context, byte[] src, int offset,
			int length) {
		if (length < 1 || offset < 0 || offset > src.length - length) {
			return;
		}
		// skip the leading version byte
		String s = new String(src, offset + 1, length - 1, charset);
		// Runs of CR and LF split as one, so CR LF endings leave no blank lines; text starting
		// with a separator still yields one empty string.
		for (String line : s.split("[\r\n]+")) {
			if (line.isEmpty()) {
				continue;
			}
			// The -1 limit keeps an empty value, so "a\t" gives "a" and ""; fields after the
			// second are ignored.
			String[] pair = line.split("\t", -1);
			if (pair.length < 2) {
				continue;
			}
			context.put(decode(pair[0]), decode(pair[1]));
		}
	}
}
