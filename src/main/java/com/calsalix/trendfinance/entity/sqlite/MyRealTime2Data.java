/*
 * Holds one quote snapshot for a stock as a LitePal row: latest, previous-close, open, high and
 * low prices, identity and type code, trading-time and unit text, a single bid and ask, total and
 * time as text, an average, five int counters and five bid and five ask levels. Five constructors
 * fill different subsets and leave every other field at its Java default, null for Double and
 * String fields and zero for primitives. What a reader can rely on therefore depends on how the
 * object was built, and any field can be changed afterwards through its setter.
 */
package com.calsalix.trendfinance.entity.sqlite;

import org.litepal.crud.DataSupport;

public class MyRealTime2Data extends DataSupport{
	
	/**
	 * 数据结构：
	 * 最新 最高 最低 今开 总手
	 * NewPrice MaxPrice MinPrice Open Total
	 */
	
	private int m_nRiseCount;
	/**
	 * Rise and fall counts are primitive ints, so an unset count reads as 0 and cannot be told
	 * apart from a real zero.
	 */
	private int m_nFallCount;
	private int m_nTotalStock1;		//总股本
	private int m_lOutside;			//外盘
	private int m_lInside;			//内盘
	/**
	 * These five prices are boxed Double: they stay null until set, and a caller that unboxes an
	 * unset one, as in double p = getM_lOpen(), throws NullPointerException.
	 */
	private Double m_lNewPrice;	   //最新价
	private Double m_lPreClose1;	   //昨收
	private Double m_lOpen;		   //今开
	private Double m_lMaxPrice; //最高
	private Double m_lMinPrice; //最低
	private String name;			   //股票名字
	private String code;			   //股票代码
	private short m_codeType;		//股票种类
	private String open_close_time;  //交易时间
	private String priceunit;		   //单位
	/**
	 * The single bid and ask are primitive and default to 0.0, unlike the Double prices above.
	 * They are also separate from the level-1 book fields below.
	 */
	private double m_lBuyPrice;		  //买价
	private double m_lSellPrice;	  //卖价
	/**
	 * Kept as text, so callers parse it before arithmetic; the seven-argument, six-argument and
	 * full constructors take it as a String.
	 */
	private String m_lTotal; //总手
	private float m_fAvgPrice;	//均价
	
	/**
	 * Time is text, filled by the seven-argument, six-argument and full constructors from their
	 * last String parameter.
	 */
	private String m_nSecond;	//时间
	/**
	 * 数据结构：
	 * 买盘五档：买价 买量
	 */
	private double m_lBuyPrice1;
	/**
	 * Bid level n is the pair m_lBuyPriceN and m_lBuyCountN for n from 1 to 5; no constructor sets
	 * any of them, so they stay 0.0 until their setters run.
	 */
	private double m_lBuyCount1;
	private double m_lBuyPrice2;
	private double m_lBuyCount2;
	private double m_lBuyPrice3;
	private double m_lBuyCount3;
	private double m_lBuyPrice4;
	private double m_lBuyCount4;
	private double m_lBuyPrice5;
	private double m_lBuyCount5;
	
	/**
	 * 数据结构：
	 * 卖盘五档：卖价 卖量
	 */
	private double m_lSellPrice1;
	/**
	 * Ask levels follow the same 1-to-5 pairing with m_lSellPriceN and m_lSellCountN, and they too
	 * are set only through setters.
	 */
	private double m_lSellCount1;	
	private double m_lSellPrice2;
	private double m_lSellCount2;	
	private double m_lSellPrice3;
	private double m_lSellCount3;	
	private double m_lSellPrice4;
	private double m_lSellCount4;	
	private double m_lSellPrice5;
	private double m_lSellCount5;
	
	public int getM_nRiseCount() {
		return m_nRiseCount;
	}
	
	public void setM_nRiseCount(int m_nRiseCount) {
		this.m_nRiseCount = m_nRiseCount;
	}
	
	public int getM_nFallCount() {
		return m_nFallCount;
	}
	
	public void setM_nFallCount(int m_nFallCount) {
		this.m_nFallCount = m_nFallCount;
	}

	public int getM_nTotalStock1() {
		return m_nTotalStock1;
	}
	
	public void setM_nTotalStock1(int m_nTotalStock1) {
		this.m_nTotalStock1 = m_nTotalStock1;
	}
	
	public int getM_lOutside() {
		return m_lOutside;
	}
	
	public void setM_lOutside(int m_lOutside) {
		this.m_lOutside = m_lOutside;
	}
	
