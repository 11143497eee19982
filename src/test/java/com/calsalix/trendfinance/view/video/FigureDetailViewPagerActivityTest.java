package com.calsalix.trendfinance.view.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.CommentController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FigureDetailViewPagerActivityTest {

	/** As a my-comments row of article type 3 opens it: the TsDetail tscj reply as "jsonString". */
	@Test
	public void pictureSetOpensAtItsFirstPicture() throws Exception {
		final String[] reply = new String[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				reply[0] = String.valueOf(msg.obj);
			}
		};
		// what=3 as the row asks: OkHttp hands it on 500 ms late
		CommentController.getTextDetailByArtId("tscj", "20240516300000001", handler, 3);
		for (int i = 0; i < 150 && reply[0] == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FigureDetailViewPagerActivity.class);
		intent.putExtra("jsonString", reply[0]);

		FigureDetailViewPagerActivity activity = Robolectric.buildActivity(FigureDetailViewPagerActivity.class, intent)
				.setup().get();
		assertEquals("图说：五月经济数据一览", text(activity, R.id.tv_figure_title));
		assertEquals(3, ((ViewPager) activity.findViewById(R.id.figure_viewpager)).getAdapter().getCount());
		assertEquals(0, ((ViewPager) activity.findViewById(R.id.figure_viewpager)).getCurrentItem());
		assertEquals("1/3", text(activity, R.id.tv_figure_number));
		assertEquals("工业增加值同比增长，制造业继续回升。", text(activity, R.id.tv_figure_text));
	}

	private static String text(FigureDetailViewPagerActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
