/*
 * Shows a list of stock search-history rows, each with the stock's name and code and either an add
 * or a delete button for the watchlist. getView fills each recycled row, picks night or day
 * colours and icons, and shows add or delete depending on whether the stock is already in the
 * watchlist. The click handlers change the local watchlist through MyBasic. When the user is
 * logged in, they also upload the whole cloud watchlist through
 * StockpostAsyncListNewsModelsRequest. Both handlers read the shared type field, which getView
 * sets from the login state.
 */
package com.calsalix.trendfinance.adapter.market;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.entity.sqlite.AllData;
import com.calsalix.trendfinance.entity.sqlite.HistoryData;
import com.calsalix.trendfinance.entity.sqlite.ZiXuanData;
import com.calsalix.trendfinance.tcpconn.utils.M_codeTypeUtils;
import com.calsalix.trendfinance.util.market.MyBasic;
import com.calsalix.trendfinance.util.market.StockBasic;
import com.calsalix.trendfinance.view.marke.okhttp.RequestCallback;
import com.calsalix.trendfinance.view.marke.okhttp.exeception.TigerHttpException;
import com.calsalix.trendfinance.view.marke.okhttp.gouzao.TigerOkHttp;
import com.calsalix.trendfinance.view.marke.okhttp.request.TigerJsonRequest;
import com.calsalix.trendfinance.view.marke.okhttp.util.Okhttouitl;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * List adapter whose rows are HistoryData entries, matched to the watchlist by name, code and the
 * login-dependent type.
 */
public class HistroyAdapter extends BaseAdapter {
    private List<HistoryData> list;
    private Context mContext;
    /**
     * "0" or "1"; getView overwrites it on every call, and the click handlers read the field when
     * they fire, so they use whatever value the latest getView call left.
     */
    private String type = "0";

