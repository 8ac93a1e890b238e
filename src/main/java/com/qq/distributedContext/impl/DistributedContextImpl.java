/*
 * Keeps each thread's pairs in its own HashMap from a ThreadLocal, so all methods see only the
 * calling thread's map and pairs stay until clear. put stores only names SecurityManager accepts.
 */
package com.qq.distributedContext.impl;

import com.qq.distributedContext.DistributedContext;

import java.util.HashMap;
import java.util.Set;

/**
 * 使用ThreadLocal 实现DistributedContext，用于实现线程安全和High Performance.
 *
 */
public final class DistributedContextImpl implements DistributedContext {

	private static ThreadLocal<HashMap<String, String>> threadLocal = new ThreadLocal<HashMap<String, String>>() {
		protected HashMap<String, String> initialValue() {
			return new HashMap<String, String>();
		}
	};

	@Override
	public void clear() {
		getMap().clear();
	}

	@Override
	public String get(String name) {
		return getMap().get(name);
	}

	private HashMap<String, String> getMap() {
		return threadLocal.get();
	}

	@Override
	public Set<String> keySet() {
		// The live key view reflects later puts and clear on this thread.
		return getMap().keySet();
	}

	@Override
	public void put(String name, String value) {
		if (SecurityManager.getInstance().check(name)) {
			getMap().put(name, value);
		}
	}

	@Override
	public int size() {
		return getMap().size();
	}
}
