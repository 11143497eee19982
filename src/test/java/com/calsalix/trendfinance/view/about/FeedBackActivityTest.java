/*
 * Checks that the title bar's send button on FeedBackActivity refuses a tap while the feedback box
 * is empty. It then submits once feedback text and a QQ number are typed, and each outcome is read
 * from the toast it shows.
 */
package com.calsalix.trendfinance.view.about;

import static com.calsalix.trendfinance.view.about.Screens.tapForToast;
import static com.calsalix.trendfinance.view.about.Screens.type;
import static org.junit.Assert.assertEquals;

import com.calsalix.trendfinance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

	@Test
	public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
		FeedBackActivity page = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		assertEquals("请输入意见或建议", tapForToast(page, R.id.ab_right));
		type(page, R.id.ed_feedback, "希望增加自选股提醒");
		type(page, R.id.ed_qq, "10001");
		assertEquals("提交成功", tapForToast(page, R.id.ab_right));
	}
}
