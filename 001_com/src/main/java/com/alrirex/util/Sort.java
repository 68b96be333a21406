/*
 * Orders maps by the index letter of one key's value, then by Chinese collation.
 */
package com.alrirex.util;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 按某个字段的首字母（汉字取拼音首字母）排序，首字母相同的按中文顺序
 */
public class Sort {

	public List<Map<String, String>> sort(List<Map<String, String>> list, final String key) {
		// Sorts a copy, so the caller's list is left unchanged.
		List<Map<String, String>> result = new ArrayList<Map<String, String>>(list);
		final Collator collator = Collator.getInstance(Locale.CHINA);
		Collections.sort(result, new Comparator<Map<String, String>>() {
			@Override
			public int compare(Map<String, String> a, Map<String, String> b) {
				// A missing or null value counts as empty, which getFirstLetter maps to "#"; "#"
				// sorts before "A".
				String va = a.get(key) == null ? "" : a.get(key);
				String vb = b.get(key) == null ? "" : b.get(key);
				int c = StringUtil.getFirstLetter(va).toUpperCase().compareTo(StringUtil.getFirstLetter(vb).toUpperCase());
				// The China collator breaks ties between values that share the same letter.
				return c != 0 ? c : collator.compare(va, vb);
			}
		});
		return result;
	}
}
