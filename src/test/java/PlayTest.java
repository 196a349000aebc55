/*
 * Selects the first menu item and checks that the loading screen comes first, black with a white
 * progress bar. The game screen follows, with terrain, status bar and ship drawn from their images
 * and the pickup images loaded.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** J12: Play shows the progress bar while the game's 26 images load, then the game. */
public class PlayTest {
    @Test
    public void playLoadsTheGameBehindAProgressBar() throws Exception {
        Phone.start();
        Phone.await(() -> Phone.canvas().screen instanceof MenuScreen);
        Phone.key(-5);
        // key returns only after the event queue has handled the press, so the loading screen is
        // already current.
        assertTrue(Phone.canvas().screen instanceof LoadingScreen);
        Image loading = Phone.frame();
        assertEquals(0, Phone.pixel(loading, 5, 5));
        assertEquals(0xffffff, Phone.pixel(loading, 35, 114));
        Phone.await(() -> Phone.canvas().screen instanceof Resources);
        Image game = Phone.frame();
        assertEquals(Phone.colour("/res/terrain.png"), Phone.pixel(game, 5, 5));
        assertEquals(Phone.colour("/res/tiao.png"), Phone.pixel(game, 100, 190));
        assertEquals(Phone.colour("/res/man.png"), Phone.pixel(game, GameScene.playerX + 15, 119 + 20));
        assertEquals(Phone.colour("/res/good.png"), Phone.pixel(Resources.goodImages[3].image, 0, 0));
    }
}
