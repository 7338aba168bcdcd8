/*
 * Collects one team-lineup entry: a spinner filled from JSON fetched over the network picks an
 * entry, and a damage figure must be typed before the next screen opens. The fetch runs on a
 * worker thread. The Handler, built while onCreate runs, then receives the message on the main
 * thread, parses fubenjson into list and attaches the spinner adapter. Choosing an item stores its
 * title in huben and shows its max-damage text, and Next passes both values to SumbitBattleArray.
 */
package com.obvetor.general.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obvetor.general.getjson.GetJson;
import com.obvetor.general.getjson.HuBen;
import com.obvetor.general.utils.GsonTools;
import com.obvetor.xvrong.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class UploadingBattleArray extends MyBaseActivity implements View.OnClickListener {
	@ViewInject(R.id.tz_activity_uploading_goback)
	private ImageView tz_activity_uploading_goback;
	@ViewInject(R.id.upload_next)
	private Button upload_next;
	@ViewInject(R.id.upload_spinner)
	private Spinner upload_spinner;
	@ViewInject(R.id.upload_wan)
	private TextView upload_wan;
	@ViewInject(R.id.upload_hunt_num)
	private EditText upload_hunt_num;
	private String fubenjson;
	private String huben;
	private List<HuBen> list;
	private boolean bool = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uploading_battle);
		ViewUtils.inject(this);
		name_menu = "提交团队阵容";
		tz_activity_uploading_goback.setOnClickListener(this);
		upload_next.setOnClickListener(this);
		inintwordData();
		upload_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
				// huben stays null until the spinner reports a selection.
				huben=list.get(position).getTitle();
				upload_wan.setText(list.get(position).getMaxdps_str());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tz_activity_uploading_goback:
			finish();
			break;
		case R.id.upload_xuanz:
			//选择
			showList();
			break;
		case R.id.upload_next:
			// A blank damage field stops here with a toast; huben is passed without any check.
			if(upload_hunt_num.getText().toString().trim().equals("")){
				Toast.makeText(getApplicationContext(), "清填写伤害", Toast.LENGTH_LONG).show();
				return;
			}
			Intent intent=new Intent(UploadingBattleArray.this,SumbitBattleArray.class);
			intent.putExtra("hunt_num", upload_hunt_num.getText().toString().trim());
			intent.putExtra("huben", huben);
			startActivity(intent);
			break;
			default:
				break;
		}
	}
	
	@Override
	public void initView() {	
	}

	@Override
	public void initData() {
		
	}
	private void inintwordData(){
		// Created on the calling thread, so handleMessage runs there and may touch the spinner.
		// The worker writes fubenjson before it sends the message, and the value is read only
		// here.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				list = GsonTools.getFubenList(fubenjson);
				spinner_adpter();
				super.handleMessage(msg);
			}
		};
	new Thread(new Runnable() {
		public void run() {
			try {				
				fubenjson=GetJson.showWords("http://service.example/home/guild_group_data").readString();
				handler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}).start();
	}
	private void showList() {
        if (bool) {
             
            bool = false;
        }
    }
	/**
	 * SPINNER适配器
	 */
	private void spinner_adpter(){
		// Attached only after list has been parsed, since every adapter method reads it.
		upload_spinner.setAdapter(new Adpter());
	}
	public class Adpter extends BaseAdapter {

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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and shows the entry's title.
			View v=LayoutInflater.from(getApplicationContext()).inflate(R.layout.tuzhu_spinner, null);
			TextView text=(TextView) v.findViewById(R.id.spinner_text);
			text.setText(list.get(position).getTitle());
			return v;
		}

	}

}
