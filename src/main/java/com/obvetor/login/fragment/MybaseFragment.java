/*
 * Base for the login module's fragments. onCreate keeps the shared User as mUser only if it is
 * already logged in, and subclasses bind their views in initView. openDialog shows a message in a
 * one-button dialog. MyHttpTask fixes the AsyncTask shape with an Object result, which subclasses
 * cast back in onPostExecute.
 */
package com.obvetor.login.fragment;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvetor.login.R;
import com.obvetor.login.model.User;

/**
 * 登录模块各页面的基类
 */
public abstract class MybaseFragment extends Fragment {
	/** 已登录时为当前用户，未登录时为null */
	protected User mUser;
	/** 本应用在用户中心的标识 */
	protected String client_id = "xvrong";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once when the fragment is created, so a login that happens later does not set mUser
		// in this fragment.
		if (User.getInstance().getIsLogin()) {
			mUser = User.getInstance();
		}
	}

	public abstract void initView(View contactsLayout);

	// 提示对话框
	public void openDialog(String contents) {
		View menuView = View.inflate(getActivity(), R.layout.tz_login_dialog, null);
		final Dialog menuDialog = new Dialog(getActivity(), R.style.my_login_dialog);
		menuDialog.setContentView(menuView);
		// Both a tap outside the dialog and the OK button dismiss it.
		menuDialog.setCanceledOnTouchOutside(true);
		TextView content = (TextView) menuView.findViewById(R.id.tz_login_dialog_cotent);
		content.setText(contents);
		Button ok = (Button) menuView.findViewById(R.id.tz_login_dialog_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menuDialog.dismiss();
			}
		});
		menuDialog.show();
	}

	protected abstract class MyHttpTask<Params> extends
			AsyncTask<Params, Void, Object> {
	}
}
