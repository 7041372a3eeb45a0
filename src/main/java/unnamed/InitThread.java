/*
 * Runs on its own thread to build the game's menu and level loader, load settings, then set the
 * shared game state to 102.
 */
package unnamed;

final class InitThread extends Thread {
 private final Game game;

 InitThread(Game game) {
     this.game = game;
 }

 public final void run() {
     try {
								game.menu = new Menu(game);
								game.levelLoader = new LevelLoader();
								game.levelLoader.loadSettings(); 
         System.gc();
         // Reached only if every step above succeeds; any exception is swallowed, so the state
         // stays unchanged.
         Game.gameState = 102;
     } catch (Exception e) {
     }
 }
}
