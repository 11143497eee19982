/*
 * Binds a list of MyRealTime2 quote records to list rows, filling nine text cells per row from the
 * record's latest price, previous close, getM_lTotal count, average, max and min prices, and a
 * ratio of getM_lTotal to getM_liutongGuben. getView reads AboutController.getNightModle to pick
 * one of two colour palettes. It then switches on the record's code type to decide how the
 * previous close is scaled, which formatter is used and which cells are filled. Each coloured cell
 * takes one colour when its value is above the scaled previous close, another when below and a
 * third when equal. Every bind also sets a click listener on the row that opens one of five detail
 * activities chosen by code type. Rows are recycled through the ViewHold kept in each view's tag,
 * which is why several branches write "--" into a cell before they conditionally fill it.
 */
package com.calsalix.trendfinance.adapter.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.entity.market.MyRealTime2;
import com.calsalix.trendfinance.util.market.StockBasic;
import com.calsalix.trendfinance.util.tool.DoubleUtil;
import com.calsalix.trendfinance.view.marke.dazongview.DazongDetailsView;
import com.calsalix.trendfinance.view.marke.guoneizhishuview.GuoneiZhiShuDetailsView;
import com.calsalix.trendfinance.view.marke.guowaizhishuview.ZhiShuDetailsView;
import com.calsalix.trendfinance.view.marke.gupiaoview.GuPiaoDetailsView;
import com.calsalix.trendfinance.view.marke.waihuiview.WaihuiDetailsView;

import java.util.List;

/**
 * Each row's text and colours come only from the record at that position. The two Double fields
 * are the only state shared between binds.
 */
public class Shouye_Stock_MyRightAdapter_Zixuan extends BaseAdapter {

	/**
	 * Used for three things: inflating rows, reading the night-mode flag and starting detail
	 * activities. It therefore has to be a context that can start activities without extra intent
	 * flags, such as an Activity.
	 */
	private Context context;

	/**
	 * Stored as the constructor receives it and may be null. getCount and getItem guard against
	 * null, but getView and the click listener index it directly and rely on the list view asking
	 * only for positions below getCount.
	 */
	private List<MyRealTime2> list;

	/**
	 * Written only in the nonzero-price path of the large code-type group. It holds the latest
	 * price of the most recently bound row of that group, and nothing outside that path reads it.
	 */
	private Double newPrice;

	/**
	 * Written alongside newPrice. It holds the previous close divided by the parsed price unit of
	 * the same row.
	 */
	private Double preClose1;

