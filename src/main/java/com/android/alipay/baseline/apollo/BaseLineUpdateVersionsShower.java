/*
 * Formats a versions list as text: a header, the newest version, a second header, then each
 * compatible baseline, every entry followed by a newline.
 */
package com.android.alipay.baseline.apollo;

import com.android.alipay.baseline.apollo.bean.BaseLineUpdateVersions;

public class BaseLineUpdateVersionsShower {
	public String show(BaseLineUpdateVersions update) {
		StringBuffer sb = new StringBuffer();
		String last_update = update.getLast_update();
		sb.append("last update baseline is............ ").append("\n").append(
				last_update).append("\n");
		sb.append("these baseline is  available......").append("\n");
		for (String bu : update.getBase_linesCompat()) {
			sb.append(bu).append("\n");
		}
		return sb.toString();
	}

}
