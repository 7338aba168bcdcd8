/*
 * Shows a paged, searchable list of game players and lets the user copy a player's game ID.
 * Network work runs on plain threads through GameEngine, and every result comes back as a message
 * to the handler on the main thread. Code 0 carries filter data for the search pop-up, 1 carries a
 * search page, 3 carries the installed-app list, and any other code is shown as an error toast.
 * Paging state lives as strings in a Pager: loadData advances the page before each request, a
 * failed request rolls it back, and a refresh or a new search resets the page so the next result
 * replaces the list. When the intent extra "ismydata" is true, MyGameDataActivity is opened on top
 * and no initial search is made.
 */
package com.obvetor.general.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvetor.general.adapter.MyGameUserLvAdapter;
import com.obvetor.general.engine.GameEngine;
import com.obvetor.general.model.api.nav.GameInfo;
import com.obvetor.general.model.api.nav.GameInitBean;
import com.obvetor.general.model.api.nav.GameSearch;
import com.obvetor.general.model.api.nav.GameSearchBean;
import com.obvetor.general.model.api.nav.InitData;
import com.obvetor.general.model.api.nav.Pager;
import com.obvetor.general.model.plug.AppInfo;
import com.obvetor.general.ui.progressdialog.CustomLoadDialog;
import com.obvetor.general.ui.progressdialog.GameSearchPopWindow;
import com.obvetor.general.utils.NetUtil;
import com.obvetor.general.utils.PromptManager;
import com.obvetor.general.utils.StringUtils;
import com.obvetor.login.model.User;
import com.obvetor.xvrong.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class GameUserActivity extends MyBaseActivity{
	@ViewInject(R.id.tz_ganeral_goback_iv)
	private ImageView goback_iv;
	@ViewInject(R.id.tz_ganeral_wyzy_iv)
	private ImageView wyzy_iv;
	@ViewInject(R.id.tz_ganeral_title_name_tv)
	private TextView title_tv;
	@ViewInject(R.id.tz_game_user_search_tv)
	private TextView search_tv;
	@ViewInject(R.id.tz_game_user_pull_lv)
	private PullToRefreshListView pullToRefreshListView;
	@ViewInject(R.id.tz_ganeral_title_rl)
	private RelativeLayout title_rl;
	private GameSearchPopWindow searchPopWindow;
	private CustomLoadDialog progressDialog;
	private AlertDialog myDialog;
	
	private List<GameInfo> gameInfos;
	private MyGameUserLvAdapter mAdapter;
	private Pager page;
	/**
	 * True means the next page that arrives replaces the list rather than being appended.
	 * Pull-down and a new search set it to true, and pull-up sets it to false.
	 */
	private boolean isRefresh=false;
	
	private GameEngine gameEngine;
	private User mUser;
	private InitData gameInits;
	private boolean ismydata=false;
	@OnClick({R.id.tz_ganeral_goback_iv,R.id.tz_ganeral_title_name_tv})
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
		ismydata=getIntent().getBooleanExtra("ismydata", false);
		if(ismydata){
			Intent myIntent=new Intent(GameUserActivity.this,MyGameDataActivity.class);
			startActivity(myIntent);
		}
		setContentView(R.layout.tz_game_user_activity);
		// Views must be injected before initView, because initView attaches listeners to the
		// injected fields.
		ViewUtils.inject(this);
		initAppinfo();
		// initView must run first: it creates searchPopWindow and progressDialog, which the
		// handler and the first load below use. initData creates page, which loadData needs.
		initView();
		initData();
		if(NetUtil.checkNetWork(this)){
			if(!ismydata){
				// The first load runs only when the network check passes and no data screen was
				// opened; it searches with empty filter slots.
				progressDialog.show();
				loadData(searchParams);
			}
		}else{
			PromptManager.showNoNetWork(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tz_ganeral_wyzy_iv:
			Intent myIntent=new Intent(GameUserActivity.this,MyGameDataActivity.class);
			startActivity(myIntent);
			break;
		case R.id.tz_game_user_search_tv:
			int[] location = new int[2];  
			v.getLocationOnScreen(location);//获取在屏幕上的绝对坐标 
			int x = location[0];// 获取组件当前位置的横坐标.  
		    // Anchors the pop-up at the search view's left edge, just below its bottom on screen.
		    int y = location[1] + v.getHeight(); // 获取组件当前位置的纵坐标.加上它自己的高度
		    if (searchPopWindow.isShowing()) {
		    	searchPopWindow.dismiss();//关闭
		    } else {
		        // Filter data is fetched only if the earlier fetch failed. The pop-up is shown at
		        // once and gets its filters later, when message 0 arrives; a failure sends 10000
		        // with no text, which shows the timeout toast.
		        if (gameInits == null) {
		        	new Thread(new Runnable(){

						@Override
						public void run() {
							GameInitBean bean = gameEngine.getGameInit();
							if(bean == null){
								handler.sendMessage(handler.obtainMessage(10000, null));
							}else{
								handler.sendMessage(handler.obtainMessage(0, bean.getData()));
							}
						}
		        		
		        	}).start();
		        } 
		        searchPopWindow.showPopupWindow(v, x, y);
		    }  
			break;
		
		default:
			break;
		}
	}
	
	@Override
	public void initView() {
		search_tv.setOnClickListener(this);
		wyzy_iv.setOnClickListener(this);
		// The pop-up receives the same array object that loadData fills, so both share the search
		// slots.
		searchPopWindow = new GameSearchPopWindow(this, searchParams);
		progressDialog = CustomLoadDialog.createDialog(this);
		progressDialog.setMessage("加载中...");
		progressDialog.setCancelable(false);
		// The dialog is not cancelable, so this back-key handler is the only way to close it
		// during a load.
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					progressDialog.cancel();
					return true;
				}
				return false;
			}
		});
		searchPopWindow.setOnSearchListener(new GameSearchPopWindow.onGameSearchpopListener() {
			
			@Override
			public void search(String... strings) {
				isRefresh=true;
				// The page is reset to "0" with a count of "1", so loadData advances it to 1 and
				// passes its check 1 <= 1. The pop-up's strings replace the search array, so they
				// need at least four entries, because loadData writes slot 3.
				page.setPage("0");
				page.setPage_size("15");
				page.setPage_count("1");
				progressDialog.show();
				searchParams=strings;
				loadData(searchParams);
			}
		});
		pullToRefreshListView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.android));
		// BOTH is also restored on pull-down, undoing the PULL_FROM_START mode that loadData sets
		// once the last page is reached.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("加载更多");
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				isRefresh=true;
				page.setPage("0");
				page.setPage_size("15");
				page.setPage_count("1");
				loadData(searchParams);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Keeps the current page and appends, so loadData asks for the page after it.
				isRefresh=false;
				loadData(searchParams);
			}
		});
	}

	@Override
	public void initData() {
		mUser=User.getInstance();
		String uuid=getuuid();
		gameEngine=new GameEngine(GameUserActivity.this, mUser.getUser_id(), uuid);
		page=new Pager();
		page.setPage("0");
		page.setPage_size("15");
		page.setPage_count("1");
		gameInfos=new ArrayList<GameInfo>();
		mAdapter=new MyGameUserLvAdapter(GameUserActivity.this,gameInfos);
		pullToRefreshListView.setAdapter(mAdapter);
		mAdapter.setListener(new MyGameUserLvAdapter.MyGameUserListener() {
			@Override
			public void addUser(int position) {
				// Copies the game ID of the tapped row to the clipboard through StringUtils.copy.
				StringUtils.copy(gameInfos.get(position).getGameid(), getApplicationContext());	
				Toast.makeText(getApplicationContext(), "游戏ID已复制!", Toast.LENGTH_LONG).show();
			}
		});
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				GameInitBean bean=gameEngine.getGameInit();
				if(bean!=null){
					handler.sendMessage(handler.obtainMessage(0, bean.getData()));
				}else{
					// A failure here uses 10001, which still shows the timeout toast but, by the
					// check at the end of handleMessage, leaves the progress dialog open for a
					// search that may still be running.
					handler.sendMessage(handler.obtainMessage(10001, null));
				}
			}
		}).start();
	}
	
	/**
	 * Four search slots: the pop-up fills the filters, and loadData puts the requested page number
	 * in slot 3.
	 */
	private String[] searchParams = new String[4];
	protected void loadData(String[] searchParams2) {
		// An empty page string counts as 0. For example, with page "1" and count "3", pull-up
		// makes 2, and 2 <= 3 sends a request for page 2. At page "3" it makes 4, which is past
		// the count, so it shows the end toast and disables pull-up.
		pageSize = Integer.parseInt((!TextUtils.isEmpty(page.getPage())?page.getPage():"0"));
		pageSize+=1;
		page.setPage(String.valueOf(pageSize));
		if(pageSize<=Integer.parseInt(page.getPage_count())){
			searchParams2[3]=page.getPage();
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					GameSearchBean searchBean = gameEngine.SearchGameInit(searchParams);
					if(searchBean!=null){
						if(searchBean.result){
							handler.sendMessage(handler.obtainMessage(1, searchBean.getData()));
						}else{
							// An unsuccessful result sends two messages: the server text as a
							// toast, then an empty page message that rolls the page back and ends
							// the pull.
							handler.sendMessage(handler.obtainMessage(10000, searchBean.message));
							// no page came: roll the page back and end the pull
							handler.sendMessage(handler.obtainMessage(1, null));
						}
					}else{
						handler.sendMessage(handler.obtainMessage(10000, null));
						handler.sendMessage(handler.obtainMessage(1, null));
					}
				}
			}).start();
		}else{
			Toast.makeText(getApplicationContext(), "数据已加载完毕!", Toast.LENGTH_LONG).show();
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			// Even when nothing is requested, the pull animation still has to be stopped, which
			// GetDataTask does.
			new GetDataTask().execute();
		}
	}
	
	private int pageSize=0;
	/**
	 * Waits briefly off the main thread. Then, on the main thread, it ends the pull-to-refresh
	 * animation and refreshes the adapter; every load path ends here.
	 */
	private class GetDataTask extends AsyncTask<Object, Void, Object>{
		@Override
		protected Object doInBackground(Object... params) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			pullToRefreshListView.onRefreshComplete();
			mAdapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}
		
	}
	
	/**
	 * Created as a field of the activity, so it handles messages on the main thread, where views
	 * may be touched.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
					// The filter data may be null, and it is handed to the pop-up either way.
					// Levels and grades fill the pop-up's two filter groups, and the area
					// container is emptied before grades are added.
					gameInits=(InitData) msg.obj;
					searchPopWindow.setGameInits(gameInits);
					if(gameInits!=null){
						searchPopWindow.searchInit(gameInits.getLevels(), GameSearchPopWindow.LEVEL);
						searchPopWindow.search_area_ll.removeAllViews();
						searchPopWindow.searchInit(gameInits.getGrades(), GameSearchPopWindow.AREA);
					}
				break;
			case 1:
				GameSearch gameSearch=(GameSearch) msg.obj;
				if(gameSearch!=null){
					// The old rows are cleared only on a refresh, and only when the list is not
					// empty.
					if (gameInfos!=null&&gameInfos.size() > 0&&isRefresh) {
						gameInfos.clear();
					}
					gameInfos.addAll(gameSearch.getList());
					mAdapter.notifyDataSetChanged();
					// The server's Pager replaces the local one, so its page and count drive the
					// next loadData check. A "page/count" toast appears for every page except the
					// first.
					page=gameSearch.getPager();
					if(page!=null){
						if(!page.getPage().equals("1")){
							Toast.makeText(getApplicationContext(), page.getPage()+"/"+page.getPage_count(), Toast.LENGTH_LONG).show();
						}
					}
				} else {
					// Rolls back the page advanced in loadData, so the next pull asks for the same
					// page again (also after a failed search, which sends 1 with no data).
					String pages=page.getPage();
					page.setPage(String.valueOf(Integer.parseInt(pages)-1));
				}
				new GetDataTask().execute();
				break;
			case WYZY_GET_APPINFOS:
				userAppInfos=(List<AppInfo>) msg.obj;
				break;
			default:
				String retStr = (String)msg.obj;
				if(!TextUtils.isEmpty(retStr)){
					Toast.makeText(getApplicationContext(), retStr, Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(getApplicationContext(), "网络加载超时!", Toast.LENGTH_LONG).show();
				}
				break;
			}
			// Any message except 10001 closes a showing progress dialog.
			if(progressDialog != null && progressDialog.isShowing()&&msg.what!=10001){
				progressDialog.dismiss();
			}
		}
	};
	private List<AppInfo> userAppInfos=null;
	private static final int WYZY_GET_APPINFOS = 3;
	public void initAppinfo(){
		// Starts as an empty list until message 3 replaces it with the result from the worker
		// thread.
		userAppInfos=new ArrayList<AppInfo>();
		new Thread(){
			public void run() {
				List<AppInfo> appInfos=getAppInfos(GameUserActivity.this);
				handler.sendMessage(handler.obtainMessage(WYZY_GET_APPINFOS, appInfos));
			};
		}.start();
	}
	
	public List<AppInfo> getAppInfos(Context context){
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packInfos = pm.getInstalledPackages(0);// 函数作用获取安装到手机上面的软件的所有信息
		ArrayList<AppInfo> appInfos = new ArrayList<AppInfo>();
		for (PackageInfo packInfo : packInfos) {
			AppInfo appInfo = new AppInfo();
			final String packName = packInfo.packageName;// 获得包名
			// Only installed packages whose name contains this fixed text are collected; every
			// other package is skipped.
			if(packName.contains("com.tencent.tmgp.vg")){
				appInfo.setPackName(packName);// 对象中封装包名
				String version = packInfo.versionName;// 获得软件版本号
				appInfo.setVersion(version);// 封装到javabean中去
				String appName = packInfo.applicationInfo.loadLabel(pm).toString();// 获取软件的名称
				appInfo.setUid(packInfo.applicationInfo.uid+"");
				appInfo.setAppName(appName);// 给javabean对象封装软件名称
				Drawable appIcon = packInfo.applicationInfo.loadIcon(pm);// 获取软件图标
				appInfo.setAppIcon(appIcon);// 封装javabean对象
				int flags = packInfo.applicationInfo.flags;// 可以来获取当前applicationinfo
															// 所代表的app信息，软件和手机内存
				// 获取系统软件和第三方软件
				if ((flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					appInfo.setUserApp(true);
				} else {
					appInfo.setUserApp(false);
				}
				if ((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == 0) {
					appInfo.setInRom(true);
				} else {
					appInfo.setInRom(false);
				}
				appInfos.add(appInfo);// 添加到集合中去
			}
		}
		return appInfos;
	}

	
	/**
     * 打开一个应用程序
     */
	public void openGame(String packageName,Context context) {
		PackageManager packageManager = context.getPackageManager();
		Intent mainIntent = packageManager.getLaunchIntentForPackage(packageName);
		// NEW_TASK allows the launch from a non-activity context; CLEAR_TOP and
		// RESET_TASK_IF_NEEDED bring an already running task of that app forward.
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mainIntent);
	}
}
