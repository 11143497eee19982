/*
 * Base activity for quote detail pages. It reads the instrument from the Intent, builds an
 * intraday chart, a five-day chart and a K-line chart over one shared StockData, and sends each
 * request as a byte package to the market service by local broadcast. Replies handed in as event
 * messages are decoded from little-endian buffers by setFenshiData, setDuoriFenshiData and
 * getKChartValue, which store them in StockData and redraw the matching chart. Prices are divided
 * by priceunt, which getMyIntent sets, so getMyIntent must run before initBaseView and before any
 * reply is decoded.
 */
package com.libs.view.optional.baseview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.entity.market.MyRealTime2;
import com.calsalix.trendfinance.tcpconn.controller.Tcp_Conn_Controller;
import com.calsalix.trendfinance.tcpconn.entity.MCodeByte;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageFenshi;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageHistroy;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageWuri;
import com.calsalix.trendfinance.tcpconn.utils.ConstUtils;
import com.calsalix.trendfinance.tcpconn.utils.DataByteUtil;
import com.calsalix.trendfinance.util.market.BasicUtils;
import com.calsalix.trendfinance.util.market.MarketUtil;
import com.calsalix.trendfinance.util.market.MoreUtils;
import com.libs.view.optional.adapter.FenbiAdapter;
import com.libs.view.optional.anaother.ActivityHolder;
import com.libs.view.optional.anaother.FunctionHelper;
import com.libs.view.optional.anaother.KChartContainer;
import com.libs.view.optional.anaother.KChartMiddleLayout.KLinePeriod;
import com.libs.view.optional.anaother.MinChartContainer;
import com.libs.view.optional.anaother.StockData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 五个行情详情页的基类：取 Intent 里的品种，发行情、分时、五日、K 线、分笔请求，
 * 把应答画进分时图（fenshi_view）、五日图（dt_wuri_timesview）和 K 线图（klinesview）。
 * 子类在 onCreate 里 setContentView、注册 EventBus，然后依次调 getMyIntent()、initBaseView()。
 */
public abstract class BaseDetailsView extends FragmentActivity implements ActivityHolder {
	public enum CODE_TYPE {
		CODE_TYPE_GUPIAO, CODE_TYPE_GUONEIZHISHU
	}

	/** 当前图：0 分时，1 五日，2 日K，3 周K，4 月K，5..9 为 5/15/30/60/120 分钟K */
	protected int MyViewBiaoshi;
	/** 个股页下方的标签：0 新闻，1 公告，2 简况，3 财务 */
	protected int indexBiaoshi;
	/** 已收到的五日分时次数 */
	protected int myindex;
	protected String code;
	protected String codeString;
	/**
	 * A negative code_type gives 4 display decimals in initBaseView; any other value gives 2.
	 */
	protected short code_type;
	protected String name;
	/** Intent 里的昨收（原始值） */
	protected String m_lPreClose1;
	/**
	 * Divisor that turns raw integer prices into real prices; its rounded log10 is the raw decimal
	 * count passed to StockData.
	 */
	protected double priceunt;
	protected String open_close_time;
	protected MyRealTime2 myRealTime2;
	protected MyRealTime2 realTime2s;
	/** 已收到的分时点的价格 */
	protected List<Double> listtimeShares = new ArrayList<Double>();
	protected StockData mStockData;
	protected KChartContainer klinesview;
	protected MinChartContainer fenshi_view;
	protected MinChartContainer dt_wuri_timesview;
	protected FrameLayout fl_fragmen;
	protected LinearLayout ll_fenshi_wuri;
	protected ListView ll_fenshilist;
	protected FenbiAdapter fenbidapter;
	protected TextView tv_fenshi, tv_wuri, tv_rik, tv_zhouk, tv_yuek, huodong_fenzhong;
	protected View fenshi_line, wuri_line, rik_line, zhouk_line, yuek_line, fenzhong_line;
	protected LocalBroadcastManager localBroadcastManager;
	/** 257 请求五日分时，259 请求分笔 */
	protected Handler mRequestHandler;
	protected Context mContext;
	protected Typeface mTypeFace;

	/** 点指标区时弹出指标选择 */
	public abstract void showPopo();

	public StockData getDataModel() {
		return mStockData;
	}

