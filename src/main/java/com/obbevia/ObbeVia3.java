/*
 * Runs the MIDlet that owns the display, the menus and the music for the game. The constructor
 * builds the canvases, shows the splash and starts one thread, whose run method re-queues itself
 * with callSerially on every pass and so acts as the main loop; gameMode picks what that loop
 * drives (3 menu, 2 splash, 1 game, 1111 exit). Menu choices come in through commandAction, which
 * folds the current screenId and the selected row into one action code. showScreen maps that code
 * to a step, runAction performs the step, and setupScreen refills the single shared menu list for
 * the screenState it is given.
 */
package com.obbevia;

import java.io.DataInputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

import unnamed.BitmapFont;
import unnamed.Game;
import unnamed.LevelLoader;
import unnamed.MenuCanvas;
import unnamed.MenuScreen;
import unnamed.SplashCanvas;

public class ObbeVia3 extends MIDlet implements Runnable, CommandListener {
	public long lastTick;
	public long currentTick;
	/**
	 * Row index that the option, help and interact screens reselect when they rebuild, so Back
	 * lands on the row the user came from.
	 */
	private int menuIndex = 0;
	/**
	 * Gate for the in-game music in run: a tune starts only while this is 0, and run leaves it at
	 * 1 afterward.
	 */
	public int soundBusy = 1;
	/**
	 * Row that menu screens preselect; it is set to match the row the user came from when going
	 * back.
	 */
	public int menuMode = 0;
	public static Display display;
	private SplashCanvas splash;
	/**
	 * Prefix for action codes: a select on screen N yields N*10 plus the row, so 30 leads to
	 * 300..303 and 40 to 400..403.
	 */
	public int screenId;
	private boolean initialized = false;
	public MenuCanvas textForm = null;
	public MenuScreen menuList;
	// ФАЙЛ МУЗЫКИ
	private String[] midiFiles = new String[] { "Menu.mid", "Splash.mid", "GamePlayMaster.mid" };
	/**
	 * One MIDI player per sound slot; playSound accepts slots 0..4 and stopAllSounds releases all
	 * five.
	 */
	private Player[] players = new Player[5];
	private Command okCommand = new Command("Ok", Command.OK, 2);
	private Command backCommand = new Command("BACK", Command.BACK, 1);
	private Command exitCommand = new Command("Exit", Command.CANCEL, 2);
	private Command selectCommand = new Command("SELECT", Command.OK, 1);
	public short stateCode;
	private boolean ready;
	public boolean soundOn;
	public Game gameCanvas = null;
	public static Thread gameThread;
	public static String version;
	public static boolean continueAvailable = false;
	/**
	 * Which menu layout is showing; setupScreen sets it, and commandAction reads it to decide
	 * where Back goes.
	 */
	private int screenState;
	private LevelLoader levelLoader;
	private boolean gameStarted;
	public int screenWidth;
	public int screenHeight;
	public int leftSoftKey;
	public int rightSoftKey;

	/**
	 * Busy flag per sound slot, set when a slot starts playing and cleared for the last used slot
	 * by stopAllSounds.
	 */
	private boolean[] channelBusy;

	public static int sceneCount = 0;
	private int currentMusic;
	private int playerSlot;

	public static int gameMode = 0;
	public int nextAction = 0;

	public ObbeVia3() {
		new Command("Play", Command.OK, 1);
		this.stateCode = 0;
		this.ready = false;
		this.soundOn = true;
		this.screenState = 1;
		this.gameStarted = false;
		this.screenWidth = 240;
		this.screenHeight = 320;
		this.leftSoftKey = -6;
		this.rightSoftKey = -7;
		this.channelBusy = new boolean[5];
		nextAction = 0;

		// Display must exist before showScreen(0) puts the splash on it, and the thread starts
		// last so run only sees fields that are already set.
		version = getAppProperty("MIDlet-Version");

		gameCanvas = new Game(this);
		levelLoader = new LevelLoader();

		gameThread = new Thread(this);
		gameThread.setPriority(Thread.MIN_PRIORITY);

		display = Display.getDisplay(this);

		levelLoader.loadSettings();

		// initialization
		splash = new SplashCanvas(this);
		showScreen(0);

		menuList = new MenuScreen("Menu", this);
		BitmapFont.initTables();

		menuList.setCommandListener(this);
		textForm = new MenuCanvas("form", this);
		textForm.setCommandListener(this);
		gameThread.start();
	}

