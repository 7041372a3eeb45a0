/*
 * Abstract base for game enemies that shares one image cache, `Game.images`, with the rest of the
 * game. `loadImages` fills empty cache slots, and `releaseImages` clears some of them so they can
 * be freed and loaded again later. Subclasses supply `step` for per-frame updates and `paint` for
 * drawing. They can use `aimDirection` to turn a target position into one of eight direction codes
 * relative to the player.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Enemy {

    /**
     * Static, so one value is shared by every enemy instance rather than held per enemy.
     */
    public static boolean isParent = false;
    public static boolean isChild = false;

    public int cx, cy;
    protected int myEnemy = -1;
    protected int queEnemy = -1;
    protected int mode2 = 0;
    /**
     * One static array of 100 timers shared by all enemies; indices outside 0..99 throw.
     */
    public static int[] queEnemySpawnTimers = new int[100];
    protected boolean alive;
    protected boolean visible;
    protected boolean hasSpawned;
    int direction;
    protected int animFrame;
    protected int animTimer;
    int spawnDelay = 0;
    int spawnX;
    int spawnY;
    /**
     * Default per-instance speed of 8, which subclasses may change.
     */
    public int speed = 8;
    public int enemyKilled = 0;

    // --- 资源加载 ---
    static void loadImages() {
        // Any exception here ends loading at that point, so images after a failed one stay null
        // until the next call.
        try {
            // Each slot is loaded only while null, so repeated calls keep already-loaded images
            // and only fill gaps.
            if (Game.images[ImageIds.killerTank] == null) {
                Game.images[ImageIds.killerTank] = Image.createImage("/killertank.png");
            }
            if (Game.images[ImageIds.gate] == null) {
                Game.images[ImageIds.gate] = Image.createImage("/gate.png");
            }
            if (Game.images[ImageIds.bomb] == null) {
                Game.images[ImageIds.bomb] = Image.createImage("/bomb.png");
            }
            if (Game.images[ImageIds.spike] == null) {
                Game.images[ImageIds.spike] = Image.createImage("/spike.png");
            }
            if (Game.images[ImageIds.leaver] == null) {
                Game.images[ImageIds.leaver] = Image.createImage("/leaver.png");
            }
            if (Game.images[ImageIds.tree2] == null) {
                Game.images[ImageIds.tree2] = Image.createImage("/tree2.png");
            }
            if (Game.images[ImageIds.drum] == null) {
                Game.images[ImageIds.drum] = Image.createImage("/drum.png");
            }
            if (Game.images[ImageIds.tank] == null) {
                Game.images[ImageIds.tank] = Image.createImage("/tank.png");
            }
            if (Game.images[ImageIds.treeBomb] == null) {
                Game.images[ImageIds.treeBomb] = Image.createImage("/treebomb.png");
            }
            if (Game.images[ImageIds.tree] == null) {
                Game.images[ImageIds.tree] = Image.createImage("/tree.png");
            }
            if (Game.images[ImageIds.treeman0] == null) {
                Game.images[ImageIds.treeman0] = Image.createImage("/treeman0.png");
            }
            if (Game.images[ImageIds.treeman1] == null) {
                Game.images[ImageIds.treeman1] = Image.createImage("/treeman1.png");
            }
            if (Game.images[ImageIds.drum2] == null) {
                Game.images[ImageIds.drum2] = Image.createImage("/drum.png");
            }
            if (Game.images[ImageIds.pasha] == null) {
                Game.images[ImageIds.pasha] = Image.createImage("/pasha.png");
            }
            if (Game.images[ImageIds.pashaLeg] == null) {
                Game.images[ImageIds.pashaLeg] = Image.createImage("/pasha_leg.png");
            }
            if (Game.images[ImageIds.flyMachine0] == null) {
                Game.images[ImageIds.flyMachine0] = Image.createImage("/flymachin0.png");
            }
            if (Game.images[ImageIds.flyWing] == null) {
                Game.images[ImageIds.flyWing] = Image.createImage("/flywing.png");
            }
            if (Game.images[ImageIds.bee] == null) {
                Game.images[ImageIds.bee] = Image.createImage("/bee.png");
            }

            Game.images[ImageIds.boss2].getWidth();
            Game.images[ImageIds.boss2].getHeight();

        } catch (Exception e) {
        }
    }

    /** 抽象方法：更新敌人状态 */
    abstract void step();

    /** 抽象方法：绘制敌人 */
    abstract void paint(Graphics g);

    // --- 状态查询 ---
    public final boolean isAlive() {
        return alive;
    }

    public final boolean isVisible() {
        return visible;
    }

    // 根据目标与玩家的相对位置返回八方向编号，-1 表示无
    protected static int aimDirection(int targetX, int targetY) {
        // `dx` is the player's x minus the target's x shifted by `Game.scrollX`, so the target is
        // compared in the same frame as `Menu.playerX`.
        int dx = -(targetX + (Game.scrollX - Menu.playerX));
        // `dy` is positive when the target's y is greater than the player's.
        int dy = targetY - Menu.playerY;
        int dir = -1;

        // Branches split by the signs of `dx` and `dy`, then by slope: `abs(dx) >= 2*abs(dy)`
        // counts as mostly horizontal and `2*abs(dx) <= abs(dy)` as mostly vertical. For example,
        // dx=-10, dy=3 gives 7, dx=-2, dy=10 gives 4, and dx=-4, dy=5 matches neither test, so it
        // gives 3. Order matters on the boundaries: dx=0, dy=0 takes the first branch and gives 7.
        if (dy >= 0 && dx <= 0 && Math.abs(dx) >= 2 * Math.abs(dy)) {
            dir = 7;
        } else if (dy >= 0 && dx <= 0 && 2 * Math.abs(dx) <= Math.abs(dy)) {
            dir = 4;
        } else if (dy >= 0 && dx <= 0) {
            dir = 3;
        } else if (dy >= 0 && dx >= 0 && 2 * Math.abs(dx) <= Math.abs(dy)) {
            dir = 4;
        } else if (dy >= 0 && dx >= 0 && Math.abs(dx) >= 2 * Math.abs(dy)) {
            dir = 5;
        } else if (dy >= 0 && dx >= 0) {
            dir = 0;
        } else if (dy <= 0 && dx <= 0 && 2 * Math.abs(dx) <= Math.abs(dy)) {
            dir = 6;
        } else if (dy <= 0 && dx <= 0 && Math.abs(dx) >= 2 * Math.abs(dy)) {
            dir = 7;
        } else if (dy <= 0 && dx <= 0) {
            dir = 2;
        } else if (dy <= 0 && dx >= 0 && 2 * Math.abs(dx) <= Math.abs(dy)) {
            dir = 6;
        } else if (dy <= 0 && dx >= 0 && Math.abs(dx) >= 2 * Math.abs(dy)) {
            dir = 5;
        } else if (dy <= 0 && dx >= 0) {
            dir = 1;
        }

        return dir;
    }

    /**
     * Base enemies are never invulnerable; a subclass may override this.
     */
    public boolean isInvulnerable() {
        return false;
    }

    /**
     * Default ignores every bullet and reports no hit; a subclass decides hit handling by
     * overriding this.
     */
    public boolean hitBy(Sprite2 bullet) {
        return false;
    }

    // --- 资源释放 ---
    static void releaseImages() {
        // Nulling these slots drops the cache's references, and `loadImages` reloads only the
        // `tank`, `pasha` and `bee` slots among them.
        try {
            Game.images[ImageIds.tank] = null;
            Game.images[ImageIds.pasha] = null;
            Game.images[ImageIds.boss1] = null;
            Game.images[ImageIds.boss2] = null;
            Game.images[ImageIds.bee] = null;
            Game.images[ImageIds.enemyC] = null;
            Game.images[ImageIds.enemyA] = null;
            Game.images[ImageIds.enemyB] = null;

        } catch (Exception e) {
        }
    }
}
