/*
 * Sends a feedback message together with a contact entry to a web endpoint, and both fields must
 * be non-blank. The request runs on a worker thread, which stores the reply in yijian_json and
 * then messages handler. On the main thread handler hides the progress layout and reports success
 * or failure. A reply counts as success when it contains the text "success".
 */
package com.obvetor.general.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvetor.general.utils.GetJsonFromNet;
import com.obvetor.xvrong.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class Yi_Jian_Sumbit extends MyBaseActivity implements View.OnClickListener{
	@ViewInject(R.id.tz_yijiantivity_goback)
	private ImageView  tz_yijiantivity_goback;
	@ViewInject(R.id.tz_yijian_sumbit)
	private TextView tz_yijian_sumbit;
	@ViewInject(R.id.yijian_)
	private EditText yijian_;
	@ViewInject(R.id.yijian_lianxi)
	private EditText yijian_lian;
	private String yijian_json;
	@ViewInject(R.id.yijian_linear)
	private LinearLayout yijian_linear;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yijian_sumbit);
		ViewUtils.inject(this);
		
		tz_yijiantivity_goback.setOnClickListener(this);
		tz_yijian_sumbit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//提交建议
		case R.id.tz_yijian_sumbit:
			sumbit();
			break;
		case R.id.tz_yijiantivity_goback:
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	public void initView() {	
	}

	
	private void sumbit() {
		// These log the EditText objects themselves, not the text typed into them.
		Log.i("One", ""+yijian_);
		Log.i("One", ""+yijian_lian);
		if(yijian_.getText().toString().trim().equals("")||
				yijian_lian.getText().toString().trim().equals("")){
			Toast.makeText(getApplicationContext(), "必须填写完毕", Toast.LENGTH_LONG).show();				
		}else{
			// The progress layout stays visible until handler hides it.
			yijian_linear.setVisibility(View.VISIBLE);
			final String yijian=yijian_.getText().toString().trim();
			final String yijianlianxi=yijian_lian.getText().toString().trim();
			// info carries the device model, SDK level, release version and app version in one
			// string, sent with the feedback.
			final String info="{"
					+"\"device\":\""+android.os.Build.MODEL
					+"\",\"system\":\"\"SDK版本"+android.os.Build.VERSION.SDK
					+"系统版本"+android.os.Build.VERSION.RELEASE
					+"APP版本"+AboutActivity.getAppVersionName(getApplicationContext())+"\"";
			
			new Thread(new Runnable() {			
				@Override
				public void run() {
					try {
						// The handler is notified after a response has been read. If the request
						// throws, it is notified with an empty reply, which it shows as a failure.
						yijian_json=GetJsonFromNet.yijian_sumbit("http://service.example/api/bug", yijian, yijianlianxi, info).readString();
						handler.sendEmptyMessage(0);
					} catch (Exception e) {
						e.printStackTrace();	
						yijian_json="";
						handler.sendEmptyMessage(0);
					}
				}
			}).start();

		}
	}
	/**
	 * Created when the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch the views.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			yijian_linear.setVisibility(View.GONE);
			// Both fields are cleared only on success; after a failure the typed text stays so it
			// can be sent again.
			if(yijian_json.contains("success")){
				yijian_.setText("");
				yijian_lian.setText("");
				Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_LONG).show();	
			}else{
				Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_LONG).show();	
			}		
		};
		
	};
	
	@Override
	public void initData() {		
	}
}
