/*
 * Shows the next question of the test, chosen by the answer_id extra from the previous screen,
 * along with its answer list. onCreate injects the views, builds the loading dialog and calls
 * initData, which reads answer_id, shows the dialog and starts a thread that fetches and parses
 * the GetIssue JSON and reports to handler. Message 0 runs initView to fill the question and the
 * list, 1 and 2 show toasts, and all three dismiss the dialog. Tapping an answer with a non-empty
 * answer_id passes that id on to SixFactionStrategyIinTestImmediatelyRecommendFaction.
 */
package com.obvetor.general.controller;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvetor.general.bean.GetIssue;
import com.obvetor.general.utils.GetJsonFromNet;
import com.obvetor.general.utils.GsonTools;
import com.obvetor.xvrong.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("HandlerLeak")
/**
 * 我要测试：根据上一题的答案显示下一题及其选项
 */
public class SixfactionStrategyActivityInTestImmediatelySelectOccupation extends MyBaseActivity {

	/** Q:Text **/
	@ViewInject(R.id.tv_issue_text)
	private TextView		tv_issue_text;

	/** listview **/
	@ViewInject(R.id.lv_listview)
	private ListView		lv;

	/** json数据 **/
	private String			issueJson	= "";

	/** 接口 **/
	private GetIssue		getIssue;

	/** 适配器 **/
	private IssueTwoAdapter	adapter;

	/** 锁 **/
	boolean					lcok		= false;

	/** 句柄 **/
	final Handler			handler		= new Handler() {
		// Runs on the main thread, where views and the dialog may be touched. Success locks
		// further loads, failure unlocks them, and a server message with a positive code is
		// toasted from obj.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				initView();
				mLoadingDialog.dismiss();
				lcok = true;// 锁
				break;
			case 1:
				Toast.makeText(SixfactionStrategyActivityInTestImmediatelySelectOccupation.this, "网络异常,请检查网络后重试", Toast.LENGTH_LONG).show();
				mLoadingDialog.dismiss();
				lcok = false;// 开锁
				break;
			case 2:
				Toast.makeText(SixfactionStrategyActivityInTestImmediatelySelectOccupation.this,
						String.valueOf(msg.obj), Toast.LENGTH_LONG).show();
				mLoadingDialog.dismiss();
				break;
			default:
				break;
			}
		}

	};

	@OnClick(R.id.select_occupation_back)
	public void back(View v) {
		finish();
	}

	/**
	 * listview条目监听
	 * 
	 * @param arg0
	 * @param v
	 * @param position
	 * @param id
	 */
	@OnItemClick(R.id.lv_listview)
	public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
		// getIssue is set before any adapter exists, so a row can only be clicked after this bean
		// and its answer list are in place.
		if (!TextUtils.isEmpty(getIssue.getAnswer().get(position).getAnswer_id())
				&& !TextUtils.equals(getIssue.getAnswer().get(position).getAnswer_id(), "")) {
			Intent i = new Intent(SixfactionStrategyActivityInTestImmediatelySelectOccupation.this,SixFactionStrategyIinTestImmediatelyRecommendFaction.class);
			i.putExtra("answer_id", getIssue.getAnswer().get(position).getAnswer_id());
			startActivity(i);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_six_faction_strategy_in_test_immediately_select_occupation);
		ViewUtils.inject(this);
		// The dialog must exist before initData calls show on it.
		initDialog();
		initData();
	}

	private void initDialog() {
		mLoadingDialog = new Dialog(this, R.style.dialog);
		mLoadingDialog.setContentView(View.inflate(this, R.layout.dialog_loading_layout, null));
		mLoadingDialog.setCanceledOnTouchOutside(false);
		// Centres the loading dialog in its window; tapping outside does not close it.
		mLoadingDialog.getWindow().setGravity(Gravity.CENTER);
	}

	/**
	 * 获取json
	 */
	@Override
	public void initData() {
		// Read on every initData call, before the lock check. A missing extra gives null, which
		// TextUtils.equals does not count as equal to the empty string, so the request still
		// starts.
		answer_id = getIntent().getStringExtra("answer_id");
		if (!lcok) {
			// An answer_id of exactly the empty string skips loading, leaving the dialog hidden
			// and the list empty.
			if (!TextUtils.equals(answer_id, "")) {
				mLoadingDialog.show();
				new Thread() {
					@Override
					public void run() {
						try {
							// answer_id is a field, read by the worker thread when it runs; the
							// third argument is -1, as on the first question screen.
							issueJson = GetJsonFromNet.getIssueJson("http://api.host.example/api/get_school_recommend",answer_id,-1).readString();
							Log.i("devB", issueJson);
							if (!TextUtils.equals(issueJson, "")) {
								getIssue = GsonTools.changeGsonToBean(issueJson, GetIssue.class);
								Log.i("devB", getIssue.toString());
							}
							if (getIssue != null) {
								handler.sendEmptyMessage(0);
							}
							// When the code is above zero, the server msg also goes out as message
							// 2, after message 0.
							if (getIssue.getCode() > 0) {
								handler.sendMessage(handler.obtainMessage(2, getIssue.getMsg()));
							}
						} catch (Exception e) {
							// Failure of the request or of the parse reaches the handler as
							// message 1, which unlocks loading.
							handler.sendEmptyMessage(1);
							e.printStackTrace();
						}
					}
				}.start();
			}
		}
	}

	@Override
	public void initView() {
		if (getIssue != null && !TextUtils.equals(getIssue.getQuestion(), "")) {
			tv_issue_text.setText("Q:" + getIssue.getQuestion());
			// When the answer list is null no new adapter is built, and lv gets the adapter
			// already in the field, which is null on the first load.
			if (getIssue.getAnswer() != null) {
				adapter = new IssueTwoAdapter(this, getIssue.getAnswer());
			}
			lv.setAdapter(adapter);
		}

	}

	/**
	 * 适配器
	 */
	public class IssueTwoAdapter extends BaseAdapter {

		private List<GetIssue.Ianswer>	list;
		private Context					context;

		public IssueTwoAdapter(Context context, List<GetIssue.Ianswer> list) {
			this.list = list;
			this.context = context;
			options = new DisplayImageOptions.Builder()
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHlep vh = null;
			if (convertView == null) {
				// Inflates a row and stores its holder as the tag only when no recycled view is
				// given.
				convertView = LayoutInflater.from(context).inflate(R.layout.tz_select3_item, null);
				vh = new ViewHlep(convertView);
				convertView.setTag(vh);
			} else {
				vh = (ViewHlep) convertView.getTag();
			}
			// Empty answer text is not set on the row.
			if (!TextUtils.equals(list.get(position).getAnswer(), "")) {
				vh.select.setText(list.get(position).getAnswer());
			}
			return convertView;
		}

		public ImageLoader				imageLoader	= ImageLoader.getInstance();
		private DisplayImageOptions options;

	}

	/**
	 * Caches the option TextView of a row for reuse on recycled views.
	 */
	class ViewHlep {
		/** 选项 **/
		private TextView	select;

		public ViewHlep(View v) {
			select = (TextView) v.findViewById(R.id.tv_select);
		}
	}

	/**
	 * Created in initDialog; it is shown only from initData and dismissed only from the handler,
	 * both on the main thread.
	 */
	Dialog				mLoadingDialog;
	/** answserid **/
	private String		answer_id	= "";

	/* (non-Javadoc)
	 * @see com.obvetor.general.controller.MyBaseActivity#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		
	}

}
