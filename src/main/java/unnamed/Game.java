/*
 * Runs one mission on a full-screen canvas. startLevel loads the level on a helper thread, builds
 * a LevelEnemy for each row whose type is not 0, and clears the shared pool of 48 Sprite2 shots.
 * update is called by the MIDlet's loop and advances the world at most once per 40 ms through
 * step, which moves John (the Menu object), the enemies and every shot, then resolves hits. Much
 * of the state is static (gameState, scrollX, images) and is read by LevelEnemy and Menu, which
 * also reach this object through instance. Keys and pointer events become keypad-style codes for
 * Menu.press, jump and release.
 */
package unnamed;

import com.obbevia.ObbeVia3;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game canvas: a mission of the level data, with John, his enemies and their shots.
 */
public final class Game extends Canvas implements Callback {

	/**
	 * The most recently constructed Game; LevelEnemy reads the screen width, the shot pool and the
	 * enemy list through it.
	 */
	public static Game instance;
	public ObbeVia3 midlet;
	Menu menu;
	LevelLoader levelLoader;
	public int tickCount;

	/**
	 * end raises unlockedLevels when a mission is completed, capped at 3.
	 */
	public static int currentLevel = 1;
	public static int unlockedLevels = 1;
	/** 101 loading, 102 playing, 106 mission complete, 107 game over */
	public static int gameState;

	/**
	 * Indexed by ImageIds constants; filled by loadImages and read by LevelEnemy for both drawing
	 * and box sizes.
	 */
	static Image[] images = new Image[ImageIds.count];
	static Image enemyBulletImage;
	static Image bulletImage;
	/**
	 * View offset added to world x when painting, set by Menu.step to min(100 - x, 0) but never
	 * below screenWidth - levelWidth; since levelWidth is at least the screen width, it stays zero
	 * or negative.
	 */
	static int scrollX;
	static int scrollY;
	static int frameCounter;
	static final int tileSize = 16;
	/**
	 * 19 tiles of 16 px put the ground at y 304.
	 */
	static final int groundY = 19 * tileSize;
	public static final int leftSoftKey = -6;
	public static final int rightSoftKey = -7;

	// margins of Sprite2's on-screen test
	int shotMarginLeft = 8;
	int shotMarginBottom = 0;

	int levelWidth;
	LevelEnemy[] enemies = new LevelEnemy[0];
	int enemyCount;
	/**
	 * Pool shared by John's shots (type 3), enemy shots (type 1) and explosion pieces (types 5 and
	 * 8); spawnShot reuses slots that are gone.
	 */
	Sprite2[] shots = new Sprite2[48];
	private long lastStep;
	private int heldKey;

	// touch controls
	private Sprite joystick;
	private Sprite jumpButton;
	private Sprite fireButton;
	private boolean joystickHeld;

	public Game(ObbeVia3 midlet) {
		instance = this;
		this.midlet = midlet;
		setFullScreenMode(true);
		for (int i = 0; i < shots.length; i++)
			shots[i] = new Sprite2(1, 0, 0, 0, this);
		// If an image fails to load, the control stays null; paint and pointerPressed then skip
		// the touch controls.
		try {
			joystick = new Sprite(Image.createImage("/joystick.png"));
			jumpButton = new Sprite(Image.createImage("/jump.png"));
			fireButton = new Sprite(Image.createImage("/fire.png"));
		} catch (Exception e) {
		}
	}

	final int getScreenWidth() {
		return midlet.screenWidth;
	}

