// Stand-in for the ad SDK's com.dradalio.main.AdManager (not in the repo): only the members the code calls.
package com.dradalio.main;

/** Hands out the ad service. */
public class AdManager {
	public static MyADService getADService() {
		return new MyADService();
	}
}
