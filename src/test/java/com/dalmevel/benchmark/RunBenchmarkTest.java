/*
 * Runs RunBenchmark's main on the example benchmark and on two bad classes, and checks the printed
 * output. Output is caught with WeblogicStartupTest's stdout helper.
 */
package com.dalmevel.benchmark;

import static org.junit.Assert.*;

import com.dalmevel.bea.WeblogicStartupTest;

import org.junit.Test;

/** RunBenchmark's command line on the example's benchmark class. */
public class RunBenchmarkTest
{
	@Test
	public void printsARowPerThreadSet() throws Exception
	{
		String out = WeblogicStartupTest.stdout(() -> RunBenchmark.main(
			new String[] { "com.dalmevel.example.ExampleBenchmark", "3", "5", "2", "hello", "world" }));
		// With these arguments the expected rows are for 2 and 4 threads and never for 6. The six
		// "on thread " lines count as 2 plus 4 threads.
		assertTrue(out, out.matches("(?sm).*^Loops,Threads,Seconds$.*^3, 2, [0-9.]+$.*^3, 4, [0-9.]+$.*"));
		assertFalse(out, out.contains("3, 6,"));
		assertEquals(6, out.split("on thread ", -1).length - 1);
	}

	@Test
	public void unknownClassRunsNothing() throws Exception
	{
		// An unknown class name prints an error, and no results header comes before or after it.
		String out = WeblogicStartupTest.stdout(() -> RunBenchmark.main(new String[] { "no.such.Benchmark", "1" }));
		assertTrue(out, out.contains("Error: Benchmark class no.such.Benchmark not found"));
		assertFalse(out, out.contains("Loops,Threads,Seconds"));
	}

	/**
	 * A benchmark whose constructor throws. It has the run(String[], int) shape that the example
	 * benchmark uses.
	 */
	public static class UnbuildableBenchmark
	{
		public UnbuildableBenchmark()
		{
			throw new IllegalStateException("no resources");
		}

		public void run(String[] args, int i)
		{
		}
	}

	@Test
	public void benchmarkThatCannotBeBuiltIsReported() throws Exception
	{
		String out = WeblogicStartupTest.stdout(() -> RunBenchmark.main(
			new String[] { UnbuildableBenchmark.class.getName(), "1", "1" }));
		// The report must carry the class and message of the exception thrown by the constructor.
		assertTrue(out, out.contains("could not be instantiated:\n   java.lang.IllegalStateException: no resources"));
	}
}
