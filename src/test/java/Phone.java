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
import org.microemu.log.Logger;

/**
 * Test helper: starts GameAppBase in MicroEmulator's headless mode, as a user's phone would, and
 * drives it through the emulator: keys go through the display's event queue, frames are painted
 * into an Image on the same queue, and the platform's messages (platformRequest) are collected.
 */
final class Phone {
    static final List<String> messages = new ArrayList<String>();

    /** Starts the app with its record store in files under a new home folder. */
    static void start() throws Exception {
        System.setProperty("user.home", java.nio.file.Files.createTempDirectory("phone").toString());
        // HTTP goes to this machine only: to a closed port unless a test serves ads there
        if (System.getProperty("http.proxyHost") == null) {
            try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
                System.setProperty("http.proxyHost", "127.0.0.1");
                System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
            }
        }
        Message.addListener((level, title, text, e) -> {
            synchronized (messages) {
                messages.add(text);
            }
        });
        Logger.addAppender(event -> {
            synchronized (messages) {
                messages.add(event.getMessage());
            }
        });
        run();
    }

    /** Starts the app (again) in a new emulator; the record store stays. */
    static void run() throws Exception {
        Object old = GameAppBase.midlet;
        Object oldDisplay = GameAppBase.display;
        Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", "GameAppBase"});
        await(() -> GameAppBase.midlet != old && GameAppBase.display != oldDisplay && GameAppBase.display.getCurrent() != null);
    }

    /** The trial record that AdManager keeps. */
    static String record() throws Exception {
        javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore.openRecordStore("GameUniverse", false);
        String record = new String(store.getRecord(1));
        store.closeRecordStore();
        return record;
    }

    /** Ends the app from the menu's Exit item. */
    static void exit() throws Exception {
        await(() -> canvas().screen instanceof MenuScreen);
        key(-3);
        key(-5);
        // the emulator shows its launcher once the app has ended (no MIDlet runs in between)
        await(() -> MIDletBridge.getMIDletAccess() != null
                && MIDletBridge.getMIDletAccess().midlet instanceof org.microemu.app.launcher.Launcher);
    }

    /** Starts the app with 50 used trials, where it shows the activation form. */
    static String startExpired() throws Exception {
        start();
        String trial = record().substring(0, 10);
        AdManager.saveRecord(trial, "########", 50);
        exit();
        run();
        return trial;
    }

    /** Gives a command to the current screen, as its soft key does. */
    static void command(Object owner, String name) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction((javax.microedition.lcdui.Command) read(owner, name), current());
    }

    /**
     * Clicks an item as the platform does: its default command goes to its listener. (MicroEmulator
     * gives an image item no focus, so its phone window has no way to click one.)
     */
    static void click(javax.microedition.lcdui.Item item) throws Exception {
        java.lang.reflect.Method select = javax.microedition.lcdui.Item.class.getDeclaredMethod("select");
        select.setAccessible(true);
        serially(() -> {
            try {
                select.invoke(item);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    static Displayable current() {
        return GameAppBase.display.getCurrent();
    }

    static GameCanvas canvas() {
        return (GameCanvas) read(GameAppBase.midlet, "canvas");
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

    /** Paints frames, chasing what falls or not, until the condition holds. */
    static void until(java.util.function.BooleanSupplier condition, boolean chase) throws Exception {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i > 5000) {
                throw new AssertionError("not reached in 5000 frames");
            }
            if (chase) {
                chase();
            } else {
                frame();
            }
        }
    }

    static int playerY() {
        return (Integer) read(GameScene.class, "playerY");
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

    /** Starts the game from the menu's Play item. */
    static void play() throws Exception {
        await(() -> canvas().screen instanceof MenuScreen);
        key(-5);
        await(() -> canvas().screen instanceof Resources);
    }

    static int score() {
        return (Integer) read(GameScene.class, "score");
    }

    static int energy() {
        return (Integer) read(GameScene.class, "energy");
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

    private static int held;

    /**
     * Plays one frame of the game chasing what falls: holds left or right towards the lowest
     * pickup, obstacle or shot above the ship, so that it is hit.
     */
    static void chase() throws Exception {
        Image image = frame();
        int[] rgb = new int[176 * 208];
        image.getRGB(rgb, 0, 176, 0, 0, 176, 208);
        int clip = colour("/res/clip.png");
        int rocky = colour("/res/rocky.png");
        int bottom = playerY() + 29;
        int target = -1;
        for (int i = 0; i < 176 * bottom && i < rgb.length; i++) {
            int c = rgb[i] & 0xffffff;
            if (c == clip || c == rocky) {
                target = i % 176;
            }
        }
        int centre = GameScene.playerX + GameScene.playerWidth / 2;
        int want = target < 0 || Math.abs(target - centre) < 10 ? 0 : target < centre ? -3 : -4;
        if (want != held) {
            if (held != 0) {
                hold(held, false);
            }
            if (want != 0) {
                hold(want, true);
            }
            held = want;
        }
    }

    /** Counts the starts of a sound player's audio line. */
    static java.util.concurrent.atomic.AtomicInteger starts(Object player) throws Exception {
        java.util.concurrent.atomic.AtomicInteger starts = new java.util.concurrent.atomic.AtomicInteger();
        ((javax.sound.sampled.Clip) read(player, "clip")).addLineListener(e -> {
            if (e.getType() == javax.sound.sampled.LineEvent.Type.START) {
                starts.incrementAndGet();
            }
        });
        return starts;
    }

    /** Reads a private field of the game, for observing its state. */
    static Object read(Object owner, String name) {
        try {
            return field(owner, name).get(owner instanceof Class ? null : owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Sets a private static field of the game, to start a test late in a level. */
    static void write(Class<?> owner, String name, Object value) throws Exception {
        field(owner, name).set(null, value);
    }

    private static Field field(Object owner, String name) throws ReflectiveOperationException {
        Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
