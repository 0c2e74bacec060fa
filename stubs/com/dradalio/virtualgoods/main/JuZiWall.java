package com.dradalio.virtualgoods.main;

/**
 * Stand-in for the ad SDK's coin wall (an ad service, not rebuilt here). It shows no UI; it only
 * records that the game asked for the wall.
 */
public class JuZiWall {
	/** How often the wall was asked for. */
	public static int opened;

	public static void setAdWall(Object activity) {
		opened++;
	}
}
