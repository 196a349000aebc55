import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** J16: the last rows bring the formation; after them it explodes, the ship docks, then the success banner. */
public class LevelCompleteTest {
    @Test
    public void lastRowEndsWithTheSuccessBanner() throws Exception {
        Phone.start();
        Phone.play();
        Object scene = Phone.read(Phone.canvas().levelScreen, "scene");
        // The level's 26 rows take minutes: start at row 7 with energy to spare for the rest.
        Phone.write(GameScene.class, "rowsLeft", 7);
        Phone.write(GameScene.class, "energy", 100000);
        Formation formation = (Formation) Phone.read(scene, "formation");
        Phone.until(() -> formation.active, false);
        assertEquals(6, Phone.read(GameScene.class, "rowsLeft"));
        Phone.until(() -> formation.sprites[1].active || formation.sprites[2].active || formation.sprites[3].active, false);
        Phone.until(() -> GameScene.levelComplete, false);
        assertEquals(0, Phone.read(GameScene.class, "rowsLeft"));
        assertTrue(MenuScreen.levelWon);
        Phone.until(() -> (Boolean) Phone.read(scene, "outroStarted"), false);
        assertEquals(176 / 2 - 15 + 3, GameScene.playerX);
        Phone.until(() -> Phone.canvas().screen instanceof MenuScreen, false);
        assertEquals(Phone.score(), GameScene.finalScore);
        Phone.await(() -> Phone.current() instanceof GameScreen);
        Image banner = Phone.frame();
        assertEquals(Phone.colour("/res/success.png"), Phone.pixel(banner, 5, 5));
        assertEquals(Phone.colour("/res/gameover.png"), Phone.pixel(banner, 5, 200));
    }
}
