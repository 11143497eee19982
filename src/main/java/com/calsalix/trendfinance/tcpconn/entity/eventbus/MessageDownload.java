/*
 * Event carrying a type code and a message string about a finished download.
 */
package com.calsalix.trendfinance.tcpconn.entity.eventbus;

/**
 * 码表、流通股本下载完成的消息
 */
public class MessageDownload {
	public short m_nType;
	public String messag;

	public MessageDownload(short m_nType, String messag) {
		this.m_nType = m_nType;
		this.messag = messag;
	}
}
