/*
 * Shows one article column. onCreate reads the column name and url back from the arguments.
 * onCreateView builds the list once and keeps the root view for reuse. loadArticles then fills the
 * shared articles list that the adapter displays. When this column is the first page of the
 * strategy activity's pager, that activity's static banner view becomes the list header, so list
 * positions are offset by the header count. Tapping an article opens WebviewActivity with its
 * title and url.
 */
package com.obvetor.general.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvetor.general.controller.InformationStrategyActivity;
import com.obvetor.general.controller.WebviewActivity;
import com.obvetor.general.getjson.Search_World;
import com.obvetor.general.utils.GsonTools;
import com.obvetor.xvrong.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯攻略的一个栏目：从栏目的url取文章列表（格式同攻略搜索），点文章打开网页。
 * 资讯攻略页面的第一个栏目以页面的广告图（InformationStrategyActivity.mView）作列表头。
 */
public class InformationFragment extends MyBaseFragment {
	private String name;
	private String url;
	private View mRootView;
	private ListView mListView;
	private TextView mDesView;
	private List<Search_World.result> articles = new ArrayList<Search_World.result>();
	private InformationStrategyActivity.MyAdapter mAdapter;

	public InformationFragment() {
	}

	/**
	 * Builds a new fragment carrying name and url as arguments; onCreate reads them back, so the
	 * arguments must be set before the fragment is created.
	 */
	public Fragment newInstance(String name, String url) {
		InformationFragment fragment = new InformationFragment();
		Bundle args = new Bundle();
		args.putString("name", name);
		args.putString("url", url);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		name = getArguments().getString("name");
		url = getArguments().getString("url");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 翻到别的栏目再回来时沿用原来的列表，列表头只能有一个父View
		if (mRootView != null) {
			if (mRootView.getParent() != null) {
				((ViewGroup) mRootView.getParent()).removeView(mRootView);
			}
			return mRootView;
		}
		mRootView = inflater.inflate(R.layout.tz_fragment_information, container, false);
		mListView = (ListView) mRootView.findViewById(R.id.information_fragment_list);
		mDesView = (TextView) mRootView.findViewById(R.id.information_fragment_des);
		// The header is added before setAdapter, which is the order older ListView versions
		// require.
		if (isFirstTabOfStrategy()) {
			mListView.addHeaderView(InformationStrategyActivity.mView);
		}
		// The adapter wraps the same articles list, so refilling that list and calling
		// notifyDataSetChanged is enough to redraw the rows.
		mAdapter = new InformationStrategyActivity.MyAdapter(articles);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions count header rows. With one header, position 1 maps to article 0 and
				// the header itself maps to index -1, which the bounds check ignores.
				int index = position - mListView.getHeaderViewsCount();
				if (index >= 0 && index < articles.size()) {
					Intent i = new Intent(getActivity(), WebviewActivity.class);
					i.putExtra("title", articles.get(index).getTitle());
					i.putExtra("url", articles.get(index).getUrl());
					startActivity(i);
				}
			}
		});
		loadArticles();
		return mRootView;
	}

	/**
	 * True only when all of these hold: the host is InformationStrategyActivity, its static banner
	 * view exists, and this fragment's name equals the title of pager page 0.
	 */
	private boolean isFirstTabOfStrategy() {
		if (!(getActivity() instanceof InformationStrategyActivity)
				|| InformationStrategyActivity.mView == null) {
			return false;
		}
		ViewPager pager = (ViewPager) getActivity().findViewById(
				R.id.tz_activity_information_strategy_pager);
		return name != null && name.equals(pager.getAdapter().getPageTitle(0));
	}

	/**
	 * Shows the loading text, then sends a GET to url with a 5000 ms connection timeout; the
	 * status text stays visible until a non-empty result arrives.
	 */
	private void loadArticles() {
		mDesView.setText("加载中...");
		mDesView.setVisibility(View.VISIBLE);
		HttpUtils http = new HttpUtils(5000);
		http.send(HttpRequest.HttpMethod.GET, url, null, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Search_World world = GsonTools.getworldList(responseInfo.result);
				// Clearing first makes a reload replace the list rather than append to it. A null
				// parse or null result leaves the list empty and shows the no-articles text.
				articles.clear();
				if (world != null && world.getResult() != null) {
					articles.addAll(world.getResult());
				}
				mAdapter.notifyDataSetChanged();
				if (articles.size() > 0) {
					mDesView.setVisibility(View.GONE);
				} else {
					mDesView.setText("暂无文章");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the list keeps whatever it already held, and the status text, still
				// visible, switches to the failure message.
				mDesView.setText("加载失败");
			}
		});
	}
}
