/*
 * Five-day event holding the raw point bytes plus code, type, date, point count and close as set
 * by the one constructor; nothing is parsed here.
 */
package com.calsalix.trendfinance.tcpconn.entity.eventbus;

/**
 * 五日分时的消息，m_Item 为 m_nSize 个 20 字节的点
 */
public class MessageWuri {
	public short m_nType;
	public short codetype;
	public short m_nSize;
	public int date;
	public byte[] m_Item;
	public int v_close;
	public String code;

	public MessageWuri(short m_nType, short codetype, short m_nSize, int date, byte[] m_Item, int v_close, String code) {
		this.m_nType = m_nType;
		this.codetype = codetype;
		this.m_nSize = m_nSize;
		this.date = date;
		this.m_Item = m_Item;
		this.v_close = v_close;
		this.code = code;
	}
}
