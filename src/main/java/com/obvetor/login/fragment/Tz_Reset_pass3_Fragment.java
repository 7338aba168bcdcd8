/*
 * Lets the user set a new password in one of two modes, chosen by whether the shared User
 * singleton already holds a verification code. With a code, the old-password row is hidden and the
 * request goes to resetpsw. Without one, the old password must be entered and the request goes to
 * updatepsw. onCreateView stamps the singleton with client_id and a seconds timestamp before any
 * click. The same vcode test decides both the validation in onClick and the engine call in the
 * background task.
 */
package com.obvetor.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obvetor.login.R;
import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.engin.LoginEngineImp;
import com.obvetor.login.model.Current_Result;
import com.obvetor.login.model.User;

/**
 * 密保修改密码页面
 */
public class Tz_Reset_pass3_Fragment extends MybaseFragment implements
        View.OnClickListener {
    private ImageView goback;
    private ImageView close;
    private Button button;
    private EditText pass1;
    private EditText pass2;
    private EditText oldpass;
    /**
     * The container row for the old-password field, shown or hidden as a whole by the vcode test.
     */
    private View old_view_rl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contactsLayout = inflater.inflate(R.layout.tz_login_reset_pass3,
                container, false);
        // The timestamp is in whole seconds: 1234567 ms divided by 1000L gives "1234", with the
        // remainder dropped.
        mUser = User.getInstance();
        mUser.setClient_id(client_id);
        mUser.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000L));
        initView(contactsLayout);
        // An empty or null code both count as absent for TextUtils.isEmpty, so in either case the
        // old-password row stays visible.
        if (!TextUtils.isEmpty(mUser.getVcode())) {
            old_view_rl.setVisibility(View.GONE);
        } else {
            old_view_rl.setVisibility(View.VISIBLE);
        }
        return contactsLayout;
    }

    @Override
    public void initView(View contactsLayout) {
        goback = (ImageView) contactsLayout
                .findViewById(R.id.tz_login_title_image_goback);
        goback.setOnClickListener(this);
        old_view_rl = contactsLayout
                .findViewById(R.id.tz_login_edit_relativeLayout1);
        button = (Button) contactsLayout
                .findViewById(R.id.tz_login_login_button);
        button.setOnClickListener(this);
        close = (ImageView) contactsLayout
                .findViewById(R.id.tz_login_title_image_close);
        close.setOnClickListener(this);
        pass1 = (EditText) contactsLayout
                .findViewById(R.id.tz_login_edit_textView_pass_edit1);
        pass2 = (EditText) contactsLayout
                .findViewById(R.id.tz_login_edit_textView_pass_edit2);
        oldpass = (EditText) contactsLayout
                .findViewById(R.id.tz_login_edit_textView_oldpass_edit);
    }

    @Override
    public void onClick(View v) {
        // Back goes to tab 0, and close finishes the activity.
        if (v.getId() == R.id.tz_login_title_image_goback) {
            ((Login_Activity_Main) getActivity()).setTabSelection(0);
        } else if (v.getId() == R.id.tz_login_login_button) {
            // The singleton is read at click time, and that value picks the validation path that
            // matches the engine call made later in doInBackground.
            if (TextUtils.isEmpty(mUser.getVcode())) {
                updataPwdvode();
            } else {
                resetPwdVode();
            }
        } else if (v.getId() == R.id.tz_login_title_image_close) {
            getActivity().finish();
        }
    }

    // 执行忘记密码重置
    private void resetPwdVode() {
        // The two new passwords must match, then the length must be 6 to 20 inclusive: 5 is
        // rejected, 20 passes.
        if (!String.valueOf(pass1.getText()).equals(
                String.valueOf(pass2.getText()))) {
            openDialog("两次输入的密码不一致，请重新输入");
        } else if (String.valueOf(pass1.getText()).length() < 6
                || String.valueOf(pass1.getText()).length() > 20) {
            openDialog("请检查密码长度");// 不能满足就提示 不可进行下一步
        } else {
            mUser.setPassword((String.valueOf(pass1.getText())));
            updatepsw();
        }
    }

    // 修改密码
    private void updataPwdvode() {
        // Besides the new passwords matching, the old password must also be 6 to 20 characters.
        // For example, an old password of 8 with a new one of 5 fails, and the single message does
        // not say which field is at fault.
        if (!String.valueOf(pass1.getText()).equals(
                String.valueOf(pass2.getText()))) {
            openDialog("两次输入的密码不一致，请重新输入");
        } else if (String.valueOf(pass1.getText()).length() < 6
                || String.valueOf(pass1.getText()).length() > 20
                || String.valueOf(oldpass.getText()).length() < 6
                || String.valueOf(oldpass.getText()).length() > 20) {
            openDialog("请检查密码长度");// 不能满足就提示 不可进行下一步
        } else {
            // Both passwords are stored as typed, without the URL-encoding the email screen
            // applies to its email and code.
            mUser.setOldpassword((String.valueOf(oldpass.getText())));
            mUser.setPassword((String.valueOf(pass1.getText())));

            updatepsw();
        }

    }

    // 修改密码接口
    private void updatepsw() {
        // The task receives mUser as params[0]. A thrown exception leaves the result null, which
        // the post-step reports as a busy network.
        new MyHttpTask<User>() {

            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);

            }

            @Override
            protected Object doInBackground(User... params) {
                Current_Result result = null;
                LoginEngineImp engine = LoginEngineImp.getInstance();
                publishProgress();
                try {
                    // This repeats the onClick test on the object actually sent, so a present code
                    // always reaches resetpsw and an absent one reaches updatepsw.
                    if (!TextUtils.isEmpty(params[0].getVcode())) {
                        result = engine.resetpsw(params[0]);
                    } else {
                        result = engine.updatepsw(params[0]);
                    }
                } catch (Exception e) {
                    Log.e("huang", "updatepsw:" + e.getMessage());
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(Object result) {
                // The screen was closed or rotated meanwhile: nothing left to show it on.
                if (getActivity() == null) {
                    return;
                }
                if (result != null) {
                    Current_Result mResult = (Current_Result) result;
                    switch (mResult.getCode()) {
                        // Code 0 shows a success message and stays on this screen. Other codes
                        // show the server's error_description.
                        case 0:
                            openDialog("密码修改已成功，请牢记您的新密码");
                            break;
                        default:
                            openDialog(mResult.getError_description());
                            break;
                    }
                } else {
                    openDialog("网络忙，请稍后再试");
                }

            }

        }.execute(mUser);

    }
}
