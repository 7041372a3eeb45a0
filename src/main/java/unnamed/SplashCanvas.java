package unnamed;

import com.obbevia.ObbeVia3;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas implements Runnable {
	
	
	// =======================
	// FIELDS
	// =======================
	
	private Image frontImage = null;
	private Image logoImage = null;
	
	private ObbeVia3 game;
	
	private int frameCount = 0;
	private boolean introDone;
	
	/** Last time the frame counter was advanced. */
	private double lastTime = 0;
	/** Current time, sampled in run(). */
	private double currentTime = 0;
	
	
	// =======================
	// CONSTRUCTORS
	// =======================

	public SplashCanvas(ObbeVia3 parent) {
		setFullScreenMode(true);
		game = parent;
		game.render(this);
	}
	
	
	// =======================
	// MIDP CANVAS METHODS
	// =======================
	
	/**
	 * Called when the canvas is made visible.
	 */
	public final void showNotify() {
		try {
			frameCount = 0;
			frontImage = Image.createImage("/front.jpg");
			logoImage = Image.createImage("/logo.jpg");
		} catch (Exception e) {
			
		}
		
		ObbeVia3.gameMode = 2;
		
		/** Initialize the timers. */
		lastTime = currentTime = System.
		currentTimeMillis();
		
		
		
	}
	
	/**
	 * Called when the canvas is hidden.
	 */
	public final void hideNotify() {
		
		ObbeVia3.gameMode = 3;
		// Stop Sound
        game.stopSound(2);
        
        // Clean up
        frontImage = null;
        logoImage = null;

        
	}
	
	/**
	 * Thread's run method.
	 */
	public final void run() {
		// Use lastTime and currentTime to time the splash screens.
		
		// Current time = number of milliseconds that have elapsed
		// Since January 1 1970.
		currentTime = System.currentTimeMillis();
		
		if (Math.abs(currentTime - lastTime) > 1) {
			frameCount++;
			lastTime = currentTime; // Update last time.
		}
		
		
		// After the logo was displayed for a certain amount of time,
		// show the front image
		if (frameCount >= 600 && introDone == false) {
			// Sound
			if(game.soundOn) {
				game.stopAllSounds();
				game.playSound(1, 2, -1);
				System.out.println("Wellcome sound");
			}
			
			// "Splash is done"
			introDone = true;
			repaint(); // paint() is called again. 
			
			// Reset
			frameCount = 0;
			return;
		}
		// Show main menu
		else if (frameCount >= 600 && introDone == true) {
			
			
			game.showMainMenu();
		
			// Reset
			frameCount = 0;
		}
	}
	
	public final void paint(Graphics g) {
		ObbeVia3.onIdle();
		
			try {		
				if(introDone) {
					// Paint frontImage.jpg
					g.drawImage(frontImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				}else { 
					// Paint logo.jpg on white background
					// White background				
					g.setColor(255, 255, 255);
					g.fillRect(0, 0, game.screenWidth, game.screenHeight);
					g.drawImage(logoImage, getWidth()/2, getHeight()/2, Graphics.VCENTER|Graphics.HCENTER);
				}
			} catch (Exception e) {
				g.drawString("This is splash Screen", 0, game.screenHeight/2, Graphics.TOP | Graphics.LEFT);
			}
	}  	
	
	
}
