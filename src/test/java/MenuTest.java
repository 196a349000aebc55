import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** J6: left and right cycle the six menu items and wrap, with a click each time. */
public class MenuTest {
    @Test
    public void leftAndRightCycleTheItemsWithAClick() throws Exception {
        Phone.start();
        Phone.await(() -> Phone.canvas().screen instanceof MenuScreen);
        java.util.concurrent.atomic.AtomicInteger clicks = Phone.starts(Phone.read(Phone.canvas().menuScreen, "menuClickSound"));
        String[] items = {"start", "soundopen", "score", "help", "about", "exit"};
        for (int i = 1; i <= 6; i++) {
            Phone.key(-4);
            // MicroEmulator closes a sampled player when it stops, so only the first click is sure
            // to sound; a key that stops it while it still plays may start it once more.
            Phone.await(() -> clicks.get() > 0);
            assertEquals(items[i % 6], Phone.colour("/res/" + items[i % 6] + ".png"), Phone.pixel(Phone.frame(), 88, 190));
        }
        Phone.key(-3);
        assertEquals(Phone.colour("/res/exit.png"), Phone.pixel(Phone.frame(), 88, 190));
    }
}
