package com.calsalix.trendfinance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Runs the main looper (and its clock) while a screen waits for the local server. */
public class MainLooper {

	/** Until the condition holds; fails after 15 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 150 && !condition.call(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(condition.call());
	}
}
