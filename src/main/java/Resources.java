/*
 * Game screen that lists its image paths, takes sprite slots from the canvas on attach and hands
 * them all to a GameScene, which does the per-frame update and drawing. Direction keys set and
 * clear the shared Input flags, code -7 toggles pause together with music, and code -6 while
 * paused clears input and menu confirm state and starts the loading screen with the menu. render
 * runs the scene, then overlays a Back To Menu box while paused.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Resources extends Screen {
    private Sprite terrainImage = null;
    private Sprite manImage = null;
    private Sprite moonImage = null;
    private Sprite clipImage = null;
    public static Sprite[] pointImages = null;
    public static Sprite[] goodImages = null;
    private Sprite boardImage = null;
    private Sprite frameImage = null;
    private Sprite explodeImage = null;
    private Sprite progressImage = null;
    private Sprite barImage = null;
    private Sprite bossImage = null;
    private Sprite startImage = null;
    private Sprite numberImage = null;
    private Sprite mapImage = null;
    private Sprite successImage = null;
    private Sprite overImage = null;
    private Sprite gameOverImage = null;
    private Sprite airImage = null;
    private Sprite rockyImage = null;
    private GameScene scene;

    public Resources() {
        // The list holds 26 paths, the same count as the slots taken in attach.
        this.resources = new Vector();
        pointImages = new Sprite[4];
        goodImages = new Sprite[4];
        this.resources.addElement("/res/terrain.png");
        this.resources.addElement("/res/man.png");
        this.resources.addElement("/res/small_moon.png");
        this.resources.addElement("/res/clip.png");
        this.resources.addElement("/res/piont.png");
        this.resources.addElement("/res/piont.png");
        this.resources.addElement("/res/piont.png");
        this.resources.addElement("/res/piont.png");
        this.resources.addElement("/res/piont.png");
        this.resources.addElement("/res/piont.png");
        this.resources.addElement("/res/piont.png");
        this.resources.addElement("/res/good.png");
        this.resources.addElement("/res/board.png");
        this.resources.addElement("/res/frame.png");
        this.resources.addElement("/res/explode.png");
        this.resources.addElement("/res/jingdu.png");
        this.resources.addElement("/res/tiao.png");
        this.resources.addElement("/res/boss.png");
        this.resources.addElement("/res/start1.png");
        this.resources.addElement("/res/number.png");
        this.resources.addElement("/res/map.png");
        this.resources.addElement("/res/success.png");
        this.resources.addElement("/res/over.png");
        this.resources.addElement("/res/gameover.png");
        this.resources.addElement("/res/air.png");
        this.resources.addElement("/res/rocky.png");
    }

    /**
     * Each call advances the canvas slot cursor, so the order of these calls decides which slot
     * each field receives.
     */
    public final void attach(GameCanvas gc) {
        this.canvas = gc;
        this.terrainImage = this.canvas.nextImageSlot();
        this.manImage = this.canvas.nextImageSlot();
        this.moonImage = this.canvas.nextImageSlot();
        this.clipImage = this.canvas.nextImageSlot();

        int i;
        for (i = 0; i < pointImages.length; ++i) {
            pointImages[i] = this.canvas.nextImageSlot();
        }

        for (i = 0; i < goodImages.length; ++i) {
            goodImages[i] = this.canvas.nextImageSlot();
        }

        this.boardImage = this.canvas.nextImageSlot();
        this.frameImage = this.canvas.nextImageSlot();
        this.explodeImage = this.canvas.nextImageSlot();
        this.progressImage = this.canvas.nextImageSlot();
        this.barImage = this.canvas.nextImageSlot();
        this.bossImage = this.canvas.nextImageSlot();
        this.startImage = this.canvas.nextImageSlot();
        this.numberImage = this.canvas.nextImageSlot();
        this.mapImage = this.canvas.nextImageSlot();
        this.successImage = this.canvas.nextImageSlot();
        this.overImage = this.canvas.nextImageSlot();
        this.gameOverImage = this.canvas.nextImageSlot();
        this.airImage = this.canvas.nextImageSlot();
        this.rockyImage = this.canvas.nextImageSlot();
        // The scene gets every sprite, so all image use after this point goes through it.
        this.scene = new GameScene(this.canvas, this.manImage, this.terrainImage, this.moonImage, this.clipImage, this.boardImage, this.frameImage, this.explodeImage, this.progressImage, this.barImage, this.bossImage, this.startImage, this.numberImage, this.mapImage, this.successImage, this.overImage, this.gameOverImage, this.airImage, this.rockyImage);
    }

    /**
     * Entering this screen releases every pool slot and rewinds the pool counters.
     */
    public final void show() {
        if (this.canvas != null) {
            this.canvas.resetPool();
        }

    }

    public final void keyPressed(int k) {
        switch (k) {
            case -7:
                // Pausing and music stay in step: pause stops music, and resume restarts it when
                // sound is on.
                if (GameScene.paused) {
                    GameScene.paused = false;
                    if (MenuScreen.soundOn)
                        GameScene.playMusic();
                } else {
                    GameScene.paused = true;
                    GameScene.stopMusic();
                }
                break;
            case -6:
                // Outside pause, code -6 does nothing; after starting the loading screen, it falls
                // into the default break.
                if (GameScene.paused) {
                    resetKeys();
                    MenuScreen.levelWon = false;
                    MenuScreen.confirmOpen = false;
                    MenuScreen.confirmChoice = 0;
                    // The loading screen takes this screen as first argument and the menu as
                    // second, where startup passes null first.
                    this.canvas.loadingScreen.start(this, this.canvas.menuScreen, false);
                }
            default:
                break;
            case -4:
                Input.right = true;
                break;
            case -3:
                Input.left = true;
                break;
            case -2:
                Input.down = true;
                break;
            case -1:
                Input.up = true;
        }

    }

    /**
     * Only direction codes clear flags on release; codes -6, -7 and all others are ignored.
     */
    public final void keyReleased(int k) {
        switch (k) {
            case -6:
            default:
                break;
            case -4:
                Input.right = false;
                break;
            case -3:
                Input.left = false;
                break;
            case -2:
                Input.down = false;
                break;
            case -1:
                Input.up = false;
        }

    }

    public final void render() {
        // The scene updates even while paused, and the overlay is drawn after it so it sits on
        // top.
        this.scene.render();
        if (GameScene.paused) {
            this.canvas.graphics.setColor(0, 0, 255);
            // A 60 by 25 box in the bottom-left corner, with text placed top-left 19 pixels above
            // the bottom edge.
            this.canvas.graphics.fillRect(0, GameCanvas.SCREEN_HEIGHT - 25, 60, 25);
            this.canvas.graphics.setColor(255, 255, 255);
            this.canvas.graphics.drawString("Back To Menu", 0, GameCanvas.SCREEN_HEIGHT - 19, Graphics.TOP | Graphics.LEFT);
        }

        System.gc();
    }

    /**
     * Clears all four direction flags, so a key held while leaving the game is not seen as pressed
     * on return.
     */
    public static void resetKeys() {
        Input.left = false;
        Input.right = false;
        Input.up = false;
        Input.down = false;
    }
}
