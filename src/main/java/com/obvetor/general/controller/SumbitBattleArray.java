/*
 * Second step of submitting a guild team lineup. The previous screen passes the dungeon ("huben")
 * and the damage ("hunt_num") as extras, which are shown as labels, and the user types the lineup.
 * Submit first checks that the lineup is not blank. initData then posts all three values plus a
 * device field as form parameters and parses the Result reply. The page closes only when result is
 * true; otherwise it stays open with the server's message.
 */
package com.obvetor.general.controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obvetor.general.model.api.nav.Result;
import com.obvetor.general.utils.GsonTools;
import com.obvetor.xvrong.R;

/**
 * 提交团队阵容（第二步）：上一步选的副本和填的伤害，加上阵容，一起提交
 */
public class SumbitBattleArray extends MyBaseActivity {

	@ViewInject(R.id.sumbit_battle_goback)
	private ImageView goback;
	@ViewInject(R.id.sumbit_battle_huben)
	private TextView huben_tv;
	@ViewInject(R.id.sumbit_battle_hunt)
	private TextView hunt_tv;
	@ViewInject(R.id.sumbit_battle_zhenrong)
	private EditText zhenrong_edit;
	@ViewInject(R.id.sumbit_battle_submit)
	private Button submit;

	/**
	 * Kept as received from the extras; if an extra is absent the value is null and the label
	 * shows "null".
	 */
	private String hunt_num;
	private String huben;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sumbit_battle_array);
		ViewUtils.inject(this);
		name_menu = "提交团队阵容";
		hunt_num = getIntent().getStringExtra("hunt_num");
		huben = getIntent().getStringExtra("huben");
		initView();
	}

	@Override
	public void initView() {
		huben_tv.setText("副本：" + huben);
		// The damage is shown with the 万 (ten thousand) unit after the number as given.
		hunt_tv.setText("伤害：" + hunt_num + "万");
		goback.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sumbit_battle_goback:
			finish();
			break;
		case R.id.sumbit_battle_submit:
			// Trimmed first, so input made only of whitespace counts as empty.
			if (TextUtils.isEmpty(zhenrong_edit.getText().toString().trim())) {
				Toast.makeText(getApplicationContext(), "请填写阵容", Toast.LENGTH_LONG).show();
				return;
			}
			initData();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交：回应 {"result":true,"code":"0","msg":".."}，result 为 true 时成功
	 */
	@Override
	public void initData() {
		// Read on the main thread before the task starts, so the background step never touches the
		// EditText.
		final String zhenrong = zhenrong_edit.getText().toString().trim();
		new MyHttpTask<Object>() {
			protected Object doInBackground(Object... params) {
				RequestParams requestParams = new RequestParams();
				requestParams.addBodyParameter("device", "android");
				requestParams.addBodyParameter("huben", huben);
				requestParams.addBodyParameter("hunt_num", hunt_num);
				requestParams.addBodyParameter("zhenrong", zhenrong);
				try {
					// The synchronous send is made inside the background step. Any network or
					// parse exception returns null.
					return GsonTools.changeGsonToBean(new HttpUtils().sendSync(HttpRequest.HttpMethod.POST,
							"http://service.example/home/guild_group_submit", requestParams).readString(),
							Result.class);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			protected void onPostExecute(Object result) {
				if (result == null) {
					showToast("网络异常,请检查网络后重试");
					return;
				}
				Result answer = (Result) result;
				// The message is shown for both outcomes; only a true result closes the page.
				showToast(answer.msg);
				if (answer.result) {
					finish();
				}
			}
		}.execute();
	}
}
