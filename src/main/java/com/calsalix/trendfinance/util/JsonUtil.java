/*
 * Converts JSON response text from the app's server into entity objects and lists, with one static
 * method per response shape and no shared state, so the methods can be called in any order. Most
 * methods return null for null or empty input, then read the text with org.json. Where the shape
 * has a status field, they check it: res equal to 1 (at the top level or under Content), Code
 * equal to 200, or status_code equal to 200. Others read a fixed path with no status check. Each
 * method then either copies fields key by key into setters or re-serializes a sub-array or
 * sub-object for fastjson to bind. In methods with a try block, a JSONException is printed and the
 * caller gets null or whatever was built before the failure.
 */
package com.calsalix.trendfinance.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.calsalix.trendfinance.entity.about.UpdateVersionBean;
import com.calsalix.trendfinance.entity.about.Version;
import com.calsalix.trendfinance.entity.calendar.Calendar;
import com.calsalix.trendfinance.entity.comments.JsonNewsComment;
import com.calsalix.trendfinance.entity.comments.MyCommentBean;
import com.calsalix.trendfinance.entity.comments.MyLatestComments;
import com.calsalix.trendfinance.entity.comments.MyUserInfo;
import com.calsalix.trendfinance.entity.comments.PraiseBean;
import com.calsalix.trendfinance.entity.comments.ReplyResultBean;
import com.calsalix.trendfinance.entity.comments.ResultBean;
import com.calsalix.trendfinance.entity.comments.StartPage;
import com.calsalix.trendfinance.entity.comments.UserArticleCollection;
import com.calsalix.trendfinance.entity.flash.FlashList;
import com.calsalix.trendfinance.entity.flash.Flash_News;
import com.calsalix.trendfinance.entity.news.Bannder;
import com.calsalix.trendfinance.entity.news.Banner;
import com.calsalix.trendfinance.entity.news.Calendar_New;
import com.calsalix.trendfinance.entity.news.News_Bean;
import com.calsalix.trendfinance.entity.news.News_List;
import com.calsalix.trendfinance.entity.news.Reference_News_List;
import com.calsalix.trendfinance.entity.videoVersion.AdverData;
import com.calsalix.trendfinance.entity.videoVersion.CaptionModel;
import com.calsalix.trendfinance.entity.videoVersion.Video;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析工具类
 */
public class JsonUtil {

