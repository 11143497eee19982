package com.calsalix.trendfinance;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/** A main-thread Handler that keeps what it is sent; next() waits for the local server's answer. */
public class HandlerReplies extends Handler {

	private final List<Message> got = new ArrayList<>();

	public HandlerReplies() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		got.add(Message.obtain(msg));
	}

	public Message next() throws InterruptedException {
		for (int i = 0; i < 150 && got.isEmpty(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return got.remove(0);
	}
}