	public int getM_lInside() {
		return m_lInside;
	}
	
	public void setM_lInside(int m_lInside) {
		this.m_lInside = m_lInside;
	}
	
	public double getM_lBuyPrice1() {
		return m_lBuyPrice1;
	}
	
	public void setM_lBuyPrice1(double m_lBuyPrice1) {
		this.m_lBuyPrice1 = m_lBuyPrice1;
	}
	
	public double getM_lBuyCount1() {
		return m_lBuyCount1;
	}
	
	public void setM_lBuyCount1(double m_lBuyCount1) {
		this.m_lBuyCount1 = m_lBuyCount1;
	}
	
	public double getM_lBuyPrice2() {
		return m_lBuyPrice2;
	}
	
	public void setM_lBuyPrice2(double m_lBuyPrice2) {
		this.m_lBuyPrice2 = m_lBuyPrice2;
	}
	
	public double getM_lBuyCount2() {
		return m_lBuyCount2;
	}
	
	public void setM_lBuyCount2(double m_lBuyCount2) {
		this.m_lBuyCount2 = m_lBuyCount2;
	}
	
	public double getM_lBuyPrice3() {
		return m_lBuyPrice3;
	}
	
	public void setM_lBuyPrice3(double m_lBuyPrice3) {
		this.m_lBuyPrice3 = m_lBuyPrice3;
	}
	
	public double getM_lBuyCount3() {
		return m_lBuyCount3;
	}
	
	public void setM_lBuyCount3(double m_lBuyCount3) {
		this.m_lBuyCount3 = m_lBuyCount3;
	}
	
	public double getM_lBuyPrice4() {
		return m_lBuyPrice4;
	}
	
	public void setM_lBuyPrice4(double m_lBuyPrice4) {
		this.m_lBuyPrice4 = m_lBuyPrice4;
	}
	
	public double getM_lBuyCount4() {
		return m_lBuyCount4;
	}
	
	public void setM_lBuyCount4(double m_lBuyCount4) {
		this.m_lBuyCount4 = m_lBuyCount4;
	}
	
	public double getM_lBuyPrice5() {
		return m_lBuyPrice5;
	}
	
	public void setM_lBuyPrice5(double m_lBuyPrice5) {
		this.m_lBuyPrice5 = m_lBuyPrice5;
	}
	
	public double getM_lBuyCount5() {
		return m_lBuyCount5;
	}
	
	public void setM_lBuyCount5(double m_lBuyCount5) {
		this.m_lBuyCount5 = m_lBuyCount5;
	}
	
	public double getM_lSellPrice1() {
		return m_lSellPrice1;
	}
	
	public void setM_lSellPrice1(double m_lSellPrice1) {
		this.m_lSellPrice1 = m_lSellPrice1;
	}
	
	public double getM_lSellCount1() {
		return m_lSellCount1;
	}
	
	public void setM_lSellCount1(double m_lSellCount1) {
		this.m_lSellCount1 = m_lSellCount1;
	}
	
	public double getM_lSellPrice2() {
		return m_lSellPrice2;
	}
	
	public void setM_lSellPrice2(double m_lSellPrice2) {
		this.m_lSellPrice2 = m_lSellPrice2;
	}
	
	public double getM_lSellCount2() {
		return m_lSellCount2;
	}
	
	public void setM_lSellCount2(double m_lSellCount2) {
		this.m_lSellCount2 = m_lSellCount2;
	}
	
	public double getM_lSellPrice3() {
		return m_lSellPrice3;
	}
	
	public void setM_lSellPrice3(double m_lSellPrice3) {
		this.m_lSellPrice3 = m_lSellPrice3;
	}
	
	public double getM_lSellCount3() {
		return m_lSellCount3;
	}
	
	public void setM_lSellCount3(double m_lSellCount3) {
		this.m_lSellCount3 = m_lSellCount3;
	}
	
	public double getM_lSellPrice4() {
		return m_lSellPrice4;
	}
	
	public void setM_lSellPrice4(double m_lSellPrice4) {
		this.m_lSellPrice4 = m_lSellPrice4;
	}
	
	public double getM_lSellCount4() {
		return m_lSellCount4;
	}
	
	public void setM_lSellCount4(double m_lSellCount4) {
		this.m_lSellCount4 = m_lSellCount4;
	}
	
	public double getM_lSellPrice5() {
		return m_lSellPrice5;
	}
	
	public void setM_lSellPrice5(double m_lSellPrice5) {
		this.m_lSellPrice5 = m_lSellPrice5;
	}
	
