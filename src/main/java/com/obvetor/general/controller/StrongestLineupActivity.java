/*
 * Shows a pull-to-refresh list of groups for the module id passed in the intent. Each row has a
 * title, an icon, up to four point lines marked as ticked or crossed, and a grid of cards, and
 * tapping the row opens the group's URL in WebviewActivity. When there is network, loadcache sends
 * the request through initData, which stores a non-empty result as JSON in SharePrefUtil. Without
 * network, it rebuilds the list from that stored JSON instead. Either path puts the list in
 * strongest_Groups and then calls filldata, which builds a fresh StrongestlineupAdapter over that
 * same list object.
 */
package com.obvetor.general.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.general.adapter.StronglineupGridViewAdapter;
import com.obvetor.general.engine.StrongestEngineImpl;
import com.obvetor.general.model.api.strongest_group.Mypoint;
import com.obvetor.general.model.api.strongest_group.Strongest_group;
import com.obvetor.general.utils.GsonTools;
import com.obvetor.general.utils.NetUtil;
import com.obvetor.general.utils.PromptManager;
import com.obvetor.general.utils.SharePrefUtil;
import com.obvetor.xvrong.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The activity clicks only the back button itself, through onClick. Row clicks are handled by the
 * inner adapter.
 */
public class StrongestLineupActivity extends MyBaseActivity {

	@ViewInject(R.id.tz_activity_goback)
	private ImageView goback;
	@ViewInject(R.id.tz_activity_title)
	private TextView title_tv;
	@ViewInject(R.id.tz_activity_strongestlineup_listview)
	private PullToRefreshListView tz_activity_strongestlineup_listview;

	/**
	 * Replaced as a whole by each network or cache load. On refresh it is cleared in place, and
	 * since the adapter keeps the same reference, that also empties the rows on screen.
	 */
	public List<Strongest_group> strongest_Groups;

	StrongestlineupAdapter mStrongestlineupAdapter;
	/**
	 * Holds only the grid adapter made by the most recent getView call. Every row binding creates
	 * its own.
	 */
	StronglineupGridViewAdapter gvAdapter;

