/*
 * Checks LevelEnemy behaviour in running missions: enemies fire at John, shots destroy them with
 * an explosion, a lever opens the gate with its id even from behind the gate, and spikes cost a
 * life unless jumped over. John's lives are raised to 99 where enemy fire could otherwise end the
 * mission.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import org.junit.Test;

public class LevelEnemyTest {

	@Test
	public void enemiesFireAtJohn() throws Exception {
		Game game = startMission(1);
		game.menu.lives = 99;
		waitFor(() -> {
			for (Sprite2 s : game.shots)
				if (!s.isGone() && s.type == 1 && s.listener instanceof LevelEnemy)
					return true;
			return false;
		});
	}

	@Test
	public void aShotDestroysAnEnemyWithAnExplosion() throws Exception {
		Game game = startMission(1);
		game.menu.lives = 99;
		LevelEnemy soldier = find(game, 2);
		shootDown(game, soldier);
		// explode spawns eight type-5 pieces when the pool has room for them.
		assertFalse(soldier.isVisible());
		int pieces = 0;
		for (Sprite2 s : game.shots)
			if (!s.isGone() && s.type == 5)
				pieces++;
		assertTrue(pieces >= 6);
	}

	@Test
	public void theLeverOpensTheGate() throws Exception {
		Game game = startMission(1);
		game.menu.lives = 99;
		LevelEnemy gate = find(game, 19);
		LevelEnemy lever = find(game, 20);
		assertEquals(gate.id, lever.id);
		game.menu.x = gate.cx - 60;
		press(RIGHT);
		Thread.sleep(1000);
		assertTrue(gate.isAlive());
		// blocked stops him at the gate; he moves 4 px a step, hence the tolerance.
		assertEquals(gate.cx, game.menu.x + game.menu.width, 4);
		// A shot at the lever's centre, owned by John; hitBy opens every gate with the lever's id.
		game.spawnShot(3, lever.cx + lever.width / 2, lever.cy + lever.height / 2, 5, game.menu);
		waitFor(() -> !gate.isAlive());
		// With the gate no longer alive, blocked lets John walk on.
		waitFor(() -> game.menu.x > gate.cx + gate.width);
		display().keyReleased(RIGHT);
	}

	@Test
	public void aShotPassesAClosedGateToTheLeverBehindIt() throws Exception {
		Game game = startMission(2);
		int n = 0;
		for (int i = 0; i < game.enemyCount; i++)
			if (game.enemies[i].id == 2 && (game.enemies[i].type == 19 || game.enemies[i].type == 20))
				game.enemies[n++] = game.enemies[i];
		game.enemyCount = n; // the second gate and its lever alone
		LevelEnemy gate = find(game, 19);
		LevelEnemy lever = find(game, 20);
		assertTrue(lever.cx > gate.cx + gate.width);
		game.menu.x = 400;
		waitFor(() -> lever.isVisible());
		// The gate is invulnerable, so hitBy returns false and the shot flies on to the lever
		// behind it.
		game.spawnShot(3, gate.cx - 20, lever.cy + lever.height / 2, 5, game.menu);
		waitFor(() -> !gate.isAlive());
	}

	@Test
	public void touchingSpikesCostsALife() throws Exception {
		Game game = startMission(2);
		game.enemies[0] = find(game, 21); // the spikes alone
		game.enemyCount = 1;
		game.menu.x = game.enemies[0].cx - 40;
		press(RIGHT);
		// hurtTimer then stops further losses for a while.
		waitFor(() -> game.menu.lives == 2);
		display().keyReleased(RIGHT);
	}

	@Test
	public void aForwardJumpClearsTheLongSpikes() throws Exception {
		Game game = startMission(2);
		LevelEnemy spikes = find(game, 21);
		game.enemies[0] = spikes;
		game.enemyCount = 1;
		game.menu.x = spikes.cx - game.menu.width - 4;
		// jump(1) facing right gives 7 px a step; the jump lasts 27 steps, so it covers 189 px.
		key(Game.KEY_POUND);
		waitFor(() -> !game.menu.inAir && game.menu.x > spikes.cx);
		assertEquals(3, game.menu.lives);
		assertTrue(game.menu.x > spikes.cx + spikes.width);
	}
}
