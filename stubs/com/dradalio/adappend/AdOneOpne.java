// Stand-in for the ad SDK's com.dradalio.adappend.AdOneOpne (not in the repo): only the members the code calls.
package com.dradalio.adappend;

/** Ad SDK entry: its instance's connection type and the application id. */
public class AdOneOpne {
	public static AdOneOpne ti = new AdOneOpne();
	public static String appid;
	/** Connection type: 2 and 8 go through the carrier proxies; 0 (any other) connects directly. */
	public int steyHttp;
}