	public final void startLevel() {
		// With 101, update does nothing until loading is finished and the state is moved on.
		gameState = 101;
		Thread init = new InitThread(this);
		init.start();
		try {
			// Waits for the thread to finish before levelLoader is used.
			init.join();
		} catch (InterruptedException e) {
		}
		levelLoader.loadLevel();
		// Must run before the LevelEnemy constructors, which read Game.images to size each box.
		loadImages();
		Enemy.loadImages();

		// every row of the data whose type is not 0
		int[][] data = levelLoader.levelData;
		enemies = new LevelEnemy[data.length];
		enemyCount = 0;
		levelWidth = getScreenWidth();
		for (int i = 0; i < data.length; i++) {
			if (data[i][0] != 0) {
				enemies[enemyCount++] = new LevelEnemy(data[i]);
				// The level ends one screen past the furthest entry's tile: with column 50 and a
				// 240 px screen, (50 + 1) * 16 + 240 = 1056.
				levelWidth = Math.max(levelWidth, (data[i][1] + 1) * tileSize + getScreenWidth());
			}
		}
		// Marks every shot gone so shots from the previous mission do not carry over into this
		// one.
		for (int i = 0; i < shots.length; i++)
			shots[i].gone = true;
		scrollX = 0;
		frameCounter = 0;
		joystickHeld = false;
		midlet.soundBusy = 0;
	}

	private void loadImages() {
		try {
			bulletImage = Image.createImage("/bullet.png");
			enemyBulletImage = Image.createImage("/enemybullet.png");
			images[ImageIds.explosion] = Image.createImage("/explosion.png");
			images[ImageIds.flash] = Image.createImage("/flash.png");
			images[ImageIds.explosionBig] = Image.createImage("/explosionbig.png");
			images[ImageIds.enemyA] = Image.createImage("/enemya.png");
			images[ImageIds.enemyB] = Image.createImage("/enemyb.png");
			images[ImageIds.enemyC] = Image.createImage("/enemyc.png");
			images[ImageIds.boss1] = Image.createImage("/boss1.png");
			images[ImageIds.boss2] = Image.createImage("/boss2.png");
		} catch (Exception e) {
		}
	}

	static void flushResources() {
		Enemy.releaseImages();
		System.gc();
	}

	/** Called by ObbeVia3's loop: one world step per 40 ms. */
	public final void update() {
		long now = System.currentTimeMillis();
		// Returns when no John exists yet, while loading (below 102), or when less than 40 ms have
		// passed since the last step.
		if (menu == null || gameState < 102 || now - lastStep < 40)
			return;
		lastStep = now;
		step();
		// "MISSION COMPLETE" or "GAME OVER" for three seconds, then the main menu
		if (gameState > 102 && ++tickCount > 75) {
			gameState = 0;
			flushResources();
			// Cleared so the main menu offers no CONTINUE, unlike the pause on the right soft key.
			ObbeVia3.continueAvailable = false;
			midlet.showMainMenu();
		}
	}

	final void step() {
		frameCounter++;
		// Once the mission has ended, shots keep flying so explosions finish, but John, the
		// enemies and all hits are frozen.
		boolean playing = gameState == 102;
		if (playing) {
			menu.step();
			for (int i = 0; i < enemyCount; i++) {
				LevelEnemy e = enemies[i];
				e.step();
				if (e.hurtsOnTouch() && e.overlaps(menu.x, menu.y, menu.width, menu.height))
					hurtJohn();
			}
		}
		for (int i = 0; i < shots.length; i++) {
			Sprite2 s = shots[i];
			s.update();
			if (!playing || s.isGone())
				continue;
			// Only the first enemy whose hitBy accepts the shot spends it; hitBy refuses invisible
			// and invulnerable entries, so the shot flies on past them.
			if (s.type == 3) {
				for (int j = 0; j < enemyCount; j++) {
					LevelEnemy e = enemies[j];
					if (e.hitBy(s)) {
						spend(s);
						if (!e.isAlive()) {
							// Any type above 100 is a boss: it gets the larger type-8 explosion,
							// and its death completes the mission.
							explode(e.cx + e.width / 2, e.cy + e.height / 2, e.type > 100 ? 8 : 5);
							if (e.type > 100)
								end(106);
						}
						break;
					}
				}
			} else if (s.type == 1 && menu.hurtTimer == 0 && s.x >= menu.x && s.x <= menu.x + menu.width
					&& s.y >= menu.y && s.y <= menu.y + menu.height) {
				spend(s);
				hurtJohn();
			}
		}
	}

