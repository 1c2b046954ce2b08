/*
 * Keeps keys and values in two parallel lists in insertion order, which HttpRequest reads by
 * index. Duplicate keys are all kept and sent, while getValue(String) returns the first match or
 * null.
 */
package com.renraro.dxbeikao.utils;

import java.util.ArrayList;
import java.util.List;

/** 按加入顺序保存的请求参数 */
public class MbaParameters {
	private final List<String> keys = new ArrayList<String>();
	private final List<String> values = new ArrayList<String>();

	public void add(String key, String value) {
		keys.add(key);
		values.add(value);
	}

	public String getValue(String key) {
		int i = keys.indexOf(key);
		return i < 0 ? null : values.get(i);
	}

	public int size() {
		return keys.size();
	}

	public String getKey(int i) {
		return keys.get(i);
	}

	public String getValue(int i) {
		return values.get(i);
	}
}
