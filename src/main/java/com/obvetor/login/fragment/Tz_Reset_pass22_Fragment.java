/*
 * Walks a user through recovering a password by bound email. The first button checks the typed
 * address and asks the server to mail a verification code, and the second button sends the typed
 * code back for checking. Both steps store their input URL-encoded on the shared User singleton
 * and pass that same object to a background MyHttpTask, so the email stored in the first step
 * travels with the code in the second. A code-0 reply to the code check moves the host activity to
 * tab 12. Any other reply, or a failed call, is shown through openDialog.
 */
package com.obvetor.login.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.login.R;
import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.engin.LoginEngineImp;
import com.obvetor.login.model.User;
import com.obvetor.login.model.UserList_Result;
import com.obvetor.login.utils.Check_Email_NumberUtils;
import com.obvetor.login.utils.NetUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.commons.lang3.StringUtils;

/**
 * 找回密码
 */
public class Tz_Reset_pass22_Fragment extends MybaseFragment implements
        View.OnClickListener {
    private ImageView goback;
    private ImageView close;
    private Button button;
    private Button button2;
    /**
     * Disabled once a code has been sent, so the address the code went to can no longer be edited
     * on this screen.
     */
    private EditText email;
    private EditText vcode;
    private TextView name_tv;
    private TextView title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contactsLayout = inflater.inflate(R.layout.tz_login_reset_pass22,
                container, false);
        initView(contactsLayout);
        // mUser may still be null here, since only the button handlers assign the singleton, and
        // then the heading keeps its layout text. The stored name is URL-decoded for display, so a
        // name held as "a%40b" shows as "a@b".
        if (mUser != null) {
            if (mUser.getName() != null) {
                name_tv.setText("密保邮箱找回密码\n" + "将找回的账号:" + URLDecoder.decode(mUser.getName())
                        + "\n请输入绑定的邮箱");
            }

        }
        return contactsLayout;
    }

    @Override
    public void initView(View contactsLayout) {
        // Every clickable view registers this fragment, so all taps reach onClick, which
        // dispatches by view id.
        goback = (ImageView) contactsLayout
                .findViewById(R.id.tz_login_title_image_goback);
        goback.setOnClickListener(this);
        button = (Button) contactsLayout
                .findViewById(R.id.tz_login_login_button);
        button.setOnClickListener(this);

        button2 = (Button) contactsLayout
                .findViewById(R.id.tz_login_login_button2);
        button2.setOnClickListener(this);
        close = (ImageView) contactsLayout
                .findViewById(R.id.tz_login_title_image_close);
        close.setOnClickListener(this);
        email = (EditText) contactsLayout
                .findViewById(R.id.tz_login_edit_textView_email_edit);
        vcode = (EditText) contactsLayout
                .findViewById(R.id.tz_login_edit_textView_vcode_edit1);
        name_tv = (TextView) contactsLayout.findViewById(R.id.textView1);

    }

    @Override
    public void onClick(View v) {
        // Back returns the host activity to tab 2, while the close icon finishes the whole
        // activity.
        if (v.getId() == R.id.tz_login_title_image_goback) {
            ((Login_Activity_Main) getActivity()).setTabSelection(2);
        } else if (v.getId() == R.id.tz_login_login_button) {
            // The network and email-format checks run before anything is stored, so a rejected
            // address never overwrites the email already on the singleton.
            if (NetUtil.checkNetWork(getActivity())) {
                mUser = User.getInstance();
                // 检查邮箱格式
                if (Check_Email_NumberUtils.checkEmail(String.valueOf(email
                        .getText()))) {
                    mUser.setEmail(URLEncoder.encode(String.valueOf(email
                            .getText())));
                    chck_email();
                } else {
                    openDialog("请检查邮箱格式");
                }
            } else {
                openDialog("当前网络异常,请联网后再试");
            }
        } else if (v.getId() == R.id.tz_login_login_button2) {
            // Only the email field's text is checked for being non-empty here, not whether a code
            // was actually sent. The request carries whatever email the first button last stored
            // on the singleton.
            if (!StringUtils.isEmpty(email.getText())) {
                if (!StringUtils.isEmpty(String.valueOf(vcode.getText()))) {
                    if (NetUtil.checkNetWork(getActivity())) {
                        mUser = User.getInstance();
                        mUser.setVcode(URLEncoder.encode(String.valueOf(vcode
                                .getText())));
                        chck_vcode();
                    } else {
                        openDialog("请检查网络连接");
                    }
                } else {
                    openDialog("验证码不能为空");
                }
            } else {
                openDialog("请先输入正确的邮箱号并获取验证码");
            }
        } else if (v.getId() == R.id.tz_login_title_image_close) {
            getActivity().finish();
        }
    }

    // 校验验证码
    private void chck_vcode() {
        // Runs check_vcode off the main thread with the singleton as its only parameter. An
        // exception is logged and leaves the result null, which onPostExecute reports as a busy
        // network.
        new MyHttpTask<User>() {

            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);

            }

            @Override
            protected Object doInBackground(User... params) {
                UserList_Result result = null;
                LoginEngineImp engine = LoginEngineImp.getInstance();
                publishProgress();
                try {
                    result = engine.check_vcode(params[0]);
                } catch (Exception e) {
                    Log.e("huang", "check_vcode:" + e.getMessage());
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
                    UserList_Result mResult = (UserList_Result) result;
                    // Code 0 means the code was accepted and switches to tab 12. Every other code
                    // shows the server's error_description; the + "" turns a null description into
                    // the text "null" instead of passing null.
                    switch (mResult.getCode()) {
                        case 0:
                            ((Login_Activity_Main) getActivity())
                                    .setTabSelection(12);
                            break;
                        default:
                            openDialog(mResult.getError_description() + "");
                            break;
                    }

                } else {
                    openDialog("网络忙，请稍后再试");
                }

            }

        }.execute(mUser);

    }

    // 校验邮箱并发送验证码
    private void chck_email() {
        // Same background shape as chck_vcode, but it calls check_email and its result drives the
        // email field's lock.
        new MyHttpTask<User>() {

            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);

            }

            @Override
            protected Object doInBackground(User... params) {
                UserList_Result result = null;
                LoginEngineImp engine = LoginEngineImp.getInstance();
                publishProgress();
                try {
                    result = engine.check_email(params[0]);
                } catch (Exception e) {
                    Log.e("huang", "check_email:" + e.getMessage());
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
                    UserList_Result mResult = (UserList_Result) result;
                    // On code 0 the email field is locked and the decoded address is echoed back.
                    // Other codes show getMessage(), unlike the code check, which shows
                    // getError_description().
                    switch (mResult.getCode()) {
                        case 0:

                            email.setEnabled(false);
                            openDialog("验证码已发送到"
                                    + "\t" + URLDecoder.decode(mUser.getEmail())
                                    + "\t" + "请到邮箱中获取验证码");
                            break;
                        default:
                            openDialog(mResult.getMessage());
                            break;
                    }
                } else {
                    openDialog("网络忙，请稍后再试");
                }

            }

        }.execute(mUser);

    }
}
