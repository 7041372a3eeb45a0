/*
 * Models one reusable projectile or effect: a typed object with a position, a per-update
 * displacement, a gone flag, and a listener told when it leaves play. spawn (or update, which also
 * sets a new listener) and launch reset it for reuse. update() moves it each tick while it stays
 * inside a window built from Game's scroll values and shot margins, and draw renders it by type.
 * The frame value set at spawn serves both as the movement direction and, for the explosion types,
 * as the choice of strip column. When the sprite leaves the window, the listener's onComplete runs
 * and gone stays true until the next spawn or launch.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite2 {
    /**
     * 绘制子弹的方法根据类型不同处理不同的图像。
     * @param g 图形上下文对象，用于绘制。
     */
    public final void draw(Graphics g) {
        // Types 1 to 4 draw a whole bullet image centred on x, y. Types 5, 6 and 8 also refresh
        // frameWidth and frameHeight. Any other type, such as 7, draws nothing.
        switch (type) {
            case 1:
                g.drawImage(Game.enemyBulletImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
                return;

            case 2:
                g.drawImage(Game.bulletImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
                return;

            case 3:
                g.drawImage(Game.bulletImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
                return;

            case 4:
                g.drawImage(Game.bulletImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
                return;

            case 5:
                // The explosion image is a strip of four equal columns, and frame picks the
                // column: frames 0 and 2 show column 2, frames 1 and 3 column 3, frames 4 and 6
                // column 1, frames 5 and 7 column 0. With a 64-pixel strip, frame 1 gives a source
                // x of 3 * 64 / 4 = 48 and a width of 16.
                frameWidth = Game.images[ImageIds.explosion].getWidth() / 4;
                frameHeight = Game.images[ImageIds.explosion].getHeight();

                switch (frame) {
                    case 0:
                    case 2:
                        Game.drawRegion(g, x, y, Game.images[ImageIds.explosion],
                                (2) * Game.images[ImageIds.explosion].getWidth() / 4, 0,
                                Game.images[ImageIds.explosion].getWidth() / 4,
                                Game.images[ImageIds.explosion].getHeight());
                        return;

                    case 1:
                    case 3:
                        Game.drawRegion(g, x, y, Game.images[ImageIds.explosion],
                                (3) * Game.images[ImageIds.explosion].getWidth() / 4, 0,
                                Game.images[ImageIds.explosion].getWidth() / 4,
                                Game.images[ImageIds.explosion].getHeight());
                        break;

                    case 4:
                    case 6:
                        Game.drawRegion(g, x, y, Game.images[ImageIds.explosion],
                                (1) * Game.images[ImageIds.explosion].getWidth() / 4, 0,
                                Game.images[ImageIds.explosion].getWidth() / 4,
                                Game.images[ImageIds.explosion].getHeight());
                        return;

                    case 5:
                    case 7:
                        if (Game.images[ImageIds.explosion] != null) {
                            Game.drawRegion(g, x, y, Game.images[ImageIds.explosion],
                                    (0) * Game.images[ImageIds.explosion].getWidth() / 4, 0,
                                    Game.images[ImageIds.explosion].getWidth() / 4,
                                    Game.images[ImageIds.explosion].getHeight());
                            return;
                        }
                        break;
                }
                return;

            case 6:
                // Type 6 draws the whole flash image centred, with no frame selection.
                frameWidth = Game.images[ImageIds.flash].getWidth();
                frameHeight = Game.images[ImageIds.flash].getHeight();

                g.drawImage(Game.images[ImageIds.flash], x, y, Graphics.HCENTER | Graphics.VCENTER);
                break;

            case 8:
                frameWidth = Game.images[ImageIds.explosionBig].getWidth();
                // Type 8 records the big explosion's size with its height doubled, but only frames
                // 4 and 6 draw that image. The other frames reuse the four-column explosion strip
                // with the same column mapping as type 5.
                frameHeight = Game.images[ImageIds.explosionBig].getHeight() << 1;

                switch (frame) {
                    case 0:
                    case 2:
                        Game.drawRegion(g, x, y, Game.images[ImageIds.explosion],
                                (2) * Game.images[ImageIds.explosion].getWidth() / 4, 0,
                                Game.images[ImageIds.explosion].getWidth() / 4,
                                Game.images[ImageIds.explosion].getHeight());
                        return;

                    case 1:
                    case 3:
                        Game.drawRegion(g, x, y, Game.images[ImageIds.explosion],
                                (3) * Game.images[ImageIds.explosion].getWidth() / 4, 0,
                                Game.images[ImageIds.explosion].getWidth() / 4,
                                Game.images[ImageIds.explosion].getHeight());
                        break;

                    case 4:
                    case 6:
                        if (Game.images[ImageIds.explosionBig] != null) {
                            g.drawImage(Game.images[ImageIds.explosionBig], x, y, Graphics.HCENTER | Graphics.VCENTER);
                            return;
                        }
                        return;

                    case 5:
                    case 7:
                        Game.drawRegion(g, x, y, Game.images[ImageIds.explosion],
                                (0) * Game.images[ImageIds.explosion].getWidth() / 4, 0,
                                Game.images[ImageIds.explosion].getWidth() / 4,
                                Game.images[ImageIds.explosion].getHeight());
                        return;
                }
                return;
        }
    }

    /**
     * Only type and listener are taken from the arguments, so x, y and frame start at 0. Type 1
     * starts gone and stays idle until spawn or launch. Other types start active, with 5-pixel
     * steps and their size taken from the bullet image. If Game.bulletImage is null, the
     * NullPointerException is swallowed and the sizes and steps stay 0.
     */
    Sprite2(int type, int startX, int startY, int startFrame, Callback callback) {

        listener = callback;
        this.type = type;
        frame = 0;

        try {
            switch (type) {
                case 1:
                    gone = true;
                    bbox_w = 7;
                    bbox_h = 7;
                    sx = 7;
                    sy = 7;
                    break;

                default:
                    frameWidth = Game.bulletImage.getWidth();
                    frameHeight = Game.bulletImage.getHeight();
                    bbox_w = 5;
                    bbox_h = 5;
                    sx = 5;
                    sy = 5;
                    break;
            }
        } catch (Exception ex) {
        }

        // The starting displacement matches frame 0: sx to the right and sy upward (negative y).
        incmtX = sx;
        incmtY = -sy;
    }

    /**
     * 更新精灵的尺寸和位置
     * @param type 精灵类型
     * @param x 精灵的x坐标
     * @param y 精灵的y坐标
     * @param frame 精灵的帧索引
     * @param listener 回调对象
     */
    final void update(int type, int x, int y, int frame, Callback listener) {
        // Replaces the listener so a reused sprite reports to its new owner, then resets the
        // sprite just as spawn does.
        this.listener = listener;
        spawn(type, x, y, frame);
    }

    /**
     * Reactivates a sprite for reuse: sets the step size by type, then turns frame into a
     * displacement.
     */
    final void spawn(int type, int x, int y, int frame) {
        this.frame = frame;
        this.x = x;
        this.y = y;
        this.type = type;
        gone = false;

        // Types 5, 6 and 8 step 6 pixels; type 1 and every other type step 7. Only the default
        // branch reads the bullet image size.
        switch (type) {
            case 1:
                bbox_w = 7;
                bbox_h = 7;
                sx = 7;
                sy = 7;
                break;

            case 5:
                bbox_w = 6;
                bbox_h = 6;
                sx = 6;
                sy = 6;
                break;

            case 6:
                bbox_w = 6;
                bbox_h = 6;
                sx = 6;
                sy = 6;
                break;

            case 8:
                bbox_w = 6;
                bbox_h = 6;
                sx = 6;
                sy = 6;
                break;

            default:
                frameWidth = Game.bulletImage.getWidth();
                frameHeight = Game.bulletImage.getHeight();
                bbox_w = 7;
                bbox_h = 7;
                sx = 7;
                sy = 7;
                break;
        }

        // Frames 0 to 3 move diagonally: (sx, -sy), (sx, sy), (-sx, sy), (-sx, -sy). Frames 4 to 7
        // move along one axis by the box size: up, right, down, left, with negative y as up. For
        // example, type 5 with frame 2 moves (-6, +6) per update. A frame outside 0 to 7 keeps the
        // previous displacement.
        switch (frame) {
            case 0:
                incmtX = sx;
                incmtY = -sy;
                return;

            case 1:
                incmtX = sx;
                incmtY = sy;
                return;

            case 2:
                incmtX = -sx;
                incmtY = sy;
                break;

            case 3:
                incmtX = -sx;
                incmtY = -sy;
                return;

            case 4:
                incmtY = -bbox_h;
                incmtX = 0;
                return;

            case 5:
                incmtX = bbox_w;
                incmtY = 0;
                return;

            case 6:
                incmtY = bbox_h;
                incmtX = 0;
                return;

            case 7:
                incmtX = -bbox_w;
                incmtY = 0;
                return;
        }
    }

    // 类型固定为 1，按给定的每帧位移移动
    final void launch(int bulletType, int posX, int posY, int newFrame, int dx, int dy) {

        // dx and dy are used as given. The box and step sizes keep their previous values because
        // launch does not reset them.
        frame = newFrame;
        x = posX;
        y = posY;
        type = 1;
        frame = newFrame;
        gone = false;
        incmtX = dx;
        incmtY = dy;
    }

    final boolean isGone() {
        return gone;
    }

    /**
     * A gone sprite is skipped, so onComplete fires only once per activation.
     */
    final void update() {
        if (gone) {
            return;
        }

        // The sprite stays in play while x lies between |scrollX + shotMarginLeft| and |scrollX| +
        // 240, and y lies between |scrollY| and 480 + |shotMarginBottom|.
        if (x - Math.abs(Game.scrollX) <= 240
                && x - Math.abs(Game.scrollX + Game.instance.shotMarginLeft) >= 0
                && y - Math.abs(Game.instance.shotMarginBottom) <= 480
                && y - Math.abs(Game.scrollY) >= 0) {

            // This second test on x can end the sprite even inside the window. For scrollX = 100
            // and shotMarginLeft = 0, x = 150 passes the window (100 to 340), but |150 + 100| =
            // 250 ends it here.
            if (Math.abs(x + Game.scrollX) > 240) {
                listener.onComplete();
                gone = true;
                return;
            }

            // In Menu.state 1, movement depends on Menu.mode. A mode not listed below leaves the
            // sprite where it is for this tick.
            if (Menu.state == 1) {
                switch (Menu.mode) {
                    case 0:
                        x += incmtX;
                        y += incmtY;
                        return;

                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 6:
                        x += incmtX;
                        y += incmtY;
                        return;

                    case 5:
                        // Mode 5 (unless subMode is 4) and mode 7 apply the vertical step only
                        // when frameCounter is a multiple of 3, so y moves at a third of the rate.
                        // With incmtY = -7, y changes by -7 over three ticks while x takes three
                        // full steps.
                        if (Menu.subMode == 4) {
                            x += incmtX;
                            y += incmtY;
                            return;
                        } else if (Game.frameCounter % 3 == 0) {
                            y += incmtY;
                        }
                        x += incmtX;
                        return;

                    case 7:
                        if (Game.frameCounter % 3 == 0) {
                            y += incmtY;
                        }
                        x += incmtX;
                        return;
                }
            } else {
                x += incmtX;
                y += incmtY;
            }
            return;
        }

        // Leaving the window logs the position, notifies the listener and marks the sprite gone,
        // so later updates skip it and isGone returns true.
        System.out.println("over" + "x=" + x + " incmtX=" + incmtX + " incmtY=" + incmtY);
        listener.onComplete();
        gone = true;
    }
    /**
     * Notified through onComplete when the sprite leaves play. Set by the constructor and by
     * update.
     */
    public Callback listener;
    private int bbox_w;
    private int bbox_h;
    /**
     * sx and sy are the diagonal step sizes, and bbox_w and bbox_h are the axis-aligned ones.
     * spawn sets both pairs to the same value for each type.
     */
    private int sx;
    private int sy;
    /**
     * Direction index 0 to 7 from spawn or launch. draw also reads it to pick an explosion column.
     */
    private int frame;
    public boolean gone;
    int x;
    int y;
    private static Image image = null;
    private static Image shotImage = null;
    public int type;
    /**
     * Refreshed from images by the constructor, by spawn's default branch, and by draw for types
     * 5, 6 and 8.
     */
    int frameWidth;
    int frameHeight;
    /**
     * Pixels added to x and y on each update that moves the sprite.
     */
    private int incmtX;
    private int incmtY;
}