	public void render(Canvas canvas) {

	}

	public void showMainMenu() {
		showScreen(1);
	}

	/**
	 * Rebuilds the shared menu list for the screen code given, removing every old item first by
	 * deleting the head size times. Codes used: 1 main menu, 16 options, 13 sound only, 15 help,
	 * 18 interact, 14 mission list, and 11, which adds nothing and either resumes or starts a new
	 * game.
	 */
	private void setupScreen(int nextScreen) {
		int oldState = screenState;
		screenState = nextScreen;
		int size;
		switch (screenState) {
		case 1:
			menuIndex = 0;
			menuList.clearItems();
			if (oldState == 13)
				if (continueAvailable == true)
					menuList.setSelectedIndex(2);
				else
					menuList.setSelectedIndex(1);
			menuList.setSelectedIndex(menuMode);
			// With a saved game, CONTINUE takes row 0 and every other row moves down by one, which
			// is why the action codes below branch on continueAvailable.
			if (continueAvailable) {
				menuList.setTitle("Super Commando");
				menuList.addItem("CONTINUE");
				menuList.addItem("NEW GAME");
				menuList.addItem("OPTION");
				menuList.addItem("EXIT");
			} else {
				menuList.setTitle("Super Commando");
				menuList.addItem("NEW GAME");
				menuList.addItem("OPTION");
				menuList.addItem("EXIT");
			}

			menuList.removeCommand(backCommand);
			menuList.addCommand(selectCommand);

			break;

		case 16:
			size = menuList.getItemCount();

			for (int i = 0; i < size; i++)
				menuList.removeItem(0);

			menuList.setTitle("OPTION");
			menuList.setSelectedIndex(menuMode);
			try {
				if (soundOn)
					menuList.addItem("SOUND ON");
				else
					menuList.addItem("SOUND OFF");
				menuList.addItem("HELP");
				menuList.addItem("ABOUT");
				// MIDP's checkPermission returns 1 for allowed, 0 for denied and -1 for unknown,
				// so INTERACT is hidden only when HTTP is denied outright.
				if (checkPermission("javax.microedition.io.Connector.http") != 0)
					menuList.addItem("INTERACT");
			} catch (Exception e) {
			}
			menuList.setSelectedIndex(menuIndex);
			menuList.removeCommand(exitCommand);
			menuList.addCommand(selectCommand);
			menuList.addCommand(backCommand);
			break;

		case 13:
			size = menuList.getItemCount();

			for (int i = 0; i < size; i++)
				menuList.removeItem(0);

			menuList.setTitle("Option");
			try {
				if (soundOn)
					menuList.addItem("Sound On");
				else
					menuList.addItem("Sound Off");
			} catch (Exception e) {
			}
			menuList.setSelectedIndex(menuMode);
			menuList.removeCommand(exitCommand);
			menuList.addCommand(backCommand);
			break;

		case 15:
			size = menuList.getItemCount();

			for (int i = 0; i < size; i++)
				menuList.removeItem(0);

			menuList.setTitle("HELP");
			try {
				menuList.addItem("OBJACTIVE ");
				menuList.addItem("HOW TO PLAY");
				menuList.addItem("CONTROL");
			} catch (Exception e) {
			}
			menuList.setSelectedIndex(menuIndex);
			menuList.removeCommand(exitCommand);
			menuList.addCommand(selectCommand);
			menuList.addCommand(backCommand);
			break;

		case 18:
			size = menuList.getItemCount();

			for (int i = 0; i < size; i++)
				menuList.removeItem(0);
			menuList.setSelectedIndex(menuMode);
			try {
				menuList.addItem("MORE APPS");
				menuList.addItem("SHARE US");
				menuList.addItem("RATE US");
				menuList.addItem("LIKE US");
			} catch (Exception e) {
			}
			menuList.setSelectedIndex(menuIndex);
			menuList.removeCommand(exitCommand);
			menuList.addCommand(selectCommand);
			menuList.addCommand(backCommand);
			break;

		case 14:
			size = menuList.getItemCount();

			for (int i = 0; i < size; i++)
				menuList.removeItem(0);

			menuList.setTitle("Level");
			menuList.setSelectedIndex(menuMode);
			// One row per unlocked mission; a value other than 1 to 3 leaves the list empty.
			if (Game.unlockedLevels == 1) {
				menuList.addItem("MISSION 1");
			} else if (Game.unlockedLevels == 2) {
				menuList.addItem("MISSION 1");
				menuList.addItem("MISSION 2");
			} else if (Game.unlockedLevels == 3) {
				menuList.addItem("MISSION 1");
				menuList.addItem("MISSION 2");
				menuList.addItem("MISSION 3");
			}
			menuList.removeCommand(exitCommand);
			menuList.addCommand(selectCommand);
			menuList.addCommand(backCommand);
			break;

		case 11:
			if (continueAvailable)
				runAction(12);
			else
				runAction(11);
			break;
		}
	}

