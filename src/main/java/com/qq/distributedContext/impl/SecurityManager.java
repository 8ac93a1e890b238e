/*
 * Holds eight allowed key names; check accepts only exact matches, and DistributedContextImpl uses
 * the shared instance to drop pairs with any other name.
 */
package com.qq.distributedContext.impl;

import java.util.HashSet;
import java.util.Set;

/**
 * SecurityManager用于保证非法数据不会被存入DistributedContext
 * 
 */
final class SecurityManager {

	private static SecurityManager instance = new SecurityManager();

	private Set<String> validKeySet = new HashSet<String>();

	public SecurityManager() {
		validKeySet.add("uin");
		validKeySet.add("ip");
		validKeySet.add("sid");
		validKeySet.add("crt");
		validKeySet.add("a8");
		validKeySet.add("a5");
		validKeySet.add("a2");
		validKeySet.add("pt.src");
	}

	public boolean check(String name) {
		return validKeySet.contains(name);
	}

	public final static SecurityManager getInstance() {
		return instance;
	}
}
