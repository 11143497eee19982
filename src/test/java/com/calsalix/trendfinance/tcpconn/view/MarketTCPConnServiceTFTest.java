/*
 * Starts the quote service with Robolectric, sends it request packets the way screens do, and
 * reads its replies off the default EventBus. onEvent collects every posted event into events, and
 * await polls that list, taking out the first match and idling the main looper between polls so
 * main-thread work can run. Every test relies on the login reply that start waits for, and stop
 * destroys the service before unregistering. Requests travel as local broadcasts from send, and
 * replies are matched by class and m_nType.
 */
package com.calsalix.trendfinance.tcpconn.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.calsalix.trendfinance.Host;
import com.calsalix.trendfinance.entity.sqlite.AllData;
import com.calsalix.trendfinance.entity.sqlite.ImgData;
import com.calsalix.trendfinance.entity.sqlite.SouGuData;
import com.calsalix.trendfinance.tcpconn.controller.Tcp_Conn_Controller;
import com.calsalix.trendfinance.tcpconn.entity.AnsStockTickDate;
import com.calsalix.trendfinance.tcpconn.entity.MCodeByte;
import com.calsalix.trendfinance.tcpconn.entity.RealTime2;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageDownload;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageEvent;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageFenshi;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageHistroy;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageWuri;
import com.calsalix.trendfinance.tcpconn.entity.stockentity.IndicatorsEntity;
import com.calsalix.trendfinance.tcpconn.entity.stockentity.StockEntity;
import com.calsalix.trendfinance.tcpconn.utils.ConstUtils;
import com.calsalix.trendfinance.tcpconn.utils.DataByteUtil;
import com.calsalix.trendfinance.tcpconn.utils.TCPResultUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

/** The quote service as the app starts it, against the replacement quote server (./run.sh). */
@RunWith(RobolectricTestRunner.class)
public class MarketTCPConnServiceTFTest {

	/**
	 * A copy-on-write list, because EventBus delivers on the posting thread, which can be a
	 * service thread, while await iterates and removes.
	 */
	private final List<Object> events = new CopyOnWriteArrayList<>();
	private ServiceController<MarketTCPConnServiceTF> service;

	@Subscribe
	public void onEvent(Object event) {
		events.add(event);
	}

	@Before
	public void start() throws Exception {
		EventBus.getDefault().register(this);
		service = Robolectric.buildService(MarketTCPConnServiceTF.class).create();
		// Type 1 with this message is taken as a completed login, so each test's requests are only
		// sent after it.
		MessageEvent login = await(MessageEvent.class, e -> e.m_nType == 1);
		assertEquals("网络来了", login.message);
	}

	@After
	public void stop() {
		Host.destroy(service);
		EventBus.getDefault().unregister(this);
	}

	@Test
	public void downloadsTheCodeTables() throws Exception {
		MessageDownload done = await(MessageDownload.class, e -> ConstUtils.DOWNLOAD_SUCCESSFUL_STOCK.equals(e.messag));
		assertEquals(17, done.m_nType);
		// 4619 is 0x120b, the type used for the board codes below; the 30 rows here are also why
		// the sort page starting at row 24 holds only 6.
		assertEquals(30, DataSupport.where("stock_codetype = ?", "4619").count(AllData.class));
		AllData index = DataSupport.where("Stock_code = ?", "1A0001").findFirst(AllData.class);
		// 4352 is 0x1100, the type quote uses for 1A0001.
		assertEquals(4352, index.getStock_codetype());
		assertEquals("3000000", index.getPreclose());
		SouGuData gold = DataSupport.where("Stock_code = ?", "XAU").findFirst(SouGuData.class);
		assertEquals("现货黄金", gold.getStock_name());
		// 23296 is 0x5b00, the type quote uses for XAU.
		assertEquals(23296, gold.getStock_codetype());
		// every flag of the server's list is kept, the last one too
		int flags = JSON.parseArray(new Scanner(new URL("http://image.quotes.example/images/country.json").openStream(), "UTF-8")
				.useDelimiter("\\A").next()).size();
		// Image rows can still be arriving after the success event, so this polls up to 200 × 100
		// ms, 20 s, for the count to reach the length of the server's list.
		for (int i = 0; i < 200 && DataSupport.findAll(ImgData.class).size() < flags; i++) {
			Thread.sleep(100);
		}
		assertEquals(flags, DataSupport.findAll(ImgData.class).size());
	}

