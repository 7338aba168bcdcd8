/*
 * Runs the launch screen: it restores the saved user and copies bundled data files into place.
 * After a short animation it checks the server for an app update, then navigation data, then the
 * database, and finally opens MainActivity. The checks form one chain: checkApp_Versinon hands off
 * to checkNav_Version, which hands off to checkDb_Version. Every branch (no network, null reply,
 * failed download, no update, the user's choice) ends in loadMainUI or loadMainUI2, or in the
 * system installer for a downloaded package. Each check compares against a version string kept in
 * shared preferences, and each successful download writes the new version back. Dialogs and
 * download callbacks run on the UI thread and drive progressBar and tv_splash_progress.
 */
package com.obvetor.general.controller;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.obvetor.general.ConstantValue;
import com.obvetor.general.GlobalParams;
import com.obvetor.general.MainActivity;
import com.obvetor.general.dao.Up_Sqldao;
import com.obvetor.general.engine.NavEngineImpl;
import com.obvetor.general.model.api.AppUp;
import com.obvetor.general.model.api.Myversion;
import com.obvetor.general.model.api.NavUpdate;
import com.obvetor.general.model.api.Update;
import com.obvetor.general.utils.NetUtil;
import com.obvetor.general.utils.PromptManager;
import com.obvetor.general.utils.SharePrefUtil;
import com.obvetor.login.model.User;
import com.obvetor.login.utils.PreferencesService;
import com.obvetor.xvrong.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * 闪屏页面
 */
public class SplashActivity extends MyBaseActivity {
	private String description;
	private String path;
	/**
	 * Last download percentage written by showAppUpdateDialog's progress callback; the other
	 * download callbacks keep their percentage in a local variable instead.
	 */
	private int progress;
	
	/**
	 * Source of the saved login data that initData copies into mUser.
	 */
	private PreferencesService ps;
	protected static final String TAG = "SplashActivity";
	/**
	 * Message codes understood by handler; these error codes show a toast and then move on to the
	 * main screen through loadMainUI2.
	 */
	protected static final int URL_ERROR = 2002;
	protected static final int SERVER_CODE_ERROR = 2001;
	protected static final int NETWORK_ERROR = 2003;
	protected static final int JSON_ERROR = 2004;
	protected static final int SHOW_UPDATE_DIALOG = 2005;
	/**
	 * Handled like the error codes but without a toast: the handler only moves on to the main
	 * screen.
	 */
	protected static final int OUTTIEM = 5000;
	private WebView webView;
	private WebSettings settings;
	/**
	 * Filled by ViewUtils.inject in onCreate, so these view fields stay null until that call has
	 * run.
	 */
	@ViewInject(R.id.rl_splash_root)
	private RelativeLayout rl_splash_root;

	@ViewInject(R.id.tv_splash_version)
	private TextView tv_splash_version;

