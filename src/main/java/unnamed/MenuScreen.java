/*
 * Full-screen canvas that serves two purposes, chosen by game.nextAction. Normally it is a
 * scrolling list menu whose rows are button images labelled with BitmapFont text. When nextAction
 * is 4 it plays an intro scene: a ringing phone, then dialogue lines that alternate between two
 * speech bubbles. Keys and pointer events change selectedIndex, and updateScroll keeps the visible
 * window around it. Choosing an item sets popupOpen, and over the next 30 paints the selected
 * button breaks apart before the listener receives List.SELECT_COMMAND. Each paint advances both
 * the animation and the intro, and each call to run triggers one repaint. showNotify and
 * hideNotify load and release the images that paint draws.
 */
package unnamed;

import com.obbevia.ObbeVia3;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class MenuScreen extends Canvas implements Runnable
{
    private int                                  width;
    private int                                  height;
    /**
     * Capacity of items. addItem writes at itemCount without a bounds check.
     */
    private int                                  maxItems        = 50;
    private String[]                             entries;
    private boolean                              ready           = false;
    /**
     * Frame counter advanced by run and wrapped at 1000. paint reads it to count blinkCounter
     * every fourth tick.
     */
    private int                                  tick            = 0;
    private int                                  blinkCounter    = 0;
    /**
     * Layout of the list: the first row's top y is 125, rows are 35 pixels apart, labels sit 12
     * pixels below the row top, and at most 6 rows show.
     */
    private int                                  listTop         = 125;
    private int                                  textOffset      = 12;
    private int                                  itemHeight      = 35;
    private int                                  visibleRows     = 6;
    /**
     * Touch zones for the soft keys: the bottom 30 pixels of the screen, split into a 90-pixel
     * area on the left and one on the right.
     */
    private int                                  bottomZone      = 30;
    private int                                  leftZone        = 90;
    private int                                  rightZone       = 90;
    /**
     * Drags within 30 pixels of the bottom edge do not change the selection.
     */
    private int                                  dragMargin      = 30;
    private int                                  rightKeyOffset  = -7;
    private CommandListener                      listener;
    private String                               title;
    private int                                  itemCount       = 0;
    private int                                  selectedIndex   = 0;
    private int                                  anchorFlags     = Graphics.TOP | Graphics.LEFT;
    private String[]                             items           = new String[ this.maxItems ];
    /**
     * Inclusive bounds of the rows currently on screen. paint draws
     * items[firstVisible..lastVisible].
     */
    private int                                  firstVisible    = 0;
    private int                                  lastVisible     = 0;
    /**
     * Soft-key commands routed by addCommand. The platform never receives them; paint draws their
     * labels and key or pointer handlers trigger them.
     */
    private Command                              leftCommand;
    private Command                              rightCommand;
    private Font                                 font            = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL );
    public  boolean                              open            = false;
    private int                                  animOffset      = 0;
    private Image                                commandoImage1;
    private Image                                commandoImage2;
    private ObbeVia3                       game;
    private Image                                backgroundImage = null;
    private Image                                unselectedButton = null;
    private Image                                selectedButton  = null;
    private Image                                pressedButton   = null;
    private Image                                titleImage;
    private int                                  pointerX;
    private int                                  pointerY;
    private boolean                              pointerHeld;
    /**
     * True from the moment an item is chosen until the break-apart animation ends. While it is
     * true, key presses and pointer presses are ignored.
     */
    private boolean                              popupOpen       = false;
    /**
     * Number of animation frames drawn so far; at 30 the animation ends and the selection is
     * reported.
     */
    private int                                  popupFrame      = 0;
    /**
     * Caller's dialogue for the intro, one line per row, read as callLines[callLineIndex][0].
     */
    private String[][]                           callLines       = { { "H\u2026\u2026. Hello" },
            { "Dammmm Tracy I am on Holidays\u2026\u2026.. Why the hell you wake me up." },
            { "I know your call is simply invitation to trouble. Now WHAT???????" }, { "W\u2026. Who\u2026\u2026." },
            { "But that\u2019s impossible I destroyed him with my own hands." },
            { "That\u2019s looks bad. So what\u2019s the news????" },
            { "Lolly-Polly Huhhh. Your Carzy Tracy\u2026\u2026\u2026\u2026. But why me\u2026\u2026.." },
            { "Hmmmmmmmmmm. I am thinking to kill you once Green Skull matter is over may be then I will live in peace." },
            { "At your service Maam\u2026\u2026" }, { "****" } };
    /**
     * Dialogue shown in the second bubble, read as johnLines[johnLineIndex][0].
     */
    private String[][]                           johnLines =
                                                               { { "JOHN..." }, { "Wake Up John Its Emergency\u2026\u2026.." },
                                                               { "John we are in deep shit\u2026\u2026 GREEN SKULL is BACK." },
                                                               { "You are right John\u2026\u2026.." },
                                                               { "Somehow he flew Before you destroyed his base. Now he is back and he is more dangerous than ever." },
                                                               { "Captain assign you for this mission to trace Green Skull and destroy all his lolly-polly toys and capture Green Skull. ALIVE this time." },
                                                               { "Because Green Skull loves you so do the captain\u2026\u2026." },
                                                               { "You are most welcome John\u2026\u2026. But first Green Skull" } };
    /**
     * Screen positions of the two portraits and speech bubbles. Both bubbles are 120 pixels tall
     * and have different widths.
     */
    private int                                  portrait1X      = 5;
    private int                                  portrait1Y      = 5;
    private int                                  portrait2X      = 160;
    private int                                  portrait2Y      = 250;
    private int                                  bubble1X        = 50;
    private int                                  bubble1Y        = 40;
    private int                                  bubble2X        = 10;
    private int                                  bubble2Y        = 180;
    private int                                  bubble2Width    = 200;
    private int                                  bubbleHeight    = 120;
    private int                                  bubble1Width    = 180;
    private int                                  textInset       = 10;
    /**
     * Intro state. frameCount counts intro paints, ringTimer rises every third frame, vibrateCount
     * counts rings, and phaseCount counts 250-frame dialogue steps. textProgress counts frames
     * since the current line began. reset sets all of these back to their starting values.
     */
    private int                                  phaseCount      = 0;
    private int                                  frameCount      = 0;
    private int                                  callLineIndex   = 0;
    private int                                  johnLineIndex   = 0;
    private boolean                              callSpeaking    = true;
    private boolean                              johnSpeaking    = false;
    private boolean                              ringFinished    = false;
    private int                                  textProgress    = 0;
    private int                                  ringTimer       = 0;
    private int                                  vibrateCount    = 0;

    /**
     * Keeps selectedIndex inside the window of visibleRows rows, scrolling only as far as needed.
     * With 6 rows showing 0..5, selecting 6 gives a window of 1..6; wrapping up from 0 to the last
     * of 10 items gives 4..9. If the window is shorter than 6 rows, it grows by one row upwards.
     * Both ends are then clamped to the item range.
     */
    private void updateScroll()
    {
        if ( this.selectedIndex < this.firstVisible )
        {
            this.firstVisible = this.selectedIndex;
            this.lastVisible = this.firstVisible + this.visibleRows - 1;
        }
        else if ( this.selectedIndex > this.lastVisible )
        {
            this.lastVisible = this.selectedIndex;
            this.firstVisible = this.lastVisible - this.visibleRows + 1;
        }
        else if ( this.lastVisible - this.firstVisible < this.visibleRows - 1 )
            --this.firstVisible;

        if ( this.lastVisible >= this.itemCount )
            this.lastVisible = this.itemCount - 1;

        if ( this.firstVisible < 0 )
            this.firstVisible = 0;

        return;
    }

    /**
     * Ignored while the break-apart animation runs.
     */
    public final void keyPressed( int keyCode )
    {
        if ( !this.popupOpen )
        {
            switch ( this.getGameAction( keyCode ) )
            {
                case UP:
                    if ( this.itemCount > 0 )
                    {
                        this.blinkCounter = 0;
                        // Wraps upwards without a negative result. With 4 items and index 0, ((-1
                        // % 4) + 4) % 4 = 3.
                        this.selectedIndex = ( ( ( this.selectedIndex - 1 ) % this.itemCount ) + this.itemCount )
                                % this.itemCount;
                        this.updateScroll();
                        this.repaint();
                    }

                    break;

                case FIRE:
                case -6:
                    // During the intro, FIRE skips straight to the game canvas. In the menu it
                    // starts the selection animation, and paint later reports the choice to the
                    // listener.
                    if ( this.game.nextAction == 4 )
                    {
                        this.game.nextAction = 0;
                        ObbeVia3.display.setCurrent( this.game.gameCanvas );
                        ObbeVia3.gameMode = 1;
                    }
                    else
                        this.popupOpen = true;

                    break;

                case DOWN:
                    if ( this.itemCount > 0 )
                    {
                        this.blinkCounter = 0;
                        this.selectedIndex = ( this.selectedIndex + 1 ) % this.itemCount;
                        this.updateScroll();
                        this.repaint();
                    }

                    break;
            }

            // Soft keys are matched on the raw key code, using either the codes held in Game or
            // the common values -6 and -7. The left key starts the same animation as FIRE. The
            // right key calls the listener at once, with no animation.
            if ( ( ( keyCode == Game.leftSoftKey ) || ( keyCode == -6 ) ) && ( this.leftCommand != null )
                    && ( this.listener != null ) )
                this.popupOpen = true;

            if ( ( ( keyCode == Game.rightSoftKey ) || ( keyCode == -7 ) ) && ( this.rightCommand != null )
                    && ( this.listener != null ) )
                this.listener.commandAction( this.rightCommand, this );

        }

        return;
    }

    /**
     * Full-screen mode is switched on before getHeight is read, so height covers the whole
     * display. width comes from game.screenWidth instead of the canvas.
     */
    public MenuScreen( String title, ObbeVia3 game )
    {
        this.setFullScreenMode( true );
        this.entries = new String[5];
        this.title = title;
        this.game = game;
        this.game.render( this );
        this.width = this.game.screenWidth;
        this.height = this.getHeight();
        this.rightKeyOffset += this.width;
        return;
    }

    public final void pointerPressed( int x, int y )
    {
        if ( this.game.nextAction != 4 && !popupOpen )
        {
            this.pointerX = x;
            this.pointerY = y;
            this.pointerHeld = true;

            // Hit test for rows. A tap at y = 200 gives (200 - 125) / 35 = 2, so it selects
            // firstVisible + 2 if that item exists. The test allows one row's height past the last
            // item, but the index check rejects that extra row.
            if ( ( this.pointerHeld ) && ( y > this.listTop )
                    && ( y < this.listTop + ( this.itemCount + 1 ) * this.itemHeight ) )
            {
                int index = ( y - this.listTop ) / this.itemHeight;

                if ( this.firstVisible + index < this.itemCount )
                    this.selectedIndex = this.firstVisible + index;

            }

            // Taps in the left soft-key zone count only when hasTouch is false. On touch devices,
            // choosing happens by releasing over a row instead.
            if ( !this.hasTouch() && ( this.pointerX > 0 ) && ( this.pointerX <= this.leftZone )
                    && ( this.pointerY >= this.height - this.bottomZone ) )
                this.keyPressed( Game.leftSoftKey );

            if ( ( this.pointerX >= this.width - this.rightZone ) && ( this.pointerY >= this.height - this.bottomZone ) )
                this.keyPressed( Game.rightSoftKey );

        }

        return;
    }

    /**
     * While the pointer is held, dragging over rows moves the selection. The row is found the same
     * way as in pointerPressed.
     */
    public final void pointerDragged( int x, int y )
    {
        if ( ( this.game.nextAction != 4 ) && !this.popupOpen && ( y > this.listTop )
                && ( y < this.height - this.dragMargin ) && this.pointerHeld && ( y > this.listTop )
                && ( y < this.listTop + ( this.itemCount + 1 ) * this.itemHeight ) )
        {
            int index = ( y - this.listTop ) / this.itemHeight;

            if ( this.firstVisible + index < this.itemCount )
                this.selectedIndex = this.firstVisible + index;

        }

        return;
    }

    /**
     * In the menu, releasing over a valid row selects it and acts as a left soft-key press. That
     * press starts the animation only if a left command and a listener are set.
     */
    public final void pointerReleased( int x, int y )
    {
        if ( this.game.nextAction != 4 )
        {
            if ( !popupOpen )
            {
                if ( this.pointerHeld && ( y > this.listTop )
                        && ( y < this.listTop + ( this.itemCount + 1 ) * this.itemHeight ) )
                {
                    int index = ( y - this.listTop ) / this.itemHeight;

                    if ( this.firstVisible + index < this.itemCount )
                    {
                        this.selectedIndex = this.firstVisible + index;
                        this.keyPressed( Game.leftSoftKey );
                    }

                }

                this.pointerHeld = false;
            }
        }
        else if ( this.game.nextAction == 4 )
        {
            // During the intro, a release near the SKIP label leaves for the game. With "SKIP"
            // measuring 47 pixels on a 240-pixel-wide screen, the accepted x range is 73..190 and
            // the accepted y range is the bottom 50 pixels.
            if ( ( x >= this.game.screenWidth / 2 - BitmapFont.smallStringWidth( "SKIP" ) )
                    && ( x <= this.game.screenWidth / 2 + ( 3 * BitmapFont.smallStringWidth( "SKIP" ) ) / 2 )
                    && ( y >= this.height - this.bottomZone - 20 ) )
            {
                ObbeVia3.display.setCurrent( this.game.gameCanvas );
                ObbeVia3.gameMode = 1;
            }
        }

        return;
    }

    /**
     * One animation step. Wrapping tick at 1000 keeps the tick % 4 test in paint working
     * indefinitely.
     */
    public final void run()
    {
        ++this.tick;
        this.tick %= 1000;
        this.repaint();
        return;
    }

    /**
     * Restarts the menu sound, loads only the images that are still null, and sets
     * ObbeVia3.gameMode to 3. It sets the game's last and current tick to the same instant, then
     * wakes any thread waiting on this canvas's monitor.
     */
    public final void showNotify()
    {
        if ( this.game.soundOn )
        {
            this.game.stopAllSounds();
            this.game.playSound( 1, 1, -1 );
        }

        try
        {
            if ( this.backgroundImage == null )
                this.backgroundImage = Image.createImage( "/menuback.jpg" );

            if ( this.unselectedButton == null )
                this.unselectedButton = Image.createImage( "/button_unselect.png" );

            if ( this.selectedButton == null )
                this.selectedButton = Image.createImage( "/button_select.png" );

            // pressedButton loads the same file as selectedButton.
            if ( this.pressedButton == null )
                this.pressedButton = Image.createImage( "/button_select.png" );

            if ( this.titleImage == null )
                this.titleImage = Image.createImage( "/name.png" );

            if ( this.commandoImage1 == null )
                this.commandoImage1 = Image.createImage( "/commando1.png" );

            if ( this.commandoImage2 == null )
                this.commandoImage2 = Image.createImage( "/commando2.png" );
        }
        catch ( IOException e )
        {
            e.printStackTrace();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        ObbeVia3.gameMode = 3;
        this.game.lastTick = System.currentTimeMillis();
        this.game.currentTick = this.game.lastTick;

        try
        {
            synchronized ( this )
            {
                this.notify();
            }
        }
        catch ( Exception e )
        {
        }

        return;
    }

    /**
     * Releases the background, button and title images so the collector can reclaim them. The two
     * portraits are kept. showNotify reloads whatever is null.
     */
    public final void hideNotify()
    {
        this.game.stopSound( 1 );

        try
        {
            this.backgroundImage = null;
            this.unselectedButton = null;
            this.selectedButton = null;
            this.pressedButton = null;
            this.titleImage = null;
        }
        catch ( Exception e )
        {
        }

        System.gc();
        this.game.isAnyPlaying();
        return;
    }

    /**
     * Dispatches on game.nextAction: 4 paints the intro, and any other value paints the menu.
     */
    public final void paint( Graphics g )
    {
        int selectedY = 0;
        // Records the last drawing stage reached (1 list, 5 unselected row, 2 or 3 selected row, 4
        // animation), so the catch below can report where drawing failed.
        int debugCode = 0;
        ObbeVia3.onIdle();

        if ( this.game.nextAction != 4 )
        {
            try
            {
                g.setFont( this.font );
                int row = 0;

                if ( this.backgroundImage != null )
                    g.drawImage( this.backgroundImage, 0, 0, this.anchorFlags );
                else
                {
                    g.setColor( 0, 0, 0 );
                    g.fillRect( 0, 0, this.width, this.height );
                }

                g.setColor( 255, 255, 255 );

                // An empty list draws only "No Data", centred with the system font, and skips the
                // title and rows.
                if ( this.itemCount <= 0 )
                    g.drawString( "No Data",
                            ( this.width - this.font.stringWidth( "No Data" ) ) / 2 + 1,
                            this.listTop,
                            this.anchorFlags );
                else
                {
                    if ( this.titleImage != null )
                        g.drawImage( this.titleImage, this.getWidth() / 2, 10, Graphics.TOP | Graphics.HCENTER );

                    debugCode = 1;

                    for ( int j = this.firstVisible; j <= this.lastVisible; ++j )
                    {
                        if ( this.selectedIndex != j )
                        {
                            g.drawImage( this.unselectedButton,
                                    this.game.screenWidth / 2,
                                    this.listTop + row * this.itemHeight,
                                    Graphics.TOP | Graphics.HCENTER );
                            BitmapFont.drawText( g,
                                    this.items[j],
                                    this.game.screenWidth / 2,
                                    this.listTop + row * this.itemHeight + this.textOffset,
                                    Graphics.TOP | Graphics.HCENTER,
                                    0 );
                            debugCode = 5;
                        }
                        else if ( this.selectedIndex == j )
                        {
                            if ( this.tick % 4 == 0 )
                                ++this.blinkCounter;

                            if ( !popupOpen )
                            {
                                debugCode = 2;

                                // On devices with full touch support, the selected row looks
                                // unselected unless the pointer is held. The highlight then
                                // appears only while a finger is down.
                                if ( ( this.hasTouch() ) && ( !this.pointerHeld ) )
                                {
                                    g.drawImage( this.unselectedButton,
                                            this.game.screenWidth / 2,
                                            this.listTop + row * this.itemHeight,
                                            Graphics.TOP | Graphics.HCENTER );
                                    BitmapFont.drawText( g,
                                            this.items[j],
                                            this.game.screenWidth / 2,
                                            this.listTop + row * this.itemHeight + this.textOffset,
                                            Graphics.TOP | Graphics.HCENTER,
                                            0 );
                                }
                                else
                                {
                                    g.drawImage( this.selectedButton,
                                            this.game.screenWidth / 2,
                                            this.listTop + row * this.itemHeight,
                                            Graphics.TOP | Graphics.HCENTER );
                                    BitmapFont.drawText( g,
                                            this.items[j],
                                            this.game.screenWidth / 2,
                                            this.listTop + row * this.itemHeight + this.textOffset,
                                            Graphics.TOP | Graphics.HCENTER,
                                            0 );
                                }

                                debugCode = 3;
                                // Reset on every paint of the selected row, so the animation
                                // always starts from frame 0 once popupOpen becomes true.
                                this.animOffset = 0;
                                this.popupFrame = 0;
                            }
                            else
                                selectedY = row;
                        }

                        ++row;
                    }

                    if ( this.popupOpen )
                    {
                        // Cuts the selected button into 10 by 5 tiles and moves each tile
                        // (animOffset + idx) pixels from the button's centre, with animOffset
                        // rising by 3 per frame. The x direction uses angleX, which steps 30
                        // degrees per tile, and the y direction uses angleY, which steps 20
                        // degrees, so the tiles spread unevenly. The factor converts degrees to
                        // radians.
                        if ( this.popupFrame < 30 )
                        {
                            // Breaks the selected button into 10x5 tiles that fly outwards
                            ++this.popupFrame;
                            Image img = this.selectedButton;
                            int x = this.game.screenWidth / 2;
                            int y = this.listTop + selectedY * this.itemHeight + this.selectedButton.getHeight() / 2;
                            int rows = 5;
                            int cols = 10;
                            int cellW = img.getWidth() / cols;
                            int cellH = img.getHeight() / rows;
                            int[] pixBuf = new int[img.getWidth() * img.getHeight()];
                            int idx = 0;
                            int angleX = 0;
                            int angleY = 0;
                            this.animOffset += 3;

                            for ( int r = 0; r < rows; ++r )
                            {
                                for ( int c = 0; c < cols; ++c )
                                {
                                    int cellX = ( int ) ( x + ( this.animOffset + idx )
                                            * Math.cos( angleX * 0.017453292519943295D ) );
                                    int cellY = ( int ) ( y + ( this.animOffset + idx )
                                            * Math.sin( angleY * 0.017453292519943295D ) );

                                    // Tiles whose x or y equals the centre are not drawn. Tile 0
                                    // has angleY 0, so sin gives 0 and cellY == y, which means it
                                    // never appears. pixBuf holds the whole image, but each getRGB
                                    // call fills only one tile using a scanlength of cellW.
                                    if ( ( cellX != x ) && ( cellY != y ) )
                                    {
                                        img.getRGB( pixBuf,
                                                0,
                                                cellW,
                                                c * cellW,
                                                r * cellH,
                                                cellW,
                                                cellH );
                                        g.drawRGB( pixBuf,
                                                0,
                                                cellW,
                                                cellX,
                                                cellY,
                                                cellW,
                                                cellH,
                                                true );
                                    }

                                    angleX += 30;
                                    angleY += 20;
                                    angleX %= 360;
                                    angleY %= 360;
                                    ++idx;
                                }
                            }

                            debugCode = 4;
                        }
                        else
                        {
                            // After 30 frames the choice is reported as List.SELECT_COMMAND, about
                            // 30 repaints after the key or tap that started it.
                            this.popupOpen = false;
                            this.popupFrame = 0;

                            if ( this.listener != null )
                                this.listener.commandAction( List.SELECT_COMMAND, this );

                            System.out.println( "rightcmd " + this.rightCommand + " " + this.listener );
                        }
                    }
                }
            }
            catch ( Exception e )
            {
                System.out.println( "error at menu draw==debug= " + debugCode + "error" + e );
            }

            g.setColor( 0, 0, 0 );

            if ( this.leftCommand != null )
            {
                // A SELECT label is drawn only on devices without full touch support. PLAY is
                // drawn as "Play" in font mode 1. The right-hand labels are right-aligned by
                // subtracting their measured width.
                if ( ( ( this.leftCommand.getLabel().toUpperCase() ).equals( "SELECT" ) )
                        && ( !this.hasTouch() ) )
                    BitmapFont.drawText( g, "SELECT", 2, this.getHeight() - 20, Graphics.TOP | Graphics.LEFT, 0 );
                else if ( ( this.leftCommand.getLabel().toUpperCase() ).equals( "PLAY" ) )
                    BitmapFont.drawText( g, "Play", 2, this.game.screenHeight - 20, Graphics.TOP | Graphics.LEFT, 1 );
            }

            if ( this.rightCommand != null )
            {
                if ( ( this.rightCommand.getLabel().toUpperCase() ).equals( "BACK" ) )
                    BitmapFont.drawText( g,
                            "BACK",
                            this.game.screenWidth - BitmapFont.smallStringWidth( "BACK" ),
                            this.getHeight() - 20,
                            Graphics.TOP | Graphics.LEFT,
                            0 );
                else if ( ( this.rightCommand.getLabel().toUpperCase() ).equals( "EXIT" ) )
                    BitmapFont.drawText( g,
                            "EXIT",
                            this.game.screenWidth - BitmapFont.stringWidth( "Exit" ) - 2,
                            this.getHeight() - 20,
                            Graphics.TOP | Graphics.LEFT,
                            0 );
            }
        }
        else
        {
            // Intro scene: a ringing phone, then the call dialogue in two speech bubbles
            ++this.frameCount;

            // ringTimer rises once every 3 frames and resets at 40, so the device vibrates every
            // 120 frames. After the third vibration (360 frames) the dialogue begins.
            if ( this.frameCount % 3 == 0 )
                ++this.ringTimer;

            if ( !this.ringFinished )
            {
                g.setColor( 0, 18, 42 );
                g.fillRect( 0, 0, this.getWidth(), this.getHeight() );

                if ( this.ringTimer == 40 )
                {
                    this.ringTimer = 0;
                    ++this.vibrateCount;
                    ObbeVia3.display.vibrate( 100 );
                }

                // The ring text and limit are given to textForm, which paints it in the lower half
                // of the screen.
                this.game.textForm.setTextLimited( "P h o n e  R i n g i n g. . .", this.ringTimer );
                this.game.textForm.paintAnimated( g, 5, this.getHeight() / 2 + 10, 20 );

                if ( this.vibrateCount == 3 )
                    this.ringFinished = true;
            }

            if ( this.ringFinished )
            {
                ++this.textProgress;

                // Every 250 frames there is one dialogue step, counted only after ringing ends.
                // Even steps pass the turn from the caller to John, and odd steps pass it back
                // while moving to the next caller line. The scene leaves on the first odd step
                // where the caller already holds the turn and callLineIndex is at least 5. That
                // happens only after johnLineIndex reaches 7, when the even step can no longer
                // hand over.
                if ( this.frameCount % 250 == 0 )
                {
                    ++this.phaseCount;

                    if ( this.phaseCount % 2 == 0 )
                    {
                        if ( ( this.callSpeaking ) && ( !this.johnSpeaking ) && ( this.johnLineIndex < 7 ) )
                        {
                            this.textProgress = 0;

                            if ( this.callLineIndex > this.johnLineIndex )
                                ++this.johnLineIndex;

                            this.callSpeaking = false;
                            this.johnSpeaking = true;
                        }
                    }
                    else if ( ( !this.callSpeaking ) && ( this.johnSpeaking ) && ( this.callLineIndex < 9 ) )
                    {
                        this.textProgress = 0;
                        ++this.callLineIndex;
                        this.callSpeaking = true;
                        this.johnSpeaking = false;
                    }
                    else if ( this.callLineIndex >= 5 )
                    {
                        ObbeVia3.display.setCurrent( this.game.gameCanvas );
                        ObbeVia3.gameMode = 1;
                    }
                }

                g.setColor( 0, 18, 42 );
                g.fillRect( 0, 0, this.getWidth(), this.getHeight() );
                g.setColor( 0, 45, 105 );
                // Each bubble is a rounded rectangle with one corner filled square by an extra
                // rectangle. The top-left corner is squared for the first bubble and the
                // bottom-right for the second, each on the side facing its portrait.
                g.fillRoundRect( this.bubble1X, this.bubble1Y, this.bubble1Width, this.bubbleHeight, 30, 30 );
                g.fillRect( this.bubble1X, this.bubble1Y, this.bubble1Width - 30, this.bubbleHeight - 30 );
                g.drawImage( this.commandoImage1, this.portrait1X, this.portrait1Y, 0 );

                if ( this.callSpeaking )
                {
                    this.game.textForm.setTextLimited( this.callLines[this.callLineIndex][0], this.textProgress );
                    this.game.textForm.paintAnimated( g, this.bubble1X, this.bubble1Y + this.textInset, 20 );
                }

                g.setColor( 0, 45, 105 );
                g.fillRoundRect( this.bubble2X, this.bubble2Y, this.bubble2Width, this.bubbleHeight, 30, 30 );
                g.fillRect( this.bubble2X + 30, this.bubble2Y + 30, this.bubble2Width - 30, this.bubbleHeight - 30 );
                g.drawImage( this.commandoImage2, this.portrait2X, this.portrait2Y, 0 );

                if ( this.johnSpeaking )
                {
                    this.game.textForm.setTextLimited( this.johnLines[this.johnLineIndex][0], this.textProgress );
                    this.game.textForm.paintAnimated( g, this.bubble2X, this.bubble2Y + this.textInset, 20 );
                }
            }

            // Drawn with only HCENTER, so BitmapFont centres it horizontally at the top y given.
            // The pointerReleased hit area is wider than the label.
            BitmapFont.drawText( g, "SKIP", this.game.screenWidth / 2, this.getHeight() - 20, Graphics.HCENTER, 0 );
        }
    }

    /**
     * Clears whichever soft-key slot holds this exact command object; other commands are left
     * alone.
     */
    public final void removeCommand( Command cmd )
    {
        if ( cmd == this.leftCommand )
            this.leftCommand = null;
        else if ( cmd == this.rightCommand )
            this.rightCommand = null;

        return;
    }

    /**
     * BACK, CANCEL and EXIT go to the right soft key and every other type to the left. A second
     * command for the same side replaces the first.
     */
    public final void addCommand( Command cmd )
    {
        int cmdType = cmd.getCommandType();

        if ( ( cmdType == Command.BACK ) || ( cmdType == Command.CANCEL ) || ( cmdType == Command.EXIT ) )
            this.rightCommand = cmd;
        else
            this.leftCommand = cmd;

        return;
    }

    /**
     * Kept in this class and not passed to the superclass; only the soft-key and selection code in
     * this class calls it.
     */
    public final void setCommandListener( CommandListener l )
    {
        this.listener = l;
        return;
    }

    /**
     * Appends an item and lengthens the window while fewer than 6 rows show. The first item leaves
     * the window at 0..0, the second makes it 0..1, and from the seventh item on the window stops
     * growing.
     */
    public final void addItem( String item )
    {
        this.items[this.itemCount++] = item;

        if ( ( this.lastVisible - this.firstVisible < this.visibleRows - 1 )
                && ( this.lastVisible < this.itemCount - 1 ) )
            ++this.lastVisible;

        return;
    }

    public final void setTitle( String title )
    {
        this.title = title;
        return;
    }

    public final int getSelectedIndex()
    {
        return this.selectedIndex;
    }

    /**
     * Does not call updateScroll, so the window may not contain the new index until the next key
     * move.
     */
    public final void setSelectedIndex( int index )
    {
        this.selectedIndex = index;
        return;
    }

    public final int getItemCount()
    {
        return this.itemCount;
    }

    /**
     * Shifts later items down one place. The selection steps back only if it fell past the new end
     * while it was the last visible row. updateScroll then repairs the window.
     */
    public final void removeItem( int index )
    {
        if ( ( index < this.itemCount ) && ( this.itemCount > 0 ) )
        {
            for ( int i = index; i < this.itemCount; ++i )
                this.items[i] = this.items[i + 1];

            this.items[this.itemCount] = null;
            --this.itemCount;

            if ( ( this.selectedIndex >= this.itemCount ) && ( this.selectedIndex != 0 )
                    && ( this.lastVisible == this.selectedIndex ) )
                --this.selectedIndex;

            this.updateScroll();
        }

        return;
    }

    public final boolean hasTouch()
    {
        return ( this.hasPointerEvents() ) && ( this.hasPointerMotionEvents() );
    }

    /**
     * Removes items from the end backwards, so each removal has no items to shift.
     */
    public final void clearItems()
    {
        for ( int i = this.itemCount - 1; i >= 0; --i )
            this.removeItem( i );

        return;
    }

    /**
     * Restores every intro counter and flag to its starting value, so the next intro begins again
     * from the ringing phone.
     */
    public final void reset()
    {
        this.phaseCount = 0;
        this.frameCount = 0;
        this.callLineIndex = 0;
        this.johnLineIndex = 0;
        this.callSpeaking = true;
        this.johnSpeaking = false;
        this.textProgress = 0;
        this.ringFinished = false;
        this.ringTimer = 0;
        this.vibrateCount = 0;
    }
}
