/*
 * Checks that CardEnginImpl.getCommentCards sends a list of CommentCardsPost entries to the reset
 * StandInServer and parses the answer into CommentCards objects.
 */
package com.obvetor.general.engine;

import static org.junit.Assert.assertEquals;

import com.obvetor.general.model.api.CommentCards;
import com.obvetor.general.model.api.CommentCardsPost;
import com.obvetor.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CardEnginImplTest {

	@Before
	public void setUp() {
		// Resetting before each test keeps the held comments matching the titles and ids asserted.
		StandInServer.start().reset();
	}

	private CardEnginImpl engine() {
		return new CardEnginImpl(RuntimeEnvironment.getApplication());
	}

	/** CommentCards returns the held comments of the posted heroes. */
	@Test
	public void commentCardsReturnWhatServerHolds() {
		// The result holds one comment for each of these two posts; the first is checked by title
		// and content, the second by id 1.
		List<CommentCards> comments = engine().getCommentCards(
				Arrays.asList(new CommentCardsPost(5, 3, 40), new CommentCardsPost(1, 2, 30)));
		assertEquals(2, comments.size());
		assertEquals("烈焰法师", comments.get(0).getTitle());
		assertEquals("范围伤害高，需要前排保护。", comments.get(0).getContent());
		assertEquals(1, comments.get(1).getId());
	}
}
