/*
 * Command-line harness that loads a benchmark class by name, then runs it in rounds of growing
 * thread counts and prints loops, threads and elapsed seconds for each round. main parses the
 * arguments into static fields, loadBenchmarkClass resolves the constructor and the run method,
 * and runTestSet starts one RunBenchmark per thread. Each thread builds its own benchmark instance
 * and calls run once per loop with the loop index. A lock-guarded counter tracks live threads so
 * runTestSet can wait for the whole round.
 */
package com.dalmevel.benchmark;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

public class RunBenchmark implements Runnable {
    private static Class static_BenchmarkClass;
    private static Method static_BenchmarkMethod;
    private static Constructor static_BenchmarkCtor;
    /**
     * Arguments from position MAX_ARGCOUNT onward, handed unchanged to every run call; empty when
     * none are given.
     */
    private static String[] static_MethodArgs;
    private static int static_LoopCount;
    private static int static_ThreadIncrement;

	/***
	 * This constant is used to make sure the additional arguments for the
	 * benchmark method are properly interpreted
	 */
    private static int MAX_ARGCOUNT = 4;

	/**
	 * Number of benchmark threads between threadStarted and threadFinished; read and written only
	 * while holding static_ThreadCountLock.
	 */
	private static int static_BenchmarkThreadCount = 0;
	private static String static_BenchmarkClassname = null;
	private static Object static_ThreadCountLock = new Object();

    /**
     * Sets the reflection fields in order: class, then public no-argument constructor, then public
     * run(String[], int). Returns true only when all three resolve; each failure prints its own
     * error and stops the later lookups.
     */
    private static boolean loadBenchmarkClass() {
        boolean result = false;

        try {
            static_BenchmarkClass = Class.forName(static_BenchmarkClassname);

            // -- get the constructor
            try {
                // A null parameter-type array asks for the constructor that takes no parameters.
                static_BenchmarkCtor = static_BenchmarkClass.getConstructor(null);

                // -- get the method
                Class[] parmclass = new Class[] { String[].class, int.class };
                try {
                    static_BenchmarkMethod  = static_BenchmarkClass.getMethod("run", parmclass);
                    result = true;
                }
                catch (NoSuchMethodException nsme) {
                    System.out.println("\nError: Benchmark class " + static_BenchmarkClassname + " has no method of signature \n public void run(String[] args) \n");
                }
            }
            catch (NoSuchMethodException nsme) {
                System.out.println("\nError: Benchmark class " + static_BenchmarkClassname + " has no null constructor");
            }
        }
        catch (ClassNotFoundException cnfe) {
            System.out.println("\nError: Benchmark class " + static_BenchmarkClassname + " not found");
        }

        return result;
    }

    /**
     * Arguments by position are classname, loop count, maximum threads, thread increment, then
     * benchmark arguments. Positions left out keep their default of 1, and a non-numeric value
     * prints the syntax and returns without running anything.
     */
    public static void main(String[] args) {
        System.out.println("RunBenchmark\n");

        int argCount = args.length;
        if (argCount < 1) {
            System.err.println("\nError: no benchmark classname supplied.");
            printSyntax();
            return;
        }

        static_BenchmarkClassname = args[0];

        // -- loopCount
        static_LoopCount = 1;
        if (argCount > 1) {
            try {
                static_LoopCount = Integer.parseInt(args[1]);
            }
            catch (Exception e) {
                System.err.println("\nError: no loop count specified.");
                printSyntax();
                return;
            }
        }

        // -- threadCount
        int maxThreadCount = 1;
        if (argCount > 2) {
            try {
                maxThreadCount = Integer.parseInt(args[2]);
            }
            catch (Exception e) {
                System.err.println("\nError: no thread count specified.");
                printSyntax();
                return;
            }
        }

        // -- threadIncrement
        static_ThreadIncrement = 1;
        if (argCount > 3) {
            try {
                static_ThreadIncrement = Integer.parseInt(args[3]);
            }
            catch (Exception e) {
                System.err.println("\nError: no thread increment specified");
                printSyntax();
                return;
            }
        }


      // -- match any additional params from the specific Benchmark
      static_MethodArgs = new String[0];
      // Example: with six arguments, args[4] and args[5] become the two-element benchmark argument
      // array.
      if (argCount > MAX_ARGCOUNT) {
        static_MethodArgs = new String[argCount - MAX_ARGCOUNT];
        for (int i = MAX_ARGCOUNT; i < argCount; i++) {
          static_MethodArgs[i - MAX_ARGCOUNT] = args[i];
        }
      }

      // -- first, load the Benchmark class & method
      if (loadBenchmarkClass()) {

          System.out.println("Executing " + static_BenchmarkClassname + ".run for " + static_LoopCount + " loop(s) for max " + maxThreadCount + " threads (increment " + static_ThreadIncrement + ")");
          System.out.println("Loops,Threads,Seconds");
          long elapsedMillis;
          // Thread counts run from the increment up to the maximum in steps of the increment. With
          // increment 2 and maximum 5 the rounds use 2 and 4 threads, and a maximum below the
          // increment runs no round.
          for (int i = static_ThreadIncrement; i <= maxThreadCount; i = i + static_ThreadIncrement) {
              Date startDateTime = new Date();
              runTestSet(i);
              elapsedMillis = new Date().getTime() - startDateTime.getTime();
              System.out.println(static_LoopCount + ", " + i + ", " + (elapsedMillis / 1000.0 ));
              // Average time of one run call: with 3000 ms, 10 loops and 2 threads this prints 3.0
              // / 20 = 0.15.
              System.out.println("(" + (elapsedMillis / 1000.0 / (static_LoopCount*i)) + " seconds per Run)\n\n" );
          }
     }
  }

