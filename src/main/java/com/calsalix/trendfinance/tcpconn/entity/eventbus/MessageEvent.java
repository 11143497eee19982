/*
 * Event from the quote service; each constructor fills either map or message and leaves the other
 * null.
 */
package com.calsalix.trendfinance.tcpconn.entity.eventbus;

import java.util.Map;

/**
 * 行情服务发出的消息：513 即时行情、2561 主推行情（map），1 连接成功（message）
 */
public class MessageEvent {
	public short m_nType;
	public Map<String, Object> map;
	public String message;

	public MessageEvent(short m_nType, Map<String, Object> map) {
		this.m_nType = m_nType;
		this.map = map;
	}

	public MessageEvent(short m_nType, String message) {
		this.m_nType = m_nType;
		this.message = message;
	}
}
