/*
 * Imports one code type's code list from a server response into the local tables. getChushihuaData
 * parses a JSON object's "list" array, replaces that type's AllData and SouGuData rows, stores
 * pinyin spellings for search, and adds a running count to shared preferences. getInitStockData
 * does the same for StockData, from a JSON array read by GsonUtil. Both take the code type from
 * codetypelist at index myShu, parsed as hex, and keep it in a static field between calls.
 */
package com.calsalix.trendfinance.util.market;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.calsalix.trendfinance.MyApplication;
import com.calsalix.trendfinance.entity.sqlite.AllData;
import com.calsalix.trendfinance.entity.sqlite.SouGuData;
import com.calsalix.trendfinance.entity.sqlite.StockCodeEntity;
import com.calsalix.trendfinance.entity.sqlite.StockData;
import com.calsalix.trendfinance.tcpconn.entity.CodeEntity;
import com.calsalix.trendfinance.util.GsonUtil;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class MyStockBasic {
	/**
	 * If myShu is outside codetypelist, nothing is assigned and the previous call's type, or 0 on
	 * the first call, is used.
	 */
	private static short codetype;
	private static short codetype2;
	public static boolean getChushihuaData(String data, int myShu,
			List<String> codetypelist) {
		int guzhicount =SharedPreferencesUtils.checkFlagValue(MyApplication.getContext(),
				"GuZhiCount", "GuZhiCount", 0);
		boolean falg = false;
		SQLiteDatabase db = Connector.getDatabase();
		JSONObject jsonobject;
		try {
			if (data != null) {
				jsonobject = new JSONObject(data);
				for (int i = 0; i < codetypelist.size(); i++) {
					if (myShu == i) {
						// Example: "1101" parses to 0x1101, which is 4353. Entries above 7fff wrap
						// to a negative short. A non-hex entry throws NumberFormatException, which
						// is not caught here.
						int parseInt = Integer
								.valueOf(codetypelist.get(i), 16);
						codetype = (short) parseInt;
					}
				}
				List<CodeEntity> codelist = new ArrayList<CodeEntity>();
				codelist = JSON.parseArray(// 字符串
						jsonobject.getString("list"),
						// 要转换成List的类
						CodeEntity.class);
				// The count grows only for these four types and adds up across calls, so reloading
				// the same type adds its size again.
				if (codetype == 0x1101 || codetype == 0x1201
						|| codetype == 0x1206 || codetype == 0x120b) {
					guzhicount += codelist.size();
				}
				db.beginTransaction();
				// The delete matches the type as a decimal string, for example "4353" for 0x1101.
				DataSupport.deleteAll(AllData.class, " stock_codetype = ?",
						codetype + "");
				DataSupport.deleteAll(SouGuData.class, " stock_codetype = ?",
						codetype + "");
				List<AllData> Alldatalist = new ArrayList<AllData>();
				List<SouGuData> sold_list = new ArrayList<SouGuData>();
				for (int i = 0; i < codelist.size(); i++) {
					AllData cata = new AllData();
					String Code = codelist.get(i).getCode();
					cata.setStock_code(Code);
					cata.setStock_name(codelist.get(i).getName());
					cata.setPreclose(codelist.get(i).getPreclose());
					cata.setStock_codetype(codetype);
					Alldatalist.add(cata);
				}
				for (int i = 0; i < codelist.size(); i++) {
					SouGuData cata = new SouGuData();
					cata.setStock_code(codelist.get(i).getCode());
					cata.setStock_name(codelist.get(i).getName());
					cata.setPreclose(codelist.get(i).getPreclose());
					cata.setStock_codetype(codetype);
					// Both the first letters and the full pinyin of the name are stored so that
					// search can match on either.
					cata.setStock_name_pinyin_shouzimu(FirstLetter
							.getSpells(codelist.get(i).getName()));
					cata.setStock_namne_pinyin(MyBasic.getPinyin(codelist.get(i)
							.getName()));
					sold_list.add(cata);
				}
				DataSupport.saveAll(Alldatalist);
				DataSupport.saveAll(sold_list);
				db.setTransactionSuccessful();
				db.endTransaction();
				// The flag becomes true, and the count is saved, only after both batches are
				// committed.
				falg = true;
				SharedPreferencesUtils.putValue(MyApplication.getContext(),
						"GuZhiCount", "GuZhiCount", guzhicount);
				Log.i("Test", "192==1:"+guzhicount);
			}
		} catch (JSONException e) {
			// A malformed response returns false and leaves the stored count unchanged.
			e.printStackTrace();
			falg = false;
		}

		return falg;

	}
	
	/**
	 * Returns true whenever data is non-null. There is no exception handling, so a parse failure
	 * propagates to the caller.
	 */
	public static boolean getInitStockData(String data,int myShu,List<String> codetypelist){
		boolean falg=false;
		SQLiteDatabase db = Connector.getDatabase();
		if(data!=null){
			for(int i=0;i<codetypelist.size();i++){
				if(myShu==i){
					int parseInt = Integer.valueOf(codetypelist.get(i),16);
					codetype2 = (short) parseInt;
				}
			}
			List<StockCodeEntity> codeEntities=new ArrayList<StockCodeEntity>();
			codeEntities=GsonUtil.stringToList(data, StockCodeEntity.class);
			db.beginTransaction();
			// Deletes the old rows of this type through the codetype column, using codetype2 as a
			// decimal string.
			DataSupport.deleteAll(StockData.class, " codetype = ?",codetype2+"");
			for (int i = 0; i < codeEntities.size(); i++) {
				StockData cata=new StockData();
				String Code=codeEntities.get(i).getCode();
				cata.setCode(Code);
				cata.setName(codeEntities.get(i).getName());
				cata.setPreclose(codeEntities.get(i).getPreclose());
				cata.setCodetype(codetype2);
				cata.set总股本(codeEntities.get(i).get总股本());
				cata.set流通总股本(codeEntities.get(i).get流通总股本());
				cata.set每股收益(codeEntities.get(i).get每股收益());
				// Each row is saved on its own, inside the one transaction.
				cata.save();
			}
			db.setTransactionSuccessful();
			db.endTransaction();	
			falg=true;
		}
		return falg;
	}
}