	/**
	 * Keeps both references as given. Changing the list afterwards is seen on the next getCount
	 * and getView calls.
	 */
	public Shouye_Stock_MyRightAdapter_Zixuan(Context context, List<MyRealTime2> list) {

		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list makes the adapter report zero rows, so getView is never asked to bind a row.
		return (list != null) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A position outside the list makes List.get throw IndexOutOfBoundsException. A null list
		// returns null instead.
		return (list != null) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so a row's id changes if records are inserted or reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHold = null;
		// A null convertView means no recycled row is available. The layout is inflated once and
		// its views are looked up once. Later binds reuse the holder from the tag and skip the
		// findViewById calls.
		if (convertView == null) {
			viewHold = new ViewHold();
			// Inflated with a null root, so the row is not attached here. The list view attaches
			// it after getView returns.
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_right_item_shouye_stock, null);
			viewHold.textView0 = (TextView) convertView.findViewById(R.id.right_item_textview0);
			viewHold.textView1 = (TextView) convertView.findViewById(R.id.right_item_textview1);
			viewHold.textView3 = (TextView) convertView.findViewById(R.id.right_item_textview3);
			viewHold.textView4 = (TextView) convertView.findViewById(R.id.right_item_textview4);
			viewHold.textView5 = (TextView) convertView.findViewById(R.id.right_item_textview5);
			viewHold.textView9 = (TextView) convertView.findViewById(R.id.right_item_textview9);
			viewHold.textView6 = (TextView) convertView.findViewById(R.id.right_item_textview6);
			viewHold.textView7 = (TextView) convertView.findViewById(R.id.right_item_textview7);
			viewHold.textView8 = (TextView) convertView.findViewById(R.id.right_item_textview8);
			viewHold.ll_right_layout = (LinearLayout) convertView.findViewById(R.id.ll_right_layout);
			// The holder must be stored in the tag here, because the else branch below casts
			// getTag back to ViewHold on every recycled bind.
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		// Kept as a string only for the "4608" and "4352" equality tests on the average price. For
		// example, a code type of 4608 becomes "4608".
		String code_type = list.get(position).getM_codeType() + "";

		/**
		 * 得到当前的每手股数
		 */
		int m_nHand = list.get(position).getM_nHand();
		// getM_nHand is used as an integer divisor for the getM_lTotal count. A zero would throw
		// ArithmeticException, so it is treated as 1 and the count is shown undivided.
		if (m_nHand == 0) {
			m_nHand = 1;
		}

		// The night and day halves have the same structure and differ only in colours. Night uses
		// #e92f30 above, #00af52 below and #afafaf equal, with #ffffff for the previous close. Day
		// uses #dc0000, #1caa3d and #666666, with #333333.
		if (AboutController.getNightModle(context)) {
			// If either the latest price or the previous close is missing, or the previous close
			// is 0, every cell shows "--" and no code-type branch runs.
			if (list.get(position).getM_lNewPrice() == null || list.get(position).getM_lNewPrice().equals("") || (list.get(position).getM_lPreClose1() == null || list.get(position).getM_lPreClose1().equals("") || list.get(position).getM_lPreClose1() == 0)) {// 当最新价，昨收价为null时，其他数据显示“--”
				viewHold.textView0.setText("--");
				viewHold.textView1.setText("--");
				viewHold.textView3.setText("--");
				viewHold.textView4.setText("--");
				viewHold.textView5.setText("--");
				viewHold.textView9.setText("--");
				viewHold.textView6.setText("--");
				viewHold.textView7.setText("--");
				viewHold.textView8.setText("--");
			} else {
				// There are three display groups: -32512/-32256, a large list of 43xx, 46xx, 20xxx
				// and 23xxx types, and 21504/22272. Any other code type falls to default, which
				// writes no cell.
				switch (list.get(position).getM_codeType()) {
				case -32512:
				case -32256:
					// These three cells are reset first because they are filled only when
					// getM_lTotal or the average passes its check. Otherwise a recycled row could
					// still show another record's values.
					viewHold.textView4.setText("--");
					viewHold.textView5.setText("--");
					viewHold.textView9.setText("--");
					// The raw previous close is scaled by the record's price unit, which must
					// parse as a number or Double.parseDouble throws NumberFormatException. For
					// example, 12000 with a price unit of "1000" gives 12.0. It is shown by string
					// concatenation, not a DoubleUtil formatter, so it prints as "12.0".
					double preClose2 = list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit());

					viewHold.textView8.setTextColor(Color.parseColor("#ffffff"));
					viewHold.textView8.setText(preClose2 + "");

					// Only the colour depends on the comparison. All three branches write the same
					// getDoubleToStringFour text of the latest price.
					if (list.get(position).getM_lNewPrice() > (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) {
						viewHold.textView0.setTextColor(Color.parseColor("#e92f30"));
						viewHold.textView0.setText(DoubleUtil.getDoubleToStringFour(Double.parseDouble(list.get(position).getM_lNewPrice() + "")));
					} else if (list.get(position).getM_lNewPrice() < (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) {
						viewHold.textView0.setTextColor(Color.parseColor("#00af52"));
						viewHold.textView0.setText(DoubleUtil.getDoubleToStringFour(Double.parseDouble(list.get(position).getM_lNewPrice() + "")));
					} else {
						viewHold.textView0.setTextColor(Color.parseColor("#afafaf"));
						viewHold.textView0.setText(DoubleUtil.getDoubleToStringFour(Double.parseDouble(list.get(position).getM_lNewPrice() + "")));
					}
					// Boxed copies used only by the percent calculation below. The division cannot
					// be by zero, because the guard above has already rejected a zero previous
					// close.
					Double newPriceOne1 = (double) (list.get(position).getM_lNewPrice());
					Double preClose1One1 = (double) (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()));
					// The colour follows the ratio (new - pre) / pre. Only a positive value gets
					// an explicit "+", since a negative one already carries its minus. For
					// example, 10.5 against 10 gives 0.05, shown as "+" then 5 formatted, then
					// "%".
					if (Double.parseDouble((newPriceOne1 - preClose1One1) / (preClose1One1) + "") > 0) {
						viewHold.textView1.setTextColor(Color.parseColor("#e92f30"));
						viewHold.textView1.setText("+" + DoubleUtil.getDoubleToString((newPriceOne1 - preClose1One1) / (preClose1One1) * 100) + "%");
					} else if (Double.parseDouble((newPriceOne1 - preClose1One1) / (preClose1One1) + "") < 0) {
						viewHold.textView1.setTextColor(Color.parseColor("#00af52"));
						viewHold.textView1.setText(DoubleUtil.getDoubleToString((newPriceOne1 - preClose1One1) / (preClose1One1) * 100) + "%");
					} else if (Double.parseDouble((newPriceOne1 - preClose1One1) / (preClose1One1) + "") == 0) {
						viewHold.textView1.setTextColor(Color.parseColor("#afafaf"));
						viewHold.textView1.setText(DoubleUtil.getDoubleToString((newPriceOne1 - preClose1One1) / (preClose1One1) * 100) + "%");
					}

					// The change amount is formatted with getDoubleToStringFour and parsed back
					// before its sign is tested. The colour therefore follows the digits actually
					// shown: a difference too small to appear after formatting gets the equal
					// colour.
					if (Double.parseDouble(DoubleUtil.getDoubleToStringFour(list.get(position).getM_lNewPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) + "") > 0) {
						viewHold.textView3.setTextColor(Color.parseColor("#e92f30"));
						viewHold.textView3.setText(DoubleUtil.getDoubleToStringFour(list.get(position).getM_lNewPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) + "");
					} else if (Double.parseDouble(DoubleUtil.getDoubleToStringFour(list.get(position).getM_lNewPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) + "") < 0) {
						viewHold.textView3.setTextColor(Color.parseColor("#00af52"));
						viewHold.textView3.setText(DoubleUtil.getDoubleToStringFour(list.get(position).getM_lNewPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) + "");
					} else {
						viewHold.textView3.setTextColor(Color.parseColor("#afafaf"));
						viewHold.textView3.setText(DoubleUtil.getDoubleToStringFour(list.get(position).getM_lNewPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) + "");
					}

					// 总手
					if (list.get(position).getM_lTotal() != null && !"".equals(list.get(position).getM_lTotal().trim()) && !"null".equals(list.get(position).getM_lTotal())) {
						viewHold.textView4.setTextColor(Color.parseColor("#afafaf"));
						// Integer.parseInt needs whole-number text. The count is integer-divided
						// by the hand size: for example, "12345" with m_nHand 100 gives 123, and
						// the remainder is dropped. The result is passed as a string to
						// StockBasic.GetMatchValues.
						viewHold.textView4.setText(StockBasic.GetMatchValues((Integer.parseInt(list.get(position).getM_lTotal()) / m_nHand) + ""));
						// For code types 4608 and 4352 the average price is multiplied by 100
						// before display; other types show it as it is. A zero average leaves
						// textView5 at "--".
						if ("4608".equals(code_type) || "4352".equals(code_type)) {
							if (list.get(position).getM_fAvgPrice() != 0) {
								viewHold.textView5.setTextColor(Color.parseColor("#afafaf"));
								viewHold.textView5.setText(StockBasic.GetMatchValues(list.get(position).getM_fAvgPrice() * 100 + ""));
							}
						} else {
							if (list.get(position).getM_fAvgPrice() != 0) {
								viewHold.textView5.setTextColor(Color.parseColor("#afafaf"));
								viewHold.textView5.setText(StockBasic.GetMatchValues(list.get(position).getM_fAvgPrice() + ""));
							}
						}
					}

					// The max price is coloured against the same scaled previous close used for
					// the latest price. Its text is the raw value concatenated to a string, with
					// no formatter.
					if ((list.get(position).getM_lMaxPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) > 0) {
						viewHold.textView6.setTextColor(Color.parseColor("#e92f30"));
						viewHold.textView6.setText(list.get(position).getM_lMaxPrice() + "");
					} else if ((list.get(position).getM_lMaxPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) < 0) {
						viewHold.textView6.setTextColor(Color.parseColor("#00af52"));
						viewHold.textView6.setText(list.get(position).getM_lMaxPrice() + "");
					} else {
						viewHold.textView6.setTextColor(Color.parseColor("#afafaf"));
						viewHold.textView6.setText(list.get(position).getM_lMaxPrice() + "");
					}

					// The min price follows the same rule as the max price above, again with
					// unformatted text.
					if ((list.get(position).getM_lMinPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) > 0) {
						viewHold.textView7.setTextColor(Color.parseColor("#e92f30"));
						viewHold.textView7.setText(list.get(position).getM_lMinPrice() + "");
					} else if ((list.get(position).getM_lMinPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) < 0) {
						viewHold.textView7.setTextColor(Color.parseColor("#00af52"));
						viewHold.textView7.setText(list.get(position).getM_lMinPrice() + "");
					} else {
						viewHold.textView7.setTextColor(Color.parseColor("#afafaf"));
						viewHold.textView7.setText(list.get(position).getM_lMinPrice() + "");
					}
					break;
				case 4352:
				case 4353:
				case 4354:
				case 4355:
				case 4356:
				case 4361:
				case 4364:
				case 4608:
				case 4609:
				case 4610:
				case 4611:
				case 4612:
				case 4614:
				case 4618:
				case 4619:
				case 4620:
				case 20752:
				case 20768:
				case 20784:
				case 20800:
				case 20832:
				case 20848:
				case 20880:
				case 20896:
				case 21008:
				case 21760:
				case 22784:
				case 23040:
				case 23041:
				case 23042:
				case 23045:
				case 23047:
				case 23048:
				case 23049:
				case 23050:
				case 23051:
				case 23052:
				case 23053:
				case 23296:
					// A latest price of exactly 0 sends the row to the dash branch below, but the
					// getM_liutongGuben ratio is still computed there.
					if (list.get(position).getM_lNewPrice() != 0) {
						// In this group the latest, max and min prices are compared against the
						// previous close divided by a fixed 1000. The percent, change amount and
						// textView8 divide by the parsed price unit instead. The two references
						// coincide only when the price unit parses to 1000.
						if (list.get(position).getM_lNewPrice() > (list.get(position).getM_lPreClose1() / 1000)) {
							viewHold.textView0.setTextColor(Color.parseColor("#e92f30"));
							viewHold.textView0.setText(DoubleUtil.getDoubleToString(Double.parseDouble(list.get(position).getM_lNewPrice() + "")));
						} else if (list.get(position).getM_lNewPrice() < (list.get(position).getM_lPreClose1() / 1000)) {
							viewHold.textView0.setTextColor(Color.parseColor("#00af52"));
							viewHold.textView0.setText(DoubleUtil.getDoubleToString(Double.parseDouble(list.get(position).getM_lNewPrice() + "")));
						} else {
							viewHold.textView0.setTextColor(Color.parseColor("#afafaf"));
							viewHold.textView0.setText(DoubleUtil.getDoubleToString(Double.parseDouble(list.get(position).getM_lNewPrice() + "")));
						}
						// The shared fields are overwritten on every bind that reaches this point.
						// They are read only a few lines further down within the same call.
						newPrice = (double) (list.get(position).getM_lNewPrice());
						preClose1 = (double) (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()));

						viewHold.textView8.setTextColor(Color.parseColor("#ffffff"));
						// Shows the price-unit-scaled close through Double's own string form, with
						// no DoubleUtil formatting.
						viewHold.textView8.setText(preClose1 + "");

						// Worked example: previous close 12000 with price unit "1000" gives
						// preClose1 12.0. A latest price of 11.4 gives a ratio of about -0.05, so
						// the fall colour is used and the text is getDoubleToString of about -5
						// followed by "%", with no "+". If the ratio is NaN, none of the three
						// tests holds and textView1 keeps its earlier text.
						if (Double.parseDouble((newPrice - preClose1) / preClose1 + "") > 0) {
							viewHold.textView1.setTextColor(Color.parseColor("#e92f30"));
							viewHold.textView1.setText("+" + DoubleUtil.getDoubleToString((newPrice - preClose1) / preClose1 * 100) + "%");
						} else if (Double.parseDouble((newPrice - preClose1) / preClose1 + "") < 0) {
							viewHold.textView1.setTextColor(Color.parseColor("#00af52"));
							viewHold.textView1.setText(DoubleUtil.getDoubleToString((newPrice - preClose1) / preClose1 * 100) + "%");
						} else if (Double.parseDouble((newPrice - preClose1) / preClose1 + "") == 0) {
							viewHold.textView1.setTextColor(Color.parseColor("#afafaf"));
							viewHold.textView1.setText(DoubleUtil.getDoubleToString((newPrice - preClose1) / preClose1 * 100) + "%");
						}

						// Like the forex branch, the sign is taken from the formatted value parsed
						// back. Here the formatter is getDoubleToString rather than
						// getDoubleToStringFour.
						if (Double.parseDouble(DoubleUtil.getDoubleToString(list.get(position).getM_lNewPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) + "") > 0) {
							viewHold.textView3.setTextColor(Color.parseColor("#e92f30"));
							viewHold.textView3.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lNewPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) + "");
						} else if (Double.parseDouble(DoubleUtil.getDoubleToString(list.get(position).getM_lNewPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) + "") < 0) {
							viewHold.textView3.setTextColor(Color.parseColor("#00af52"));
							viewHold.textView3.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lNewPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) + "");
						} else {
							viewHold.textView3.setTextColor(Color.parseColor("#afafaf"));
							viewHold.textView3.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lNewPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) + "");
						}
						viewHold.textView4.setTextColor(Color.parseColor("#afafaf"));
						// Unlike the forex branch, this group has no null or blank check on
						// getM_lTotal. The value must hold whole-number text, or Integer.parseInt
						// throws NumberFormatException and the bind fails.
						viewHold.textView4.setText(StockBasic.GetMatchValues((Integer.parseInt(list.get(position).getM_lTotal()) / m_nHand) + ""));
						// Reset first so that a zero average leaves "--" rather than a recycled
						// row's value. The 4608/4352 rule below is the same one used in the forex
						// branch.
						viewHold.textView5.setText("--");
						if ("4608".equals(code_type) || "4352".equals(code_type)) {
							if (list.get(position).getM_fAvgPrice() != 0) {
								viewHold.textView5.setTextColor(Color.parseColor("#afafaf"));
								viewHold.textView5.setText(StockBasic.GetMatchValues((list.get(position).getM_fAvgPrice() * 100 + "")));
							}
						} else {
							if (list.get(position).getM_fAvgPrice() != 0) {
								viewHold.textView5.setTextColor(Color.parseColor("#afafaf"));
								viewHold.textView5.setText(StockBasic.GetMatchValues((list.get(position).getM_fAvgPrice() + "")));
							}
						}
						// The max and min prices here go through getDoubleToString, while the
						// forex and 21504/22272 branches show them unformatted.
						if (list.get(position).getM_lMaxPrice() - (list.get(position).getM_lPreClose1() / 1000) > 0) {
							viewHold.textView6.setTextColor(Color.parseColor("#e92f30"));
							viewHold.textView6.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lMaxPrice()) + "");
						} else if (list.get(position).getM_lMaxPrice() - (list.get(position).getM_lPreClose1() / 1000) < 0) {
							viewHold.textView6.setTextColor(Color.parseColor("#00af52"));
							viewHold.textView6.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lMaxPrice()) + "");
						} else {
							viewHold.textView6.setTextColor(Color.parseColor("#afafaf"));
							viewHold.textView6.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lMaxPrice()) + "");
						}
						if ((list.get(position).getM_lMinPrice() - (list.get(position).getM_lPreClose1() / 1000)) > 0) {
							viewHold.textView7.setTextColor(Color.parseColor("#e92f30"));
							viewHold.textView7.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lMinPrice()) + "");
						} else if ((list.get(position).getM_lMinPrice() - (list.get(position).getM_lPreClose1() / 1000)) < 0) {
							viewHold.textView7.setTextColor(Color.parseColor("#00af52"));
							viewHold.textView7.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lMinPrice()) + "");
						} else {
							viewHold.textView7.setTextColor(Color.parseColor("#afafaf"));
							viewHold.textView7.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lMinPrice()) + "");
						}

						// The ratio is computed only when getM_liutongGuben is non-null and not
						// blank. The count is divided by 100, rounded through getDoubleToString
						// and parsed back, then divided by the parsed getM_liutongGuben. For
						// example, a total of 250000 gives 2500; against 50000 the ratio is 0.05,
						// which is formatted and followed by "%".
						if (list.get(position).getM_liutongGuben() != null && !"".equals(list.get(position).getM_liutongGuben().trim())) {
							// Double.parseDouble is used here rather than Integer.parseInt, so a
							// decimal total is accepted for the ratio even though textView4 above
							// would reject it.
							double shou = Double.parseDouble(DoubleUtil.getDoubleToString(Double.parseDouble(list.get(position).getM_lTotal()) / 100));
							double gu = Double.parseDouble(list.get(position).getM_liutongGuben() + "");
							viewHold.textView9.setText(DoubleUtil.getDoubleToString(shou / gu) + "%");
						} else {
							viewHold.textView9.setText("--");
						}
					} else {
						// Every price-derived cell becomes "--", but the ratio below is still
						// computed. This works because it depends only on getM_lTotal and
						// getM_liutongGuben, not on the price.
						viewHold.textView0.setText("--");
						viewHold.textView8.setText("--");
						viewHold.textView1.setText("--");
						viewHold.textView3.setText("--");
						viewHold.textView4.setText("--");
						viewHold.textView5.setText("--");
						viewHold.textView6.setText("--");
						viewHold.textView7.setText("--");

						if (list.get(position).getM_liutongGuben() != null && !"".equals(list.get(position).getM_liutongGuben().trim())) {
							double shou = Double.parseDouble(DoubleUtil.getDoubleToString(Double.parseDouble(list.get(position).getM_lTotal()) / 100));
							double gu = Double.parseDouble(list.get(position).getM_liutongGuben() + "");
							viewHold.textView9.setText(DoubleUtil.getDoubleToString(shou / gu) + "%");
						} else {
							viewHold.textView9.setText("--");
						}

					}
					break;
				case 21504:
				case 22272:
					// This group has no zero-price check and uses the Three formatter for price
					// and change. It shows "--" in textView9.
					viewHold.textView9.setText("--");
					// The latest price and change amount use getDoubleToStringThree, while the
					// percent still uses getDoubleToString. The colour reference is again the
					// previous close divided by 1000.
					if (list.get(position).getM_lNewPrice() > (list.get(position).getM_lPreClose1() / 1000)) {
						viewHold.textView0.setTextColor(Color.parseColor("#e92f30"));
						viewHold.textView0.setText(DoubleUtil.getDoubleToStringThree(Double.parseDouble(list.get(position).getM_lNewPrice() + "")));
					} else if (list.get(position).getM_lNewPrice() < (list.get(position).getM_lPreClose1() / 1000)) {
						viewHold.textView0.setTextColor(Color.parseColor("#00af52"));
						viewHold.textView0.setText(DoubleUtil.getDoubleToStringThree(Double.parseDouble(list.get(position).getM_lNewPrice() + "")));
					} else {
						viewHold.textView0.setTextColor(Color.parseColor("#afafaf"));
						viewHold.textView0.setText(DoubleUtil.getDoubleToStringThree(Double.parseDouble(list.get(position).getM_lNewPrice() + "")));
					}

					Double newPriceOne2 = (double) (list.get(position).getM_lNewPrice());
					Double preClose1One2 = (double) (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()));

					viewHold.textView8.setTextColor(Color.parseColor("#ffffff"));
					viewHold.textView8.setText(preClose1One2 + "");

					if (Double.parseDouble((newPriceOne2 - preClose1One2) / preClose1One2 + "") > 0) {// 增长百分比
						viewHold.textView1.setTextColor(Color.parseColor("#e92f30"));
						viewHold.textView1.setText("+" + DoubleUtil.getDoubleToString((newPriceOne2 - preClose1One2) / preClose1One2 * 100) + "%");
					} else if (Double.parseDouble((newPriceOne2 - preClose1One2) / preClose1One2 + "") < 0) {
						viewHold.textView1.setTextColor(Color.parseColor("#00af52"));
						viewHold.textView1.setText(DoubleUtil.getDoubleToString((newPriceOne2 - preClose1One2) / preClose1One2 * 100) + "%");
					} else if (Double.parseDouble((newPriceOne2 - preClose1One2) / preClose1One2 + "") == 0) {
						viewHold.textView1.setTextColor(Color.parseColor("#afafaf"));
						viewHold.textView1.setText(DoubleUtil.getDoubleToString((newPriceOne2 - preClose1One2) / preClose1One2 * 100) + "%");
					}

					if (Double.parseDouble(DoubleUtil.getDoubleToStringThree(list.get(position).getM_lNewPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) + "") > 0) {// 增长数
						viewHold.textView3.setTextColor(Color.parseColor("#e92f30"));
						viewHold.textView3.setText(DoubleUtil.getDoubleToStringThree(list.get(position).getM_lNewPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) + "");
					} else if (Double.parseDouble(DoubleUtil.getDoubleToStringThree(list.get(position).getM_lNewPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) + "") < 0) {
						viewHold.textView3.setTextColor(Color.parseColor("#00af52"));
						viewHold.textView3.setText(DoubleUtil.getDoubleToStringThree(list.get(position).getM_lNewPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) + "");
					} else {
						viewHold.textView3.setTextColor(Color.parseColor("#afafaf"));
						viewHold.textView3.setText(DoubleUtil.getDoubleToStringThree(list.get(position).getM_lNewPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) + "");
					}
					viewHold.textView4.setTextColor(Color.parseColor("#afafaf"));
					// As in the large group, getM_lTotal must be whole-number text here, because
					// nothing checks it for null or blank before Integer.parseInt.
					viewHold.textView4.setText(StockBasic.GetMatchValues((Integer.parseInt(list.get(position).getM_lTotal()) / m_nHand) + ""));
					viewHold.textView5.setText("--");
					if ("4608".equals(code_type) || "4352".equals(code_type)) {
						if (list.get(position).getM_fAvgPrice() != 0) {
							viewHold.textView5.setTextColor(Color.parseColor("#afafaf"));
							viewHold.textView5.setText(StockBasic.GetMatchValues((list.get(position).getM_fAvgPrice() * 100 + "")));
						}
					} else {
						if (list.get(position).getM_fAvgPrice() != 0) {
							viewHold.textView5.setTextColor(Color.parseColor("#afafaf"));
							viewHold.textView5.setText(StockBasic.GetMatchValues((list.get(position).getM_fAvgPrice() + "")));
						}
					}
					// The max and min prices are coloured against the close divided by 1000 and
					// shown unformatted, as in the forex branch.
					if (list.get(position).getM_lMaxPrice() - (list.get(position).getM_lPreClose1() / 1000) > 0) {
						viewHold.textView6.setTextColor(Color.parseColor("#e92f30"));
						viewHold.textView6.setText(list.get(position).getM_lMaxPrice() + "");
					} else if (list.get(position).getM_lMaxPrice() - (list.get(position).getM_lPreClose1() / 1000) < 0) {
						viewHold.textView6.setTextColor(Color.parseColor("#00af52"));
						viewHold.textView6.setText(list.get(position).getM_lMaxPrice() + "");
					} else {
						viewHold.textView6.setTextColor(Color.parseColor("#afafaf"));
						viewHold.textView6.setText(list.get(position).getM_lMaxPrice() + "");
					}
					if ((list.get(position).getM_lMinPrice() - (list.get(position).getM_lPreClose1() / 1000)) > 0) {
						viewHold.textView7.setTextColor(Color.parseColor("#e92f30"));
						viewHold.textView7.setText(list.get(position).getM_lMinPrice() + "");
					} else if ((list.get(position).getM_lMinPrice() - (list.get(position).getM_lPreClose1() / 1000)) < 0) {
						viewHold.textView7.setTextColor(Color.parseColor("#00af52"));
						viewHold.textView7.setText(list.get(position).getM_lMinPrice() + "");
					} else {
						viewHold.textView7.setTextColor(Color.parseColor("#afafaf"));
						viewHold.textView7.setText(list.get(position).getM_lMinPrice() + "");
					}
					break;
				default:
					break;
				}
			}
		} else {
			// The day palette mirrors the night branch above cell for cell. Only the colour
			// literals change, with #333333 instead of #ffffff for the previous close.
			if (list.get(position).getM_lNewPrice() == null || list.get(position).getM_lNewPrice().equals("") || (list.get(position).getM_lPreClose1() == null || list.get(position).getM_lPreClose1().equals("") || list.get(position).getM_lPreClose1() == 0)) {// 当最新价，昨收价为null时，其他数据显示“--”
				viewHold.textView0.setText("--");
				viewHold.textView1.setText("--");
				viewHold.textView3.setText("--");
				viewHold.textView4.setText("--");
				viewHold.textView5.setText("--");
				viewHold.textView9.setText("--");
				viewHold.textView6.setText("--");
				viewHold.textView7.setText("--");
				viewHold.textView8.setText("--");
			} else {
				// Uses the same three code-type groups and default as the night switch. Any change
				// to grouping or formatting has to be made in both switches to keep the palettes
				// consistent.
				switch (list.get(position).getM_codeType()) {
				case -32512:
				case -32256:
					viewHold.textView4.setText("--");
					viewHold.textView5.setText("--");
					viewHold.textView9.setText("--");
					double preClose2 = list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit());

					// #333333 is the day colour for the previous close, against #ffffff in night
					// mode.
					viewHold.textView8.setTextColor(Color.parseColor("#333333"));
					viewHold.textView8.setText(preClose2 + "");

					if (list.get(position).getM_lNewPrice() > (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) {
						viewHold.textView0.setTextColor(Color.parseColor("#dc0000"));
						viewHold.textView0.setText(DoubleUtil.getDoubleToStringFour(Double.parseDouble(list.get(position).getM_lNewPrice() + "")));
					} else if (list.get(position).getM_lNewPrice() < (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) {
						viewHold.textView0.setTextColor(Color.parseColor("#1caa3d"));
						viewHold.textView0.setText(DoubleUtil.getDoubleToStringFour(Double.parseDouble(list.get(position).getM_lNewPrice() + "")));
					} else {
						viewHold.textView0.setTextColor(Color.parseColor("#666666"));
						viewHold.textView0.setText(DoubleUtil.getDoubleToStringFour(Double.parseDouble(list.get(position).getM_lNewPrice() + "")));
					}
					Double newPriceOne1 = (double) (list.get(position).getM_lNewPrice());
					Double preClose1One1 = (double) (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()));
					if (Double.parseDouble((newPriceOne1 - preClose1One1) / (preClose1One1) + "") > 0) {
						viewHold.textView1.setTextColor(Color.parseColor("#dc0000"));
						viewHold.textView1.setText("+" + DoubleUtil.getDoubleToString((newPriceOne1 - preClose1One1) / (preClose1One1) * 100) + "%");
					} else if (Double.parseDouble((newPriceOne1 - preClose1One1) / (preClose1One1) + "") < 0) {
						viewHold.textView1.setTextColor(Color.parseColor("#1caa3d"));
						viewHold.textView1.setText(DoubleUtil.getDoubleToString((newPriceOne1 - preClose1One1) / (preClose1One1) * 100) + "%");
					} else if (Double.parseDouble((newPriceOne1 - preClose1One1) / (preClose1One1) + "") == 0) {
						viewHold.textView1.setTextColor(Color.parseColor("#666666"));
						viewHold.textView1.setText(DoubleUtil.getDoubleToString((newPriceOne1 - preClose1One1) / (preClose1One1) * 100) + "%");
					}
					// The sign is taken from the four-decimal formatted string, as in the night
					// forex branch.
					if (Double.parseDouble(DoubleUtil.getDoubleToStringFour(list.get(position).getM_lNewPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) + "") > 0) {
						viewHold.textView3.setTextColor(Color.parseColor("#dc0000"));
						viewHold.textView3.setText(DoubleUtil.getDoubleToStringFour(list.get(position).getM_lNewPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) + "");
					} else if (Double.parseDouble(DoubleUtil.getDoubleToStringFour(list.get(position).getM_lNewPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) + "") < 0) {
						viewHold.textView3.setTextColor(Color.parseColor("#1caa3d"));
						viewHold.textView3.setText(DoubleUtil.getDoubleToStringFour(list.get(position).getM_lNewPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) + "");
					} else {
						viewHold.textView3.setTextColor(Color.parseColor("#666666"));
						viewHold.textView3.setText(DoubleUtil.getDoubleToStringFour(list.get(position).getM_lNewPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) + "");
					}

					// 总手
					if (list.get(position).getM_lTotal() != null && !"".equals(list.get(position).getM_lTotal().trim()) && !"null".equals(list.get(position).getM_lTotal())) {
						// The count and average keep #afafaf in the day palette too. Unlike the
						// rising, falling and equal colours, this grey is not switched by mode.
						viewHold.textView4.setTextColor(Color.parseColor("#afafaf"));
						viewHold.textView4.setText(StockBasic.GetMatchValues((Integer.parseInt(list.get(position).getM_lTotal()) / m_nHand) + ""));
						if ("4608".equals(code_type) || "4352".equals(code_type)) {
							if (list.get(position).getM_fAvgPrice() != 0) {
								viewHold.textView5.setTextColor(Color.parseColor("#afafaf"));
								viewHold.textView5.setText(StockBasic.GetMatchValues(list.get(position).getM_fAvgPrice() * 100 + ""));
							}
						} else {
							if (list.get(position).getM_fAvgPrice() != 0) {
								viewHold.textView5.setTextColor(Color.parseColor("#afafaf"));
								viewHold.textView5.setText(StockBasic.GetMatchValues(list.get(position).getM_fAvgPrice() + ""));
							}
						}
					}

					if ((list.get(position).getM_lMaxPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) > 0) {
						viewHold.textView6.setTextColor(Color.parseColor("#dc0000"));
						viewHold.textView6.setText(list.get(position).getM_lMaxPrice() + "");
					} else if ((list.get(position).getM_lMaxPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) < 0) {
						viewHold.textView6.setTextColor(Color.parseColor("#1caa3d"));
						viewHold.textView6.setText(list.get(position).getM_lMaxPrice() + "");
					} else {
						viewHold.textView6.setTextColor(Color.parseColor("#666666"));
						viewHold.textView6.setText(list.get(position).getM_lMaxPrice() + "");
					}
					if ((list.get(position).getM_lMinPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) > 0) {
						viewHold.textView7.setTextColor(Color.parseColor("#dc0000"));
						viewHold.textView7.setText(list.get(position).getM_lMinPrice() + "");
					} else if ((list.get(position).getM_lMinPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) < 0) {
						viewHold.textView7.setTextColor(Color.parseColor("#1caa3d"));
						viewHold.textView7.setText(list.get(position).getM_lMinPrice() + "");
					} else {
						viewHold.textView7.setTextColor(Color.parseColor("#666666"));
						viewHold.textView7.setText(list.get(position).getM_lMinPrice() + "");
					}

					break;
				case 4352:
				case 4353:
				case 4354:
				case 4355:
				case 4356:
				case 4361:
				case 4364:
				case 4608:
				case 4609:
				case 4610:
				case 4611:
				case 4612:
				case 4614:
				case 4618:
				case 4619:
				case 4620:
				case 20752:
				case 20768:
				case 20784:
				case 20800:
				case 20832:
				case 20848:
				case 20880:
				case 20896:
				case 21008:
				case 21760:
				case 22784:
				case 23040:
				case 23041:
				case 23042:
				case 23045:
				case 23047:
				case 23048:
				case 23049:
				case 23050:
				case 23051:
				case 23052:
				case 23053:
				case 23296:
					// The zero-price split and the 1000-versus-price-unit split behave exactly as
					// in the night copy of this group.
					if (list.get(position).getM_lNewPrice() != 0) {
						if (list.get(position).getM_lNewPrice() > (list.get(position).getM_lPreClose1() / 1000)) {
							viewHold.textView0.setTextColor(Color.parseColor("#dc0000"));
							viewHold.textView0.setText(DoubleUtil.getDoubleToString(Double.parseDouble(list.get(position).getM_lNewPrice() + "")));
						} else if (list.get(position).getM_lNewPrice() < (list.get(position).getM_lPreClose1() / 1000)) {
							viewHold.textView0.setTextColor(Color.parseColor("#1caa3d"));
							viewHold.textView0.setText(DoubleUtil.getDoubleToString(Double.parseDouble(list.get(position).getM_lNewPrice() + "")));
						} else {
							viewHold.textView0.setTextColor(Color.parseColor("#666666"));
							viewHold.textView0.setText(DoubleUtil.getDoubleToString(Double.parseDouble(list.get(position).getM_lNewPrice() + "")));
						}
						// These are the same shared fields written by the night branch. Only one
						// branch runs per bind, so the two never interleave.
						newPrice = (double) (list.get(position).getM_lNewPrice());
						preClose1 = (double) (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()));

						viewHold.textView8.setTextColor(Color.parseColor("#333333"));
						viewHold.textView8.setText(preClose1 + "");

						if (Double.parseDouble((newPrice - preClose1) / preClose1 + "") > 0) {
							viewHold.textView1.setTextColor(Color.parseColor("#dc0000"));
							viewHold.textView1.setText("+" + DoubleUtil.getDoubleToString((newPrice - preClose1) / preClose1 * 100) + "%");
						} else if (Double.parseDouble((newPrice - preClose1) / preClose1 + "") < 0) {
							viewHold.textView1.setTextColor(Color.parseColor("#1caa3d"));
							viewHold.textView1.setText(DoubleUtil.getDoubleToString((newPrice - preClose1) / preClose1 * 100) + "%");
						} else if (Double.parseDouble((newPrice - preClose1) / preClose1 + "") == 0) {
							viewHold.textView1.setTextColor(Color.parseColor("#666666"));
							viewHold.textView1.setText(DoubleUtil.getDoubleToString((newPrice - preClose1) / preClose1 * 100) + "%");
						}

						if (Double.parseDouble(DoubleUtil.getDoubleToString(list.get(position).getM_lNewPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) + "") > 0) {
							viewHold.textView3.setTextColor(Color.parseColor("#dc0000"));
							viewHold.textView3.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lNewPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) + "");
						} else if (Double.parseDouble(DoubleUtil.getDoubleToString(list.get(position).getM_lNewPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) + "") < 0) {
							viewHold.textView3.setTextColor(Color.parseColor("#1caa3d"));
							viewHold.textView3.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lNewPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) + "");
						} else {
							viewHold.textView3.setTextColor(Color.parseColor("#666666"));
							viewHold.textView3.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lNewPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) + "");
						}
						viewHold.textView4.setTextColor(Color.parseColor("#afafaf"));
						// Integer.parseInt throws on a null or blank getM_lTotal here, just as in
						// the night copy.
						viewHold.textView4.setText(StockBasic.GetMatchValues((Integer.parseInt(list.get(position).getM_lTotal()) / m_nHand) + ""));
						viewHold.textView5.setText("--");
						if ("4608".equals(code_type) || "4352".equals(code_type)) {
							if (list.get(position).getM_fAvgPrice() != 0) {
								viewHold.textView5.setTextColor(Color.parseColor("#afafaf"));
								viewHold.textView5.setText(StockBasic.GetMatchValues((list.get(position).getM_fAvgPrice() * 100 + "")));
							}
						} else {
							if (list.get(position).getM_fAvgPrice() != 0) {
								viewHold.textView5.setTextColor(Color.parseColor("#afafaf"));
								viewHold.textView5.setText(StockBasic.GetMatchValues((list.get(position).getM_fAvgPrice() + "")));
							}
						}
						// The max and min prices are formatted with getDoubleToString and coloured
						// against the close divided by 1000.
						if (list.get(position).getM_lMaxPrice() - (list.get(position).getM_lPreClose1() / 1000) > 0) {
							viewHold.textView6.setTextColor(Color.parseColor("#dc0000"));
							viewHold.textView6.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lMaxPrice()) + "");
						} else if (list.get(position).getM_lMaxPrice() - (list.get(position).getM_lPreClose1() / 1000) < 0) {
							viewHold.textView6.setTextColor(Color.parseColor("#1caa3d"));
							viewHold.textView6.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lMaxPrice()) + "");
						} else {
							viewHold.textView6.setTextColor(Color.parseColor("#666666"));
							viewHold.textView6.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lMaxPrice()) + "");
						}
						if ((list.get(position).getM_lMinPrice() - (list.get(position).getM_lPreClose1() / 1000)) > 0) {
							viewHold.textView7.setTextColor(Color.parseColor("#dc0000"));
							viewHold.textView7.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lMinPrice()) + "");
						} else if ((list.get(position).getM_lMinPrice() - (list.get(position).getM_lPreClose1() / 1000)) < 0) {
							viewHold.textView7.setTextColor(Color.parseColor("#1caa3d"));
							viewHold.textView7.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lMinPrice()) + "");
						} else {
							viewHold.textView7.setTextColor(Color.parseColor("#666666"));
							viewHold.textView7.setText(DoubleUtil.getDoubleToString(list.get(position).getM_lMinPrice()) + "");
						}

						// Same calculation as the night branch: getM_lTotal divided by 100,
						// rounded, then divided by getM_liutongGuben, with "%" appended.
						if (list.get(position).getM_liutongGuben() != null && !"".equals(list.get(position).getM_liutongGuben().trim())) {
							double shou = Double.parseDouble(DoubleUtil.getDoubleToString(Double.parseDouble(list.get(position).getM_lTotal()) / 100));
							double gu = Double.parseDouble(list.get(position).getM_liutongGuben() + "");
							viewHold.textView9.setText(DoubleUtil.getDoubleToString(shou / gu) + "%");
						} else {
							viewHold.textView9.setText("--");
						}
					} else {
						viewHold.textView0.setText("--");
						viewHold.textView8.setText("--");
						viewHold.textView1.setText("--");
						viewHold.textView3.setText("--");
						viewHold.textView4.setText("--");
						viewHold.textView5.setText("--");
						viewHold.textView6.setText("--");
						viewHold.textView7.setText("--");

						// A zero latest price still shows the ratio, because it does not depend on
						// any price.
						if (list.get(position).getM_liutongGuben() != null && !"".equals(list.get(position).getM_liutongGuben().trim())) {
							double shou = Double.parseDouble(DoubleUtil.getDoubleToString(Double.parseDouble(list.get(position).getM_lTotal()) / 100));
							double gu = Double.parseDouble(list.get(position).getM_liutongGuben() + "");
							viewHold.textView9.setText(DoubleUtil.getDoubleToString(shou / gu) + "%");
						} else {
							viewHold.textView9.setText("--");
						}

					}

					break;
				case 21504:
				case 22272:
					// No zero-price check here, and textView9 shows "--" in this group.
					viewHold.textView9.setText("--");
					// The 21504/22272 group has no zero-price check, so a latest price of 0 is
					// shown and coloured as a fall whenever the scaled close is positive.
					if (list.get(position).getM_lNewPrice() > (list.get(position).getM_lPreClose1() / 1000)) {
						viewHold.textView0.setTextColor(Color.parseColor("#dc0000"));
						viewHold.textView0.setText(DoubleUtil.getDoubleToStringThree(Double.parseDouble(list.get(position).getM_lNewPrice() + "")));
					} else if (list.get(position).getM_lNewPrice() < (list.get(position).getM_lPreClose1() / 1000)) {
						viewHold.textView0.setTextColor(Color.parseColor("#1caa3d"));
						viewHold.textView0.setText(DoubleUtil.getDoubleToStringThree(Double.parseDouble(list.get(position).getM_lNewPrice() + "")));
					} else {
						viewHold.textView0.setTextColor(Color.parseColor("#666666"));
						viewHold.textView0.setText(DoubleUtil.getDoubleToStringThree(Double.parseDouble(list.get(position).getM_lNewPrice() + "")));
					}

					Double newPriceOne2 = (double) (list.get(position).getM_lNewPrice());
					Double preClose1One2 = (double) (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()));

					viewHold.textView8.setTextColor(Color.parseColor("#333333"));
					viewHold.textView8.setText(preClose1One2 + "");

					if (Double.parseDouble((newPriceOne2 - preClose1One2) / preClose1One2 + "") > 0) {
						viewHold.textView1.setTextColor(Color.parseColor("#dc0000"));
						viewHold.textView1.setText("+" + DoubleUtil.getDoubleToString((newPriceOne2 - preClose1One2) / preClose1One2 * 100) + "%");
					} else if (Double.parseDouble((newPriceOne2 - preClose1One2) / preClose1One2 + "") < 0) {
						viewHold.textView1.setTextColor(Color.parseColor("#1caa3d"));
						viewHold.textView1.setText(DoubleUtil.getDoubleToString((newPriceOne2 - preClose1One2) / preClose1One2 * 100) + "%");
					} else if (Double.parseDouble((newPriceOne2 - preClose1One2) / preClose1One2 + "") == 0) {
						viewHold.textView1.setTextColor(Color.parseColor("#666666"));
						viewHold.textView1.setText(DoubleUtil.getDoubleToString((newPriceOne2 - preClose1One2) / preClose1One2 * 100) + "%");
					}

					if (Double.parseDouble(DoubleUtil.getDoubleToStringThree(list.get(position).getM_lNewPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) + "") > 0) {
						viewHold.textView3.setTextColor(Color.parseColor("#dc0000"));
						viewHold.textView3.setText(DoubleUtil.getDoubleToStringThree(list.get(position).getM_lNewPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) + "");
					} else if (Double.parseDouble(DoubleUtil.getDoubleToStringThree(list.get(position).getM_lNewPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) + "") < 0) {
						viewHold.textView3.setTextColor(Color.parseColor("#1caa3d"));
						viewHold.textView3.setText(DoubleUtil.getDoubleToStringThree(list.get(position).getM_lNewPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) + "");
					} else {
						viewHold.textView3.setTextColor(Color.parseColor("#666666"));
						viewHold.textView3.setText(DoubleUtil.getDoubleToStringThree(list.get(position).getM_lNewPrice() - (list.get(position).getM_lPreClose1() / Double.parseDouble(list.get(position).getPriceunit()))) + "");
					}
					viewHold.textView4.setTextColor(Color.parseColor("#afafaf"));
					// There is no guard on getM_lTotal before parsing, as in the night copy.
					viewHold.textView4.setText(StockBasic.GetMatchValues((Integer.parseInt(list.get(position).getM_lTotal()) / m_nHand) + ""));
					viewHold.textView5.setText("--");
					if ("4608".equals(code_type) || "4352".equals(code_type)) {
						if (list.get(position).getM_fAvgPrice() != 0) {
							viewHold.textView5.setTextColor(Color.parseColor("#afafaf"));
							viewHold.textView5.setText(StockBasic.GetMatchValues((list.get(position).getM_fAvgPrice() * 100 + "")));
						}
					} else {
						if (list.get(position).getM_fAvgPrice() != 0) {
							viewHold.textView5.setTextColor(Color.parseColor("#afafaf"));
							viewHold.textView5.setText(StockBasic.GetMatchValues((list.get(position).getM_fAvgPrice() + "")));
						}
					}
					// Unformatted max and min text, as in the forex branch.
					if (list.get(position).getM_lMaxPrice() - (list.get(position).getM_lPreClose1() / 1000) > 0) {
						viewHold.textView6.setTextColor(Color.parseColor("#dc0000"));
						viewHold.textView6.setText(list.get(position).getM_lMaxPrice() + "");
					} else if (list.get(position).getM_lMaxPrice() - (list.get(position).getM_lPreClose1() / 1000) < 0) {
						viewHold.textView6.setTextColor(Color.parseColor("#1caa3d"));
						viewHold.textView6.setText(list.get(position).getM_lMaxPrice() + "");
					} else {
						viewHold.textView6.setTextColor(Color.parseColor("#666666"));
						viewHold.textView6.setText(list.get(position).getM_lMaxPrice() + "");
					}
					if ((list.get(position).getM_lMinPrice() - (list.get(position).getM_lPreClose1() / 1000)) > 0) {
						viewHold.textView7.setTextColor(Color.parseColor("#dc0000"));
						viewHold.textView7.setText(list.get(position).getM_lMinPrice() + "");
					} else if ((list.get(position).getM_lMinPrice() - (list.get(position).getM_lPreClose1() / 1000)) < 0) {
						viewHold.textView7.setTextColor(Color.parseColor("#1caa3d"));
						viewHold.textView7.setText(list.get(position).getM_lMinPrice() + "");
					} else {
						viewHold.textView7.setTextColor(Color.parseColor("#666666"));
						viewHold.textView7.setText(list.get(position).getM_lMinPrice() + "");
					}
					break;
				default:
					break;
				}
			}
		}

		// A new listener replaces the previous one on every bind, so a recycled row opens the
		// record now at this position, not the one it showed before. The position is captured as a
		// final parameter.
		viewHold.ll_right_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Routing groups differ from the display groups. 4352 and 4608 go to one screen,
				// the other 43xx/46xx types to another, and 20752–20896 to a third. 21504 and
				// 22272 share a screen with 21008 and the 23xxx types. Unlisted code types do
				// nothing on click.
				switch (list.get(position).getM_codeType()) {
				case -32512:
				case -32256:
					Intent intent1 = new Intent(context, WaihuiDetailsView.class);
					// Every destination receives the same four extras, with these keys: "code",
					// "code_type" as an int, "name", and "m_lPreClose1".
					intent1.putExtra("code", list.get(position).getCode());
					intent1.putExtra("code_type", list.get(position).getM_codeType());
					intent1.putExtra("name", list.get(position).getName());
					// The previous close is sent as the raw, unscaled value turned into a string,
					// so the receiving screen must apply any price-unit scaling itself.
					intent1.putExtra("m_lPreClose1", list.get(position).getM_lPreClose1() + "");
					context.startActivity(intent1);
					break;
				case 4352:
				case 4608:
					// Only 4352 and 4608 open this screen. These are the same two types whose
					// average price is multiplied by 100 for display.
					Intent intent2 = new Intent(context, GuoneiZhiShuDetailsView.class);
					intent2.putExtra("code", list.get(position).getCode());
					intent2.putExtra("code_type", list.get(position).getM_codeType());
					intent2.putExtra("name", list.get(position).getName());
					intent2.putExtra("m_lPreClose1", list.get(position).getM_lPreClose1() + "");
					context.startActivity(intent2);
					break;
				case 4353:
				case 4354:
				case 4355:
				case 4356:
				case 4361:
				case 4364:
				case 4609:
				case 4610:
				case 4611:
				case 4612:
				case 4614:
				case 4618:
				case 4619:
				case 4620:
					Intent intent3 = new Intent(context, GuPiaoDetailsView.class);
					intent3.putExtra("code", list.get(position).getCode());
					intent3.putExtra("code_type", list.get(position).getM_codeType());
					intent3.putExtra("name", list.get(position).getName());
					intent3.putExtra("m_lPreClose1", list.get(position).getM_lPreClose1() + "");
					context.startActivity(intent3);
					break;
				case 20752:
				case 20768:
				case 20784:
				case 20800:
				case 20832:
				case 20848:
				case 20880:
				case 20896:
					// The eight 20xxx types listed here open ZhiShuDetailsView. In the display
					// switch, these same types share the large group.
					Intent intent4 = new Intent(context, ZhiShuDetailsView.class);
					intent4.putExtra("code", list.get(position).getCode());
					intent4.putExtra("code_type", list.get(position).getM_codeType());
					intent4.putExtra("name", list.get(position).getName());
					intent4.putExtra("m_lPreClose1", list.get(position).getM_lPreClose1() + "");
					context.startActivity(intent4);
					break;
				case 21008:
				case 21504:
				case 21760:
				case 22272:
				case 22784:
				case 23040:
				case 23041:
				case 23042:
				case 23045:
				case 23047:
				case 23048:
				case 23049:
				case 23050:
				case 23051:
				case 23052:
				case 23053:
				case 23296:
					// 21504 and 22272 use their own display branch but open the same screen as the
					// other types listed here.
					Intent intent5 = new Intent(context, DazongDetailsView.class);
					intent5.putExtra("code", list.get(position).getCode());
					intent5.putExtra("code_type", list.get(position).getM_codeType());
					intent5.putExtra("name", list.get(position).getName());
					intent5.putExtra("m_lPreClose1", list.get(position).getM_lPreClose1() + "");
					context.startActivity(intent5);
					break;
				// Code types not listed start no activity, so tapping such a row has no effect.
				default:
					break;

				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's views after the first findViewById so recycled rows skip the lookups. One
	 * instance is created per inflated row and stored as its tag.
	 */
	static class ViewHold {
		/**
		 * The row container that receives the click listener set in getView.
		 */
		LinearLayout ll_right_layout;

		TextView textView0;

		TextView textView1;

		TextView textView2;

		TextView textView3;

		TextView textView4;

		TextView textView5;

		TextView textView6;

		TextView textView7;

		TextView textView8;

		TextView textView9;
	}

}
