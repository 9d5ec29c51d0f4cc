/* Stand-in for andbase's request parameters (AbRequestParams), under the obfuscated name com.ab.c.h
 * the app uses: text fields (a(k,v), c() = the text fields as a map) and file parts (a(k,file,mime)). */
package com.ab.c;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class h {
	final LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();
	final LinkedHashMap<String, File> fileParams = new LinkedHashMap<String, File>();
	final Map<String, String> fileTypes = new LinkedHashMap<String, String>();

	public void a(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	public void a(String key, File file, String contentType) {
		if (key != null && file != null) {
			fileParams.put(key, file);
			fileTypes.put(key, contentType);
		}
	}

	public Map<String, String> c() {
		return urlParams;
	}
}
