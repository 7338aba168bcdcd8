/*
 * Lists heroes the server recommends for a module and opens a hero's detail page on tap. onCreate
 * reads moduleid from the intent. initData then fetches the list in MyHttpTask's background step.
 * onPostExecute stores the list in strongest_cards and only then attaches CardsAdapter, which
 * reads that field directly. A null result shows the no-network prompt, and no adapter is
 * attached.
 */
package com.obvetor.general.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obvetor.general.engine.StrongestEngineImpl;
import com.obvetor.general.model.api.Strongest_Card.Strongest_card;
import com.obvetor.general.utils.PromptManager;
import com.obvetor.xvrong.R;

import java.util.List;

/**
 * 最强英雄：服务器推荐的强力英雄列表，点一个英雄打开它的详情
 */
public class Prophecy_Pool extends MyBaseActivity {

	@ViewInject(R.id.prophecy_pool_goback)
	private ImageView goback;
	@ViewInject(R.id.prophecy_pool_listview)
	private ListView listView;

	/**
	 * Null until the request succeeds. Both the adapter and the click listener read it, which is
	 * why the adapter is attached only after it is set.
	 */
	public List<Strongest_card> strongest_cards;

	/**
	 * -1 when the intent has no "moduleid"; it is passed to the engine unchanged.
	 */
	private int moduleid = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_activity_prophecy_pool);
		ViewUtils.inject(this);
		name_menu = "最强英雄";
		moduleid = getIntent().getIntExtra("moduleid", -1);
		initView();
		initData();
	}

	@Override
	public void initView() {
		goback.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Prophecy_Pool.this, HeroDetailsMainActivity.class);
				// position indexes strongest_cards in the same order the adapter uses. The card id
				// goes to the detail page under "id".
				intent.putExtra("id", strongest_cards.get(position).getCard_id());
				startActivity(intent);
			}
		});
	}

	@Override
	public void initData() {
		new MyHttpTask<Object>() {
			protected Object doInBackground(Object... params) {
				return new StrongestEngineImpl(Prophecy_Pool.this).getStrongest_card(moduleid);
			}

			protected void onPostExecute(Object result) {
				if (result != null) {
					// Unchecked cast of whatever getStrongest_card returned.
					strongest_cards = (List<Strongest_card>) result;
					listView.setAdapter(new CardsAdapter(Prophecy_Pool.this));
				} else {
					try {
						PromptManager.showNoNetWork(Prophecy_Pool.this);
					} catch (Exception e) {
					}
				}
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prophecy_pool_goback:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the outer strongest_cards field itself, not a copy.
	 */
	class CardsAdapter extends BaseAdapter {
		private Context context;

		CardsAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return strongest_cards.size();
		}

		@Override
		public Object getItem(int position) {
			return strongest_cards.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given. Every field is rewritten below, so no data
			// from an earlier row remains.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.tz_prophecy_pool_item, null);
			}
			Strongest_card card = strongest_cards.get(position);
			((TextView) convertView.findViewById(R.id.prophecy_pool_item_title)).setText(card.getTitle());
			((TextView) convertView.findViewById(R.id.prophecy_pool_item_des)).setText(card.getDescription());
			// The icon loads asynchronously through the base activity's imageLoader with its
			// shared options.
			imageLoader.displayImage(card.getIcon(),
					(ImageView) convertView.findViewById(R.id.prophecy_pool_item_icon), options);
			return convertView;
		}
	}
}
