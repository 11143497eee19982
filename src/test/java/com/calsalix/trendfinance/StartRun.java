package com.calsalix.trendfinance;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * ./run.sh start (README): the app from its launcher activity against the local server; prints each
 * screen, and each change of its texts once they hold still for a second. On the guide it taps the
 * last page, as the user would. Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {

	@Test
	public void start() throws Exception {
		Host host = new Host();
		Activity screen = host.launch();
		List<String> last = null, printed = null;
		int still = 0, age = 0;
		for (int t = 0; t < 600; t++) {
			Activity next = host.next(100);
			if (next != null) {
				screen = next;
				last = printed = null;
				age = 0;
			}
			List<String> now = Host.texts(screen);
			still = now.equals(last) ? still + 1 : 0;
			last = now;
			if (++age == 1 || still == 10 && !now.equals(printed)) {
				System.out.println("\n== " + screen.getClass().getSimpleName() + (now.isEmpty() ? "（只有图片）" : ""));
				for (String s : now) {
					System.out.println("   " + s.replace("\n", " / "));
				}
				printed = now;
			}
			if (screen instanceof GuideActivity && age == 20) {
				ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_guide);
				pager.setCurrentItem(2, false);
				host.tick();
				System.out.println("   （翻到最后一页，轻触）");
				for (int i = 0; i < pager.getChildCount(); i++) {
					pager.getChildAt(i).findViewById(R.id.iv_goods).performClick();
				}
			}
			if (screen instanceof MainActivity && age > 30 && now.equals(printed)) {
				break;
			}
		}
		host.close();
	}
}
