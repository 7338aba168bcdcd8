/*
 * Shows the heroes the player owns in a grid and passes them on to the arena lineup page. Every
 * onResume reloads the list. When logged in, a worker thread fetches the owned ids from the
 * server, resolves them against the local card database, and posts the result map to the handler.
 * The handler caches the map in IntelligentTeamEditActivity.mSelfCard and renders it. When logged
 * out, that shared map is rendered directly. The edit button sets
 * IntelligentTeamEditActivity.TARGET to 1 so that saving in the editor finishes back here, and the
 * arena button sends the displayed list as the "json" extra.
 */
package com.obvetor.general.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.obvetor.general.adapter.IntelligentTeamGridAdapter;
import com.obvetor.general.dao.Cards_Dao;
import com.obvetor.general.engine.CardEnginImpl;
import com.obvetor.general.model.api.CommentCardsPost;
import com.obvetor.general.model.api.Mycards;
import com.obvetor.general.model.db.Cards;
import com.obvetor.general.model.db.MySelfCards;
import com.obvetor.general.utils.GsonTools;
import com.obvetor.login.model.User;
import com.obvetor.xvrong.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 智能组队
 * 
 * 显示自己拥有的英雄：已登录时从服务器（CardEnginImpl.getMycards）取英雄id再查数据库，
 * 否则用IntelligentTeamEditActivity.mSelfCard；“编辑”重新选择，“竞技场阵容推荐”把这些英雄
 * 交给JJWebview（extra json）生成阵容。
 */
public class IntelligentTeamActivity extends MyBaseActivity {
	public static boolean isLogin = false;

	/** 竞技场阵容页，JJWebview先打开它，再换成按英雄生成的阵容 */
	public static final String JJC_URL = "http://vg.obvetor.com/jjc/index.html";

	@ViewInject(R.id.team_goback)
	private View goback;
	@ViewInject(R.id.team_title)
	private TextView title_tv;
	@ViewInject(R.id.team_title_button)
	private TextView edit_tv;
	@ViewInject(R.id.team_count)
	private TextView count_tv;
	@ViewInject(R.id.team_grid)
	private GridView gridView;
	@ViewInject(R.id.team_empty)
	private TextView empty_tv;
	@ViewInject(R.id.team_jjc)
	private Button jjc_bt;

	/**
	 * The list the grid currently shows. showCards replaces it as a whole, so the arena button
	 * always sends exactly what is on screen. It stays empty until the first load finishes.
	 */
	private List<MySelfCards> myCards = new ArrayList<MySelfCards>();

	/**
	 * Runs on the main thread. A null map means the request failed or the server code was
	 * non-zero. A successful map is cached in the shared field, so the editor and the logged-out
	 * path start from it.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			Map<Integer, MySelfCards> map = (Map<Integer, MySelfCards>) msg.obj;
			if (map == null) {
				showCards(null);
				// Must come after showCards, because showCards resets the empty text to the
				// generic message.
				empty_tv.setText("加载失败，请检查网络");
			} else {
				IntelligentTeamEditActivity.mSelfCard = map;
				showCards(map);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_activity_intelligent_team);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 编辑后回到这里时重新读取
		initData();
	}

	@Override
	public void initView() {
		title_tv.setText(R.string.team_title);
		edit_tv.setText(R.string.team_edit);
		goback.setOnClickListener(this);
		edit_tv.setOnClickListener(this);
		jjc_bt.setOnClickListener(this);
	}

	@Override
	public void initData() {
		if (User.getInstance().getIsLogin()) {
			count_tv.setText("");
			empty_tv.setText(R.string.team_loading);
			empty_tv.setVisibility(View.VISIBLE);
			// Captured on the main thread as a final local so the worker's Runnable can use it.
			final String user_id = User.getInstance().getUser_id();
			new Thread(new Runnable() {
				public void run() {
					Mycards mycards = new CardEnginImpl(IntelligentTeamActivity.this).getMycards(user_id);
					Map<Integer, MySelfCards> map = null;
					// Only code 0 counts as success; any other reply leaves map null, and the
					// handler then shows the network error.
					if (mycards != null && mycards.getCode() == 0) {
						// Keyed by hero id, so the grid comes out in ascending id order and
						// duplicate ids from the server collapse into one entry.
						map = new TreeMap<Integer, MySelfCards>();
						List<String> ids = new ArrayList<String>();
						for (CommentCardsPost post : mycards.getRet()) {
							ids.add(String.valueOf(post.getId()));
						}
						// An empty owned list skips the query, since "id in ()" is not valid SQL.
						// The empty map still counts as success and shows the empty message.
						if (ids.size() > 0) {
							// Builds one placeholder per id (three ids give "id in (?,?,?)") bound
							// to those ids; the empty title filter matches every title. Ids
							// missing from the local database simply produce no entry.
							for (Cards card : Cards_Dao.findAllCardsCover2_like("",
									"id in (" + StringUtils.repeat("?", ",", ids.size()) + ")", ids.toArray(new String[0]))) {
								map.put(card.getId(), new MySelfCards(card));
							}
						}
					}
					// Hands the map to the main thread, because the views must only be touched
					// there.
					handler.obtainMessage(0, map).sendToTarget();
				}
			}).start();
		} else {
			// Logged out: shows whatever the editor last kept in memory. If that is null, the
			// empty grid and message appear.
			showCards(IntelligentTeamEditActivity.mSelfCard);
		}
	}

	private void showCards(Map<Integer, MySelfCards> map) {
		myCards = new ArrayList<MySelfCards>();
		if (map != null) {
			myCards.addAll(map.values());
		}
		// Passes null where the editor passes its selection map.
		gridView.setAdapter(new IntelligentTeamGridAdapter(this, myCards, null));
		count_tv.setText("我的英雄（" + myCards.size() + "）");
		empty_tv.setText(R.string.team_empty);
		// The empty message appears only when no hero is listed.
		empty_tv.setVisibility(myCards.size() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.team_goback:
			finish();
			break;
		case R.id.team_title_button:
			// TARGET is a one-shot flag that the editor copies and resets in onCreate, so it must
			// be set before startActivity.
			IntelligentTeamEditActivity.TARGET = 1;
			startActivity(new Intent(this, IntelligentTeamEditActivity.class));
			break;
		case R.id.team_jjc:
			Intent intent = new Intent(this, JJWebview.class);
			intent.putExtra("url", JJC_URL);
			// Serialises myCards, so while a load is still running this sends an empty list.
			intent.putExtra("json", GsonTools.createGsonString(myCards));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
