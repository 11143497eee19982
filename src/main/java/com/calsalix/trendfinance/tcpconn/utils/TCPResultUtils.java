/*
 * Parses reply bytes into entities: zlibDaTa unpacks compressed packets, getRelData splits
 * real-time records into four lists, getStockTickEntity reads ticks, and read maps one 144-byte
 * record at a given offset for getRelData and pareStockEntity. Counts taken from a packet are
 * clamped to the bytes actually present.
 */
package com.calsalix.trendfinance.tcpconn.utils;

import com.calsalix.trendfinance.tcpconn.entity.AnsStockTickDate;
import com.calsalix.trendfinance.tcpconn.entity.RealDate;
import com.calsalix.trendfinance.tcpconn.entity.RealTime2;
import com.calsalix.trendfinance.tcpconn.entity.stockentity.IndicatorsEntity;
import com.calsalix.trendfinance.tcpconn.entity.stockentity.StockEntity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * 类说明：解析行情服务器的应答
 */
public class TCPResultUtils {

    /**解压0x8001包（整包含包头）：包体为 原长int32、压缩长int32、zlib数据，返回 类型2 序号1 包体…*/
    public static byte[] zlibDaTa(byte[] bytes) {
        ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // The original length is at 11 and the compressed length at 15, right after the 11-byte
        // header; the zlib data starts at 19.
        byte[] out = new byte[b.getInt(11)];
        Inflater inflater = new Inflater();
        inflater.setInput(bytes, 19, b.getInt(15));
        try {
            // A stream that yields fewer bytes than the declared length gives an empty array, not
            // a partial one, and corrupt data does the same.
            if (inflater.inflate(out) != out.length) {
                return new byte[0];
            }
        } catch (DataFormatException e) {
            e.printStackTrace();
            return new byte[0];
        } finally {
            // Frees the inflater's native memory on every path.
            inflater.end();
        }
        return out;
    }

    /**
     * 即时、主推行情的包体：16字节头（op、key、类型、代码）后 个数int16、0、个数×144字节记录；
     * 按代码类型分到 stockentities（股票）、indicatorsEntity（国内外指数）、time2s（期货贵金属）、dates（外汇）
     */
    public static Map<String, Object> getRelData(byte[] bytes) {
        List<StockEntity> stockentities = new ArrayList<StockEntity>();
        List<IndicatorsEntity> indicators = new ArrayList<IndicatorsEntity>();
        List<RealTime2> time2s = new ArrayList<RealTime2>();
        List<RealDate> dates = new ArrayList<RealDate>();
        ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // The count sits at 13, after op 1, key 4, type 2 and code 6; records start at 17, after
        // the count and the zero int16. The count is clamped to whole records, so 17+300 bytes
        // hold 2, and a negative count runs no loop.
        int n = bytes.length < 17 ? 0 : Math.min(b.getShort(13), (bytes.length - 17) / 144);
        for (int i = 0; i < n; i++) {
            int off = 17 + i * 144;
            // Masked to unsigned so types from 0x8000 up compare as large.
            int type = b.getShort(off) & 0xffff;
            // Order matters: 0x8100 goes to dates before the 0x5200 test, 0x1100 and 0x5101 are
            // indicators, 0x5A00 is time2s, and 0x1101 falls through to stocks.
            if (type >= 0x8000) {
                dates.add(read(new RealDate(), b, off));
            } else if (type >> 8 == 0x51 || type == 0x1100 || type == 0x1200) {
                indicators.add(read(new IndicatorsEntity(), b, off));
            } else if (type >= 0x5200) {
                time2s.add(read(new RealTime2(), b, off));
            } else {
                stockentities.add(read(new StockEntity(), b, off));
            }
        }
        // All four keys are always present, possibly with empty lists.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("stockentities", stockentities);
        map.put("indicatorsEntity", indicators);
        map.put("time2s", time2s);
        map.put("dates", dates);
        return map;
    }

    public static StockEntity pareStockEntity(byte[] bytes) {
        // Reads one record at offset 0, so the array must hold at least 144 bytes.
        return read(new StockEntity(), ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN), 0);
    }

    /**分笔：offset-4 处为笔数int32，其后每笔12字节：分钟int16、标志int16、价格int32、累计量int32，最新的在前*/
    public static List<AnsStockTickDate> getStockTickEntity(byte[] bytes, int offset) {
        List<AnsStockTickDate> list = new ArrayList<AnsStockTickDate>();
        // offset must be at least 4 for the count read; the 2-byte flag at off+2 is skipped.
        if (bytes == null || bytes.length < offset) {
            return list;
        }
        ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // Clamped to whole ticks, so 30 bytes past offset hold 2.
        int n = Math.min(b.getInt(offset - 4), (bytes.length - offset) / 12);
        for (int i = 0; i < n; i++) {
            int off = offset + i * 12;
            AnsStockTickDate tick = new AnsStockTickDate();
            tick.setM_nTime(b.getShort(off));
            tick.setM_lNewPrice(b.getInt(off + 4));
            tick.setM_lCurrent(b.getInt(off + 8));
            list.add(tick);
        }
        return list;
    }

    private static <T extends StockEntity> T read(T e, ByteBuffer b, int off) {
        byte[] code = new byte[6];
        for (int i = 0; i < 6; i++) {
            code[i] = b.get(off + 2 + i);
        }
        e.setM_cCodeType(b.getShort(off));
        // trim strips the zero padding, since NUL is below space.
        e.setM_cCode(new String(code).trim());
        e.setM_lPreClose(b.getInt(off + 8));
        e.setM_lOpen(b.getInt(off + 12));
        e.setM_lMaxPrice(b.getInt(off + 16));
        e.setM_lMinPrice(b.getInt(off + 20));
        e.setM_lNewPrice(b.getInt(off + 24));
        // Unsigned widening: a raw -1 becomes 4294967295.
        e.setM_lTotal(b.getInt(off + 28) & 0xffffffffL);
        e.setM_fAvgPrice(b.getFloat(off + 32));
        for (int i = 0; i < 5; i++) {
            // Book entries interleave price and count, 8 bytes per level: buys span 36–75 and
            // sells 76–115.
            e.getM_lBuyPrices()[i] = b.getInt(off + 36 + i * 8);
            e.getM_lBuyCounts()[i] = b.getInt(off + 40 + i * 8);
            e.getM_lSellPrices()[i] = b.getInt(off + 76 + i * 8);
            e.getM_lSellCounts()[i] = b.getInt(off + 80 + i * 8);
        }
        e.setM_lInside(b.getInt(off + 116));
        e.setM_lOutside(b.getInt(off + 120));
        e.setM_nHand(b.getInt(off + 124));
        e.setM_nTime(b.getInt(off + 128));
        e.setM_lBuyPrice(b.getInt(off + 132));
        e.setM_lSellPrice(b.getInt(off + 136));
        e.setM_nRiseCount(b.getShort(off + 140));
        e.setM_nFallCount(b.getShort(off + 142));
        return e;
    }
}
