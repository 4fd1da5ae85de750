/*
 * Lists the signed-in user's own politics submissions in a pull-to-refresh XListView, fetched page
 * by page from wz/myList.html. onCreateView inflates the view once, registers this fragment with
 * the host MyPoliticsPlfActivity and sends the first request. Refresh, load-more, the activity's
 * isChange callback and the broadcast all go through requireData. Its CallBack either replaces or
 * appends to the shared pliticsHomeVos list behind the adapter, and the query filter set by
 * transmitData is reused on every later request. Tapping a rejected item first posts to
 * wz/add.html and opens the issue editor from CallBackUpdate; any other item opens the details
 * screen.
 */
package com.teltavia.wulong.fragement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.BaseFragement;
import com.teltavia.wulong.activity.MyPoliticsPlfActivity;
import com.teltavia.wulong.activity.PoliticsDetailsActivity;
import com.teltavia.wulong.activity.PoliticsIssueActivity;
import com.teltavia.wulong.adapter.MyPoliticsAdapter;
import com.teltavia.wulong.bean.response.WzAdd_back;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.conversation.utils.JsonUtil;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.PoliticsHomeVo;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.http.HttpsUtils;
import com.teltavia.wulong.interfacer.FmToAcDataInterface;
import com.teltavia.wulong.net.Net;
import com.teltavia.wulong.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements FmToAcDataInterface so the host activity can push a query keyword and report changes;
 * the list, adapter and query live in fields shared by the listeners and both callbacks.
 */
