/*
 * Stand-in for the mobileCore ad SDK, which is not available here.
 * It shows no offer wall; it only lets the app's calls run.
 */
package com.ironsource.mobilcore;

import android.app.Activity;

public class MobileCore {
	public enum LOG_TYPE {
		PRODUCTION
	}

	public static void init(Activity activity, String devHash, LOG_TYPE logType) {
	}

	public static void showOfferWall(Activity activity, Object listener) {
	}
}
