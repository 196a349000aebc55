/*
 * Full-screen canvas that owns the frame loop, a fixed pool of 50 sprite slots, random numbers and
 * key mapping, and forwards painting and keys to whichever Screen is current. The constructor
 * fills the pool, builds the game, menu and loading screens and starts the loading screen with the
 * menu. start launches a thread that repaints about every 70 ms. Graphics is exposed through the
 * public field only while the current screen renders, so drawSprite draws nothing outside paint.
 * Hiding the canvas also pauses the game scene and stops its music.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

final class GameCanvas extends Canvas implements Runnable, CommandListener {
    public Graphics graphics = null;
    private Random random = new Random();
    private short poolUsed = 0;
    private short poolCursor = 0;
    private Sprite[] pool;
    public Screen screen = null;
    private Thread thread = null;
    private GameAppBase app;
    private long startTime;
    private long frameStart;
    private long lastTick = -1L;
    private long fpsAccum = 0L;
    private int fps = 0;
    static int SCREEN_HEIGHT;
    static int SCREEN_WIDTH;
    Resources levelScreen = null;
    MenuScreen menuScreen = null;
    LoadingScreen loadingScreen = null;
    private boolean paused = false;
    boolean quitRequested = false;

    /**
     * Returns a value in the inclusive range min to max: the absolute random value modulo the
     * range width, plus min. Example: randomInt(1, 3) gives width 3, so the result is 1, 2 or 3.
     */
    public final int randomInt(int min, int max) {
        int random = this.random.nextInt();
        if (random < 0) {
            random = -random;
        }

        return random % (max + 1 - min) + min;
    }

    protected GameCanvas(GameAppBase app) {
        this.app = app;
        this.setFullScreenMode(true);
        // Fixed logical screen size; these statics are read by obstacles, formations and screens.
        SCREEN_HEIGHT = 208;
        SCREEN_WIDTH = 176;
        this.pool = new Sprite[50];
        int index = this.pool.length - 1;

        // Fills the pool from the last index down, and once the index drops below zero builds the
        // screens and returns.
        while (true) {
            while (index < 0) {
                this.levelScreen = new Resources();
                this.menuScreen = new MenuScreen();
                this.loadingScreen = new LoadingScreen();
                this.loadingScreen.attach(this);
                this.loadingScreen.start(null, this.menuScreen, false);
                return;
            }

            this.pool[index] = new Sprite();
            --index;
        }
    }

    /**
     * Clears every slot and rewinds both counters, so images held by the previous screen can be
     * released before new ones load.
     */
    protected final void resetPool() {
        int i = this.pool.length - 1;

        while (i >= 0) {
            Sprite s;
            (s = this.pool[i]).image = null;
            s.height = 0;
            s.width = 0;
            --i;
        }

        this.poolUsed = 0;
        this.poolCursor = 0;
    }

    /**
     * Loads into the next unused slot; a failed load is ignored, so the sprite may keep a null
     * image, which drawSprite skips. At most 50 calls may be made between resets.
     */
    protected final Sprite allocImage(String path) {
        this.pool[this.poolUsed].load(path);
        ++this.poolUsed;
        return this.pool[this.poolUsed - 1];
    }

    /**
     * The cursor advances and the slot before it is returned; past poolUsed + 1 it restarts at 1,
     * so slots cycle over the first poolUsed + 1 entries. Example: with poolUsed 2 it returns
     * slots 0, 1, 2, then 0 again.
     */
    protected final Sprite nextImageSlot() {
        ++this.poolCursor;
        if (this.poolCursor > this.poolUsed + 1) {
            this.poolCursor = 1;
        }

        return this.pool[this.poolCursor - 1];
    }

    protected final void showNotify() {
        if (this.paused) {
            this.paused = false;
        }

    }

    protected final void hideNotify() {
        this.paused = true;
        GameScene.paused = true;
        GameScene.stopMusic();
    }

    public final void paint(Graphics g) {
        this.graphics = g;
        this.screen.render();
        this.graphics = null;
    }

    public final void start() {
        this.frameStart = System.currentTimeMillis() - this.startTime;
        this.thread = new Thread(this);
        this.thread.start();
    }

    /**
     * Clips to the destination rectangle and draws the whole image shifted back by the source
     * offset, so only the region starting at (srcX, srcY) with size clipW by clipH shows.
     * The clip is then restored to the full screen.
     */
    public final void drawSprite(int dstX, int dstY, int clipW, int clipH, int srcX, int srcY, Sprite sprite) {
        if (sprite.image != null && this.graphics != null) {
            this.graphics.setClip(dstX, dstY, clipW, clipH);
            this.graphics.drawImage(sprite.image, dstX - srcX, dstY - srcY, Graphics.TOP | Graphics.LEFT);
            this.graphics.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        }
    }

    public final void commandAction(Command c, Displayable d) {
        // An OK command becomes key code -6; every other command becomes -7.
        if (c.getCommandType() == Command.OK) {
            this.screen.keyPressed(-6);
        } else {
            this.screen.keyPressed(-7);
        }
    }

    protected final void keyPressed(int keyCode) {
        this.screen.keyPressed(mapKey(keyCode));
    }

    protected final void keyReleased(int keyCode) {
        this.screen.keyReleased(mapKey(keyCode));
    }

    // maps the number keys 2, 4, 6, 8 onto the direction key codes
    private static int mapKey(int keyCode) {
        // The number keys become direction codes (KEY_NUM4 becomes -3, the same left code that
        // Resources uses); any other code passes through unchanged.
        switch (keyCode) {
            case -7:
                return -7;
            case -6:
                return -6;
            case -4:
            case KEY_NUM6:
                return -4;
            case -3:
            case KEY_NUM4:
                return -3;
            case -2:
            case KEY_NUM8:
                return -2;
            case -1:
            case KEY_NUM2:
                return -1;
            default:
                return keyCode;
        }
    }

    public final void run() {
        Thread current = Thread.currentThread();

        try {
            // The loop ends when the thread field no longer points at this thread, which is what a
            // quit request causes.
            while (current == this.thread) {
                long t0 = System.currentTimeMillis();
                if (this.screen != null) {
                    this.repaint(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                    this.serviceRepaints();
                    if (this.quitRequested) {
                        // Elapsed play time is saved before the thread field is cleared and the
                        // midlet ends.
                        this.startTime = System.currentTimeMillis() - this.frameStart;
                        this.thread = null;
                        this.app.notifyDestroyed();
                    }

                    // fps counts frames and both counters reset once a second has accumulated;
                    // because lastTick starts at -1, the first frame adds the whole clock value
                    // and resets at once.
                    ++this.fps;
                    this.fpsAccum += System.currentTimeMillis() - this.lastTick;
                    if (this.fpsAccum >= 1000L) {
                        this.fps = 0;
                        this.fpsAccum = 0L;
                    }

                    this.lastTick = System.currentTimeMillis();
                }

                long dt;
                // Sleeps for the rest of a 70 ms budget: a 30 ms frame waits 40 ms, and a frame of
                // 70 ms or more only yields, which caps the loop near 14 frames a second.
                if ((dt = System.currentTimeMillis() - t0) < 70L) {
                    synchronized (this) {
                        this.wait(70L - dt);
                    }
                } else {
                    Thread.yield();
                }
            }

        } catch (InterruptedException e) {
        }
    }
}