	/** Intent 的 code、code_type（short）、name、m_lPreClose1（原始值字符串） */
	protected void getMyIntent() {
		Intent intent = getIntent();
		code = intent.getStringExtra("code");
		codeString = code;
		code_type = intent.getShortExtra("code_type", (short) 0);
		name = intent.getStringExtra("name");
		m_lPreClose1 = intent.getStringExtra("m_lPreClose1");
		// An absent or blank value becomes "0" so that parseDouble below does not throw; the
		// previous close is then 0.
		if (m_lPreClose1 == null || m_lPreClose1.trim().length() == 0) {
			m_lPreClose1 = "0";
		}
		priceunt = MoreUtils.getPriceunit(this, code_type);
		open_close_time = MarketUtil.getStock_Open_Close_Time(this, code_type);
		myRealTime2 = new MyRealTime2();
		myRealTime2.setCode(code);
		myRealTime2.setName(name);
		myRealTime2.setM_codeType(code_type);
		myRealTime2.setPriceunit(String.valueOf(priceunt));
		// For example, "12340" with priceunt 1000 gives a previous close of 12.34.
		myRealTime2.setM_lPreClose1(Double.parseDouble(m_lPreClose1) / priceunt);
		// Both fields point to one object, so a change made through either is seen through the
		// other.
		realTime2s = myRealTime2;
	}