	/**
	 * Stays -1 when the intent carries no "moduleid" extra, and is then passed as-is to the engine
	 * request.
	 */
	private int moduleid = -1;
	private String name = "最强组合";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_activity_strongestlineup);
		ViewUtils.inject(this);
		name_menu = "最强组合";
		moduleid = getIntent().getIntExtra("moduleid", -1);
		// getStringExtra returns null when the extra is absent, which replaces the field's
		// default. The check below then leaves the layout's own title text in place.
		name = getIntent().getStringExtra("name");
		if (!TextUtils.isEmpty(name))
			title_tv.setText(name);
		initView();
		loadcache();
		// initData returns before its background task finishes, so this logs whatever the list
		// holds at that moment: null unless the offline cache path filled it.
		Log.i("strongest_Groups", strongest_Groups + "");
	}

	/**
	 * The network check picks the source. Online, the result arrives later in initData's
	 * onPostExecute. Offline, the cached list is parsed and shown right away. With no network and
	 * no stored string, nothing is loaded and the list stays as it was.
	 */
	private void loadcache() {
		if (NetUtil.checkNetWork(this)) {
			initData();
		} else {
			String saveString = SharePrefUtil.getString(
					StrongestLineupActivity.this, "strongest_Groups", "");
			if (!StringUtils.isEmpty(saveString)) {
				Gson gson = new Gson();
				// The anonymous TypeToken subclass captures the generic type
				// ArrayList<Strongest_group>, so Gson builds Strongest_group elements instead of
				// plain maps.
				Type type = new TypeToken<ArrayList<Strongest_group>>() {
				}.getType();
				strongest_Groups = gson.fromJson(saveString, type);
				filldata();
				showToast("本地缓存数据");
			}
		}
	}

	/**
	 * Wires the back button and the pull-to-refresh listener. The list view is checked for null
	 * because injection leaves the field null if the layout lacks that id.
	 */
	@Override
	public void initView() {
		goback.setOnClickListener(this);
		if (tz_activity_strongestlineup_listview != null) {
			tz_activity_strongestlineup_listview.getLoadingLayoutProxy()
					.setLoadingDrawable(
							getResources().getDrawable(R.drawable.android));
			tz_activity_strongestlineup_listview
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// Shows the refresh time in the pull header as an abbreviated date and
							// time in the device locale.
							String label = DateUtils.formatDateTime(
									getApplicationContext(),
									System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							// Emptying the shared list before reloading also empties the adapter
							// that holds it, until filldata installs a new adapter for the new
							// list.
							if (strongest_Groups != null
									&& strongest_Groups.size() > 0)
								strongest_Groups.clear();
							loadcache();
							// Runs alongside the reload started by loadcache and does not wait for
							// it. It only ends the refresh animation after a short pause.
							new GetDataTask().execute();
						}
					});
		}

	}

	/**
	 * Does no loading. The background step just sleeps briefly and returns null, and the post step
	 * refreshes the current adapter and ends the pull-to-refresh state.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// An interrupt simply cuts the pause short, and onPostExecute still runs.
				Thread.sleep(40);
			} catch (InterruptedException e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			if (mStrongestlineupAdapter != null) {
				mStrongestlineupAdapter.notifyDataSetChanged();
			}
			// Without this call, the pull-to-refresh header would keep showing its loading state.
			tz_activity_strongestlineup_listview.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * Only the back button is routed here. Any other id falls through with no effect.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tz_activity_goback:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Fetches the groups for moduleid off the main thread through StrongestEngineImpl. The result
	 * is handled on the UI side in onPostExecute.
	 */
	@Override
	public void initData() {
		new MyHttpTask<Object>() {
			protected Object doInBackground(Object... params) {
				StrongestEngineImpl strongestEngineImpl = new StrongestEngineImpl(
						StrongestLineupActivity.this);
				return strongestEngineImpl.getStrongest_group(moduleid);
			};

			// A null result is treated as a failed request. A non-null one replaces
			// strongest_Groups even when it is empty.
			protected void onPostExecute(Object result) {
				if (result != null) {
					strongest_Groups = (List<Strongest_group>) result;

					// Only a non-empty list overwrites the stored JSON, so an empty reply leaves
					// the previous cache for offline use.
					if (strongest_Groups != null && strongest_Groups.size() > 0) {
						SharePrefUtil.saveString(StrongestLineupActivity.this,
								"strongest_Groups",
								GsonTools.createGsonString(strongest_Groups));
						Log.i("strongest_Groups", strongest_Groups.toString());
					}
					// Called for empty lists too, which shows an adapter with zero rows.
					filldata();
				} else {
					// Any exception thrown while showing the prompt is swallowed, so a failure
					// here does not end the callback.
					try {
						PromptManager
								.showNoNetWork(StrongestLineupActivity.this);
					} catch (Exception e) {
					}
				}
			};

		}.execute();
	}

	/**
	 * Builds a new adapter around the current strongest_Groups and attaches it, so it must run
	 * after that field is assigned.
	 */
	public void filldata() {
		mStrongestlineupAdapter = new StrongestlineupAdapter(
				StrongestLineupActivity.this, strongest_Groups);
		tz_activity_strongestlineup_listview.setAdapter(mStrongestlineupAdapter);
		ListView mListView = tz_activity_strongestlineup_listview
				.getRefreshableView();
		// Build.VERSION.SDK is the API level as a string, so it is parsed before comparing. The
		// custom row selector is set only below API 16.
		if (Integer.valueOf(Build.VERSION.SDK) < 16) {
			mListView.setSelector(getResources().getDrawable(
					R.drawable.btn_operation_selector));
		}

	}

	/**
	 * Binds each group to a recycled row. It also serves as the click listener for the row and its
	 * middle area, opening the group's URL.
	 */
	public class StrongestlineupAdapter extends BaseAdapter implements
			View.OnClickListener {
		public Context ct;
		private LayoutInflater mInflater;
		/**
		 * The same list object the activity passed in, so clearing the activity's list also
		 * changes what getCount reports here.
		 */
		List<Strongest_group> strongest_Groups;
		Drawable img;
		/**
		 * A scheme code of 1 (green), 2 (red) or 3 (blue), set from the row position at the start
		 * of each getView and read later in the same call.
		 */
		int colorvalue = 0;
		/**
		 * The position of the row last clicked, read back from the view's tag in the click
		 * handlers.
		 */
		private int mPosition;

		public StrongestlineupAdapter(Context ct,
				List<Strongest_group> strongest_Groups) {
			this.ct = ct;
			this.strongest_Groups = strongest_Groups;
		}

		/**
		 * A null list yields zero rows, so the list view shows nothing before the first load.
		 */
		@Override
		public int getCount() {
			return strongest_Groups == null ? 0 : strongest_Groups.size();
		}

		@Override
		public Object getItem(int position) {
			return strongest_Groups.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when given one, so every property set here must be set on every call,
		 * or the row keeps values from an earlier position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The holder is created once per inflated row and kept in the plain tag. Position is
			// stored separately under a keyed tag further down.
			if (convertView == null) {
				convertView = View.inflate(ct,
						R.layout.tz_activity_strongestlineup_listitem, null);
				holder = new ViewHolder(convertView);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Rows cycle through three colour schemes. For example, position 4 gives 4 % 3 = 1,
			// the red scheme, with colorvalue 2.
			switch (position % 3) {
			case 0:
				holder.mRelativeLayout.setBackgroundDrawable(getResources()
						.getDrawable(
								R.drawable.tz_stronglineup_listiterm_green_bg));
				holder.bingqi
						.setImageDrawable(getResources()
								.getDrawable(
										R.drawable.tz_stronglineup_bingqi_blue_green));
				colorvalue = 1;
				break;
			case 1:
				holder.mRelativeLayout.setBackgroundDrawable(getResources()
						.getDrawable(
								R.drawable.tz_stronglineup__listiterm_red_bg));
				holder.bingqi
						.setImageDrawable(getResources()
								.getDrawable(
										R.drawable.tz_stronglineup_bingqi_blue_red));
				colorvalue = 2;
				break;
			// The blue scheme sets no bingqi image, so a recycled row keeps whatever image it had
			// before.
			case 2:
				holder.mRelativeLayout.setBackgroundDrawable(getResources()
						.getDrawable(
								R.drawable.tz_stronglineup_listiterm_blue_bg));
				colorvalue = 3;
				break;

			// Not reached for the non-negative positions a list view passes.
			default:
				colorvalue = 1;
				break;
			}

			String title = strongest_Groups.get(position).getTitle();
			String sicon = strongest_Groups.get(position).getSicon();
			String points1 = null, points2 = null, points3 = null, points4 = null;
			String type1 = null, type2 = null, type3 = null, type4 = null;
			// Every slot starts as null. Slots past the end of the point list stay null, and the
			// empty-text checks below then skip those TextViews, which are cleared here first so a
			// recycled row shows none of its previous row's points.
			TextView[] pointViews = { holder.points1, holder.points2, holder.points3, holder.points4 };
			for (TextView pointView : pointViews) {
				pointView.setText("");
				pointView.setCompoundDrawables(null, null, null, null);
			}
			String[] pontes = { points1, points2, points3, points4 };
			String[] types = { type1, type2, type3, type4 };
			// Each Mypoint supplies a display string and a type code.
			List<Mypoint> mypoints = strongest_Groups.get(position).getPoints();

			// Copies each point's text and type into the arrays by index. Writing to the arrays
			// does not change the named locals they were built from, which is why the values are
			// copied back just below.
			for (int i = 0; i < mypoints.size(); i++) {
				pontes[i] = mypoints.get(i).getString();
				types[i] = mypoints.get(i).getType();
			}

			points1 = pontes[0];
			points2 = pontes[1];
			points3 = pontes[2];
			points4 = pontes[3];
			type1 = types[0];
			type2 = types[1];
			type3 = types[2];
			type4 = types[3];

			holder.title.setText(title);
			// Passes the group's icon URL to the shared imageLoader, which places the image into
			// the row's icon view.
			imageLoader.displayImage(sicon, holder.icon);

			// The scheme sets the title colour and the tick drawable. Point lines of type 1 use
			// both. For example, position 5 gives 5 % 3 = 2, then colorvalue 3, so the title and
			// ticked points are blue.
			switch (colorvalue) {
			case 1:
				holder.title.setTextColor(getResources().getColor(
						R.color.tz_zuiqiangyinxiong_lv));
				img = getResources().getDrawable(
						R.drawable.tz_stronglineup_druihao_green);
				img.setBounds(0, 0, img.getMinimumWidth(),
						img.getMinimumHeight());
				if (!TextUtils.isEmpty(points1)) {
					holder.points1.setText(points1);
					// Whenever a point's text is non-empty, its type must be a numeric string.
					// Type 1 gets the scheme colour and tick icon, type 2 gets grey and the wrong
					// icon, held in a local so that the tick stays in img for the later points. Any
					// other value leaves the recycled view's previous colour in place, with no icon.
					switch (Integer.valueOf(type1)) {
					case 1:
						holder.points1.setTextColor(getResources().getColor(
								R.color.tz_zuiqiangyinxiong_lv));
						holder.points1.setCompoundDrawables(img, null, null,
								null);
						break;
					case 2:
						Drawable img = getResources().getDrawable(
								R.drawable.tz_stronglineup_wrong);
						img.setBounds(0, 0, img.getMinimumWidth(),
								img.getMinimumHeight());
						holder.points1.setTextColor(getResources().getColor(
								R.color.tz_zuiqiangyinxiong_hui));
						holder.points1.setCompoundDrawables(img, null, null,
								null);
						break;
					default:
						break;
					}
				}
				if (!TextUtils.isEmpty(points2)) {
					holder.points2.setText(points2);
					switch (Integer.valueOf(type2)) {
					case 1:
						holder.points2.setTextColor(getResources().getColor(
								R.color.tz_zuiqiangyinxiong_lv));
						holder.points2.setCompoundDrawables(img, null, null,
								null);
						break;
					case 2:
						Drawable img = getResources().getDrawable(
								R.drawable.tz_stronglineup_wrong);
						img.setBounds(0, 0, img.getMinimumWidth(),
								img.getMinimumHeight());
						holder.points2.setTextColor(getResources().getColor(
								R.color.tz_zuiqiangyinxiong_hui));
						holder.points2.setCompoundDrawables(img, null, null,
								null);
						break;
					default:
						break;
					}
				}
				if (!TextUtils.isEmpty(points3)) {
					holder.points3.setText(points3);
					switch (Integer.valueOf(type3)) {
					case 1:
						holder.points3.setTextColor(getResources().getColor(
								R.color.tz_zuiqiangyinxiong_lv));
						holder.points3.setCompoundDrawables(img, null, null,
								null);
						break;
					case 2:
						Drawable img = getResources().getDrawable(
								R.drawable.tz_stronglineup_wrong);
						img.setBounds(0, 0, img.getMinimumWidth(),
								img.getMinimumHeight());
						holder.points3.setTextColor(getResources().getColor(
								R.color.tz_zuiqiangyinxiong_hui));
						holder.points3.setCompoundDrawables(img, null, null,
								null);
						break;
					default:
						break;
					}
				}
				if (!TextUtils.isEmpty(points4)) {
					holder.points4.setText(points4);
					switch (Integer.valueOf(type4)) {
					case 1:
						holder.points4.setTextColor(getResources().getColor(
								R.color.tz_zuiqiangyinxiong_lv));
						holder.points4.setCompoundDrawables(img, null, null,
								null);
						break;
					case 2:
						Drawable img = getResources().getDrawable(
								R.drawable.tz_stronglineup_wrong);
						img.setBounds(0, 0, img.getMinimumWidth(),
								img.getMinimumHeight());
						holder.points4.setTextColor(getResources().getColor(
								R.color.tz_zuiqiangyinxiong_hui));
						holder.points4.setCompoundDrawables(img, null, null,
								null);
						break;
					default:
						break;
					}
				}

				break;
			case 2:
				holder.title.setTextColor(getResources().getColor(
						R.color.tz_zuiqiangyinxiong_hong));
				img = getResources().getDrawable(
						R.drawable.tz_stronglineup_druihao_red);
				img.setBounds(0, 0, img.getMinimumWidth(),
						img.getMinimumHeight());
				if (!TextUtils.isEmpty(points1)) {
					holder.points1.setText(points1);
					switch (Integer.valueOf(type1)) {
					case 1:
						holder.points1.setTextColor(getResources().getColor(
								R.color.tz_zuiqiangyinxiong_hong));
						holder.points1.setCompoundDrawables(img, null, null,
								null);
						break;
					case 2:
						Drawable img = getResources().getDrawable(
								R.drawable.tz_stronglineup_wrong);
						img.setBounds(0, 0, img.getMinimumWidth(),
								img.getMinimumHeight());
						holder.points1.setTextColor(getResources().getColor(
								R.color.tz_zuiqiangyinxiong_hui));
						holder.points1.setCompoundDrawables(img, null, null,
								null);
						break;
					default:
						break;
					}
				}
				if (!TextUtils.isEmpty(points2)) {
					holder.points2.setText(points2);
					switch (Integer.valueOf(type2)) {
					case 1:
						holder.points2.setTextColor(getResources().getColor(
								R.color.tz_zuiqiangyinxiong_hong));
						holder.points2.setCompoundDrawables(img, null, null,
								null);
						break;
					case 2:
						Drawable img = getResources().getDrawable(
								R.drawable.tz_stronglineup_wrong);
						img.setBounds(0, 0, img.getMinimumWidth(),
								img.getMinimumHeight());
						holder.points2.setTextColor(getResources().getColor(
								R.color.tz_zuiqiangyinxiong_hui));
						holder.points2.setCompoundDrawables(img, null, null,
								null);
						break;
					default:
						break;
					}

				}
				if (!TextUtils.isEmpty(points3)) {
					holder.points3.setText(points3);
					switch (Integer.valueOf(type3)) {
					case 1:
						holder.points3.setTextColor(getResources().getColor(
								R.color.tz_zuiqiangyinxiong_hong));
						holder.points3.setCompoundDrawables(img, null, null,
								null);
						break;
					case 2:
						Drawable img = getResources().getDrawable(
								R.drawable.tz_stronglineup_wrong);
						img.setBounds(0, 0, img.getMinimumWidth(),
								img.getMinimumHeight());
						holder.points3.setTextColor(getResources().getColor(
								R.color.tz_zuiqiangyinxiong_hui));
						holder.points3.setCompoundDrawables(img, null, null,
								null);
						break;
					default:
						break;
					}
				}
				if (!TextUtils.isEmpty(points4)) {
					holder.points4.setText(points4);
					switch (Integer.valueOf(type4)) {
					case 1:
						holder.points4.setTextColor(getResources().getColor(
								R.color.tz_zuiqiangyinxiong_hong));
						holder.points4.setCompoundDrawables(img, null, null,
								null);
						break;
					case 2:
						Drawable img = getResources().getDrawable(
								R.drawable.tz_stronglineup_wrong);
						img.setBounds(0, 0, img.getMinimumWidth(),
								img.getMinimumHeight());
						holder.points4.setTextColor(getResources().getColor(
								R.color.tz_zuiqiangyinxiong_hui));
						holder.points4.setCompoundDrawables(img, null, null,
								null);
						break;
					default:
						break;
					}

				}
				break;
			// This case reloads the blue tick inside the first point's block before the type
			// switch. Later points reuse the img field set here.
			case 3:
				holder.title.setTextColor(getResources().getColor(
						R.color.tz_zuiqiangyinxiong_lan));
				img = getResources().getDrawable(
						R.drawable.tz_stronglineup_druihao_blue);
				img.setBounds(0, 0, img.getMinimumWidth(),
						img.getMinimumHeight());
				if (!TextUtils.isEmpty(points1)) {
					holder.points1.setText(points1);
					img = getResources().getDrawable(
							R.drawable.tz_stronglineup_druihao_blue);
					img.setBounds(0, 0, img.getMinimumWidth(),
							img.getMinimumHeight());
					switch (Integer.valueOf(type1)) {
					case 1:
						holder.points1.setTextColor(getResources().getColor(
								R.color.tz_zuiqiangyinxiong_lan));
						holder.points1.setCompoundDrawables(img, null, null,
								null);
						break;
					case 2:
						Drawable img = getResources().getDrawable(
								R.drawable.tz_stronglineup_wrong);
						img.setBounds(0, 0, img.getMinimumWidth(),
								img.getMinimumHeight());
						holder.points1.setTextColor(getResources().getColor(
								R.color.tz_zuiqiangyinxiong_hui));
						holder.points1.setCompoundDrawables(img, null, null,
								null);
						break;
					default:
						break;
					}

				}
				if (!TextUtils.isEmpty(points2)) {
					holder.points2.setText(points2);
					switch (Integer.valueOf(type2)) {
					case 1:
						holder.points2.setTextColor(getResources().getColor(
								R.color.tz_zuiqiangyinxiong_lan));
						holder.points2.setCompoundDrawables(img, null, null,
								null);
						break;
					case 2:
						Drawable img = getResources().getDrawable(
								R.drawable.tz_stronglineup_wrong);
						img.setBounds(0, 0, img.getMinimumWidth(),
								img.getMinimumHeight());
						holder.points2.setTextColor(getResources().getColor(
								R.color.tz_zuiqiangyinxiong_hui));
						holder.points2.setCompoundDrawables(img, null, null,
								null);
						break;
					default:
						break;
					}

				}
				if (!TextUtils.isEmpty(points3)) {
					holder.points3.setText(points3);
					switch (Integer.valueOf(type3)) {
					case 1:
						holder.points3.setTextColor(getResources().getColor(
								R.color.tz_zuiqiangyinxiong_lan));
						holder.points3.setCompoundDrawables(img, null, null,
								null);
						break;
					case 2:
						Drawable img = getResources().getDrawable(
								R.drawable.tz_stronglineup_wrong);
						img.setBounds(0, 0, img.getMinimumWidth(),
								img.getMinimumHeight());
						holder.points3.setTextColor(getResources().getColor(
								R.color.tz_zuiqiangyinxiong_hui));
						holder.points3.setCompoundDrawables(img, null, null,
								null);
						break;
					default:
						break;
					}
				}
				if (!TextUtils.isEmpty(points4)) {
					holder.points4.setText(points4);
					switch (Integer.valueOf(type4)) {
					case 1:
						holder.points4.setTextColor(getResources().getColor(
								R.color.tz_zuiqiangyinxiong_lan));
						holder.points4.setCompoundDrawables(img, null, null,
								null);
						break;
					case 2:
						Drawable img = getResources().getDrawable(
								R.drawable.tz_stronglineup_wrong);
						img.setBounds(0, 0, img.getMinimumWidth(),
								img.getMinimumHeight());
						holder.points4.setTextColor(getResources().getColor(
								R.color.tz_zuiqiangyinxiong_hui));
						holder.points4.setCompoundDrawables(img, null, null,
								null);
						break;
					default:
						break;
					}

				}
				break;

			default:
				break;
			}

			holder.title.setText(title);
			// Each row gets a new grid adapter over its group's cards, using the image options
			// kept by the activity.
			gvAdapter = new StronglineupGridViewAdapter(ct, options,
					strongest_Groups.get(position).getCards());
			holder.gridView.setAdapter(gvAdapter);

			// The middle area and the whole row share this adapter as click listener, so both open
			// the same page. The row, its middle area and its grid carry their position, which the
			// click handlers put in mPosition to choose the URL and title.
			convertView.setTag(R.id.stronglineupactivity_item, position);
			// Uses a resource id as the key, as View.setTag(int, Object) requires. This keeps the
			// position apart from the ViewHolder stored in the plain tag.
			holder.tz_strong_midle.setTag(R.id.stronglineupactivity_item, position);
			holder.gridView.setTag(R.id.stronglineupactivity_item, position);
			holder.tz_strong_midle.setOnClickListener(this);
			convertView.setOnClickListener(this);

			// Set again on every bind, so a recycled grid always reports the position it was last
			// bound to.
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Reads the grid's own tag, not the tapped card's position, so any card in a
					// row opens that row's group page.
					mPosition = (Integer) parent.getTag(R.id.stronglineupactivity_item);
					// URLs of three characters or fewer are treated as absent, and the tap does
					// nothing.
					if (strongest_Groups.get(mPosition).getUrl().length() > 3) {
						Intent i = new Intent(StrongestLineupActivity.this,
								WebviewActivity.class);
						i.putExtra("url",
								strongest_Groups.get(mPosition).getUrl());
						i.putExtra("title",
								strongest_Groups.get(mPosition).getTitle());
						// Sets the static target field on WebviewActivity before starting it.
						WebviewActivity.target = 1;
						startActivity(i);
					}

				}
			});
			return convertView;

		}

		/**
		 * Shared by the whole row and its middle area. The keyed tag set in getView gives the
		 * group index.
		 */
		@Override
		public void onClick(View v) {
			mPosition = (Integer) v.getTag(R.id.stronglineupactivity_item);
			// For example, a group whose URL is "abc" has length 3, so it opens nothing.
			if (strongest_Groups.get(mPosition).getUrl().length() > 3) {
				Intent i = new Intent(StrongestLineupActivity.this,
						WebviewActivity.class);
				i.putExtra("url", strongest_Groups.get(mPosition).getUrl());
				i.putExtra("title", strongest_Groups.get(mPosition).getTitle());
				WebviewActivity.target = 1;
				startActivity(i);
			}

		}
	}

	/**
	 * Caches the row's child views once per inflated row, so rebinding avoids repeated
	 * findViewById lookups.
	 */
	public static class ViewHolder {
		public ImageView bingqi, icon;

		public RelativeLayout mRelativeLayout;
		private View tz_strong_midle;
		public TextView title, points1, points2, points3, points4;
		public GridView gridView;

		ViewHolder(View view) {
			this.tz_strong_midle = view
					.findViewById(R.id.tz_stronglineupactivity_midle);
			this.bingqi = ((ImageView) view
					.findViewById(R.id.tz_stronglineupactivity_bingqi));
			this.title = ((TextView) view
					.findViewById(R.id.tz_stronglineupactivity_title));
			this.icon = ((ImageView) view
					.findViewById(R.id.tz_stronglineupactivity_icon));
			this.points1 = ((TextView) view
					.findViewById(R.id.tz_stronglineupactivity_textView1));
			this.points2 = ((TextView) view
					.findViewById(R.id.tz_stronglineupactivity_textView2));
			this.points3 = ((TextView) view
					.findViewById(R.id.tz_stronglineupactivity_textView3));
			this.points4 = ((TextView) view
					.findViewById(R.id.tz_stronglineupactivity_textView4));
			// The background layout's id doubles as the tag key that stores each row's position in
			// getView.
			this.mRelativeLayout = ((RelativeLayout) view
					.findViewById(R.id.stronglineupactivity_item));
			this.gridView = ((GridView) view
					.findViewById(R.id.tz_stronglineupactivity_gridView));

		}
	}

}
