package com.calsalix.trendfinance.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Message;

import com.calsalix.trendfinance.HandlerReplies;
import com.calsalix.trendfinance.tcpconn.utils.UrlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserControllerTest {

	/** Nothing listens on 127.0.0.2: the request fails the way a server that is down does. */
	@Test
	public void serverDownArrivesAsTheFailureMessage() throws Exception {
		String server = UrlUtils.APP_SERVER;
		UrlUtils.APP_SERVER = "127.0.0.2";
		try {
			HandlerReplies handler = new HandlerReplies();
			UserController.UserLogin("13800000000", "123456", "", handler, 1);
			Message msg = handler.next();
			assertEquals(-1, msg.what);
			assertNull(msg.obj);
		} finally {
			UrlUtils.APP_SERVER = server;
		}
	}
}
