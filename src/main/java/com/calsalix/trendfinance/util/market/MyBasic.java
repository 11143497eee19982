/*
 * Reads and writes the local stock tables through LitePal: the AllData master list, search rows,
 * HistoryData, and ZiXuanData watchlist rows grouped by a type string. It also stores a chart line
 * colour in Activity preferences and reformats time strings. Most writes get
 * Connector.getDatabase, begin a transaction, save, mark it successful and end it. Bulk watchlist
 * saves give each row a Datatime of now minus its index, which keeps the list order. The static
 * insertboolean carries the last save result between calls.
 */
package com.calsalix.trendfinance.util.market;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.calsalix.trendfinance.entity.market.ZixuanData;
import com.calsalix.trendfinance.entity.sqlite.AllData;
import com.calsalix.trendfinance.entity.sqlite.HistoryData;
import com.calsalix.trendfinance.entity.sqlite.SouGuData;
import com.calsalix.trendfinance.entity.sqlite.ZiXuanData;
import com.calsalix.trendfinance.tcpconn.utils.M_codeTypeUtils;

import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

/**
 * 股票数据的本地数据库操作工具
 */
public class MyBasic {
	/**
	 * Only insert and SaveData write this field. Because it is static, SaveData with an empty list
	 * returns whatever the previous call left here.
	 */
	private static boolean insertboolean;

	/**
	 * 保存数据到历史记录表
	 * */
	public static boolean InsertHistory(AllData alldata) {
		SQLiteDatabase db = Connector.getDatabase();
		db.beginTransaction();
		// Copies code, name, code type and preclose. Datatime and type are left unset on history
		// rows.
		HistoryData cata = new HistoryData();
		cata.setStock_code(alldata.getStock_code());
		cata.setStock_name(alldata.getStock_name());
		cata.setStock_codetype(alldata.getStock_codetype());
		cata.setPreclose(alldata.getPreclose());
		boolean insertboolean1 = cata.save();
		db.setTransactionSuccessful();
		db.endTransaction();
		return insertboolean1;
	}

	/**
	 * 按代码和名称模糊查询股票数据
	 * */
	public static List<AllData> getZuoshou_gengxin(String code, String name) {
		List<AllData> alldata;
		SQLiteDatabase db = Connector.getDatabase();
		db.beginTransaction();
		// Both patterns wrap the input in % wildcards, so each is a substring match and both must
		// hold. An empty code matches every code.
		alldata = DataSupport
				.where(" Stock_code like ? and Stock_name like ?",
						"%" + code + "%", "%" + name + "%").find(
						AllData.class);
		db.setTransactionSuccessful();
		db.endTransaction();
		return alldata;
	}

	/**
	 * 保存搜索的数据到历史记录表
	 * */
	public static boolean InsertHistory_sousu(SouGuData alldata) {
		SQLiteDatabase db = Connector.getDatabase();
		db.beginTransaction();
		// Same mapping as InsertHistory, with the fields taken from a search row instead.
		HistoryData cata = new HistoryData();
		cata.setStock_code(alldata.getStock_code());
		cata.setStock_name(alldata.getStock_name());
		cata.setStock_codetype(alldata.getStock_codetype());
		cata.setPreclose(alldata.getPreclose());
		boolean insertboolean1 = cata.save();
		db.setTransactionSuccessful();
		db.endTransaction();
		return insertboolean1;
	}

	/**
	 * 保存数据到自选股表
	 * */
	public static boolean InsertZixuan(AllData alldata) {
		SQLiteDatabase db = Connector.getDatabase();
		db.beginTransaction();
		// Unlike the _sougu and _histroy variants, this sets neither Datatime nor type.
		ZiXuanData cata = new ZiXuanData();
		cata.setStock_code(alldata.getStock_code());
		cata.setStock_name(alldata.getStock_name());
		cata.setStock_codetype(alldata.getStock_codetype());
		cata.setPreclose(alldata.getPreclose());
		boolean insertboolean1 = cata.save();
		db.setTransactionSuccessful();
		db.endTransaction();
		return insertboolean1;
	}

	/**
	 * 保存搜索的数据到自选股表数据库
	 * */
	public static boolean InsertZixuan_sougu(SouGuData alldata, String Type) {
		SQLiteDatabase db = Connector.getDatabase();
		db.beginTransaction();
		ZiXuanData cata = new ZiXuanData();
		cata.setStock_code(alldata.getStock_code());
		cata.setStock_name(alldata.getStock_name());
		cata.setStock_codetype(alldata.getStock_codetype());
		cata.setPreclose(alldata.getPreclose());
		// Datatime is epoch milliseconds used for ordering. Type keeps separate watchlist groups
		// apart in the same table.
		cata.setDatatime(new Date().getTime());
		cata.setType(Type);
		boolean insertboolean1 = cata.save();
		db.setTransactionSuccessful();
		db.endTransaction();
		return insertboolean1;
	}

