/*
 * A page of a column pager that lists 名家 articles for the column given to its constructor, under a
 * header of recommended authors and two drop-down filters. Loading waits until the page is
 * visible: onCreateView or setUserVisibleHint calls load once, guarded by isLoaded. load reads the
 * credentials, then requests the first article page and the recommendations. The header view
 * shares the recommendation list and the adapter, and it is redrawn whenever the adapter reports a
 * change. A drop-down choice stores its key and reloads the first page. Each first-page reply
 * refills the drop-down options.
 */
package com.teltavia.wulong.famous.controller.fragment;

import android.annotation.SuppressLint;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.BaseFragement;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.famous.adapter.FamousListAdapter;
import com.teltavia.wulong.famous.dataclass.DropDownDataClass;
import com.teltavia.wulong.famous.dataclass.MJListDataClass;
import com.teltavia.wulong.famous.dataclass.MJListItem;
import com.teltavia.wulong.famous.dataclass.RecommendDataClass;
import com.teltavia.wulong.famous.view.MyyRefreshLoadMoreCt;
import com.teltavia.wulong.famous.view.RecommendHomeView;
import com.teltavia.wulong.http.HttpsUtils;
import com.teltavia.wulong.net.Net;
import com.teltavia.wulong.util.ScreenUtils;
import com.teltavia.wulong.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 名家 page of a column pager: recommended authors on top (with "我的关注" once logged in), the
 * category and order drop-downs, and the list of 名家 articles.
 */
@SuppressLint("ValidFragment")
public class FamousFragment extends BaseFragement {

	/**
	 * The tab titles also serve as keys of the menu-content map, so the names passed to
	 * addDropDownView and the keys in getMenuContent must stay equal.
	 */
	private static final String TAB_CATEGORY = "分类";
	private static final String TAB_ORDER = "排序";

	/**
	 * Sent with every list request and passed to the adapter; this constructor is the only place
	 * it is set.
	 */
	private String columnId;
	/**
	 * Cached view tree. Later onCreateView calls return it without inflating again, so the lists
	 * and listeners survive.
	 */
	private View view = null;
	private MyyRefreshLoadMoreCt mDropDownMenu;
	private XListView xlvFamous;
	private RecommendHomeView rhvRecommendHome;
	private FamousListAdapter mFamousListAdapter;
	private ArrayList<MJListItem> mListMJ = new ArrayList<MJListItem>();
	private ArrayList<RecommendDataClass.RecommendDataListInfo> mRecommendDataClass = new ArrayList<RecommendDataClass.RecommendDataListInfo>();
	/** Keys of the chosen drop-down options, sent as the "category" and "order" parameters. */
	private String category = "";
	private String order = "";
	/**
	 * Both fields are refreshed from the database before load and on each pull-refresh, and are ""
	 * when there is no user row or the stored value is null.
	 */
	private String sessionId = "";
	private String token = "";
	/**
	 * Controls which header mode showRecommend draws; it is true only when is_login is 1.
	 */
	private boolean isLogin = false;
	/**
	 * Set at the start of load and never reset, so exactly one automatic load happens even if both
	 * visibility paths fire; later loads come only from pulling.
	 */
	private boolean isLoaded = false;
	private int screenWidth;

