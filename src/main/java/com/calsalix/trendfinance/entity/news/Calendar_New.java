/*
 * Carries one finance-calendar entry as fifteen String fields, each reachable only through its own
 * getter and setter pair. No constructor is declared, so the implicit default one leaves every
 * field null until set. There is no equals or hashCode, so two entries compare by identity even
 * when all their values match.
 */
package com.calsalix.trendfinance.entity.news;

/**
 * 财经日历成长类
 */
public class Calendar_New {

	/**
	 * 财经日历id
	 */
	private String Finance_ID;
	
	/**
	 * 国家 ID
	 */
	private String Country_ID;
	
	/**
	 * 国家 名称
	 */
	private String Country_Name;
	
	/**
	 * 国家代码
	 */
	private String Country_Code;
	
	/**
	 * 标题
	 */
	private String Finance_Title;
	
	/**
	 * 文章内容
	 */
	private String Finance_Content;
	
	/**
	 * 关键字标识
	 */
	private String Keyword_ID;
	
	
	/**
	 * 重要性
	 */
	private String Finance_Importance;
	
	/**
	 * 前值
	 */ 
	private String Finance_Before;
	
	/**
	 * 预测值
	 */
	private String Finance_Prediction;

	/**
	 * 公布值
	 */
	private String Finance_Result;

	/**
	 * 修改值
	 */
	private String Finance_Change;
	
	/**
	 * 币种
	 */
	private String Currency_Name;

	/**
	 * 跳转链接
	 */
	private String FinanceUrl;

	
	/**
	 * The time is stored as plain text with no format checked, so callers that parse it must cope
	 * with whatever string was set, null included.
	 */
	private String Finance_Time;
	
	public String getFinance_ID() {
		return Finance_ID;
	}

	public void setFinance_ID(String finance_ID) {
		Finance_ID = finance_ID;
	}

	public String getFinance_Time() {
		return Finance_Time;
	}

	public void setFinance_Time(String finance_Time) {
		Finance_Time = finance_Time;
	}

	public String getCountry_ID() {
		return Country_ID;
	}

	public void setCountry_ID(String country_ID) {
		Country_ID = country_ID;
	}

	public String getCountry_Name() {
		return Country_Name;
	}

	public void setCountry_Name(String country_Name) {
		Country_Name = country_Name;
	}

	public String getCountry_Code() {
		return Country_Code;
	}

	public void setCountry_Code(String country_Code) {
		Country_Code = country_Code;
	}

	public String getFinance_Title() {
		return Finance_Title;
	}

	public void setFinance_Title(String finance_Title) {
		Finance_Title = finance_Title;
	}

	public String getFinance_Content() {
		return Finance_Content;
	}

	public void setFinance_Content(String finance_Content) {
		Finance_Content = finance_Content;
	}

	public String getKeyword_ID() {
		return Keyword_ID;
	}

	public void setKeyword_ID(String keyword_ID) {
		Keyword_ID = keyword_ID;
	}

	/**
	 * Importance is kept as a String, and no fixed range or set of values is enforced here.
	 */
	public String getFinance_Importance() {
		return Finance_Importance;
	}

	public void setFinance_Importance(String finance_Importance) {
		Finance_Importance = finance_Importance;
	}

	/**
	 * The before, prediction and result values are all Strings, so comparing them numerically
	 * needs parsing by the caller, and an empty string stays distinct from a value left null.
	 */
	public String getFinance_Before() {
		return Finance_Before;
	}

	public void setFinance_Before(String finance_Before) {
		Finance_Before = finance_Before;
	}

	public String getFinance_Prediction() {
		return Finance_Prediction;
	}

	public void setFinance_Prediction(String finance_Prediction) {
		Finance_Prediction = finance_Prediction;
	}


	public String getFinance_Result() {
		return Finance_Result;
	}

	public void setFinance_Result(String finance_Result) {
		Finance_Result = finance_Result;
	}

	public String getFinance_Change() {
		return Finance_Change;
	}

	public void setFinance_Change(String finance_Change) {
		Finance_Change = finance_Change;
	}

	public String getCurrency_Name() {
		return Currency_Name;
	}

	public void setCurrency_Name(String currency_Name) {
		Currency_Name = currency_Name;
	}

	/**
	 * FinanceUrl is the one field whose name has no underscore after Finance, so its accessors are
	 * getFinanceUrl and setFinanceUrl rather than following the Finance_ pattern.
	 */
	public String getFinanceUrl() {
		return FinanceUrl;
	}

	public void setFinanceUrl(String financeUrl) {
		FinanceUrl = financeUrl;
	}

}