	/**
	 * 保存历史记录的数据到自选股表数据库
	 * */
	public static boolean InsertZixuan_histroy(HistoryData alldata,
			String Type) {
		SQLiteDatabase db = Connector.getDatabase();
		db.beginTransaction();
		ZiXuanData cata = new ZiXuanData();
		cata.setStock_code(alldata.getStock_code());
		cata.setStock_name(alldata.getStock_name());
		cata.setStock_codetype(alldata.getStock_codetype());
		cata.setPreclose(alldata.getPreclose());
		cata.setDatatime(new Date().getTime());
		cata.setType(Type);
		boolean insertboolean1 = cata.save();
		db.setTransactionSuccessful();
		db.endTransaction();
		return insertboolean1;
	}

	/**
	 * 模糊查询里面的股票数据
	 * */
	public static List<AllData> getAllData(String edtext) {
		SQLiteDatabase db = Connector.getDatabase();
		db.beginTransaction();
		// An OR match: a row qualifies if its name or its code contains edtext.
		List<AllData> mDestList = DataSupport
				.where("Stock_name like ? or Stock_code like ?",
						"%" + edtext + "%", "%" + edtext + "%").find(AllData.class);
		db.setTransactionSuccessful();
		db.endTransaction();
		return mDestList;
	}

	/**
	 * 删除所有历史记录表的数据
	 * */
	public static void DeleteAllHistroy() {
		// Clears the whole history table, outside any transaction.
		DataSupport.deleteAll(HistoryData.class);
	}

	// 按代码模糊查询本地数据库中的股票数据
	public static List<AllData> getZuoshou(String code) {
		SQLiteDatabase db = Connector.getDatabase();
		db.beginTransaction();
		List<AllData> mDestList = DataSupport
				.where(" Stock_code like ?", "%" + code + "%").find(
						AllData.class);
		db.setTransactionSuccessful();
		db.endTransaction();
		return mDestList;
	}

	/**
	 * 判断 数据库是否存在
	 */
	public static boolean isCunzai(String edtext) {
		boolean falg = false;
		// Only the history table is checked, by name substring. A non-empty result means true.
		List<HistoryData> mDestList = DataSupport.where("Stock_name like ?",
				"%" + edtext + "%").find(HistoryData.class);
		if (mDestList != null && mDestList.size() > 0) {
			falg = true;
		} else {
			falg = false;
		}
		return falg;
	}

	/**
	 * 判断 数据库是否存在
	 */
	public static boolean isCunzai_Zixuan(String name, String code, String Type) {
		boolean falg = false;
		// A null or empty name returns false without querying. The code is still matched as a
		// substring, so an empty code matches any code, and Type must match exactly.
		if (!"".equals(name) && name != null && name.length() > 0) {
			List<ZiXuanData> mDestList = DataSupport.where(
					"Stock_name like ? and Stock_code like? and type = ?",
					"%" + name + "%", "%" + code + "%", Type).find(
					ZiXuanData.class);
			if (mDestList != null && mDestList.size() > 0) {
				falg = true;
			} else {
				falg = false;
			}
		}
		return falg;
	}

	public static boolean DeleteSousu(String Stock_name, String Type) {
		boolean falg = false;
		// Deletes by exact name and type. The result is true only when at least one row was
		// removed.
		int deletehangshu = DataSupport.deleteAll(ZiXuanData.class,
				"Stock_name = ? and type = ?", Stock_name, Type);
		if ("".equals(deletehangshu) || deletehangshu == 0) {
			falg = false;
		} else {
			falg = true;
		}
		return falg;
	}

	public static boolean TuiChuDeleteSousu() {
		boolean falg = false;
		// Removes every watchlist row of type "1", the same group that HttpStockSaveData rebuilds.
		int deletehangshu = DataSupport.deleteAll(ZiXuanData.class,
				"type = 1");
		if ("".equals(deletehangshu) || deletehangshu == 0) {
			falg = false;
		} else {
			falg = true;
		}
		return falg;
	}

