/*
 * Pairs a stock code and short type code with an image address string in a LitePal table; the
 * address accessors are spelled getStock_imageUrl and setStock_imageUrl while the field itself is
 * stock_imageurl.
 */
package com.calsalix.trendfinance.entity.sqlite;

import org.litepal.crud.DataSupport;

public class ImgData extends DataSupport{
	/**股票代码*/
	private String Stock_code;
	/**股票种类*/
	private short stock_codetype;
	/**股票头像Url地址*/
	private String stock_imageurl;
	public String getStock_code() {
		return Stock_code;
	}
	
	
	
	public void setStock_code(String stock_code) {
		Stock_code = stock_code;
	}
	public short getStock_codetype() {
		return stock_codetype;
	}
	public void setStock_codetype(short stock_codetype) {
		this.stock_codetype = stock_codetype;
	}
	public String getStock_imageUrl() {
		return stock_imageurl;
	}
	public void setStock_imageUrl(String stock_imageUrl) {
		stock_imageurl = stock_imageUrl;
	}
}