public class MyPolictsFragment extends BaseFragement implements FmToAcDataInterface {
	private View view;
	XListView xListView;
	MyPoliticsAdapter myPoliticsAdapter;
	/**
	 * The adapter is built over this same list object, so callbacks mutate it in place and then
	 * call notifyDataSetChanged instead of replacing it.
	 */
	private List<PoliticsHomeVo> pliticsHomeVos;/**数据源*/
	/**
	 * Holds only the most recent page parsed in CallBack.onSuccess, before its items are copied
	 * into pliticsHomeVos.
	 */
	private List<PoliticsHomeVo> tempPliticsHomeVos;/**数据源*/
	private String query = "";/**分类查询关键字*/
	private boolean isFullScreen = false;/**全屏显示,用于触摸事件隐藏键盘*/
	/**
	 * Token of the last user row found in requireData; it keeps its previous value when no row
	 * exists, and CallBack reads it to decide whether the empty-page toast is shown.
	 */
	private String token = "";
	private PoliticsReceiver politicsReceiver;
	/**启动详情或编辑页面的请求码*/
	public final int WANTPOLIT_BACK_SUCESS = 291;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		/**----广播接收者接收数据----*/
		IntentFilter filter = new IntentFilter();
		// Senders must use exactly this action string. The receiver is registered on the host
		// activity once per fragment instance (this runs again when the view is rebuilt) and
		// unregistered in onDestroy.
		filter.addAction("mypolictsFragment.activity.fuling.teltavia.com");
		if (politicsReceiver == null) {
			politicsReceiver = new PoliticsReceiver();
			getActivity().registerReceiver(politicsReceiver,
					filter);
		}
	}

	/**
	 * Any broadcast with the filter's action reloads the first page with the current query; the
	 * adapter is notified again in CallBack.onSuccess once the asynchronous reply arrives.
	 */
	class PoliticsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			//数据更新
			requireData(false, query, "");
			myPoliticsAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached in a field, so later calls skip setup and the first fetch
		// and reuse the same view; the host must be a MyPoliticsPlfActivity or the cast throws.
		if (view == null) {
			view = inflater.inflate(R.layout.mypolitics_frgment, container,
					false);
			/**----关联Activity和Fragment----*/
			((MyPoliticsPlfActivity) getActivity())
					.setFragmentDataInterface(MyPolictsFragment.this);
			init(view);
			requireData(false, "", "");
			xlistViewEvent();
			
		}
		// A reused view may still be attached to its previous container; detaching it avoids the
		// already-has-a-parent error when the framework adds it again.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null)
			parent.removeView(view);

		return view;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		mContext.unregisterReceiver(politicsReceiver);
	}
	/**
	 * 初始化
	 * 
	 * @param view
	 */
	private void init(View view) {
		// The adapter wraps this list, so init must run before requireData or any callback touches
		// pliticsHomeVos.
		pliticsHomeVos = new ArrayList<PoliticsHomeVo>();
		xListView = (XListView) view.findViewById(R.id.mypolicts_xlistview);
		myPoliticsAdapter = new MyPoliticsAdapter(mContext, pliticsHomeVos,
				R.layout.xlist_home_politics_item);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		// The footer stays hidden until a load-more starts; stopLoadAndRefresh hides it again
		// after each request.
		xListView.mFooterView.hide();
		xListView.setAdapter(myPoliticsAdapter);

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	/**
	 * Posts one page request. isAdd picks append (load more) or replace (refresh) in CallBack, and
	 * an empty lastId asks for the first page. The user comes from row 1 of UserDao; with no such
	 * row, sessionId and token are sent empty.
	 */
	private void requireData(final boolean isAdd, String query,
			final String lastId) {
		UserDao userDao = new UserDao(getActivity());
		final UserClass uc = userDao.queryForId(1);

		RequestParams params = new RequestParams(Net.URL + "wz/myList.html");

		params.addBodyParameter("appId", Configs.appId);
		params.addBodyParameter("sessionId", uc == null ? "" : uc.getSessionId());
		
		if (uc != null) {
			params.addBodyParameter("token",uc.getToken());
			token = uc.getToken();
		} else {
			params.addBodyParameter("token","");
		}
		
		params.addBodyParameter("lastId",lastId);
		params.addBodyParameter("query", query);
		
		// The params are wrapped by HttpsUtils and the wrapped object is what gets posted.
		RequestParams params1 = HttpsUtils.setXtuilsHttps(params);
		x.http().post(params1,new CallBack(isAdd));
		
	}

	/**
	 * 上拉加载、下拉刷新
	 */
	private void xlistViewEvent() {
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PoliticsHomeVo politicsChild = (PoliticsHomeVo) parent
						.getAdapter().getItem(position);
				if (politicsChild != null) {
					// Only status 已拒绝 takes the edit path: it posts to wz/add.html, and
					// CallBackUpdate with type 2 opens the issue screen when the reply arrives.
					if(politicsChild.getStatus() != null
							&& "已拒绝".equals(politicsChild.getStatus())){
						//politicsChild.getId()是政务id
						UserDao userDao = new UserDao(
								getActivity());
						final UserClass uc = userDao.queryForId(1);
						RequestParams params = new RequestParams(
								Net.URL + "wz/add.html");

						params.addBodyParameter("appId", Configs.appId);

						if (uc == null) {
							params.addBodyParameter("sessionId", "");
							params.addBodyParameter("token", "");
						} else {
							params.addBodyParameter("sessionId",
									uc.getSessionId());
							params.addBodyParameter("token",
									uc.getToken());
						}
						

						x.http().post(
								HttpsUtils.setXtuilsHttps(params),
								new CallBackUpdate(2, politicsChild.getId()));
					}else{
						Intent intent = new Intent(mContext,
								PoliticsDetailsActivity.class);
						intent.putExtra("politcsdetail", politicsChild);
						MyPolictsFragment.this.getActivity().startActivityForResult(intent,
								WANTPOLIT_BACK_SUCESS);
					}
				}

			}
		});

		/**设置上拉加载更多和下拉刷新的监听*/
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				requireData(false, query, "");
			}

			@Override
			public void onLoadMore() {
				String lastId = "";
				// lastId is the id of the current last row: with 20 items whose last id is 57, the
				// request sends lastId "57" with isAdd true, so the reply is appended. An empty
				// list sends "" and still appends.
				if (pliticsHomeVos != null && pliticsHomeVos.size() > 0) {
					lastId = String.valueOf(pliticsHomeVos.get(
							pliticsHomeVos.size() - 1).getId());
				}
				requireData(true, query, lastId);
			}

		});
		
		/**获取xListView是否是全屏*/
		xListView.setOnScrollListener(new XListView.OnXScrollListener() {
			
			@Override
			public void onXScrolling(View view) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (totalItemCount > visibleItemCount) {/**xListView全屏显示*/
					isFullScreen = true;
				}
			}
		});
		
		/**xListView全屏触摸事件，隐藏键盘*/
		xListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager input = (InputMethodManager) v
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				// The soft keyboard is hidden only when the input method is active.
				if (input.isActive()) {
					input.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				// Returning false leaves the event unconsumed, so the list still scrolls, pulls
				// and handles clicks.
				return false;
			}
		});
		/**xListView全屏触摸事件，隐藏键盘end*/
	}
	
	
	
	/**停止加载与刷新*/
	private void stopLoadAndRefresh(){
		xListView.stopLoadMore();
		xListView.stopRefresh();
		xListView.mFooterView.hide();
	}
	
	/**
	 * Reply handler for requireData; isAdd is fixed per request, so each reply knows whether to
	 * replace or append.
	 */
	public class CallBack implements Callback.ProgressCallback<String>{

		private boolean isAdd;
		
		public CallBack(boolean isAdd){
			this.isAdd = isAdd;
		}
		
		@Override
		public void onCancelled(Callback.CancelledException e) {
			
		}

		@Override
		public void onError(Throwable e, boolean isOnCallback) {
			
		}

		@Override
		public void onFinished() {
			// onFinished runs after success, error or cancel, so the dialog and the pull header
			// and footer are reset in every case; errors and cancels do nothing else.
			dismissProgressDialog();
			stopLoadAndRefresh();
		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
			
		}

		@Override
		public void onStarted() {
			showProgressDialog();
		}

		@Override
		public void onSuccess(String result) {
			try {
				JSONObject mjson = new JSONObject(result);
				if (mjson.has("data")) {
					
					// A refresh clears the list only once the reply has a data key; a reply
					// without it leaves the old rows on screen.
					if(!isAdd && pliticsHomeVos != null && pliticsHomeVos.size() > 0){
						pliticsHomeVos.clear();
					}
					
					tempPliticsHomeVos = JsonUtil.getListObject(PoliticsHomeVo.class,
							mjson.getJSONObject("data"), "dataList");
					if (tempPliticsHomeVos != null && tempPliticsHomeVos.size() >= 1) {
						for (int i = 0; i < tempPliticsHomeVos.size(); i++) {
							pliticsHomeVos.add(tempPliticsHomeVos.get(i));
						}
						myPoliticsAdapter.notifyDataSetChanged();
					} else {
						// An empty page shows the toast only when token is non-empty.
						if (!TextUtils.isEmpty(token)) {
							Toast.makeText(mContext, "没有更多数据", Toast.LENGTH_SHORT)
								.show();
						}
					}
				}
			} catch (Exception e) {
				// Parse failures are only logged, and the list keeps what it held at that point,
				// which after a refresh may already be cleared.
				e.printStackTrace();
			}
			
		}

		@Override
		public void onWaiting() {
			
		}
		
	}
	
	/**
	 * Reply handler for the wz/add.html request made when a rejected item is tapped; it carries
	 * the tapped item's id to the next screen.
	 */
	public class CallBackUpdate implements Callback.ProgressCallback<String>{
		private int type;
		private long politcsId;
		
		public CallBackUpdate(int type,long politcsId){
			this.type = type;
			this.politcsId = politcsId;
		}
		
		@Override
		public void onCancelled(Callback.CancelledException e) {
			
		}

		@Override
		public void onError(Throwable e, boolean isOnCallback) {
			showToast("当前网络不佳");
		}

		@Override
		public void onFinished() {
			dismissProgressDialog();
		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
			
		}

		@Override
		public void onStarted() {
			showProgressDialog();
		}

		@Override
		public void onSuccess(String result) {
			// When the parsed data list is non-empty, the raw result is forwarded as
			// collectUserString, so the issue screen receives the whole JSON text.
			WzAdd_back wzAdd_back = new Gson().fromJson(result,
					WzAdd_back.class);
			if (type == 2) {
				// Any code other than Configs.WANT_LOGIN_CODE opens the issue screen in update
				// mode with politics_id set; a reply with that code opens nothing.
				if (Configs.WANT_LOGIN_CODE != wzAdd_back.code) {
					Intent intent = new Intent(getActivity(),
							PoliticsIssueActivity.class);
					intent.putExtra("politics_id", politcsId);
					intent.putExtra("update_issue", "update_issue");
					if (wzAdd_back.data != null
							&& wzAdd_back.data.size() > 0) {
						intent.putExtra("collectUserString", result);
					}
					getActivity().startActivityForResult(intent,
							WANTPOLIT_BACK_SUCESS);
				}
			}
		}

		@Override
		public void onWaiting() {
			
		}

	}

	@Override
	public void isChange(boolean isChanged) {
		
		// A change reported by the activity reloads the first page with the current query; false
		// does nothing.
		if (isChanged) {
			requireData(false, query, "");
		}
	}

	@Override
	public void transmitData(String string) {
		
		// Only stores the keyword; it takes effect on the next refresh, load-more, broadcast or
		// isChange.
		this.query = string;
	}
	
}
