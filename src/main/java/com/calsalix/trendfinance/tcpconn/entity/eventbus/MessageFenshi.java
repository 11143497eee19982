/*
 * Event with raw time-share or tick bytes; the short constructor leaves code null and code_type 0,
 * and the long one sets them too.
 */
package com.calsalix.trendfinance.tcpconn.entity.eventbus;

/**
 * 分时（769：date 为 m_nHisLen 个 8 字节的点）与分笔（1537：date 为整个应答）的消息
 */
public class MessageFenshi {
	public short m_nType;
	public byte[] date;
	public short m_nHisLen;
	public String code;
	public short code_type;

	public MessageFenshi(short m_nType, byte[] date, short m_nHisLen, String code, short code_type) {
		this(m_nType, date, m_nHisLen);
		this.code = code;
		this.code_type = code_type;
	}

	public MessageFenshi(short m_nType, byte[] date, short m_nHisLen) {
		this.m_nType = m_nType;
		this.date = date;
		this.m_nHisLen = m_nHisLen;
	}
}
