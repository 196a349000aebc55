/*
 * Checks two canvas rules. The number keys 4, 6, 2 and 8 act as left, right, up and down, both in
 * the menu and in the game. randomInt returns both of its bounds.
 */
import static org.junit.Assert.assertEquals;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

/** The canvas's rules the screens rest on: number keys as directions, inclusive random ranges. */
public class CanvasTest {
    @Test
    public void numberKeysMoveLikeTheDirectionKeys() throws Exception {
        Phone.start();
        Phone.await(() -> Phone.canvas().screen instanceof MenuScreen);
        Phone.key(54);
        assertEquals(Phone.colour("/res/soundopen.png"), Phone.pixel(Phone.frame(), 88, 190));
        // From the second item, two presses of 4 wrap past the first item to the last one, Exit.
        Phone.key(52);
        Phone.key(52);
        assertEquals(Phone.colour("/res/exit.png"), Phone.pixel(Phone.frame(), 88, 190));
        // This returns the selection to the first item, so play's select starts the game.
        Phone.key(54);
        Phone.play();
        Object scene = Phone.read(Phone.canvas().levelScreen, "scene");
        Phone.until(() -> (Boolean) Phone.read(scene, "entered"), false);
        Phone.hold(50, true);
        Phone.until(() -> Phone.playerY() == 0, false);
        Phone.hold(50, false);
        Phone.hold(56, true);
        Phone.until(() -> Phone.playerY() == 119, false);
    }

    @Test
    public void randomNumbersCoverBothEndsOfTheirRange() throws Exception {
        Phone.start();
        Set<Integer> seen = new TreeSet<Integer>();
        for (int i = 0; i < 300; i++) {
            // With 300 draws from 1 to 3, seeing exactly 1, 2 and 3 shows that both ends are
            // inclusive.
            seen.add(Phone.canvas().randomInt(1, 3));
        }
        assertEquals("[1, 2, 3]", seen.toString());
    }
}
