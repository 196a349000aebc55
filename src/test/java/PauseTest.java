import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** J14: right soft pauses and resumes the game with its music; left soft while paused leaves it. */
public class PauseTest {
    @Test
    public void pauseResumeAndBackToMenu() throws Exception {
        Phone.start();
        Phone.play();
        Player music = (Player) Phone.read(GameScene.class, "bgMusic");
        assertEquals(Player.STARTED, music.getState());
        Phone.key(-7);
        assertTrue(GameScene.paused);
        assertNotEquals(Player.STARTED, music.getState());
        assertEquals(0x0000ff, Phone.pixel(Phone.frame(), 5, 200));
        Phone.key(-7);
        assertEquals(Player.STARTED, music.getState());
        assertNotEquals(0x0000ff, Phone.pixel(Phone.frame(), 5, 200));
        Phone.key(-6);
        assertTrue(Phone.canvas().screen instanceof Resources);
        Phone.key(-7);
        Phone.key(-6);
        Phone.await(() -> Phone.canvas().screen instanceof MenuScreen);
        assertEquals(Phone.colour("/res/xgg_rider.png"), Phone.pixel(Phone.frame(), 5, 5));
    }

    @Test
    public void theAppResumedAfterAPauseKeepsItsGame() throws Exception {
        Phone.start();
        Phone.play();
        GameCanvas canvas = Phone.canvas();
        Screen game = canvas.screen;
        // as the emulator does when its window is minimized and restored
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        // the display shows the canvas again, and its hide event comes in a later pass of the queue
        Phone.serially(() -> { });
        Phone.serially(() -> { });
        Phone.key(-7);
        assertSame(canvas, Phone.canvas());
        assertSame(canvas, Phone.current());
        assertSame(game, canvas.screen);
        assertFalse(GameScene.paused);
    }
}
