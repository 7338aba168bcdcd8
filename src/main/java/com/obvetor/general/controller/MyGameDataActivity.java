/*
 * Screen where the signed-in user views and edits a game profile: nickname, digest, a grade and a
 * level picked from two spinners, and a grid of chosen cards. On create it wires the views and the
 * loading dialog, then a worker thread fetches init data. The Handler receives that data on the
 * main thread, fills both spinner lists from it and, if a profile already exists, fills the fields
 * from it. Saving copies the edited fields into gameInfo and posts it from another worker thread,
 * and the Handler reports the result. Chosen card ids live in the static cardMap and the isAddCard
 * flag, which onResume reads to rebuild the card grid.
 */
package com.obvetor.general.controller;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obvetor.general.adapter.BrowsePhotoGridviewAdapter;
import com.obvetor.general.dao.Cards_Dao;
import com.obvetor.general.engine.GameEngine;
import com.obvetor.general.model.api.nav.AddUpGameInitBean;
import com.obvetor.general.model.api.nav.GameInfo;
import com.obvetor.general.model.api.nav.InitData;
import com.obvetor.general.model.api.nav.Picture;
import com.obvetor.general.ui.progressdialog.CustomLoadDialog;
import com.obvetor.general.utils.NetUtil;
import com.obvetor.general.utils.PromptManager;
import com.obvetor.login.model.User;
import com.obvetor.xvrong.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyGameDataActivity extends MyBaseActivity{
	/**
	 * When true at onResume, the card list is rebuilt from cardMap and the flag is reset to false.
	 */
	public static boolean isAddCard=false;
	/**
	 * Keys and values are the same id; init_game fills it from the stored cards_ids. Being static,
	 * it keeps its entries across instances of this activity.
	 */
	public static Map<String, String> cardMap = new HashMap<String, String>();//所有选中的卡牌id
	@ViewInject(R.id.tz_ganeral_goback_iv)
	private ImageView goback_iv;
	@ViewInject(R.id.tz_ganeral_title_name_tv)
	private TextView title_tv;
	@ViewInject(R.id.ttz_ganeral_share_iv)
	private ImageView share_iv;
	@ViewInject(R.id.tz_ganeral_share_ll)
	private View  share_ll;
	@ViewInject(R.id.tz_ganeral_istart_iv)
	private ImageView istart_iv;
	@ViewInject(R.id.tz_mygamedata_spinner1)
	private Spinner spinner;
	/**
	 * Despite its name this is a Spinner holding the level list.
	 */
	@ViewInject(R.id.tz_mygamedata_level_et)
	private Spinner level_et;
	
	@ViewInject(R.id.tz_mygamedata_level_et_xiaimg)
	private ImageView lvlxiimg;
	
	@ViewInject(R.id.tz_mygamedata_mydata_save_iv)
	private ImageView save_iv;
	@ViewInject(R.id.tz_mygamedata_mydata_submit_iv)
	private ImageView submit_iv;
	@ViewInject(R.id.tz_mygamedata_server_dowm_iv)
	private ImageView server_dowm_iv;
	@ViewInject(R.id.tz_mygamedata_likehero_gv)
	private GridView likehero_gv;
	@ViewInject(R.id.tz_mygamedata_name_et)
	private EditText name_et;
	@ViewInject(R.id.tz_mygamedata_personals_et)
	private EditText digest_et;
	
	private User mUser;
	private GameEngine gameEngine;
	private ArrayAdapter<String> arr_adapter; 
	private  ArrayAdapter <String> lvl_adapter;
	private CustomLoadDialog progressDialog;
	private AddUpGameInitBean gameInitBean;
	private InitData initData;
	private List<String> server_list;
	private List<String> lvl_list;
	private GameInfo gameInfo;
	private BrowsePhotoGridviewAdapter photoAdapter;
	private List<Picture> pictures;
	private Cards_Dao cards_Dao;
	/**
	 * Only the back arrow acts here; the istart image is hidden in onCreate.
	 */
	@OnClick({R.id.tz_ganeral_goback_iv,R.id.tz_ganeral_istart_iv})
	public void myClick(View v){
		switch (v.getId()) {
		case R.id.tz_ganeral_goback_iv:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_mygame_userdata_activity);
		ViewUtils.inject(this);
		title_tv.setText("我的资料");
		istart_iv.setVisibility(View.GONE);
		share_iv.setVisibility(View.GONE);
		// initView must run first because initData shows progressDialog, which initView creates.
		initView();
		initData();
	}
	/**
	 * Serves the listeners set in initView; the two arrow images open their spinner's dropdown
	 * through performClick.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tz_mygamedata_server_dowm_iv:
			spinner.performClick();
			break;
		case R.id.tz_mygamedata_level_et_xiaimg:
			level_et.performClick();
			break;
		case R.id.tz_mygamedata_mydata_save_iv:
			saveGameinfo();
			break;
		default:
			break;
		}
	}
	/**
	 * Built on the main thread, so handleMessage runs on the UI thread. Code 0 carries loaded init
	 * data, 1 a successful save, 100001 a failed save; any other code (10000 from initData) is a
	 * load failure that closes the screen. The dialog is dismissed after every message.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				gameInitBean=(AddUpGameInitBean)msg.obj;
				if (gameInitBean!=null) {
					if (gameInitBean.getInit()!=null) {
						initData=gameInitBean.getInit();
						// These are the same lists the spinner adapters wrap, so
						// notifyDataSetChanged is enough to show the new items.
						server_list.addAll(initData.getGrades());
						lvl_list.addAll(initData.getLevels());
						arr_adapter.notifyDataSetChanged();
						lvl_adapter.notifyDataSetChanged();
						gameInfo=gameInitBean.getMy();
						// No saved profile: a blank GameInfo is created so the spinner listeners
						// and save have an object to write into, and the grid holds only the "+"
						// placeholder.
						if (gameInfo==null||TextUtils.isEmpty(gameInfo.getNickname())) {
							pictures.add(new Picture("+", "+"));
							photoAdapter.notifyDataSetChanged();
							gameInfo=new GameInfo();
						}else {
							// Submit is shown only once a profile exists on the server.
							submit_iv.setVisibility(View.VISIBLE);
							init_game();
						}
					}else {
						Toast.makeText(getApplicationContext(), "数据加载失败!", Toast.LENGTH_LONG).show();
						finish();
					}
				}else {
					Toast.makeText(getApplicationContext(), "数据加载失败!", Toast.LENGTH_LONG).show();
					finish();
				}
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "更新成功!", Toast.LENGTH_LONG).show();
				submit_iv.setVisibility(View.VISIBLE);
				break;
			case 100001:
				Toast.makeText(getApplicationContext(), "更新失败!", Toast.LENGTH_LONG).show();
				break;
			default:
				Toast.makeText(getApplicationContext(), "数据加载失败!", Toast.LENGTH_LONG).show();
				finish();
				break;
			}
			if (progressDialog!=null&&progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		};
	};
	private int leven=0;
	/**
	 * Default "0" is also the seed that onResume builds the id string on.
	 */
	private String cards_ids="0";
	/**
	 * Grade uses contains, so the first list entry found inside the stored grade is selected,
	 * while level needs an exact equals match. Card pictures come from the DAO for cards_ids, and
	 * the "+" placeholder is appended after them.
	 */
	private void init_game() {
		name_et.setText(gameInfo.getNickname());
		digest_et.setText(gameInfo.getDigest());
		cards_ids=gameInfo.getCards_ids();
		for (int i = 0; i < server_list.size(); i++) {
			if (gameInfo.getGrade().contains(server_list.get(i))) {
				spinner.setSelection(i);
				break;
			}
		}
		for (int i = 0; i < lvl_list.size(); i++) {
			if (gameInfo.getLevel().equals(lvl_list.get(i))) {
				level_et.setSelection(i);
				break;
			}
		}
		// For example "12,7,0" puts the keys "12", "7" and "0" into cardMap.
		if (!TextUtils.isEmpty(cards_ids)) {
			String [] strs=cards_ids.split(",");
			for (int i = 0; i <strs.length; i++) {
				MyGameDataActivity.cardMap.put(strs[i], strs[i]);
			}
		}
		 List<Picture> list=cards_Dao.findCardIdGoodhero(cards_ids);
		if (list!=null) {
			pictures.addAll(list);
		}
		pictures.add(new Picture("+", "+"));
		photoAdapter.notifyDataSetChanged();
		
	}
	@Override
	public void initView() {
		lvlxiimg.setOnClickListener(this);
		save_iv.setOnClickListener(this);
		server_dowm_iv.setOnClickListener(this);
		// setCancelable(false) blocks the default Back cancel, but the key listener below still
		// cancels on Back and consumes the key. Loading goes on in the background, and its result
		// still reaches the handler.
		progressDialog=CustomLoadDialog.createDialog(this);
		progressDialog.setMessage("加载中...");
		progressDialog.setCancelable(false);
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					progressDialog.cancel();
					return true;
				}
				return false;
			}
		});
	}
	@Override
	public void initData() {
		server_list=new ArrayList<String>();
		lvl_list=new ArrayList<String>();
		pictures=new ArrayList<Picture>();
		cards_Dao=Cards_Dao.getInstance();
		mUser=User.getInstance();
		String uuid=getuuid();
		gameEngine=new GameEngine(this, mUser.getUser_id(), uuid);
		photoAdapter=new BrowsePhotoGridviewAdapter(this, pictures, 2);
		likehero_gv.setAdapter(photoAdapter);
		// The adapters wrap server_list and lvl_list directly; the handler fills those lists
		// later.
		arr_adapter= new ArrayAdapter<String>(this, R.layout.my_spinner, server_list);
		lvl_adapter=new ArrayAdapter<String>(this, R.layout.my_spinner, lvl_list);
		arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		lvl_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(arr_adapter);
		level_et.setAdapter(lvl_adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
				Log.i("huang", "arg2:"+position);
				// gameInfo is null until the init message arrives, so early selection events write
				// nothing.
				if (gameInfo!=null&&server_list!=null&&server_list.size()>0) {
					gameInfo.setGrade(server_list.get(position));
				}
				parent.setVisibility(View.VISIBLE);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		level_et.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Same guard as for grade; the selected level is written into gameInfo, and save
				// sends it.
				if (gameInfo!=null&&lvl_list!=null&&lvl_list.size()>0) {
					gameInfo.setLevel(lvl_list.get(position));
				}
				parent.setVisibility(View.VISIBLE);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		progressDialog.show();
		// With no network no request is made, so gameInfo stays null and save reports a load
		// failure.
		if (NetUtil.checkNetWork(this)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					//新增游戏基本信息与其它信息初始化
					AddUpGameInitBean gameInitBean =gameEngine.addUpGameInit();
					if (gameInitBean!=null) {
						handler.sendMessage(handler.obtainMessage(0, gameInitBean));
					}else {
						// Code 10000 falls into the handler's default branch: toast and finish.
						handler.sendMessage(handler.obtainMessage(10000, null));
					}
				}
			}).start();
		}else {
			PromptManager.showNoNetWork(this);
		}
	}
	/**
	 * Needs a non-empty nickname and a loaded gameInfo. Grade and level are already in gameInfo
	 * from the spinner listeners; only the nickname, digest and cards_ids are copied here.
	 */
	private void saveGameinfo() {
		if (TextUtils.isEmpty(name_et.getText().toString())) {
			Toast.makeText(getApplicationContext(), "昵称不能为空!", Toast.LENGTH_LONG).show();
		}else if (gameInfo==null) {
			// the profile has not loaded (no network, or its dialog closed with Back)
			Toast.makeText(getApplicationContext(), "数据加载失败!", Toast.LENGTH_LONG).show();
		}else {
			gameInfo.setNickname(name_et.getText().toString());
			gameInfo.setDigest(digest_et.getText().toString());
			gameInfo.setCards_ids(cards_ids);
			Log.e("huang", gameInfo.getCards_ids()+"");
			progressDialog.setMessage("更新中...");
			progressDialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					//保存游戏资料
					String signBean=gameEngine.saveGameinfo(gameInfo);
					// Success means the response text contains "true"; any other text, or an empty
					// one, is sent as code 100001.
					if (!TextUtils.isEmpty(signBean)&&signBean.contains(String.valueOf(true))) {
						handler.sendMessage(handler.obtainMessage(1, signBean));
					}else {
						handler.sendMessage(handler.obtainMessage(100001, null));
					}
				}
			}).start();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		if (isAddCard) {
			// Each id is prepended to the "0" seed: ids a then b give "b,a,0". The order follows
			// HashMap iteration, which is not defined.
			cards_ids="0";
			if (cardMap!=null&&cardMap.size()>0) {
				for (String id:cardMap.values()) {
					cards_ids=id+","+cards_ids;
				}
			}
			 Log.e("huang", "onResume:cards_ids:"+cards_ids);
			List<Picture> list=cards_Dao.findCardIdGoodhero(cards_ids);
			// The grid is refilled from the DAO result, and the "+" placeholder is added back at
			// the end.
			pictures.clear();
			if (list!=null) {
				pictures.addAll(list);
				photoAdapter.notifyDataSetChanged();
			}
			pictures.add(new Picture("+", "+"));
			// Cleared so later resumes keep the current list unless the flag is set again.
			isAddCard=false;
		}
	}
}
