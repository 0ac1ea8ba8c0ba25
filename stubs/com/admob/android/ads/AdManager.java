// A stand-in for the ad service's SDK (not rebuilt: shows no ad).
package com.admob.android.ads;

public class AdManager {
	private static String[] testDevices;

	public static void setTestDevices(String[] devices) {
		testDevices = devices;
	}
}
