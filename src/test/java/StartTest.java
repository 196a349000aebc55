import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** J1: the trial check passes on a first start and the canvas goes from loading to the menu. */
public class StartTest {
    @Test
    public void firstStartShowsTheMainMenu() throws Exception {
        Phone.start();
        assertTrue(Phone.current() instanceof GameCanvas);
        Phone.await(() -> Phone.canvas().screen instanceof MenuScreen);
        Image menu = Phone.frame();
        assertEquals(Phone.colour("/res/xgg_rider.png"), Phone.pixel(menu, 5, 5));
        assertEquals(Phone.colour("/res/start.png"), Phone.pixel(menu, 88, 208 - 28 + 8));
    }
}
