/*
 * Mutable static values shared across the app; the coordinates stay 0.0 until some code assigns
 * them.
 */
package com.sydenex.renovation.constant;

public class Constants {
	/** 服务器地址，请求地址为SERVER_URL + 方法名 */
	public static String SERVER_URL = "http://127.0.0.1:8080/";
	/** 业主最近一次定位 */
	public static double latitude;
	public static double longitude;
	/** 搜索选中的公交路线终点 */
	public static double bus_lat;
	public static double bus_lng;
}
