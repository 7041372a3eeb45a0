package unnamed;

import com.obbevia.ObbeVia3;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Displays  menus/options
 */
public final class MenuCanvas extends Canvas {
	
	// =======================
	// FIELDS
	// =======================
  	
	/** Title menu. */
	private String title;
	
	/** Array of options' texts. */
	private String[] lines = new String[5];
	
	/** Extra width kept free when wrapping limited text. */
	private int reservedWidth;
	
	/** Number of options */
	private int lineCount;
	
	/** First line displayed on screen **/
	private int firstLine;
	
	/** Total number of lines */
	private int lineTotal;
	
	/** Last line visible */
	private int visibleEnd;
	
	/** Screen width */
	private int screenWidth;
	
	/** Screen height */
	private int screenHeight;
	
	/** Height between 2 lines */
	private int lineGap = 6;
	
	/** Font to display the options */
	private Font font;
	
	/** Screen height. */
	private int initialHeight;
	
	// Command
	private Command leftCommand, rightCommand;
	private int linePadding;
	private int lineSpacing;
	private int titleX;
	private int bottomBarY;
	private int maxY;
	private int scrollPixels;
	private int scrollStep;
	private int animPeriod;
	private int bottomPadding;
	private int scrollOffset;	
	private int topY;
	private int rightCommandWidth;
	private int rightCommandHeight;
	private int spare;
	private int scrollX;
	private int scrollY;
	private int maxContentY;
	private int currentY;
	private int pointerX;
	private int pointerY;
	private int animTicks;
	private int dialogFrames;
	boolean scrollingUp;
	boolean scrollingDown;	
	
	// Image
	private Image background;
	private Image menuImage;
	private Image aboutImage;
	private Image scrollImage;
	
    private CommandListener commandListener;
    
	// Game
	private ObbeVia3 game;
	
	private String emptyText = "No Data ";

	/**
	 * Create a new menu
	 * @param t
	 */
	public MenuCanvas(String t, ObbeVia3 game) {

		animTicks = 0; // Reset ticks
		initialHeight = getHeight(); // Screen height
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		linePadding = 4; // Padding around dialog lines
		titleX = 120;
		bottomBarY = 308;
		maxY = 240;
		scrollStep = 4;
		animPeriod = 10;
		bottomPadding = 8;
		scrollOffset = 0;
		lineSpacing = 22;
		topY = 50;
		rightCommandWidth = 90;
		rightCommandHeight = 40;
		spare = 10;
		scrollX = 100;
		scrollY = 300;
		maxContentY = 280;
		currentY = 0;
		scrollPixels = 0;
		scrollingUp = true;
		scrollingDown = false;
		reservedWidth = 60;

		// ============================================================================
		setFullScreenMode(true);
		
		// Text
		title = t;
		
		// Game
		this.game = game;
		this.game.render(this);
		
		// Screen size
		screenWidth = game.screenWidth;
		screenHeight = game.screenHeight;
		
		// Margin
		margin = 5;
	}

	/**
	 * Set the title of this menu
	 * 
	 * @param t
	 */
	public final void setTitle(String t) {
		title = t;
	}
	
