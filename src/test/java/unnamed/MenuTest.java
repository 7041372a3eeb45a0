/*
 * Tests the MIDlet's screens from its main menu, which setUp returns to before each test. They
 * cover wrapping navigation, the mission list, the sound toggle, help and about pages, the
 * INTERACT items, the bitmap font and drag-scrolling a text page. The inked and black helpers
 * check drawing by reading pixels back from an image that starts all black.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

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
		// From item 0, DOWN gives 1; two UPs then go to 0 and wrap around to 2.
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
		// With one unlocked level, only MISSION 1 is listed.
		assertArrayEquals(new String[] { "MISSION 1" }, items());
		key(RIGHT_SOFT);
		waitFor(() -> items()[0].equals("NEW GAME"));
	}

	@Test
	public void soundOptionToggles() throws Exception {
		choose("OPTION");
		assertEquals("SOUND ON", items()[0]);
		// Choosing the item flips soundOn and relabels the item.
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
		// Each page opens textForm, and its BACK returns to the help list.
		for (String page : new String[] { "OBJACTIVE ", "HOW TO PLAY", "CONTROL" }) {
			choose(page);
			waitFor(() -> current() == midlet.textForm);
			key(RIGHT_SOFT); // the page's BACK
			waitFor(() -> current() == midlet.menuList);
			assertEquals("OBJACTIVE ", items()[0]);
		}
		// BACK from the help list returns to the option list.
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
		// Records the text of each message the emulator raises while the four items are chosen.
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

	/** Whether anything but black stands in the box. */
	private static boolean inked(Image image, int x, int y, int w, int h) {
		int[] rgb = new int[w * h];
		// Reads the box row by row with a scan length of w; the mask ignores alpha.
		image.getRGB(rgb, 0, w, x, y, w, h);
		for (int p : rgb)
			if ((p & 0xffffff) != 0)
				return true;
		return false;
	}

	private static Image black(int w, int h) {
		Image image = Image.createImage(w, h);
		Graphics g = image.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, w, h);
		return image;
	}

	@Test
	public void theFontDrawsDigitsSideBySideAndATilde() throws Exception {
		Image image = black(40, 15);
		BitmapFont.drawText(image.getGraphics(), "33", 0, 0, Graphics.TOP | Graphics.LEFT, 0);
		// Ink between x 7 and 13 shows the second digit drawn beside the first, not over it.
		assertTrue(inked(image, 7, 0, 7, 15)); // the second 3
		BitmapFont.drawText(image.getGraphics(), "~", 20, 0, Graphics.TOP | Graphics.LEFT, 1);
		assertTrue(inked(image, 20, 0, 10, 15));
	}

	private void openFirstHelpPage() throws Exception {
		choose("OPTION");
		choose("HELP");
		choose("OBJACTIVE ");
		waitFor(() -> current() == midlet.textForm);
	}

	@Test
	public void theIntroShowsThePagesBackOnTheRight() throws Exception {
		openFirstHelpPage();
		key(RIGHT_SOFT);
		waitFor(() -> current() == midlet.menuList);
		Image image = black(240, 320);
		midlet.textForm.paintAnimated(image.getGraphics(), 5, 170, 20); // as the intro paints its text
		// The top-right corner must hold ink where the pages show BACK.
		assertTrue(inked(image, 190, 0, 50, 12));
	}

	/** The drag, handled before anything that comes after it. */
	private static void drag(int y) throws Exception {
		display().pointerDragged(120, y);
		AtomicBoolean handled = new AtomicBoolean();
		// callSerially runs after the events already queued, so the flag shows that the drag has
		// been handled.
		display().getDisplay().callSerially(() -> handled.set(true));
		waitFor(handled::get);
	}

	@Test
	public void aDragScrollsAPageOnceForEachTwentyPixels() throws Exception {
		openFirstHelpPage();
		display().pointerPressed(120, 200);
		// Drags upward in 5 px steps from 175 to 160; the page must have moved down exactly one
		// line.
		for (int y = 175; y >= 160; y -= 5)
			drag(y);
		assertEquals(1, field(midlet.textForm, "firstLine"));
		// Leaves the page so the next test starts from the menu.
		key(RIGHT_SOFT);
	}
}