	public static String getPinyin(String str) {
		// Logs both the input and its pinyin before returning it.
		String py = PinYin.getPinYin(str);
		Log.d("name", str);
		Log.d("py", py);
		return py;
	}
	/**
	 * Saves five rows with fixed codes and names but no type or code type. The value returned is
	 * the result of the last save only.
	 */
	public static boolean insert() {
		SQLiteDatabase db = Connector.getDatabase();
		db.beginTransaction();
		for (int i = 0; i < 5; i++) {
			ZiXuanData cata = new ZiXuanData();
			cata.setStock_code("00000035" + i);
			cata.setStock_name("电信" + i);
			insertboolean = cata.save();
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		return insertboolean;
	}

	public static boolean SaveData(List<ZiXuanData> list, String Type) {
		// 2.删除
		DataSupport.deleteAll(ZiXuanData.class, "type = ?", Type);
		// 再保存
		SQLiteDatabase db = Connector.getDatabase();
		db.beginTransaction();
		// Example: rows 0, 1 and 2 get Datatime now, now-1 and now-2, so sorting by Datatime
		// descending gives back the order of the list.
		long now = new Date().getTime();
		for (int i = 0; i < list.size(); i++) {
			ZiXuanData cata = new ZiXuanData();
			cata.setStock_code(list.get(i).getStock_code());
			cata.setStock_name(list.get(i).getStock_name());
			cata.setStock_codetype(list.get(i).getStock_codetype());
			cata.setPreclose(list.get(i).getPreclose());
			// 按 Datatime 倒序读出时保持列表顺序
			cata.setDatatime(now - i);
			cata.setType(Type);
			insertboolean = cata.save();
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		return insertboolean;
	}

	public static void HttpStockSaveData(List<ZixuanData> list) {
		// 每次都先清空，再保存所有的
		DataSupport.deleteAll(ZiXuanData.class, "type = ?", "1");
		SQLiteDatabase db = Connector.getDatabase();
		db.beginTransaction();
		long now = new Date().getTime();
		for (int i = 0; i < list.size(); i++) {
			// 按代码和类型取本地码表里的这一只，码表里没有的跳过
			AllData all = DataSupport.where("Stock_code = ? and stock_codetype = ?", list.get(i).getCode(),
					"" + M_codeTypeUtils.codeTypeStringToShort(list.get(i).getCodetype())).findFirst(AllData.class);
			if (all == null) {
				continue;
			}
			ZiXuanData cata = new ZiXuanData();
			cata.setStock_code(list.get(i).getCode());
			cata.setStock_name(all.getStock_name());
			cata.setStock_codetype(all.getStock_codetype());
			cata.setPreclose(all.getPreclose());
			// Skipped rows still use up an index, which leaves gaps in Datatime but keeps the
			// relative order.
			cata.setDatatime(now - i);
			cata.setType("1");
			cata.save();

		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	public static void setLineColorString(Context context,String str){
		// getPreferences belongs to a single Activity, so the context must be an Activity or the
		// cast throws ClassCastException. A value stored here is only seen by that Activity's
		// preferences. commit writes synchronously.
		SharedPreferences sp = ((Activity)context).getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("Color_line",str);
		editor.commit();
	}
	public static String getLineColor(Context context){
		String str="#33a532";
		SharedPreferences sp = ((Activity)context).getPreferences(Context.MODE_PRIVATE);
		// Falls back to "#33a532" when no colour has been stored.
		String color = sp.getString("Color_line","#33a532");
		str=color;
		return str;
	}

	/**
	 * 取时间串最后4位，格式化为 HH:mm
	 * */
	public static String GetStock_KTimesValue(String kline) {
		// 1.去掉YY/MM/DD
		String tempss = kline.substring(kline.length() - 4, kline.length());
		StringBuffer xref = new StringBuffer();
		xref.append(tempss.substring(0, 2));
		xref.append(":");
		xref.append(tempss.substring(2));
		return xref.toString();
	}

	// 去掉首位后格式化为 MM/DD HH:mm
	public static String ZhuanhuaKLine(String kline) {
		// Example: "108151430" drops its first character to "08151430" and becomes "08/15 14:30".
		// The input needs at least 9 characters.
		String tempss = kline.substring(1, kline.length());
		StringBuffer xref = new StringBuffer();
		xref.append(tempss.substring(0, 2));
		xref.append("/");
		xref.append(tempss.substring(2, 4));
		xref.append(" ");
		xref.append(tempss.substring(4, 6));
		xref.append(":");
		xref.append(tempss.substring(6, 8));
		return xref.toString();
	}
	/**
	 * 根据名字得到股票信息
	 * */
	public static List<AllData> GetAllXinxi(String name) {
		List<AllData> alldata;
		SQLiteDatabase db = Connector.getDatabase();
		db.beginTransaction();
		// A substring match on name only, using the same transaction pattern as the other queries.
		alldata = DataSupport
				.where(" Stock_name like ?",
						"%" + name + "%").find(
						AllData.class);
		db.setTransactionSuccessful();
		db.endTransaction();
		return alldata;
	}
}
