package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * John, the commando the player moves.
 */
final class Menu implements Callback {

	/** John's centre on the screen */
	static int playerX;
	/**
	 * These are screen coordinates: scrollX is already added to playerX.
	 */
	static int playerY;
	/** 1 while John runs */
	static int state;
	/** the way he runs: 5 right, 7 left */
	static int mode = 5;
	/** the direction he fires (Sprite2's direction codes) */
	static int subMode = 5;

	// keypad keys 0-9: the way John moves, and the way he fires (-1: the way he runs)
	private static final int[] keyMove = { 0, -1, 0, 1, -1, 0, 1, -1, 0, 1 };
	/**
	 * Key 6 aims 5 and key 4 aims 7, the same codes as mode. 0 and 5 fire the way he runs.
	 */
	private static final int[] keyAim = { -1, 3, 4, 0, 7, -1, 5, 2, 6, 1 };

	private final Game game;
	private Sprite sprite;

	/** world position of his top left corner */
	int x;
	int y;
	int width = 20;
	int height = 32;
	int lives = 3;
	int moveX;
	boolean fireHeld;
	/** firing started by the touch fire button */
	boolean firingOn;
	boolean inAir;
	/** steps left of his death (over 25: exploded, then blinking and safe) */
	int hurtTimer;
	private int speedY;
	private int jumpX;
	private int reload;
	private int shots;

	Menu(Game game) {
		this.game = game;
		try {
			sprite = new Sprite(Image.createImage("/john.png"));
			// If john.png fails, the 20 × 32 box stays and nothing is drawn.
			width = sprite.getImageWidth();
			height = sprite.getImageHeight();
		} catch (Exception e) {
		}
		y = Game.groundY - height;
		// The statics carry over from the last John and are reset for each new one.
		mode = subMode = 5;
		state = 0;
	}

	/** A keypad key 0-9 (not 5) is held: John moves and aims as it says; fire: he fires while it is held. */
	final void press(int key, boolean fire) {
		moveX = keyMove[key];
		if (moveX != 0)
			mode = moveX > 0 ? 5 : 7;
		subMode = keyAim[key] >= 0 ? keyAim[key] : mode;
		fireHeld = fire;
	}

	final void release() {
		moveX = 0;
		fireHeld = false;
	}

	/** Jumps; dx: 0 straight up (he still walks), 1 forward, -1 back. */
	final void jump(int dx) {
		if (!inAir) {
			inAir = true;
			// Gravity adds 1 each step, so he rises 13 + 12 + … + 1 = 91 px and lands after 27
			// steps.
			speedY = -14;
			// A forward jump goes the way he faces, 7 px a step: about 189 px in all.
			jumpX = dx * (mode == 5 ? 7 : -7);
		}
	}

	final void step() {
		if (hurtTimer > 0)
			hurtTimer--;
		if (hurtTimer <= 25) {
			// In a forward or back jump the run keys are ignored. A straight jump keeps his
			// walking.
			int dx = inAir && jumpX != 0 ? jumpX : moveX * 4;
			// A blocked step is dropped whole, so at a gate he stops up to 3 px short.
			if (dx != 0 && !game.blocked(x + dx, y, width, height))
				x += dx;
			// He stays between 0 and levelWidth − width.
			x = Math.max(0, Math.min(x, game.levelWidth - width));
			if (inAir) {
				speedY++;
				y += speedY;
				if (y >= Game.groundY - height) {
					y = Game.groundY - height;
					inAir = false;
				}
			}
			state = moveX != 0 ? 1 : 0;
		}
		// the view follows John and stops at the ends of the level
		Game.scrollX = Math.max(Math.min(100 - x, 0), game.getScreenWidth() - game.levelWidth);
		playerX = x + width / 2 + Game.scrollX;
		playerY = y + height / 2;

		if (reload > 0)
			reload--;
		else if (hurtTimer <= 25 && (fireHeld || firingOn) && shots < 8
				&& game.spawnShot(3, x + width / 2, y + height / 3, subMode, this) != null) {
			shots++;
			reload = 4;
		}
	}

	/** One of his shots is done. */
	public final void onComplete() {
		shots--;
	}

	final void paint(Graphics g) {
		// gone while exploded, then blinking
		if (sprite != null && (hurtTimer == 0 || (hurtTimer <= 25 && hurtTimer % 4 < 2)))
			sprite.draw(g, x + Game.scrollX, y, Game.tileSize, mode == 7 ? javax.microedition.lcdui.game.Sprite.TRANS_MIRROR : 0);
	}
}
