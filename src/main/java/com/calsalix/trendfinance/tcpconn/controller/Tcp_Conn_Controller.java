/*
 * Builds each request as a little-endian byte array: pack writes the header and leaves the
 * position at 16, past the zeroed op and key, and each method appends its fields into a buffer
 * sized exactly 16 plus the content length. The server address is kept in the socket_url
 * preferences.
 */
package com.calsalix.trendfinance.tcpconn.controller;

import android.content.Context;

import com.calsalix.trendfinance.tcpconn.entity.MCodeByte;
import com.calsalix.trendfinance.tcpconn.utils.DataByteUtil;
import com.calsalix.trendfinance.tcpconn.utils.UrlUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

/**
 * 类说明：行情请求包。包头 "ZJHR"、其后长度int32、类型int16、序号1字节；
 * 包体 op1字节、key int32（均为0，应答原样带回），再接各请求的内容；整数均为小端，代码为 类型int16+代码6字节
 */
public class Tcp_Conn_Controller {

	/**上次连上的行情服务器地址，默认UrlUtils.ISA*/
	public static String getSocketUrl(Context context) {
		// Falls back to UrlUtils.ISA until savaSocketUrl has stored a value.
		return context.getSharedPreferences("socket_url", Context.MODE_PRIVATE).getString("url", UrlUtils.ISA);
	}

	public static void savaSocketUrl(Context context, String url) {
		context.getSharedPreferences("socket_url", Context.MODE_PRIVATE).edit().putString("url", url).commit();
	}

	/**登录：用户名、密码各32字节*/
	public static byte[] tcpLogin() {
		// Name and password are cut or zero-padded to 32 bytes each, giving an 80-byte packet.
		return pack(0x0101, 0, 64).put(DataByteUtil.byteArrayAssign(UrlUtils.LOGIN_NAME.getBytes(), new byte[32]))
				.put(DataByteUtil.byteArrayAssign(UrlUtils.LOGIN_PWD.getBytes(), new byte[32])).array();
	}

	/**心跳*/
	public static byte[] pantPackage() {
		return pack(0x0905, 0, 0).array();
	}

	/**即时行情(513)或主推(2561)：空代码、个数int16、0、各代码*/
	public static byte[] realPackage(List<MCodeByte> list, short type) {
		// With 3 codes the content is 12+24=36, the buffer 52 bytes and the length field 44; each
		// code must be exactly 2 and 6 bytes, as there is no room beyond that.
		ByteBuffer b = pack(type, 0, 12 + list.size() * 8);
		// Skipping 8 bytes leaves the empty code as zeros.
		b.position(b.position() + 8);
		b.putShort((short) list.size()).putShort((short) 0);
		for (MCodeByte code : list) {
			b.put(code.m_cCodeType2).put(code.m_cCode2);
		}
		return b.array();
	}

	/**板块排序：板块类型、起始行int16、个数int16、排序字段int32、1大到小/0小到大*/
	public static byte[] stockSortPackage(short codeType, short begin, byte[] order, int sortField, int count) {
		ByteBuffer b = pack(0x0203, 0, 17);
		b.putShort(codeType).position(b.position() + 6);
		// Only order[0] is sent and count is narrowed to int16; the content is type 2, empty code
		// 6, begin 2, count 2, field 4, order 1, which makes 17.
		b.putShort(begin).putShort((short) count).putInt(sortField).put(order[0]);
		return b.array();
	}

	/**分时*/
	public static byte[] fenShiPackage(short codeType, String code) {
		return code(pack(0x0301, 0, 8), codeType, code).array();
	}

	/**五日分时：天数int16*/
	public static byte[] wuRiPackage(short codeType, String code) {
		return code(pack(0x0304, 0, 10), codeType, code).putShort((short) 5).array();
	}

	/**K线：周期int16（0x10日、0x30五分钟、0xC0一分钟）、基本周期个数uint16、每根含几个基本周期int16、起始int32；序号为标记字母，应答带回*/
	public static byte[] historyPackage(short codeType, String code, short period, short count, short mult, String tag) {
		// The tag's first character, cast to a byte, becomes the header sequence byte, so an empty
		// tag throws; the content is code 8, three int16s and a start int32, which makes 18.
		return code(pack(0x0402, tag.charAt(0), 18), codeType, code).putShort(period).putShort(count).putShort(mult)
				.putInt(0).array();
	}

	/**分笔：笔数int16*/
	public static byte[] fenBiPackage(short codeType, String code, short count) {
		return code(pack(0x0601, 0, 10), codeType, code).putShort(count).array();
	}

	private static ByteBuffer code(ByteBuffer b, short codeType, String code) {
		return b.putShort(codeType).put(DataByteUtil.byteArrayAssign(code.getBytes(), new byte[6]));
	}

	private static ByteBuffer pack(int type, int index, int length) {
		// The length field is 8 + length because type 2, sequence 1, op 1 and key 4 count towards
		// it; a heartbeat is a 16-byte buffer with length field 8.
		ByteBuffer b = ByteBuffer.allocate(16 + length).order(ByteOrder.LITTLE_ENDIAN);
		b.put(UrlUtils.PACKAGE_HERAD.getBytes()).putInt(8 + length).putShort((short) type).put((byte) index);
		b.position(16);
		return b;
	}
}