	/** A shot from the pool, or null when all are in flight. */
	final Sprite2 spawnShot(int type, int x, int y, int direction, Callback callback) {
		// Takes the first free slot; callers count a shot only when the result is not null.
		for (int i = 0; i < shots.length; i++) {
			if (shots[i].isGone()) {
				shots[i].update(type, x, y, direction, callback);
				return shots[i];
			}
		}
		return null;
	}

	private void spend(Sprite2 s) {
		s.gone = true;
		// Tells the shot's owner, so that its count of shots in flight drops and it may fire
		// again.
		s.listener.onComplete();
	}

	/** Explosion pieces need no follow-up. */
	public final void onComplete() {
	}

	/** 8 pieces flying out from x, y. */
	private void explode(int x, int y, int type) {
		// One piece for each of the eight direction codes 0 to 7.
		for (int frame = 0; frame < 8; frame++)
			spawnShot(type, x, y, frame, this);
	}

	final void hurtJohn() {
		// While hurtTimer runs, further hits are ignored; 50 steps at 40 ms give two seconds, the
		// first half of which freezes John in Menu.step.
		if (menu.hurtTimer > 0)
			return;
		explode(menu.x + menu.width / 2, menu.y + menu.height / 2, 5);
		menu.hurtTimer = 50;
		if (--menu.lives == 0)
			end(107);
	}

	private void end(int state) {
		gameState = state;
		tickCount = 0;
		midlet.soundBusy = 0;
		// Completing mission 1 with 1 unlocked gives 2; completing mission 3 gives min(4, 3) = 3.
		if (state == 106 && currentLevel + 1 > unlockedLevels)
			unlockedLevels = Math.min(currentLevel + 1, 3);
		levelLoader.saveSettings(); // the next mission's start loads it again
	}

	/** true where a closed gate stands in the box */
	final boolean blocked(int x, int y, int w, int h) {
		for (int i = 0; i < enemyCount; i++)
			if (enemies[i].type == 19 && enemies[i].overlaps(x, y, w, h))
				return true;
		return false;
	}

	public final void resume() {
		midlet.soundBusy = 0;
		// The next step then waits a full 40 ms after the pause ends.
		lastStep = System.currentTimeMillis();
	}

