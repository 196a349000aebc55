/*
 * Opens the help overlay two steps left of the first menu item. Down and up turn its two pages,
 * wrapping both ways, before the right soft key closes it back to the menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** J10: the help overlay turns its two pages with up and down and closes. */
public class HelpTest {
    @Test
    public void upAndDownTurnTwoPages() throws Exception {
        Phone.start();
        Phone.await(() -> Phone.canvas().screen instanceof MenuScreen);
        Phone.key(-3);
        Phone.key(-3);
        Phone.key(-5);
        MenuScreen menu = Phone.canvas().menuScreen;
        assertEquals(0, Phone.pixel(Phone.frame(), 5, 5));
        assertEquals(true, Phone.read(menu, "helpOpen"));
        Phone.key(-2);
        assertEquals(1, Phone.read(menu, "helpPage"));
        // From page 1, down wraps to page 0.
        Phone.key(-2);
        assertEquals(0, Phone.read(menu, "helpPage"));
        Phone.key(-1);
        assertEquals(1, Phone.read(menu, "helpPage"));
        Phone.key(-7);
        assertEquals(Phone.colour("/res/xgg_rider.png"), Phone.pixel(Phone.frame(), 5, 5));
    }
}
