/*
 * Tests that touches on the joystick, jump and fire controls drive the player. Each test starts
 * mission 2 with Phone's helpers, sets enemyCount to 0, sends pointer events to display() and
 * polls game state with waitFor.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import org.junit.Test;

public class TouchTest {
	// the middles of the controls on the 240x320 screen
	static final int STICK_X = 36, STICK_Y = 284, JUMP_X = 168, FIRE_X = 216, BUTTON_Y = 292;

	/**
	 * Counts the shots in game.shots that are not gone and have type 3; the fire test polls this
	 * count.
	 */
	private int shotsOfJohn(Game game) {
		int n = 0;
		for (Sprite2 s : game.shots)
			if (!s.isGone() && s.type == 3)
				n++;
		return n;
	}

	@Test
	public void theJoystickRunsAndAimsJohnWithoutFiring() throws Exception {
		Game game = startMission(2);
		game.enemyCount = 0;
		assertTrue(midlet.menuList.hasTouch());
		display().pointerPressed(STICK_X + 25, STICK_Y - 25); // up and right
		waitFor(() -> game.menu.x > 100);
		assertEquals(0, Menu.subMode);
		assertEquals(0, shotsOfJohn(game));
		display().pointerDragged(STICK_X - 25, STICK_Y); // left
		int x = game.menu.x;
		waitFor(() -> game.menu.x < x - 20);
		assertEquals(7, Menu.subMode);
		display().pointerReleased(STICK_X - 25, STICK_Y);
		// Gives the game time to handle the release before moveX is checked.
		Thread.sleep(200);
		assertEquals(0, game.menu.moveX);
	}

	@Test
	public void theJumpButtonJumps() throws Exception {
		Game game = startMission(2);
		game.enemyCount = 0;
		display().pointerPressed(JUMP_X, BUTTON_Y);
		waitFor(() -> game.menu.inAir);
		display().pointerReleased(JUMP_X, BUTTON_Y);
	}

	@Test
	public void theFireButtonStartsAndStopsFiring() throws Exception {
		Game game = startMission(2);
		game.enemyCount = 0;
		game.menu.x = 300;
		display().pointerPressed(FIRE_X, BUTTON_Y);
		display().pointerReleased(FIRE_X, BUTTON_Y);
		// A single tap turns firing on, so shots keep coming until at least three are live; a
		// second tap turns it off, and the count falls to 0.
		waitFor(() -> shotsOfJohn(game) >= 3);
		display().pointerPressed(FIRE_X, BUTTON_Y);
		display().pointerReleased(FIRE_X, BUTTON_Y);
		waitFor(() -> shotsOfJohn(game) == 0);
		assertFalse(game.menu.firingOn);
	}
}