	/**
	 * Paint the Menu
	 */
	public final void paint(Graphics g) {
		
		ObbeVia3.onIdle();
		
		// Any exception ends the frame quietly, and everything after the failing call is skipped.
		try {
			// Menu background
			if(background != null)
				g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
			else {
				g.setColor(0x00000000);
				g.fillRect(0, 0, getWidth(), getHeight());
			}
			g.setFont(font);
		
			// Display the title and the options
			int Y = topY;
			
			// Display "No Data".
			if (lineCount == 0) {
			
				g.setColor(0, 0, 0);
				g.drawString(
					emptyText,
					(screenWidth - font.stringWidth(emptyText)) / 2,
					Y + lineGap/2, Graphics.TOP | Graphics.LEFT);
			}
			else if(lineCount == 1) {
				g.drawString(lines[0], screenWidth / 2, Y, Graphics.TOP | Graphics.HCENTER);
			}
			else {
			
				g.setColor(0, 0, 0);
				
				// Screen 30 shows the about image instead of the text lines
				if(game.screenId != 30) {
					// Title
					if ( menuImage != null)
					g.drawImage(menuImage, titleX, topY - lineSpacing/4, Graphics.TOP | Graphics.HCENTER);
				}
				int index = firstLine;
				// With topY 50, lineSpacing 22 and maxContentY 280, at most 10 lines fit (Y = 50
				// to 248). visibleEnd ends one past the last drawn line.
				for (; index < lineCount && (Y + lineSpacing < maxContentY); Y += lineSpacing, index++) {
					// On screen 30 every pass covers the screen with the about image, and this
					// needs at least two lines.
					if(game.screenId == 30) {
						// Show the about image
						g.setColor(0, 0, 0);
						g.fillRect(0, 0, getWidth(), getHeight());
						g.drawImage(aboutImage, getWidth()/2, getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
						
					} else {
						BitmapFont.drawText(g, lines[index], 4, Y, Graphics.TOP | Graphics.LEFT, 1);
					}
				}
				
				visibleEnd = index; // index of the last visible menu item
			}
			contentBottom = Y;
			
			g.setColor(0, 0, 0);
			// arrow drop down
			if (lineTotal > visibleEnd) {
				g.drawImage(scrollImage, scrollX, scrollY, 0);
			}
			// arrow drop up
			if (firstLine > 0) {
				
				// Transform 1 is Sprite.TRANS_MIRROR_ROT180, a vertical flip. The down arrow is
				// reused as the up arrow and drawn to its right.
				g.drawRegion(scrollImage, 0, 0, scrollImage.getWidth(), scrollImage.getHeight(), 
						1, scrollX + scrollImage.getWidth(), scrollY, 0);
			}

			if (leftCommand != null) {
				BitmapFont.drawText(g, leftCommand.getLabel(), 2, getHeight() - bottomPadding, Graphics.BOTTOM | Graphics.LEFT, 0);
			}
			if (rightCommand != null) {
				BitmapFont.drawText(g, rightCommand.getLabel(), game.screenWidth - BitmapFont.smallStringWidth(rightCommand.getLabel()), getHeight() - bottomPadding, Graphics.BOTTOM | Graphics.LEFT, 0);
			}
		}
		catch (Exception e) {}
		
	}
	
	/**
	 * Paint the menu.
	 * 
	 * 
	 * @param g
	 *            Graphics device used for painting.
	 * @param x
	 *            Bounding x coordinate.
	 * @param y
	 *            Bounding y coordinate.
	 * @return Always false.
	 */
	final boolean paintAnimated(Graphics g, int x, int y, int w) {
		animTicks++;

		ObbeVia3.onIdle();
		
		try {
			if(background != null)
				g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
			
			g.setFont(font);
			
			currentY = y;
			
			g.setColor(0, 0, 0);
			int index = firstLine;
			for (; index < lineCount; index++) {
				// Once a line passes maxY (240), currentY stops growing, so contentBottom only
				// counts the lines that fit. Lines at 20 pixels or above are counted but not
				// drawn.
				if ((currentY + scrollPixels) <= maxY) {

					if (currentY + scrollPixels > 20) {
						BitmapFont.drawText(g, lines[index], x + 4, currentY + scrollPixels, Graphics.TOP | Graphics.LEFT, 1);
					}
					currentY += lineSpacing;
				}
			}
			visibleEnd = index;
			contentBottom = currentY;
			
			// The offset changes by scrollStep (4) pixels every animPeriod (10) calls.
			if (animTicks % animPeriod == 0) {
				
				if (scrollPixels > 0) {
					scrollingDown = false;
				}
				// Upward scrolling stops once the negative scrollPixels covers the height of the
				// lines that did not fit below maxY.
				if (contentBottom - y >= lineCount * lineSpacing + scrollPixels) {
					scrollingUp = false;
				}

				if (scrollingUp) {
					scrollPixels -= scrollStep;
				} else if (scrollingDown) {
					scrollPixels += scrollStep;
				}
			}
			if (leftCommand != null) {
				BitmapFont.drawText(g, leftCommand.getLabel(), 1, getHeight() - bottomBarY, Graphics.BOTTOM | Graphics.LEFT, 0);
			}
			if (rightCommand != null) {
				BitmapFont.drawText(g, rightCommand.getLabel(), game.screenWidth - BitmapFont.smallStringWidth(rightCommand.getLabel()), getHeight() - bottomBarY, Graphics.BOTTOM | Graphics.LEFT, 0);
			}
		}catch (Exception e) { }
		
		// Callers always get false.
		return false;
	}
 

	/**
	 * Remove a command
	 */
	public final void removeCommand(Command c) {
		// Removal matches by reference, so an equal but different Command is ignored.
		if (c == leftCommand)
			leftCommand = null;
		else if (c == rightCommand)
			rightCommand = null;
	}

	/** Add a command */
	public final void addCommand(Command c) {

		int commandType = c.getCommandType();
		// There is one slot per side. Back, cancel and exit commands replace the right one, and
		// all others replace the left one.
		if (commandType == Command.BACK || commandType == Command.CANCEL || commandType == Command.EXIT) {
			
			ObbeVia3.gameMode = 3;
			
			rightCommand = c;

		} else {
			ObbeVia3.gameMode = 3;
			leftCommand = c;
		}
	}
	
	
	/** Add Command listener */
	public final void setCommandListener(CommandListener commandListener) {
		this.commandListener = commandListener;
	}
	
	/** Vertical position reached by the last drawn line. */
	private int contentBottom;
	private int margin;
	
	/**
	 * Set the textMessage
	 * @param text
	 */
    public final void setText(String text) {
    	
		dialogFrames = 0;
		
		
		int lastPos = 0;
		int widthLastPos = 0;
		int indexNewLine = 0;
		// Wrap width leaves room for one "M" and the margin; with a 240-pixel screen, a 10-pixel
		// "M" and margin 5, lines wrap past 225 pixels.
		int width = game.screenWidth - BitmapFont.stringWidth("M") - margin;
		firstLine = 0;
		
		//Reset lines
		lineCount = 0; 
		lines[lineCount] = "";
		
		String line = "";

		
		// The trailing space makes the space branch flush the last word, so no text is left in the
		// chs[lastPos..] tail after the loop.
		text += " ";

		char chs[] = text.toCharArray();
		int chsSize = chs.length;
		boolean foundWord = false;

		for (int i = 0; i < chsSize; ++i) {
			// Add the width if a character
			widthLastPos += BitmapFont.charWidth(chs[i]);

			if (chs[i] == '\r' || chs[i] == '\n') {

				// Add the line
				line = new String(chs, lastPos, i - lastPos);
				lines[lineCount] += line;

				++lineCount; // Update the number of lines
				ensureCapacity(lineCount); // Add more lines if necessary
				lines[lineCount] = ""; // Set the line

				// Reset values
				widthLastPos = 0;
				indexNewLine = 0;

				// Last position marker (continue the loop at this position)
				lastPos = i + 1;

			} else {

				if (chs[i] == ' ') {
					lines[lineCount] += new String(chs, lastPos, i - lastPos) + " ";
					widthLastPos = 0;
					// indexNewLine holds the pixel width of the current line so far, and
					// widthLastPos holds the width of the word being scanned.
					indexNewLine = BitmapFont.stringWidth(lines[lineCount]);
					lastPos = i + 1;
					foundWord = true;
				}

				else if (widthLastPos + indexNewLine > width) {
					if (foundWord) {

						++lineCount; // Update the number of lines
						ensureCapacity(lineCount); // Add more lines if necessary

						lines[lineCount] = new String(chs, lastPos, i - lastPos);
						foundWord = false;
					} else {

						lines[lineCount] += new String(chs, lastPos, i - lastPos);

						++lineCount; // Update the number of lines
						ensureCapacity(lineCount); // Add more lines if
						// necessary

						lines[lineCount] = "";
					}

					// Reset values
					widthLastPos = BitmapFont.charWidth(chs[i]);
					// The character that overflowed starts the next segment, so its width is
					// counted again and lastPos stays on it.
					indexNewLine = BitmapFont.stringWidth(lines[lineCount]);
					lastPos = i;
				}
			}
		}

		// Counts the line still being filled, so lineCount is at least 1 after any call and the
		// "No Data" branch only shows after reset() or before any text is set.
		++lineCount; // Update the number of lines
		ensureCapacity(lineCount); // Add more lines if necessary
		
		lineTotal = lineCount;
    }
    
    
    /**
     * Wraps only the first ticks characters, with reservedWidth (60) taken off the width.
     * Characters after the last space or newline inside that prefix are not added to lines, unless
     * a wrap moved them there.
     */
    public final void setTextLimited(String text, int ticks) {
    	
		dialogFrames = 0;
		
		
		int lastPos = 0;
		int widthLastPos = 0;
		int indexNewLine = 0;
		int width = game.screenWidth - BitmapFont.stringWidth("M") - margin - reservedWidth;
		firstLine = 0;
		
		//Reset lines
		lineCount = 0; 
		lines[lineCount] = "";
		
		String line = "";

		
		text += " ";

		char chs[] = text.toCharArray();
		int chsSize = chs.length;
		boolean foundWord = false;
		// The cap includes the appended space, so ticks equal to the text length still flushes the
		// last word.
		if(ticks > chsSize) ticks = chsSize;
		for (int i = 0; i < ticks; ++i) {
			// Add the width if a character
			widthLastPos += BitmapFont.charWidth(chs[i]);
			if (chs[i] == '\r' || chs[i] == '\n') {

				// Add the line
				line = new String(chs, lastPos, i - lastPos);
				lines[lineCount] += line;

				++lineCount; // Update the number of lines
				ensureCapacity(lineCount); // Add more lines if necessary
				lines[lineCount] = ""; // Set the line

				// Reset values
				widthLastPos = 0;
				indexNewLine = 0;

				// Last position marker (continue the loop at this position)
				lastPos = i + 1;

			} else {

				if (chs[i] == ' ') {
					lines[lineCount] += new String(chs, lastPos, i - lastPos) + " ";
					widthLastPos = 0;
					indexNewLine = BitmapFont.stringWidth(lines[lineCount]);
					lastPos = i + 1;
					foundWord = true;
				}
				
				else if (widthLastPos + indexNewLine > width) {
					if (foundWord) {

						++lineCount; // Update the number of lines
						ensureCapacity(lineCount); // Add more lines if necessary

						lines[lineCount] = new String(chs, lastPos, i - lastPos);
						foundWord = false;
					} else {

						lines[lineCount] += new String(chs, lastPos, i - lastPos);

						++lineCount; // Update the number of lines
						ensureCapacity(lineCount); // Add more lines if
						// necessary

						lines[lineCount] = "";
					}

					// Reset values
					widthLastPos = BitmapFont.charWidth(chs[i]);
					indexNewLine = BitmapFont.stringWidth(lines[lineCount]);
					lastPos = i;
				}
			}
		}

		++lineCount; // Update the number of lines
		ensureCapacity(lineCount); // Add more lines if necessary
		
		lineTotal = lineCount;
    }
    
	/**
	 * Clears only the counters. The old strings stay in lines but are hidden because lineCount is
	 * 0.
	 */
	final void reset() {
		dialogFrames = 0;
		lineCount = 0;
		scrollPixels = 0;		
		contentBottom = 0; 
	}
	
	public final boolean paintDialog(Graphics g, int x, int y, int w) {
	
		// Show a message only for a period of time
		if (dialogFrames < 300) {
			
			// Display the title and the options
			
			g.setColor(70, 40, 0);
			// The frame is (lineHeight + linePadding) * (lineCount + 3) high, centred on y. For
			// example, with lineHeight 10 and 2 lines it is 14 * 5 = 70 high and starts at y - 21
			// (integer division).
			g.fillRoundRect(0, y - (BitmapFont.getLineHeight() + linePadding) * (lineCount + 1) / 2, screenWidth, (BitmapFont.getLineHeight() + linePadding) * (lineCount + 3), 5, 5);
			BitmapFont.drawText(g, title, screenWidth / 2 - BitmapFont.smallStringWidth(title)/ 2, y + linePadding + linePadding/2 - (BitmapFont.getLineHeight() + linePadding) * (lineCount + 1) / 2, 0, 0);
			
			g.setColor(0, 0, 0);
			g.fillRoundRect(0, y + linePadding + BitmapFont.getLineHeight() - (BitmapFont.getLineHeight() + linePadding) * lineCount / 2, screenWidth, (BitmapFont.getLineHeight() + linePadding) * (lineCount + 1), 5, 5);
			
			currentY = y + lineGap + BitmapFont.getLineHeight();
			
			// Display "No Data".
			if (lineCount == 0) {
			
				g.setColor(0, 0, 0);
				g.drawString(
					emptyText,
					(screenWidth - font.stringWidth(emptyText)) / 2,
					currentY + lineGap/2 - (BitmapFont.getLineHeight() + lineGap) * (lineCount) / 2, Graphics.TOP | Graphics.LEFT);
			}
			else if(lineCount == 1) {
				g.drawString(lines[0], screenWidth / 2, currentY + scrollPixels, Graphics.TOP | Graphics.HCENTER);
			}
			else {
			
				g.setColor(0, 0, 0);
				
				int index = firstLine;
				for (; index < lineCount; index++) {
					BitmapFont.drawText(g, lines[index], 4, currentY + scrollPixels + 2*lineGap - (BitmapFont.getLineHeight() + lineGap) * (lineCount) / 2, Graphics.TOP | Graphics.LEFT, 1);
					currentY += lineSpacing;
				}
			
				
				visibleEnd = index; // index of the last visible menu item
			}
			contentBottom = currentY;
			dialogFrames++;
			return true;
		}
		else {
			return false;
		}
	}

    private void ensureCapacity(int numItems)
    {
        // Callers grow lineCount one step at a time and call this after each step, so the equality
        // check is enough. The array grows 5, 10, 15 and so on, which keeps lines[lineCount]
        // valid.
        if (numItems == lines.length)
        {
            String[] extendedItemTitles = new String[lines.length + 5];
            System.arraycopy(lines, 0, extendedItemTitles, 0, lines.length);
            lines = null;
            lines = extendedItemTitles;
            System.gc();
        }
    }
    
    /*
     * KEY PRESSED
     */
	public final void keyPressed(int keyCode) {
		if (getGameAction(keyCode) == DOWN) {
			// Scrolling down is allowed only while lines remain past the last one drawn by paint.
			if (lineTotal > visibleEnd) {
				firstLine++;
			}
		} else if (getGameAction(keyCode) == UP) {
			if (firstLine > 0) {
				firstLine--;
			}
		}
		// Key codes -6 and FIRE are accepted besides the game's left soft key. Menu index 3 is
		// selected before the listener runs.
		if ((keyCode == game.leftSoftKey || keyCode == -6 || getGameAction(keyCode) == FIRE) && leftCommand != null && commandListener != null) {
			
			game.menuList.setSelectedIndex(3);
			commandListener.commandAction(leftCommand, this);
		}
		else if ((keyCode == game.rightSoftKey || keyCode == -7 || keyCode == -5) && rightCommand != null && commandListener != null) {
			game.menuList.setSelectedIndex(3);
			commandListener.commandAction(rightCommand, this);
		}
		
		// The canvas repaints after every key, even unhandled ones, so scrolling shows at once.
		repaint();
	}
	/*
	 * SHOW NOTIFY
	 */
	public final void showNotify() {
		/** Sound */
		if(game.soundOn) {
			game.stopAllSounds();
			game.playSound(1, 4, -1);
		}
		
		margin = 5;
		
		/** Images */
		try {
			/** Background */
			background = Image.createImage("/menuback.jpg");
			
			/** Menu title */
			menuImage = background;
			
			/** Scroll arrow */
			scrollImage = Image.createImage("/down.png");
			/** About us. */
			aboutImage = Image.createImage("/aboutus.png");
			
			/** Button */
			Image.createImage("/button.png");
			
		}catch(Exception e) {
			
		}
		
	}
	
	/*
	 * HIDE NOTIFY
	 */
	public final void hideNotify() {
		// Stop sound
		game.stopSound(4);
		
		/** Delete images. */
		background = null;
		menuImage = null;
		menuImage = null;
		background = null;
		aboutImage = null;
		scrollImage = null;
		
		System.gc();
		System.gc();
	}
	
	
	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#pointerPressed(int, int)
	 */
	public final void pointerPressed(int x, int y) {
		pointerX = x;
		pointerY = y;
		
		// A press inside the bottom-right 90 by 40 pixel area acts as the right soft key.
		if (pointerX >= screenWidth - rightCommandWidth && pointerY >= screenHeight - rightCommandHeight) {
			// right command
			keyPressed(game.rightSoftKey);
		} 
	}
	
	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#pointerDragged(int, int)
	 */
	public final void pointerDragged(int x, int y) {
		// Each drag of more than 20 pixels sends one key code. Resetting pointerY makes a long
		// drag repeat this for every further 21 pixels.
		if(pointerY - y > 20) {
			
			keyPressed(-2);
			pointerY = y;
		}
		else if(y - pointerY > 20) {
			
			keyPressed(-1);
			pointerY = y;
		}
	}
	
}
