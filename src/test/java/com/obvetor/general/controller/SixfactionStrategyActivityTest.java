/*
 * Robolectric tests that walk the school screens from end to end: the six-icon grid, then the
 * two-question quiz that ends on a recommended school. start builds and sets up an activity from
 * the given intent, or from a bare intent naming the class when given null. waitForRows polls
 * until a list has an adapter and exactly the expected number of laid-out rows. Each step reads
 * the intent the previous activity started and feeds it to the next, so the extras passed between
 * screens are checked along the way.
 */
package com.obvetor.general.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvetor.general.AppTestSupport;
import com.obvetor.server.StandInServer;
import com.obvetor.xvrong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** 选择流派 and the school test, each opened from its intent. */
@RunWith(RobolectricTestRunner.class)
public class SixfactionStrategyActivityTest {

	@Before
	public void setUp() {
		StandInServer.start().reset();
	}

	/**
	 * Null is for entry screens, which need no extras.
	 */
	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		if (intent == null) {
			intent = new Intent(RuntimeEnvironment.getApplication(), type);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void waitForRows(final ListView list, final int count) throws Exception {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The count must match exactly, so a list showing more rows than expected never
				// satisfies the wait.
				return list.getAdapter() != null && list.getChildCount() == count;
			}
		});
	}

	@Test
	public void aSchoolIconOpensItsPage() throws Exception {
		SixfactionStrategyActivity a = start(SixfactionStrategyActivity.class, null);
		final GridView grid = (GridView) a.findViewById(R.id.gridview);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// One icon per school: six.
				return grid.getChildCount() == 6;
			}
		});
		View icon = grid.getChildAt(2).findViewById(R.id.ib_itemimage);
		// The icon is tapped with a down and an up 80 ms apart at one point, as a finger would,
		// instead of through performClick.
		long t = SystemClock.uptimeMillis();
		icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 5, 5, 0));
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
		// The third icon, index 2, belongs to this school.
		assertEquals("铁壁流", page.getStringExtra("title"));
		assertEquals("http://guide.example/news/school/guard.html", page.getStringExtra("url"));
	}

	@Test
	public void twoAnswersLeadToTheRecommendedSchool() throws Exception {
		SixfactionStrategyActivityInTestImmediately q1 = start(SixfactionStrategyActivityInTestImmediately.class, null);
		ListView list = (ListView) q1.findViewById(R.id.listView);
		waitForRows(list, 2);
		assertEquals("Q:您更喜欢哪种战斗方式？", ((TextView) q1.findViewById(R.id.tv_issue_txt)).getText().toString());
		// Position 1 is the second answer, whose id is "2".
		list.performItemClick(list.getChildAt(1), 1, 1); // 近身作战
		Intent next = shadowOf(q1).getNextStartedActivity();
		assertEquals("2", next.getStringExtra("answer_id"));

		SixfactionStrategyActivityInTestImmediatelySelectOccupation q2 =
				start(SixfactionStrategyActivityInTestImmediatelySelectOccupation.class, next);
		list = (ListView) q2.findViewById(R.id.lv_listview);
		waitForRows(list, 3);
		// Of the three answers to the second question, the second row is the one picked.
		assertEquals("快速突进", ((TextView) list.getChildAt(1).findViewById(R.id.tv_select)).getText().toString());
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent result = shadowOf(q2).getNextStartedActivity();
		assertEquals(SixFactionStrategyIinTestImmediatelyRecommendFaction.class.getName(),
				result.getComponent().getClassName());
		// Back still closes the second question after it has started the result screen.
		q2.findViewById(R.id.select_occupation_back).performClick();
		assertTrue(q2.isFinishing());

		SixFactionStrategyIinTestImmediatelyRecommendFaction r =
				start(SixFactionStrategyIinTestImmediatelyRecommendFaction.class, result);
		final View open = r.findViewById(R.id.recommend_faction_open);
		// The open button becomes visible only once the recommendation has loaded.
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return open.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("疾风流", ((TextView) r.findViewById(R.id.recommend_faction_name)).getText().toString());
		open.performClick();
		// The open button leads to the page of the recommended school.
		assertEquals("http://guide.example/news/school/wind.html", shadowOf(r).getNextStartedActivity().getStringExtra("url"));
	}
}
