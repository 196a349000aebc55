import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * Test helper: starts GameAppBase in MicroEmulator's headless mode, as a user's phone would, and
 * drives it through the emulator: keys go through the display's event queue, frames are painted
 * into an Image on the same queue, and the platform's messages (platformRequest) are collected.
 */
final class Phone {
    static final List<String> messages = new ArrayList<String>();

    static void start() throws Exception {
        Message.addListener((level, title, text, e) -> {
            synchronized (messages) {
                messages.add(text);
            }
        });
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameAppBase"});
        await(() -> GameAppBase.display != null && GameAppBase.display.getCurrent() != null);
    }

    static Displayable current() {
        return GameAppBase.display.getCurrent();
    }

    static GameCanvas canvas() {
        return (GameCanvas) current();
    }

    static void key(int code) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(code);
        serially(() -> { });
    }

    static void hold(int code, boolean down) throws Exception {
        if (down) {
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
        } else {
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(code);
        }
        serially(() -> { });
    }

    /** Paints one frame of the current screen into a new Image and returns it. */
    static Image frame() throws Exception {
        Image image = Image.createImage(GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
        serially(() -> canvas().paint(image.getGraphics()));
        return image;
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /** The colour of a resource image at its top-left pixel. */
    static int colour(String path) throws Exception {
        return pixel(Image.createImage(path), 0, 0);
    }

    static void serially(Runnable r) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        GameAppBase.display.callSerially(() -> {
            try {
                r.run();
            } finally {
                done.countDown();
            }
        });
        if (!done.await(20, TimeUnit.SECONDS)) {
            throw new AssertionError("event queue stuck");
        }
    }

    static void await(java.util.function.BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    static boolean said(String text) {
        synchronized (messages) {
            for (String m : messages) {
                if (m != null && m.contains(text)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** Reads a private field of the game, for observing its state. */
    static Object read(Object owner, String name) throws Exception {
        Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner instanceof Class ? null : owner);
    }
}
