/*
 * Fragment base that tracks hidden and user-visible state from framework callbacks and logs
 * lifecycle events under the tag "life", with mName as the prefix.
 */
package com.libs.view.optional.stocklist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

/**
 * Fragment的生命周期
 * 
 * onAttach(Activity activity) 当天对象与Activity建立关联时调用
 *                        
 * onCreate(Bundle savedInstanceState) 系统创建Fragment时调用
 * 
 * onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) 
 *      创建Fragment的布局时调用 
 * 
 * onActivityCreated(Bundle savedInstanceState) Activity的onCreate已经结束后调用
 * 
 * 
 * onStart() 当Activity对用户可见时调用
 * 
 * onResume() 恢复Fragment时调用
 * 
 * onPause() 当系统要运行另一个Activity时调用
 * 
 * onStop() 当Activity不再对用户可见时调用
 * 
 * onDestroyView() 当销毁关联Fragment的布局对象时调用
 * 
 * onDestory() 当销毁Fragment时调用
 * 
 * onDetach() 当取消Fragment与Activity的关联时调用
 * 
 */
public class BaseFragment extends Fragment {

	/**
	 * Starts true and changes only through setUserVisibleHint.
	 */
	public boolean mIsVisibleToUser = true;
	/**
	 * Set from onHiddenChanged, which fires when a fragment transaction hides or shows this
	 * fragment.
	 */
	public boolean mIsHidden = false;
	/**
	 * Prefix for every log line written here; it is empty unless something assigns it.
	 */
	public String mName = "";

	public BaseFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		log(mName + " onCreate isVisible=" + isVisible() + " mIsHidden=" + mIsHidden + " mIsVisibleToUser="
				+ mIsVisibleToUser);
	}

	@Override
	public void onResume() {
		super.onResume();
		log(mName + " onResume isVisible=" + isVisible() + " mIsHidden=" + mIsHidden + " mIsVisibleToUser="
				+ mIsVisibleToUser);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Records the new hidden state before logging, so subclasses reading mIsHidden see the value
	 * the framework just reported.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		mIsHidden = hidden;
		log(mName + " onHiddenChanged hidden=" + hidden);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		mIsVisibleToUser = isVisibleToUser;
		log(mName + " setUserVisibleHint isVisibleToUser=" + isVisibleToUser);
	}

	/**
	 * Empty here: beforeHidden and show do nothing unless overridden.
	 */
	public void beforeHidden() {

	}

	public void show() {

	}

	public void log(String text) {
		Log.i("life", text);
	}
}
