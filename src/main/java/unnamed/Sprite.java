package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite {
	
	// =======================
	// FIELDS
	// =======================

	/** Holds the sprite image */
	private Image image = null;
	
	/** Width of the sprite */
	private int width = 0;

	  /** Height of the sprite */
    private int height = 0;
    
    /** Sprite's X position */
    private int x;

    /** Sprite's Y position */
    private int y;

    /** Visibility of the sprite */
    private boolean visible;
    
    
	// =======================
	// CONSTRUCTORS
	// =======================
    
    /**
	 * Sprite constructor
	 * @param image
	 */
	Sprite(Image image) {
		
        width = image.getWidth();
        height = image.getHeight();
        this.image = image;
        
    }
	

	// =======================
	// METHODS
	// =======================

    /**
	 * Get image height.
	 */
	final int getImageHeight() {
		if(image != null)
			return image.getHeight();
		else
			return 0;
	}

    /**
	 * Get image width.
	 */
	final int getImageWidth() {
		if(image != null)
			return image.getWidth();
		else
			return 0;
	}

    /**
     * Paints the sprite onto a graphical representation.
     *
     * @param g Graphics to paint itself onto
     * @param x X position of the sprite
     * @param y Y position of the sprite
     * @param tilesize unused
     * @param frame transform applied to the image
     */
 
    final void draw(Graphics g, int x, int y, int tilesize, int frame) {
    	if(image != null) {
    		// Set entity coordinates
            this.y = y;
            this.x = x;
            
    		// Draw the region of image defined by x_src,y_src,width,height 
    		// using the given transform and position it so the anchor point 
    		// is at x_dest,y_dest 
    		g.drawRegion(image, 0, 0, width, height, frame, x, y, 0);
    	}
        visible = true;
    }

    
    final boolean containsPoint(int x, int y) {
        if (!visible) {
            return false;
        }
        return (x > this.x && x < this.x + width) && (y > this.y && y < this.y + height);
    }
 

}