	/***
	 * 快讯列表
	 * @param encJson
	 * @return
	 */
	public static List<FlashList> getFlashList(String encJson){
		Log.i("test", "kuaixun 0000");
		// Stays null unless Content.res is 1, so callers can tell a rejected response (null) from
		// an accepted one with no items (empty list).
		List<FlashList> flashLists = null;
		if(encJson!=null&&!"".equals(encJson)){
			try {
				// The flash list sits inside a Content wrapper, so the outer object and Content
				// must both parse; a missing Content key throws and the method returns null.
				JSONObject ob=new JSONObject(encJson.toString());
				JSONObject content= ob.getJSONObject("Content");
				int res = content.getInt("res");
				if(res == 1){
					JSONArray array=content.getJSONArray("data");
					// The list is created before the loop, so if an item lacks any key read below,
					// the catch returns the items parsed before it rather than null; a failure on
					// the third element, for example, returns a list of two.
					flashLists=new ArrayList<FlashList>();
					for(int i=0;i<array.length();i++){
						JSONObject obj= array.getJSONObject(i);
						FlashList falsh=new FlashList();
						// Numeric keys are read with getInt and turned into strings by appending
						// ""; getInt also accepts a numeric string, but a non-numeric value throws
						// and ends the loop.
						falsh.setID(obj.getInt("ID")+"");
						falsh.setUpdateTime(obj.getString("UpdateTime"));
						falsh.setNews_Content(obj.getString("News_Content"));
						falsh.setNews_ImageUrl(obj.getString("News_ImageUrl"));
						falsh.setNews_Important(obj.getInt("News_Important")+"");
						falsh.setNews_ReferUrl(obj.getString("News_ReferUrl"));
						falsh.setNews_VideoUrl(obj.getString("News_VideoUrl"));
						falsh.setNews_Effect(obj.getString("News_Effect"));
						falsh.setFinance_Name(obj.getString("Finance_Name"));
						falsh.setFinance_Before(obj.getString("Finance_Before"));
						falsh.setFinance_Prediction(obj.getString("Finance_Prediction"));
						falsh.setFinance_Result(obj.getString("Finance_Result"));
						falsh.setFinance_Effect(obj.getString("Finance_Effect"));
						falsh.setFinance_Time(obj.getString("Finance_Time"));
						falsh.setFinance_Country(obj.getString("Finance_Country"));
						falsh.setFinance_Rank(obj.getInt("Finance_Rank")+"");
						falsh.setType(obj.getInt("Type")+"");
						falsh.setClassName(obj.getString("ClassName"));
						falsh.setIcon(obj.getString("Icon"));
						falsh.setReading(obj.getString("Reading"));
						flashLists.add(falsh);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Size is logged only when a list was built, since flashLists is still null on empty or
		// rejected input.
		if(flashLists!=null){
			Log.i("test", "kuaixun size="+flashLists.size());
		}
		return flashLists;
	}
	/**
	 * 获取高重要性财经日历
	 * @return List<Calendar_New>
	 */
	public static List<Calendar_New> getImportanceCalendarList(String result){
		// Same field mapping as getCalendarList, with res and data at the top level, but only
		// high-importance entries are kept.
		List<Calendar_New> calendarLists = null;
		if(result!=null&&!"".equals(result)){
			try {
				JSONObject ob=new JSONObject(result.toString());
				int res = ob.getInt("res");
				if(res == 1){
					JSONArray array=ob.getJSONArray("data");
					if(array!=null&&!array.equals("")){
						calendarLists=new ArrayList<Calendar_New>();
						for(int i=0;i<array.length();i++){
							JSONObject obj= array.getJSONObject(i);
							Calendar_New calendar_new =new Calendar_New();
							// Entries whose Finance_Importance is anything other than the exact
							// string "高" are skipped without error, so the result can be an empty
							// list even when data has items; an entry missing Finance_Importance
							// still throws and ends the loop.
							if (obj.getString("Finance_Importance").equals("高"))
							{
								// The three ID keys use the same getInt-plus-"" conversion as
								// getCalendarList, so a non-numeric ID stops parsing at that
								// entry.
								calendar_new.setFinance_ID(obj.getInt("Finance_ID")+"");
								calendar_new.setFinance_Time(obj.getString("Finance_Time"));
								calendar_new.setCountry_ID(obj.getInt("Country_ID")+"");
								calendar_new.setCountry_Name(obj.getString("Country_Name"));
								calendar_new.setCountry_Code(obj.getString("Country_Code"));
								calendar_new.setFinance_Title(obj.getString("Finance_Title"));
								calendar_new.setFinance_Content(obj.getString("Finance_Content"));
								calendar_new.setKeyword_ID(obj.getInt("Keyword_ID")+"");
								calendar_new.setFinance_Importance(obj.getString("Finance_Importance"));
								calendar_new.setFinance_Before(obj.getString("Finance_Before"));
								calendar_new.setFinance_Prediction(obj.getString("Finance_Prediction"));
								calendar_new.setFinance_Result(obj.getString("Finance_Result"));
								calendar_new.setFinance_Change(obj.getString("Finance_Change"));
								calendar_new.setCurrency_Name(obj.getString("Currency_Name"));
								calendar_new.setFinanceUrl(obj.getString("FinanceUrl"));
								calendarLists.add(calendar_new);
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return calendarLists;
	}
	public static List<MyCommentBean> getCommentList(String encJson){
		// Success here is signalled by Code equal to 200 rather than res, and the items sit at
		// Data.comment_list.
		List<MyCommentBean> flashLists = null;
		if(encJson != null && !"".equals(encJson)){
			try {
				JSONObject ob=new JSONObject(encJson.toString());
				int code = ob.getInt("Code");
				if(code == 200){
					JSONObject object2 = ob.getJSONObject("Data");
					JSONArray array=object2.getJSONArray("comment_list");
					flashLists=new ArrayList<MyCommentBean>();
					// fastjson binds each array element to MyCommentBean by matching keys to
					// properties; the array is re-serialized with toString because fastjson takes
					// text, not an org.json object.
					flashLists = JSON.parseObject(array.toString(),new TypeReference<List<MyCommentBean>>() {});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return flashLists;
	}
	/***
	 * 快讯
	 * @param encJson
	 * @return
	 */
	public static Flash_News getFlasNews(String encJson){
		// Returns one article object, not a list; it is null unless Content.res is 1.
		Flash_News news =null;
		if(encJson!=null&&!"".equals(encJson)){
			try {
				JSONObject ob=new JSONObject(encJson.toString());
				JSONObject content= ob.getJSONObject("Content");
				int res = content.getInt("res");
				if(res == 1){
					// data is read as a single object here, whereas the list parsers read it as an
					// array.
					JSONObject obj= content.getJSONObject("data");
					news=new Flash_News();
					news.setArt_Url(obj.getString("Art_Url"));
					news.setArt_Code(obj.getString("Art_Code"));
					news.setArt_Title(obj.getString("Art_Title"));
					news.setArt_SimTitle(obj.getString("Art_SimTitle"));
					news.setArt_Media_Name(obj.getString("Art_Media_Name"));
					news.setArt_Content(obj.getString("Art_Content"));
					news.setArt_ArtRelationJson(obj.getString("Art_ArtRelationJson"));
					news.setArt_ShowTime(obj.getString("Art_ShowTime"));
					news.setArt_Image(obj.getString("Art_Image"));
					news.setArt_OriginalTitle(obj.getString("Art_OriginalTitle"));
					news.setArt_Docu_Reader(obj.getString("Art_Docu_Reader"));
					news.setArt_Key(obj.getString("Art_Key"));
					// If any getString above throws, news has already been created, so the catch
					// returns a partly filled object rather than null.
					news.setArt_VisitCount(obj.getString("Art_VisitCount"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return news;
	}
	/**
	 * 获取日历列表
	 * @param encJson
	 * @return List<Calendar>
	 */
	public static List<Calendar> getCalendarList(String encJson){
		// Returns the full calendar with no importance filter; res and data are at the top level
		// with no Content wrapper.
		List<Calendar> flashLists = null;
		if(encJson!=null&&!"".equals(encJson)){
			try {
				JSONObject ob=new JSONObject(encJson.toString());
				int res = ob.getInt("res");
				if(res == 1){
					JSONArray array=ob.getJSONArray("data");
					// An empty data array gives an empty list rather than null, and an entry
					// missing a key ends the loop with the entries before it kept.
					flashLists=new ArrayList<Calendar>();
					for(int i=0;i<array.length();i++){
						JSONObject obj= array.getJSONObject(i);
						Calendar calendar =new Calendar();
						calendar.setFinance_ID(obj.getInt("Finance_ID")+"");
						calendar.setFinance_Time(obj.getString("Finance_Time"));
						calendar.setCountry_ID(obj.getInt("Country_ID")+"");
						calendar.setCountry_Name(obj.getString("Country_Name"));
						calendar.setCountry_Code(obj.getString("Country_Code"));
						calendar.setFinance_Title(obj.getString("Finance_Title"));
						calendar.setFinance_Content(obj.getString("Finance_Content"));
						calendar.setKeyword_ID(obj.getInt("Keyword_ID")+"");
						calendar.setFinance_Importance(obj.getString("Finance_Importance"));
						calendar.setFinance_Before(obj.getString("Finance_Before"));
						calendar.setFinance_Prediction(obj.getString("Finance_Prediction"));
						calendar.setFinance_Result(obj.getString("Finance_Result"));
						calendar.setFinance_Change(obj.getString("Finance_Change"));
						calendar.setCurrency_Name(obj.getString("Currency_Name"));
						calendar.setFinanceUrl(obj.getString("FinanceUrl"));
						flashLists.add(calendar);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return flashLists;
	}
	/***
	 * 获取文章列表 栏目精选列表
	 * @param encJson
	 * @return
	 */
	public static List<News_List> getNewsList(String encJson){
		// Reads the basic article fields only; getNewsListExtend reads the same response shape
		// plus four more keys.
		List<News_List> newslist = null;
		if(encJson!=null&&!"".equals(encJson)){
			try {
				JSONObject ob=new JSONObject(encJson.toString());
				int res = ob.getInt("res");
				if(res == 1){
					JSONArray array=ob.getJSONArray("data");
					newslist=new ArrayList<News_List>();
					for(int i=0;i<array.length();i++){
						// A new News_List is made per element, so keys not read here keep whatever
						// defaults News_List has.
						News_List news =new News_List();
						JSONObject obj= array.getJSONObject(i);
						news.setArt_Code(obj.getString("Art_Code"));
						news.setArt_Title(obj.getString("Art_Title"));
						news.setArt_Image(obj.getString("Art_Image"));
						news.setArt_ShowTime(obj.getString("Art_ShowTime"));
						news.setArt_ColumnId(obj.getString("Art_ColumnId"));
						// Art_VisitCount is read as a number and stored as text, while
						// Art_ColumnId is read directly as a string.
						news.setArt_VisitCount(obj.getInt("Art_VisitCount")+"");
						news.setArt_Media_Name(obj.getString("Art_Media_Name"));
						newslist.add(news);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return newslist;
	}
	/***
	 *  图片轮播
	 * @param encJson
	 * @return
	 */
	public static List<Banner> getBanner(String encJson){
		// Here Banners is a top-level array next to res; getBannerNew reads the nested layout
		// under Content.
		List<Banner> banner_list = null;
		if(encJson!=null&&!"".equals(encJson)){
			try {
				JSONObject ob=new JSONObject(encJson.toString());
				int res = ob.getInt("res");
				if(res == 1){
					JSONArray array=ob.getJSONArray("Banners");
					banner_list=new ArrayList<Banner>();
					for(int i=0;i<array.length();i++){
						Banner banner =new Banner();
						JSONObject obj= array.getJSONObject(i);
						banner.setAlt(obj.getString("Alt"));
						banner.setSrc(obj.getString("Src"));
						banner.setLink(obj.getString("Link"));
						banner.setInfo(obj.getString("Info"));
						banner_list.add(banner);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return banner_list;
	}
	/**
	 * 获取最新的轮播图片数据
	 * @param encJson
	 * @return List<Banner>
	 */
	public static List<Banner> getBannerNew(String encJson){
		List<Banner> banner_list = null;
		if(encJson!=null&&!"".equals(encJson)){
			try {
				JSONObject ob=new JSONObject(encJson.toString());
				JSONObject content= ob.getJSONObject("Content");
				int res = content.getInt("res");
				if(res == 1){
					// Only the first element of Banners is used, and its items come from that
					// element's listBul array; an empty Banners array makes getJSONObject(0)
					// throw, so the method returns null.
					JSONObject bannerOb = content.getJSONArray("Banners").getJSONObject(0);
					JSONArray banArray = bannerOb.getJSONArray("listBul");
					banner_list=new ArrayList<Banner>();
					for(int i=0;i<banArray.length();i++){
						Banner banner =new Banner();
						JSONObject obj= banArray.getJSONObject(i);
						banner.setAlt(obj.getString("Alt"));
						banner.setSrc(obj.getString("Src"));
						banner.setLink(obj.getString("Link"));
						banner.setInfo(obj.getString("Info"));
						banner_list.add(banner);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(banner_list!=null){
			Log.i("test", "lunbotu daxiao"+banner_list.size());
		}
		return banner_list;
	}
		/***
		 * 获取文章列表  栏目精选分类列表
		 * @param encJson
		 * @return
		 */
		public static List<News_List> getNewsListExtend(String encJson){
			// Same path as getNewsList plus Art_AppLabel, Art_AppMark, Art_Key and Art_Importance;
			// a response missing any of these four keys fails here even where getNewsList would
			// accept it.
			List<News_List> newslist = null;
			if(encJson!=null&&!"".equals(encJson)){
				try {
					JSONObject ob=new JSONObject(encJson.toString());
					int res = ob.getInt("res");
					if(res == 1){
						JSONArray array=ob.getJSONArray("data");
						newslist=new ArrayList<News_List>();
						for(int i=0;i<array.length();i++){
							News_List news =new News_List();
							JSONObject obj= array.getJSONObject(i);
							news.setArt_AppLabel(obj.getString("Art_AppLabel"));
							news.setArt_AppMark(obj.getString("Art_AppMark"));
							news.setArt_Key(obj.getString("Art_Key"));
							news.setArt_Importance(obj.getString("Art_Importance"));
							news.setArt_Code(obj.getString("Art_Code"));
							news.setArt_Title(obj.getString("Art_Title"));
							news.setArt_Image(obj.getString("Art_Image"));
							news.setArt_ShowTime(obj.getString("Art_ShowTime"));
							news.setArt_ColumnId(obj.getString("Art_ColumnId"));
							news.setArt_VisitCount(obj.getInt("Art_VisitCount")+"");
							news.setArt_Media_Name(obj.getString("Art_Media_Name"));
							newslist.add(news);
						}
						if(newslist!=null){
							Log.i("test", "newslist.size()"+newslist.size());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return newslist;
		}
		/***
		 * 获取文章列表  栏目精选分类列表
		 * @param encJson
		 * @return
		 */
		public static List<News_List> getHeadlineNewsListExtend(String encJson){
			// Extends getNewsListExtend with Type, Source and VedioUrl, so each item also carries
			// those three values.
			List<News_List> newslist = null;
			if(encJson!=null&&!"".equals(encJson)){
				// The whole raw response is logged before parsing.
				Log.i("test", "HeadlineNewslist String result"+encJson);
				try {
					JSONObject ob=new JSONObject(encJson.toString());
					int res = ob.getInt("res");
					if(res == 1){
						JSONArray array=ob.getJSONArray("data");
						newslist=new ArrayList<News_List>();
						for(int i=0;i<array.length();i++){
							News_List news =new News_List();
							JSONObject obj= array.getJSONObject(i);
							news.setType(obj.getString("Type"));
							Log.i("test", "newslist obj"+obj.getString("Type"));
							news.setSource(obj.getString("Source"));
							news.setVedioUrl(obj.getString("VedioUrl"));
							news.setArt_AppLabel(obj.getString("Art_AppLabel"));
							news.setArt_AppMark(obj.getString("Art_AppMark"));
							news.setArt_Key(obj.getString("Art_Key"));
							news.setArt_Importance(obj.getString("Art_Importance"));
							news.setArt_Code(obj.getString("Art_Code"));
							news.setArt_Title(obj.getString("Art_Title"));
							news.setArt_Image(obj.getString("Art_Image"));
							news.setArt_ShowTime(obj.getString("Art_ShowTime"));
							news.setArt_ColumnId(obj.getString("Art_ColumnId"));
							news.setArt_VisitCount(obj.getInt("Art_VisitCount")+"");
							news.setArt_Media_Name(obj.getString("Art_Media_Name"));
							newslist.add(news);
						}
						if(newslist!=null){
							Log.i("test", "newslist.size()"+newslist.size());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return newslist;
		}
		/**
		 * 参考新闻列表，转换为文章列表
		 * @param encJson
		 * @return
		 */
		public static List<News_List> getReferenceNewsList(String encJson){
			// The input is a bare JSON array bound by fastjson, with no status check and no try
			// block, so a fastjson parse error reaches the caller.
			List<News_List> newslist = null;
			if(encJson!=null&&!"".equals(encJson)){
				List<Reference_News_List> refList = JSON.parseObject(encJson,new TypeReference<List<Reference_News_List>>() {});
				// For non-empty input the result is never null: a null or empty parse result
				// leaves an empty list.
				newslist=new ArrayList<News_List>();
				if(refList!=null&&refList.size()!=0){
					for(int i=0;i<refList.size();i++){
						News_List news =new News_List();
						Reference_News_List ref = refList.get(i);
						news.setArt_Code(ref.getAs_Code());
						news.setArt_Title(ref.getAs_Title());
						// Art_Image is set only when As_Img is present, so an item without an
						// image keeps News_List's default for that field.
						if(ref.getAs_Img()!=null){
							news.setArt_Image(ref.getAs_Img());
						}
						news.setArt_ShowTime(ref.getAs_Time());
						// 序号后接"1"作为栏目id
						news.setArt_ColumnId(i+"1");
						// As_Visit is passed on as returned, with no numeric conversion.
						news.setArt_VisitCount(ref.getAs_Visit());
						newslist.add(news);
					}
				}
			}
			return newslist;
		}
		/**
		 * 栏目精选轮播数据
		 */
		public static List<Bannder> getNewsBannderList(String encJson){
			// Reads Content.Bannder, an array separate from the Banners key used by getBanner and
			// getBannerNew, and binds it with fastjson when res is 1.
			List<Bannder> bannder_list = null;
			if(encJson!=null&&!"".equals(encJson)){
				try {
					JSONObject ob=new JSONObject(encJson.toString());
					JSONObject centObj = ob.getJSONObject("Content");
					int res = centObj.getInt("res");
					if(res == 1){
						JSONArray array=centObj.getJSONArray("Bannder");
						bannder_list=new ArrayList<Bannder>();
						bannder_list = JSON.parseObject(array.toString(),new TypeReference<List<Bannder>>() {});
						if(bannder_list!=null){
							Log.i("test", "Bannder newslist.size()"+bannder_list.size());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return bannder_list;
		}
		/**
		 * 要闻头条列表
		 * @param encJson
		 * @return List<News_Bean>
		 */
		public static List<News_Bean> getHeadlineNewsBeanList(String encJson){
			Log.i("test", "yaowen headline newslist.size() 00");
			// Headline items use the short keys DateTime, Image, Title and Code, which are mapped
			// onto News_Bean's Art_ properties; no other fields are set.
			List<News_Bean> newslist = null;
			if(encJson!=null&&!"".equals(encJson)){
				try {
					JSONObject ob=new JSONObject(encJson.toString());
					JSONObject centObj = ob.getJSONObject("Content");
					int res = centObj.getInt("res");
					if(res == 1){
						JSONArray array=centObj.getJSONArray("data");
						newslist=new ArrayList<News_Bean>();
						for(int i=0;i<array.length();i++){
							News_Bean news =new News_Bean();
							JSONObject obj= array.getJSONObject(i);
							news.setArt_ShowTime(obj.getString("DateTime"));
							news.setArt_Image(obj.getString("Image"));
							news.setArt_Title(obj.getString("Title"));
							news.setArt_Code(obj.getString("Code"));
							newslist.add(news);
						}
						if(newslist!=null){
							Log.i("test", "yaowen headline newslist.size()"+newslist.size());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return newslist;
		}
		/**
		 * 要闻列表
		 * @param encJson
		 * @return List<News_Bean>
		 */
		public static List<News_Bean> getNewsBeanList(String encJson){
			// Same keys as getNewsListExtend, but read from Content.data and built as News_Bean
			// instead of News_List.
			List<News_Bean> newslist = null;
			if(encJson!=null&&!"".equals(encJson)){
				try {
					JSONObject ob=new JSONObject(encJson.toString());
					JSONObject centObj = ob.getJSONObject("Content");
					int res = centObj.getInt("res");
					if(res == 1){
						JSONArray array=centObj.getJSONArray("data");
						newslist=new ArrayList<News_Bean>();
						for(int i=0;i<array.length();i++){
							News_Bean news =new News_Bean();
							JSONObject obj= array.getJSONObject(i);
							news.setArt_AppLabel(obj.getString("Art_AppLabel"));
							news.setArt_AppMark(obj.getString("Art_AppMark"));
							news.setArt_Key(obj.getString("Art_Key"));
							news.setArt_Importance(obj.getString("Art_Importance"));
							news.setArt_Code(obj.getString("Art_Code"));
							news.setArt_Title(obj.getString("Art_Title"));
							news.setArt_Image(obj.getString("Art_Image"));
							news.setArt_ShowTime(obj.getString("Art_ShowTime"));
							news.setArt_ColumnId(obj.getString("Art_ColumnId"));
							news.setArt_VisitCount(obj.getInt("Art_VisitCount")+"");
							news.setArt_Media_Name(obj.getString("Art_Media_Name"));
							newslist.add(news);
						}
						if(newslist!=null){
							Log.i("test", "yaowen newslist.size()"+newslist.size());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return newslist;
		}
		
		public static String getNewsChangeCountNew(String str){
			// Returns RefreshNum as text from inside Content, with no status check;
			// getNewsChangeCount reads the same key at the top level.
			String	num=null;
			if(str!=null&&!"".equals(str)){
				try {
					JSONObject ob=new JSONObject(str.toString());
					JSONObject content=ob.getJSONObject("Content");
					// getString also returns a numeric RefreshNum in its string form.
					num=content.getString("RefreshNum");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return num;
		}
	/**
	 * 获取文章列表 的所有评论
	 * @param encJson
	 * @return
	 */
		public static ResultBean getNewsCommentsList(String encJson){
			// Binds the whole Data object into ResultBean with fastjson, so the hot and latest
			// comment lists come from whatever keys ResultBean declares; no status code is
			// checked.
			ResultBean result = null;
			// The raw response is logged before any parsing.
			Log.i("test", "latestComments_List String result"+encJson);
			if(encJson!=null&&!"".equals(encJson)){
				try {
					JSONObject ob1=new JSONObject(encJson.toString());
					JSONObject object1=ob1.getJSONObject("Data");
					Log.i("test", "object1+data"+object1.toString());
					List<ResultBean.LatestComment> lastcomment_list =new ArrayList<ResultBean.LatestComment>();
					result =JSON.parseObject(object1.toString(), ResultBean.class);
					lastcomment_list = result.getLatestComments();
					result =JSON.parseObject(object1.toString(), ResultBean.class);
					Log.i("test", "resultBean"+result.getHotComments());
					Log.i("test", "latestComments_List JSONArray"+lastcomment_list.size());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return result;
		}
		
		/**
		 * 获取某人某条新闻的评论
		 * @param encJson
		 * @return
		 */
		public static MyLatestComments getUserNewsComment(String encJson){
			// Reads Data.comment as a single object and binds it to MyLatestComments; a missing
			// Data or comment key returns null.
			MyLatestComments latestComment = null;
			Log.i("test", "reply_list String result"+encJson);
			if(encJson!=null&&!"".equals(encJson)){
				try {
					JSONObject object2 = new JSONObject(encJson.toString()).getJSONObject("Data");
					JSONObject comment = object2.getJSONObject("comment");
					latestComment = JSON.parseObject(comment.toString(), MyLatestComments.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return latestComment;
		}
		
		/**
		 * 获取用户的文章收藏列表
		 * @param encJson
		 * @return
		 */
		public static List<UserArticleCollection> getUserCollectionList(String encJson){
			// Binds Data.collections with fastjson; an empty array gives an empty list and a
			// missing key gives null.
			List<UserArticleCollection> collectionList = null;
			if(encJson!=null&&!"".equals(encJson)){
				try {
					JSONObject objectt = new JSONObject(encJson.toString()).getJSONObject("Data");
					JSONArray array = objectt.getJSONArray("collections");
					collectionList = JSON.parseObject(array.toString(),new TypeReference<List<UserArticleCollection>>() {});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return collectionList;
		}

		public static Version getVersion(String encJson){
			Version version = null;
			// Unlike the other parsers, this one has no null or empty check, and the keys sit at
			// the top level with no status field.
			try {
				JSONObject ob=new JSONObject(encJson.toString());
				version = new Version();
				version.setVersion_code(ob.getInt("version_code"));
				version.setVersion_name(ob.getString("version_name"));
				version.setVersion_features(ob.getString("version_features"));
				// The apk_size_show key feeds setApk_size.
				version.setApk_size(ob.getString("apk_size_show"));
				version.setApk_time(ob.getString("apk_time"));
				version.setApk_url(ob.getString("apk_url"));

			} catch (JSONException e) {
				e.printStackTrace();
				// Resets to null because the object was created before the setters ran; without
				// this, a response missing apk_url would return a Version with the other five
				// fields set.
				version = null;
			}
			return version;
		}
		/**
		 * 获取新版本信息
		 * @param encJson
		 * @return
		 */
		public static UpdateVersionBean getUpdateVersionBean(String encJson){
			// Binds data into UpdateVersionBean only when res is 1; any other res value returns
			// null.
			UpdateVersionBean bean = null;
			if(encJson!=null&&!"".equals(encJson)){
				try {
					JSONObject ob=new JSONObject(encJson.toString());
					int res = ob.getInt("res");
					if(res == 1){
						JSONObject object1 = ob.getJSONObject("data");
						bean =JSON.parseObject(object1.toString(), UpdateVersionBean.class);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return bean;
		}
		/**
		 * 文章评论的回复列表
		 * @param encJson
		 * @return
		 */
		public static List<JsonNewsComment> getReplyList(String encJson){
			// Binds Data.Replys into JsonNewsComment items; no status field is checked, so any
			// response with that path is accepted.
			List<JsonNewsComment> reply_list = null;
			Log.i("test", "reply_list String result"+encJson);
			if(encJson!=null&&!"".equals(encJson)){
				try {
					JSONObject object2 = new JSONObject(encJson.toString()).getJSONObject("Data");
					JSONArray array = object2.getJSONArray("Replys");
					reply_list = JSON.parseObject(array.toString(),new TypeReference<List<JsonNewsComment>>() {});
					if(reply_list!=null){
						Log.i("test", "latestComments_List JSONArray"+reply_list.size());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return reply_list;
		}
		/**
		 * 回复评论的结果
		 * @param encJson
		 * @return
		 */
		public static ReplyResultBean getReplyResultBean(String encJson){
			// Binds the whole Data object to ReplyResultBean with no status check, after logging
			// the raw response.
			ReplyResultBean resultBean = null;
			Log.i("test", "bean result"+encJson);
			if(encJson!=null&&!"".equals(encJson)){
				try {
					JSONObject objec1 = new JSONObject(encJson.toString()).getJSONObject("Data");
					resultBean = JSON.parseObject(objec1.toString(), ReplyResultBean.class);
					Log.i("test", "ReplyResultBean"+resultBean);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return resultBean;
		}
		/**
		 * 所点赞的列表
		 * @param encJson
		 * @return
		 */
		public static List<PraiseBean> getPraiseList(String encJson){
			// Binds Data.praise_list with fastjson; the array is logged in full before binding.
			List<PraiseBean> praise_list = null;
			Log.i("test", " praise_list String result"+encJson);
			if(encJson!=null&&!"".equals(encJson)){
				try {
					JSONObject object2 = new JSONObject(encJson.toString()).getJSONObject("Data");
					JSONArray array = object2.getJSONArray("praise_list");
					Log.i("test", "object1+data"+array.toString());
					praise_list = JSON.parseObject(array.toString(),new TypeReference<List<PraiseBean>>() {});
					
					if(praise_list!=null){
						Log.i("test", "latestComments_List JSONArray"+praise_list.size());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return praise_list;
		}
		/**
		 * 检测用户名是否已存在
		 * @param encJson
		 * @return
		 */
		public static int check_loginname(String encJson){
			// Returns is_exists as an int when status_code is 200, and -4 for every other outcome:
			// null or empty input, a different status, a missing key or a non-numeric value.
			if(encJson!=null&&!"".equals(encJson)){
				try {
					JSONObject objec = new JSONObject(encJson.toString());
					// status_code is read as a string and then parsed, so both a JSON number and a
					// numeric string are accepted.
					int status = Integer.valueOf(objec.getString("status_code"));
					if(status == 200){
						JSONObject  content = objec.getJSONObject("content");
						if(content!=null){
							return Integer.valueOf(content.getString("is_exists"));
						}
					}
				} catch (Exception e) {
					// The catch covers any Exception, so a NumberFormatException from
					// Integer.valueOf also falls through to -4.
					e.printStackTrace();
				}
			}
			return -4;
		}
		/**
		 * 用户登陆信息
		 * @param encJson
		 * @return
		 */
		public static MyUserInfo getLoginInfo(String encJson){
			// Returns null for empty input, a status_code other than 200, or a JSON error;
			// otherwise it returns a MyUserInfo whose is_sucess holds the server's is_success
			// value.
			if(encJson!=null&&!"".equals(encJson)){
				try {
					JSONObject objec = new JSONObject(encJson.toString());
					int status = Integer.valueOf(objec.getString("status_code"));
					if(status == 200){
						JSONObject  content = objec.getJSONObject("content");
						if(content!=null){
							// is_success is read as text and parsed, just like status_code.
							Integer is_sucess =  Integer.valueOf(content.getString("is_success"));
							MyUserInfo info = new MyUserInfo();
							// An is_success of 0 is the only case where profile fields are copied;
							// any other value yields an info object carrying just that code.
							if(is_sucess == 0){
								info.setIs_sucess(is_sucess);
								info.setHead_portrait(content.getString("head_portrait"));//获取头像信息
								info.setUser_id(content.getString("user_id"));
								info.setNickname(content.getString("nickname"));
								info.setSex(content.getString("sex"));
								info.setCur_date(content.getString("cur_date"));
							}else{
								info.setIs_sucess(is_sucess);
							}
							return info;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		} 
		
		
		
		/**
		 * 启动页广告
		 * @param encJson
		 * @return
		 */
		public static List<StartPage> getStartpage(String encJson){
			// Success is Code 200, and the ads are a top-level Data array.
			List<StartPage> startpages = null;
			// isEmpty is the same test as the empty-string comparison used by the other methods.
			if(encJson!=null&&!encJson.isEmpty()){
				try {
					JSONObject ob=new JSONObject(encJson.toString());
					int code = ob.getInt("Code");
					if(code == 200){
						JSONArray array=ob.getJSONArray("Data");
						startpages=new ArrayList<StartPage>();
						for(int i=0;i<array.length();i++){
							StartPage mstartpage =new StartPage();
							JSONObject obj= array.getJSONObject(i);
							mstartpage.setImgUrl(obj.getString("ImgUrl"));
							mstartpage.setLink(obj.getString("Link"));
							mstartpage.setTitle(obj.getString("Title"));
							mstartpage.setResolutionRatio(obj.getString("ResolutionRatio"));
							// Sort is read with getInt and kept as a number, unlike the ID fields
							// elsewhere that are turned into strings.
							mstartpage.setSort(obj.getInt("Sort"));
							startpages.add(mstartpage);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return startpages;
		}
		
		
		/***
		 * 获取所有违规词汇
		 * @param encJson
		 * @return
		 */
		public static String getAllIllegalVocabulary(String encJson){
			// Returns Data.all_illegal_vocabulary as one string, as the server sends it; no
			// splitting is done here.
			String str = null;
			if(encJson!=null&&!"".equals(encJson)){
				try {
					JSONObject ob1=new JSONObject(encJson.toString());
					JSONObject  object = ob1.getJSONObject("Data");
					str =object.getString("all_illegal_vocabulary");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return str;
		}
		public static List<Video>  getVideoList(String encJson){
			
			// Binds Content.data into Video items without checking res, so any response with that
			// path is accepted.
			List<Video>  video_list = null;
			if(encJson!=null&&!"".equals(encJson)){
				try {
					JSONObject ob=new JSONObject(encJson.toString());
					JSONObject content= ob.getJSONObject("Content");
					JSONArray array = content.getJSONArray("data");
					video_list = JSON.parseObject(array.toString(),new TypeReference<List<Video>>() {});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			if(video_list!=null){
				// Logs the list itself, so the output depends on each Video's toString.
				Log.i("test", "video_list list"+video_list);
			}
			return video_list;
			
		}
		public static  List<CaptionModel> getFigureList(String encJson){
			
			// Binds the top-level model array to CaptionModel items; getHeadlinesList reads the
			// same path without logging.
			List<CaptionModel>  figure_list = null;
			Log.i("test", "figure String result"+encJson);
			if(encJson!=null&&!"".equals(encJson)){
				try {
					JSONObject ob=new JSONObject(encJson.toString());
					JSONArray array = ob.getJSONArray("model");
					figure_list = JSON.parseObject(array.toString(),new TypeReference<List<CaptionModel>>() {});
					if(figure_list!=null){
						Log.i("test", "figure list.size()"+figure_list.size());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return figure_list;
			
		}
		public static  CaptionModel getFigureClass(String encJson){
			CaptionModel figure_list = null;
			Log.i("test", "figure String result"+encJson);
			if(encJson!=null&&!"".equals(encJson)){
				try {
					JSONObject ob=new JSONObject(encJson.toString());
					// The text is parsed once with org.json and then re-serialized for fastjson,
					// so a malformed string is stopped by the JSONException catch before any
					// binding.
					figure_list = JSON.parseObject(ob.toString(),CaptionModel.class);
					
					Log.i("test", "figure CaptionModel"+figure_list);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return figure_list;
			
		}
		public static  List<CaptionModel> getHeadlinesList(String encJson){
			
			// Same path and binding as getFigureList: the top-level model array, with no status
			// check.
			List<CaptionModel>  figure_list = null;
			if(encJson!=null&&!"".equals(encJson)){
				try {
					JSONObject ob=new JSONObject(encJson.toString());
					JSONArray array = ob.getJSONArray("model");
					figure_list = JSON.parseObject(array.toString(),new TypeReference<List<CaptionModel>>() {});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return figure_list;
			
		}
		public static String getNewsChangeCount(String str){
			String	num=null;
			if(str!=null&&!"".equals(str)){
				try {
					JSONObject ob=new JSONObject(str.toString());
					// RefreshNum is read from the top level; getNewsChangeCountNew reads it from
					// inside Content.
					num=ob.getString("RefreshNum");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return num;
		}
		/**
		 * 根据文章id获取评论数量
		 * @param encJson
		 * @return
		 */
		public static String getCommentCountByArtId(String encJson){
			String count = null;
			if(encJson!=null&&!"".equals(encJson)){
				try {
					JSONObject object2 = new JSONObject(encJson.toString()).getJSONObject("Data");
					JSONArray array = object2.getJSONArray("comment_count");
					// Only the first element of comment_count is read, so an empty array throws
					// and the method returns null; Count is returned as text even if the server
					// sends a number.
					JSONObject c = array.getJSONObject(0);
					count = c.getString("Count");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return count;
		}
		public static AdverData getAdverData(String adverString) {
			// Binds Data into AdverData with no status check, after logging the raw string.
			AdverData adverData = null;
			Log.i("test", "getAdverData"+adverString);
			if(adverString!=null&&!"".equals(adverString)){
				try {
					JSONObject object1=new JSONObject(adverString).getJSONObject("Data");
					adverData =JSON.parseObject(object1.toString(), AdverData.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return adverData;
		
		}
}
