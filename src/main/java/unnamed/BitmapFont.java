/*
 * Draws ASCII text by clipping the Graphics to one glyph cell of a horizontal sprite strip and
 * drawing the whole strip shifted left, so that only that glyph shows. Per-character width tables
 * are turned into prefix-sum offset tables by initTables, which must run before drawText renders
 * in mode 0 or 1, because both modes index those tables. Mode 1 draws from fontImage with
 * charWidths. Mode 0 draws from menuFontImage with clipWidths, and takes '1'–'3' from digitImage.
 * stringWidth and smallStringWidth measure text with the same advances the two modes use, so
 * drawText can honour RIGHT and HCENTER anchors.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont
{
    /**
     * Width of one digit cell in digitImage, and the advance used for '1', '2' and '3' in mode 0.
     */
    private static int             digitWidth   = 7;
    /**
     * Advance of each printable character 33..126 in fontImage, indexed by c - 33; for example 'A'
     * (65) is index 32, width 9.
     */
    private static byte[]          charWidths   = { 3, 6, 10, 9, 15, 10, 3, 6, 6, 7, 9, 4, 6, 4, 7, 9, 7, 9, 9, 9, 8,
        9, 9, 9, 9, 3, 4, 9, 9, 9, 6, 12, 9, 9, 9, 10, 8, 8, 10, 10, 5, 6, 8, 9, 11, 10, 11, 9, 11, 9, 9, 9, 10, 9, 14,
        9, 9, 8, 5, 7, 5, 10, 11, 4, 8, 8, 8, 8, 8, 7, 8, 8, 3, 4, 8, 3, 11, 8, 8, 8, 8, 7, 7, 6, 8, 7, 11, 9, 9, 7, 6,
        3, 6, 10 };
    /**
     * Glyph widths in menuFontImage, indexed by c - 33. Only indices 32–57, which are 'A'..'Z',
     * are nonzero ('A' 13, 'M' 17, 'Z' 10). Every other printable character has width 0 here, so
     * in mode 0 it is clipped to nothing and does not move the pen.
     */
    private static byte[]          clipWidths   = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 13, 12, 13, 13, 12, 12, 13, 11, 11, 12, 12, 11, 17, 12, 13, 12, 13, 12, 12, 11, 13, 13,
        17, 11, 12, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0 };
    /**
     * Prefix sums of charWidths, giving the x position of each glyph inside fontImage: '!' 0, '"'
     * 3, '#' 9. Stays null until initTables runs.
     */
    private static short[]         charOffsets;
    /**
     * Prefix sums of clipWidths, giving glyph positions inside menuFontImage; it is zero up to 'A'
     * because all earlier widths are zero.
     */
    private static short[]         clipOffsets;
    private static Image           fontImage    = null;
    private static Image           menuFontImage = null;
    private static Image           digitImage   = null;
    private static int             spare        = 0;
    private static int             spaceWidth   = 4;
    private static int             tabWidth     = 8;
    /**
     * Render mode of the current drawText call. It is static, so each call overwrites the value
     * left by the previous one.
     */
    private static int             fontMode     = 0;

    /**
     * Exceptions are swallowed. If one load fails, that image and any loaded after it stay null,
     * and drawing in a mode that uses them throws when getHeight is called.
     */
    static
    {
        try
        {
            fontImage = Image.createImage( "/fonts.png" );
            menuFontImage = Image.createImage( "/Menufont.png" );
            digitImage = Image.createImage( "/123.png" );
        }
        catch ( Exception e )
        {
        }
    }

    /**
     * Entry i + 1 is entry i plus width i, so the last entry equals the total strip width.
     */
    public static void initTables()
    {
        BitmapFont.charOffsets = new short[BitmapFont.charWidths.length + 1];
        BitmapFont.charOffsets[0] = 0;
        for ( int i = 0; i < BitmapFont.charWidths.length; ++i )
        {
            BitmapFont.charOffsets[i + 1] = ( short ) ( BitmapFont.charOffsets[i] + BitmapFont.charWidths[i] );
        }

        BitmapFont.clipOffsets = new short[BitmapFont.charWidths.length + 1];
        BitmapFont.clipOffsets[0] = 0;
        for ( int i = 0; i < BitmapFont.clipWidths.length; ++i )
        {
            BitmapFont.clipOffsets[i + 1] = ( short ) ( BitmapFont.clipOffsets[i] + BitmapFont.clipWidths[i] );
        }

    }

    /**
     * Fixed height used only to shift text for BOTTOM and VCENTER anchors.
     */
    static int getLineHeight()
    {
        return 15;
    }

    /**
     * Printable characters read charWidths. A space is 4 and a tab 8. Any other control or
     * non-ASCII character has width 0.
     */
    static int charWidth( char c )
    {
        if ( c > ' ' && c < 127 )
        {
            return BitmapFont.charWidths[c - 33];
        }
        else if ( c == ' ' )
        {
            return BitmapFont.spaceWidth;
        }
        else
        {
            return c == '\t' ? BitmapFont.tabWidth : 0;
        }
    }

    /**
     * Non-printable characters get 2 extra pixels, matching the advance in drawText. For example,
     * "A B" is 9 + (4 + 2) + 9 = 24.
     */
    static int stringWidth( String text )
    {
        int width = 0;
        int length = text.length();
        for ( int index = 0; index < length; ++index )
        {
            char c = text.charAt( index );
            width += BitmapFont.charWidth( c ) + ( c > ' ' && c < 127 ? 0 : 2 );
        }

        return width;
    }

    /**
     * Mirrors the mode 0 advance in drawText. Digits '1'–'3' count 7, other printables use
     * clipWidths, and non-printables use charWidth + 2. For example, "SKIP" is 12 + 12 + 11 + 12 =
     * 47 and "A B" is 13 + 6 + 12 = 31.
     */
    static int smallStringWidth( String text )
    {
        int width = 0;
        int length = text.length();
        for ( int index = 0; index < length; ++index )
        {
            char c = text.charAt( index );
            width += c >= '1' && c <= '3' ? BitmapFont.digitWidth
                    : c > ' ' && c < 127 ? BitmapFont.clipWidths[c - 33]
                    : BitmapFont.charWidth( c ) + 2;
        }

        return width;
    }

    /**
     * Positions text from startX and startY by the anchor, then draws it one glyph at a time. Each
     * printable glyph is drawn by setting a clip rectangle and drawing a whole strip image offset
     * to that glyph.
     */
    static void drawText( Graphics graphics, String text, int startX, int startY, int anchor,
            int mode )
    {
        fontMode = mode;
        byte horizontalAnchor = 0;
        byte verticalAnchor = 0;

        // The horizontal bits are tested in the order LEFT, RIGHT, HCENTER, so LEFT wins if
        // several are set. With none set, the text starts at startX as if left-anchored.
        if ( ( anchor & Graphics.LEFT ) != 0 )
        {
            horizontalAnchor = 1;
        }
        else if ( ( anchor & Graphics.RIGHT ) != 0 )
        {
            horizontalAnchor = 2;
        }
        else if ( ( anchor & Graphics.HCENTER ) != 0 )
        {
            horizontalAnchor = 3;
        }

        if ( ( anchor & Graphics.TOP ) != 0 )
        {
            verticalAnchor = 1;
        }
        else if ( ( anchor & Graphics.BOTTOM ) != 0 )
        {
            verticalAnchor = 2;
        }
        else if ( ( anchor & Graphics.VCENTER ) != 0 )
        {
            verticalAnchor = 3;
        }

        // RIGHT moves the start left by the full measured width, and HCENTER by half of it using
        // integer division. A positive mode is measured with stringWidth; zero or a negative mode
        // is measured with smallStringWidth. For example, "SKIP" in mode 0 centred at x = 120
        // starts at 120 - 23 = 97.
        switch ( horizontalAnchor )
        {
        case 2:
            startX -= mode > 0 ? BitmapFont.stringWidth( text ) : BitmapFont.smallStringWidth( text );
            break;
        case 3:
            if ( mode > 0 )
            {
                startX -= BitmapFont.stringWidth( text ) / 2;
            }
            else
                startX -= BitmapFont.smallStringWidth( text ) / 2;
            break;
        }

        // BOTTOM raises the text by 15 pixels and VCENTER by 7; TOP and no vertical bit leave
        // startY unchanged.
        switch ( verticalAnchor )
        {
        case 2:
            startY -= BitmapFont.getLineHeight();
            break;
        case 3:
            startY -= BitmapFont.getLineHeight() / 2;
            break;
        }

        int currentX = startX;
        int currentY = startY;
        int textLength = text.length();

        for ( int i = 0; i < textLength; ++i )
        {
            char currentChar = text.charAt( i );

            if ( ( currentChar > ' ' ) && ( currentChar < 127 ) )
            {
                // Render letters depending on the mode

                switch ( fontMode )
                {
                // Mode 0 uses the menu font, except that '1', '2' and '3' come from digitImage.
                case 0:
                    if ( ( currentChar == '1' ) || ( currentChar == '2' ) || ( currentChar == '3' ) )
                    {
                        if ( currentChar == '1' )
                        {
                            // The clip is one 7-pixel cell wide. Shifting the image left by 0, 7
                            // or 14 pixels for '1', '2' or '3' brings the matching cell under the
                            // clip.
                            graphics.setClip( currentX, currentY, BitmapFont.digitWidth, digitImage.getHeight() );
                            graphics.drawImage( digitImage, currentX, currentY, Graphics.TOP | Graphics.LEFT );
                            System.out.println( "1" );
                        }
                        else if ( currentChar == '2' )
                        {
                            graphics.setClip( currentX, currentY, digitWidth, digitImage.getHeight() );
                            graphics.drawImage( digitImage, currentX - digitWidth, currentY, Graphics.TOP
                                    | Graphics.LEFT );
                            System.out.println( "1" );
                        }
                        else if ( currentChar == '3' )
                        {
                            graphics.setClip( currentX, currentY, digitWidth, digitImage.getHeight() );
                            graphics.drawImage( digitImage,
                                    currentX - ( 2 * digitWidth ),
                                    currentY,
                                    Graphics.TOP | Graphics.LEFT );

                            System.out.println( "1" );
                        }
                        // The digit advance is applied here. The clipWidths entries for '1'–'3'
                        // are 0, so the shared advance below adds nothing more for digits.
                        currentX += BitmapFont.digitWidth;
                    }
                    else
                    {
                        // Clips to the glyph's width at the pen position and draws menuFontImage
                        // shifted left by the glyph's offset, so the glyph lands exactly at
                        // currentX.
                        graphics.setClip( currentX,
                                currentY,
                                BitmapFont.clipWidths[currentChar - 33],
                                menuFontImage.getHeight() );
                        graphics.drawImage( menuFontImage,
                                currentX - clipOffsets[currentChar - 33],
                                currentY,
                                Graphics.TOP | Graphics.LEFT );
                    }

                    currentX += BitmapFont.clipWidths[currentChar - 33];

                    break;
                // For example, '#' at x = 20 clips 20..29 (width 10) and draws fontImage at 20 - 9
                // = 11, so strip columns 9..18 show.
                case 1:
                    graphics.setClip( currentX,
                            currentY,
                            BitmapFont.charWidths[currentChar - 33],
                            fontImage.getHeight() );
                    graphics.drawImage( fontImage,
                            currentX - charOffsets[currentChar - 33],
                            currentY,
                            Graphics.TOP | Graphics.LEFT );
                    currentX += BitmapFont.charWidths[currentChar - 33];
                    break;
                // Any other mode draws nothing but still advances the pen by charWidths.
                default:
                    currentX += BitmapFont.charWidths[currentChar - 33];
                    break;
                }
            }
            else
            {
                // Non-printable characters are never drawn and move the pen by charWidth + 2: a
                // space moves 6, a tab 10 and anything else 2.
                currentX += BitmapFont.charWidth( currentChar ) + 2;
            }
        }

        // Replaces the last glyph's clip with a large rectangle, so drawing done by the caller
        // afterwards is not confined to that cell.
        graphics.setClip( 0, 0, 1000, 1000 );
    }

}
