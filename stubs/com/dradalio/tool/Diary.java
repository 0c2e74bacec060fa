// Stand-in for the ad SDK's com.dradalio.tool.Diary (not in the repo): its log.
package com.dradalio.tool;

/** Debug log. */
public class Diary {
	public static void Out(String s) {
		System.out.println(s);
	}
}