    public HistroyAdapter(Context mContext, List<HistoryData> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * A null list is treated as empty, so the view shows no rows instead of failing.
     */
    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Returns null only when the list is null; an out-of-range position on a non-null list still
     * throws from List.get.
     */
    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    /**
     * The position doubles as the id, so ids are not stable when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the row's ViewHold when a convertView is passed in, so findViewById runs only once
     * per inflated row; every visible value and listener is set again each time because the row
     * may have shown another entry.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        if (convertView == null) {
            hold = new ViewHold();
            // Inflated with a null parent, so the row is not attached here and the ListView adds
            // it itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.histroy, null);
            hold.tv_stock_histroy_name = (TextView) convertView.findViewById(R.id.tv_stock_histroy_name);
            hold.tv_stock_histroy_code = (TextView) convertView.findViewById(R.id.tv_stock_histroy_code);
            hold.tv_stock_histroy_add = (ImageView) convertView.findViewById(R.id.tv_stock_histroy_add);
            hold.tv_stock_histroy_delete = (ImageView) convertView.findViewById(R.id.tv_stock_histroy_delete);
            hold.ll_dealits=(LinearLayout)convertView.findViewById(R.id.ll_dealits);
            hold.ll_sougu_histroy=(LinearLayout)convertView.findViewById(R.id.ll_sougu_histroy);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
         // 夜间模式
             if(AboutController.getNightModle(mContext)){
                 // The displayed name comes from MyBasic.getZuoshou looked up by code, taking the
                 // first element, not from the history entry's own name; an empty lookup result
                 // would throw here.
                 hold.tv_stock_histroy_name.setText(((AllData) MyBasic.getZuoshou(list.get(position).getStock_code()).get(0)).getStock_name());
                 hold.tv_stock_histroy_code.setText(list.get(position).getStock_code());
                 hold.tv_stock_histroy_name.setTextColor(mContext.getResources().getColor(R.color.zixuan_bai));
                 hold.tv_stock_histroy_code.setTextColor(mContext.getResources().getColor(R.color.zixuan_bai));
                 hold.ll_sougu_histroy.setBackgroundColor(mContext.getResources().getColor(R.color.zixuan_hei));
                 hold.tv_stock_histroy_add.setImageResource(R.drawable.zixuan_add);
                 hold.tv_stock_histroy_delete.setImageResource(R.drawable.zixuan_delete);
            }else{
                 hold.tv_stock_histroy_name.setText(((AllData) MyBasic.getZuoshou(list.get(position).getStock_code()).get(0)).getStock_name());
                 hold.tv_stock_histroy_code.setText(list.get(position).getStock_code());
                 hold.tv_stock_histroy_name.setTextColor(mContext.getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
                 hold.tv_stock_histroy_code.setTextColor(mContext.getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
                 hold.ll_sougu_histroy.setBackgroundColor(mContext.getResources().getColor(R.color.zixuan_bai));
                 hold.tv_stock_histroy_add.setImageResource(R.drawable.zixuan_add_bai);
                 hold.tv_stock_histroy_delete.setImageResource(R.drawable.zixuan_delete_bai);
             }
        // type is a field that starts at "0". It is set to "1" when a login is seen and back to
        // "0" otherwise.
        if (StockBasic.isLogin(mContext)) {
            type = "1";
        } else {
            type = "0";
        }
        // Decides which of the two buttons shows, so a row never displays both add and delete.
        boolean isadd = MyBasic.isCunzai_Zixuan(list.get(position).getStock_name(), list.get(position).getStock_code(), type);
        if (isadd) {
            hold.tv_stock_histroy_add.setVisibility(View.GONE);
            hold.tv_stock_histroy_delete.setVisibility(View.VISIBLE);
        } else {
            hold.tv_stock_histroy_add.setVisibility(View.VISIBLE);
            hold.tv_stock_histroy_delete.setVisibility(View.GONE);
        }

        // Final copy so the anonymous listeners can reach the holder; they change the same
        // recycled row views.
        final ViewHold hold1 = hold;
        // A new listener replaces the old one on each bind, so a recycled row never keeps acting
        // on the position it showed before.
        hold. tv_stock_histroy_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 可加入自选的代码类型
                switch (list.get(position).getStock_codetype()) {

                    // Only these code types are written to the watchlist. Other types fall to
                    // default and return without changing anything stored or the buttons.
                    case -32512:
                    case -32256:
                    case 4352:
                    case 4353:
                    case 4354:
                    case 4355:
                    case 4356:
                    case 4361:
                    case 4364:
                    case 4608:
                    case 4609:
                    case 4610:
                    case 4611:
                    case 4612:
                    case 4614:
                    case 4618:
                    case 4619:
                    case 4620:
                    case 20752:
                    case 20768:
                    case 20784:
                    case 20800:
                    case 20832:
                    case 20848:
                    case 20880:
                    case 20896:
                    case 21008:
                    case 21504:
                    case 21760:
                    case 22272:
                    case 22784:
                    case 23040:
                    case 23041:
                    case 23042:
                    case 23045:
                    case 23047:
                    case 23048:
                    case 23049:
                    case 23050:
                    case 23051:
                    case 23052:
                    case 23053:
                    case 23296:

                        // Checked again at click time because the watchlist may have changed since
                        // the row was bound; an entry already present is not inserted twice.
                        boolean isadd = MyBasic.isCunzai_Zixuan(list.get(position).getStock_name(), list.get(position).getStock_code(), type);
                        if (!isadd) {
                            // The local insert happens before the cloud limit check, which is why
                            // the over-limit path must undo it.
                            MyBasic.InsertZixuan_histroy(list.get(position), type);
                            //云自选 增
                            if (StockBasic.isLogin(mContext)) {
                                // The query runs after the insert and reads every row of type "1",
                                // newest first; for example 199 rows goes on to the upload, while
                                // 200 rows rolls the add back.
                                List<ZiXuanData> List = DataSupport.where("type = ?", "1").order("Datatime desc").find(ZiXuanData.class);
                                // At 200 or more entries this returns before the buttons swap. The
                                // local insert above is removed again first.
                                if(List.size()>=200){
                                    MyBasic.DeleteSousu(list.get(position).getStock_name(), type);
                                    Toast.makeText(mContext, "添加失败，已超出自选可添加最大数量!", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // "4096" is the watchlist's type; the delete path below sends it too.
                                StockpostAsyncListNewsModelsRequest(UserController.getBDUserInfo(mContext).getUser_Id() + "", "4096", List);
                            }
                        }
                    // Also reached when the stock was already in the watchlist, so the buttons
                    // still swap to delete without any write.
                    break;
                    default:

                        // Returning here skips the button swap below, so the add button stays
                        // visible for other code types.
                        return;

                }
                hold1.tv_stock_histroy_add.setVisibility(View.GONE);
                hold1.tv_stock_histroy_delete.setVisibility(View.VISIBLE);
            }
        });
         hold.tv_stock_histroy_delete.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // 可从自选删除的代码类型
                 switch (list.get(position).getStock_codetype()) {
                     // This list matches the add list, so every type that can be added can also
                     // be removed by this handler.
                     case -32512:
                     case -32256:
                     case 4352:
                     case 4353:
                     case 4354:
                     case 4355:
                     case 4356:
                     case 4361:
                     case 4364:
                     case 4608:
                     case 4609:
                     case 4610:
                     case 4611:
                     case 4612:
                     case 4614:
                     case 4618:
                     case 4619:
                     case 4620:
                     case 20752:
                     case 20768:
                     case 20784:
                     case 20800:
                     case 20832:
                     case 20848:
                     case 20880:
                     case 20896:
                     case 21008:
                     case 21504:
                     case 21760:
                     case 22272:
                     case 22784:
                     case 23040:
                     case 23041:
                     case 23042:
                     case 23045:
                     case 23047:
                     case 23048:
                     case 23049:
                     case 23050:
                     case 23051:
                     case 23052:
                     case 23053:
                     case 23296:

                         // Removal goes by stock name and the current type only, not by code.
                         MyBasic.DeleteSousu(list.get(position).getStock_name(), type);
                         //云自选 删
                         if (StockBasic.isLogin(mContext)) {
                             // Queried after the local delete, so the upload carries the whole
                             // remaining cloud watchlist, not the single removed entry.
                             List<ZiXuanData> List = DataSupport.where("type = ?", "1").order("Datatime desc").find(ZiXuanData.class);
                             StockpostAsyncListNewsModelsRequest(UserController.getBDUserInfo(mContext).getUser_Id() + "", "4096", List);
                         }
                         break;


                     default:

                         break;

                 }
                 // Runs for every code type, outside the switch. No path in this handler
                 // skips it.
                 hold1.tv_stock_histroy_add.setVisibility(View.VISIBLE);
                 hold1.tv_stock_histroy_delete.setVisibility(View.GONE);
             }
         });



        return convertView;
    }

    static class ViewHold {
        TextView tv_stock_histroy_name, tv_stock_histroy_code;
        ImageView tv_stock_histroy_add, tv_stock_histroy_delete;
           LinearLayout ll_sougu_histroy,ll_dealits;
    }
    /**
     * Builds a JSON object with uid, type and a data array holding one codetype/code pair per
     * watchlist row. The object is Base64-encoded and posted asynchronously as the single request
     * parameter. The result is only logged, and a failure shows a toast.
     */
    public void StockpostAsyncListNewsModelsRequest(String uid, String type, List<ZiXuanData> List) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("uid", uid);
            jsonObject.put("type", type);
            JSONArray jsonArray = new JSONArray();

            // An empty list yields an empty data array, so the request is still sent with no
            // entries.
            for (int i = 0; i < List.size(); i++) {
                JSONObject object2 = new JSONObject();
                // The stored numeric code type is turned into its string form by M_codeTypeUtils
                // before it goes into the payload.
                object2.put("codetype", M_codeTypeUtils.codeTypeShortToString(List.get(i).getStock_codetype()));
                object2.put("code", List.get(i).getStock_code());

                jsonArray.put(object2);
            }
            jsonObject.put("data",jsonArray);
            Log.i("zzyy",jsonObject.toString());

        } catch (JSONException e) {
            // After a JSON error the code carries on and sends whatever fields were already put,
            // so a partly built object can still be posted.
            e.printStackTrace();
        }
        String sr = jsonObject.toString();
        // Base64.DEFAULT wraps long output with line breaks, and trim removes only the outer
        // whitespace; the inner breaks are left for removeAllSpace below.
        String enToStr = Base64.encodeToString(sr.getBytes(), Base64.DEFAULT).trim();
        TigerJsonRequest request = new TigerJsonRequest("http://mng.market-service.example:8081/early.dll?command=6");

        // The encoded string goes in as the request parameter after removeAllSpace.
        request.addParam(Okhttouitl.removeAllSpace(enToStr)).setRequestCallback(new RequestCallback() {
            @Override
            public void onSuccess(String result) {

                Log.i("Test", "===33======---"+result);
            }

            @Override
            public void onFailure(TigerHttpException e) {

                // The toast is the only failure handling; local watchlist changes made before the
                // upload are kept.
                Toast.makeText(mContext, "网络请求异常，请检查网络！", Toast.LENGTH_SHORT).show();

            }
        });
        // Asynchronous, so the click handler returns and the buttons swap before the server
        // answers.
        TigerOkHttp.postJsonAsync(request);

    }


}
