/*
 * Exercises the question-and-answer screen under Robolectric by driving its answer list. Each test
 * starts with a reset server, a fresh copy of the card database from assets, and the activity
 * built from a plain intent. The helpers read row text, type into the search box and scroll, and
 * each one idles the main looper so that posted work runs before the assertions. The tests cover
 * the first page of 20 answers, a second page added at the list end, expanding a row on tap,
 * searching by question text with the empty-result prompt, and posting a new question through
 * PublishedActivity into the server's guides data.
 */
package com.obvetor.general.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.obvetor.general.AppTestSupport;
import com.obvetor.general.ConstantValue;
import com.obvetor.general.activity.PublishedActivity;
import com.obvetor.general.bean.Cards_model;
import com.obvetor.server.StandInServer;
import com.obvetor.xvrong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

/** 问答, opened from its intent, on the DB the start copies. */
@RunWith(RobolectricTestRunner.class)
public class TuZhuAnswerActivityTest {
	private StandInServer server;
	/**
	 * Built fresh in setUp for each test; list is its answer ListView, looked up once right after
	 * setup.
	 */
	private TuZhuAnswerActivity a;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		// The server is reset and the database copied before buildActivity, so the screen's first
		// load during setup() reads fresh data.
		server = StandInServer.start();
		server.reset();
		copyDb();
		AppTestSupport.newProcessDb();
		a = Robolectric.buildActivity(TuZhuAnswerActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TuZhuAnswerActivity.class)).setup().get();
		list = (ListView) a.findViewById(R.id.tuzhu_answer_listview);
	}

	/** Copies the game DB into files/ as the start does (without the start's update checks). */
	static void copyDb() throws IOException {
		// Static so other tests can prepare the same database; REPLACE_EXISTING lets each test
		// overwrite the copy an earlier test left at CARDS_DB_SAVE_DIR.
		Context app = RuntimeEnvironment.getApplication();
		InputStream in = app.getAssets().open("cards.sqlite");
		Files.copy(in, new File(ConstantValue.CARDS_DB_SAVE_DIR).toPath(), StandardCopyOption.REPLACE_EXISTING);
		in.close();
	}

	/**
	 * getChildAt indexes on-screen children, so row 0 is the first visible row, which is adapter
	 * position 0 only while the list is scrolled to the top.
	 */
	private String text(int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	/**
	 * Setting the text starts the screen's filtering; idling the main looper runs whatever it
	 * posts before the caller reads the adapter.
	 */
	private void search(String text) {
		((EditText) a.findViewById(R.id.answer_edit)).setText(text);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A user scrolls down through the list to its last row. */
	private void scrollToEnd() {
		// Scrolls 10 pixels a step until the last adapter row is visible, with a cap of 200 steps
		// in case the end is never reached; the count is re-read on every pass, so a page appended
		// mid-scroll moves the target further down.
		for (int i = 0; i < 200 && list.getLastVisiblePosition() < list.getAdapter().getCount() - 1; i++) {
			list.scrollListBy(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void decodedAnswersNextPageAndRowToggle() {
		// The row view prefixes the stored question and answer with 问: and 答:, while getQuestion
		// below returns the bare question.
		assertEquals(20, list.getAdapter().getCount());
		assertEquals("问:如何快速升级", text(0, R.id.answer_list_textwen));
		assertEquals("答:优先完成主线任务和每日任务，体力用在经验副本上，升级最快。", text(0, R.id.answer_list_textda));

		// a user scrolls down through the list: the next page follows once, without repeats
		scrollToEnd();
		// 25 = 20 + 5: exactly one more page was appended and no row was added twice.
		assertEquals(25, list.getAdapter().getCount());
		assertEquals("掉线了数据会丢失吗", ((Cards_model) list.getAdapter().getItem(24)).getQuestion());

		// Scrolls back to the top so that child 0 is again adapter position 0 before the clicks.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		TextView question = (TextView) list.getChildAt(0).findViewById(R.id.answer_list_textwen);
		// The TextView is captured before clicking, so both checks read the same view: the first
		// click lifts the one-line limit and the second sets maxLines back to 1.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(question.getMaxLines() > 1);
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(1, question.getMaxLines());
	}

	@Test
	public void searchByQuestion() {
		// A single question matches, and the prompt layout stays hidden while there are rows.
		search("升级");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("问:如何快速升级", text(0, R.id.answer_list_textwen));
		assertEquals(View.GONE, a.findViewById(R.id.linearLayout_prompt).getVisibility());

		// With no match the adapter is empty and the prompt layout becomes visible.
		search("没有这种问题");
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.linearLayout_prompt).getVisibility());

		// 22 matches: the second page follows the first 20
		search("e");
		// Search results page like the full list: 20 rows first, then the remaining 2 once the end
		// is reached.
		assertEquals(20, list.getAdapter().getCount());
		scrollToEnd();
		assertEquals(22, list.getAdapter().getCount());
	}

	@Test
	public void myQuestionIsPosted() throws Exception {
		// The click only records a started intent; Robolectric does not launch it, so the test
		// builds PublishedActivity itself from that intent.
		a.findViewById(R.id.myquestion_sumbit).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(PublishedActivity.class.getName(), intent.getComponent().getClassName());
		final PublishedActivity p = Robolectric.buildActivity(PublishedActivity.class, intent).setup().get();

		p.findViewById(R.id.published_submit).performClick();
		// An empty question is refused with a toast.
		assertEquals("请输入您的问题", ShadowToast.getTextOfLatestToast());
		((EditText) p.findViewById(R.id.published_question)).setText("英雄试炼每天能打几次？");
		p.findViewById(R.id.published_submit).performClick();
		// The post completes in the background, and the activity finishing marks that it is done;
		// the new text is then the first entry of guides.questions.
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return p.isFinishing();
			}
		});
		JsonArray questions = server.data().getAsJsonObject("guides").getAsJsonArray("questions");
		assertEquals("英雄试炼每天能打几次？", questions.get(0).getAsJsonObject().get("question").getAsString());
	}
}
