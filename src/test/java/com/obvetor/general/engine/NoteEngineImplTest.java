/*
 * Checks that NoteEngineImpl parses the server's note answers: getNotecards for a comma-separated
 * id list, and getNotelist and getNotedone for one user key. The ids helper reduces each card list
 * to its ids, so order and membership are compared in one assertion.
 */
package com.obvetor.general.engine;

import static org.junit.Assert.assertEquals;

import com.obvetor.general.model.api.Notecards;
import com.obvetor.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoteEngineImplTest {
	/**
	 * User key passed to the notelist and notedone requests; the server data holds notes for it.
	 */
	private static final String USER = "9cb4c022a95dedb271572477d93d3679d67ffb01";

	@Before
	public void setUp() {
		StandInServer.start().reset();
	}

	private NoteEngineImpl engine() {
		return new NoteEngineImpl(RuntimeEnvironment.getApplication());
	}

	private static List<Integer> ids(List<Notecards.Card> cards) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Notecards.Card card : cards) {
			ids.add(card.getId());
		}
		return ids;
	}

	/** Notecards by ids, the user's notelist and notedone, parsed from the server's answers. */
	@Test
	public void notesParseServerAnswers() {
		Notecards cards = engine().getNotecards("40,33,29,20,21,1,3,4,5");
		// Of the nine ids requested, only six come back, in the order 20, 21, 1, 3, 4, 5. So 40,
		// 33 and 29 are absent, and the order is not the order of the request.
		assertEquals(Arrays.asList(20, 21, 1, 3, 4, 5), ids(cards.getRet()));
		assertEquals("符文搭配", cards.getRet().get(0).getTitle());
		assertEquals(Arrays.asList(1, 3, 20), ids(engine().getNotelist(USER).getRet()));
		assertEquals(Arrays.asList(3), ids(engine().getNotedone(USER).getRet()));
	}
}
