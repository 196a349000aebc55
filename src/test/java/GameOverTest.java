/*
 * Steers the ship into falling objects until the game is over, then plays on without steering
 * through the end sequence. The banner slides in, and the menu comes back with levelWon false. The
 * free-try form then appears over a frame with the over and game-over images, and its Exit command
 * ends the app.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import org.microemu.MIDletBridge;
import org.junit.Test;

/** J15: with no energy left the ship explodes, the banners slide in, then the free-try form. */
public class GameOverTest {
    @Test
    public void noEnergyEndsTheGameOnTheFreeTryForm() throws Exception {
        Phone.start();
        Phone.play();
        Object scene = Phone.read(Phone.canvas().levelScreen, "scene");
        // chase holds left or right towards the lowest falling object above the ship, so hits
        // drain the energy to zero.
        Phone.until(() -> (Boolean) Phone.read(scene, "gameOver"), true);
        assertTrue(Phone.energy() <= 0);
        Phone.until(() -> (Boolean) Phone.read(scene, "finished"), false);
        assertTrue(MenuScreen.confirmOpen);
        // overY reaching 208, the screen's height, marks the banner as fully in place.
        Phone.until(() -> (Integer) Phone.read(scene, "overY") >= 208, false);
        assertEquals(Phone.colour("/res/over.png"), Phone.pixel(Phone.frame(), 5, 5));
        Phone.until(() -> Phone.canvas().screen instanceof MenuScreen, false);
        assertFalse(MenuScreen.levelWon);

        Phone.await(() -> Phone.current() instanceof GameScreen);
        Form form = (Form) Phone.current();
        Image banner = Phone.frame();
        assertEquals(Phone.colour("/res/over.png"), Phone.pixel(banner, 5, 5));
        assertEquals(Phone.colour("/res/gameover.png"), Phone.pixel(banner, 5, 200));
        assertEquals("Want more free try?", ((StringItem) form.get(form.size() - 1)).getText());
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction((Command) Phone.read(form, "exitCommand"), form);
        Phone.await(() -> Phone.said("notifyDestroyed"));
    }
}
