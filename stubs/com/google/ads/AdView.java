/*
 * Stand-in for the AdMob banner view, which is not available here.
 * It shows no ads; it only lets the app's calls run.
 */
package com.google.ads;

public class AdView {
	public void destroy() {
	}
}
