/*
 * Shows stock search results as rows with a name, a code and an add or remove icon for the
 * watchlist, and narrows them as the user types. getView themes each row and asks MyBasic whether
 * the stock is already in the watchlist for the current login state. It then shows the matching
 * icon and wires both icons. A click changes the local LitePal table and, when logged in, posts
 * the whole logged-in watchlist to the server. ArrayFilter snapshots the starting list on first
 * use, matches each query against that snapshot, and points books at the matches.
 */
package com.calsalix.trendfinance.adapter.market;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalix.trendfinance.R;
import com.calsalix.trendfinance.controller.AboutController;
import com.calsalix.trendfinance.controller.UserController;
import com.calsalix.trendfinance.entity.sqlite.SouGuData;
import com.calsalix.trendfinance.entity.sqlite.ZiXuanData;
import com.calsalix.trendfinance.tcpconn.utils.M_codeTypeUtils;
import com.calsalix.trendfinance.util.market.MyBasic;
import com.calsalix.trendfinance.util.market.StockBasic;
import com.calsalix.trendfinance.view.marke.okhttp.RequestCallback;
import com.calsalix.trendfinance.view.marke.okhttp.exeception.TigerHttpException;
import com.calsalix.trendfinance.view.marke.okhttp.gouzao.TigerOkHttp;
import com.calsalix.trendfinance.view.marke.okhttp.request.TigerJsonRequest;
import com.calsalix.trendfinance.view.marke.okhttp.util.Okhttouitl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class AutoAdapter extends BaseAdapter implements Filterable {
    private Context context;
    /**
     * Rows currently shown. After any filtering this points to the filter's result list, not to
     * the list given to the constructor.
     */
    private List<SouGuData> books;
    private ArrayFilter mArrayFilter;
    /**
     * Unfiltered snapshot copied from books the first time filtering runs. Every later query
     * matches against it, so changes made after that to the list given to the constructor are not
     * searched.
     */
    private ArrayList<SouGuData> mFilterBooks;
    /**
     * "1" while a login is seen in getView, else "0".
     */
    private String type="0";

    /**
     * A null list becomes an empty one. publishResults also only assigns non-null lists, so
     * getCount and getView never see null books.
     */
    public AutoAdapter(List<SouGuData> books, Context context) {
        this.context = context;
        if (books == null) {
            this.books = new ArrayList<>();
        } else {
            this.books = books;
        }
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.act_item, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name_book);
            viewHolder.author = (TextView) convertView.findViewById(R.id.author_book);
            viewHolder.tv_stock_add = (ImageView) convertView.findViewById(R.id.tv_stock_add);

            viewHolder.tv_stock_delete = (ImageView) convertView.findViewById(R.id.tv_stock_delete);
            viewHolder.ll_autoserch = (LinearLayout) convertView.findViewById(R.id.ll_autoserch);
            viewHolder.ll_auto_back = (LinearLayout) convertView.findViewById(R.id.ll_auto_back);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Theming runs on every bind, not only at inflation, so recycled rows follow a night/day
        // switch the next time they are bound.
        SouGuData book = books.get(position);
        if (AboutController.getNightModle(context)){
            viewHolder.ll_auto_back.setBackgroundColor(context.getResources().getColor(R.color.zixuan_hei));
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.zixuan_bai));
            viewHolder.author.setTextColor(context.getResources().getColor(R.color.gray_2));
            viewHolder.tv_stock_add.setImageResource(R.drawable.zixuan_add);
            viewHolder.tv_stock_delete.setImageResource(R.drawable.zixuan_delete);
        }else {
            viewHolder.ll_auto_back.setBackgroundColor(context.getResources().getColor(R.color.zixuan_bai));
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
            viewHolder.author.setTextColor(context.getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
            viewHolder.tv_stock_add.setImageResource(R.drawable.zixuan_add_bai);
            viewHolder.tv_stock_delete.setImageResource(R.drawable.zixuan_delete_bai);
        }
        viewHolder.name.setText(book.getStock_name());
        viewHolder.author.setText(book.getStock_code());
        // This writes the shared field, so click listeners made for earlier rows read the login
        // state from the most recent getView call, not from their own bind.
        if (StockBasic.isLogin(context)){
            type="1";
        }else {
            type="0";
        }
        // Decides which of the two icons is visible; exactly one of them is shown below.
        boolean isadd = MyBasic.isCunzai_Zixuan(books.get(position).getStock_name(),books.get(position).getStock_code(), type);
        if (isadd){
            viewHolder.tv_stock_add.setVisibility(View.GONE);
            viewHolder.tv_stock_delete.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tv_stock_add.setVisibility(View.VISIBLE);
            viewHolder.tv_stock_delete.setVisibility(View.GONE);
        }
        // A final copy lets the anonymous listeners reach this row's icons after getView returns.
        final ViewHolder holder = viewHolder;

        viewHolder.tv_stock_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the codetypes listed below change the watchlist. For any other codetype the
                // click does nothing.
                switch (books.get(position).getStock_codetype()){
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


                        // Checked again at click time, so a stock already in the watchlist is not
                        // inserted a second time; the icons are still swapped after the break.
                        boolean isadd = MyBasic.isCunzai_Zixuan(book.getStock_name(),book.getStock_code(), type);
                        if (!isadd){
                            // Runs before the local insert. If the insert would bring the
                            // logged-in entries to 200 or more, it returns without inserting, and
                            // the return also skips the icon swap below.
                            if (StockBasic.isLogin(context) && DataSupport.where("type = ?","1").count(ZiXuanData.class)>=199){
                                Toast.makeText(context , "添加失败，已超出自选可添加最大数量!",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Inserts locally with the current type. The server call below then
                            // re-sends the full logged-in list rather than only this stock.
                            MyBasic.InsertZixuan_sougu(book,type);
                            if (StockBasic.isLogin(context)){
                                // Ordered newest first by Datatime; the data array in the request
                                // keeps this order.
                                List<ZiXuanData> ziXuanList = DataSupport.where("type = ?","1").order("Datatime desc").find(ZiXuanData.class);
                                // The request's type is the literal 4096, which is separate from
                                // the type field used for local rows.
                                StockpostAsyncListNewsModelsRequest(UserController.getBDUserInfo(context).getUser_Id()+"","4096",ziXuanList);
                            }
                        }

                        break;
                    default:
                        return;
                }
                // Runs only for the codetypes listed in the switch.
                holder.tv_stock_add.setVisibility(View.GONE);
                holder.tv_stock_delete.setVisibility(View.VISIBLE);

            }
        });

        viewHolder.tv_stock_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike in the add listener, the default branch only breaks. The icon swap after
                // the switch therefore runs for every codetype, while the delete and the sync run
                // only for the listed ones.
                switch (books.get(position).getStock_codetype()){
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
                        // Deletes by stock name and current type only; the stock code is not
                        // passed.
                        MyBasic.DeleteSousu(book.getStock_name(),type);
                        if (StockBasic.isLogin(context)) {
                                List<ZiXuanData> ziXuanList = DataSupport.where("type = ?","1").order("Datatime desc").find(ZiXuanData.class);
                                StockpostAsyncListNewsModelsRequest(UserController.getBDUserInfo(context).getUser_Id()+"", "4096",ziXuanList);
                        }
                        break;
                    default:
                        break;
                }
                holder.tv_stock_add.setVisibility(View.VISIBLE);
                holder.tv_stock_delete.setVisibility(View.GONE);
            }
        });

        return convertView;
    }

    /**
     * Holder stored as the row's tag, so getView skips findViewById on recycled rows.
     */
    class ViewHolder {
        TextView name;
        TextView author;
        TextView price;
        ImageView tv_stock_add;
        ImageView tv_stock_delete;
        LinearLayout ll_autoserch;
        LinearLayout ll_auto_back;
    }

    @Override
    public Filter getFilter() {
        // Created once and then reused, so every filtering call shares the same mFilterBooks
        // snapshot.
        if (mArrayFilter == null) {
            mArrayFilter = new ArrayFilter();
        }
        return mArrayFilter;
    }

    private class ArrayFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (mFilterBooks == null) {
                mFilterBooks = new ArrayList<>(books);
            }
            //没有筛选
            if (constraint == null || constraint.length() == 0) {
                // An empty query returns the snapshot itself, so books becomes the very same list
                // object as mFilterBooks.
                results.values = mFilterBooks;
                results.count = mFilterBooks.size();
            } else {
                //筛选
                List<SouGuData> retList = new ArrayList<>();
                // The query is lowercased. Names and codes are compared lowercased; pinyin fields
                // must start with it. A null name, code or pinyin field throws.
                String query = constraint.toString().toLowerCase();
                for (SouGuData book : mFilterBooks) {
                    //名称、代码、拼音或拼音首字母满足筛选条件即被筛选到
                    if (book.getStock_name().toLowerCase().contains(query) || book.getStock_code().toString().toLowerCase().contains(query) || book.getStock_namne_pinyin().startsWith(query) || book.getStock_name_pinyin_shouzimu().startsWith(query)) {
                        retList.add(book);
                    }
                }
                results.values = retList;
                results.count = retList.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast holds because performFiltering only ever puts a list of SouGuData into
            // values.
            books = (List<SouGuData>) results.values;
            // With no matches, notifyDataSetInvalidated is sent instead of a plain change notice.
            if (results.count > 0) {
                //筛选后，更新并通知数据发生改变
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }



    //post方法异步请求
    public void StockpostAsyncListNewsModelsRequest(String uid, String type, List<ZiXuanData> ziXuanList) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("type",type);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0;i<ziXuanList.size();i++){
                JSONObject object = new JSONObject();

                // Each entry's short codetype is turned into a string by M_codeTypeUtils before it
                // is put.
                object.put("codetype",M_codeTypeUtils.codeTypeShortToString(ziXuanList.get(i).getStock_codetype()));
                object.put("code",ziXuanList.get(i).getStock_code());
                jsonArray.put(object);
            }
            jsonObject.put("data", jsonArray);
            Log.i("zzyy",jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonString = jsonObject.toString();
        // Base64.DEFAULT inserts line breaks into long output. trim removes only the outer
        // whitespace, and the result then goes through Okhttouitl.removeAllSpace before it is
        // added as the parameter.
        String enToStr = Base64.encodeToString(jsonString.getBytes(),
                Base64.DEFAULT).trim();
        TigerJsonRequest mRequest = new TigerJsonRequest("http://stock-sync.example:8081/early.dll?command=6");
        mRequest.addParam(Okhttouitl.removeAllSpace(enToStr))
                .setRequestCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i("Test", "===33======---" + response);


                    }
                    @Override
                    public void onFailure(TigerHttpException exception) {
                        // A failure only shows a toast; the local watchlist change made before the
                        // request is kept.
                        Toast.makeText(context, "网络请求异常，请检查网络！", Toast.LENGTH_SHORT).show();
                    }
                });

        // Returns at once, so the click listeners swap their icons without waiting for the server.
        TigerOkHttp.postJsonAsync(mRequest);
    }


}
