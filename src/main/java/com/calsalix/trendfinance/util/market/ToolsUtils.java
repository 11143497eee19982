/*
 * Converts market data between its stored, network and display shapes. getStock2MyRealTime seeds
 * MyRealTime2 rows from stored AllData. It reads the price unit from the code-type JSON that
 * getM_codeTypeInfo loads from shared preferences. getStockRealtimeMap2 turns StockEntity results
 * into MyRealTime2 rows. savaStockMyRealtime then divides the raw prices in those rows by each
 * seeded row's price unit and copies them into the matching seeded row. byte2hex and equal are
 * standalone helpers for logging bytes and comparing doubles.
 */
package com.calsalix.trendfinance.util.market;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.calsalix.trendfinance.entity.market.MyRealTime2;
import com.calsalix.trendfinance.entity.sqlite.AllData;
import com.calsalix.trendfinance.tcpconn.entity.stockentity.StockEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolsUtils
{
	/**
	 * 把数组转换成16进制字符串
	 * 
	 * @param buffer
	 * @return
	 */
	public static String byte2hex(byte[] buffer)
	{
		String h = "";
		for (int i = 0; i < buffer.length; i++)
		{
			// Masking with 0xFF keeps negative bytes in 0..255, so the byte -1 gives "ff" rather
			// than a sign-extended value; the hex letters are lower case.
			String temp = Integer.toHexString(buffer[i] & 0xFF);
			if (temp.length() == 1)
			{
				temp = "0" + temp;
			}
			// A space goes before every fourth byte after the first, so the bytes 0A FF 00 01 02
			// give "0aff0001 02".
			if (i > 0 && i % 4 == 0)
			{
				h = h + " " + temp;
			}
			else
			{
				h = h + temp;
			}
		}
		return h;
	}

	/**
	 * 判断一个小点后六位的小数还是相等
	 */
	public static boolean equal(double d1, double d2)
	{
		// Both bounds are strict, so 1.0000005 and 1.0 count as equal, while values exactly 1e-6
		// apart do not.
		return d1 - d2 > -1e-6 && d1 - d2 < 1e-6;
	}

	/**
	 * 把正负点数换成价格 并储存到 MyRealtime里面
	 * 
	 * @param list
	 * @param newlist
	 * @return
	 */
	public static List<MyRealTime2> savaStockMyRealtime(List<MyRealTime2> list, List<MyRealTime2> newlist)
	{
		// Entries are paired by index, so newlist must have at least as many entries as list or
		// get(i) throws; a null entry in newlist leaves its row unchanged. The rows in list are
		// changed in place, and the same list is returned.
		for (int i = 0; i < list.size(); i++)
		{
			MyRealTime2 myRealtime = list.get(i);// 先获取已列表中的MyRealtime
			MyRealTime2 myRealtimeNew = newlist.get(i);// 然后获取更新的mylist2

			if (myRealtimeNew != null)
			{

				// A price unit of 100 turns a raw new price of 12345 into 123.45; the unit is
				// parsed through its text form, so it must be numeric text or parseDouble throws.
				Double priceunit = Double.parseDouble(myRealtime.getPriceunit() + "");

				myRealtime.setM_lNewPrice(myRealtimeNew.getM_lNewPrice() / priceunit);
				myRealtime.setM_lMaxPrice(myRealtimeNew.getM_lMaxPrice() / priceunit);
				myRealtime.setM_lMinPrice(myRealtimeNew.getM_lMinPrice() / priceunit);
				myRealtime.setM_codeType(myRealtimeNew.getM_codeType());
				myRealtime.setM_lTotal(myRealtimeNew.getM_lTotal());
			}
		}

		return list;
	}

	/**
	 * 通过AllData中的数据生成MyRealTime2列表
	 * 
	 * @param list
	 * @param context
	 * @param type
	 * @return
	 */
	public static List<MyRealTime2> getStock2MyRealTime(List<AllData> list, Context context, String type)
	{
		Log.i("test","234=="+1+System.currentTimeMillis());
		// An empty string is returned when nothing is stored for type. That text cannot be parsed
		// as JSON, so the catch below returns an empty list.
		String codeTypeInfo = getM_codeTypeInfo(context, type);
		Log.i("test", "234==2"+System.currentTimeMillis());
		Log.i("test","234=="+ codeTypeInfo);
		List<MyRealTime2> mylist1 = new ArrayList<MyRealTime2>();
		String priceunit ="";
		try
		{
			// The value is cast to String, so priceunit must be stored as a JSON string. A
			// JSONException here or in the loop ends the work, and the rows built so far are
			// returned.
			priceunit = (String) new JSONObject(codeTypeInfo).get("priceunit");
		
		
		for (int i = 0; i < list.size(); i++)
		{
			MyRealTime2 mylist2 = new MyRealTime2();
			mylist2.setCode(list.get(i).getStock_code());
			mylist2.setM_codeType(list.get(i).getStock_codetype());
			mylist2.setM_lPreClose1(Double.valueOf(list.get(i).getPreclose()));
			mylist2.setPriceunit(priceunit);
			mylist2.setName(list.get(i).getStock_name());

			mylist1.add(mylist2);
		}
		
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return mylist1;
	}

	/**
	 * 根据传进来的StockEntity列表返回List<MyRealTime2>对象
	 * 
	 * @param listStockEntity
	 * @return
	 */
	public static List<MyRealTime2> getStockRealtimeMap2(List<StockEntity> listStockEntity)
	{
		List<MyRealTime2> list = new ArrayList<MyRealTime2>();

		// A null input gives an empty list, not null.
		if (listStockEntity != null)
		{
			for (int i = 0; i < listStockEntity.size(); i++)
			{
				StockEntity entity = listStockEntity.get(i);

				// Max, min and new price are passed to the constructor in that order, each
				// converted through its text form, so the getters must yield numeric text.
				MyRealTime2 myRealtime = new MyRealTime2(Double.valueOf(Double.parseDouble(entity.getM_lMaxPrice() + "")), Double.valueOf(Double.parseDouble(entity.getM_lMinPrice() + "")), Double.valueOf(Double.parseDouble(entity.getM_lNewPrice() + "")));
				myRealtime.setCode(entity.getM_cCode());
				myRealtime.setM_codeType(entity.getM_cCodeType());
				myRealtime.setM_lTotal(entity.getM_lTotal() + "");
				myRealtime.setM_fAvgPrice(entity.getM_fAvgPrice());

				list.add(myRealtime);
			}
		}

		return list;
	}

	public static String getM_codeTypeInfo(Context context, String type)
	{
		// Every type is looked up in the same private preferences file, with type as the key.
		SharedPreferences sp = context.getSharedPreferences("M_CodeTypeInfo_zhishu", Activity.MODE_PRIVATE);
		return sp.getString(type, "");
	}
}
