package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.microemu.app.ui.Message;

import com.obbevia.ObbeVia3;

public class MenuTest {
	private ObbeVia3 midlet;

	@Before
	public void setUp() throws Exception {
		midlet = mainMenu();
	}

	@Test
	public void mainMenuIsMovedThroughAndWraps() throws Exception {
		assertArrayEquals(new String[] { "NEW GAME", "OPTION", "EXIT" }, items());
		midlet.menuList.setSelectedIndex(0);
		key(DOWN);
		assertEquals(1, midlet.menuList.getSelectedIndex());
		key(UP);
		key(UP);
		assertEquals(2, midlet.menuList.getSelectedIndex());
	}

	@Test
	public void newGameListsMissionsAndBackReturns() throws Exception {
		Game.unlockedLevels = 1;
		choose("NEW GAME");
		assertArrayEquals(new String[] { "MISSION 1" }, items());
		key(RIGHT_SOFT);
		waitFor(() -> items()[0].equals("NEW GAME"));
	}

	@Test
	public void soundOptionToggles() throws Exception {
		choose("OPTION");
		assertEquals("SOUND ON", items()[0]);
		choose("SOUND ON");
		assertFalse(midlet.soundOn);
		assertEquals("SOUND OFF", items()[0]);
		choose("SOUND OFF");
		assertTrue(midlet.soundOn);
	}

	@Test
	public void helpPagesOpenAndGoBack() throws Exception {
		choose("OPTION");
		choose("HELP");
		assertArrayEquals(new String[] { "OBJACTIVE ", "HOW TO PLAY", "CONTROL" }, items());
		for (String page : new String[] { "OBJACTIVE ", "HOW TO PLAY", "CONTROL" }) {
			choose(page);
			waitFor(() -> current() == midlet.textForm);
			key(RIGHT_SOFT); // the page's BACK
			waitFor(() -> current() == midlet.menuList);
			assertEquals("OBJACTIVE ", items()[0]);
		}
		key(RIGHT_SOFT);
		waitFor(() -> items()[0].equals("SOUND ON"));
	}

	@Test
	public void aboutShowsItsPage() throws Exception {
		choose("OPTION");
		choose("ABOUT");
		waitFor(() -> current() == midlet.textForm);
		assertEquals(30, midlet.screenId);
		key(RIGHT_SOFT);
		waitFor(() -> current() == midlet.menuList && items()[0].equals("SOUND ON"));
	}

	@Test
	public void interactHandsAddressesToThePhone() throws Exception {
		List<String> asked = new ArrayList<String>();
		Message.addListener((level, title, text, e) -> asked.add(text));
		choose("OPTION");
		choose("INTERACT");
		assertArrayEquals(new String[] { "MORE APPS", "SHARE US", "RATE US", "LIKE US" }, items());
		for (String item : items())
			choose(item);
		waitFor(() -> asked.size() >= 4);
		assertTrue(asked.get(0).endsWith("store.ovi.com/publisher/SampleStudio"));
		assertTrue(asked.get(3).endsWith("m.facebook.com/SampleStudio"));
	}
}