  private static void printSyntax() {
      System.err.println("\n Syntax:\n   RunBenchmarkWebService <package.benchmarkClassname> <loopCount> <threadCount> <benchmark args>\n");
  }

  public void run() {
      this.runBenchmark();
  }

  /**
   * The thread registers itself first, and the finally block unregisters it even when construction
   * or a run call fails, so the counter can return to zero for runTestSet.
   */
  private void runBenchmark() {
      // -- register this thread as running
      threadStarted();

      try {
          String benchmarkClassname = static_BenchmarkClass.getName();
          // Each thread gets its own instance from the no-argument constructor.
          Object benchmark = static_BenchmarkCtor.newInstance(null);
          benchmarkClassname = benchmark.getClass().getName();

          Object[] runParms = new Object[] { static_MethodArgs, new Integer(1) };

          System.out.println("Executing " + benchmarkClassname + ". Run for " + static_LoopCount + " loop(s) on thread " + Thread.currentThread().getName());
          // Each call passes the zero-based loop index as the second argument, replacing the
          // placeholder set above.
          for (int i = 0; i < static_LoopCount; i++ ) {
              try {
                      // -- execute the actual method for the Benchmark
                      runParms[1] = new Integer(i);
                      static_BenchmarkMethod.invoke(benchmark, runParms);
              }
              catch (Exception ex) {
                  // Any failure, including an exception thrown by the benchmark and wrapped by
                  // invoke, ends this thread's remaining loops while other threads keep running.
                  System.err.println(
                      "\nError: exception thrown from method "
                          + benchmarkClassname
                          + "."
                          + static_BenchmarkMethod.getName()
                          + ":\n "
                          + ex.toString());
                  System.out.println(
                          "------------------------------------------------");
                  ex.printStackTrace();
                  System.out.println(
                          "------------------------------------------------");
                  break; // -- stop running the loop
              }
          }
      }
      catch (InvocationTargetException | InstantiationException | IllegalAccessException ex) {
          // -- the benchmark could not be built, so this thread ran no loop
          System.out.println(
                  "\nError: Benchmark class "
                      + static_BenchmarkClassname
                      + " could not be instantiated:\n   "
                      + (ex.getCause() == null ? ex : ex.getCause()));
      }
      finally {
          threadFinished();
      }
  }


  /**
   * Starts the given number of runner threads, named 1 to threads, and blocks until they end. If a
   * start fails, it reports and returns without waiting on threads already started.
   */
  private static void runTestSet(int threads) {
      Thread[] runnerThreads = new Thread[threads];

      for (int i = 0; i < threads; i++) {
          try {
              RunBenchmark runner = new RunBenchmark();
              runnerThreads[i] = new Thread(runner, "" + (i+1));
              runnerThreads[i].start();
          }
          catch (Exception ex) {
              System.out.println(
                      "\nError: exception thrown from method "
                          + static_BenchmarkClassname
                          + ".run :\n   "
                          + ex.toString());
              return;
          }
      }

       // -- wait until all threads have finished
       try {
           // Each thread of the set is joined, then the shared counter is polled every 10 ms
           // until it reaches zero.
           for (int i = 0; i < threads; i++)
               runnerThreads[i].join();
           while (threadCount() != 0)
               Thread.sleep(10L);
       }
       catch (InterruptedException ie) {
           // -- ignore
       }

   }

  /**
   * threadCount, threadStarted and threadFinished all synchronize on static_ThreadCountLock, so
   * updates from different runner threads are not lost and the reader sees the current value.
   */
  private static int threadCount() {
      int result = 0;
      synchronized (static_ThreadCountLock) {
          result = static_BenchmarkThreadCount;
      }
      return result;
  }

  private static void threadFinished() {
      synchronized (static_ThreadCountLock) {
          static_BenchmarkThreadCount = static_BenchmarkThreadCount - 1;
      }
  }

  private static void threadStarted() {
      synchronized (static_ThreadCountLock) {
          static_BenchmarkThreadCount = static_BenchmarkThreadCount + 1;
      }
  }
}
