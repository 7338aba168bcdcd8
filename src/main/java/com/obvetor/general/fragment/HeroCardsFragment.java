/*
 * Shows cards matching a search text and a place as a pull-to-refresh grid, and acts on taps in
 * one of three modes set by the static type. GetDataTaskss queries Cards_Dao with
 * HeroCardsActivity.title_like and place on the UI thread, switches between the empty message and
 * the grid, and notifies the adapter. It runs from onResume and searchWithlike once the view
 * exists. With type -1 a tap opens the hero details with the card id, with type 10 a tap on a
 * card's overlay adds it to or removes it from MyGameDataActivity.cardMap, and with other values a
 * tap records the card in CardsSelected_Instance and finishes act.
 */
package com.obvetor.general.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvetor.general.controller.HeroCardsActivity;
import com.obvetor.general.controller.HeroDetailsMainActivity;
import com.obvetor.general.controller.MyGameDataActivity;
import com.obvetor.general.dao.Cards_Dao;
import com.obvetor.general.model.db.Cards;
import com.obvetor.general.utils.CardsSelected_Instance;
import com.obvetor.xvrong.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/* ************************************************************************************
 * 描述： 天子攻略——Fragment-卡牌可拉动式GridView
 * 
 * 初始化Fragment
 * 根据innitdata()方法取到需要显示的myCards数据源
 * 使用MyGridAdapter适配器动态加载Cards Item的数据来填充GridView
 * 使用PullToRefreshGridView实现下拉刷新
 * 
 * ************************************************************************************
 */
public class HeroCardsFragment extends Fragment
{
	private PullToRefreshGridView mPullRefreshGridView;
	public MyGridAdapter mAdapter;
	private LinkedList<String> mListItems;

	public ImageLoader imageLoader = ImageLoader.getInstance();
	public DisplayImageOptions options;

	private View myView;
	private TextView ser_tv_des;
	private List<Cards> myCards = new ArrayList<Cards>();

	/**
	 * Must be set by the caller before a tap in the recording mode, because the click handler
	 * calls act.finish() on it.
	 */
	public Activity act = null;

	/**
	 * Passed with the search text to every query and restored from saved state in onCreate.
	 */
	public String place = "";

	public static HeroCardsFragment newInstance(String place)
	{
		HeroCardsFragment f = new HeroCardsFragment();
		f.place = place;
		return f;
	}

	/**
	 * Static, so every instance's adapter and click handler read the same mode; -1 means tapping
	 * opens the details screen.
	 */
	public static int type = -1;

