package com.calsalix.trendfinance.view.marke;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.calsalix.trendfinance.Host;
import com.calsalix.trendfinance.tcpconn.view.MarketTCPConnServiceTF;
import com.calsalix.trendfinance.util.market.BasicUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The quote service started as the app starts it, the code tables downloaded, and the screens opened on it. */
public class QuoteRun {

	private ServiceController<MarketTCPConnServiceTF> service;
	private final List<ActivityController<?>> opened = new ArrayList<>();

	public QuoteRun start() {
		service = Robolectric.buildService(MarketTCPConnServiceTF.class).create();
		await("code tables", () -> "wancheng".equals(BasicUtils.getBiaoshi(RuntimeEnvironment.getApplication()).trim()));
		return this;
	}

	public <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		opened.add(c);
		return c.get();
	}

	/** The Markets tab in an activity of its own, its first page shown. */
	public PortfolioFragment markets() {
		FragmentActivity host = open(FragmentActivity.class, new Intent());
		PortfolioFragment markets = new PortfolioFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, markets).commitNow();
		idle();
		return markets;
	}

	/** The view of one of its pages (0 watchlist, 1 indices, 2 commodities). */
	public static View page(PortfolioFragment markets, int i) {
		return markets.getChildFragmentManager().findFragmentByTag("" + i).getView();
	}

	/** The activity a screen started, opened in its turn. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			return open((Class<T>) Class.forName(next.getComponent().getClassName()), next);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Closes a screen (back pressed, finished). */
	public void close(Activity a) {
		for (ActivityController<?> c : opened) {
			if (c.get() == a) {
				c.pause().stop().destroy();
				opened.remove(c);
				return;
			}
		}
	}

	/** The service first: its destroy runs the looper, which after the screens would run their late replies. */
	public void stop() {
		idle();
		Host.destroy(service);
		for (ActivityController<?> c : opened) {
			c.pause().stop().destroy();
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A user's pause between two taps (the screens drop a second tap within half a second). */
	public static void pause() {
		try {
			Thread.sleep(600);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	/** Runs the main looper, its clock moving with the real one, until the condition holds, up to 20 s. */
	public static void await(String what, BooleanSupplier ok) {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (ok.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no " + what + " within 20 s");
	}
}
