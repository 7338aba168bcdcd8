/*
 * Shows news and strategy articles as tabs, a top ad image and a search panel with
 * server-suggested hot words. The tabs come from a cached nav JSON file and the ad from a
 * background task. Focusing the search field swaps the pager for the search panel. Each text
 * change clears result_list, bumps search_num and requests page 1. Load-more asks for the next
 * page after 200 ms. Answers are parsed on the main thread and appended to result_list, which
 * MyAdapter reads by reference. The top-right label either leaves search mode or opens the
 * collection or login screen.
 */
package com.obvetor.general.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvetor.general.engine.AdImpl;
import com.obvetor.general.fragment.InformationFragment;
import com.obvetor.general.getjson.GetJson;
import com.obvetor.general.getjson.Search_World;
import com.obvetor.general.getjson.Search_World.result;
import com.obvetor.general.getjson.words;
import com.obvetor.general.model.ad.Article_Adv;
import com.obvetor.general.model.api.nav.FromAnv;
import com.obvetor.general.model.api.nav.MyArticles;
import com.obvetor.general.model.api.nav.Nav_List;
import com.obvetor.general.utils.GsonTools;
import com.obvetor.general.utils.MyJsonTool;
import com.obvetor.general.xlistview.ui.XListView;
import com.obvetor.general.xlistview.ui.XListView.IXListViewListener;
import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.model.User;
import com.obvetor.xvrong.R;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class InformationStrategyActivity extends MyBaseActivity implements
		OnClickListener, IXListViewListener {
	private Nav_List nav_list;
	@ViewInject(R.id.information_my_collect)
	private TextView information_my_collect;
	@ViewInject(R.id.tz_activity_goback)
	private ImageView goback;
	@ViewInject(R.id.search_xlistview)
	private XListView search_xlistview;
	@ViewInject(R.id.tz_activity_search_edit)
	private EditText tz_activity_search_edit;
	
	@ViewInject(R.id.linear_viewpager)
	private LinearLayout linear_viewpager;
	@ViewInject(R.id.hot_words_linear)
	private LinearLayout hot_words_linear;
	@ViewInject(R.id.ser_tv_des)
	private TextView ser_tv_des;
	private DisplayMetrics dm;

	@ViewInject(R.id.linear_search)
	private LinearLayout linear_search;
	@ViewInject(R.id.hot_worlds_list)
	private LinearLayout hot_worlds_list;
	
	private String page = "0";
	/**
	 * Page number for the next search request: reset to 1 by every text change and raised by
	 * onLoadMore while the server reports more pages.
	 */
	private int count = 1;
	// counts the queries typed, so an answer to an earlier one is dropped
	private int search_num = 0;
	List<MyArticles> list;

	
	/**
	 * The same list object is handed to madpter, so clear and addAll here change what the adapter
	 * shows once notifyDataSetChanged runs.
	 */
	private List<result> result_list = new ArrayList<result>();

	public String wordjson;
	
	public String serch_world_json;
	public Search_World world;
	private Handler mHandler;
	public MyAdapter madpter;
	/**
	 * Filled by setAd's task; only the first entry is ever displayed or opened, by andTopImage and
	 * the top image's click listener.
	 */
	public static List<Article_Adv> mList = new ArrayList<Article_Adv>();
	public static View mView;
	public static ImageView topImageView;

	@OnClick(R.id.information_my_collect)
	public void Click(View v) {
		// The label holds the cancel text only while the search panel is open, so this branch
		// leaves search mode and the other acts as the collection entry.
		if (information_my_collect.getText().equals("取消")) {
			linear_viewpager.setVisibility(View.VISIBLE);
			linear_search.setVisibility(View.GONE);
			// Focus is cleared while the label still holds the cancel text, so the focus listener,
			// which ignores hasFocus and checks only the label, does not reopen the search panel.
			tz_activity_search_edit.clearFocus();
			// Emptying the field also fires the text watcher, which clears the results and sends a
			// search for the empty string.
			tz_activity_search_edit.setText("");
			information_my_collect.setText("我的收藏");
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			User mUser = User.getInstance();
			// Logged-in users go straight to their collection; otherwise the login screen opens
			// with "num" set to 0.
			if (mUser.getIsLogin()) {
				Intent i = new Intent();
				i.setClass(this, MycollectWebView.class);
				startActivity(i);
			} else {
				Intent i = new Intent();
				i.setClass(this, Login_Activity_Main.class);
				i.putExtra("num", 0);

				startActivity(i);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_activity_information_strategy);
		ViewUtils.inject(this);
		
		name_menu = "资讯攻略";
		list = new ArrayList<MyArticles>();
		
		
		// inintadview must run before initData, because initData starts setAd, whose result is
		// drawn into topImageView.
		inintadview();
		// initData fills list before the pager adapter is built, since the adapter's page count
		// and titles come from it.
		initData();
		
		
		// The hot-word handler calls addLinear, which reads dm; dm is set later in this method,
		// but the handler runs on the main thread and so cannot run before onCreate returns.
		inintwordData();
		
		FragmentPagerAdapter adapter = new GoogleMusicAdapter(
				getSupportFragmentManager());
		
		madpter = new MyAdapter(result_list);

		ViewPager pager = (ViewPager) findViewById(R.id.tz_activity_information_strategy_pager);
		pager.setAdapter(adapter);

		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.tz_activity_information_strategy_indicator);
		indicator.setViewPager(pager);
		initView();
		search_xlistview.setXListViewListener(this);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mHandler = new Handler();

		tz_activity_search_edit
				.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Runs on gaining and on losing focus alike; the label check makes it act
						// only when search mode is not already open.
						if (information_my_collect.getText().equals("我的收藏")) {
							linear_viewpager.setVisibility(View.GONE);
							linear_search.setVisibility(View.VISIBLE);
							hot_words_linear.setVisibility(View.VISIBLE);
							hot_worlds_list.setVisibility(View.GONE);
							information_my_collect.setText("取消");
						}
					}
				});
		

		tz_activity_search_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any typing replaces the hot-word buttons with the result list.
				hot_words_linear.setVisibility(View.GONE);
				hot_worlds_list.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each change starts a new query from page 1; raising search_num makes any answer
				// still pending for the old text be dropped.
				result_list.clear();
				count = 1;
				search_num++;
				getNetShuJue(tz_activity_search_edit.getText().toString(), 1);
			}
		});
		
		
		search_xlistview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Result positions are read one lower, so list position 1 maps to result_list
				// index 0.
				Log.i("wen", result_list.get(position-1).toString());
				Intent i = new Intent(
						InformationStrategyActivity.this
								.getApplicationContext(), WebviewActivity.class);
				i.putExtra("title", result_list.get(position-1).getTitle());
				// Set as a static field just before starting the screen; the top ad sets 4
				// instead.
				WebviewActivity.target = 3;
				i.putExtra("url", result_list.get(position-1).getUrl());
				startActivity(i);

			}
		});

	}

	/**
	 * Must be called on a thread with a Looper, because the Handler binds to the calling thread.
	 * Parsing and list updates then run on that thread, while the request runs in the background.
	 * On failure no message is sent and the list stays as the caller left it. Each request's
	 * answer travels in its own message; an answer to a query typed over since is dropped.
	 */
	public void getNetShuJue(final String name, final int num) {

		// Example: typing "a" sends request 1, then "ab" makes search_num 2, so request 1's answer
		// fails this check and is ignored.
		final int search = search_num;
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (search == search_num) {
					serch_world_json = (String) msg.obj;
					world = GsonTools.getworldList(serch_world_json);
					adpterXlistview(world);
				}
				super.handleMessage(msg);
			}

		};
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String json = GetJson.getSearchNei(
							"http://api.example/api/articleSearch", name,
							num).readString();

					// The raw JSON travels as the message object, so each answer reaches only its
					// own handler.
					handler.sendMessage(handler.obtainMessage(0, json));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	private void adpterXlistview(Search_World world) {
		// Appends rather than replaces, so load-more pages stack under earlier ones; a new query
		// has already cleared the list.
		result_list.addAll(world.getResult());
		if (result_list != null && result_list.size() > 0) {
			search_xlistview.setVisibility(View.VISIBLE);
			ser_tv_des.setVisibility(View.GONE);
		} else {
			search_xlistview.setVisibility(View.VISIBLE);
			ser_tv_des.setVisibility(View.VISIBLE);
		}
		// Load-more is off when total is "0" or end is "1", and on otherwise; pull-to-refresh is
		// always off.
		if (world.getTotal().equals("0")) {
			search_xlistview.setPullLoadEnable(false);
			search_xlistview.setPullRefreshEnable(false);
		} else {
			if (world.getEnd().equals("1")) {
				search_xlistview.setPullLoadEnable(false);
				search_xlistview.setPullRefreshEnable(false);
			} else {
				search_xlistview.setPullLoadEnable(true);
				search_xlistview.setPullRefreshEnable(false);
			}
		}
		
		search_xlistview.setAdapter(madpter);
		madpter.notifyDataSetChanged();
	}
	
	public String[] str_word;
	
	private void inintwordData() {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				
				// wordjson was assigned before the empty message was sent, so it holds this
				// response.
				words w = GsonTools.getWords(wordjson);
				str_word = w.getWords();
				addLinear(str_word);
				super.handleMessage(msg);
			}

		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					wordjson = GetJson.showWords(
							"http://api.example/api/articleHotwords")
							.readString();
					handler.sendEmptyMessage(0);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	public void addLinear(String[] str) {
		// Two buttons per row; with an odd word count the last row holds one. For example, 7 words
		// give 4 rows and 7 buttons.
		for (int i = 0; i < (str.length + 1) / 2; i++) {
			LinearLayout layout = new LinearLayout(this.getApplicationContext());
			layout.setOrientation(LinearLayout.HORIZONTAL);

			LinearLayout.LayoutParams imagebtn_params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			// Each button is a third of the screen wide and a ninth of it high: a 1080-pixel-wide
			// screen gives 360 by 120 pixels, with fixed pixel margins.
			imagebtn_params.height = dm.widthPixels / 9;

			imagebtn_params.width = dm.widthPixels / 3;

			Log.i("One", dm.widthPixels + "sbsbsb");
			imagebtn_params.setMargins(30, 15, 30, 15);
			Button text1_button = new Button(this);
			text1_button.setBackgroundColor(Color.RED);
			text1_button.setText(str[2 * i]);
			text1_button.setLayoutParams(imagebtn_params);
			// The id is the word's index in str, which onClick uses to look the word back up.
			text1_button.setId(2 * i);
			text1_button.setOnClickListener(this);
			text1_button.setPadding(5, 5, 5, 5);
			layout.addView(text1_button);

			if (2 * i + 1 < str.length) {
				Button text2_button = new Button(this);
				text2_button.setBackgroundColor(Color.RED);
				text2_button.setText(str[2 * i + 1]);
				text2_button.setPadding(5, 5, 5, 5);
				text2_button.setLayoutParams(imagebtn_params);
				text2_button.setId(2 * i + 1);
				text2_button.setOnClickListener(this);
				layout.addView(text2_button);
			}
			hot_words_linear.addView(layout);
		}
	}
	
	@Override
	public void initView() {
		goback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// Hot-word buttons use their index in str_word as view id
	@Override
	public void onClick(View v) {
		// Putting the word into the field fires the text watcher, which runs the search.
		tz_activity_search_edit.setText(str_word[v.getId()]);
	}

	@Override
	public void initData() {
		// The ad request starts first and finishes on its own, whatever the nav file holds.
		setAd();
		String string = MyJsonTool.getString(this.getFilesDir()
				+ "/general/nav_json.txt");
		
		// With no cached file, list stays the empty list made in onCreate and the pager shows no
		// tabs.
		if (!TextUtils.isEmpty(string)) {
			Gson gson = new Gson();
			FromAnv fromJson = gson.fromJson(string, FromAnv.class);
			
			list = fromJson.getArticles();
		}
	}

	
	class GoogleMusicAdapter extends FragmentPagerAdapter {

		public GoogleMusicAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			InformationFragment m = new InformationFragment();
			
			// ViewPager only asks for positions below getCount, so the modulo leaves the position
			// as it is.
			return m.newInstance(list.get(position).getName(), list.get(
					position % list.size()).getUrl());

		}

		@Override
		public CharSequence getPageTitle(int position) {
			return list.get(position).getName();
		}
		
		
		
		@Override
		public int getCount() {
			return list.size();
		}
	}

	public void setAd() {
		MyHttpTask<Object> myHttpTask = new MyHttpTask<Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				AdImpl engine = new AdImpl(InformationStrategyActivity.this);
				// params[0] is the "android" string passed to execute.
				return engine.getArticle_adv(String.valueOf(params[0]));
			}

			@Override
			protected void onPostExecute(Object result) {
				Log.i("huang", "" + result);
				if(result!=null){
					// Replaces the static list wholesale; a null result keeps the previous ads and
					// image.
					mList = (List<Article_Adv>) result;
					andTopImage();
				}
			}
		};
		myHttpTask.execute("android");
	}

	private void inintadview() {
		
		// The inflated view is kept in static fields so the static andTopImage can reach it.
		mView = LinearLayout.inflate(this, R.layout.tz_activity_informationfragment_listview_top, null);
		topImageView = (ImageView) mView
				.findViewById(R.id.tz_activity_informationfragment_listview_top_listview_top);
		topImageView.setScaleType(ScaleType.FIT_XY);
		topImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing until at least one ad has loaded.
				if (mList != null && mList.size() > 0) {
					Intent i = new Intent(InformationStrategyActivity.this
							.getApplicationContext(),
							WebviewActivity.class);
					i.putExtra("title", mList.get(0).getTitle());
					i.putExtra("url", mList.get(0).getUrl());
					WebviewActivity.target = 4;
					InformationStrategyActivity.this.startActivity(i);
				}
			}
		});
	}
	
	public static void andTopImage() {
		// With no ads the image keeps its earlier state.
		if (mList.size() > 0) {
			imageLoader.displayImage(mList.get(0).getImgurl(),
					topImageView, options);
			topImageView.setVisibility(View.VISIBLE);
			topImageView.invalidate();
		}
	}

	

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// world is the last accepted response; an end of "0" means more pages, so count moves to
		// the next one.
		if(world.getEnd().equals("0")){
			count = count+1;
		}
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Fetches when more pages remain or nothing is shown yet; search_num is unchanged,
				// so this answer passes the staleness check and is appended.
				if(world.getEnd().equals("0") || result_list.size() == 0){
					getNetShuJue(tz_activity_search_edit.getText().toString(), count);
				}
			}
		}, 200);
	}
	public static class MyAdapter extends BaseAdapter {
		private List<result> result_list;

		public MyAdapter(List<result> result_list) {
			this.result_list = result_list;
		}

		@Override
		public int getCount() {
			// A null list is treated as empty.
			return result_list != null ? result_list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return result_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view;
			ViewHolder mHolder;
			// Inflates a row and caches its child views in a ViewHolder tag only when no recycled
			// row is given; recycled rows reuse the holder.
			if (convertView == null) {
				view = View
						.inflate(parent.getContext(),
								R.layout.tz_activity_information_strategy_listitem,
								null);
				mHolder = new ViewHolder(view);
				view.setTag(mHolder);
			} else {
				view = convertView;
				mHolder = (ViewHolder) convertView.getTag();
			}
			mHolder.cotent.setText(result_list.get(position).getTitle());
			mHolder.myData.setText(result_list.get(position).getDate());
			
			
			view.setPadding(60, 3, 20, 3);
			// Below API 11 the smaller padding overrides the one just set.
			if (Integer.valueOf(Build.VERSION.SDK) < 11) {
				view.setPadding(20, 3, 10, 3);
			}

			String tag = result_list.get(position).getTag();
			// The five known tag values each choose their own icon; any other tag, including an
			// unknown one, gets the last icon.
			if (tag.equals("心得")) {
				mHolder.icon.setImageDrawable(parent.getResources().getDrawable(
						R.drawable.tz_activity_information_strategy_xinde));
			} else if (tag.equals("视频")) {
				mHolder.icon.setImageDrawable(parent.getResources().getDrawable(
						R.drawable.tz_activity_information_strategy_shipin));
			} else if (tag.equals("新手")) {
				mHolder.icon.setImageDrawable(parent.getResources().getDrawable(
						R.drawable.tz_activity_information_strategy_xinshou));
			} else if (tag.equals("英雄")) {
				mHolder.icon.setImageDrawable(parent.getResources().getDrawable(
						R.drawable.tz_activity_information_strategy_yingxiong));
			} else if (tag.equals("活动")) {
				mHolder.icon.setImageDrawable(parent.getResources().getDrawable(
						R.drawable.tz_activity_information_strategy_huodong));
			} else {
				mHolder.icon.setImageDrawable(parent.getResources().getDrawable(
						R.drawable.tz_activity_information_strategy_gonggao));
			}

			return view;
		}
	}

	public static class ViewHolder {
		public ImageView icon;
		public TextView cotent;
		public TextView myData;

		/**
		 * Looks the three child views up once per inflated row so getView need not repeat
		 * findViewById.
		 */
		public ViewHolder(View view) {
			icon = (ImageView) view
					.findViewById(R.id.tz_activity_information_strategy_listitem_image);
			cotent = (TextView) view
					.findViewById(R.id.tz_activity_information_strategy_listitem_title);
			myData = (TextView) view
					.findViewById(R.id.tz_activity_information_strategy_listitem_time);

		}
	}
	
}
