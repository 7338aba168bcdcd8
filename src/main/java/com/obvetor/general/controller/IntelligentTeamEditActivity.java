/*
 * Lets the player toggle which heroes from the local database they own, then saves that choice.
 * The starting selection comes from the shared mSelfCard map, or else from the "mySelfCard"
 * preference JSON. Saving copies the selection into mSelfCard and into the preference. When the
 * user is logged in, saving also sends the comma-joined ids to the server on a worker thread, and
 * the reply goes to the handler. On server success, or right away when logged out, showTeam
 * decides where to go. TARGET is read once in onCreate and reset.
 */
package com.obvetor.general.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.obvetor.general.adapter.IntelligentTeamGridAdapter;
import com.obvetor.general.dao.Cards_Dao;
import com.obvetor.general.engine.CardEnginImpl;
import com.obvetor.general.model.api.Mycardsupdate;
import com.obvetor.general.model.db.Cards;
import com.obvetor.general.model.db.MySelfCards;
import com.obvetor.general.utils.SharePrefUtil;
import com.obvetor.login.model.User;
import com.obvetor.xvrong.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 选择自己拥有的英雄
 * 
 * 列出数据库里的全部英雄，点一下选中或取消。保存时存入pref mySelfCard和mSelfCard，
 * 登录时还通过CardEnginImpl.getMycardsupdate存到服务器，然后打开智能组队；
 * TARGET为1表示是从智能组队打开的，保存后回到那里。
 */
public class IntelligentTeamEditActivity extends MyBaseActivity {
	/**
	 * Shared in memory with IntelligentTeamActivity and keyed by hero id. It is null until one of
	 * the two pages fills it.
	 */
	public static Map<Integer, MySelfCards> mSelfCard;
	/**
	 * One-shot flag a caller sets just before starting this activity; 1 means the team page opened
	 * it.
	 */
	public static int TARGET = 0;

	@ViewInject(R.id.team_goback)
	private View goback;
	@ViewInject(R.id.team_title)
	private TextView title_tv;
	@ViewInject(R.id.team_title_button)
	private TextView save_tv;
	@ViewInject(R.id.team_edit_count)
	private TextView count_tv;
	@ViewInject(R.id.team_edit_grid)
	private GridView gridView;

	private List<MySelfCards> allCards = new ArrayList<MySelfCards>();
	/**
	 * Selected heroes keyed by id. The adapter holds this same map, so toggles show up after
	 * notifyDataSetChanged.
	 */
	private Map<Integer, MySelfCards> selected = new TreeMap<Integer, MySelfCards>();
	private IntelligentTeamGridAdapter adapter;
	/** 打开时的TARGET（1：从智能组队打开） */
	private int target;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Mycardsupdate result = (Mycardsupdate) msg.obj;
			// A null reply or a non-zero code keeps the page open so the user can save again. The
			// in-memory map and the preference were already written by save.
			if (result == null || result.getCode() != 0) {
				showToast("保存到服务器失败，请检查网络");
			} else {
				showToast("保存成功");
				showTeam();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_activity_intelligent_team_edit);
		ViewUtils.inject(this);
		// Copied and then cleared, so a later launch from another page does not inherit the value
		// 1.
		target = TARGET;
		TARGET = 0;
		initView();
		initData();
	}

	@Override
	public void initView() {
		title_tv.setText(R.string.team_edit_title);
		save_tv.setText(R.string.team_save);
		goback.setOnClickListener(this);
		save_tv.setOnClickListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MySelfCards card = allCards.get(position);
				// Toggles by id: tapping a selected hero removes it, and tapping an unselected one
				// adds it.
				if (selected.containsKey(card.getId())) {
					selected.remove(card.getId());
				} else {
					selected.put(card.getId(), card);
				}
				showCount();
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void initData() {
		// 已选的英雄：智能组队给的mSelfCard，没有时读pref
		Map<Integer, MySelfCards> mine = mSelfCard;
		// Fallback when nothing is in memory, for example after a process restart. A missing or
		// empty preference leaves nothing selected.
		if (mine == null) {
			String json = SharePrefUtil.getString(this, "mySelfCard", "");
			if (!StringUtils.isEmpty(json)) {
				mine = new Gson().fromJson(json, new TypeToken<Map<Integer, MySelfCards>>() {
				}.getType());
			}
		}
		if (mine != null) {
			// Copies the entries, so toggling before save does not change the shared map.
			selected.putAll(mine);
		}
		// An empty title and an empty where give every hero ordered by id, so grid positions match
		// allCards indexes.
		for (Cards card : Cards_Dao.findAllCardsCover2_like("", "")) {
			allCards.add(new MySelfCards(card));
		}
		adapter = new IntelligentTeamGridAdapter(this, allCards, selected);
		gridView.setAdapter(adapter);
		showCount();
	}

	private void showCount() {
		count_tv.setText("已选 " + selected.size() + " 个英雄");
	}

	private void save() {
		// A fresh copy, so later edits to selected do not change the saved map.
		mSelfCard = new TreeMap<Integer, MySelfCards>(selected);
		SharePrefUtil.saveString(this, "mySelfCard", new Gson().toJson(mSelfCard));
		final User mUser = User.getInstance();
		if (mUser.getIsLogin()) {
			// Ascending because of the TreeMap, e.g. ids 3, 7 and 12 give "3,7,12". An empty
			// selection gives an empty string.
			final String ids = StringUtils.join(mSelfCard.keySet(), ",");
			new Thread(new Runnable() {
				public void run() {
					Mycardsupdate result = new CardEnginImpl(IntelligentTeamEditActivity.this)
							.getMycardsupdate(mUser.getUser_id(), ids);
					handler.obtainMessage(0, result).sendToTarget();
				}
			}).start();
		} else {
			showTeam();
		}
	}

	private void showTeam() {
		// When opened from elsewhere, the team page is opened. When opened from the team page,
		// finishing returns to it and its onResume reloads the list.
		if (target != 1) {
			IntelligentTeamActivity.isLogin = User.getInstance().getIsLogin();
			startActivity(new Intent(this, IntelligentTeamActivity.class));
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.team_goback:
			finish();
			break;
		case R.id.team_title_button:
			save();
			break;
		default:
			break;
		}
	}
}