	public double getM_lSellCount5() {
		return m_lSellCount5;
	}

	public void setM_lSellCount5(double m_lSellCount5) {
		this.m_lSellCount5 = m_lSellCount5;
	}
	
	/**
	 * An int overload of the setter: Java widens the argument to double and writes the same field,
	 * so setM_lSellCount5(3) and setM_lSellCount5(3.0) both store 3.0. No other count has an int
	 * overload.
	 */
	public void setM_lSellCount5(int m_lSellCount5) {
		this.m_lSellCount5 = m_lSellCount5;
	}

	public float getM_fAvgPrice() {
		return m_fAvgPrice;
	}

	public void setM_fAvgPrice(float m_fAvgPrice) {
		this.m_fAvgPrice = m_fAvgPrice;
	}

	public String getM_nSecond() {
		return m_nSecond;
	}

	public void setM_nSecond(String m_nSecond) {
		this.m_nSecond = m_nSecond;
	}



	public String getM_lTotal() {
		return m_lTotal;
	}

	public void setM_lTotal(String m_lTotal) {
		this.m_lTotal = m_lTotal;
	}

	/**
	 * Returns the single bid, which the full constructor sets; it is independent of
	 * getM_lBuyPrice1, so updating one leaves the other unchanged.
	 */
	public double getM_lBuyPrice() {
		return m_lBuyPrice;
	}

	public void setM_lBuyPrice(double m_lBuyPrice) {
		this.m_lBuyPrice = m_lBuyPrice;
	}

	public double getM_lSellPrice() {
		return m_lSellPrice;
	}

	public void setM_lSellPrice(double m_lSellPrice) {
		this.m_lSellPrice = m_lSellPrice;
	}
	
	public String getPriceunit() {
		return priceunit;
	}

	public void setPriceunit(String priceunit) {
		this.priceunit = priceunit;
	}

	public String getOpen_close_time() {
		return open_close_time;
	}

