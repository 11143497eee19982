/*
 * Builds fixed default lists of CodeEntity quote codes. One method returns the codes XAU, XAG and
 * UDI with code types 0x5B00, 0x5B00 and 0x8100. The other returns three named index codes with
 * types 0x1100, 0x1200 and 0x1200. Each call builds and returns a new ArrayList, so a caller may
 * change its list without affecting later calls.
 */
package com.calsalix.trendfinance.util.market;

import android.content.Context;

import com.calsalix.trendfinance.tcpconn.entity.CodeEntity;

import java.util.ArrayList;
import java.util.List;

public class OptionalUtils {

	static List<CodeEntity> codeEntities = new ArrayList<CodeEntity>();

	public static List<CodeEntity> GetZhishuDefaultCode(Context context) {

		List<CodeEntity> codeEntities = new ArrayList<CodeEntity>();

		// These entries get only a code and a code type, with no display name, unlike the entries
		// built by GetStockDefaultCode.
		CodeEntity code_gold = new CodeEntity();
		code_gold.setCode("XAU");
		code_gold.setM_code_type((short) 0x5B00);

		CodeEntity code_silver = new CodeEntity();
		code_silver.setCode("XAG");
		code_silver.setM_code_type((short) 0x5B00);

		CodeEntity code_dollar = new CodeEntity();
		code_dollar.setCode("UDI");
		code_dollar.setM_code_type((short) 0x8100);

		// The order of these adds is the order callers see: XAU first, then XAG, then UDI.
		codeEntities.add(code_gold);
		codeEntities.add(code_silver);
		codeEntities.add(code_dollar);

		return codeEntities;
	}

	public static List<CodeEntity> GetStockDefaultCode(Context context) {

		List<CodeEntity> codeEntities = new ArrayList<CodeEntity>();

		CodeEntity code_shanghai = new CodeEntity();
		code_shanghai.setName("上证指数");
		code_shanghai.setCode("1A0001");
		code_shanghai.setM_code_type((short) 0x1100);

		CodeEntity code_shenzhen = new CodeEntity();
		code_shenzhen.setName("深证成指");
		code_shenzhen.setCode("2A01");
		code_shenzhen.setM_code_type((short) 0x1200);

		CodeEntity code_chuangyeban = new CodeEntity();
		code_chuangyeban.setName("创业板指");
		code_chuangyeban.setCode("399006");
		code_chuangyeban.setM_code_type((short) 0x1200);

		codeEntities.add(code_shanghai);
		codeEntities.add(code_shenzhen);
		codeEntities.add(code_chuangyeban);

		return codeEntities;
	}

}
