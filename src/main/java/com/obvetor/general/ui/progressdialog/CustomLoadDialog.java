/*
 * Builds a centred loading dialog from a fixed layout and lets callers change its message text.
 * createDialog stores each new dialog in a static field, and setMessage and setTitile return that
 * stored dialog.
 */
package com.obvetor.general.ui.progressdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.obvetor.xvrong.R;

public class CustomLoadDialog extends Dialog {
	/**
	 * Holds the dialog most recently built by createDialog; each call replaces it.
	 */
	private static CustomLoadDialog customProgressDialog = null;
	private Context context = null;

	public CustomLoadDialog(Context context) {
		super(context);
		this.context = context;
	}

	public CustomLoadDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomLoadDialog createDialog(Context context) {
		customProgressDialog = new CustomLoadDialog(context,
				R.style.CustomProgressDialog);
		customProgressDialog.setContentView(R.layout.tz_custom_load_dialog);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return customProgressDialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (customProgressDialog == null) {
			return;
		}
	}

	public CustomLoadDialog setTitile(String strTitle) {
		return customProgressDialog;
	}

	public CustomLoadDialog setMessage(String strMessage) {
		// Looks the text view up on the stored dialog rather than on this instance, so the text
		// goes to the latest createDialog result. A layout without that id leaves the message
		// unchanged.
		TextView tvMsg = (TextView) customProgressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}
		return customProgressDialog;
	}
}
