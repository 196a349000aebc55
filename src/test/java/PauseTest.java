import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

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
}
