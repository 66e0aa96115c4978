/*
 * Holds one option's pulse count, display text, value and amount, set once by the constructor and
 * read back through getters, with no setters.
 */
package com.mibemex.payboxtimer;

public class Dropdown
{
	
	private int pulses;
	private String text;
	private int value;
	private Double amount;

	public Dropdown( int pulses,  String text,  Double amount, int value)
	{
		this.pulses = pulses;
		this.text = text;
		this.amount = amount;
		this.value = value;
	}

	public int getPulses()
	{
		return pulses;
	}


	public int getValue()
	{
		return value;
	}
	
	public Double getAmount()
	{
		return amount;
	}


	public String getText()
	{
		return text;
		
	}
}
