/* Stand-in for KJFrame's HttpConfig (org.kymjs.kjframe.http): the settings the app sets; this stand-in keeps no cache. */
package org.kymjs.kjframe.http;

public final class HttpConfig {

	/** Where the library would keep its cache; set by the application, not used here. */
	public static String CACHEPATH = "KJLibrary/cache";

	/** Cache time in minutes; not used here (every request goes to the server). */
	public int cacheTime = 5;

	/** Whether a delayed cached answer may be used; not used here. */
	public boolean useDelayCache = false;
}
