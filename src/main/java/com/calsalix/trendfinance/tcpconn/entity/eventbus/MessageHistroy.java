/*
 * K-line event: type code, the whole raw packet and the tag used when requesting.
 */
package com.calsalix.trendfinance.tcpconn.entity.eventbus;

/**
 * K线的消息：date 为含 11 字节包头的整包，type 为请求时的标记
 */
public class MessageHistroy {
	public short m_nType;
	public byte[] date;
	public String type;

	public MessageHistroy(short m_nType, byte[] date, String type) {
		this.m_nType = m_nType;
		this.date = date;
		this.type = type;
	}
}
