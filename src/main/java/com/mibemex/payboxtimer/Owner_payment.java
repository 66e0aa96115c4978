/*
 * Sends owner payments as JSON POST requests, either by card or by prepaid code. Both methods
 * build an outer object with a fixed account email and a nested payment object. Both choose the
 * production or development host from Device.use_dev and append Device.payUrl. The card path
 * RSA-encrypts the card details with a replaceable shared public key and passes the HTTP call to
 * GetData.GetDataFromUrl. The prepaid path opens the connection itself. Failures return null from
 * the card path and the exception text from the prepaid path.
 */
package com.mibemex.payboxtimer;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class Owner_payment
{

	static String debTag = "myDebug ownerPayment: ";
	/**
	 * Read on each card charge, so a setPubKey call changes the key used by every later charge.
	 */
	private static String owner_key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4nLnbR5gyVMJ6CW4dq1w56ZD2"
			+ "a/cJHWiZCnF+C+dI7RLN55X5aY+ut4/zNELW9UuemW9ewHv1yaPteKjYnLBytP"
			+ "9OWXeO0nG+cUOlOj3xHtFD2Zm99bUNez/Vh2XMjdK+Zm+/xjBqPsbraZ1wYPKQ"
			+ "QnmVZcixye4J3pP6K9Vx6QIDAQAB";
	
	public static String getPubKey() {
		return owner_key;
	}

	public static void setPubKey(String key) {
		owner_key = key;
	}

	public static String OwnerChargeCreditCard( double amount,String payerEmail, String landlordEmail, String cc, String exp, int cvc)
	{
		// Joins the fields with commas and strips all whitespace, so "1234 5678", "12/30" and 7
		// become "12345678,12/30,7".
		String inputString = cc +"," + exp+ "," + cvc;
		inputString = inputString.replaceAll("\\s","");

		String resultString = "";
		try
		{
			Log.d(debTag, "key value " + owner_key);

			JSONObject obj = new JSONObject();
			JSONObject payment = new JSONObject();

			String encrypted = Paybox_Security.RSA_ENCRYPT(inputString, owner_key);
			// Removes line breaks from the encrypted text so it sits in one JSON string value.
			encrypted = encrypted.replace("\n", "");


			payment.put("landlordEmail", landlordEmail);
			payment.put("payerEmail", payerEmail);
			payment.put("paymentType", "owner-cc");
			payment.put("processor", "Stripe");
			payment.put("amount", amount);
			payment.put("cc", encrypted);

			obj.put("email", "info@vendor.example");
			obj.put("payment", payment);

			if (encrypted == null)
			{
				return null;
			}

			String API_URL = "https://dashboard-v2.example" + Device.payUrl;
			if (Device.use_dev)
				API_URL = "https://dashboard-v2-dev.example" + Device.payUrl;

			Log.d(debTag, "payment result request " + obj);
			// Returns the response text unchanged, while any exception above, including one from
			// encryption, returns null instead.
			resultString = GetData.GetDataFromUrl(API_URL, obj);

		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.d(debTag, "Exception pay credit card " + e.getMessage());
			return null;
		}

		return resultString;

	}


	public static String PayOwnerPrepaid(String prepayCode, String payerEmail, String landlordEmail, double amount)
	{
		try
		{
			JSONObject obj = new JSONObject();
			JSONObject payment = new JSONObject();

			payment.put("landlordEmail", landlordEmail);
			payment.put("payerEmail", payerEmail);
			payment.put("paymentType", "owner-prepaid");
			payment.put("paymentProcessor", "Prepaid");
			payment.put("amount", amount);
			payment.put("code", prepayCode);

			obj.put("email", "info@vendor.example");
			obj.put("payment", payment);

			Log.d(debTag, "payment result request " + obj);

			String API_URL = "https://dashboard-v2.example" + Device.payUrl;
			if (Device.use_dev)
				API_URL = "https://dashboard-v2-dev.example" + Device.payUrl;

			// This path posts the request itself rather than through GetData.
			URL url = new URL(API_URL);
			HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setDoOutput(true);

			DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
			wr.writeBytes(obj.toString());
			wr.flush();
			wr.close();

			int statusCode = conn.getResponseCode();

			String response = "";

			// Only a 200 status reads the body; any other status returns "API error " followed by
			// the code.
			if (statusCode == 200)
			{
				BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				StringBuilder str = new StringBuilder();
				// Reads one character at a time until read returns -1 at end of stream.
				int chr = in.read();

				while (chr != -1)
				{
					str.append((char) chr);
					chr = in.read();
				}
				in.close();

				Log.d(debTag, "prepaid charge result" + str.toString());
				// return out in all caps
				response = str.toString().toUpperCase();

			}
			else
				response = "API error " + statusCode;

			return response;

		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Returns the exception text rather than null, so callers get a string on every path.
			return e.toString();
		}
	}
}