	public FamousFragment(String columnId) {
		this.columnId = columnId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept across configuration changes as NewListFragement is: the column is only given in
		// the constructor.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_famous, container, false);
			screenWidth = ScreenUtils.getScreenWidth(getActivity());
			mDropDownMenu = (MyyRefreshLoadMoreCt) view.findViewById(R.id.famous_dropdown_menu);
			// Inflated with no parent, because the drop-down menu takes the list as its content
			// view.
			xlvFamous = (XListView) inflater.inflate(R.layout.famous_fragment_list, null);
			rhvRecommendHome = (RecommendHomeView) inflater.inflate(R.layout.famous_fragment_header, null);
			// The header is added before setAdapter, which ListView required before Android 4.4.
			xlvFamous.addHeaderView(rhvRecommendHome);

			mFamousListAdapter = new FamousListAdapter(getActivity(), mListMJ, false, columnId);
			// The header draws its authors only when given them; every change of the shared lists
			// (new page, 换一换, follow) is announced on this adapter, so it is redrawn then.
			mFamousListAdapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					showRecommend();
				}
			});
			xlvFamous.setAdapter(mFamousListAdapter);
			xlvFamous.setPullRefreshEnable(true);
			xlvFamous.setPullLoadEnable(true);
			xlvFamous.mFooterView.hide();
			xlvFamous.setXListViewListener(new XListView.IXListViewListener() {
				@Override
				public void onRefresh() {
					// Reading the credentials again lets a login or logout made elsewhere take
					// effect on the next pull.
					getSessionIdAndToken();
					getFamousList(false);
					getRecommendFromBackstage();
				}

				@Override
				public void onLoadMore() {
					getFamousList(true);
				}
			});

			ArrayList<String> arrayColumnName = new ArrayList<String>();
			arrayColumnName.add(TAB_CATEGORY);
			arrayColumnName.add(TAB_ORDER);
			// The menu starts with empty option lists; the first successful page reply fills them.
			mDropDownMenu.addDropDownView(new ArrayList<View>(), arrayColumnName, getMenuContent(null, null), xlvFamous);
			mDropDownMenu.setOnMenuOnClickListener(new MyyRefreshLoadMoreCt.OnMenuOnClickListener() {
				@Override
				public void onClick(String gearStrKey, String gearStrValue) {
					// Only the "order" key sets order; every other key is treated as the category.
					if ("order".equals(gearStrKey)) {
						order = gearStrValue;
					} else {
						category = gearStrValue;
					}
					// A filter change restarts paging from the first page, and that page also
					// replaces the options.
					getFamousList(false);
				}
			});

			getSessionIdAndToken();
			// Drawn once with the still-empty recommendation list so the header has its
			// login-dependent layout before any reply arrives.
			showRecommend();
		}
		// The cached view may still hang on its previous container; a view can have only one
		// parent, and adding it again would throw.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		// A page of a pager loads once it is shown.
		if (getUserVisibleHint() && !isLoaded) {
			load();
		}
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Runs on every visibility change, shown or hidden.
		dismissProgressDialog();
		// The hint can arrive before onCreateView; with no view yet, onCreateView does the load
		// instead.
		if (isVisibleToUser && view != null && !isLoaded) {
			load();
		}
	}

	private void load() {
		// Set before the requests, so the other visibility path sees it and skips.
		isLoaded = true;
		getSessionIdAndToken();
		getFamousList(false);
		getRecommendFromBackstage();
	}

	private void getSessionIdAndToken() {
		UserClass user = new UserDao(getActivity()).queryForId(1);
		if (user == null) {
			sessionId = "";
			token = "";
			isLogin = false;
			return;
		}
		sessionId = user.getSessionId() == null ? "" : user.getSessionId();
		token = user.getToken() == null ? "" : user.getToken();
		isLogin = user.is_login == 1;
	}

	/**
	 * Logged in, the header shows its "我的关注" slot (hidden mode); otherwise the recommendations with
	 * 换一换 and the follow buttons.
	 */
	private void showRecommend() {
		rhvRecommendHome.setRecommendHomeData(getActivity(), screenWidth, mRecommendDataClass, mFamousListAdapter,
				isLogin, isLogin, false);
	}

	private Map<String, ArrayList<DropDownDataClass>> getMenuContent(ArrayList<DropDownDataClass> categories,
			ArrayList<DropDownDataClass> orders) {
		Map<String, ArrayList<DropDownDataClass>> menuContent = new HashMap<String, ArrayList<DropDownDataClass>>();
		// A null list becomes an empty one, so both tabs always have an entry.
		menuContent.put(TAB_CATEGORY, categories == null ? new ArrayList<DropDownDataClass>() : categories);
		menuContent.put(TAB_ORDER, orders == null ? new ArrayList<DropDownDataClass>() : orders);
		return menuContent;
	}

	/**
	 * 名家文章列表; isAdd true appends the page after the last shown article.
	 */
	private void getFamousList(final boolean isAdd) {
		RequestParams params = new RequestParams(Net.URL + "mj/list.html");
		params.addBodyParameter("appId", Configs.appId);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("columnId", columnId);
		params.addBodyParameter("category", category);
		params.addBodyParameter("order", order);
		// Same cursor rule as the other lists: the id of the last row when appending, otherwise
		// "".
		params.addBodyParameter("lastId", isAdd && mListMJ.size() > 0 ? "" + mListMJ.get(mListMJ.size() - 1).id : "");
		params = HttpsUtils.setXtuilsHttps(params);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				MJListDataClass mjldc = new MJListDataClass();
				mjldc.getDataClassFromStr(result);
				// Success needs code "0" and data; otherwise the server message is shown, if any,
				// and the list and menu stay as they were.
				if (!"0".equals(mjldc.code) || mjldc.data == null) {
					if (!TextUtils.isEmpty(mjldc.msg)) {
						showToast(mjldc.msg);
					}
					return;
				}
				if (!isAdd) {
					mListMJ.clear();
					// The options are replaced only on a first-page reply; load-more pages keep
					// the current menu.
					mDropDownMenu.upDateDropDownMenu(getMenuContent(mjldc.data.categories, mjldc.data.orders));
				}
				if (mjldc.data.dataList != null && mjldc.data.dataList.size() > 0) {
					mListMJ.addAll(mjldc.data.dataList);
				} else if (isAdd) {
					showToast("没有更多数据");
				}
				// Besides redrawing the rows, this fires the observer registered in onCreateView,
				// which redraws the header.
				mFamousListAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Network failures only toast; the list stays as it was.
				showToast("当前网络不佳");
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				// Called after success or error, so the pull indicators never stay on.
				stopLoadAndRefresh();
			}
		});
	}

	/**
	 * 推荐名家, the same call as the recommendation row of the news lists.
	 */
	private void getRecommendFromBackstage() {
		RequestParams params = new RequestParams(Net.URL + "mj/recommend.html");
		params.addBodyParameter("v", "1");
		params.addBodyParameter("appId", Configs.appId);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("place", "nc");
		// Both cursors are always empty, so every call asks without a cursor.
		params.addBodyParameter("lastSortNo", "");
		params.addBodyParameter("lastId", "");
		params = HttpsUtils.setXtuilsHttps(params);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				RecommendDataClass rdc = new RecommendDataClass();
				rdc.getDataClassFromStr(result);
				// A reply without a list leaves the current recommendations, and errors are
				// ignored, so the header keeps what it has.
				if (rdc.data != null && rdc.data.dataList != null) {
					// Cleared and refilled in place because the header holds this same list
					// object.
					mRecommendDataClass.clear();
					mRecommendDataClass.addAll(rdc.data.dataList);
					showRecommend();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	private void stopLoadAndRefresh() {
		xlvFamous.stopLoadMore();
		xlvFamous.stopRefresh();
		xlvFamous.mFooterView.hide();
	}
}
