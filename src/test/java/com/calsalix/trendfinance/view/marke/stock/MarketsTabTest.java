package com.calsalix.trendfinance.view.marke.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.calsalix.trendfinance.Host;
import com.calsalix.trendfinance.MainActivity;
import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.entity.market.MyRealTime2;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageEvent;
import com.calsalix.trendfinance.tcpconn.view.MarketTCPConnServiceTF;
import com.calsalix.trendfinance.view.marke.PortfolioFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** The Markets tab in MainActivity with the quote service on the local quote server. */
@RunWith(RobolectricTestRunner.class)
public class MarketsTabTest {

	private final Host host = new Host();

	@After
	public void close() {
		host.close();
	}

	@Test
	public void switchesPagesAndPagesABoardByTheChosenColumn() throws Exception {
		MainActivity main = (MainActivity) host.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		host.services.add(Robolectric.buildService(MarketTCPConnServiceTF.class).create());
		for (int i = 0; i < 150 && main.getCodeMap4CYB().size() < 30; i++) {
			host.tick();
		}
		main.ftabhost.setCurrentTab(3);
		host.tick();
		PortfolioFragment markets = (PortfolioFragment) main.getSupportFragmentManager().findFragmentByTag("calendar");
		Fragment watchlist = markets.getChildFragmentManager().findFragmentByTag("0");
		markets.getView().findViewById(R.id.rb_portfolio_zhishu).performClick();
		host.tick();
		assertTrue(watchlist.isHidden());
		assertTrue(markets.getChildFragmentManager().findFragmentByTag("1").isVisible());

		markets.getView().findViewById(R.id.rb_portfolio_chuangyeban).performClick();
		host.tick();
		ChuangYeBanFragment board = (ChuangYeBanFragment) markets.getChildFragmentManager().findFragmentByTag("3");
		// its first reply drawn and laid out (a login or download fills myRealTime2s from the database
		// first; replies that then come in one batch would find the rows not laid out yet)
		for (int i = 0; i < 50 && board.rightListView.getChildCount() < 12; i++) {
			host.tick();
		}
		TextView newest = (TextView) board.getView().findViewById(R.id.right_item_textview0);
		newest.performClick();
		Thread.sleep(300);
		newest.performClick();
		assertEquals("最新↑", newest.getText().toString());
		List<Double> first = prices(board, -1);
		assertEquals(12, first.size());
		for (int i = 1; i < first.size(); i++) {
			assertTrue(first.get(i - 1) <= first.get(i));
		}

		board.onFooterRefresh(board.list_pull_view);
		List<Double> second = prices(board, first.get(0));
		assertFalse(second.isEmpty());
		assertTrue(first.get(11) <= second.get(0));

		// the quote connection drops and comes back: the board reloads its page's codes (GetMySqlData), and
		// the page that a pull down then shows names the same stocks in its two columns
		EventBus.getDefault().register(this);
		new URL("http://dsapp.quotes.example:8010/quote/drop").openStream().close();
		for (int i = 0; i < 150 && logins == 0; i++) {
			host.tick();
		}
		EventBus.getDefault().unregister(this);
		assertTrue(logins > 0);
		List<Double> again = prices(board, -1);
		board.onHeaderRefresh(board.list_pull_view);
		List<Double> back = prices(board, again.get(0));
		assertEquals(12, back.size());
		for (int i = 0; i < back.size(); i++) {
			TextView code = (TextView) board.leftListView.getChildAt(i).findViewById(R.id.left_container_textview1);
			assertEquals("row " + i, board.myRealTime2s.get(i).getCode(), code.getText().toString());
		}
	}

	private volatile int logins;

	/** The service's login reply after a (re)connect. */
	@Subscribe
	public void onEvent(MessageEvent event) {
		if (event.m_nType == 1) {
			logins++;
		}
	}

	/** The board's prices once they all came in ascending and no longer start at the given price. */
	private List<Double> prices(ChuangYeBanFragment board, double oldFirst) throws Exception {
		List<Double> p = new ArrayList<>();
		for (int t = 0; t < 100; t++) {
			host.tick();
			p.clear();
			for (MyRealTime2 r : board.myRealTime2s) {
				p.add(r.getM_lNewPrice());
			}
			if (p.contains(null)) {
				continue; // codes reloaded from the database, their quotes not in yet
			}
			List<Double> sorted = new ArrayList<>(p);
			sorted.sort(null);
			if (!p.isEmpty() && p.equals(sorted) && p.get(0) != oldFirst) {
				break;
			}
		}
		return p;
	}
}