	@ViewInject(R.id.tz_splash_progressBar)
	private ProgressBar progressBar;
	@ViewInject(R.id.tv_splash_progress)
	private TextView tv_splash_progress;
	/**
	 * Shared User instance that initData fills from the stored preference map.
	 */
	private User mUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isMain = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_activity_splash);
		// Injection must come before initView, which writes to tv_splash_version.
		ViewUtils.inject(this);
		initView();

		// Restores the saved user into the shared User instance before the update chain starts.
		initData();
		// The internal /general/ folder is only probed here, because copyNav creates it when the
		// nav file is missing. The external /general/ folder is created because every package
		// download below is written there.
		checkFileExists(getFilesDir()+ "/general/");
		if (!checkFileExists(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/general/")) {
			File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/general/");
	    	f.mkdirs();
		}

		// Seeds the navigation JSON from the nav.json asset on first run; up_Nav later overwrites
		// this same file with downloaded data.
		if (!checkFileExists(getFilesDir() + "/general/nav_json.txt")) {
			copyNav("nav_json.txt", "nav.json");
		}	   
	    // Either branch ends in playAnimation, which starts the update chain. When the check
	    // fails, copyDb first copies the asset database, and copyDb itself leaves an existing
	    // non-empty file alone.
	    if(checkFileExists(getFilesDir()+"cards.sqlite")){
	    	playAnimation();
	    }else{
	    	copyDb("cards.sqlite");
	    	try {
				playAnimation();
			} catch (Exception e) {
				Log.i("splash", e.toString()+"splash");
			}
	    }
		// Runs as soon as playAnimation returns, while the animation end arrives later, so the
		// shortcut broadcast is sent before any update check.
		createShortCur();
	}

	//check
	public void showOptionalUpdateDialog(final AppUp myVersion) {
		// Offers an update the user may decline. Cancelling goes straight to the main screen, and
		// "下次再说" goes on to the nav check. Accepting downloads a fixed package address to external
		// /general/general.apk when storage is mounted, or otherwise hands that address to a
		// browser.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setOnCancelListener(new OnCancelListener() {// 监听取消点击事件
					@Override
					public void onCancel(DialogInterface arg0) {
						loadMainUI();
					}
				});

		builder.setTitle("更新提醒");
		builder.setMessage("系统当前版本为" + getVersion() + "\n最新版本为"
				+ myVersion.getVersion()+"\n"+myVersion.getChangelog());
		
		builder.setPositiveButton("立刻升级", new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (isSDCardExist()) {
				HttpUtils myHttpUtils = new HttpUtils(4000);// 超时时间
				myHttpUtils.download("https://d.appvendor.example/download/app.apk",Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/general/" + "general.apk",
						false, new RequestCallBack<File>() {
							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
								super.onLoading(total, current, isUploading);
								// Computed in long before the cast, so current*100 cannot overflow
								// int; e.g. 3,000,000 of 12,000,000 bytes gives 300,000,000 /
								// 12,000,000 = 25.
								int progress = (int) ((current * 100) / total);
								progressBar.setVisibility(View.VISIBLE);
								progressBar.setProgress(progress);
								tv_splash_progress.setText("下载进度：" + progress
										+ "%");

							}

							@Override
							public void onSuccess(ResponseInfo<File> responseInfo) {
								// The server's version string must parse as a float; "2.1" becomes
								// 2.1f and is stored as "2.1" under app_Version.
								saveAppVersion(Float.valueOf(myVersion.getVersion()));
								// 安装当前下载到本地的apk文件
								Intent intent = new Intent();
								// Opens the system package installer on the downloaded file, which
								// is identified by the Android package-archive MIME type.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setAction(Intent.ACTION_VIEW);
								intent.addCategory(Intent.CATEGORY_DEFAULT);
								intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath()
										+ "/general/" + "general.apk")), "application/vnd.android.package-archive");
								startActivity(intent);
								// 杀死当前进程
								android.os.Process.killProcess(android.os.Process
										.myPid());
								finish();
								checkNav_Version();

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// A failed download does not stop the chain; it continues with the
								// nav check.
								Toast.makeText(getApplicationContext(), "下载失败",
										Toast.LENGTH_SHORT).show();
								checkNav_Version();

							}
						});
					
				}else{
					// Without mounted external storage there is nowhere to save the package, so
					// the download address goes to any app that handles VIEW and the splash screen
					// closes.
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");    
			        Uri content_url = Uri.parse("https://d.appvendor.example/download/app.apk");   
					intent.setData(content_url);  
					startActivity(intent);
					finish();
				}
			}
		});
		builder.setNeutralButton("下次再说", new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				checkNav_Version();
			}
		});
		builder.show();
	}
	//force
	public void showForcedUpdateDialog(final AppUp myVersion) {
		// Same download and install flow as showOptionalUpdateDialog, but with no "later" button,
		// and cancelling only finishes, so this dialog itself never opens the main screen. The
		// package address comes from the server reply's value.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setOnCancelListener(new OnCancelListener() {// 监听取消点击事件
					@Override
					public void onCancel(DialogInterface arg0) {
						// 强制更新：返回键退出，不进入主界面
						finish();
					}
				});

		builder.setTitle("更新提醒");
		builder.setMessage("系统当前版本为" + getVersion() + "\n最新版本为"
				+ myVersion.getVersion()+"\n"+myVersion.getChangelog());
		builder.setPositiveButton("立刻升级", new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (isSDCardExist()) {
				HttpUtils myHttpUtils = new HttpUtils(4000);// 超时时间
				// 安装包只走 https，服务器给的 http 地址也改为 https
				myHttpUtils.download(myVersion.getValue().replaceFirst("^http://", "https://"),Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/general/" + "general.apk",
						false, new RequestCallBack<File>() {
							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
								super.onLoading(total, current, isUploading);
								int progress = (int) ((current * 100) / total);
								progressBar.setVisibility(View.VISIBLE);
								progressBar.setProgress(progress);
								tv_splash_progress.setText("下载进度：" + progress
										+ "%");

							}

							@Override
							public void onSuccess(ResponseInfo<File> responseInfo) {
								saveAppVersion(Float.valueOf(myVersion.getVersion()));
								// 安装当前下载到本地的apk文件
								Intent intent = new Intent();
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setAction(Intent.ACTION_VIEW);
								intent.addCategory(Intent.CATEGORY_DEFAULT);
								intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath()
										+ "/general/" + "general.apk")), "application/vnd.android.package-archive");
								startActivity(intent);
								// 杀死当前进程
								android.os.Process.killProcess(android.os.Process
										.myPid());
								finish();
								checkNav_Version();

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								Toast.makeText(getApplicationContext(), "下载失败",
										Toast.LENGTH_SHORT).show();
								// Even the forced path falls back to the nav check when the
								// download fails.
								checkNav_Version();

							}
						});
					
				}else{
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");    
			        Uri content_url = Uri.parse("https://d.appvendor.example/download/app.apk");   
					intent.setData(content_url);  
					startActivity(intent);
					finish();
				}
			}
		});
		builder.show();
	}

	/**
	 * Receives the status codes declared above, and also runs the delayed runnables that
	 * startCheck posts with postDelayed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case NETWORK_ERROR:
				Toast.makeText(getApplicationContext(), "您的网络不给力呀，再试试哈！",
						Toast.LENGTH_LONG).show();
				loadMainUI2();
				break;
			case JSON_ERROR:
				Toast.makeText(getApplicationContext(), "获取更新信息失败，错误码：2001",
						Toast.LENGTH_LONG).show();
				loadMainUI2();
				break;
			case SERVER_CODE_ERROR:
				Toast.makeText(getApplicationContext(), "获取更新信息失败，错误码：2001",
						Toast.LENGTH_LONG).show();
				loadMainUI2();
				break;
			case URL_ERROR:
				Toast.makeText(getApplicationContext(), "获取更新信息失败，错误码：2001",
						Toast.LENGTH_LONG).show();
				loadMainUI2();
				break;
			case OUTTIEM:
				loadMainUI2();
				break;
			// Unlike the other codes, this one only shows a toast and leaves the splash screen
			// open.
			case SHOW_UPDATE_DIALOG:
				Toast.makeText(getApplicationContext(), "获取更新信息失败，错误码：2001",
						Toast.LENGTH_LONG).show();
				break;

			default:

				break;
			}
		}
	};

	/**
	 * The autoupdate preference defaults to true and is copied into GlobalParams.autoupdate. Only
	 * a connected network with autoupdate on leads to a server query; both other cases open the
	 * main screen.
	 */
	public void startCheck() {
		GlobalParams.autoupdate = SharePrefUtil.getBoolean(getApplicationContext(), "autoupdate", true);

		// 获取网络应用的版本信息
		// 首先判断网络是否连接，若连接，检查更新
		boolean Network = NetUtil.checkNetWork(getApplicationContext());
		if (Network) {//
			if (GlobalParams.autoupdate) {
				checkApp_Versinon();

			} else {
				// The 300 ms delay is posted on handler, so loadMainUI runs on the UI thread after
				// the splash has shown briefly.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						loadMainUI();
					}
				}, 300);
			}

		} else {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					loadMainUI();
				}
			}, 300);
		}
	}

	/**
	 * Sends the installed versionName to the server through NavEngineImpl in doInBackground, and
	 * chooses the next step from the reply in onPostExecute.
	 */
	private void checkApp_Versinon() {
		new MyHttpTask<Object>() {
			@Override
			protected void onCancelled() {
				super.onCancelled();
				loadMainUI();
			}

			@Override
			protected Object doInBackground(Object... params) {
				// 开启异步线程
				NavEngineImpl engine = new NavEngineImpl(SplashActivity.this);
				return engine.getAppVersion(getVersion());
			}

			@Override
			protected void onPostExecute(Object result) {
				// A null reply skips both the nav and database checks and opens the main screen.
				if (result != null) {
					AppUp myVersion = (AppUp) result;
					// The contact fields are saved before the version is examined, so they are
					// stored even when no update is offered.
					SharePrefUtil.saveString(SplashActivity.this, "VERSION_QQ", myVersion.getQq());
					SharePrefUtil.saveString(SplashActivity.this, "VERSION_QQLINK", myVersion.getQqlink());
					if (myVersion.getVersion() != null) {
						// A needupdate of 1 or more means an update exists. A force value of
						// exactly 1 picks the dialog without a skip option; any other value picks
						// the optional one.
						if (myVersion.getNeedupdate() >= 1) {
							//判断从服务器获取到的新版本号比较，并弹出提示
							if (myVersion.getForce() == 1) {
								showForcedUpdateDialog(myVersion);
								
							}else{
								showOptionalUpdateDialog(myVersion);
							} 
						} else{
							checkNav_Version();
							loadMainUI();
						}
					}else{
					// A reply without a version goes on to the nav check without showing any
					// dialog.
					checkNav_Version();
					}
				}else {
					loadMainUI();
				}
				super.onPostExecute(result);
			}

		}.execute("http://vg.appvendor.example/api/version");
	}

	/**
	 * Update dialog built from Myversion instead of AppUp. It downloads without the storage check,
	 * installs the file reported in responseInfo.result, and saves the version exactly as
	 * Myversion returns it.
	 */
	public void showAppUpdateDialog(final Myversion myVersion) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setOnCancelListener(new OnCancelListener() {// 监听取消点击事件
					@Override
					public void onCancel(DialogInterface arg0) {
						loadMainUI();
					}
				});

		builder.setTitle("更新提醒");
		builder.setMessage("系统当前版本为" + getVersion() + "最新版本为"
				+ myVersion.getVersion());
		builder.setPositiveButton("立刻升级", new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				HttpUtils myHttpUtils = new HttpUtils(5000);// 超时时间
				myHttpUtils.download("https://d.appvendor.example/download/app.apk",

				Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/general/" + "general.apk",
						false, new RequestCallBack<File>() {
							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
								super.onLoading(total, current, isUploading);
								// Written to the progress field rather than a local, so the last
								// percentage stays readable after the callback.
								SplashActivity.this.progress = (int) ((current * 100) / total);
								progressBar.setVisibility(View.VISIBLE);
								progressBar.setProgress(SplashActivity.this.progress);
								tv_splash_progress.setText("下载进度：" + SplashActivity.this.progress
										+ "%");

							}

							@Override
							public void onSuccess(ResponseInfo<File> responseInfo) {
								saveAppVersion(myVersion.getVersion());
								// 安装当前下载到本地的apk文件
								Intent intent = new Intent();
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setAction(Intent.ACTION_VIEW);
								intent.addCategory(Intent.CATEGORY_DEFAULT);
								intent.setDataAndType(
										Uri.fromFile(responseInfo.result),
										"application/vnd.android.package-archive");
								startActivity(intent);
								// 杀死当前进程
								android.os.Process.killProcess(android.os.Process
										.myPid());
								finish();
								checkNav_Version();

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								Toast.makeText(getApplicationContext(), "下载失败",
										Toast.LENGTH_SHORT).show();
								checkNav_Version();

							}
						});
			}
		});
		builder.setNeutralButton("下次再说", new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				checkNav_Version();
			}
		});
		builder.show();
	}

	public void checkDb_Version() {
		new MyHttpTask<Object>() {
			@Override
			public void onCancelled() {
				loadMainUI();
				super.onCancelled();
			};

			@Override
			protected Object doInBackground(Object... params) {
				// 开启异步线程
				NavEngineImpl engine = new NavEngineImpl(SplashActivity.this);

				// The stored version must be a float string; the default "1.0" becomes 1.0f before
				// it is sent.
				return engine.getUpdate(Float.valueOf(get_db_Version()));
			}

			@Override
			protected void onPostExecute(Object result) {
				// The cast comes before the null check, which is allowed for null in Java, so a
				// null reply still reaches the final else branch.
				final Update myDbUpdate = (Update) result;
				if (result != null) {

					// Only a needupdate of exactly 1 triggers an update, applied directly without
					// showmyDbUpdateDialog. Type "1" runs the SQL script path, "2" replaces the
					// whole database file, and any other type just opens the main screen.
					if (myDbUpdate.getNeedupdate() == 1) {
						// 根据服务器返回的更新类型选择更新方式
						switch (Integer.valueOf(myDbUpdate.getType())) {
						// 增量更新
						case 1:
							up_Sql(myDbUpdate);
							break;
						// 完全更新
						case 2:
							up_Db(myDbUpdate);
							break;

						default:
							loadMainUI();
							break;
						}
					} else {
						loadMainUI();

					}
				} else {
					loadMainUI();
				}

				super.onPostExecute(result);
			}

		}.execute();

	}

	// 更新数据库提示dialog
	protected void showmyDbUpdateDialog(final Update myDbUpdate) {
		// Dialog form of the database choice. Types 1 and 2 get an upgrade button calling up_Sql
		// or up_Db. Any other type shows only the title, "later" and cancel, and both of those
		// open the main screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setOnCancelListener(new OnCancelListener() {// 监听取消点击事件

					@Override
					public void onCancel(DialogInterface arg0) {
						loadMainUI();
					}
				});

		builder.setTitle("更新提醒");

		switch (Integer.valueOf(myDbUpdate.getType())) {
		// 增量更新
		case 1:
			builder.setMessage("数据库当前版本为" + get_db_Version() + "最新版本为"
					+ myDbUpdate.getVersion());
			builder.setPositiveButton("立刻升级", new OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					up_Sql(myDbUpdate);
				}
			});
			break;
		// 完全更新
		case 2:
			builder.setMessage("数据库当前版本为" + get_db_Version() + "最新版本为"
					+ myDbUpdate.getVersion());
			builder.setPositiveButton("立刻升级", new OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					up_Db(myDbUpdate);
				}
			});

			break;
		default:

			break;
		}

		builder.setNeutralButton("下次再说", new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				loadMainUI();
			}
		});
		builder.show();
	}

	// 数据库增量更新
	public void up_Sql(final Update myDbUpdate) {
		// Incremental update: downloads a SQL script into the cache folder's general/cards.sql,
		// records the new database version, runs the script through sql_updb, then opens the main
		// screen whatever the script did.
		HttpUtils myHttpUtils = new HttpUtils(4000);// 超时时间
		myHttpUtils.download(myDbUpdate.getFile(), getCacheDir()
				+ "/general/cards.sql", false,
				new RequestCallBack<File>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						int progress = (int) ((current * 100) / total);
						tv_splash_progress.setText("本地数据库更新进度：" + progress
								+ "%");
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						// The version is saved before the script runs, so the next check sends the
						// new version even if some statements did not apply.
						save_db_Version(myDbUpdate);
						sql_updb();

						Toast.makeText(SplashActivity.this, "本地数据库更新成功", Toast.LENGTH_SHORT)
								.show();

						loadMainUI();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(), "本地数据库更新更新失败",
								Toast.LENGTH_SHORT).show();
						Log.e("sqlupdate", msg);
						loadMainUI();
					}
				});
	}

	// 数据库更新
	public void up_Db(final Update myDbUpdate) {
		// Full update: downloads the database file to ConstantValue.CARDS_DB_SAVE_DIR and records
		// its version; no local script is run.
		HttpUtils myHttpUtils = new HttpUtils(5000);// 超时时间
		myHttpUtils.download(myDbUpdate.getFile(),
				ConstantValue.CARDS_DB_SAVE_DIR, false,
				new RequestCallBack<File>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						int progress = (int) ((current * 100) / total);
						tv_splash_progress.setText("数据库更新进度：" + progress
								+ "%");
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						save_db_Version(myDbUpdate);
						Toast.makeText(SplashActivity.this, "数据库全部更新成功", Toast.LENGTH_SHORT)
								.show();
						loadMainUI();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(), "数据库更新失败",
								Toast.LENGTH_SHORT).show();
						loadMainUI();
					}
				});
	}

	/**
	 * Compares the stored nav version (default "1") with the server's. A strictly greater server
	 * number downloads new nav data; an equal or lower one goes on to the database check.
	 */
	private void checkNav_Version() {
		new MyHttpTask<Object>() {

			@Override
			protected void onCancelled() {

				super.onCancelled();
				loadMainUI();
			}

			@Override
			protected Object doInBackground(Object... params) {
				// 开启异步线程
				NavEngineImpl engine = new NavEngineImpl(SplashActivity.this);
				// The stored value must be an integer string, since Integer.valueOf rejects a
				// value such as "1.0".
				return engine.getNavUpdate(Integer.valueOf(get_nav_Version()));
			}

			@Override
			protected void onPostExecute(Object result) {
				final NavUpdate myNavUpdate = (NavUpdate) result;

				if (result != null) {
					if (myNavUpdate.getNav_version() > Integer
							.valueOf(get_nav_Version())) {
						up_Nav(myNavUpdate);
					} else {
						checkDb_Version();
					}
				} else {
					// A null reply ends the chain here, skipping the database check.
					loadMainUI();
				}
				super.onPostExecute(result);
			}

		}.execute("http://vg.appvendor.example/api/version");
	}

	/**
	 * Dialog form of the nav choice: upgrading calls up_Nav, "later" still continues to the
	 * database check, and cancelling opens the main screen.
	 */
	protected void showmyNavUpdateDialog(final NavUpdate myNavUpdate) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setOnCancelListener(new OnCancelListener() {// 监听取消点击事件

					@Override
					public void onCancel(DialogInterface arg0) {
						loadMainUI();
					}
				});

		builder.setTitle("更新提醒");
		builder.setMessage("Nav当前版本为" + get_nav_Version() + "最新版本为"
				+ myNavUpdate.getNav_version());
		builder.setPositiveButton("立刻升级", new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				up_Nav(myNavUpdate);
			}
		});

		builder.setNeutralButton("下次再说", new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				checkDb_Version();
			}
		});
		builder.show();
	}

	/**
	 * Overwrites files/general/nav_json.txt, the same file copyNav seeded from assets. Success
	 * saves the new nav version and continues to the database check; failure skips that check and
	 * opens the main screen.
	 */
	public void up_Nav(final NavUpdate myNavUpdate) {
		HttpUtils myHttpUtils = new HttpUtils(5000);// 超时时间
		myHttpUtils.download(myNavUpdate.getNav_jsonurl(), getFilesDir()
				+ "/general/nav_json.txt", false,
				new RequestCallBack<File>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						int progress = (int) ((current * 100) / total);
						tv_splash_progress.setText("本地数据更新进度：" + progress
								+ "%");
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						save_nav_Version(myNavUpdate);
						Toast.makeText(SplashActivity.this, "更新成功", Toast.LENGTH_SHORT).show();
						checkDb_Version();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("One", msg.toString() + "sss");
						Toast.makeText(getApplicationContext(), "下载失败",
								Toast.LENGTH_SHORT).show();
						loadMainUI();
					}
				});
	}

	/**
	 * Versions live in shared preferences as strings, and these defaults apply until an update has
	 * saved a value.
	 */
	private String get_nav_Version() {
		return SharePrefUtil.getString(getApplicationContext(), "nav_Version",
				"1");
	}

	private String get_db_Version() {
		return SharePrefUtil.getString(getApplicationContext(),
				"database_Version", "1.0");
	}

	private void save_db_Version(Update myDbUpdate) {
		SharePrefUtil.saveString(getApplicationContext(), "database_Version",
				String.valueOf(myDbUpdate.getVersion()));
	}

	/**
	 * The float is written back with String.valueOf; e.g. 2.1f is stored as "2.1".
	 */
	private void saveAppVersion(float s) {
		SharePrefUtil.saveString(getApplicationContext(), "app_Version",
				String.valueOf(s));
	}
	private void save_nav_Version(NavUpdate myNavUpdate) {
		SharePrefUtil.saveString(getApplicationContext(), "nav_Version",
				String.valueOf(myNavUpdate.getNav_version()));
	}

	// 生成快捷键
	private void createShortCur() {
		// Sends the launcher's install-shortcut broadcast only when the shortcut preference is
		// false; with its default of true, nothing is sent.
		boolean shortcut = SharePrefUtil.getBoolean(getApplicationContext(),
				"shortcut", true);
		if (!shortcut) {
			Intent intent = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			// 快捷方式名称
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources()
					.getString(com.obvetor.login.R.string.app_name));
			intent.putExtra(
					Intent.EXTRA_SHORTCUT_ICON,
					BitmapFactory.decodeResource(getResources(),
							com.obvetor.login.R.drawable.ic_launcher));
			// The shortcut starts whichever activity answers the main_activity action in the
			// default category.
			Intent intent2 = new Intent();
			intent2.setAction("android.intent.action.main_activity");
			intent2.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent2);
			sendBroadcast(intent);
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Copies the asset of the same name into the internal files folder in 1 KB chunks, but only
	 * when the target is missing or empty. IO errors are printed and otherwise ignored.
	 */
	private void copyDb(String dbname) {
		File file = new File(getFilesDir(), dbname);
		if (!file.exists() || file.length() <= 0) {
			try {
				InputStream is = getAssets().open(dbname);
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Works like copyDb, but the target name differs from the asset name, and the /general folder
	 * is created first because FileOutputStream does not create parent folders.
	 */
	private void copyNav(String filename, String assname) {
		File file = new File(getFilesDir() + "/general", filename);
		if (!file.exists() || file.length() <= 0) {
			File f = new File(getFilesDir() + "/general");
			f.mkdirs();
			try {
				InputStream is = getAssets().open(assname);
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts MainActivity only when the splash screen is on top of the frontmost task; otherwise
	 * it only finishes. Being synchronized, two callbacks cannot run this at the same time.
	 */
	protected synchronized void loadMainUI() {
		if (canStart()) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		} else {
			this.finish();
		}
	}

	/**
	 * Same steps as loadMainUI; the handler messages and the offline path in playAnimation call
	 * this one.
	 */
	protected synchronized void loadMainUI2() {
		if (canStart()) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		} else {
			this.finish();
		}
	}

	/**
	 * The alpha runs from 1.0 to 1.0, so nothing visibly changes. The 10 ms animation acts as a
	 * short pause whose end starts the network check.
	 */
	private void playAnimation() {
		AlphaAnimation aa = new AlphaAnimation(1.0f, 1.0f);
		aa.setDuration(10);
		rl_splash_root.startAnimation(aa);
		aa.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 动画执行完成后，进入下一个页面

				// 判断是否有网络。如果有网络，升级检查
				boolean nerwork = NetUtil.checkNetWork(SplashActivity.this);
				// The network is checked again inside startCheck. When offline, this path shows a
				// prompt and goes straight to the main screen.
				if (nerwork) {
					// 判断是否需要自动升级
					startCheck();
				} else {
					// Any exception from the prompt is ignored, so the main screen still opens.
					try {
						PromptManager.showNoNetWork(SplashActivity.this);
					} catch (Exception e) {
					}
					loadMainUI2();
				}
			}
		});
	}

	/**
	 * Returns the installed versionName, or an empty string when the package lookup fails. It
	 * feeds the version label, the dialog texts and the server query.
	 */
	private String getVersion() {
		PackageManager pm = getPackageManager();// PackageManager
												// 对象管理应用程序功能
		String versionName = "";
		try {
			PackageInfo packInfo = pm.getPackageInfo(getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (NameNotFoundException e) {

			e.printStackTrace();
		}
		return versionName;
	}

	@Override
	public void initView() {
		tv_splash_version.setText("版本号:\t" + getVersion());

	}

	@Override
	public void initData() {

		ps = new PreferencesService(this);
		mUser = User.getInstance();
		// When read returns null, the User is left exactly as it was.
		Map<String, String> data = ps.read(mUser);
		if (data != null) {
			mUser.setName(data.get("name"));
			mUser.setClient_id(data.get("client_id"));
			mUser.setTimestamp(data.get("timestamp"));
			mUser.setUuid(data.get("uuid"));
			mUser.setUnique(data.get("Unique"));
			// The stored "remember" value must be an integer string, because Integer.valueOf
			// throws otherwise.
			mUser.setRemember(Integer.valueOf(data.get("remember")));
			mUser.setPassword(data.get("password"));
			mUser.setUser_id(data.get("user_id"));
			mUser.setEmail(data.get("email"));
			mUser.setVcode(data.get("vcode"));
			mUser.setOldpassword(data.get("oldpassword"));
			mUser.setAvatar(data.get("avatar"));
			// Only the exact string "true" marks the user as logged in; a missing or different
			// value counts as logged out.
			if ("true".equals(data.get("isLogin"))) {
				mUser.setIsLogin(true);
			} else {
				mUser.setIsLogin(false);
			}
		}
	}

	/**
	 * Applies the downloaded cards.sql statement by statement through the Up_Sqldao instance.
	 */
	public void sql_updb() {
		try {
			InputStream is = new BufferedInputStream(new FileInputStream(
					getCacheDir() + "/general/cards.sql" + ""));
			ByteArrayOutputStream bus = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int len;

			// The whole script is read into memory in 8 KB reads before it is split.
			while ((len = is.read(buf)) != -1) {
				bus.write(buf, 0, len);
			}
			String encoding = "utf-8";
			String s1 = new String(bus.toByteArray(), encoding);
			// 读取sql文件，逐条执行
			String trim = bus.toString().trim();
			// The text is split on every ";", so a statement must not contain a semicolon inside a
			// value. Pieces of 5 characters or fewer are skipped, e.g. the empty piece between two
			// adjacent semicolons.
			String[] split = trim.split(";");
			Up_Sqldao up_Sqldao = Up_Sqldao.getInstance();
			for (int i = 0; i < split.length; i++) {
				if (split[i].length() > 5) {
					up_Sqldao.exe_Sql(split[i]);
				}
			}

		} catch (FileNotFoundException e) {
			// Read errors are only logged, and by then up_Sql has already saved the new database
			// version.
			Log.i("sql0", e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			Log.i("sql1", e.toString());
			e.printStackTrace();
		}

	}

	/**
	 * An empty path counts as absent; any other path uses File.exists, which is true for files and
	 * folders alike.
	 */
	public static boolean checkFileExists(String name) {
		boolean status;
		if (!name.equals("")) {
			File path = new File(name);
			status = path.exists();
		} else {
			status = false;
		}
		return status;
	}

	/**
	 * True only when external storage is mounted with read and write access.
	 */
	public static boolean isSDCardExist() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	@Override
	public void onResume() {

		// JPushInterface is notified of each resume here and of each pause below, next to the
		// matching base lifecycle call.
		JPushInterface.onResume(this);

		super.onResume();
	}

	@Override
	public void onPause() {

		JPushInterface.onPause(this);

		super.onPause();
	}

	// 判断当前栈顶界面是否为闪屏页
	private Boolean canStart() {
		boolean flag = false;
		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most one task, the frontmost, and compares its top activity by full class
		// name, so moving or renaming this class changes the result.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
		ComponentName topActivity = runningTaskInfo.topActivity;
		String packageName = topActivity.getPackageName();// 得到你需要界面的包名
		String className = topActivity.getClassName();// 得到你需要的界面类名
		if (className.equals("com.obvetor.general.controller.SplashActivity")) {
			flag = true;
		}
		return flag;
	}
}
