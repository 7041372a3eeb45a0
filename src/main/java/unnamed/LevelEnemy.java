package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An entry of the level data in the mission: an enemy, a hazard, a gate or a lever.
 */
final class LevelEnemy extends Enemy implements Callback {

	/**
	 * An entry holds: [0] type, [1] column, [2] row, [3] tiles of range or count, [5] flag, [6]
	 * id.
	 */
	final int type;
	final int id;
	private final int flag;
	private int hitPoints;
	int width;
	int height;
	/** how far it walks or flies from its place */
	private int range;
	private int fireTimer = 25;
	private int shots;

	LevelEnemy(int[] entry) {
		type = entry[0];
		flag = entry[5];
		id = entry[6];
		// A flag of 0 still needs one hit.
		hitPoints = Math.max(flag, 1);
		cx = spawnX = entry[1] * Game.tileSize;
		cy = spawnY = entry[2] * Game.tileSize;
		// The images must be loaded before the entry is built; startLevel loads them first.
		Image image = Game.images[imageId()];
		width = image.getWidth();
		height = image.getHeight();
		switch (type) {
		case 2:
		case 4:
		case 6:
			range = entry[3] * Game.tileSize;
			break;
		case 23:
			range = 4 * Game.tileSize;
			break;
		case 18:
		case 21:
			// a row of spikes
			width *= Math.max(entry[3], 1);
			break;
		case 19:
			// a gate reaches down to the ground
			height = Math.max(Game.groundY - cy, height);
			break;
		case 103:
			// The leg image stands below the body.
			height += Game.images[ImageIds.pashaLeg].getHeight();
			break;
		}
		if (cy + height > Game.groundY)
			cy = spawnY = Game.groundY - height;
		direction = 1;
		// Type 6 moves 1 px a step; all others move 2.
		speed = type == 6 ? 1 : 2;
	}

	private int imageId() {
		switch (type) {
		case 1:
			return ImageIds.tree;
		case 2:
			return ImageIds.enemyA;
		case 3:
			return ImageIds.bomb;
		case 4:
			return ImageIds.enemyB;
		case 6:
			return ImageIds.tank;
		case 7:
			return ImageIds.drum;
		case 13:
			return ImageIds.treeBomb;
		case 18:
		case 21:
			return ImageIds.spike;
		case 19:
			return ImageIds.gate;
		case 20:
			return ImageIds.leaver;
		case 22:
			return ImageIds.killerTank;
		case 23:
			return ImageIds.flyMachine0;
		case 101:
			return ImageIds.boss1;
		case 102:
			return ImageIds.boss2;
		default:
			// Type 103 and any unlisted type use this image.
			return ImageIds.pasha;
		}
	}

	/** Spikes, bombs and a drum that cannot be shot: John loses a life when he touches one. */
	final boolean hurtsOnTouch() {
		return type == 3 || type == 13 || type == 18 || type == 21 || (type == 7 && flag == 0);
	}

	private boolean fires() {
		return type == 1 || type == 2 || type == 4 || type == 6 || type == 22 || type == 23 || type > 100;
	}

	public final boolean isInvulnerable() {
		// These never lose hit points. The lever is handled in hitBy before this test.
		return hurtsOnTouch() || type == 19 || type == 20;
	}

	final boolean overlaps(int x, int y, int w, int h) {
		// Dead or not yet spawned entries neither hurt nor block. Boxes that only touch do not
		// overlap.
		return alive && x < cx + width && x + w > cx && y < cy + height && y + h > cy;
	}

	final void step() {
		// comes to life when the view scrolls to it
		if (!hasSpawned && cx + Game.scrollX < Game.instance.getScreenWidth())
			hasSpawned = alive = true;
		// Off-screen or dead entries neither move, animate nor fire.
		visible = alive && cx + Game.scrollX + width > 0 && cx + Game.scrollX < Game.instance.getScreenWidth();
		if (!visible)
			return;
		// The animation frame flips every 8 steps.
		if (++animTimer % 8 == 0)
			animFrame ^= 1;
		if (range > 0) {
			cx += direction * speed;
			// It patrols between spawnX and spawnX + range, starting to the right.
			if (cx >= spawnX + range || cx <= spawnX)
				direction = -direction;
		}
		// At most one shot in flight, or three for types over 100. It fires every 25 steps, or
		// every 12. The timer keeps falling at the cap, so it fires as soon as a shot ends.
		if (fires() && --fireTimer <= 0 && shots < (type > 100 ? 3 : 1)) {
			fireTimer = type > 100 ? 12 : 25;
			int x = cx + width / 2;
			int y = cy + height / 2;
			if (Game.instance.spawnShot(1, x, y, aimDirection(x, y), this) != null)
				shots++;
		}
	}

	/** One of its shots is done. */
	public final void onComplete() {
		shots--;
	}

	/** A shot of John's at its box: true when the shot is spent. */
	public final boolean hitBy(Sprite2 bullet) {
		// Only the shot's point is tested, edges included.
		if (!visible || bullet.x < cx || bullet.x > cx + width || bullet.y < cy || bullet.y > cy + height)
			return false;
		if (type == 20) {
			// the lever opens every gate with its id
			Game game = Game.instance;
			for (int i = 0; i < game.enemyCount; i++) {
				if (game.enemies[i].type == 19 && game.enemies[i].id == id) {
					// hasSpawned is set too, or step would bring the gate back to life.
					game.enemies[i].alive = false;
					game.enemies[i].hasSpawned = true;
				}
			}
			return true;
		}
		if (isInvulnerable())
			return false;
		if (--hitPoints <= 0)
			alive = visible = false;
		return true;
	}

	final void paint(Graphics g) {
		if (!visible)
			return;
		Image image = Game.images[imageId()];
		int x = cx + Game.scrollX;
		int y = cy;
		switch (type) {
		case 1:
			// the tree man steps out from behind his tree
			g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
			image = Game.images[animFrame == 0 ? ImageIds.treeman0 : ImageIds.treeman1];
			break;
		case 18:
		case 21:
		case 19:
			// Spikes and gates are tiled over their whole box, and nothing more is drawn.
			for (int i = 0; i < width; i += image.getWidth())
				for (int j = 0; j < height; j += image.getHeight())
					g.drawImage(image, x + i, y + j, Graphics.TOP | Graphics.LEFT);
			return;
		case 23:
			// The wing bobs 2 px with the animation frame.
			g.drawImage(Game.images[ImageIds.flyWing], x, y - (animFrame << 1), Graphics.TOP | Graphics.LEFT);
			break;
		case 103:
			g.drawImage(Game.images[ImageIds.pashaLeg], x, y + image.getHeight(), Graphics.TOP | Graphics.LEFT);
			break;
		}
		g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