	/**
	 * Carries out an action code from commandAction. Main menu example: with no saved game, row 0
	 * gives 11, which reaches runAction(11) and the mission list; row 1 gives 12, which opens
	 * options; row 2 gives 13, which exits. With a saved game each row maps one code higher: 11
	 * continues, 12 is a new game, 13 is options and 14 exits.
	 */
	public void showScreen(int actionCode) {
		switch (actionCode) {

		case 0:
			display.setCurrent(splash);
			screenId = 0;
			break;
		// Mission rows come from screenId 11, so rows 0..2 give 110..112 and pick levels 1..3.
		case 110:
			Game.currentLevel = 1;
			runAction(17);
			break;

		case 111:
			Game.currentLevel = 2;
			runAction(17);
			break;

		case 112:
			Game.currentLevel = 3;
			runAction(17);

			break;

		case 11: // play game
		case 1:
			// On the sound-only screen (13) a main-menu code does nothing; any other screen is
			// rebuilt for the code and remembers it as screenId.
			switch (screenState) {

			default:
				setupScreen(actionCode);
				if (actionCode == 1) {
					if (display.getCurrent() != menuList) // MicroEmulator would hide it again
						display.setCurrent(this.menuList);
					menuList.setSelectedIndex(menuMode);
				}
				screenId = actionCode;
				break;
			case 13:
				break;
			}
			if (screenId == 13)
				screenId = 1;
			break;

		case 12:
			switch (screenState) {
			case 13:
				menuMode = 1;
				break;
			default:
				if (continueAvailable == true) {
					menuMode = 1;
					screenId = 11;
					runAction(11);
				} else {
					menuMode = 0;
					screenId = 30;
					runAction(30);
				}
			}
			break;

		case 13:
			if (continueAvailable == true) {
				screenId = 30;
				menuMode = 0;
				runAction(30);
			} else
				runAction(15);
			break;

		case 14:
			if (continueAvailable)
				runAction(15);
			else {
				menuMode = 3;
				runAction(14);
				break;
			}
			break;

		case 15:
			if (continueAvailable) {
				menuMode = 4;
				runAction(14);
			} else {
				menuMode = 4;
				runAction(15);
			}
			break;

		case 16:
			if (continueAvailable) {
				menuMode = 0;
				runAction(15);
			} else {
				menuMode = 0;
				runAction(15);
			}
			break;

		case 210:
			menuMode = 0;
			runAction(actionCode);
			break;
		case 211:
			menuMode = 1;
			runAction(actionCode);
			break;

		case 212:
			menuMode = 2;
			runAction(actionCode);
			break;
		// Option rows under screenId 30: 300 toggles sound, 301 opens help, 302 opens about, 303
		// opens the interact list.
		case 300:
			runAction(16);
			break;
		case 302:
			this.screenId = 30;
			runAction(14);
			break;

		case 303:
			screenId = 40;
			runAction(40);
			break;
		// Codes 400..403 hand a web address to the platform. When platformRequest returns true,
		// the MIDlet must exit before the request is served, so it quits.
		case 400:
			try {
				if (platformRequest("http://www.store.ovi.com/publisher/SampleStudio"))
					quit();
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case 401:
			try {
				if (platformRequest("https://m.facebook.com/sharer.php?sid=YOUR_SHARE_ID&refid=17"))

					quit();
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case 402:
			try {
				if (platformRequest("http://www.store.ovi.mobi/content/YOUR_APP_ID/comments/add"))
					quit();
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case 403:
			openFacebookPage();
			break;
		case 301:
			screenId = 21;
			menuMode = 2;
			runAction(13);
			break;
		}
	}

	protected void startApp() {

	}

	protected void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		System.out.println("Destroy app");
	}

	/**
	 * Select builds an action code. For one-digit screens the row is 1-based (screenId 1, row 0
	 * gives 11); otherwise it is 0-based (screenId 30, row 1 gives 301). Back or Ok go by
	 * screenState, and the default drops the last digit of screenId to return one level up.
	 */
	public void commandAction(Command c, Displayable d) {
		if (c == List.SELECT_COMMAND || c == selectCommand) {
			if ((screenId / 10) == 0) {
				int offset = menuList.getSelectedIndex() + 1;
				showScreen(screenId * 10 + offset);
			} else
				showScreen(screenId * 10 + menuList.getSelectedIndex());
		} else if (c == backCommand || c == okCommand) {
			switch (screenState) {
			// Leaving a help text (state 20) goes back to the help list through code 301.
			case 20:
				showScreen(301);
				display.setCurrent(menuList);
				break;
			// Leaving the about text (state 21) reopens options with the ABOUT row selected.
			case 21:
				screenId = 30;
				menuMode = 2;
				menuIndex = 2;
				setupScreen(16);
				display.setCurrent(menuList);
				break;

			case 13:
				menuMode = 2;
				setupScreen(15);
				break;

			case 16:
				// Back from options restores the main menu with the OPTION row selected; that row
				// is 2 with CONTINUE present and 1 without it.
				screenId = 11;
				if (continueAvailable) {
					menuMode = 2;
					menuIndex = 2;
				} else {
					menuMode = 1;
					menuIndex = 1;
				}
				showScreen(1);
				break;

			case 18:
				screenId = 30;
				menuMode = 3;
				menuIndex = 3;
				setupScreen(16);
				break;

			case 15:
				screenId = 30;
				menuMode = 1;
				menuIndex = 1;
				setupScreen(16);
				break;

			case 14:
				showScreen(1);
				break;
			default:
				showScreen(screenId / 10);
				break;
			}
		} else if (c == exitCommand) {
			System.out.println("Call destroy App");
			destroyApp(true);
		}
	}

	public static void onIdle() {
	}

	/**
	 * Releases every player slot and clears the busy flag of the last slot playSound used. Errors,
	 * such as a bad slot index, are swallowed so callers can call this at any time.
	 */
	public void stopAllSounds() {
		try {
			for (int i = 0; i < 5; i++) {
				if (this.players[i] != null) {
					this.players[i].deallocate();
					this.players[i].stop();
					this.players[i].close();
					this.players[i] = null;
					System.gc();
				}
			}
		} catch (Exception ex) {
		}
		try {
			channelBusy[playerSlot] = false;
		} catch (Exception ex) {
		}
	}

	/**
	 * Reports whether any of slots 0..3 is in the STARTED state; any error counts as not playing.
	 */
	public boolean isAnyPlaying() {
		try {
			for (int i = 0; i < 4; i++) {
				if (this.players[i] != null && this.players[i].getState() == Player.STARTED) {
					return true;
				}
			}
		} catch (Exception ex) {
			return false;
		}
		return false;
	}

	/**
	 * Plays midiFiles[num] in slot channelId with the given loop count, where -1 loops forever and
	 * 1 plays once. It stops every slot first, so the slot is usually empty and a fresh player is
	 * built from the resource, then realized and prefetched before start, as the MMAPI lifecycle
	 * requires. The value in debug records the last step reached and is printed when an exception
	 * occurs.
	 */
	public void playSound(int num, int channelId, int count) {
		stopAllSounds();
		int debug = 2;
		playerSlot = channelId;
		try {
			// Slot numbers of 5 or more are outside the players array and are ignored.
			if (channelId >= 5) {
				return;
			}

			debug = 31;

			if (num != currentMusic && this.players[channelId] != null) {
				this.players[channelId].deallocate();
				this.players[channelId].stop();
				this.players[channelId].close();
				this.players[channelId] = null;
				currentMusic = num;
				System.gc();
			}
			debug = 32;
			if (this.players[channelId] == null && midiFiles[num] != null) {
				this.players[channelId] = Manager.createPlayer(new DataInputStream(this.getClass().getResourceAsStream(
						"/" + midiFiles[num])), "audio/midi");

				if (this.players[channelId] != null) {
					this.players[channelId].realize();
					this.players[channelId].prefetch();

				}

			}
			debug = 34;

			if (this.players[channelId].getState() == Player.STARTED) {
				return;
			}
			debug = 4;
			if (this.players[channelId] == null && midiFiles[num] != null) {

				this.players[num] = Manager.createPlayer(new DataInputStream(this.getClass().getResourceAsStream(
						"/" + midiFiles[num])), "audio/midi");

			}
			debug = 5;

			this.players[channelId].getControl("VolumeControl");
			debug = 7;
			if (this.players[channelId] != null) {
				debug = 8;
				this.players[channelId].setLoopCount(count);
				debug = 9;

				this.players[channelId].start();
				debug = 10;
				channelBusy[playerSlot] = true;
			}

		} catch (Exception ex) {
			System.out.println("play sound " + channelId + "debug" + debug + ".....num......" + num + "error" + ex);
		}
	}

	/**
	 * A single pass of the main loop. It is queued again on the display thread right away, so it
	 * repeats for as long as the MIDlet runs. Work is done at most once per millisecond, because
	 * lastTick must differ from currentTick.
	 */
	public void run() {
		this.currentTick = System.currentTimeMillis();
		try {
			display.callSerially(this);

			switch (gameMode) {
			case 3:
				if (Math.abs(this.currentTick - this.lastTick) >= 1L) {
					menuList.run();
					this.lastTick = this.currentTick;
				}
				break;
			case 2:
				splash.run();
				break;
			case 1:

				// Game states 102, 106 and 107 start the gameplay, splash and menu tunes in slot
				// 3; the first two loop and the menu tune plays once.
				switch (Game.gameState) {
				case 102:
					if (this.soundBusy == 0 && this.soundOn) {
						this.soundBusy = 1;
						gameCanvas.midlet.stopAllSounds();
						playSound(2, 3, -1);
						this.soundBusy = 1;
					}
					break;
				case 106:
					if (this.soundBusy == 0 && this.soundOn) {
						this.soundBusy = 1;
						gameCanvas.midlet.stopAllSounds();
						playSound(1, 3, -1);
						this.soundBusy = 1;
					}
					break;
				case 107:
					if (this.soundBusy == 0 && this.soundOn) {
						this.soundBusy = 1;
						gameCanvas.midlet.stopAllSounds();
						playSound(0, 3, 1);
						this.soundBusy = 1;
					}
					break;
				default:
					break;
				}
				if (Math.abs(this.currentTick - this.lastTick) >= 1L) {
					gameCanvas.update();
					gameCanvas.repaint();

					this.lastTick = this.currentTick;
				}
				break;
			// Set by the exit action once settings are saved, so the MIDlet is destroyed on the
			// next pass of the loop.
			case 1111:
				notifyDestroyed();
				break;
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Performs the menu steps chosen by showScreen; the case labels show which screen each one
	 * opens.
	 */
	public void runAction(int action) {
		switch (action) {

		case 11: // NEW GAME
			try {
				menuMode = 0;

				setupScreen(14);

			} catch (Exception ex) {
			}
			break;
		case 12: // CONTINUE GAME

			// Switching gameMode to 1 makes run drive the game canvas again on its next pass.
			gameMode = 1;
			stopAllSounds();

			display.setCurrent(gameCanvas);
			gameCanvas.resume();
			menuList.removeCommand(exitCommand);
			menuList.removeCommand(selectCommand);
			menuList.addCommand(backCommand);
			break;

		case 13: // HELP
			if (continueAvailable)
				menuMode = 3;
			else
				menuMode = 2;
			menuIndex = 0;
			setupScreen(15);
			break;
		case 14: // ABOUT
			textForm
					.setText("Developed by:\rSample Studio Ltd.\rApplication Name:\rRunner Egg \rVersion:\r1.0\r");
			// Removing the command before adding it keeps a single Back on the text form, however
			// many times the form is reused.
			textForm.removeCommand(backCommand);
			textForm.addCommand(backCommand);
			display.setCurrent(textForm);
			screenId = 30;
			// State 21 makes Back return to options with ABOUT selected.
			screenState = 21;
			break;

		case 15: // exit
			System.out.println("==============================================Exit call");
			try {
				// Settings are saved before gameMode becomes 1111, because run calls
				// notifyDestroyed on its next pass.
				levelLoader.saveSettings();
			} catch (Exception e) {
			}
			gameMode = 1111;
			break;
		case 16:
			// Toggles sound. Turning it on starts the Splash tune looping in slot 1, and the
			// choice is saved before the option list is rebuilt with the first row selected.
			soundOn = !soundOn;
			if (soundOn) {

				stopAllSounds();
				playSound(1, 1, -1);
				System.out.println("Sound play " + soundOn);
			} else {
				stopAllSounds();
			}

			levelLoader.saveSettings(); // a mission's start loads it again

			menuMode = 0;
			menuIndex = 0;
			setupScreen(16);
			break;

		case 17:
			System.out.println("Start chat ");
			// A new mission discards any saved game, so CONTINUE disappears from the main menu.
			continueAvailable = false;
			gameCanvas.tickCount = 0;
			if (Game.currentLevel == 1) {
				menuList.reset();
				gameCanvas.startLevel();
				nextAction = 4;

			} else {
				gameCanvas.startLevel();
				display.setCurrent(gameCanvas);
				gameMode = 1;
			}

			// The tick baseline is set only for the first mission, so run's millisecond check
			// starts from a real time and not from 0.
			if (!this.gameStarted) {
				this.gameStarted = true;
				this.lastTick = System.currentTimeMillis();
				this.currentTick = this.lastTick;
			}
			break;

		case 30:
			if (continueAvailable)
				menuMode = 2;
			else
				menuMode = 1;
			setupScreen(16);
			break;

		case 40:
			menuMode = 3;
			menuIndex = 0;
			setupScreen(18);
			break;

		// Codes 210..212 show help texts; state 20 sends Back to the help list, and menuIndex
		// reselects the row that was read.
		case 210:
			screenState = 20;
			menuIndex = 0;
			textForm
					.setText("Super Commando3 is another sensational game in the series of Top Downloaded game Super Commando with high resolution graphics and 3 amazing levels. John has been called again in this series to capture his old enemy Green Skull who rise above his ashes and threatening the world again with his mysterious weapons. Play as John to overcome all hurdles created by Green Skull and destroy his evil machines of destructions.");
			textForm.removeCommand(backCommand);
			textForm.addCommand(backCommand);
			display.setCurrent(textForm);
			break;
		case 211:
			screenState = 20;
			menuIndex = 1;
			textForm.setText("Start firing to destroy enemies. "
					+ "Jump up or forward and backward to go heigh," + " forward or backward. Whenever a bullet "
					+ "hits John, he will die and a life will be deducted.\r");
			textForm.removeCommand(backCommand);
			textForm.addCommand(backCommand);
			display.setCurrent(textForm);
			break;

		case 212:
			screenState = 20;
			menuIndex = 2;
			// The control text depends on whether the menu reports a touch screen.
			if (menuList.hasTouch()) {
				textForm.setText("Use on screen joystic to move player or use jump button to jump and fire button to start and stop firing.\r");
			} else {
				textForm.setText("TO CONTROL JOHN USE OF KEYS IS AS FOLLOWS: \n \n"
						+ "    KEYS    ACTION \n \n LEFT SOFT KEY:\n KEY 0: \n"
						+ "FIRE\n \n RIGHT SOFT KEY: \n" + "BACK/PAUSE\n \n" + " KEY 1:\n"
						+ " MOVES LEFT AND FIRES DIAGONALLY" + " UPWARD \n \n KEY 2/ KEY UP:\n"
						+ " FIRE UPWARD DIRECTION\n \n KEY 3:\n"
						+ " MOVES RIGHT AND FIRES " + " DIAGONALLY UPWARD \n \n KEY 4/KEY LEFT:\n"
						+ " MOVES LEFT AND FIRES IN LEFT DIRECTION" + " \n \n" + " KEY 5/KEY FIRE: \n" + "JUMP\n \n "
						+ "KEY 6/KEY RIGHT:\n" + "MOVES RIGHT AND FIRES IN "
						+ "RIGHT DIRECTION \n \n KEY 7:\n MOVES LEFT AND FIRES " + "DIAGONALLY DOWNWARD \n \n"
						+ " KEY 8/KEY DOWN:\n FIRE IN DOWNWARD DIRECTION " + "\n \n KEY 9:\n"
						+ " MOVES RIGHT AND FIRES  DIAGONALLY" + " DOWNWARD \n \n KEY STAR:\n"
						+ "JUMP BACKWORD \n " + " \n KEY POUND:\n" + "JUMP FORWARD \n \n");
			}
			textForm.removeCommand(backCommand);
			textForm.addCommand(backCommand);
			display.setCurrent(textForm);
			break;
		}
	}

	/**
	 * Unlike the exit command, this also calls notifyDestroyed, so the MIDlet ends at once.
	 */
	public void quit() {
		destroyApp(true);
		this.notifyDestroyed();
	}

	/**
	 * Releases only the given slot, leaving the busy flags unchanged.
	 */
	public final void stopSound(int id) {
		try {

			if (this.players[id] != null) {
				this.players[id].deallocate();
				this.players[id].stop();
				this.players[id].close();
				this.players[id] = null;
				System.gc();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Code 403 goes here; it quits when the platform needs the MIDlet closed to handle the
	 * request, and any error is ignored.
	 */
	public void openFacebookPage() {
		try {
			if (platformRequest("https://m.facebook.com/SampleStudio"))
				quit();

		} catch (Exception ex) {
		}
	}
}
