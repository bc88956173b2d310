/*
 * Contract for downloading the text of a baseline document for a version.
 */
package com.android.alipay.baseline.apollo;

import java.io.IOException;

public interface IBaseLineUpdateTask {

	public String baselineUpdate(String version) throws IOException;

}
