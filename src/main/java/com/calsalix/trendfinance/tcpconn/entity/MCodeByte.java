/*
 * Raw code pair copied as is into real-time request packets.
 */
package com.calsalix.trendfinance.tcpconn.entity;

/**
 * 请求中的一个代码：类型 2 字节，代码 6 字节
 */
public class MCodeByte {
	public byte[] m_cCodeType2;
	public byte[] m_cCode2;
}