	/** 建三张图放进 ll_fenshi_wuri（分时、五日；个股页的分时在它前面）和它后面（K 线），要在 setContentView 之后调 */
	protected void initBaseView() {
		mContext = this;
		mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/DIN-Medium.otf");
		mStockData = new StockData();
		// For example, priceunt 1000 gives log10 3, so K-line prices are read with 3 decimals.
		int decLen = (int) Math.round(Math.log10(priceunt));
		mStockData.setLen(decLen, code_type < 0 ? 4 : 2);
		// All three charts read the same StockData, so every later setter call is seen by each of
		// them; the container flagged true is the five-day chart and starts hidden.
		fenshi_view = new MinChartContainer(this, mStockData, false);
		dt_wuri_timesview = new MinChartContainer(this, mStockData, true);
		dt_wuri_timesview.setVisibility(View.GONE);
		klinesview = new KChartContainer(this, mStockData);
		klinesview.setVisibility(View.GONE);
		klinesview.setOnIndicatorClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showPopo();
			}
		});
		LinearLayout box = (LinearLayout) findViewById(R.id.ll_fenshi_wuri);
		int h = FunctionHelper.dip2px(this, 220);
		// In a horizontal box each chart gets an equal weighted share of the width at 220dp;
		// otherwise it spans the full width (-1) at the same height.
		LinearLayout.LayoutParams lp = box.getOrientation() == LinearLayout.HORIZONTAL ? new LinearLayout.LayoutParams(0, h, 1)
				: new LinearLayout.LayoutParams(-1, h);
		ViewGroup parent = (ViewGroup) box.getParent();
		// A page without ll_fenshi_detils puts the intraday chart inside the box; otherwise the
		// chart goes into the box's parent just before the box, so hiding the box leaves it
		// visible.
		if (findViewById(R.id.ll_fenshi_detils) == null) {
			box.addView(fenshi_view, lp);
		} else {
			// 个股页分时时隐藏 ll_fenshi_wuri、五日时隐藏五档 ll_fenshi_detils：分时图放在 ll_fenshi_wuri 前面
			parent.addView(fenshi_view, parent.indexOfChild(box), new ViewGroup.LayoutParams(lp));
		}
		// The params are copied so that the two charts do not share one object.
		box.addView(dt_wuri_timesview, new LinearLayout.LayoutParams(lp));
		// indexOfChild is read again because inserting the intraday chart before the box moves the
		// box; +1 puts the 300dp K-line chart straight after it.
		parent.addView(klinesview, parent.indexOfChild(box) + 1, new ViewGroup.LayoutParams(-1, FunctionHelper.dip2px(this, 300)));
		// Bound to the looper of the thread that calls initBaseView; what 257 resends the five-day
		// request and 259 the 41-tick request, both built from the code fields, and any other
		// value is ignored.
		mRequestHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 257) {
					send(Tcp_Conn_Controller.wuRiPackage(code_type, code));
				} else if (msg.what == 259) {
					send(Tcp_Conn_Controller.fenBiPackage(code_type, code, (short) 41));
				}
			}
		};
	}

	@Override
	protected void onDestroy() {
		if (mRequestHandler != null) {
			// Drops pending request messages so that none sends after the activity is gone.
			mRequestHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	/** 交给行情服务发出去 */
	private void send(byte[] bytes) {
		// Every request goes out as a local broadcast carrying the package in bytes_package;
		// nothing here waits for an answer.
		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intent.putExtra("type", 1);
		intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
		intent.putExtra("bytes_package", bytes);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/** 这个品种的即时行情（513）和主推（2561） */
	protected void getVlaue(MyRealTime2 real) {
		if (real == null) {
			return;
		}
		MCodeByte codeByte = new MCodeByte();
		// The code is copied into a 6-byte buffer for the fixed-width code field.
		codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(real.getCode().getBytes(), new byte[6]);
		codeByte.m_cCodeType2 = DataByteUtil.shortToByte(real.getM_codeType());
		List<MCodeByte> list = Arrays.asList(codeByte);
		// The same one-item list is sent twice, once as request 513 and once as 2561.
		send(Tcp_Conn_Controller.realPackage(list, (short) 513));
		send(Tcp_Conn_Controller.realPackage(list, (short) 2561));
	}

	protected void getFenShi(short codeType, String code) {
		send(Tcp_Conn_Controller.fenShiPackage(codeType, code));
	}

	/** 最新 41 笔 */
	protected void getFenbi(MyRealTime2 real) {
		send(Tcp_Conn_Controller.fenBiPackage(real.getM_codeType(), real.getCode(), (short) 41));
	}

	/** K 线：周期 0x10 日、0x30 五分钟、0xC0 一分钟，count 个基本周期，每根 mult 个，tag 随应答带回 */
	protected void getHistory(short period, short count, short mult, String tag) {
		send(Tcp_Conn_Controller.historyPackage(code_type, code, period, count, mult, tag));
	}

	/** 分时应答：每点 价格int32、累计成交量uint32 */
	protected void setFenshiData(MessageFenshi message) {
		// Replies for another code and empty replies are skipped; a reply whose code is null is
		// accepted.
		if (message.code != null && !message.code.equals(code) || message.m_nHisLen <= 0) {
			return;
		}
		// Absolute reads are used, so each point i sits at byte i*8 whatever the buffer position.
		ByteBuffer b = ByteBuffer.wrap(message.date).order(ByteOrder.LITTLE_ENDIAN);
		int n = message.m_nHisLen;
		double[][] data = new double[n][4];
		double[] cum = new double[n];
		double amount = 0, volume = 0;
		listtimeShares.clear();
		for (int i = 0; i < n; i++) {
			double price = b.getInt(i * 8) / priceunt;
			// The 0xffffffffL mask reads the volume as unsigned, so values above 2^31 stay
			// positive.
			cum[i] = b.getInt(i * 8 + 4) & 0xffffffffL;
			// Each point's own volume is its cumulative value minus the previous one; the first
			// point uses its cumulative value as is.
			double v = i == 0 ? cum[0] : cum[i] - cum[i - 1];
			amount += price * v;
			volume += v;
			// The average is the running amount over the running volume: 100 at 10 then 300 at 11
			// give 4300/400 = 10.75. While no volume has traded it equals the price.
			data[i] = new double[] { i, price, volume > 0 ? amount / volume : price, v };
			listtimeShares.add(price);
		}
		// The day has getAllData(open_close_time) + 1 points, so the chart can place a partial day
		// on the full time axis.
		mStockData.setMinData(data, cum, BasicUtils.getAllData(open_close_time) + 1);
		mStockData.setPreClosePrice(myRealTime2.getM_lPreClose1());
		fenshi_view.update();
	}

	/** 五日分时应答：每点 价格int32、成交量uint32、成交额float、两个 0 */
	protected void setDuoriFenshiData(MessageWuri message) {
		if (message.code != null && !message.code.equals(code) || message.m_nSize <= 0) {
			return;
		}
		ByteBuffer b = ByteBuffer.wrap(message.m_Item).order(ByteOrder.LITTLE_ENDIAN);
		int n = message.m_nSize;
		double[][] data = new double[n][4];
		double[] cum = new double[n];
		for (int i = 0; i < n; i++) {
			// Records are 20 bytes long, and only the price and the unsigned volume are read;
			// cumulative volume is a running sum, so volumes 5 and 7 give 5 and 12.
			double v = b.getInt(i * 20 + 4) & 0xffffffffL;
			cum[i] = (i == 0 ? 0 : cum[i - 1]) + v;
			double price = b.getInt(i * 20) / priceunt;
			// The average column repeats the price because no running average is computed for
			// five-day data.
			data[i] = new double[] { i, price, price, v };
		}
		mStockData.setMinWuriData(data, cum, BasicUtils.getAllData(open_close_time) + 1);
		myindex++;
		dt_wuri_timesview.update();
	}

	/** K 线应答（整包）：24 周期、26 倍数、28 根数int32，32 起每根 32 字节：日期、开、高、低、收、量、额(万)、0 */
	protected void getKChartValue(MessageHistroy message) {
		KLinePeriod period = period(message.type);
		if (period == null || message.date.length < 32) {
			return;
		}
		ByteBuffer b = ByteBuffer.wrap(message.date).order(ByteOrder.LITTLE_ENDIAN);
		// The count is the smaller of the header count at byte 28 and the number of whole 32-byte
		// records present; a 138-byte buffer whose header says 5 yields 3 bars.
		int n = Math.min(b.getInt(28), (message.date.length - 32) / 32);
		int[][] k = new int[n][7];
		long[] vol = new long[n];
		for (int i = 0; i < n; i++) {
			int off = 32 + i * 32;
			vol[i] = b.getInt(off + 20) & 0xffffffffL;
			k[i] = new int[] { b.getInt(off), b.getInt(off + 4), b.getInt(off + 8), b.getInt(off + 12), b.getInt(off + 16),
					(int) vol[i], b.getInt(off + 24) };
		}
		mStockData.setKData(period, k, vol);
		// Only the period on screen is redrawn; other periods are just stored until selected.
		if (klinesview.getKLinePeriod() == period) {
			klinesview.setKLinePeriodValue(period, true);
		}
	}

	private static KLinePeriod period(String tag) {
		// Tags b to i map in order to day, week, month, 5, 15, 30 and 60 minutes and two hours, so
		// "d" gives month; the length check stops a longer tag such as "bc" from matching by
		// substring.
		int i = "bcdefghi".indexOf(tag);
		return tag.length() != 1 || i < 0 ? null : new KLinePeriod[] { KLinePeriod.PERIOD_DAY, KLinePeriod.PERIOD_WEEK,
				KLinePeriod.PERIOD_MONTH, KLinePeriod.PERIOD_MIN_5, KLinePeriod.PERIOD_MIN_15, KLinePeriod.PERIOD_MIN_30,
				KLinePeriod.PERIOD_MIN_60, KLinePeriod.PERIOD_HOUR_2 }[i];
	}

	/** 最新价写进分时图的最后一点 */
	protected void setRealTimeData() {
		int len = mStockData.getMinLength();
		// Nothing happens before any intraday points exist or when the new price is missing or 0;
		// only the price column of the last point changes, so its average and volume stay as
		// decoded.
		if (len > 0 && myRealTime2 != null && myRealTime2.getM_lNewPrice() != null && myRealTime2.getM_lNewPrice() != 0) {
			mStockData.getMinData()[len - 1][1] = myRealTime2.getM_lNewPrice();
			fenshi_view.update();
		}
	}

	/** 按 MyViewBiaoshi 标出当前的图 */
	protected void setSelectMenu() {
		TextView[] tabs = { tv_fenshi, tv_wuri, tv_rik, tv_zhouk, tv_yuek, huodong_fenzhong };
		View[] lines = { fenshi_line, wuri_line, rik_line, zhouk_line, yuek_line, fenzhong_line };
		// Values 5 to 9 all select index 5, so every minute period highlights the single minute
		// tab; for example 7 (30 minutes) gives 5.
		int selected = Math.min(MyViewBiaoshi, 5);
		int normal = AboutController.getNightModle(this) ? 0xFF858C93 : 0xFF333333;
		for (int i = 0; i < tabs.length; i++) {
			// Null tabs and lines are skipped, so a page may leave any of them unset.
			if (tabs[i] != null) {
				tabs[i].setTextColor(i == selected ? 0xFF2A92EB : normal);
			}
			if (lines[i] != null) {
				lines[i].setVisibility(i == selected ? View.VISIBLE : View.INVISIBLE);
			}
		}
	}

	/** K 线下方的指标：成交量、MACD、BOLL、KDJ、RSI、BIAS、CCI */
	protected void selectKlinePara(String indicator) {
		klinesview.setIndicator(indicator);
	}
}
