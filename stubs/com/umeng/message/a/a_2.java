/* Stand-in for the Umeng push SDK's message class (UMessage), under the obfuscated name the app
 * uses: u is the extra key/value map, n the custom string. */
package com.umeng.message.a;

import java.util.Map;

public class a_2 {
	public Map<String, String> u;
	public String n;
}
