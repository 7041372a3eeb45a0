/*
 * Drives the running MIDlet through the Phone helpers. The tests start missions from the menu,
 * send keys, and check John's walking, jumping, eight-way firing, the pause with CONTINUE, and
 * both ways a mission ends. Several set enemyCount to 0 so that step and paint ignore every enemy
 * and John moves unhindered.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import java.util.Arrays;

import org.junit.Test;

import com.obbevia.ObbeVia3;

public class GameTest {

	@Test
	public void missionOneStartsAfterTheIntro() throws Exception {
		Game.unlockedLevels = 1;
		Game game = startMission(1);
		// showNotify clears nextAction once the game canvas appears after the skipped intro.
		assertEquals(0, midlet.nextAction);
		assertEquals(1, Game.currentLevel);
		assertEquals(3, game.menu.lives);
		assertEquals(0, game.menu.x);
	}

	@Test
	public void missionsTwoAndThreeStartStraightAway() throws Exception {
		Game game = startMission(3);
		assertEquals(3, Game.currentLevel);
		// Counts the rows of mission 3's data whose type is not 0.
		assertEquals(50, game.enemyCount);
	}

	@Test
	public void johnWalksBothWaysAndTheViewScrolls() throws Exception {
		Game game = startMission(2);
		game.enemyCount = 0;
		press(RIGHT);
		// The view starts to scroll once x passes 100, since scrollX is min(100 - x, 0).
		waitFor(() -> game.menu.x > 300);
		assertTrue(Game.scrollX < 0);
		display().keyReleased(RIGHT);
		press(LEFT);
		waitFor(() -> game.menu.x == 0);
		// At x = 0 the offset is min(100, 0) = 0.
		assertEquals(0, Game.scrollX);
		display().keyReleased(LEFT);
	}

	@Test
	public void johnJumpsAndLands() throws Exception {
		Game game = startMission(2);
		game.enemyCount = 0;
		int ground = game.menu.y;
		// FIRE maps to key 5 and jump(0); starting at speed -14, John rises 13 + 12 + ... + 1 = 91
		// px before falling.
		key(FIRE);
		waitFor(() -> game.menu.y < ground - 50);
		waitFor(() -> !game.menu.inAir);
		assertEquals(ground, game.menu.y);
	}

	@Test
	public void johnFiresInEightDirections() throws Exception {
		Game game = startMission(2);
		game.enemyCount = 0;
		// key, then the way its shots go
		int[][] keys = { { '1', -1, -1 }, { '2', 0, -1 }, { '3', 1, -1 }, { '4', -1, 0 }, { '6', 1, 0 },
				{ '7', -1, 1 }, { '8', 0, 1 }, { '9', 1, 1 } };
		for (int[] k : keys) {
			game.menu.x = 400;
			for (Sprite2 s : game.shots)
				if (!s.isGone()) {
					// Gone is set by hand and the owner is told, so Menu's count of shots in
					// flight stays right.
					s.gone = true;
					s.listener.onComplete();
				}
			press(k[0]);
			Sprite2 shot = null;
			// Busy-waits until John's held key has produced a type-3 shot.
			while (shot == null)
				for (Sprite2 s : game.shots)
					if (!s.isGone() && s.type == 3)
						shot = s;
			int x = shot.x, y = shot.y;
			// About six 40 ms steps, enough for the shot to move.
			Thread.sleep(250);
			display().keyReleased(k[0]);
			assertEquals("key " + (char) k[0], k[1], Integer.signum(shot.x - x));
			assertEquals("key " + (char) k[0], k[2], Integer.signum(shot.y - y));
		}
	}

	@Test
	public void pauseOffersContinueWhichGoesOnWhereItStood() throws Exception {
		Game game = startMission(2);
		game.menu.x = 200;
		key(RIGHT_SOFT);
		waitFor(() -> current() == midlet.menuList);
		assertEquals("CONTINUE", items()[0]);
		choose("CONTINUE");
		waitFor(() -> current() == game);
		assertEquals(200, game.menu.x);
		assertEquals(102, Game.gameState);
		assertEquals(1, ObbeVia3.gameMode);
	}

	@Test
	public void losingTheLastLifeEndsTheGame() throws Exception {
		Game game = startMission(2);
		game.menu.lives = 1;
		Menu john = game.menu;
		// An enemy shot placed inside John's box; with one life left, hurtJohn ends the mission
		// with 107.
		game.spawnShot(1, john.x + john.width / 2, john.y + 4, 6, game);
		waitFor(() -> Game.gameState == 107);
		assertEquals(0, john.lives);
		waitFor(() -> current() == midlet.menuList);
		// After a game over there is no CONTINUE item.
		assertEquals(Arrays.asList("NEW GAME", "OPTION", "EXIT"), Arrays.asList(items()));
	}

	@Test
	public void destroyingTheBossCompletesTheMissionAndUnlocksTheNext() throws Exception {
		Game.unlockedLevels = 1;
		Game game = startMission(1);
		game.menu.lives = 99;
		LevelEnemy boss = find(game, 101);
		game.menu.x = boss.cx - 100;
		shootDown(game, boss);
		assertEquals(106, Game.gameState);
		// Completing mission 1 unlocks mission 2, which the NEW GAME list then shows.
		assertEquals(2, Game.unlockedLevels);
		waitFor(() -> current() == midlet.menuList);
		assertEquals("NEW GAME", items()[0]);
		choose("NEW GAME");
		assertEquals(Arrays.asList("MISSION 1", "MISSION 2"), Arrays.asList(items()));
	}
}
