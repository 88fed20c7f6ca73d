/*
 * Holds the name of the array that contains the ad-id rows and the field names read from each row.
 */
package com.selrifen.magicpiano.Titanictiles.util;

public class Keys {

	public static final String KEY_RECORDS = "records";
	public static final String KEY_APP = "app";
	public static final String KEY_INTERSTITIAL = "interstitial";
	public static final String KEY_BANNER = "banner";
	public static final String KEY_PUB= "pub";
	}