	public HeroCardsFragment()
	{
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		// The same drawable serves for loading, empty URI and failure.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.hero_main_gird_item_load)
						.showImageForEmptyUri(R.drawable.hero_main_gird_item_load).showImageOnFail(R.drawable.hero_main_gird_item_load)
						.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

		// A page that the fragment manager recreates (after a rotation) gets its place back here.
		if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT))
		{
			place = savedInstanceState.getString(KEY_CONTENT);
		}
	}

	/**
	 * Replaces myCards with the result of the static Cards_Dao lookup, which uses the current
	 * search text and this page's place.
	 */
	public void innitdata(Cards_Dao mCards_Dao)
	{
		// The result may be null; getCount and GetDataTaskss both treat null as an empty list.
		myCards = Cards_Dao.findAllCardsCover2_like(HeroCardsActivity.title_like, place);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		myView = (LinearLayout) LinearLayout.inflate(getActivity(), R.layout.tz_activity_hero_details_card_ptr_grid, null);
		mPullRefreshGridView = (PullToRefreshGridView) myView.findViewById(R.id.pull_refresh_grid);

		// Shown in place of the grid when a query returns no cards.
		ser_tv_des = (TextView) myView.findViewById(R.id.ser_tv_des);
		mListItems = new LinkedList<String>();
		mAdapter = new MyGridAdapter();
		mPullRefreshGridView.setAdapter(mAdapter);
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>()
		{
					@Override
					public void onRefresh(PullToRefreshBase<GridView> refreshView)
					{

						String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						// Do work to refresh the list here.
						new GetDataTask().execute();
					}
				});
		mPullRefreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
		{

					@Override
					public void onLastItemVisible()
					{
					}
				});
		mPullRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						Log.i("dev", "type:" + type);
						// With type 10 a tap on the grid itself does nothing, because selection
						// goes through the overlay listener set in getView.
						if (type == -1)
						{
							Log.i("One", "HeroCardsFragment type = -1");
							Intent i2 = new Intent(getActivity(), HeroDetailsMainActivity.class);
							i2.putExtra("id", myCards.get(position).getId());
							startActivity(i2);
						}
						else if (type != 10)
						{
							Log.i("One", "HeroCardsFragment type != -1");
							// The id is stored as a string alongside the current mode before the
							// host screen closes.
							CardsSelected_Instance.getInstance().card_id = myCards.get(position).getId() + "";
							CardsSelected_Instance.getInstance().type = type;
							act.finish();
						}
					}
				});
		return myView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CONTENT, place);
	}

	/**
	 * The text parameter is ignored; the query always reads the static search text.
	 */
	public void searchWithlike(String msg)
	{
		// msg is not used; the search text is read from HeroCardsActivity.title_like when the task
		// runs. As in onResume, no query runs before the view exists (the text that a rotation
		// restores arrives before the pages); onResume then loads with that text.
		if (mAdapter != null)
		{
			new GetDataTaskss().execute();
		}
	}

	@Override
	public void onResume()
	{
		if (mAdapter != null)
		{
			// Each resume requeries, so a search typed elsewhere is applied when the page comes
			// back.
			new GetDataTaskss().execute();
		}
		super.onResume();
	}

	private class GetDataTask extends AsyncTask<Void, Void, String[]>
	{

		@Override
		protected String[] doInBackground(Void... params)
		{
			// Simulates a background job.
			try
			{
				Thread.sleep(20);
			} catch (InterruptedException e)
			{
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result)
		{
			mAdapter.notifyDataSetChanged();
			mPullRefreshGridView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	public class MyGridAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			// A null list counts as empty, which keeps the grid valid after a query that returns
			// null.
			return myCards == null ? 0 : myCards.size();
		}

		@Override
		public Cards getItem(int position)
		{
			return myCards.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			final ViewHolder holder;
			if (convertView == null)
			{
				convertView = View.inflate(getActivity(), R.layout.tz_activity_hero_details_cards_grid_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			imageLoader.displayImage(myCards.get(position).getCover(), holder.myImageView, options);
			holder.hero_name_tv.setText(myCards.get(position).getTitle() + "");

			// Views are recycled, so both overlay states are set every time and the click listener
			// is replaced for the current position.
			if (HeroCardsFragment.type == 10)
			{
				// cardMap uses the card id string as both key and value; being present means the
				// card is selected.
				String card_id = MyGameDataActivity.cardMap.get(getItem(position).getId() + "");
				if (TextUtils.isEmpty(card_id))
				{
					holder.select_card_ll.setBackgroundColor(android.R.color.transparent);
					holder.select_iv.setVisibility(View.GONE);
				}
				else
				{
					holder.select_card_ll.setBackgroundColor(0x70000000);
					holder.select_iv.setVisibility(View.VISIBLE);
				}
				holder.select_card_ll.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// A hidden check mark means the card is not selected yet, so the tap adds
						// it; otherwise it removes it.
						if (holder.select_iv.getVisibility() == View.GONE)
						{
							MyGameDataActivity.cardMap.put(getItem(position).getId() + "", getItem(position).getId() + "");
							holder.select_card_ll.setBackgroundColor(0x70000000);
							holder.select_iv.setVisibility(View.VISIBLE);
						}
						else
						{
							MyGameDataActivity.cardMap.remove(getItem(position).getId() + "");
							holder.select_card_ll.setBackgroundColor(android.R.color.transparent);
							holder.select_iv.setVisibility(View.GONE);
						}
						// The limit is checked after the add. With six entries, adding a seventh
						// gives 7, so it is removed again, leaving 6, and the toast appears.
						if (MyGameDataActivity.cardMap.size() > 6)
						{
							MyGameDataActivity.cardMap.remove(getItem(position).getId() + "");
							holder.select_card_ll.setBackgroundColor(android.R.color.transparent);
							holder.select_iv.setVisibility(View.GONE);
							Toast.makeText(getActivity(), "最多只能选择5个!", Toast.LENGTH_LONG).show();
						}
						// The label shows one less than the map size, so six entries display as 5.
						HeroCardsActivity.sel_number_tv.setText(MyGameDataActivity.cardMap.size() - 1 + "");
					}

				});
			}
			return convertView;
		}

	}

	public class ViewHolder
	{
		private ImageView myImageView;
		private TextView hero_name_tv;
		private LinearLayout select_card_ll;
		private ImageView select_iv;

		public ViewHolder(View itemView)
		{
			myImageView = (ImageView) itemView.findViewById(R.id.lv_hero_main_picture);
			hero_name_tv = (TextView) itemView.findViewById(R.id.tv_hero_main_name);
			select_card_ll = (LinearLayout) itemView.findViewById(R.id.lv_hero_select_card_ll);

			select_iv = (ImageView) itemView.findViewById(R.id.lv_hero_select_iv);
		}
	}

	/**
	 * The key under which place is saved and restored.
	 */
	private String KEY_CONTENT = "HeroCardsFragment:Content";
	/**
	 * This is initialized during construction, before newInstance sets place, so it holds place's
	 * initial value; the saved state holds place itself.
	 */
	private String mContent = place;

	private class GetDataTaskss extends AsyncTask<Void, Void, String[]>
	{

		@Override
		protected String[] doInBackground(Void... params)
		{
			// The list is queried and swapped in onPostExecute, on the UI thread that the grid
			// reads it from, right before the adapter is told of it.
			return null;
		}

		@Override
		protected void onPostExecute(String[] result)
		{
			// The instance is passed along, but the lookup that innitdata makes is static.
			Cards_Dao mCards_Dao = Cards_Dao.getInstance();
			innitdata(mCards_Dao);
			// An empty or null result hides the grid and shows the message, so a refresh header
			// can only appear while there are cards.
			if (myCards != null && myCards.size() > 0)
			{
				ser_tv_des.setVisibility(View.GONE);
				mPullRefreshGridView.setVisibility(View.VISIBLE);
			}
			else
			{
				ser_tv_des.setVisibility(View.VISIBLE);
				mPullRefreshGridView.setVisibility(View.GONE);

			}
			mAdapter.notifyDataSetChanged();
			mPullRefreshGridView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * Writes msg to time.txt in the app's internal files directory.
	 */
	public void write(String msg)
	{
		String dir = getActivity().getFilesDir() + "/time.txt";
		writeText(msg, dir);
	}

	public void writeText(String msg, String path)
	{
		StringBuffer sb = new StringBuffer(msg);
		try
		{
			// A FileWriter opened without append replaces any earlier content; an IOException is
			// logged and not rethrown.
			FileWriter fw = new FileWriter(path);
			fw.write(sb.toString());
			fw.close();
		} catch (IOException e)
		{
			Log.i("One", e.toString());
			e.printStackTrace();
		}
	}
}
