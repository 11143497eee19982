/*
 * Loads per-code-type code lists from configuration, turns them into MoreTypeEntity rows, and
 * keeps those rows' prices current from realtime responses. getCodeEntity and getPriceunit both
 * read the same code-type map through M_codeTypeUtils. getCodeEntity feeds
 * setCodEntityToMoreTypeEntity, and the two code-matching methods flag rows with isAdd 1.
 * getMoreRealtime builds a code-to-price map that setNewPricesToMoreEntity or
 * setNewPriceToMoreEntity then writes into the rows. Most methods change the list they are given
 * in place and return that same list.
 */
package com.calsalix.trendfinance.util.market;

import android.content.Context;

import com.calsalix.trendfinance.entity.market.MoreTypeEntity;
import com.calsalix.trendfinance.tcpconn.entity.CodeEntity;
import com.calsalix.trendfinance.tcpconn.entity.RealDate;
import com.calsalix.trendfinance.tcpconn.entity.RealTime2;
import com.calsalix.trendfinance.tcpconn.utils.EntityToJson;
import com.calsalix.trendfinance.tcpconn.utils.M_codeTypeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreUtils {
	/**
	 * Returns an empty list only when no map is found; otherwise it returns the object stored
	 * under "list", cast without a check. Every entry then gets its code type overwritten with the
	 * short form of codetypeStr.
	 */
	public static List<CodeEntity> getCodeEntity(String codetypeStr,
			Context context) {
		List<CodeEntity> CodeEntitylists = new ArrayList<CodeEntity>();
		// 1.通过 codetypeStr 得到 m_codeTypeInfo
		String m_codeTypeInfo = M_codeTypeUtils.getM_codeTypeInfo(context,
				codetypeStr);
		// 2.得到Map
		Map<String, Object> m_codeTypeMap = M_codeTypeUtils
				.getM_codeTypeMap(m_codeTypeInfo);
		if (m_codeTypeMap != null) {

			// 3.取出代码列表
			CodeEntitylists = (List<CodeEntity>) m_codeTypeMap.get("list");
		}
		// Stamping the code type here lets later getPriceunit lookups and rows built by
		// setCodEntityToMoreTypeEntity carry the type that the list was loaded for.
		for (int i = 0; i < CodeEntitylists.size(); i++) {
			CodeEntitylists.get(i).setM_code_type(
					M_codeTypeUtils.codeTypeStringToShort(codetypeStr));
		}
		return CodeEntitylists;
	}

	/**
	 * 得到 priceunit
	 * 
	 * @param context
	 * @param m_codeType
	 *            ：常量唯一码
	 * @return
	 */
	public static double getPriceunit(Context context, short m_codeType) {
		// 得到类型
		String codeTypeShortToString = M_codeTypeUtils
				.codeTypeShortToString(m_codeType);
		// 2.通过类型得到m_codeTypeInfo
		String m_codeTypeInfo = M_codeTypeUtils.getM_codeTypeInfo(context,
				codeTypeShortToString);
		// 3.得到Map
		Map<String, Object> m_codeTypeMap = M_codeTypeUtils
				.getM_codeTypeMap(m_codeTypeInfo);
		// The config stores priceunit as a string. When it is absent, 1000 is used, so a raw price
		// of 12345 later becomes 12.345.
		String priceunt = (String) m_codeTypeMap.get("priceunit");
		double p = 1000;
		if (priceunt != null) {
			p = Double.parseDouble(priceunt);
		}
		return p;
	}

	/**
	 * 将CodeEntity转化为MoreTypeEntity,方便保存和更新
	 * 
	 * @param list
	 * @param moreTypeEntityLists
	 */
	public static List<MoreTypeEntity> setCodEntityToMoreTypeEntity(
			List<CodeEntity> list, List<MoreTypeEntity> moreTypeEntityLists) {

		// A null or empty source leaves the target list as it was. Entries are appended, so
		// calling this twice adds duplicates. A preclose that is not numeric makes parseDouble
		// throw NumberFormatException.
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				CodeEntity CodeEntity = list.get(i);
				MoreTypeEntity moreTypeEntity = new MoreTypeEntity();
				moreTypeEntity.setCode(CodeEntity.getCode());
				moreTypeEntity.setName(CodeEntity.getName());
				moreTypeEntity.setM_code_type(CodeEntity.getM_code_type());
				moreTypeEntity.setPreclose(Double.parseDouble(CodeEntity
						.getPreclose()));
				moreTypeEntityLists.add(moreTypeEntity);
			}
		}
		return moreTypeEntityLists;
	}

	/**
	 * 将配置的字段要跟现有的写死自选股数据有区别
	 * 
	 * @param moreTypeEntityLists2
	 *            : 现有的写死自选股数据
	 * @param codeEntitylist2
	 *            ： 配置的字段数据
	 * @return
	 */
	public static List<MoreTypeEntity> setCodeEntityToMoreTypeEntitys(
			List<MoreTypeEntity> moreTypeEntityLists2,
			List<CodeEntity> codeEntitylist2) {
		// Flags rows rather than filtering them. For each configured code, only the first row with
		// an equal code gets isAdd 1. Rows that do not match keep whatever isAdd they already had.
		if (codeEntitylist2 != null) {
			for (int i = 0; i < codeEntitylist2.size(); i++) {
				CodeEntity codeEntity = codeEntitylist2.get(i);
				for (int j = 0; j < moreTypeEntityLists2.size(); j++) {
					MoreTypeEntity moreTypeEntity2 = moreTypeEntityLists2
							.get(j);
					if (codeEntity.getCode().equals(moreTypeEntity2.getCode())) {
						moreTypeEntity2.setIsAdd(1);
						break;
					}
				}
			}
		}
		return moreTypeEntityLists2;
	}

	/**
	 * 求两list的交集
	 * 
	 * @param moreTypeEntityLists2
	 *            : 现有的写死自选股数据
	 * @param codeEntitylist2
	 *            ： 配置的字段数据
	 * @return
	 */
	public static List<MoreTypeEntity> addCodeEntityToMoreTypeEntitys(
			List<MoreTypeEntity> moreTypeEntityLists2,
			List<CodeEntity> codeEntitylist2) {
		// The result holds the same row objects as the input, in the order of codeEntitylist2, and
		// each one is also flagged isAdd 1. A code that appears twice in codeEntitylist2 adds its
		// row twice. A null codeEntitylist2 gives an empty list.
		List<MoreTypeEntity> MoreTypeEntitylist = new ArrayList<MoreTypeEntity>();
		if (codeEntitylist2 != null) {
			for (int i = 0; i < codeEntitylist2.size(); i++) {
				CodeEntity codeEntity = codeEntitylist2.get(i);
				for (int j = 0; j < moreTypeEntityLists2.size(); j++) {
					MoreTypeEntity moreTypeEntity2 = moreTypeEntityLists2
							.get(j);
					if (codeEntity.getCode().equals(moreTypeEntity2.getCode())) {
						moreTypeEntity2.setIsAdd(1);
						// 将交集放进本地自选股保存
						MoreTypeEntitylist.add(moreTypeEntity2);
						break;
					}
				}
			}
			return MoreTypeEntitylist;
		}
		return MoreTypeEntitylist;
	}

	/**
	 * 解析最新数据
	 * 
	 * @param result
	 */
	public static Map<String, String> getMoreRealtime(String result) {
		Map<String, String> getMoreRealtime = new HashMap<String, String>();
		Map<String, Object> map_json = EntityToJson.getRealMap(result);
		// Both casts are unchecked; each list is whatever getRealMap stored under that key.
		List<RealDate> listDate = (List<RealDate>) map_json.get("dates");
		List<RealTime2> listTimes = (List<RealTime2>) map_json.get("time2s");
		if (listDate != null) {
			for (int i = 0; i < listDate.size(); i++) {
				getMoreRealtime.put(listDate.get(i).getM_cCode(),
						listDate.get(i).getM_lNewPrice() + "");
			}
		}

		// The time2s entries are put after the dates entries, so a code present in both ends up
		// with the time2s price. Prices stay in raw units, stored as strings.
		if (listTimes != null) {
			for (int i = 0; i < listTimes.size(); i++) {
				getMoreRealtime.put(listTimes.get(i).getM_cCode(),
						listTimes.get(i).getM_lNewPrice() + "");
			}
		}
		return getMoreRealtime;
	}

	/**
	 * 更新 自选股的最新行情
	 * 
	 * @param context
	 * @param getMoreRealtime
	 * @param moreTypeEntityLists
	 * @return
	 */
	public static List<MoreTypeEntity> setNewPricesToMoreEntity(
			Context context, Map<String, String> getMoreRealtime,
			List<MoreTypeEntity> moreTypeEntityLists) {
		// The price unit is looked up for each row's own code type. For example, a raw "12345"
		// with unit 1000 becomes 12.345. A missing or empty price leaves the row's current value
		// unchanged.
		for (int i = 0; i < moreTypeEntityLists.size(); i++) {
			MoreTypeEntity moreTypeEntity = moreTypeEntityLists.get(i);
			double priceunt = MoreUtils.getPriceunit(context,
					moreTypeEntity.getM_code_type());
			String newPrice = getMoreRealtime.get(moreTypeEntity.getCode());
			if (newPrice != null && !"".equals(newPrice)) {
				double newpeice = Double.parseDouble(newPrice);
				moreTypeEntity.setM_lNewPrice(newpeice / priceunt);
			}
		}
		return moreTypeEntityLists;
	}
	/**
	 * 更新 最新行情 --不用除以priceunit
	 * 
	 * @param getMoreRealtime
	 * @param moreTypeEntityLists
	 * @return
	 */
	public static List<MoreTypeEntity> setNewPriceToMoreEntity(
			Map<String, String> getMoreRealtime,
			List<MoreTypeEntity> moreTypeEntityLists) {
		// Copies the raw value as is, for prices that already arrive in display units.
		for (int i = 0; i < moreTypeEntityLists.size(); i++) {
			MoreTypeEntity moreTypeEntity = moreTypeEntityLists.get(i);
			String newPrice = getMoreRealtime.get(moreTypeEntity.getCode());
			if (newPrice != null && !"".equals(newPrice)) {
				moreTypeEntity.setM_lNewPrice(Double.parseDouble(newPrice));
			}
		}
		return moreTypeEntityLists;
	}

	/**
	 * Divides every row by the unit of the one m_code_type passed in, whatever each row's own type
	 * is. Calling it twice divides twice.
	 */
	public static List<MoreTypeEntity> upsetpDouble(Context context,
			List<MoreTypeEntity> moreTypeEntityLists, short m_code_type) {
		double priceunt = MoreUtils.getPriceunit(context, m_code_type);
		for (int i = 0; i < moreTypeEntityLists.size(); i++) {
			MoreTypeEntity moreTypeEntity2 = moreTypeEntityLists.get(i);
			moreTypeEntity2.setM_lNewPrice(moreTypeEntity2.getM_lNewPrice()
					/ priceunt);
		}
		return moreTypeEntityLists;

	}

	/**
	 * The first row's code type sets the unit for the whole list, so all rows are assumed to share
	 * one type. Each preclose is divided once per call. An empty list is returned untouched.
	 */
	public static List<MoreTypeEntity> upsetpDouble2(Context context,
			List<MoreTypeEntity> moreTypeEntityLists) {
		if (moreTypeEntityLists.size() > 0) {
			double priceunt = MoreUtils.getPriceunit(context,
					moreTypeEntityLists.get(0).getM_code_type());
			for (int i = 0; i < moreTypeEntityLists.size(); i++) {
				MoreTypeEntity moreTypeEntity2 = moreTypeEntityLists.get(i);
				moreTypeEntity2.setPreclose(moreTypeEntity2.getPreclose()
						/ priceunt);
			}
			return moreTypeEntityLists;
		}
		return moreTypeEntityLists;

	}
}
