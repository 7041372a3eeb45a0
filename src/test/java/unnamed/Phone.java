package unnamed;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.obbevia.ObbeVia3;

/** Runs the MIDlet once in MicroEmulator's windowless Headless and works it as a user does. */
final class Phone {
	/**
	 * These match the codes Game reads, such as the soft keys −6 and −7.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	static ObbeVia3 midlet;

	/** The running MIDlet, shown at its main menu. */
	static synchronized ObbeVia3 mainMenu() throws Exception {
		// The emulator starts once per JVM and is shared by all test classes. Later calls only
		// return to the main menu.
		if (midlet == null) {
			// With the system class loader, the tests and the MIDlet share the same classes and
			// statics, such as Game.unlockedLevels.
			Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320",
					ObbeVia3.class.getName() });
			midlet = (ObbeVia3) MIDletBridge.getCurrentMIDlet();
			waitFor(() -> current() == midlet.menuList); // after the splash
		} else {
			midlet.showMainMenu();
		}
		// items() gives one null entry while the list is empty.
		waitFor(() -> current() == midlet.menuList && items()[0] != null);
		return midlet;
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	static Displayable current() {
		return display().getCurrent();
	}

	/** Events go through the phone's event queue: each is given time to be handled. */
	static void press(int key) throws InterruptedException {
		display().keyPressed(key);
		// 150 ms is almost four world steps.
		Thread.sleep(150);
	}

	static void key(int key) throws InterruptedException {
		press(key);
		display().keyReleased(key);
		Thread.sleep(150);
	}

	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static String[] items() {
		try {
			String[] all = (String[]) field(midlet.menuList, "items");
			String[] shown = new String[midlet.menuList.getItemCount()];
			System.arraycopy(all, 0, shown, 0, shown.length);
			// Never empty, so items()[0] can always be read.
			return shown.length > 0 ? shown : new String[1];
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Moves to the item with DOWN. */
	static void select(String item) throws Exception {
		waitFor(() -> java.util.Arrays.asList(items()).contains(item));
		// At most ten presses; the list wraps.
		for (int i = 0; i < 10 && !item.equals(items()[midlet.menuList.getSelectedIndex()]); i++)
			key(DOWN);
	}

	/** Moves to the item and chooses it with FIRE. */
	static void choose(String item) throws Exception {
		select(item);
		key(FIRE);
		waitFor(() -> {
			try {
				return !((Boolean) field(midlet.menuList, "popupOpen")).booleanValue();
			} catch (Exception e) {
				return false;
			}
		});
		// A short pause for the chosen screen to settle.
		Thread.sleep(100);
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls every 20 ms for up to 15 s. The final assert checks once more.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
			Thread.sleep(20);
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** NEW GAME, MISSION n (for mission 1 the intro, skipped), and the mission running. */
	static Game startMission(int n) throws Exception {
		Game game = mainMenu().gameCanvas;
		// The mission must be unlocked to be listed.
		Game.unlockedLevels = Math.max(Game.unlockedLevels, n);
		choose("NEW GAME");
		choose("MISSION " + n);
		if (n == 1) {
			waitFor(() -> midlet.nextAction == 4);
			key(FIRE); // SKIP
		}
		waitFor(() -> current() == game && Game.gameState == 102);
		return game;
	}

	static LevelEnemy find(Game game, int type) {
		for (int i = 0; i < game.enemyCount; i++)
			if (game.enemies[i].type == type)
				return game.enemies[i];
		return null;
	}

	/** John's shots at the enemy's middle until it is gone. */
	static void shootDown(Game game, LevelEnemy e) throws InterruptedException {
		waitFor(() -> e.isVisible());
		while (e.isAlive()) {
			game.spawnShot(3, e.cx + e.width / 2, e.cy + e.height / 2, 5, game.menu);
			// Just over one 40 ms step, so about one shot per step. Shots made here skip John's
			// reload and count.
			Thread.sleep(45);
		}
	}
}
