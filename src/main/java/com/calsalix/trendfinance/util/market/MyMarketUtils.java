/*
 * Builds fixed default code lists for two market views; the context parameter is never read. Each
 * call returns a new mutable list of three CodeEntity objects, with only the code and the code
 * type set and the name and preclose left empty.
 */
package com.calsalix.trendfinance.util.market;

import android.content.Context;

import com.calsalix.trendfinance.tcpconn.entity.CodeEntity;

import java.util.ArrayList;
import java.util.List;

public class MyMarketUtils {
	//得到大宗交易默认初始化代码
		public static List<CodeEntity> getDazongDefaultCode(Context context){
			List<CodeEntity> codeEntities = new ArrayList<CodeEntity>();
			CodeEntity code_xau = new CodeEntity();
			code_xau.setCode("XAU");//黄金
			// The first two codes share one code type and the third uses another. These values
			// must match the types that M_codeTypeUtils and the price-unit lookup resolve.
			code_xau.setM_code_type((short) (0x5b00));
			CodeEntity code_xag = new CodeEntity();
			code_xag.setCode("XAG");//白银
			code_xag.setM_code_type((short) (0x5b00));
			CodeEntity code_udi = new CodeEntity();
			code_udi.setCode("UDI");//美元指数
			code_udi.setM_code_type((short) (0x8100));
			codeEntities.add(code_xau);
			codeEntities.add(code_xag);
			codeEntities.add(code_udi);
			return codeEntities;
		}
		
		
		//得到股票的默认个股
		public static List<CodeEntity> getStockDefaultCode(Context context){
			List<CodeEntity> codeEntities = new ArrayList<CodeEntity>();
			CodeEntity code_shangzhiingzhishu = new CodeEntity();
			code_shangzhiingzhishu.setCode("1A0001");//上证指数
			code_shangzhiingzhishu.setM_code_type((short) (0x1100));
			CodeEntity code_shangA = new CodeEntity();
			code_shangA.setCode("2A01");
			code_shangA.setM_code_type((short) (0x1200));
			CodeEntity code_zhongxiaobanzhishu = new CodeEntity();
			code_zhongxiaobanzhishu.setCode("399006");
			code_zhongxiaobanzhishu.setM_code_type((short) 0x1200);
			// The order of the adds sets the order of the list the caller receives.
			codeEntities.add(code_shangzhiingzhishu);
			codeEntities.add(code_shangA);
			codeEntities.add(code_zhongxiaobanzhishu);
			return codeEntities;
		}
}
