/*
 * Target of TCPResultUtils.read: each field comes from a fixed offset in one 144-byte record,
 * prices as raw integers. The five-level book lives in four fixed arrays of length 5 that read
 * fills in place through their getters; they have no setters. Subclasses add no fields.
 */
package com.calsalix.trendfinance.tcpconn.entity.stockentity;

/**
 * 一条144字节的行情记录，价格为整数（除以码表的priceunit）
 */
public class StockEntity {
	/**
	 * Read unsigned when records are sorted but stored here as a signed short, so 0x8100 appears
	 * as -32512.
	 */
	private short m_cCodeType;
	private String m_cCode;
	private int m_lPreClose;	//昨收
	private int m_lOpen;		//今开
	private int m_lMaxPrice;	//最高
	private int m_lMinPrice;	//最低
	private int m_lNewPrice;	//最新价
	/**
	 * Long because read widens the unsigned int32, keeping values above 2147483647 positive.
	 */
	private long m_lTotal;		//成交量（股）
	private float m_fAvgPrice;	//成交金额
	/**
	 * Index 0 is level one; the getters return these arrays themselves, so writes through them
	 * change the record.
	 */
	private int[] m_lBuyPrices = new int[5];	//买一到买五
	private int[] m_lBuyCounts = new int[5];
	private int[] m_lSellPrices = new int[5];	//卖一到卖五
	private int[] m_lSellCounts = new int[5];
	private int m_lInside;		//内盘
	private int m_lOutside;		//外盘
	private int m_nHand;		//每手股数
	/**
	 * Filled from an int32 at offset 128.
	 */
	private int m_nTime;		//开盘后的分钟数
	private int m_lBuyPrice;	//买价
	private int m_lSellPrice;	//卖价
	/**
	 * Rise and fall counts are the last two int16 fields, ending the record at byte 144.
	 */
	private short m_nRiseCount;	//上涨家数
	private short m_nFallCount;	//下跌家数

	/**
	 * Accessors only; there is no scaling or validation.
	 */
	public short getM_cCodeType() { return m_cCodeType; }
	public void setM_cCodeType(short m_cCodeType) { this.m_cCodeType = m_cCodeType; }
	public String getM_cCode() { return m_cCode; }
	public void setM_cCode(String m_cCode) { this.m_cCode = m_cCode; }
	public int getM_lPreClose() { return m_lPreClose; }
	public void setM_lPreClose(int m_lPreClose) { this.m_lPreClose = m_lPreClose; }
	public int getM_lOpen() { return m_lOpen; }
	public void setM_lOpen(int m_lOpen) { this.m_lOpen = m_lOpen; }
	public int getM_lMaxPrice() { return m_lMaxPrice; }
	public void setM_lMaxPrice(int m_lMaxPrice) { this.m_lMaxPrice = m_lMaxPrice; }
	public int getM_lMinPrice() { return m_lMinPrice; }
	public void setM_lMinPrice(int m_lMinPrice) { this.m_lMinPrice = m_lMinPrice; }
	public int getM_lNewPrice() { return m_lNewPrice; }
	public void setM_lNewPrice(int m_lNewPrice) { this.m_lNewPrice = m_lNewPrice; }
	public long getM_lTotal() { return m_lTotal; }
	public void setM_lTotal(long m_lTotal) { this.m_lTotal = m_lTotal; }
	public float getM_fAvgPrice() { return m_fAvgPrice; }
	public void setM_fAvgPrice(float m_fAvgPrice) { this.m_fAvgPrice = m_fAvgPrice; }
	public int[] getM_lBuyPrices() { return m_lBuyPrices; }
	public int[] getM_lBuyCounts() { return m_lBuyCounts; }
	public int[] getM_lSellPrices() { return m_lSellPrices; }
	public int[] getM_lSellCounts() { return m_lSellCounts; }
	public int getM_lInside() { return m_lInside; }
	public void setM_lInside(int m_lInside) { this.m_lInside = m_lInside; }
	public int getM_lOutside() { return m_lOutside; }
	public void setM_lOutside(int m_lOutside) { this.m_lOutside = m_lOutside; }
	public int getM_nHand() { return m_nHand; }
	public void setM_nHand(int m_nHand) { this.m_nHand = m_nHand; }
	public int getM_nTime() { return m_nTime; }
	public void setM_nTime(int m_nTime) { this.m_nTime = m_nTime; }
	public int getM_lBuyPrice() { return m_lBuyPrice; }
	public void setM_lBuyPrice(int m_lBuyPrice) { this.m_lBuyPrice = m_lBuyPrice; }
	public int getM_lSellPrice() { return m_lSellPrice; }
	public void setM_lSellPrice(int m_lSellPrice) { this.m_lSellPrice = m_lSellPrice; }
	public short getM_nRiseCount() { return m_nRiseCount; }
	public void setM_nRiseCount(short m_nRiseCount) { this.m_nRiseCount = m_nRiseCount; }
	public short getM_nFallCount() { return m_nFallCount; }
	public void setM_nFallCount(short m_nFallCount) { this.m_nFallCount = m_nFallCount; }
}
