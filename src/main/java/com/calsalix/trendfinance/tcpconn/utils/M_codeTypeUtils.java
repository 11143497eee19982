/*
 * Stores market code-type data as text in a private SharedPreferences file named "M_CodeTypeInfo"
 * and turns that text into a map of fields plus a list of CodeEntity items. It also converts
 * market type labels between their four-hex-digit string form and short codes. A typical read path
 * is getM_codeTypeInfo fetching the saved JSON, then getM_codeTypeMap parsing it. The two switch
 * methods cover the same set of labels and invert each other, and each label is the lowercase hex
 * spelling of its code.
 */
package com.calsalix.trendfinance.tcpconn.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.calsalix.trendfinance.tcpconn.entity.CodeEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：将M_codeType保存在本地中
 */
public class M_codeTypeUtils {

    /**
     * Writes with commit, which saves synchronously and blocks the calling thread until the write
     * ends; an existing value under the same key is replaced.
     */
    public static void saveM_codeTypeInfo(Context context, String key, String value) {

        // This file name must match the one in getM_codeTypeInfo, or saved values are not found
        // when read.
        SharedPreferences sharedPreferences = context.getSharedPreferences("M_CodeTypeInfo", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getM_codeTypeInfo(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("M_CodeTypeInfo", context.MODE_PRIVATE);
        // A key that was never saved yields the empty string rather than null, so passing it to
        // getM_codeTypeMap goes down that method's exception path.
        String result = sharedPreferences.getString(key, "");
        return result;
    }

    /**
     * JSON对Map得转化
     */
    public static Map<String, Object> getM_codeTypeMap(String result) {
        Map<String, Object> map = null;
        // A null input returns null; any other input that returns normally yields a map with a
        // "list" entry.
        if (result != null) {
            map = new HashMap<String, Object>();
            JSONObject object = null;
            try {
                object = new JSONObject(result);
                // The three string fields are put one at a time, so if a later field is missing
                // the earlier ones stay in the map; for example, text with "date" but no
                // "priceunit" returns date plus an empty list.
                map.put("date", object.getString("date"));
                map.put("priceunit", object.getString("priceunit"));
                map.put("open_close_time", object.getString("open_close_time"));

                List<CodeEntity> list = new ArrayList<CodeEntity>();

                // The list is read as a string and parsed by fastjson into CodeEntity objects;
                // fastjson errors are not org.json JSONException, so they pass to the caller.
                list = JSON.parseArray(object.getString("list"), CodeEntity.class);
                map.put("list", list);

            } catch (JSONException e) {
                e.printStackTrace();
                // This fallback keeps "list" non-null after org.json failures; an empty input
                // string, such as the default from getM_codeTypeInfo, ends here with only this
                // entry.
                map.put("list", new ArrayList<CodeEntity>());
            }
        }
        return map;
    }

    /**
     * 市场短类型字符串 到  字符CodeType的转化，未知类型返回0
     */
    public static short codeTypeStringToShort(String m_codeTypeString) {
        // Returns 0 for any unmatched label; matching is exact and case-sensitive, so "110C" gives
        // 0, and a null argument throws NullPointerException at the switch.
        short m_codeType = 0;

        switch (m_codeTypeString) {
            // Labels starting with 11 map to codes whose high byte is 0x11; each case stores the
            // hex literal with the same four digits as the label, so "1100" becomes 0x1100, which
            // is 4352.
            case "1100":
                //沪A
                m_codeType = (short) 0x1100;
                break;
            case "1101":
                //沪B
                m_codeType = (short) 0x1101;
                break;
            case "1102":
                //沪基
                m_codeType = (short) 0x1102;
                break;
            case "1103":
                // 沪国
                m_codeType = (short) 0x1103;
                break;
            case "1104":
                // 沪债
                m_codeType = (short) 0x1104;
                break;
            case "1109":
                // 沪信
                m_codeType = (short) 0x1109;
                break;
            // The label is lowercase; "110c" gives 0x110c, which is 4364.
            case "110c":
                // 黄金市场
                m_codeType = (short) 0x110c;
                break;
            // Labels starting with 12 form the block whose high byte is 0x12; "120a" is read as
            // hex, giving 0x120a or 4618, not a decimal number.
            case "1200":
                // 深A
                m_codeType = (short) 0x1200;
                break;
            case "1201":
                //深B
                m_codeType = (short) 0x1201;
                break;
            case "1202":
                //深基
                m_codeType = (short) 0x1202;
                break;
            case "1203":
                // 深国
                m_codeType = (short) 0x1203;
                break;
            case "1204":
                //深债
                m_codeType = (short) 0x1204;
                break;
            case "1206":
                // 沪亿
                m_codeType = (short) 0x1206;
                break;
            case "120a":
                // 深可
                m_codeType = (short) 0x120a;
                break;
            case "120b":
                // 深回
                m_codeType = (short) 0x120b;
                break;
            case "120c":
                //深信
                m_codeType = (short) 0x120c;
                break;
            // From here the labels start with 5; "5110" becomes 0x5110, which is 20752 and fits in
            // a short unchanged.
            case "5110":
                // 郑期权
                m_codeType = (short) 0x5110;
                break;
            case "5120":
                // 大期权
                m_codeType = (short) 0x5120;
                break;
            case "5130":
                //上期权
                m_codeType = (short) 0x5130;
                break;
            case "5140":
                // 中国金融期权
                m_codeType = (short) 0x5140;
                break;
            case "5160":
                // 上海国际能源
                m_codeType = (short) 0x5160;
                break;
            case "5170":
                // 上期货
                m_codeType = (short) 0x5170;
                break;
            case "5190":
                // 中证
                m_codeType = (short) 0x5190;
                break;
            case "5210":
                // 港交所
                m_codeType = (short) 0x5210;
                break;
            case "51a0":
                // 主推
                m_codeType = (short) 0x51a0;
                break;
            // Codes up to 0x7fff, such as 0x5400 or 21504, keep their value after the (short) cast
            // because they fit in the positive short range.
            case "5400":
                // 纽约商品
                m_codeType = (short) 0x5400;
                break;
            case "5500":
                // 芝加哥期货
                m_codeType = (short) 0x5500;
                break;
            case "5700":
                // 美原生黄金
                m_codeType = (short) 0x5700;
                break;
            case "5900":
                // 美原生白银
                m_codeType = (short) 0x5900;
                break;
            // The 0x5a block runs without gaps from "5a00" to "5a0d", so its low byte goes from
            // 0x00 through 0x0d; "5a0d" gives 0x5a0d, which is 23053.
            case "5a00":
                // 纽约外汇
                m_codeType = (short) 0x5a00;
                break;
            case "5a01":
                // 欧元
                m_codeType = (short) 0x5a01;
                break;
            case "5a02":
                // 英镑
                m_codeType = (short) 0x5a02;
                break;
            case "5a03":
                // 法郎
                m_codeType = (short) 0x5a03;
                break;
            case "5a04":
                // 港元
                m_codeType = (short) 0x5a04;
                break;
            case "5a05":
                // 澳元
                m_codeType = (short) 0x5a05;
                break;
            case "5a06":
                // 人民币
                m_codeType = (short) 0x5a06;
                break;
            case "5a07":
                // 美元
                m_codeType = (short) 0x5a07;
                break;
            case "5a08":
                // 美元指数
                m_codeType = (short) 0x5a08;
                break;
            case "5a09":
                // 美元现汇
                m_codeType = (short) 0x5a09;
                break;
            case "5a0a":
                // 日元
                m_codeType = (short) 0x5a0a;
                break;
            case "5a0b":
                // 瑞朗
                m_codeType = (short) 0x5a0b;
                break;
            case "5a0c":
                // 原油美元
                m_codeType = (short) 0x5a0c;
                break;
            case "5a0d":
                // 港币
                m_codeType = (short) 0x5a0d;
                break;
            case "5b00":
                // 美原生石油
                m_codeType = (short) 0x5b00;
                break;
            // 0x8100 is 33024, above the short maximum of 32767, so the cast wraps it to 33024 -
            // 65536 = -32512; callers comparing against this result must expect a negative value.
            case "8100":
                // 富时中国A50
                m_codeType = (short) 0x8100;
                break;
            // 0x8200 wraps the same way, to 33280 - 65536 = -32256.
            case "8200":
                // 新交所
                m_codeType = (short) 0x8200;
                break;
            // Unmatched labels leave m_codeType at 0, which codeTypeShortToString in turn maps to
            // null.
            default:
                break;
        }
        return m_codeType;
    }

    /**
     * CodeType字符到市场短字符CodeType的转化
     */

    public static String codeTypeShortToString(short codeType) {
        // Starts as null, so any code not listed below returns null, including 0 from a failed
        // codeTypeStringToShort lookup.
        String m_codeTypeString = null;

        // The (short) casts let 0x8100 and 0x8200 compile as case labels of a short switch, since
        // as int literals they exceed the short range; any code produced by codeTypeStringToShort
        // returns its original label here, so 0x1100 gives "1100".
        switch (codeType) {
            case (short)(0x1100):
                //沪A
                m_codeTypeString = "1100";
                break;
            case (short)(0x1101):
                //沪B
                m_codeTypeString = "1101";
                break;
            case (short)(0x1102):
                //沪基
                m_codeTypeString = "1102";
                break;
            case (short)(0x1103):
                // 沪国
                m_codeTypeString = "1103";
                break;
            case (short)(0x1104):
                // 沪债
                m_codeTypeString = "1104";
                break;
            case (short)(0x1109):
                // 沪信
                m_codeTypeString = "1109";
                break;
            case (short)(0x110c):
                // 黄金市场
                m_codeTypeString = "110c";
                break;
            case (short)(0x1200):
                // 深A
                m_codeTypeString = "1200";
                break;
            case (short)(0x1201):
                //深B
                m_codeTypeString = "1201";
                break;
            case (short)(0x1202):
                //深基
                m_codeTypeString = "1202";
                break;
            case (short)(0x1203):
                // 深国
                m_codeTypeString = "1203";
                break;
            case (short)(0x1204):
                //深债
                m_codeTypeString = "1204";
                break;
            case (short)(0x1206):
                // 沪亿
                m_codeTypeString = "1206";
                break;
            case (short)(0x120a):
                // 深可
                m_codeTypeString = "120a";
                break;
            case (short)(0x120b):
                // 深回
                m_codeTypeString = "120b";
                break;
            case (short)(0x120c):
                //深信
                m_codeTypeString = "120c";
                break;
            case (short)(0x5110):
                // 郑期权
                m_codeTypeString = "5110";
                break;
            case (short)(0x5120):
                // 大期权
                m_codeTypeString = "5120";
                break;
            case (short)(0x5130):
                //上期权
                m_codeTypeString = "5130";
                break;
            case (short)(0x5140):
                // 中国金融期权
                m_codeTypeString = "5140";
                break;
            case (short)(0x5160):
                // 上海国际能源
                m_codeTypeString = "5160";
                break;
            case (short)(0x5170):
                // 上期货
                m_codeTypeString = "5170";
                break;
            case (short)(0x5190):
                // 中证
                m_codeTypeString = "5190";
                break;
            case (short)(0x5210):
                // 港交所
                m_codeTypeString = "5210";
                break;
            case (short)(0x51a0):
                // 主推
                m_codeTypeString = "51a0";
                break;
            case (short)(0x5400):
                // 纽约商品
                m_codeTypeString = "5400";
                break;
            case (short)(0x5500):
                // 芝加哥期货
                m_codeTypeString = "5500";
                break;
            case (short)(0x5700):
                // 美原生黄金
                m_codeTypeString = "5700";
                break;
            case (short)(0x5900):
                // 美原生白银
                m_codeTypeString = "5900";
                break;
            // Codes 0x5a00 to 0x5a0d lie in the positive short range, so their short and int forms
            // agree.
            case (short)(0x5a00):
                // 纽约外汇
                m_codeTypeString = "5a00";
                break;
            case (short)(0x5a01):
                // 欧元
                m_codeTypeString = "5a01";
                break;
            case (short)(0x5a02):
                // 英镑
                m_codeTypeString = "5a02";
                break;
            case (short)(0x5a03):
                // 法郎
                m_codeTypeString = "5a03";
                break;
            case (short)(0x5a04):
                // 港元
                m_codeTypeString = "5a04";
                break;
            case (short)(0x5a05):
                // 澳元
                m_codeTypeString = "5a05";
                break;
            case (short)(0x5a06):
                // 人民币
                m_codeTypeString = "5a06";
                break;
            case (short)(0x5a07):
                // 美元
                m_codeTypeString = "5a07";
                break;
            case (short)(0x5a08):
                // 美元指数
                m_codeTypeString = "5a08";
                break;
            case (short)(0x5a09):
                // 美元现汇
                m_codeTypeString = "5a09";
                break;
            case (short)(0x5a0a):
                // 日元
                m_codeTypeString = "5a0a";
                break;
            case (short)(0x5a0b):
                // 瑞朗
                m_codeTypeString = "5a0b";
                break;
            case (short)(0x5a0c):
                // 原油美元
                m_codeTypeString = "5a0c";
                break;
            case (short)(0x5a0d):
                // 港币
                m_codeTypeString = "5a0d";
                break;
            case (short)(0x5b00):
                // 美原生石油
                m_codeTypeString = "5b00";
                break;
            // A switch value of -32512 lands here, because (short)0x8100 is that same wrapped
            // constant.
            case (short)(0x8100):
                // 富时中国A50
                m_codeTypeString = "8100";
                break;
            case (short)(0x8200):
                // 新交所
                m_codeTypeString = "8200";
                break;
            default:
                break;
        }
        // Callers must handle null for unknown codes, while the reverse method signals unknown
        // labels with 0.
        return m_codeTypeString;

    }

}
