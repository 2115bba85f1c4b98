/*
 * Stand-in for the StartApp ad SDK, which is not available here.
 * It shows no ads; it only lets the app's calls run.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
	public StartAppAd(Context context) {
	}

	public void onResume() {
	}

	public void onBackPressed() {
	}
}