	@Test
	public void quotesGoToTheGroupOfTheirKind() throws Exception {
		// The three codes have three different types, and the reply map keeps a separate list per
		// group, so each list's first entry is expected to be one of these codes.
		Map<String, Object> map = quote(code(0x1100, "1A0001"), code(0x120b, "300001"), code(0x5b00, "XAU"));
		IndicatorsEntity index = (IndicatorsEntity) ((List<?>) map.get("indicatorsEntity")).get(0);
		StockEntity stock = (StockEntity) ((List<?>) map.get("stockentities")).get(0);
		RealTime2 gold = (RealTime2) ((List<?>) map.get("time2s")).get(0);
		assertEquals("1A0001", index.getM_cCode());
		assertEquals(3000000, index.getM_lPreClose());
		assertEquals(4619, stock.getM_cCodeType());
		assertEquals(53621, stock.getM_lPreClose());
		assertEquals(100, stock.getM_nHand());
		assertEquals("XAU", gold.getM_cCode());
		assertEquals(2330000, gold.getM_lPreClose());
		assertTrue(((List<?>) map.get("dates")).isEmpty());
		for (StockEntity e : Arrays.asList(index, stock, gold)) {
			assertTrue(e.getM_lMinPrice() <= e.getM_lNewPrice() && e.getM_lNewPrice() <= e.getM_lMaxPrice());
			// Each price must lie within its day's range and within 20% of the previous close; for
			// the index's 3000000 close the difference must stay below 600000.
			assertTrue(Math.abs(e.getM_lNewPrice() - e.getM_lPreClose()) < e.getM_lPreClose() / 5);
		}
	}

	@Test
	public void boardSortPagesComeOrderedAsAsked() throws Exception {
		// Arguments are start row, order byte and sort field; the last stockSortPackage argument,
		// 12, matches the size of the first page.
		List<StockEntity> down = sort(0, 1, 10057);
		assertEquals(12, down.size());
		for (int i = 1; i < down.size(); i++) {
			assertEquals(4619, down.get(i).getM_cCodeType());
			// Order byte 1 is expected to give falling change, each row's change at least the next
			// row's.
			assertTrue(change(down.get(i - 1)) >= change(down.get(i)));
		}
		List<StockEntity> up = sort(24, 0, 10049);
		// With 30 codes of this type, starting at row 24 leaves 30 − 24 = 6 rows, fewer than the
		// 12 asked.
		assertEquals(6, up.size());
		for (int i = 1; i < up.size(); i++) {
			assertTrue(up.get(i - 1).getM_lNewPrice() <= up.get(i).getM_lNewPrice());
		}
	}

	@Test
	public void chartsOfOneCodeAgreeWithItsQuote() throws Exception {
		StockEntity q = (StockEntity) ((List<?>) quote(code(0x120b, "300001")).get("stockentities")).get(0);
		// m is the minute of the latest quote; every chart below is checked at that minute against
		// the quote's price.
		int m = q.getM_nTime();

		send(Tcp_Conn_Controller.fenShiPackage((short) 0x120b, "300001"));
		MessageFenshi fenshi = await(MessageFenshi.class, e -> e.m_nType == 769);
		assertEquals("300001", fenshi.code);
		// Minute records are 8 bytes each, read little-endian with the price as the first int, so
		// minute m starts at m × 8.
		assertEquals(q.getM_lNewPrice(), le(fenshi.date).getInt(m * 8));

		send(Tcp_Conn_Controller.wuRiPackage((short) 0x120b, "300001"));
		MessageWuri wuri = await(MessageWuri.class, e -> e.m_nType == 772);
		// Five days of 241 minute records of 20 bytes each; the fifth day starts at record 4 ×
		// 241, so for m = 10 the offset is (964 + 10) × 20 = 19480.
		assertEquals(q.getM_lNewPrice(), le(wuri.m_Item).getInt((4 * 241 + m) * 20));

		new URL("http://dsapp.quotes.example:8010/quote/split").openStream().close(); // the K-line reply arrives in two pieces
		send(Tcp_Conn_Controller.historyPackage((short) 0x120b, "300001", (short) 0x10, (short) 100, (short) 1, "b"));
		MessageHistroy kline = await(MessageHistroy.class, e -> e.m_nType == 1026);
		assertEquals("b", kline.type);
		ByteBuffer k = le(kline.date);
		// The record count sits at offset 28 and 32-byte records follow from offset 32; 100
		// matches the count asked in the request.
		int n = k.getInt(28);
		assertEquals(100, n);
		// The int at +16 of the next-to-last record and at +4 of the last record tie the two
		// newest K-line records to the current quote's previous close and open.
		assertEquals(q.getM_lPreClose(), k.getInt(32 + (n - 2) * 32 + 16));
		assertEquals(q.getM_lOpen(), k.getInt(32 + (n - 1) * 32 + 4));

		send(Tcp_Conn_Controller.fenBiPackage((short) 0x120b, "300001", (short) 41));
		MessageFenshi ticks = await(MessageFenshi.class, e -> e.m_nType == 1537);
		List<AnsStockTickDate> list = TCPResultUtils.getStockTickEntity(ticks.date, 4 + 37);
		// Assumes ticks run one per minute downward from the first row's time: if the first row is
		// minute 20 and m is 10, index 10 must hold minute 10.
		AnsStockTickDate tick = list.get(list.get(0).getM_nTime() - m);
		assertEquals(m, tick.getM_nTime());
		assertEquals(q.getM_lNewPrice(), tick.getM_lNewPrice());
	}

