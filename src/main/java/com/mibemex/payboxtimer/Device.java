package com.mibemex.payboxtimer;

/**
 * Where the dashboard's payment endpoint is: its path, and whether the dev host is used.
 */
public class Device
{
	public static String payUrl = "/api/payment";
	public static boolean use_dev = false;
}
