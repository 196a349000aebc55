/*
 * Selects Exit, one step left of the first menu item, and waits for the emulator's notifyDestroyed
 * message; the canvas's thread field must then be null.
 */
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** J11: Exit in the menu ends the app. */
public class ExitTest {
    @Test
    public void exitEndsTheApp() throws Exception {
        Phone.start();
        Phone.await(() -> Phone.canvas().screen instanceof MenuScreen);
        GameCanvas canvas = Phone.canvas();
        Phone.key(-3);
        Phone.key(-5);
        Phone.await(() -> Phone.said("notifyDestroyed"));
        assertNull(Phone.read(canvas, "thread"));
    }
}
