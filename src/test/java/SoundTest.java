/*
 * Starts the game, switches sound off and on from the menu, and checks the sound flag, the icon
 * pixel, clicks counted on clickDownSound, and that bgMusic is not started in play or after two -7
 * presses.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.media.Player;

import org.junit.Test;

/** J7: select on Sound turns it off and on; with it off no effect and no music play. */
public class SoundTest {
    @Test
    public void soundOffSilencesEffectsAndMusic() throws Exception {
        Phone.start();
        Phone.await(() -> Phone.canvas().screen instanceof MenuScreen);
        // The assertions expect this counter to stay 0 while sound is off and to reach 1 once it
        // is back on.
        AtomicInteger clicks = Phone.starts(Phone.read(Phone.canvas().menuScreen, "clickDownSound"));
        Phone.key(-4);
        Phone.key(-5);
        assertFalse(MenuScreen.soundOn);
        assertEquals(Phone.colour("/res/soundclose.png"), Phone.pixel(Phone.frame(), 88, 190));
        Phone.key(-4);
        Phone.key(-5);
        Phone.key(-7);
        // A sound that never plays can't be awaited, so the test waits a fixed 300 ms before
        // checking that none started.
        Thread.sleep(300);
        assertEquals(0, clicks.get());
        Phone.key(-3);
        Phone.key(-5);
        assertTrue(MenuScreen.soundOn);
        assertEquals(Phone.colour("/res/soundopen.png"), Phone.pixel(Phone.frame(), 88, 190));
        Phone.key(-4);
        Phone.key(-5);
        // This is awaited rather than asserted because the click may start after the key call
        // returns.
        Phone.await(() -> clicks.get() == 1);
        Phone.key(-7);

        Phone.key(-3);
        Phone.key(-5);
        assertFalse(MenuScreen.soundOn);
        Phone.key(-3);
        Phone.play();
        Player music = (Player) Phone.read(GameScene.class, "bgMusic");
        assertNotEquals(Player.STARTED, music.getState());
        Phone.key(-7);
        Phone.key(-7);
        assertFalse(GameScene.paused);
        assertNotEquals(Player.STARTED, music.getState());
    }
}
