/*
 * Checks the about overlay, opened three steps right of the first menu item: it shows four
 * distinct full-screen pages, turns them with down and up, wraps both ways and closes back to the
 * menu.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** J9: the about overlay turns its four pages with up and down, wrapping, and closes. */
public class AboutTest {
    @Test
    public void upAndDownTurnFourPages() throws Exception {
        Phone.start();
        Phone.await(() -> Phone.canvas().screen instanceof MenuScreen);
        for (int i = 0; i < 3; i++) {
            Phone.key(-4);
        }
        Phone.key(-5);
        int[][] pages = new int[5][];
        // Each pass grabs the page and then presses down, so five grabs over four pages make the
        // fifth equal the first.
        for (int i = 0; i < 5; i++) {
            pages[i] = rgb(Phone.frame());
            Phone.key(-2);
        }
        assertEquals(0, pages[0][5 * 176 + 5] & 0xffffff);
        for (int i = 1; i < 4; i++) {
            assertFalse(Arrays.equals(pages[i - 1], pages[i]));
        }
        assertArrayEquals(pages[0], pages[4]);
        // After the fifth down the overlay is on page 1, so two ups go from 1 to 0 and then wrap
        // back to page 3.
        Phone.key(-1);
        Phone.key(-1);
        assertArrayEquals(pages[3], rgb(Phone.frame()));
        Phone.key(-7);
        assertEquals(Phone.colour("/res/xgg_rider.png"), Phone.pixel(Phone.frame(), 5, 5));
    }

    private static int[] rgb(Image image) {
        int[] rgb = new int[176 * 208];
        image.getRGB(rgb, 0, 176, 0, 0, 176, 208);
        return rgb;
    }
}
