package localserver;

import java.nio.ByteBuffer;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * K-line answers (0x0402) of the quote server: `count` base periods (day, 5 or 1 minutes) of the
 * code's walk, `mult` of them to a bar, newest bar last. Body from frame byte 24: int16 period,
 * int16 mult, int32 n, n × 32-byte bars: date (day: yyyymmdd; minutes: MMddHHmm of the bar's end),
 * open, high, low, close, volume, amount / 10 000, 0.
 */
public class QuoteKLine {

	static void answer(QuoteServer.Conn conn, int index, QuoteData.Code c, short period, int count, short mult) throws Exception {
		if (c == null || count <= 0 || mult <= 0) {
			return;
		}
		int size = period == 0x10 ? 0 : period == 0x30 ? 5 : 1;
		int perDay = size == 0 ? 1 : (c.points - 1) / size;
		List<QuoteData.Prices> days = QuoteData.days(c, Math.min(count, 20000) / perDay + 2);
		List<long[]> base = new ArrayList<>();
		for (QuoteData.Prices d : days) {
			int last = d == days.get(days.size() - 1) ? c.minute() : c.points - 1;
			for (int j = 1; j <= perDay; j++) {
				int from = size == 0 ? 0 : (j - 1) * size + (j == 1 ? 0 : 1), to = size == 0 ? last : Math.min(j * size, last);
				if (from > last) {
					break;
				}
				long date = size == 0 ? Long.parseLong(d.date.format(DateTimeFormatter.BASIC_ISO_DATE))
						: d.date.getMonthValue() * 1000000L + d.date.getDayOfMonth() * 10000L + c.clock(to) / 60 * 100 + c.clock(to) % 60;
				base.add(bar(date, d, from, to));
			}
		}
		base = base.subList(Math.max(0, base.size() - count), base.size());
		List<long[]> bars = new ArrayList<>();
		for (int end = base.size(); end > 0 && bars.size() < 1500; end -= mult) {
			long[] b = base.get(end - 1).clone();
			for (int i = end - 2; i >= Math.max(0, end - mult); i--) {
				long[] o = base.get(i);
				b[1] = o[1];
				b[2] = Math.max(b[2], o[2]);
				b[3] = Math.min(b[3], o[3]);
				b[5] += o[5];
				b[6] += o[6];
			}
			bars.add(0, b);
		}
		ByteBuffer out = QuoteServer.Conn.head(8 + bars.size() * 32, c);
		out.putShort(period).putShort(mult).putInt(bars.size());
		for (long[] b : bars) {
			for (int i = 0; i < 7; i++) {
				out.putInt((int) b[i]);
			}
			out.putInt(0);
		}
		conn.send(0x0402, index, out);
	}

	/** date, open, high, low, close, volume, amount / 10 000 of points from..to of one day. */
	static long[] bar(long date, QuoteData.Prices d, int from, int to) {
		long[] b = {date, d.price[from], d.price[from], d.price[from], d.price[to], 0, 0};
		for (int i = from; i <= to; i++) {
			b[2] = Math.max(b[2], d.price[i]);
			b[3] = Math.min(b[3], d.price[i]);
			b[5] += d.volume[i];
		}
		b[6] = (long) ((d.amount[to] - (from > 0 ? d.amount[from - 1] : 0)) / 10000);
		return b;
	}
}
