package com.dalmevel.example;

import com.dalmevel.util.StringUtility;

/** A tiny benchmark for RunBenchmark: escapes its arguments once per loop. */
public class ExampleBenchmark
{
	/**
	 * i is the loop index; appending it gives every call a new string to escape.
	 */
	public void run(String[] args, int i)
	{
		for (int j = 0; j < args.length; j++)
			StringUtility.htmlEscape(args[j] + i);
	}
}
