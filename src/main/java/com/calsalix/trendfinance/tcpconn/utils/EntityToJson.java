/*
 * Converts quote entities to and from JSON text using two libraries: fastjson turns each entity
 * into a JSON node and parses lists back, while org.json builds and reads the outer object. Each
 * writer has a matching reader that uses the same key. realPackageJSON pairs with getRealMap on
 * "dates" and "time2s", trendaPackageJson with getTrendaPackages on "trendaPackages", and
 * TimeShareToJson with getTimeShares and getZhuShares on "timeShares". No state is kept between
 * calls.
 */
package com.calsalix.trendfinance.tcpconn.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.calsalix.trendfinance.tcpconn.entity.RealDate;
import com.calsalix.trendfinance.tcpconn.entity.RealTime2;
import com.calsalix.trendfinance.tcpconn.entity.TimeShare;
import com.calsalix.trendfinance.tcpconn.entity.TimeShareTrendaPackage;
import com.calsalix.trendfinance.tcpconn.entity.TrendaPackage;
import com.calsalix.trendfinance.tcpconn.entity.ZhuTuiTimeShareTrendaPackage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：实体类转化为Json
 */
public class EntityToJson {
    /**************************************************************************
     * 实时行情数据   map转为json
     *************************************************************************/

    public static String realPackageJSON(Map<String, Object> map) {
        // Both lists must be present under these keys; a missing one is null, and the size() call
        // below then throws NullPointerException.
        List<RealDate> dates = (List<RealDate>) map.get("dates");
        List<RealTime2> time2s = (List<RealTime2>) map.get("time2s");
        JSONObject object = new JSONObject();
        JSONArray dates_array = new JSONArray();
        for (int i = 0; i < dates.size(); i++) {
            RealDate date = dates.get(i);
            // Items are added in list order, so each array index matches the original list index.
            dates_array.add(com.alibaba.fastjson.JSON.toJSON(date));
        }
        JSONArray time_array = new JSONArray();
        for (int i = 0; i < time2s.size(); i++) {
            RealTime2 time2 = time2s.get(i);
            time_array.add(JSON.toJSON(time2));
        }
        // org.json put declares its checked JSONException, which is only printed here; on failure
        // the returned text may lack one or both keys.
        try {
            object.put("dates", dates_array);
            object.put("time2s", time_array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    /**************************************************************************
     * 实时行情数据   Json对map的转化
     *************************************************************************/

    public static Map<String, Object> getRealMap(String result) {
        Map<String, Object> map = new HashMap<String, Object>();
        JSONObject object = null;
        try {
            // A malformed string or a missing key raises org.json JSONException, and the map comes
            // back empty because nothing is put until both lists are parsed; fastjson parse errors
            // are a different exception type and are not caught here.
            object = new JSONObject(result);
            List<RealDate> dates = JSON.parseArray(object.getString("dates"), RealDate.class);
            List<RealTime2> time2s = JSON.parseArray(object.getString("time2s").toString(), RealTime2.class);
            map.put("dates", dates);
            map.put("time2s", time2s);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return map;
    }

    /**************************************************************************
     * 历史行情数据   List对Json的转化
     *************************************************************************/
    public static String trendaPackageJson(List<TrendaPackage> trendaPackages) {
        // Writes the list as one array under "trendaPackages"; an empty list gives an object with
        // an empty array, and a null list throws NullPointerException.
        JSONObject object = new JSONObject();
        JSONArray dates_array = new JSONArray();
        for (int i = 0; i < trendaPackages.size(); i++) {
            TrendaPackage date = trendaPackages.get(i);
            dates_array.add(com.alibaba.fastjson.JSON.toJSON(date));
        }

        try {
            object.put("trendaPackages", dates_array);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Unlike the other writers, this returns the org.json object itself, so the caller decides
     * when to call toString; its "timeShares" key is the one getTimeShares and getZhuShares read.
     */
    public static JSONObject TimeShareToJson(List<TimeShare> timeShares) {
        JSONObject object = new JSONObject();
        JSONArray dates_array = new JSONArray();
        for (int i = 0; i < timeShares.size(); i++) {
            TimeShare date = timeShares.get(i);
            dates_array.add(JSON.toJSON(date));
        }
        try {
            object.put("timeShares", dates_array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }


    /**************************************************************************
     * 历史行情数据   Json对List的转化
     *************************************************************************/
    public static List<TrendaPackage> getTrendaPackages(String result) {
        JSONObject object = null;
        List<TrendaPackage> trendaPackages = null;
        try {
            object = new JSONObject(result);
            // Returns null, not an empty list, when the outer JSON cannot be read, so callers must
            // check for null.
            trendaPackages = JSON.parseArray(object.getString("trendaPackages"), TrendaPackage.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return trendaPackages;
    }

    /**
     * 分时 Json对List的转化
     */
    public static List<TimeShareTrendaPackage> getTimeShares(String result) {
        JSONObject object = null;
        List<TimeShareTrendaPackage> trendaPackages = null;
        try {
            object = new JSONObject(result);
            // Reads the same "timeShares" key as getZhuShares; the two differ only in the element
            // class that fastjson binds each array item to.
            trendaPackages = JSON.parseArray(object.getString("timeShares"), TimeShareTrendaPackage.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return trendaPackages;
    }

    /**
     * 主推显示的
     */
    public static List<ZhuTuiTimeShareTrendaPackage> getZhuShares(String result) {
        JSONObject object = null;
        List<ZhuTuiTimeShareTrendaPackage> trendaPackages = null;
        try {
            object = new JSONObject(result);
            trendaPackages = JSON.parseArray(object.getString("timeShares"), ZhuTuiTimeShareTrendaPackage.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return trendaPackages;
    }


}
