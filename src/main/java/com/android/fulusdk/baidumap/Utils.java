/*
 * Shared constants: a five-value float weight table and three coordinate-type strings.
 */
package com.android.fulusdk.baidumap;

public class Utils {
	
	public static float[] EARTH_WEIGHT={0.1f,0.2f,0.4f,0.6f,0.8f};
	
	public static final String CoorType_GCJ02 = "gcj02";
	public static final String CoorType_BD09MC = "bd09"; 
	public static final String CoorType_BD09LL = "bd09ll"; 
}
