package com.calsalix.trendfinance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.calsalix.trendfinance.tcpconn.view.MarketTCPConnServiceTF;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's part under Robolectric: creates the services and activities the app starts, plays a
 * page load for each WebView, and reads a screen's visible texts.
 */
public class Host {

	public final List<ServiceController<?>> services = new ArrayList<>();
	public final List<ActivityController<?>> activities = new ArrayList<>();

	/** The launcher activity, as the device starts it. */
	public Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Runs the app for a tenth of a second of real and looper time, then does what it asked for. */
	public void tick() throws Exception {
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Application app = RuntimeEnvironment.getApplication();
		Intent service;
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			String name = app.getPackageManager().resolveService(service, 0).serviceInfo.name;
			services.add(Robolectric.buildService(Class.forName(name).asSubclass(Service.class), service).create());
		}
	}

	/** Ticks until the app starts an activity (within ms) and returns it, set up; null if none. */
	public Activity next(long ms) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (long t = 0; t < ms; t += 100) {
			tick();
			Intent intent = shadowOf(app).getNextStartedActivity();
			if (intent != null) {
				return open(intent);
			}
		}
		return null;
	}

	public Activity open(Intent intent) throws Exception {
		ActivityController<? extends Activity> c = Robolectric
				.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		activities.add(c);
		loadPages(c.get().getWindow().getDecorView());
		return c.get();
	}

	/** What a page load would call on each WebView's client (Robolectric's WebView loads nothing). */
	static void loadPages(View v) {
		if (v instanceof WebView && shadowOf((WebView) v).getWebViewClient() != null) {
			WebView web = (WebView) v;
			String url = shadowOf(web).getLastLoadedUrl();
			shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
			shadowOf(web).getWebViewClient().onPageFinished(web, url);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				loadPages(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	/** The texts on screen (inside the window, not on pages scrolled away), in layout order. */
	public static List<String> texts(Activity a) {
		List<String> out = new ArrayList<>();
		texts(a.getWindow().getDecorView(), out);
		return out;
	}

	static void texts(View v, List<String> out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getGlobalVisibleRect(new Rect())) {
			out.add(((TextView) v).getText().toString().trim());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Services first: their destroy runs the looper, which after the screens would run their late replies. */
	public void close() {
		for (ServiceController<?> s : services) {
			destroy(s);
		}
		for (ActivityController<?> c : activities) {
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
	}

	/**
	 * Destroys a service once no quote server connect is under way: one that ends after the destroy
	 * brings the destroyed service's reader back, and it would answer every later test's drop and login.
	 */
	public static void destroy(ServiceController<?> s) {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof MarketTCPConnServiceTF.ConnectServerThread) {
				try {
					t.join(20000);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
		s.destroy();
	}
}
