package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import org.junit.Test;

import com.obbevia.ObbeVia3;

public class ExitTest {

	/**
	 * The settings of one run must come back in a new ObbeVia3.
	 */
	@Test
	public void exitSavesSettingsForTheNextStart() throws Exception {
		ObbeVia3 midlet = mainMenu();
		choose("OPTION");
		choose("SOUND ON");
		// Back from OPTION to the main menu.
		key(RIGHT_SOFT);
		// Set directly so no mission has to be played.
		Game.unlockedLevels = 3;
		select("EXIT");
		press(FIRE); // the MIDlet ends: its display is touched no more
		waitFor(() -> ObbeVia3.gameMode == 1111);

		// a new start, with the statics of a fresh VM
		Game.unlockedLevels = 1;
		ObbeVia3.gameMode = 0;
		ObbeVia3 next = new ObbeVia3();
		assertFalse(next.soundOn);
		assertEquals(3, Game.unlockedLevels);

		// and one more start after that, with no EXIT between (a crash)
		Game.unlockedLevels = 1;
		assertFalse(new ObbeVia3().soundOn);
		assertEquals(3, Game.unlockedLevels);
	}
}
