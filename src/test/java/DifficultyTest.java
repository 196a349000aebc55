/*
 * Opens the difficulty overlay two items right of the first and checks that down steps the level
 * 1, 2, 3, 0, 1 and that up steps it back. It then starts a game at level 3 and reads the speeds
 * its scene gave the missiles, obstacles and formation shots.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** J8: the difficulty overlay cycles four levels and the level sets the next game's speeds. */
public class DifficultyTest {
    @Test
    public void upAndDownCycleTheLevelsThatSetTheSpeeds() throws Exception {
        Phone.start();
        Phone.await(() -> Phone.canvas().screen instanceof MenuScreen);
        Phone.key(-4);
        Phone.key(-4);
        Phone.key(-5);
        assertEquals(Phone.colour("/res/nadu_bg.png"), Phone.pixel(Phone.frame(), 5, 5));
        assertEquals(1, MenuScreen.difficulty);
        int[] down = {2, 3, 0, 1};
        for (int level : down) {
            Phone.key(-2);
            assertEquals(level, MenuScreen.difficulty);
        }
        // From level 1, two ups go to 0 and then wrap to 3.
        Phone.key(-1);
        Phone.key(-1);
        assertEquals(3, MenuScreen.difficulty);
        Phone.key(-7);
        assertEquals(Phone.colour("/res/xgg_rider.png"), Phone.pixel(Phone.frame(), 5, 5));

        // The menu still selects the overlay's item, so two lefts return to the first item before
        // Play.
        Phone.key(-3);
        Phone.key(-3);
        Phone.play();
        Object scene = Phone.read(Phone.canvas().levelScreen, "scene");
        Object[] missiles = (Object[]) Phone.read(scene, "enemies");
        Object[] obstacles = (Object[]) Phone.read(scene, "obstacles");
        Object[] shots = ((Formation) Phone.read(scene, "formation")).sprites;
        assertEquals(8, Phone.read(missiles[0], "speed"));
        assertEquals(9, Phone.read(obstacles[1], "speed"));
        assertEquals(7, Phone.read(obstacles[0], "moveX"));
        assertEquals(14, Phone.read(shots[1], "speed"));
    }
}
