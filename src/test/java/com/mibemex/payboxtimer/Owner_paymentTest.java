/*
 * Runs Owner_payment's card and prepaid calls against a local HTTPS payment server and checks each
 * answer; tests that change shared static state restore it in finally.
 */
package com.mibemex.payboxtimer;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Needs stubs/Dashboard.java listening.
@RunWith(RobolectricTestRunner.class)
public class Owner_paymentTest
{
	@Test
	public void cardChargeSendsStrippedCardEncryptedWithSetKey() throws Exception
	{
		String builtIn = Owner_payment.getPubKey();
		// The server decrypts with its own private key, so the card must be encrypted with the
		// public key it writes to target/dashboard.key.
		Owner_payment.setPubKey(new String(Files.readAllBytes(Paths.get("target/dashboard.key"))));
		try
		{
			// The server keeps the last four characters of the first comma-separated field, so
			// "4242" shows the spaces were removed first.
			String answer = Owner_payment.OwnerChargeCreditCard(12.5, "p@x.example", "o@x.example", "4000 0000 0000 42 42", "12/30", 123);
			assertTrue(answer, answer.contains("\"last4\":\"4242\"") && answer.contains("\"exp\":\"12/30\""));
		}
		finally
		{
			Owner_payment.setPubKey(builtIn);
		}
	}

	@Test
	public void cardChargeWithBuiltInKeyIsRefused()
	{
		assertNull(Owner_payment.OwnerChargeCreditCard(12.5, "p@x.example", "o@x.example", "4242424242424242", "12/30", 123));
	}

	@Test
	public void prepaidOnDevHostAnswersInCapitals()
	{
		Device.use_dev = true;
		try
		{
			String answer = Owner_payment.PayOwnerPrepaid("code-7", "p@x.example", "o@x.example", 5);
			assertTrue(answer, answer.contains("\"CODE\":\"CODE-7\""));
		}
		finally
		{
			Device.use_dev = false;
		}
	}

	@Test
	public void prepaidWithEmptyCodeIsApiError()
	{
		// The server answers status 400 when the prepaid code is empty.
		assertEquals("API error 400", Owner_payment.PayOwnerPrepaid("", "p@x.example", "o@x.example", 5));
	}
}
