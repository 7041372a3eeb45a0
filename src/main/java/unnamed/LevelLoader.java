/*
 * Builds the entity table for the current level and saves two settings through MIDP record stores.
 * loadLevel picks a hard-coded list for Game.currentLevel and passes it row by row to addEntry.
 * addEntry fills levelData, advances entryCount and records each row's tile column in the shared
 * static timing array. loadSettings reads the sound flag and the unlocked-level count from the
 * "SettingsAndGameMode" and "level" stores, deletes both stores, and calls saveSettings to write
 * them back as new ones. Both settings methods reach the sound flag through the game reference
 * taken from Game.instance when the loader is created.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.rms.RecordStore;

public final class LevelLoader {

    // 每个条目所在的图块列（x / 图块大小）
    private static int[] timing = new int[100];

    public LevelLoader() {

        new String(" error in lagend data ");

        new Alert("get record");

    }

    /**
     * 加载当前关卡数据
     */
    final void loadLevel() {

        // Collects garbage and releases Game resources before the old table is replaced, then
        // flushes again at the end once the new rows are in place.
        System.gc();
        Game.flushResources();

        // Every level starts writing at row 0, because addEntry uses entryCount both as the row
        // index and as the stored entry number.
        entryCount = 0;

        // A level number other than 1, 2 or 3 goes to default, which leaves levelData as it was
        // and entryCount at 0.
        switch (Game.currentLevel) {
            case 1:
                // Clearing the old table before allocating lets its memory be reclaimed. Each row
                // has seven ints, the slots addEntry fills.
                levelData = null;
                levelData = new int[100][7];
                addEntry(18, 5, 1, 6, 0, 0);

                addEntry(2, 6, 3, 6, 0, 5);
                addEntry(7, 7, 12, 0, 0, 5);

                addEntry(2, 10, 14, 6, 0, 5);
                addEntry(4, 10, 14, 4, 0, 5);
                addEntry(2, 13, 5, 6, 0, 5);

                addEntry(7, 14, 14, 0, 0, 0);

                addEntry(19, 31, 7, 0, 1, 0);
                addEntry(20, 29, 16, 0, 1, 0);

                addEntry(19, 41, 1, 0, 2, 0);
                addEntry(20, 39, 9, 0, 2, 0);

                addEntry(2, 22, 14, 5, 0, 5);

                addEntry(4, 27, 9, 6, 0, 5);

                addEntry(4, 53, 14, 4, 0, 5);

                addEntry(7, 36, 9, 0, 0, 0);

                addEntry(6, 20, 13, 5, 0, 10);
                addEntry(6, 20, 13, 5, 0, 10);

                addEntry(6, 47, 4, 5, 0, 10);
                addEntry(6, 51, 10, 5, 0, 10);

                // Each level's list ends with a row whose type is 100 plus the level number (101
                // here, 102 and 103 below) and whose last argument is 50.
                addEntry(101, 70, 3, 4, 0, 50);
                entryCount = 0;
                break;

            case 2:
                levelData = null;
                levelData = new int[100][7];

                addEntry(6, 73, 13, 5, 0, 5);
                addEntry(6, 71, 13, 7, 0, 5);

                addEntry(18, 5, 1, 6, 1, 0);
                addEntry(18, 21, 1, 12, 1, 0);
                addEntry(18, 38, 1, 5, 1, 0);
                addEntry(18, 42, 6, 11, 1, 0);
                addEntry(18, 79, 1, 8, 1, 0);
                addEntry(18, 75, 6, 3, 0, 0);
                addEntry(18, 73, 6, 5, 0, 0);
                addEntry(18, 71, 6, 8, 0, 0);

                addEntry(2, 5, 10, 6, 0, 5);
                addEntry(2, 8, 3, 7, 0, 5);

                addEntry(2, 2, 16, 4, 0, 5);
                addEntry(2, 14, 19, 7, 0, 5);

                addEntry(2, 29, 7, 7, 0, 5);
                addEntry(2, 27, 13, 6, 0, 5);

                addEntry(2, 32, 13, 5, 0, 5);
                addEntry(2, 33, 7, 4, 0, 5);

                addEntry(2, 61, 5, 4, 0, 5);
                addEntry(2, 73, 5, 6, 0, 5);

                addEntry(2, 74, 5, 6, 0, 5);
                addEntry(2, 72, 17, 6, 0, 5);

                addEntry(2, 66, 17, 7, 0, 5);
                addEntry(2, 82, 15, 6, 0, 5);

                addEntry(2, 50, 19, 6, 0, 5);

                addEntry(4, 40, 19, 9, 0, 5);

                addEntry(4, 61, 5, 6, 0, 5);

                addEntry(19, 15, 17, 0, 1, 0);
                addEntry(19, 30, 5, 0, 2, 0);

                addEntry(19, 87, 13, 0, 3, 0);

                addEntry(20, 59, 17, 0, 3, 0);
                addEntry(20, 33, 13, 0, 2, 0);
                addEntry(20, 1, 16, 0, 1, 0);

                addEntry(22, 5, 18, 0, 0, 0);

                addEntry(3, 31, 16, 5, 1, 0);
                addEntry(3, 27, 16, 5, 2, 0);
                addEntry(3, 29, 16, 5, 3, 0);

                addEntry(23, 31, 15, 0, 0, 0);

                addEntry(3, 52, 1, 6, 5, 0);
                addEntry(3, 50, 1, 6, 6, 0);
                addEntry(3, 49, 1, 6, 7, 0);

                addEntry(23, 54, 1, 0, 0, 0);

                addEntry(21, 33, 19, 7, 1, 0);
                addEntry(21, 36, 19, 4, 2, 0);
                addEntry(21, 37, 19, 2, 3, 0);

                addEntry(21, 54, 5, 7, 5, 0);
                addEntry(21, 57, 5, 4, 6, 0);
                addEntry(21, 60, 5, 2, 7, 0);

                addEntry(102, 90, 10, 7, 7, 50);
                break;

            case 3:
                levelData = null;
                // Level 3 allocates 200 rows, and its 50 entries fit both this table and the
                // 100-slot timing array.
                levelData = new int[200][7];

                addEntry(2, 15, 7, 6, 0, 5);
                addEntry(2, 24, 7, 8, 0, 5);
                addEntry(2, 28, 8, 6, 0, 5);
                addEntry(2, 43, 10, 7, 0, 5);
                addEntry(2, 38, 6, 6, 0, 5);
                addEntry(2, 42, 6, 6, 0, 5);
                addEntry(2, 58, 10, 5, 0, 5);
                addEntry(2, 65, 8, 6, 0, 5);
                addEntry(2, 72, 6, 6, 0, 5);
                addEntry(2, 82, 10, 6, 0, 5);
                addEntry(2, 88, 10, 6, 0, 5);
                addEntry(2, 100, 4, 7, 0, 5);
                addEntry(2, 125, 8, 6, 0, 5);
                addEntry(2, 116, 6, 6, 0, 5);
                addEntry(2, 149, 7, 5, 0, 5);
                addEntry(2, 165, 8, 6, 0, 5);

                addEntry(6, 49, 7, 3, 0, 10);
                addEntry(6, 106, 3, 5, 0, 10);
                addEntry(6, 133, 2, 5, 0, 10);
                addEntry(6, 138, 5, 5, 0, 10);

                addEntry(1, 31, 6, 0, 0, 3);
                addEntry(1, 35, 6, 0, 0, 3);
                addEntry(1, 39, 6, 0, 0, 3);
                addEntry(1, 63, 8, 0, 0, 3);
                addEntry(1, 67, 6, 0, 0, 3);
                addEntry(1, 70, 6, 0, 0, 3);
                addEntry(1, 80, 10, 0, 0, 3);
                addEntry(1, 87, 6, 0, 0, 3);
                addEntry(1, 110, 6, 0, 0, 3);
                addEntry(1, 114, 6, 0, 0, 3);
                addEntry(1, 122, 6, 0, 0, 3);
                addEntry(1, 120, 6, 0, 0, 3);
                addEntry(1, 118, 6, 0, 0, 3);
                addEntry(1, 156, 7, 0, 0, 3);
                addEntry(1, 163, 5, 0, 0, 3);
                addEntry(1, 180, 5, 0, 0, 3);

                addEntry(18, 128, 0, 10, 0, 0);
                addEntry(18, 130, 0, 4, 0, 0);
                addEntry(18, 132, 0, 8, 0, 0);
                addEntry(18, 134, 4, 5, 0, 0);
                addEntry(18, 136, 0, 10, 0, 0);
                addEntry(18, 138, 0, 4, 0, 0);
                addEntry(18, 140, 0, 5, 0, 0);
                addEntry(18, 142, 0, 7, 0, 0);
                addEntry(18, 151, 0, 6, 0, 0);

                addEntry(13, 82, 10, 0, 0, 0);
                addEntry(13, 44, 8, 0, 0, 0);
                addEntry(13, 93, 4, 0, 0, 0);
                addEntry(13, 98, 4, 6, 0, 0);

                addEntry(103, 183, 6, 0, 0, 50);
                break;
            default:
                break;
        }

        Game.flushResources();
    }

    /**
     * 加载游戏设置（音效、关卡等）
     */
    public final void loadSettings() {
        System.out.println("i am get sattings = ");
        RecordStore recordStore = null;
        RecordStore recordStoreLevels = null;
        try {
            System.out.println("i am get sattings = 1");
            // Opening with createIfNecessary false throws RecordStoreNotFoundException on a first
            // run. The empty catch swallows it, so soundOn and unlockedLevels keep whatever values
            // they already had.
            recordStore = RecordStore.openRecordStore("SettingsAndGameMode", false);
            if (recordStore != null && recordStore.getNumRecords() > 0) {
                byte[] settingsRecord = null;
                if ((settingsRecord = recordStore.getRecord(1)) != null) {
                    // Each pass overwrites soundOn, so only the third byte decides the result.
                    // saveSettings writes the same value into all three bytes, so they agree when
                    // the record came from it.
                    for (int i = 0; i < 3; i++) {
                        if (settingsRecord[i] == 1) {
                            game.midlet.soundOn = true;
                        } else {
                            game.midlet.soundOn = false;
                        }
                    }
                }
                recordStore.closeRecordStore();
                System.out.println("i am get sattings = 2");
                // The store is closed first because deleteRecordStore throws RecordStoreException
                // while the store is still open in this MIDlet.
                RecordStore.deleteRecordStore("SettingsAndGameMode");

                // This store is also opened without creation. If it is missing, the open throws
                // after the settings store has already been deleted, and the catch then skips the
                // save.
                recordStoreLevels = RecordStore.openRecordStore("level", false);
                byte[] levelRecord = null;
                if ((levelRecord = recordStoreLevels.getRecord(1)) != null) {
                    // Byte 0 holds the count. Java bytes are signed, so a stored value above 127
                    // comes back negative.
                    Game.unlockedLevels = levelRecord[0];
                }
                recordStoreLevels.closeRecordStore();
                RecordStore.deleteRecordStore("level");
                saveSettings(); // kept for the next start, even one after a crash
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 保存游戏设置（音效、关卡等）
     */
    public final void saveSettings() {
        System.out.println("i am save sattings");
        RecordStore recordStore = null;
        RecordStore recordStoreLevels = null;
        // step records how far the method got, so the catch block's log line shows which store
        // operation failed; for example, 4 means the settings record write.
        int step = 1;
        try {
            recordStore = RecordStore.openRecordStore("SettingsAndGameMode", true);
            byte[] settingsBytes = new byte[3];
            step = 2;
            // All three bytes get the same 1 or 0 from soundOn, and loadSettings reads them back.
            for (int i = 0; i < 3; i++) {
                if (game.midlet.soundOn) {
                    settingsBytes[i] = 1;
                } else {
                    settingsBytes[i] = 0;
                }
            }
            step = 3;
            System.out.println("i am save sattings=1");

            step = 4;
            // addRecord appends a new record, and setRecord then rewrites record 1. After
            // loadSettings has deleted the store, the added record is record 1; on an existing
            // store, each call leaves one more record behind.
            recordStore.addRecord(settingsBytes, 0, settingsBytes.length);
            recordStore.setRecord(1, settingsBytes, 0, 3);
            step = 5;
            recordStore.closeRecordStore();

            step = 6;
            recordStoreLevels = RecordStore.openRecordStore("level", true);
            step = 7;
            // Only byte 0, the unlocked-level count narrowed to a byte, is set here and read by
            // loadSettings; the other nine bytes stay 0.
            byte[] levelBytes = new byte[10];
            levelBytes[0] = (byte) Game.unlockedLevels;
            step = 8;
            recordStoreLevels.addRecord(levelBytes, 0, levelBytes.length);
            recordStoreLevels.setRecord(1, levelBytes, 0, levelBytes.length);
            System.out.println("i am save level " + levelBytes[0]);
            recordStoreLevels.closeRecordStore();
        } catch (Exception ex) {
            System.out.println("xception in savesettings in Legendata==" + step + "=ex=" + ex);
        }
    }

    /**
     * Row layout: [0] type, [1] x, [2] y, [3] width, [4] entry index, [5] flag, [6] id.
     */
    int[][] levelData;
    /**
     * Index of the next free row. addEntry advances it and loadLevel resets it.
     */
    int entryCount;

    /**
     * 添加关卡条目
     * @param type 类型
     * @param x X坐标
     * @param y Y坐标
     * @param width 宽度
     * @param id 子id
     * @param flag 标志位
     */
    final void addEntry(int type, int x, int y, int width, int id, int flag) {

        // Column 4 gets the row's own index rather than a parameter. The last two parameters are
        // stored in reverse order: flag goes to column 5 and id to column 6.
        levelData[entryCount][0] = type;
        levelData[entryCount][1] = x;
        levelData[entryCount][2] = y;
        levelData[entryCount][3] = width;
        levelData[entryCount][4] = entryCount;
        levelData[entryCount][5] = flag;
        levelData[entryCount][6] = id;
        // Integer division truncates. With a tile size of 16, x = 70 gives column 4, as does any x
        // from 64 to 79.
        timing[entryCount] = x / Game.tileSize;

        entryCount++;
    }

    /**
     * Read from Game.instance when the field is initialised, which happens before the constructor
     * body runs. The settings methods reach midlet.soundOn through it.
     */
    private Game game = Game.instance;
}
