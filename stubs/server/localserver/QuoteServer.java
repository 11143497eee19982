package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.Deflater;

/**
 * The quote server on port 8881 (the binary protocol MarketTCPConnServiceTF speaks), and on HTTP
 * the code tables (:8010/initinfo/stock/TYPE.txt), share capital (stockapi.quotes.example/json/[0x]TYPE.json) and the
 * flag list (image.quotes.example/images/country.json). Frames are "ZJHR", int32 length after byte 8,
 * int16 type, byte index (echoed), body; little-endian. Every answer body starts with a 16-byte head
 * (from frame byte 8): type, index, op, key, code type, code. Answers over 4 KB and every board sort
 * go out zipped (0x8001: int32 inflated length, int32 zipped length, zlib). :8010/quote/drop closes
 * every open connection (the client must reconnect); :8010/quote/split sends the next frame over
 * 1500 bytes as a network may deliver it, its first 1500 bytes, then the rest 300 ms later.
 */
public class QuoteServer {

	static final Set<Conn> CONNS = ConcurrentHashMap.newKeySet();
	static volatile boolean splitNext;

	public static void register() throws Exception {
		QuoteData.codes();
		for (String type : QuoteData.tables.keySet()) {
			LocalServers.route(":8010/initinfo/stock/" + type + ".txt", r -> table(type));
			LocalServers.route("stockapi.quotes.example/json/0x" + type + ".json", r -> capital(type));
			LocalServers.route("stockapi.quotes.example/json/" + type + ".json", r -> capital(type));
		}
		LocalServers.route("image.quotes.example/images/country.json", r -> flags());
		LocalServers.route(":8010/quote/drop", r -> {
			for (Conn c : CONNS) {
				c.socket.close();
			}
			return "{\"closed\":" + CONNS.size() + "}";
		});
		LocalServers.route(":8010/quote/split", r -> {
			splitNext = true;
			return "{}";
		});
		ServerSocket server = new ServerSocket();
		server.bind(new InetSocketAddress("127.0.0.1", 8881));
		Thread t = new Thread(() -> {
			while (true) {
				try {
					new Conn(server.accept()).start();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/** A code table as the service reads it: priceunit a string, preclose the raw integer. */
	static String table(String type) throws Exception {
		JSONObject t = QuoteData.tables.get(type);
		JSONArray list = new JSONArray();
		for (QuoteData.Code c : QuoteData.board((short) Integer.parseInt(type, 16))) {
			JSONObject o = new JSONObject(true);
			o.put("code", c.code);
			o.put("name", c.name);
			o.put("preclose", String.valueOf(c.preclose));
			list.add(o);
		}
		JSONObject o = new JSONObject(true);
		o.put("date", QuoteData.board((short) Integer.parseInt(type, 16)).get(0).today().format(DateTimeFormatter.BASIC_ISO_DATE));
		o.put("priceunit", t.getString("priceunit"));
		o.put("open_close_time", t.getString("open_close_time"));
		o.put("list", list);
		return o.toJSONString();
	}

	/** Share capital of a stock table (流通总股本 in 10 000 shares). */
	static String capital(String type) throws Exception {
		JSONArray out = new JSONArray();
		JSONArray list = QuoteData.tables.get(type).getJSONArray("list");
		for (int i = 0; i < list.size(); i++) {
			JSONObject s = list.getJSONObject(i);
			if (s.containsKey("ltgb")) {
				JSONObject o = new JSONObject(true);
				o.put("codetype", type);
				o.put("Code", s.getString("code"));
				o.put("name", s.getString("name"));
				o.put("preclose", s.getString("preclose"));
				o.put("总股本", s.getString("zgb"));
				o.put("流通总股本", s.getString("ltgb"));
				o.put("每股收益", s.getString("mgsy"));
				out.add(o);
			}
		}
		return out.isEmpty() ? null : out.toJSONString();
	}

	/** The flag image of each global index. */
	static String flags() throws Exception {
		JSONArray out = new JSONArray();
		for (QuoteData.Code c : QuoteData.codes().values()) {
			if (c.type.startsWith("51")) {
				JSONObject o = new JSONObject(true);
				o.put("code", c.code);
				o.put("code_type", c.type);
				o.put("image", "http://image.quotes.example/images/flags/" + c.code + ".png");
				out.add(o);
			}
		}
		return out.toJSONString();
	}

	/** One client connection: reads requests, answers, pushes its subscription every 3 s. */
	static class Conn extends Thread {
		final Socket socket;
		volatile List<QuoteData.Code> pushed = new ArrayList<>();

		Conn(Socket socket) throws IOException {
			this.socket = socket;
			socket.setTcpNoDelay(true);
			setDaemon(true);
		}

		public void run() {
			CONNS.add(this);
			Thread push = new Thread(() -> {
				try {
					while (!socket.isClosed()) {
						Thread.sleep(3000);
						if (!pushed.isEmpty()) {
							send(0x0A01, 0, quotes(pushed));
						}
					}
				} catch (Exception e) {
					// closed
				}
			});
			push.setDaemon(true);
			push.start();
			try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
				byte[] head = new byte[11];
				while (true) {
					in.readFully(head);
					ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
					byte[] body = new byte[h.getInt(4) - 3];
					in.readFully(body);
					answer(h.getShort(8) & 0xffff, head[10], ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN));
				}
			} catch (Exception e) {
				if (!(e instanceof IOException)) {
					e.printStackTrace();
				}
			} finally {
				CONNS.remove(this);
				try {
					socket.close();
				} catch (IOException e) {
					// closed already
				}
			}
		}

		/** b: the request body, op(1) key(4) first. */
		void answer(int type, int index, ByteBuffer b) throws Exception {
			switch (type) {
			case 0x0101: // login
				send(0x0102, index, head(0, null));
				break;
			case 0x0905: // heartbeat
				send(0x0905, index, head(0, null));
				break;
			case 0x0201:
			case 0x0A01: {
				List<QuoteData.Code> list = new ArrayList<>();
				int n = b.getShort(13);
				for (int i = 0; i < n; i++) {
					QuoteData.Code c = code(b, 17 + i * 8);
					if (c != null) {
						list.add(c);
					}
				}
				if (type == 0x0A01) {
					pushed = list;
				}
				send(type, index, quotes(list));
				break;
			}
			case 0x0203:
				sort(index, b);
				break;
			case 0x0301:
				fenshi(index, code(b, 5));
				break;
			case 0x0304:
				wuri(index, code(b, 5));
				break;
			case 0x0402:
				QuoteKLine.answer(this, index, code(b, 5), b.getShort(13), b.getShort(15) & 0xffff, b.getShort(17));
				break;
			case 0x0601:
				ticks(index, code(b, 5), b.getShort(13));
				break;
			default:
				break;
			}
		}

		/** The code info (int16 type, 6-byte code) at off, as a known code or null. */
		static QuoteData.Code code(ByteBuffer b, int off) throws Exception {
			byte[] c = new byte[6];
			for (int i = 0; i < 6; i++) {
				c[i] = b.get(off + 2 + i);
			}
			return QuoteData.code(b.getShort(off), new String(c, "UTF-8").trim());
		}

		/** 0x0201/0x0A01 body: head, int16 n, int16 0, n quote records. */
		static ByteBuffer quotes(List<QuoteData.Code> list) {
			ByteBuffer b = head(4 + list.size() * 144, null);
			b.putShort((short) list.size()).putShort((short) 0);
			for (QuoteData.Code c : list) {
				record(b, c);
			}
			return b;
		}

		/** The board sort: the board's codes ordered by the field asked, one page; never empty. */
		void sort(int index, ByteBuffer b) throws Exception {
			short board = b.getShort(5);
			int begin = b.getShort(13), count = b.getShort(15), field = b.getInt(17);
			boolean down = b.get(21) != 0;
			List<QuoteData.Code> list = QuoteData.board(board);
			List<long[]> rows = new ArrayList<>();
			for (int i = 0; i < list.size(); i++) {
				rows.add(new long[] {sortValue(list.get(i), field), i});
			}
			Comparator<long[]> by = Comparator.comparingLong(r -> r[0]);
			rows.sort(down ? by.reversed() : by);
			begin = Math.max(0, Math.min(begin, rows.size() - 1));
			List<QuoteData.Code> page = new ArrayList<>();
			for (int i = begin; i < Math.min(rows.size(), begin + count); i++) {
				page.add(list.get((int) rows.get(i)[1]));
			}
			ByteBuffer q = quotes(page);
			q.putShort(8, board);
			send(0x0203, index, q);
		}

		/** The value a board sort's column id orders by. */
		static long sortValue(QuoteData.Code c, int field) {
			QuoteData.Prices p = QuoteData.days(c, 1).get(0);
			int m = c.minute(), last = p.price[m];
			switch (field) {
			case 10049:
				return last;
			case 10050:
				return last - p.prevClose;
			case 10051:
				return p.total[m];
			case 10053:
				return high(p, m);
			case 10054:
				return low(p, m);
			case 10059:
				return p.prevClose;
			case 10067:
				return (long) p.amount[m];
			case 10122:
				return c.floatShares == 0 ? 0 : p.total[m] * 1000000 / c.floatShares;
			default: // 10057 change %
				return (last - p.prevClose) * 1000000L / p.prevClose;
			}
		}

		static int high(QuoteData.Prices p, int m) {
			int h = p.price[0];
			for (int i = 1; i <= m; i++) {
				h = Math.max(h, p.price[i]);
			}
			return h;
		}

		static int low(QuoteData.Prices p, int m) {
			int l = p.price[0];
			for (int i = 1; i <= m; i++) {
				l = Math.min(l, p.price[i]);
			}
			return l;
		}

		/** The 144-byte quote record of a code now. */
		static void record(ByteBuffer b, QuoteData.Code c) {
			QuoteData.Prices p = QuoteData.days(c, 1).get(0);
			int m = c.minute(), last = p.price[m], start = b.position();
			int step = c.stock() ? 10 : Math.max(1, last / 5000);
			b.putShort(c.codeType).put(name6(c.code));
			b.putInt(p.prevClose).putInt(p.price[0]).putInt(high(p, m)).putInt(low(p, m)).putInt(last);
			b.putInt((int) p.total[m]).putFloat((float) p.amount[m]);
			for (int side = -1; side <= 1; side += 2) {
				for (int i = 1; i <= 5; i++) {
					b.putInt(c.index() ? 0 : last + side * i * step).putInt(c.index() ? 0 : (int) (p.volume[Math.max(0, m - i)] / 10 + 100));
				}
			}
			if (c.index()) {
				int rise = (int) Math.max(0, Math.min(1000, 500 + (last - p.prevClose) * 50000L / p.prevClose));
				b.putInt(1000).putInt(0).putInt(1).putInt(m).putInt(last).putInt(last);
				b.putShort((short) rise).putShort((short) (1000 - rise));
			} else {
				b.putInt((int) (p.total[m] * 48 / 100)).putInt((int) (p.total[m] - p.total[m] * 48 / 100));
				b.putInt(c.stock() ? 100 : 1).putInt(m).putInt(last - step).putInt(last + step).putInt(0);
			}
			b.position(start + 144);
		}

		static byte[] name6(String code) {
			byte[] out = new byte[6], c = code.getBytes();
			System.arraycopy(c, 0, out, 0, Math.min(6, c.length));
			return out;
		}

		/** Time-share: head, int16 n, zeros to body byte 153, n × (int32 price, int32 cumulative volume). */
		void fenshi(int index, QuoteData.Code c) throws Exception {
			if (c == null) {
				return;
			}
			QuoteData.Prices p = QuoteData.days(c, 1).get(0);
			int n = c.minute() + 1;
			ByteBuffer b = head(140 + n * 8, c);
			b.putShort((short) n);
			b.position(156);
			for (int i = 0; i < n; i++) {
				b.putInt(p.price[i]).putInt((int) p.total[i]);
			}
			send(0x0301, index, b);
		}

		/**
		 * Five days: head, int32 newest day yyyymmdd, int32 previous close of the oldest day, 5 × int32
		 * day dates (oldest first), zeros, int16 n at bs 136, items from bs 140: int32 price, int32
		 * volume of the point, float amount of the point, two int32 0.
		 */
		void wuri(int index, QuoteData.Code c) throws Exception {
			if (c == null) {
				return;
			}
			List<QuoteData.Prices> days = QuoteData.days(c, 5);
			int n = 4 * c.points + c.minute() + 1;
			ByteBuffer b = head(124 + n * 20, c);
			b.putInt(date(days.get(4))).putInt(days.get(0).prevClose);
			for (QuoteData.Prices d : days) {
				b.putInt(date(d));
			}
			b.position(136);
			b.putShort((short) n).putShort((short) 0);
			for (QuoteData.Prices d : days) {
				for (int i = 0; i < (d == days.get(4) ? c.minute() + 1 : c.points); i++) {
					b.putInt(d.price[i]).putInt((int) d.volume[i]).putFloat((float) (d.amount[i] - (i > 0 ? d.amount[i - 1] : 0)));
					b.putInt(0).putInt(0);
				}
			}
			send(0x0304, index, b);
		}

		static int date(QuoteData.Prices d) {
			return Integer.parseInt(d.date.format(DateTimeFormatter.BASIC_ISO_DATE));
		}

		/** Ticks, newest first: head, zeros, int32 n at bs 37, n × (int16 minute, int16 1 up/2 down, int32 price ×1000, int32 cumulative volume). */
		void ticks(int index, QuoteData.Code c, int count) throws Exception {
			if (c == null) {
				return;
			}
			QuoteData.Prices p = QuoteData.days(c, 1).get(0);
			int m = c.minute(), n = Math.min(Math.max(count, 1), m + 1);
			ByteBuffer b = head(25 + n * 12, c);
			b.position(37);
			b.putInt(n);
			for (int i = m; i > m - n; i--) {
				b.putShort((short) i).putShort((short) (i > 0 && p.price[i] < p.price[i - 1] ? 2 : 1));
				b.putInt((int) ((long) p.price[i] * 1000 / c.priceunit)).putInt((int) p.total[i]);
			}
			send(0x0601, index, b);
		}

		/** A body buffer (from frame byte 8) with the 16-byte head written, positioned after it. */
		static ByteBuffer head(int length, QuoteData.Code c) {
			ByteBuffer b = ByteBuffer.allocate(16 + length).order(ByteOrder.LITTLE_ENDIAN);
			b.position(8);
			if (c != null) {
				b.putShort(c.codeType).put(name6(c.code));
			}
			b.position(16);
			return b;
		}

		/** Sends type/index and the body (bytes 3.. of b); zipped when large or a sort answer. */
		synchronized void send(int type, int index, ByteBuffer b) throws IOException {
			byte[] inner = b.array();
			ByteBuffer.wrap(inner).order(ByteOrder.LITTLE_ENDIAN).putShort((short) type).put((byte) index);
			if (inner.length > 4096 || type == 0x0203) {
				Deflater d = new Deflater();
				d.setInput(inner);
				d.finish();
				byte[] zip = new byte[inner.length + 64];
				int z = d.deflate(zip);
				d.end();
				ByteBuffer out = ByteBuffer.allocate(11 + z).order(ByteOrder.LITTLE_ENDIAN);
				out.putShort((short) 0x8001).put((byte) index).putInt(inner.length).putInt(z).put(zip, 0, z);
				write(out.array());
			} else {
				write(inner);
			}
		}

		/** One frame in one write (two after /quote/split): "ZJHR", length, then bs (type, index, body). */
		void write(byte[] bs) throws IOException {
			ByteBuffer f = ByteBuffer.allocate(8 + bs.length).order(ByteOrder.LITTLE_ENDIAN);
			f.put("ZJHR".getBytes()).putInt(bs.length).put(bs);
			OutputStream out = socket.getOutputStream();
			if (splitNext && f.capacity() > 1500) {
				splitNext = false;
				out.write(f.array(), 0, 1500);
				out.flush();
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
				out.write(f.array(), 1500, f.capacity() - 1500);
			} else {
				out.write(f.array());
			}
			out.flush();
		}
	}
}
