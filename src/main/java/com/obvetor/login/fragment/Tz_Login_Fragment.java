/*
 * Shows the login form and handles three taps: back closes the activity, the forgot-password link
 * asks the host to switch to page 5, and the login button checks the input, fills the shared User
 * and starts a task. The task calls LoginEngineImp.login off the main thread. Back on the main
 * thread, it either shows an error dialog or copies the reply into User, marks the user logged in,
 * saves it with PreferencesService and finishes the activity.
 */
package com.obvetor.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.obvetor.general.utils.AppUtils;
import com.obvetor.login.R;
import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.engin.LoginEngineImp;
import com.obvetor.login.model.Current_Result;
import com.obvetor.login.model.User;
import com.obvetor.login.utils.NetUtil;
import com.obvetor.login.utils.PreferencesService;

import java.net.URLEncoder;

import org.apache.commons.lang3.StringUtils;

/**
 * 登录表单；登录成功后保存用户，下次启动时恢复
 */
public class Tz_Login_Fragment extends MybaseFragment implements
		View.OnClickListener {
	private ImageView goback;
	private EditText name;
	private EditText pass;
	private Button button;
	private View re_password;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contactsLayout = inflater.inflate(R.layout.tz_login, container,
				false);
		initView(contactsLayout);
		return contactsLayout;
	}

	@Override
	public void initView(View contactsLayout) {
		goback = (ImageView) contactsLayout
				.findViewById(R.id.tz_login_title_image_goback);
		goback.setOnClickListener(this);
		name = (EditText) contactsLayout
				.findViewById(R.id.tz_login_edit_textView_name_edit);
		pass = (EditText) contactsLayout
				.findViewById(R.id.tz_login_edit_textView_pass_edit);
		button = (Button) contactsLayout.findViewById(R.id.tz_login_login_button);
		button.setOnClickListener(this);
		re_password = contactsLayout.findViewById(R.id.tz_login_re_password_foot);
		re_password.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tz_login_title_image_goback) {
			getActivity().finish();
		} else if (v.getId() == R.id.tz_login_re_password_foot) {
			((Login_Activity_Main) getActivity()).setTabSelection(5);
		} else if (v.getId() == R.id.tz_login_login_button) {
			// The name is trimmed but the password is not, so spaces in a password are kept.
			String username = String.valueOf(name.getText()).trim();
			String password = String.valueOf(pass.getText());
			if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password)) {
				openDialog("用户名和密码不能为空");
			} else if (!NetUtil.checkNetWork(getActivity())) {
				openDialog("当前网络异常,请联网后再试");
			} else {
				User user = User.getInstance();
				// 用户名URL编码后存放，显示时再解码
				user.setName(URLEncoder.encode(username));
				user.setPassword(password);
				user.setClient_id(client_id);
				// Unix time in whole seconds; for example, 12345678 ms becomes "12345".
				user.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000L));
				user.setUuid(AppUtils.getDeviceId(getActivity()));
				// These fields are written to the shared User before the request, so they stay
				// there even if the login fails.
				login(user);
			}
		}
	}

	private void login(User user) {
		new MyHttpTask<User>() {

			@Override
			protected Object doInBackground(User... params) {
				Current_Result result = null;
				try {
					// Any exception, from the network or from parsing, is printed and turned into
					// a null result.
					result = LoginEngineImp.getInstance().login(params[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(Object result) {
				// Null covers every failure of the request itself; a rejection by the server
				// arrives as a nonzero code instead.
				if (result == null) {
					openDialog("网络忙，请稍后再试");
					return;
				}
				Current_Result mResult = (Current_Result) result;
				if (mResult.getCode() != 0) {
					openDialog(mResult.getError_description());
					return;
				}
				// Values from the server replace what was typed. Name and email are stored
				// URL-encoded, like the typed name, and a null email stays null.
				User user = User.getInstance();
				user.setUser_id(mResult.getUser_id());
				user.setName(URLEncoder.encode(mResult.getName()));
				user.setEmail(mResult.getEmail() == null ? null : URLEncoder
						.encode(mResult.getEmail()));
				user.setAvatar(mResult.getAvatar());
				user.setRemember(1);
				user.setIsLogin(true);
				// Saved after isLogin is set, so the stored copy records the user as logged in.
				new PreferencesService(getActivity()).save(user);
				Toast.makeText(getActivity(), "登录成功", Toast.LENGTH_SHORT).show();
				getActivity().finish();
			}

		}.execute(user);
	}
}
