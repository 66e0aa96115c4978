package com.mibemex.payboxtimer;

import java.io.OutputStream;
import java.net.URL;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * Posts JSON to a URL and reads the answer.
 */
public class GetData
{

	/**
	 * Returns the response body; an HTTP error status throws.
	 */
	public static String GetDataFromUrl(String url, JSONObject obj) throws Exception
	{
		HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/json");
		conn.setDoOutput(true);

		OutputStream out = conn.getOutputStream();
		out.write(obj.toString().getBytes("UTF-8"));
		out.close();

		Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
		String result = in.hasNext() ? in.next() : "";
		in.close();
		return result;
	}
}
