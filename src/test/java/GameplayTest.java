/*
 * Plays one game to check movement, scrolling and scoring. Each direction held drives the ship to
 * its bound and keeps it there, and a painted frame moves the star layer. Steering into falling
 * objects raises the score and lowers the energy in steps of 10, with the status bar showing one
 * cell per 10 energy lost.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** J13: the ship moves within its bounds, the world scrolls, pickups score and hits cost energy. */
public class GameplayTest {
    @Test
    public void shipMovesWorldScrollsAndHitsCount() throws Exception {
        Phone.start();
        Phone.play();
        Object scene = Phone.read(Phone.canvas().levelScreen, "scene");
        Phone.until(() -> (Boolean) Phone.read(scene, "entered"), false);
        Object star = Phone.read(scene, "star1Y");
        Phone.frame();
        // One painted frame must change star1Y, so painting advances the scrolling.
        assertNotEquals(star, Phone.read(scene, "star1Y"));

        move(-4, () -> GameScene.playerX == 138);
        move(-3, () -> GameScene.playerX == 0);
        move(-1, () -> Phone.playerY() == 0);
        move(-2, () -> Phone.playerY() == 119);
        Image ship = Phone.frame();
        assertEquals(Phone.colour("/res/man.png"), Phone.pixel(ship, GameScene.playerX + 15, Phone.playerY() + 20));

        Phone.until(() -> Phone.score() > 0 && Phone.energy() < 100, true);
        assertEquals(0, Phone.score() % 10);
        assertEquals(0, Phone.energy() % 10);
        Image status = Phone.frame();
        int cells = 0;
        for (int m = 0; m < 10; m++) {
            if (Phone.pixel(status, 7 + m * 6, 195) == Phone.colour("/res/jingdu.png")) {
                cells++;
            }
        }
        // The bar's ten cells are sampled at x = 7 + 6m on row 195; energy 70 gives (100 - 70) /
        // 10 = 3 coloured cells, capped at 10.
        assertEquals(Math.min(10, (100 - Phone.energy()) / 10), cells);
    }

    /** Holds a direction until the ship reaches its bound, then checks it stays there. */
    private static void move(int key, java.util.function.BooleanSupplier bound) throws Exception {
        Phone.hold(key, true);
        Phone.until(bound, false);
        Phone.frame();
        Phone.frame();
        Phone.hold(key, false);
        assertTrue(bound.getAsBoolean());
    }
}