	@Test
	public void reconnectsWhenTheServerClosesTheConnection() throws Exception {
		// Asking the server to drop the connection makes the service log in again, awaited here as
		// a second type 1 reply.
		new URL("http://dsapp.quotes.example:8010/quote/drop").openStream().close();
		await(MessageEvent.class, e -> e.m_nType == 1);
		Map<String, Object> map = quote(code(0x8100, "UDI"));
		// Code type 0x8100 lands in the dates group, unlike the three types in the quote test.
		assertEquals("UDI", ((StockEntity) ((List<?>) map.get("dates")).get(0)).getM_cCode());
		// after the reconnect and another login reply, one heartbeat thread is left (older services' end within 5 s)
		send(Tcp_Conn_Controller.tcpLogin());
		await(MessageEvent.class, e -> e.m_nType == 1);
		// Polls up to 150 × 100 ms, 15 s, leaving room for older heartbeat threads to end.
		for (int i = 0; i < 150 && heartbeats() != 1; i++) {
			Thread.sleep(100);
		}
		assertEquals(1, heartbeats());
	}

	private static long heartbeats() {
		// Counts live threads of the service's heartbeat thread class across the whole JVM, so
		// threads left by an earlier test are counted too.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof MarketTCPConnServiceTF.pantPackageThread).count();
	}

	@Test
	public void reconnectsWhenTheNetworkComesBack() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) service.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager cm = shadowOf(manager);
		// The network the shadow reports at start is kept so it can be restored after being
		// cleared.
		NetworkInfo up = manager.getActiveNetworkInfo();
		// The sequence connected, none, connected ends with a network present, after which the
		// service is expected to log in again.
		networkChanged();
		cm.setActiveNetworkInfo(null);
		networkChanged();
		cm.setActiveNetworkInfo(up);
		networkChanged();
		await(MessageEvent.class, e -> e.m_nType == 1);
	}

	/** The system's broadcast, as it reaches receivers registered on a context. */
	private void networkChanged() {
		service.get().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		// Idling the main looper runs the receivers, which are dispatched on it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static MCodeByte code(int type, String code) {
		MCodeByte c = new MCodeByte();
		// The code's bytes are copied into a 6-byte array and the type into its short byte form.
		c.m_cCode2 = DataByteUtil.byteArrayAssign(code.getBytes(), new byte[6]);
		c.m_cCodeType2 = DataByteUtil.shortToByte((short) type);
		return c;
	}

	private Map<String, Object> quote(MCodeByte... codes) throws Exception {
		send(Tcp_Conn_Controller.realPackage(new ArrayList<>(Arrays.asList(codes)), (short) 513));
		// The reply to a request of type 513 comes back as a MessageEvent with the same type.
		return await(MessageEvent.class, e -> e.m_nType == 513).map;
	}

	@SuppressWarnings("unchecked")
	private List<StockEntity> sort(int begin, int order, int field) throws Exception {
		send(Tcp_Conn_Controller.stockSortPackage((short) 4619, (short) begin, new byte[] {(byte) order}, field, 12));
		// The sort reply is posted as a bare List, so the first List event is taken.
		return await(List.class, e -> true);
	}

	private static double change(StockEntity e) {
		// Relative change against the previous close: new 110 against close 100 gives 0.1; a zero
		// close gives an infinite or NaN result.
		return (double) (e.getM_lNewPrice() - e.getM_lPreClose()) / e.getM_lPreClose();
	}

	private static ByteBuffer le(byte[] b) {
		// Reply bodies are read little-endian, which the offsets in the chart test rely on.
		return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
	}

	/** A request as the screens send it: a local broadcast of type 1. */
	private void send(byte[] pack) {
		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intent.putExtra("type", 1);
		intent.putExtra("bytes_package", pack);
		LocalBroadcastManager.getInstance(service.get()).sendBroadcast(intent);
		// Idling lets the local broadcast reach the service's receiver before the test starts
		// waiting.
		shadowOf(Looper.getMainLooper()).idle();
	}

	interface Test1<T> {
		boolean ok(T t);
	}

	/** The first event of that class that passes (taken out), waiting up to 20 s. */
	@SuppressWarnings("unchecked")
	private <T> T await(Class<T> type, Test1<T> test) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Object e : events) {
				// remove returning true makes each event taken at most once, even if it was seen
				// by an earlier scan.
				if (type.isInstance(e) && test.ok((T) e) && events.remove(e)) {
					return (T) e;
				}
			}
			Thread.sleep(100);
			// Idling between polls runs work the service posts to the main thread, which may be
			// what produces the awaited event.
			shadowOf(Looper.getMainLooper()).idle();
		}
		throw new AssertionError("no " + type.getSimpleName() + " within 20 s");
	}
}