	public void setOpen_close_time(String open_close_time) {
		this.open_close_time = open_close_time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public short getM_codeType() {
		return m_codeType;
	}

	public void setM_codeType(short m_codeType) {
		this.m_codeType = m_codeType;
	}

	/**
	 * May return null when the object was built by the no-argument or two-argument constructor and
	 * setM_lOpen was never called.
	 */
	public Double getM_lOpen() {
		return m_lOpen;
	}

	public void setM_lOpen(Double m_lOpen) {
		this.m_lOpen = m_lOpen;
	}

	public Double getM_lMaxPrice() {
		return m_lMaxPrice;
	}

	public void setM_lMaxPrice(Double m_lMaxPrice) {
		this.m_lMaxPrice = m_lMaxPrice;
	}

	public Double getM_lMinPrice() {
		return m_lMinPrice;
	}

	public void setM_lMinPrice(Double m_lMinPrice) {
		this.m_lMinPrice = m_lMinPrice;
	}

	public Double getM_lNewPrice() {
		return m_lNewPrice;
	}

	public void setM_lNewPrice(Double m_lNewPrice) {
		this.m_lNewPrice = m_lNewPrice;
	}

	/**
	 * Previous close is set only by the two-argument and full constructors or by setM_lPreClose1;
	 * otherwise this returns null.
	 */
	public Double getM_lPreClose1() {
		return m_lPreClose1;
	}

	public void setM_lPreClose1(Double m_lPreClose1) {
		this.m_lPreClose1 = m_lPreClose1;
	}
	

	/**
	 * Fills open, high, low, latest price, total, time and average; previous close, name, code,
	 * unit and trading time stay null, and all other primitives stay 0.
	 */
	public MyRealTime2Data(Double m_lOpen, Double m_lMaxPrice,
			Double m_lMinPrice, Double m_lNewPrice, String m_lTotal,
			String m_nSecond, float m_fAvgPrice) {
		super();
		this.m_lOpen = m_lOpen;
		this.m_lMaxPrice = m_lMaxPrice;
		this.m_lMinPrice = m_lMinPrice;
		this.m_lNewPrice = m_lNewPrice;
		this.m_lTotal = m_lTotal;
		this.m_nSecond = m_nSecond;
		this.m_fAvgPrice = m_fAvgPrice;
	}

	/**
	 * Same as the seven-argument form without the average, so m_fAvgPrice stays 0.0f.
	 */
	public MyRealTime2Data(Double m_lOpen, Double m_lMaxPrice,
			Double m_lMinPrice, Double m_lNewPrice, String m_lTotal,
			String m_nSecond) {
		super();
		this.m_lOpen = m_lOpen;
		this.m_lMaxPrice = m_lMaxPrice;
		this.m_lMinPrice = m_lMinPrice;
		this.m_lNewPrice = m_lNewPrice;
		this.m_lTotal = m_lTotal;
		this.m_nSecond = m_nSecond;
	}

	/**
	 * Leaves every field at its default: all Double and String fields null, every primitive 0.
	 */
	public MyRealTime2Data() {
		super();
	}
	

	

	/**
	 * Sets only the latest price and previous close, e.g. (10.2, 10.0); open, high and low stay
	 * null, so a caller reading them must check for null first.
	 */
	public MyRealTime2Data(Double m_lNewPrice, Double m_lPreClose1) {
		super();
		this.m_lNewPrice = m_lNewPrice;
		this.m_lPreClose1 = m_lPreClose1;
	}

	/**
	 * Argument order is open, high, low, latest, previous close, then name, code, type code,
	 * trading time, unit, bid, ask, total and time. It leaves the twenty book-level fields, the
	 * five int counters and the average at zero.
	 */
	public MyRealTime2Data(Double m_lOpen, Double m_lMaxPrice,
			Double m_lMinPrice, Double m_lNewPrice, Double m_lPreClose1, String name,
			String code, short m_codeType, String open_close_time,
			String priceunit, double m_lBuyPrice, double m_lSellPrice,
			String total, String time) {
		super();
		this.m_lOpen = m_lOpen;
		this.m_lMaxPrice = m_lMaxPrice;
		this.m_lMinPrice = m_lMinPrice;
		this.m_lNewPrice = m_lNewPrice;
		this.m_lPreClose1 = m_lPreClose1;
		this.name = name;
		this.code = code;
		this.m_codeType = m_codeType;
		this.open_close_time = open_close_time;
		this.priceunit = priceunit;
		this.m_lBuyPrice = m_lBuyPrice;
		this.m_lSellPrice = m_lSellPrice;
		this.m_lTotal = total;
		this.m_nSecond = time;
	}

	@Override
	public String toString() 
	{
		// Lists all fields except m_nRiseCount, m_nFallCount, m_nTotalStock1, m_lOutside and
		// m_lInside, under the label MyRealTime2; unset Double and String fields print as null,
		// primitives as 0 or 0.0.
		return "MyRealTime2 [m_lOpen=" + m_lOpen + ", m_lMaxPrice="
				+ m_lMaxPrice + ", m_lMinPrice=" + m_lMinPrice
				+ ", m_lNewPrice=" + m_lNewPrice + ", m_lTotal=" + m_lTotal
				+ ", m_lPreClose1=" + m_lPreClose1 + ", m_fAvgPrice="
				+ m_fAvgPrice + ", name=" + name + ", code=" + code
				+ ", m_codeType=" + m_codeType + ", open_close_time="
				+ open_close_time + ", priceunit=" + priceunit
				+ ", m_lBuyPrice=" + m_lBuyPrice + ", m_lSellPrice="
				+ m_lSellPrice + ", m_nSecond=" + m_nSecond
				+ ", m_lBuyPrice1=" + m_lBuyPrice1 + ", m_lBuyCount1="
				+ m_lBuyCount1 + ", m_lBuyPrice2=" + m_lBuyPrice2
				+ ", m_lBuyCount2=" + m_lBuyCount2 + ", m_lBuyPrice3="
				+ m_lBuyPrice3 + ", m_lBuyCount3=" + m_lBuyCount3
				+ ", m_lBuyPrice4=" + m_lBuyPrice4 + ", m_lBuyCount4="
				+ m_lBuyCount4 + ", m_lBuyPrice5=" + m_lBuyPrice5
				+ ", m_lBuyCount5=" + m_lBuyCount5 + ", m_lSellPrice1="
				+ m_lSellPrice1 + ", m_lSellCount1=" + m_lSellCount1
				+ ", m_lSellPrice2=" + m_lSellPrice2 + ", m_lSellCount2="
				+ m_lSellCount2 + ", m_lSellPrice3=" + m_lSellPrice3
				+ ", m_lSellCount3=" + m_lSellCount3 + ", m_lSellPrice4="
				+ m_lSellPrice4 + ", m_lSellCount4=" + m_lSellCount4
				+ ", m_lSellPrice5=" + m_lSellPrice5 + ", m_lSellCount5="
				+ m_lSellCount5 + "]";
	}
	
	
}
