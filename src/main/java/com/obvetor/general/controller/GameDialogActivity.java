/*
 * Shows a one-entry list naming a game and launches that game together with the MyFloatServes
 * floating service. Before any view is built, onCreate stores the application context, window
 * manager and default display in static fields of MyFloatServes. Tapping the entry runs a root
 * command through MyPackageInstaller.RootCommand, and only a true result starts the service and
 * the game. Before the launch, the game's package and activity names are also written into static
 * fields of MyFloatServes. The close icon and the background both finish the screen, and the
 * settings area opens the system app-details page.
 */
package com.obvetor.general.controller;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvetor.dtcq.floatview.MyFloatServes;
import com.obvetor.general.adapter.MyCanalAdapter;
import com.obvetor.general.model.plug.CanalPluginfo;
import com.obvetor.general.root.MyPackageInstaller;
import com.obvetor.xvrong.R;

import java.util.ArrayList;
import java.util.List;

public class GameDialogActivity extends Activity implements View.OnClickListener{
	private RelativeLayout mRelativeLayout;
	private ListView mGameList;
	private LinearLayout setFloat;
	private TextView mTextView;
	private ImageView close;
	/**
	 * Built by initData before initView hands it to the adapter; startGame indexes it by the
	 * tapped list position, so it must stay in the same order as the adapter rows.
	 */
	List<CanalPluginfo> moreList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tz_activity_game_dialog_activity);
		// Order matters: the MyFloatServes statics are filled before anything can start the
		// service, and initData must run before initView because the adapter is constructed with
		// moreList.
		ininitContext();
		initData();
		initView();
	}
	/**
	 * Starts the floating service, which can only rely on the static context and window fields
	 * already set in ininitContext.
	 */
	private void startFloatView(){
		Intent myIntent=new Intent(GameDialogActivity.this,MyFloatServes.class);
		startService(myIntent);
	}
	public void initView(){
		mGameList=(ListView)findViewById(R.id.tz_activity_game_dialog_activity_listView1);
		MyCanalAdapter mAdapter=new MyCanalAdapter(GameDialogActivity.this,mGameList,moreList);
		mGameList.setAdapter(mAdapter);
		AdapterView.OnItemClickListener onItemClickListener = itemClickListener();
		mGameList.setOnItemClickListener(onItemClickListener);
		close=(ImageView)findViewById(R.id.tz_activity_game_dialog_activity_close_imageView1);
		close.setOnClickListener(this);
		setFloat=(LinearLayout)findViewById(R.id.tz_activity_game_dialog_activity_set);
		setFloat.setOnClickListener(this);
		mRelativeLayout=(RelativeLayout)findViewById(R.id.tz_activity_game_dialog_activity_bg_relativelayout);
		mRelativeLayout.setOnClickListener(this);
		mTextView=(TextView)findViewById(R.id.tz_activity_game_dialog_activity_textview);
	}
	
	public AdapterView.OnItemClickListener itemClickListener(){
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Runs chmod 644 (its usual mode, so nobody else may write it) on this app's own
				// installed package file through MyPackageInstaller.RootCommand. Its boolean result
				// decides whether the game is launched.
				String rootCommand = "chmod 644 "+GameDialogActivity.this.getPackageCodePath();  
                // The result is unboxed in the if inside the try below, so a null result throws
                // there and is swallowed by the empty catch, and nothing is launched.
                Boolean mRoot = MyPackageInstaller.RootCommand(rootCommand);  
                Toast.makeText(getApplicationContext(), "游戏加速功能需要启用root权限", Toast.LENGTH_SHORT).show();
                try{
                	if(mRoot){
                		// The service is started first and then the game activity; an exception
                		// from either call, such as a missing game activity, also ends in the
                		// empty catch.
                		startFloatView();
                		startGame(position);
                	}else{
                		Toast.makeText(getApplicationContext(), "游戏加速功能需要启用root权限", Toast.LENGTH_SHORT).show();
                	}
                }catch(Exception e){}
			}
		};
	}

	private void setfloatWindow(){
		// Opens the system app-details screen for the fixed package name "com.obvetor.general",
		// which need not match this app's own package.
		Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		localIntent.setData(Uri.fromParts("package", "com.obvetor.general", null));
		startActivity(localIntent);
	}
	
	public void initData(){
		moreList=new ArrayList<CanalPluginfo>();
		// Exactly one entry is added, so the only clickable position is 0.
		CanalPluginfo mCanalPluginfo =new CanalPluginfo(
			getResources().getString(com.obvetor.login.R.string.app_name),
			"http://images.example/images/itemicon/2.jpg",
			"1.0",
			"",
			"",
			"sh.lilith.dgame.uc",
			"sh.lilith.dgame.DGame");
		moreList.add(mCanalPluginfo);
	}

	@Override
	public void onClick(View v) {
		// The close icon and the background layout both just finish; the settings area opens the
		// same app-details screen as setfloatWindow.
		if(v.getId()==R.id.tz_activity_game_dialog_activity_close_imageView1){
			finish();
		}else if(v.getId()==R.id.tz_activity_game_dialog_activity_set){
			Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			localIntent.setData(Uri.fromParts("package", "com.obvetor.general", null));
			startActivity(localIntent);
		}else if(v.getId()==R.id.tz_activity_game_dialog_activity_bg_relativelayout){
			finish();
		}
	}
	public void startGame(int position){
		// These static names are written before the game is started, so the service can read which
		// game was launched.
		MyFloatServes.gamePackageName=moreList.get(position).getCanalPackageName();
		MyFloatServes.gameActivityName=moreList.get(position).getCanalActionName();
		Intent intent = new Intent();
		// The component is set explicitly from the entry's package and activity names, so the
		// launch fails if that activity is not installed.
		intent.setComponent(new ComponentName(moreList.get(position).getCanalPackageName(), moreList.get(position).getCanalActionName()));
		intent.setAction(Intent.ACTION_VIEW);
		startActivity(intent);
	}
	
	/**
	 * Uses the application context rather than the activity, so the static reference in
	 * MyFloatServes does not point at this screen.
	 */
	private void ininitContext(){
		MyFloatServes.mContext=getApplicationContext();
		MyFloatServes.mWindowManager=(WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		MyFloatServes.display=MyFloatServes.mWindowManager.getDefaultDisplay();
	}
}
