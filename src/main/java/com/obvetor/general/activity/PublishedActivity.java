/*
 * Form that sends a user's question to the server. onClick checks that the trimmed text is not
 * empty before calling initData. initData posts the question on a background task and turns the
 * JSON reply into a Result. The reply's message is always shown in a toast, and the screen closes
 * only when the server reports success.
 */
package com.obvetor.general.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obvetor.general.controller.MyBaseActivity;
import com.obvetor.general.model.api.nav.Result;
import com.obvetor.general.utils.GsonTools;
import com.obvetor.login.model.User;
import com.obvetor.xvrong.R;

/**
 * 我要提问：问答里找不到的问题提交给我们
 */
public class PublishedActivity extends MyBaseActivity {

	@ViewInject(R.id.published_back)
	private ImageView back;
	@ViewInject(R.id.published_question)
	private EditText question_edit;
	@ViewInject(R.id.published_submit)
	private Button submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.published_question);
		// Injection must follow setContentView, since the @ViewInject fields are looked up by id
		// in the inflated layout.
		ViewUtils.inject(this);
		name_menu = "我要提问";
		initView();
	}

	@Override
	public void initView() {
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.published_back:
			finish();
			break;
		case R.id.published_submit:
			// Trimming first means a question of only spaces, such as "   ", counts as empty and
			// is rejected with a toast.
			if (TextUtils.isEmpty(question_edit.getText().toString().trim())) {
				Toast.makeText(getApplicationContext(), "请输入您的问题", Toast.LENGTH_LONG).show();
				return;
			}
			initData();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交问题（登录时带上用户id）：回应 {"result":true,"code":"0","msg":".."}
	 */
	@Override
	public void initData() {
		// Read on the UI thread before the task starts, because the EditText must not be touched
		// from doInBackground.
		final String question = question_edit.getText().toString().trim();
		new MyHttpTask<Object>() {
			protected Object doInBackground(Object... params) {
				RequestParams requestParams = new RequestParams();
				requestParams.addBodyParameter("device", "android");
				requestParams.addBodyParameter("question", question);
				// user_id is sent only for a logged-in user; anonymous questions carry only device
				// and question.
				if (User.getInstance().getIsLogin()) {
					requestParams.addBodyParameter("user_id", User.getInstance().getUser_id());
				}
				// Any exception, whether from the network or from JSON parsing, is reduced to
				// null, which onPostExecute reports as a network error.
				try {
					return GsonTools.changeGsonToBean(new HttpUtils().sendSync(HttpRequest.HttpMethod.POST,
							"http://api.host.example/api/add_question", requestParams).readString(),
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
				showToast(answer.msg);
				// The message is shown on both success and failure; only result == true closes the
				// form.
				if (answer.result) {
					finish();
				}
			}
		}.execute();
	}
}
