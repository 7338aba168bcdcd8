/*
 * Shows the first question of the test and its answer choices in a list, loaded from the school
 * recommendation endpoint. onCreate injects the views, builds the loading dialog and calls
 * initData, which shows the dialog and starts a thread that fetches the JSON, parses it into
 * GetIssue and posts to handler. Message 0 fills the question text and the list through initView,
 * and each of the three messages dismisses the dialog. Tapping an answer with a non-empty
 * answer_id opens SixfactionStrategyActivityInTestImmediatelySelectOccupation with that id.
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
 * 我要测试： Q1
 */
public class SixfactionStrategyActivityInTestImmediately extends MyBaseActivity {

	/** Q：text **/
	@ViewInject(R.id.tv_issue_txt)
	private TextView	issue_txt;

	/** listview **/
	@ViewInject(R.id.listView)
	private ListView	lv;

	/** 接口 **/
	private GetIssue	issue;

	/** json数据 **/
	private String		issueJson	= "";

	/** 适配器 **/
	private IssueAdapter	adapter;

	/** 锁 **/
	boolean		lcok			= false;

	/** 句柄 **/
	final Handler			handler			= new Handler() {
		// Runs on the main thread. 0: data parsed, so build the list and lock; 1: request or parse
		// failed, so toast and unlock so that initData can run again; 2: the server code is above
		// zero, so toast the msg carried in obj.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				initView();
				mLoadingDialog.dismiss();
				lcok = true;// 锁
				break;
			case 1:
				Toast.makeText(SixfactionStrategyActivityInTestImmediately.this, "网络异常,请检查网络后重试", Toast.LENGTH_LONG).show();
				mLoadingDialog.dismiss();
				lcok = false;// 开锁
				break;
			case 2:
				Toast.makeText(SixfactionStrategyActivityInTestImmediately.this,
						String.valueOf( msg.obj), Toast.LENGTH_LONG).show();
				mLoadingDialog.dismiss();
				break;
			default:
				break;
			}
		}

	};
	/**
	 * 返回
	 * @param v
	 */
	@OnClick(R.id.back_ib)
	public void onClickBack(View v) {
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
	@OnItemClick(R.id.listView)
	public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
		// Reads from issue, the same bean the adapter was built from, so the clicked position
		// indexes the answer the row shows.
		if(!TextUtils.isEmpty(issue.getAnswer().get(position).getAnswer_id())&&!TextUtils.equals(
				issue.getAnswer().get(position).getAnswer_id(), "")){
			Intent i = new Intent(SixfactionStrategyActivityInTestImmediately.this,SixfactionStrategyActivityInTestImmediatelySelectOccupation.class);
			// The id goes out as a string extra under "answer_id", the key the next screen reads.
			i.putExtra("answer_id", issue.getAnswer().get(position).getAnswer_id());
			startActivity(i);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_six_faction_strategy_in_test_immediately);
		ViewUtils.inject(this);
		// initDialog has to run before initData, because initData shows mLoadingDialog.
		initDialog();
		initData();
	}

	private void initDialog() {
		mLoadingDialog = new Dialog(this, R.style.dialog);
		mLoadingDialog.setContentView(View.inflate(this, R.layout.dialog_loading_layout, null));
		// Tapping outside does not close the dialog; it closes when the handler receives a result.
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.getWindow().setGravity(Gravity.CENTER);
	}

	/**
	 * 获取json
	 */
	@Override
	public void initData() {
	   if(!lcok){
		mLoadingDialog.show();
		new Thread() {
			@Override
			public void run() {
				try {
					//Q1
					String answer_id = null;
					issueJson = GetJsonFromNet.getIssueJson("http://api.host.example/api/get_school_recommend",
							answer_id,-1).readString();
					// An empty body skips parsing, so issue keeps its earlier value.
					if (!TextUtils.equals(issueJson, "")) {
						issue = GsonTools.changeGsonToBean(issueJson, GetIssue.class);
						Log.i("devB", issue.toString());
					}
					if (issue != null) {
						handler.sendEmptyMessage(0);
					}
					// A positive code sends the server msg as message 2, after message 0.
					if (issue.getCode() > 0) {
						handler.sendMessage(handler.obtainMessage(2,issue.getMsg()));
					}
				} catch (Exception e) {
					// Any exception from the request or the parse ends here and reaches the
					// handler as message 1.
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				}
			}
		}.start();
	   }

	}

	@Override
	public void initView() {
		// The question and list are filled only when the question text is not the empty string;
		// otherwise the screen stays as laid out.
		if (issue != null && !TextUtils.equals(issue.getQuestion(), "")) {
			issue_txt.setText("Q:" + issue.getQuestion());
			adapter = new IssueAdapter(this, issue.getAnswer());
			lv.setAdapter(adapter);
		}

	}

	/**
	 * 适配器
	 */
	public class IssueAdapter extends BaseAdapter {

		private List<GetIssue.Ianswer>	list;
		private Context					context;

		public IssueAdapter(Context context, List<GetIssue.Ianswer> list) {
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
				convertView = LayoutInflater.from(context).inflate(R.layout.tz_select2_item, null);
				vh = new ViewHlep(convertView);
				convertView.setTag(vh);
			}else{
				vh = (ViewHlep) convertView.getTag();
			}
			// An empty answer string is not written to the row's TextView.
			if(!TextUtils.equals(list.get(position).getAnswer(), "")){
				vh.select.setText(list.get(position).getAnswer());
			}
			return convertView;
		}

		public ImageLoader	imageLoader	= ImageLoader.getInstance();
		private DisplayImageOptions options;


	}

	/* (non-Javadoc)
	 * @see com.obvetor.general.controller.MyBaseActivity#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Caches the row's TextView so that recycled rows skip findViewById.
	 */
	class ViewHlep {
		/** 选项 **/
		private TextView		select;
		public ViewHlep(View v) {
		select=(TextView) v.findViewById(R.id.select);
		}
	}
	Dialog mLoadingDialog;

}
