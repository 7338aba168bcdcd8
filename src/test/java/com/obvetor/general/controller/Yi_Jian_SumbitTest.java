/*
 * Drives the feedback form Yi_Jian_Sumbit, opened from the user center, against the StandInServer.
 * One test first submits with a field missing and then submits a full form, checking the toast,
 * the stored feedback record and the cleared input. The other test makes the server fail once and
 * checks the failure toast and the hidden busy layer. Both open the screen through UserTestSupport
 * before touching any field. They poll the latest toast because the submit result arrives only
 * after waiting.
 */
package com.obvetor.general.controller;

import static com.obvetor.general.UserTestSupport.openUserCenter;
import static com.obvetor.general.UserTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obvetor.general.AppTestSupport;
import com.obvetor.general.UserTestSupport;
import com.obvetor.server.StandInServer;
import com.obvetor.xvrong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class Yi_Jian_SumbitTest {

	/** Both fields are required; a full form is stored by the server and the fields clear. */
	@Test
	public void emptyFieldRefusedFullFormStored() throws Exception {
		StandInServer server = StandInServer.start();
		// Resetting restores the server data, so the feedback array starts empty; the later size
		// check of 1 relies on this.
		server.reset();
		UserTestSupport.signOut();
		Yi_Jian_Sumbit form = UserTestSupport.start(Yi_Jian_Sumbit.class,
				tap(openUserCenter(), R.id.tz_yijian_sumbit));
		// The array is taken once, before submitting, and read after the success toast; the test
		// expects the submitted item to appear in this same array.
		final JsonArray stored = server.data().getAsJsonObject("user").getAsJsonArray("feedback");
		final TextView content = (TextView) form.findViewById(R.id.yijian_);
		TextView contact = (TextView) form.findViewById(R.id.yijian_lianxi);

		content.setText("希望增加英雄对比功能");
		form.findViewById(R.id.tz_yijian_sumbit).performClick();
		// Only the content is filled here, so the form refuses at once with 必须填写完毕, before any
		// request; the toast is read right after the click.
		assertEquals("必须填写完毕", ShadowToast.getTextOfLatestToast());

		contact.setText("12345678");
		form.findViewById(R.id.tz_yijian_sumbit).performClick();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "提交成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Exactly one item is stored, which shows the refused first click sent nothing.
		assertEquals(1, stored.size());
		JsonObject item = stored.get(0).getAsJsonObject();
		assertEquals("希望增加英雄对比功能", item.get("content").getAsString());
		assertEquals("12345678", item.get("contact").getAsString());
		// The info field carries device details; only the SDK版本 label is checked, not its value.
		assertTrue(item.get("info").getAsString().contains("SDK版本"));
		assertEquals("", content.getText().toString());
	}

	/** A request that fails hides the busy layer and says 提交失败. */
	@Test
	public void failedSubmitSaysSo() throws Exception {
		// Only the next request to the feedback endpoint answers 500 with an empty body.
		StandInServer.start().answerOnce("service.example/api/bug",
				new StandInServer.Response(500, "text/plain", new byte[0]));
		final Yi_Jian_Sumbit form = UserTestSupport.start(Yi_Jian_Sumbit.class,
				tap(openUserCenter(), R.id.tz_yijian_sumbit));
		((TextView) form.findViewById(R.id.yijian_)).setText("希望增加英雄对比功能");
		((TextView) form.findViewById(R.id.yijian_lianxi)).setText("12345678");
		form.findViewById(R.id.tz_yijian_sumbit).performClick();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "提交失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// After the failure the busy layer must be GONE, so the form can be used again.
		assertEquals(View.GONE, form.findViewById(R.id.yijian_linear).getVisibility());
	}
}