	static void drawRegion(Graphics g, int x, int y, Image image, int sx, int sy, int w, int h) {
		// Centres the region on x, y without any transform.
		g.drawRegion(image, sx, sy, w, h, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
	}

	public final void paint(Graphics g) {
		int w = getWidth();
		int h = getHeight();
		g.setColor(0x6090c8);
		g.fillRect(0, 0, w, h);
		g.setColor(0x50602a);
		// Ground band from groundY down to the bottom of the canvas.
		g.fillRect(0, groundY, w, h - groundY);
		if (menu == null)
			return;
		for (int i = 0; i < enemyCount; i++)
			enemies[i].paint(g);
		menu.paint(g);
		// Shots hold world coordinates, so they are drawn under the translation; enemies and John
		// add scrollX themselves.
		g.translate(scrollX, scrollY);
		for (int i = 0; i < shots.length; i++)
			if (!shots[i].isGone())
				shots[i].draw(g);
		// Undone before the controls and text, which are drawn in screen coordinates.
		g.translate(-scrollX, -scrollY);

		if (midlet.menuList.hasTouch() && joystick != null) {
			joystick.draw(g, 4, h - joystick.getImageHeight() - 4, tileSize, 0);
			// The jump button sits two fire-button widths plus 12 px from the right edge, beside
			// the fire button.
			jumpButton.draw(g, w - 2 * fireButton.getImageWidth() - 12, h - jumpButton.getImageHeight() - 8, tileSize, 0);
			fireButton.draw(g, w - fireButton.getImageWidth() - 4, h - fireButton.getImageHeight() - 8, tileSize, 0);
		}
		BitmapFont.drawText(g, "MISSION " + currentLevel + "   LIVES " + menu.lives, 4, 4, Graphics.TOP | Graphics.LEFT, 1);
		if (gameState == 106)
			BitmapFont.drawText(g, "MISSION COMPLETE", w / 2, h / 3, Graphics.TOP | Graphics.HCENTER, 0);
		else if (gameState == 107)
			BitmapFont.drawText(g, "GAME OVER", w / 2, h / 3, Graphics.TOP | Graphics.HCENTER, 0);
	}

	/** The game canvas is shown: the intro is over. */
	protected final void showNotify() {
		// Cleared when the canvas appears; the tests expect 0 once a mission runs.
		midlet.nextAction = 0;
	}

	protected final void hideNotify() {
		// Releases the held direction so John does not keep walking while the canvas is hidden.
		if (menu != null)
			menu.release();
	}

	public final void keyPressed(int keyCode) {
		if (menu == null || gameState != 102)
			return;
		// Pauses the mission and lets the main menu offer CONTINUE.
		if (keyCode == rightSoftKey) {
			ObbeVia3.continueAvailable = true;
			midlet.showMainMenu();
			return;
		}
		if (keyCode == KEY_STAR || keyCode == KEY_POUND) {
			// # jumps forward and * jumps back, relative to the way John faces.
			menu.jump(keyCode == KEY_POUND ? 1 : -1);
			return;
		}
		int key = keypadKey(keyCode);
		if (key == 5) {
			menu.jump(0);
		} else if (key >= 0) {
			// Other keys both move or aim and fire; heldKey remembers which key keyReleased must
			// match.
			heldKey = key;
			menu.press(key, true);
		}
	}

	public final void keyReleased(int keyCode) {
		// Releasing an earlier key after a newer press does not stop the newer one.
		if (menu != null && keypadKey(keyCode) == heldKey)
			menu.release();
	}

	/** The keypad key that a key acts as: the left soft key 0, the arrows 2 4 6 8, FIRE 5; -1 for none. */
	private int keypadKey(int keyCode) {
		// Digit keys are checked before game actions, so '5' also gives 5 and jumps.
		if (keyCode == leftSoftKey)
			return 0;
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9)
			return keyCode - KEY_NUM0;
		switch (getGameAction(keyCode)) {
		case UP:
			return 2;
		case LEFT:
			return 4;
		case RIGHT:
			return 6;
		case DOWN:
			return 8;
		case FIRE:
			return 5;
		}
		return -1;
	}

	public final void pointerPressed(int x, int y) {
		if (menu == null || gameState != 102)
			return;
		if (joystick != null && joystick.containsPoint(x, y)) {
			joystickHeld = true;
			// Handles the press at once as a drag, so John moves without waiting for the pointer
			// to move.
			pointerDragged(x, y);
		} else if (jumpButton != null && jumpButton.containsPoint(x, y))
			menu.jump(0);
		else if (fireButton != null && fireButton.containsPoint(x, y))
			menu.firingOn = !menu.firingOn;
	}

	/** The joystick: the pointer's direction from its centre acts as keypad key 1-4 or 6-9. */
	public final void pointerDragged(int x, int y) {
		if (menu == null || !joystickHeld)
			return;
		// r is a dead zone of a sixth of the image width; dx and dy are measured from the
		// joystick's centre at the spot where paint draws it.
		int r = joystick.getImageWidth() / 6;
		int dx = x - 4 - joystick.getImageWidth() / 2;
		int dy = y - (getHeight() - 4 - joystick.getImageHeight() / 2);
		// Rows add 0, 3 or 6 and columns add 1, 2 or 3, which gives the keypad layout: up-left
		// beyond r gives 0 + 1 = 1, and the centre gives 5, which stops John.
		int key = (dy < -r ? 0 : dy > r ? 6 : 3) + (dx < -r ? 1 : dx > r ? 3 : 2);
		if (key == 5)
			menu.release();
		else
			menu.press(key, false);
	}

	public final void pointerReleased(int x, int y) {
		// Only the joystick holds a direction; taps on jump or fire release nothing.
		if (menu != null && joystickHeld)
			menu.release();
		joystickHeld = false;
	}
}
