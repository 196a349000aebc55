/*
 * Runs one level of a scrolling game and draws each of its frames through render, which picks one
 * of three phases from the gameOver and levelComplete flags. During play, update moves the ship
 * from Input and counts scroll steps into rowsLeft, and the value of rowsLeft switches spawn flags
 * on the Missile, Obstacle and Formation objects. Render then tests each active object against the
 * ship's hit box, adjusts score or energy, and starts a short pop-up above the ship. drawStatus
 * sets gameOver once energy is zero or below, and update sets levelComplete when rowsLeft runs
 * out; each ending plays a scripted animation and then starts the canvas's loading screen toward
 * the menu screen. Much state is static and outlives an instance, so the constructor resets it,
 * and the background music is one Player shared through static methods.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * render is the only public instance method, and every timer, slide and counter below advances
 * only inside it, so the length of every animation is counted in render calls, not in time.
 */
public final class GameScene {
    /**
     * Sheet of 30x44 ship frames in one row: columns 0 and 1 alternate while the ship goes
     * straight or stands still, column 2 is drawn for moveDirection 2 and column 3 for
     * moveDirection 1, as drawPlayer picks them.
     */
    private Sprite playerShip = null;
    /**
     * A single 7x7 image that drawStars draws once per star.
     */
    private Sprite starSprite = null;
    /**
     * The 86x78 title image, which update moves down from (titleX, titleY) until titleGone stops
     * it being drawn.
     */
    private Sprite introSprite = null;
    private Sprite thrusterSprite = null;
    /**
     * Holds four 23x23 frames at source x 0, 23, 46 and 69; both ending animations step through
     * them from x 69 down to 0, so reordering the sheet changes the order of every burst.
     */
    private Sprite explosionSprite = null;
    /**
     * Used two ways: drawHud cuts 6x6 cells at source x 6 times tileIndex (tiles 0 to 3), and
     * drawStatus cuts a 3x12 energy segment at source x 18.
     */
    private Sprite digitSprite = null;
    private Sprite hudBarSprite = null;
    /**
     * introLogo is cut as one 70x35 image; introIcon holds 20x20 frames at source x 40, 20 and 0,
     * which the entry countdown shows in that order.
     */
    private Sprite introLogo = null;
    private Sprite introIcon = null;
    private Sprite backdropSprite = null;
    /**
     * successBanner and overBanner are drawn at full size and slide down over the screen;
     * bottomBanner is cut into a half-width and a quarter-width piece; outroBanner holds two
     * 177x101 halves side by side.
     */
    private Sprite successBanner = null;
    private Sprite overBanner = null;
    private Sprite bottomBanner = null;
    private Sprite outroBanner = null;
    private GameCanvas canvas;
    /**
     * Size of each pop-up drawn by drawEnemyHit and drawBossHit, one per hit slot; every entry is
     * 25x10, so changing one affects only that slot's pop-up.
     */
    private int[] hitWidths = {
        25,
        25,
        25,
        25
    },
                   hitHeights = {
        10,
        10,
        10,
        10
    };
    /**
     * Replaced in the constructor by Resources.pointImages; entry i is drawn for slot i from
     * source x 25 times (i + 4), which gives 100, 125, 150 and 175.
     */
    private Sprite[] hitSprites;
    /**
     * Selects the pop-up drawPlayerHit shows after a collision with an entry of enemies; each
     * collision sets exactly one flag and clears the other three, and drawPlayerHit clears all
     * four after 8 frames.
     */
    private boolean[] playerHitFlags = {
        false,
        false,
        false,
        false
    };
    /**
     * Whether the player pop-up may be drawn; a collision of either other kind turns it off, so
     * only one of the three pop-up kinds is visible at a time.
     */
    private boolean playerHitActive;
    /**
     * playerHitY is how far the pop-up sits above the ship: 8 on a hit, then 3 more per frame up
     * to 17. playerHitTimer counts frames since that hit and stops at 8.
     */
    private int playerHitY;
    private int playerHitTimer;
    /**
     * Same role as playerHitFlags, for collisions with obstacles, shown by drawEnemyHit.
     */
    private boolean[] enemyHitFlags = {
        false,
        false,
        false,
        false
    };
    private boolean enemyHitActive;
    private int enemyHitY;
    private int enemyHitTimer;
    /**
     * Same role for formation shots, shown by drawBossHit, which reads only indexes 1 to 3.
     */
    private boolean[] bossHitFlags = {
        false,
        false,
        false,
        false
    };
    private boolean bossHitActive;
    private int bossHitY;
    private int bossHitTimer;
    /**
     * Size of each player pop-up; the fourth is 40 wide instead of 25, so drawPlayerHit places it
     * at x offset (30 - 40) / 2 = -5 from the ship.
     */
    private int[] splashWidths = {
        25,
        25,
        25,
        40
    },
                  splashHeights = {
        10,
        10,
        10,
        10
    };
    /**
     * Replaced in the constructor by Resources.goodImages, one image per enemies slot.
     */
    private Sprite[] splashSprites;
    /**
     * Static so that playMusic and stopMusic work without an instance; each new GameScene replaces
     * it, and it stays null when loadMusic fails before a Player is created.
     */
    private static Player bgMusic = null;
    /**
     * Level progress, set to 26 by the constructor and lowered once every three row steps; drawHud
     * draws one progress cell per remaining row, and reaching 0 ends the level.
     */
    private static int rowsLeft;
    /**
     * energy starts at 100, and every change in this class is a multiple of 10 (+20, -10, -20,
     * -30, -50), so energy stays a multiple of 10. drawStatus relies on this: it handles 90 down
     * to 10 exactly and treats any other value below 100 as empty.
     */
    private static int score,
                       energy;
    /**
     * Flips between 0 and 1 on each drawPlayer call and picks both the idle ship frame and which
     * thruster position and image is drawn.
     */
    private int thrustFrame;
    /**
     * While true, render returns at once, so nothing moves or counts and this class draws nothing.
     */
    public static boolean paused;
    /**
     * The ship's top-left corner. The hit box used in render spans x from playerX + 4 to playerX +
     * 26 and y from playerY + 5 to playerY + 29 (2 * 44 / 3 rounds down to 29).
     */
    public static int playerX;
    private static int playerY;
    /**
     * Must stay declared before centerX, because static initializers run in text order and centerX
     * reads it.
     */
    public static int playerWidth = 30;
    private static int playerHeight = 44;
    /**
     * scrollTimer gains scrollSpeed each frame and loses scrollPeriod on each scroll step, so a
     * step fires on 3 of every 16 frames, with gaps of 5, 5 and 6 frames. scrollSpeed is also how
     * far stars and the title move down each frame.
     */
    private static int scrollPeriod = 16;
    private static int scrollSpeed = 3;
    /**
     * Passed to TileMap.drawMap together with rowTimer, so the map is drawn from the same counters
     * that drive the spawn schedule.
     */
    private static int bgScrollX;
    private static int scrollTimer;
    private int bgX;
    /**
     * Counts scroll steps down from 6, and the step that finds it at 0 advances stepIndex. Because
     * it is tested before it is lowered, the first advance comes on the seventh step and each
     * later one on every sixth, about 32 frames apart.
     */
    private int rowTimer;
    /**
     * The two thruster positions are always written together with equal values, and every movement
     * path keeps them at playerX + 7 and playerY + 44, which centers the 15-wide flame under the
     * 30-wide ship.
     */
    private int thrustX1;
    private int thrustY1;
    private int thrustX2;
    private int thrustY2;
    private TileMap background;
    private Missile[] enemies;
    private Obstacle[] obstacles;
    private Formation formation;
    /**
     * Copied from the canvas once in the constructor and used for the movement limits, the star
     * wrap and the HUD placement.
     */
    private int screenHeight;
    private int screenWidth;
    /**
     * Pixels the ship moves per frame while a direction key is held.
     */
    private int moveStep;
    /**
     * 0 for straight or still, 1 for left, 2 for right. drawPlayer uses it to pick the ship frame,
     * and the level-complete code sets it so the ship leans while it is steered automatically.
     */
    private static int moveDirection;
    /**
     * Scratch value for the cell column in drawHud, rewritten before every draw.
     */
    private int tileIndex;
    private static int initialScore = 0;
    private static int initialLives = 0;
    /**
     * Copied into rowTimer by the constructor; update itself resets rowTimer to the literal 6.
     */
    private static int initialRowTimer = 6;
    private static int initialCounter = 0;
    /**
     * Shift binds more loosely than minus, so this is (176 - 30) >> 1 = 73, the x that centers a
     * 30-wide ship on a 176-wide screen.
     */
    private static int centerX = 176 - playerWidth >> 1;
    /**
     * 208 - 44 - 45 = 119, which on a 208-tall screen is the lowest y that the down clamp in
     * update allows.
     */
    private static int playerStartY = 208 - playerHeight - 45;
    /**
     * Star x values never change; update moves each y down by scrollSpeed and wraps it to -7, just
     * above the top edge for a 7-tall star.
     */
    private int star1X = 20;
    private int star1Y = 150;
    private int star6Y = 55;
    private int star2X = 126;
    private int star2Y = 170;
    private int star3X = 156;
    private int star3Y = 50;
    private int star7Y = 100;
    private int star4X = 100;
    private int star4Y = 120;
    private int star5X = 30;
    private int star5Y = 70;
    /**
     * titleGone becomes true once titleY passes the screen height; titleX and titleY place the
     * title image.
     */
    private boolean titleGone;
    private int titleX = 45;
    private int titleY = 115;
    /**
     * entryTimer counts the 34 frames of the entry countdown; stepIndex is the step within the
     * current row (0 to 2); animStep walks the 14 explosion poses; frameCounter counts game-over
     * frames up to 60.
     */
    private int entryTimer,
                stepIndex,
                animStep,
                frameCounter;
    /**
     * started ends the boss explosion in the level-complete phase, and finished ends the frozen
     * game-over scene and its explosion.
     */
    private boolean gameOver,
                    started,
                    finished;
    /**
     * Set once entryTimer reaches 34; until then the ship, the scroll, the enemies, the obstacles
     * and the formation are not updated.
     */
    private boolean entered;
    /**
     * overY slides the game-over banner, overTimer holds it in place, overDone starts the bottom
     * banner, bannerY raises that banner, and bannerEnded starts the loading screen.
     */
    private int overY;
    /**
     * Pushes the HUD bar down 3 px per frame during game over, capped at 26.
     */
    private int fadeOffset;
    private boolean overDone;
    private int bannerY;
    private boolean bannerEnded;
    private int overTimer;
    /**
     * The same push-down, for the level-complete phase.
     */
    private int endFadeOffset;
    /**
     * Fields of the success slide: outroStarted begins it, outroY slides successBanner, outroTimer
     * holds it, outroOffset raises the bottom banner and outroDone starts the loading screen;
     * sceneTimer counts the frames since the level was completed.
     */
    private boolean outroStarted;
    private int outroY;
    private int sceneTimer;
    private boolean outroBannerShown;
    private int outroTimer;
    private int outroOffset;
    private boolean outroDone;
    /**
     * dropY lowers outroBanner to 101, dropDone marks that it got there, dropReached marks the
     * ship at its spot under it, and holdTimer waits 20 frames before both rise.
     */
    private int dropY;
    private boolean dropDone;
    private boolean dropReached;
    private int holdTimer;
    /**
     * Copied from score when rowsLeft runs out, so it holds the score of a completed level.
     */
    public static int finalScore;
    /**
     * Set by update when rowsLeft runs out. render tests gameOver first, so if energy also runs
     * out in that frame the game-over sequence plays.
     */
    public static boolean levelComplete;

    /**
     * Keeps the sprites and builds four Missile and four Obstacle objects that share objectSprite,
     * each with its slot index, plus a Formation that also gets the shot sprite. Static fields
     * keep their values from any earlier scene, so every static field this class changes, apart
     * from finalScore, is reset here; instance fields start fresh. It then loads the tile map and
     * the music, and starts the music only when sound is on.
     */
    @SuppressWarnings("static-access")
    public GameScene(GameCanvas canvas, Sprite shipSprite,
                     Sprite tileSprite, Sprite starSprite, Sprite objectSprite, Sprite introSprite,
                     Sprite thrusterSprite, Sprite explosionSprite, Sprite digitSprite, Sprite hudBarSprite,
                     Sprite formationSprite, Sprite introLogo, Sprite introIcon, Sprite backdropSprite,
                     Sprite successBanner, Sprite overBanner, Sprite bottomBanner,
                     Sprite outroBanner, Sprite shotSprite) {
        this.canvas = canvas;
        this.playerShip = shipSprite;
        this.starSprite = starSprite;
        this.introSprite = introSprite;
        this.thrusterSprite = thrusterSprite;
        this.explosionSprite = explosionSprite;
        this.digitSprite = digitSprite;
        this.hudBarSprite = hudBarSprite;
        this.introLogo = introLogo;
        this.introIcon = introIcon;
        this.backdropSprite = backdropSprite;
        this.successBanner = successBanner;
        this.overBanner = overBanner;
        this.bottomBanner = bottomBanner;
        this.outroBanner = outroBanner;
        this.moveStep = 10;
        score = 0;
        energy = 100;
        this.stepIndex = 0;
        // 26 matches the 26 cells drawn by drawHud, so the progress column starts full.
        rowsLeft = 26;
        this.tileIndex = 1;
        paused = false;
        this.gameOver = false;
        levelComplete = false;
        this.overY = 0;
        this.sceneTimer = 0;
        this.outroStarted = false;
        this.hitSprites = new Sprite[4];
        this.splashSprites = new Sprite[4];
        this.hitSprites = Resources.pointImages;
        this.splashSprites = Resources.goodImages;
        this.enemies = new Missile[4];
        // Each Missile gets its slot index m, and the collision code in render uses the slot again
        // to choose the reward, so the order of this array matters.
        for (int m = 0; m < this.enemies.length; ++m)
            this.enemies[m] = new Missile(canvas, objectSprite, m);
        this.obstacles = new Obstacle[4];
        // Same for obstacles: the slot decides how much energy a hit costs.
        for (int k = 0; k < this.obstacles.length; ++k)
            this.obstacles[k] = new Obstacle(canvas, objectSprite,
                                             shotSprite, k, 0);
        this.formation = new Formation(canvas, formationSprite,
                                       objectSprite, shotSprite);
        moveDirection = 0;
        this.screenHeight = this.canvas.SCREEN_HEIGHT;
        this.screenWidth = this.canvas.SCREEN_WIDTH;
        this.background = new TileMap(this.canvas);
        // With rowTimer at 6, the first stepIndex advance comes on the seventh scroll step.
        rowTimer = initialRowTimer;
        scrollTimer = 0;
        bgScrollX = 0;
        this.bgX = 0;
        playerY = playerStartY;
        playerX = centerX;
        this.formation.reset();
        this.background.loadData(4, tileSprite);
        // If loading fails, bgMusic is null or a Player that was not prefetched; playMusic and
        // stopMusic both check for null.
        bgMusic = loadMusic("/sound/backMusic.mid", "audio/midi");
        if (MenuScreen.soundOn)
            playMusic();
        // On a 176 x 208 screen this gives (176 - 15) >> 1 = 80 and 208 - 45 = 163, which is the
        // start position 73, 119 plus the offset of 7, 44 that update keeps.
        this.thrustX1 = this.screenWidth - 15 >> 1;
        this.thrustY1 = this.screenHeight - 45;
        this.thrustX2 = this.screenWidth - 15 >> 1;
        this.thrustY2 = this.screenHeight - 45;
    }

    /**
     * Advances movement and scrolling by one frame. It applies at most one 10 px move from Input,
     * keeps the thrusters at their offset, advances the step counters that drive the spawn
     * schedule and the end of the level, and moves the stars and the title down. Input is ignored
     * once the level is complete, but scrolling still runs.
     */
    private void update() {
        if (!levelComplete) {
            // The keys are tested in this order, so left wins over right and any horizontal key
            // wins over a vertical one; the ship never moves diagonally.
            if (Input.left == true) {
                moveDirection = 1;
                this.playerX = (this.playerX - this.moveStep);
                if (this.playerX <= 0) {
                    this.playerX = 0;
                    // Presets the thruster x so that the subtraction below lands on the offset:
                    // -((15 - 30) / 2) + 10 = -(-7) + 10 = 17, and 17 - 10 = 7, which is playerX 0
                    // plus 7. Without the preset, the flame would drift away from a ship held at
                    // the edge.
                    this.thrustX1 = -((15 - playerWidth) / 2) + 10;
                    this.thrustX2 = (-((15 - playerWidth) / 2) + 10);
                }
                this.thrustX1 -= this.moveStep;
                this.thrustX2 -= this.moveStep;
            } else if (Input.right == true) {
                moveDirection = 2;
                this.playerX = (this.playerX + this.moveStep);
                // The right limit leaves 8 px beside the ship. Example: a clamped playerX p gives
                // a thruster x of p - (-7) - 10 = p - 3, and the addition below makes it p + 7.
                if (this.playerX >= this.screenWidth - playerWidth - 8) {
                    this.playerX = (this.screenWidth - playerWidth - 8);
                    this.thrustX1 = (this.playerX - (15 - playerWidth) / 2 - 10);
                    this.thrustX2 = (this.playerX - (15 - playerWidth) / 2 - 10);
                }
                this.thrustX1 += this.moveStep;
                this.thrustX2 += this.moveStep;
            } else if (Input.up == true) {
                moveDirection = 0;
                this.playerY = (this.playerY - this.moveStep);
                if (this.playerY <= 0) {
                    this.playerY = 0;
                    // The same preset vertically: 44 + 10 = 54, minus 10 gives 44, which is
                    // playerY 0 plus the ship height.
                    this.thrustY1 = (playerHeight + 10);
                    this.thrustY2 = (playerHeight + 10);
                }
                this.thrustY1 -= this.moveStep;
                this.thrustY2 -= this.moveStep;
            } else if (Input.down == true) {
                moveDirection = 0;
                this.playerY = (this.playerY + this.moveStep);
                // Keeps the ship's bottom edge 45 px above the screen's. The preset screenHeight -
                // 55 plus 10 gives screenHeight - 45, which is playerY + 44.
                if (this.playerY + playerHeight >= this.screenHeight - 45) {
                    this.playerY = (this.screenHeight - playerHeight - 45);
                    this.thrustY1 = (this.screenHeight - 45 - 10);
                    this.thrustY2 = (this.screenHeight - 45 - 10);
                }
                this.thrustY1 += this.moveStep;
                this.thrustY2 += this.moveStep;
            } else {
                moveDirection = 0;                 //stop
            }
        }
        // Worked pacing from scrollTimer 0: frame 1 reaches 3 and steps to -13, frames 2 to 5
        // reach -10, -7, -4 and -1, frame 6 reaches 2 and steps again, and so on, giving three
        // steps per 16 frames.
        scrollTimer += scrollSpeed;
        if (scrollTimer >= 0) {
            // Advances stepIndex once every six steps. rowsLeft drops each time stepIndex wraps
            // from 2 to 0, so one row lasts 18 steps, about 96 frames, and 26 rows take roughly
            // 2500 frames.
            if (rowTimer == 0) {
                rowTimer = 6;
                this.stepIndex += 1;
                if (this.stepIndex > 2) {
                    this.stepIndex = 0;
                    // The row drops on the same step that sets stepIndex to 0, so every rowsLeft
                    // test below sees the new row together with step 0.
                    rowsLeft -= 1;
                }
                // Decided again at every stepIndex advance, so canFire stays true only until the
                // next one. Rows 25, 23 and 21 ignore stepIndex and stay true for all three steps
                // of the row; row 8 is true for steps 0 and 1.
                if (rowsLeft == 25) {
                    this.enemies[3].canFire = true;
                } else if (rowsLeft == 23) {
                    this.enemies[3].canFire = true;
                } else if (rowsLeft == 21) {
                    this.enemies[3].canFire = true;
                } else if (rowsLeft == 18 && this.stepIndex == 0) {
                    this.enemies[3].canFire = true;
                } else if (rowsLeft == 15 && this.stepIndex == 1) {
                    this.enemies[3].canFire = true;
                } else if (rowsLeft == 12 && this.stepIndex == 2) {
                    this.enemies[3].canFire = true;
                } else if (rowsLeft == 8 && this.stepIndex == 0) {
                    this.enemies[3].canFire = true;
                } else if (rowsLeft == 8 && this.stepIndex == 1) {
                    this.enemies[3].canFire = true;
                } else if (rowsLeft == 3 && this.stepIndex == 1) {
                    this.enemies[3].canFire = true;
                } else {
                    this.enemies[3].canFire = false;
                }
                // Same schedule style for obstacles[0]. A row that is not listed falls to the last
                // else, which turns spawning off; row 6 and rows at 0 or below skip that else, and
                // row 6 turns off obstacles 0 and 2 itself.
                if (rowsLeft == 25 && this.stepIndex == 2) {
                    this.obstacles[0].canSpawn = true;
                } else if (rowsLeft == 21 && this.stepIndex == 0) {
                    this.obstacles[0].canSpawn = true;
                } else if (rowsLeft == 18 && this.stepIndex == 1) {
                    this.obstacles[0].canSpawn = true;
                } else if (rowsLeft == 15 && this.stepIndex == 2) {
                    this.obstacles[0].canSpawn = true;
                } else if (rowsLeft == 13 && this.stepIndex == 0) {
                    this.obstacles[0].canSpawn = true;
                } else if (rowsLeft == 11 && this.stepIndex == 1) {
                    this.obstacles[0].canSpawn = true;
                } else if (rowsLeft == 9 && this.stepIndex == 2) {
                    this.obstacles[0].canSpawn = true;
                } else if (rowsLeft == 7 && this.stepIndex == 0) {
                    this.obstacles[0].canSpawn = true;
                } else if (rowsLeft == 6) {
                    // The only place in this class that sets formation.active, and nothing in this
                    // method clears it again.
                    this.formation.active = true;
                    this.obstacles[0].canSpawn = false;
                    this.obstacles[2].canSpawn = false;
                } else if (rowsLeft <= 0) {
                    MenuScreen.confirmChoice = 0;
                    rowsLeft = 0;
                    stopMusic();
                    finalScore = score;
                    MenuScreen.levelWon = true;
                    // The playing branch of render finishes its current frame after this, and the
                    // phase changes on the next render call.
                    levelComplete = true;
                } else {
                    this.obstacles[0].canSpawn = false;
                }
            }
            // Lowered on every step, including the step that has just reset it to 6, which is why
            // later gaps are six steps and not seven.
            rowTimer -= 1;
            scrollTimer -= scrollPeriod;
        }
        // Wrapping to -7 puts the 7-tall star just above the top edge, so it slides back in from
        // there.
        this.star1Y += scrollSpeed;
        if (this.star1Y >= this.screenHeight)
            this.star1Y = -7;
        this.star6Y += scrollSpeed;
        if (this.star6Y >= this.screenHeight)
            this.star6Y = -7;
        this.star2Y += scrollSpeed;
        if (this.star2Y >= this.screenHeight)
            this.star2Y = -7;
        this.star3Y += scrollSpeed;
        if (this.star3Y >= this.screenHeight)
            this.star3Y = -7;
        this.star7Y += scrollSpeed;
        if (this.star7Y >= this.screenHeight)
            this.star7Y = -7;
        this.star4Y += scrollSpeed;
        if (this.star4Y >= this.screenHeight)
            this.star4Y = -7;
        this.star5Y += scrollSpeed;
        if (this.star5Y >= this.screenHeight)
            this.star5Y = -7;
        // The title is parked at the screen height and titleGone stops its drawing; it does not
        // come back in this scene.
        this.titleY += scrollSpeed;
        if (this.titleY > this.screenHeight) {
            this.titleGone = true;
            this.titleY = this.screenHeight;
        }
    }

    /**
     * Draws and advances one frame. The phase is chosen by testing gameOver first, then
     * levelComplete, and otherwise normal play, which begins with its own 34-frame entry
     * countdown; both ending phases finish by starting the canvas's loading screen toward the menu
     * screen.
     */
    public final void render() {
        // Nothing below runs, so counters, slides and pop-up timers all keep their values while
        // paused.
        if (paused)
            return;
        // While finished is false, the game-over scene is drawn without update or the enemy and
        // obstacle updates, so the scene stays frozen under the explosion; updateFormation still
        // draws the formation and moves its active shots.
        if (this.gameOver) {
            if (!this.finished) {
                drawBackground();
                drawStars();
                drawObstacles();
                drawEnemies();
                updateFormation();
                drawPlayer();
                drawStatus();
                drawEnemyHit();
                drawBossHit();
                drawPlayerHit();
                drawHud();
                // Counts only while finished is false, and finished is set once it reaches 60, so
                // it stays at 60 from then on.
                ++this.frameCounter;
                // Cycles from 1 to 14, and each value draws one to three bursts at fixed offsets
                // around the ship. Steps 1 to 4 play the four frames in turn at playerX - 8,
                // playerY - 8, just above and left of the ship.
                ++this.animStep;
                if (this.animStep > 14)
                    this.animStep = 1;
                if (this.animStep == 1) {
                    this.canvas.drawSprite(playerX - 8, playerY - 8, 23, 23,
                                           69, 0, this.explosionSprite);
                } else if (this.animStep == 2) {
                    this.canvas.drawSprite(playerX - 8, playerY - 8, 23, 23,
                                           46, 0, this.explosionSprite);
                } else if (this.animStep == 3) {
                    this.canvas.drawSprite(playerX - 8, playerY - 8, 23, 23,
                                           23, 0, this.explosionSprite);
                } else if (this.animStep == 4) {
                    this.canvas.drawSprite(playerX - 8, playerY - 8, 23, 23, 0,
                                           0, this.explosionSprite);
                } else if (this.animStep == 5) {
                    // Example of a lower-right burst: with the ship at 73, 119, step 5 draws at 73
                    // + 30 - 16 = 87 and 119 + 44 - 16 = 147.
                    this.canvas.drawSprite(playerX + playerWidth - 16, playerY
                                           + playerHeight - 16, 23, 23, 46, 0, this.explosionSprite);
                } else if (this.animStep == 6) {
                    this.canvas.drawSprite(playerX + playerWidth - 18, playerY
                                           + playerHeight - 18, 23, 23, 23, 0, this.explosionSprite);
                } else if (this.animStep == 7) {
                    this.canvas.drawSprite(playerX + playerWidth - 19,
                                           playerY + 7, 23, 23, 69, 0, this.explosionSprite);
                    this.canvas.drawSprite(playerX + playerWidth - 19, playerY
                                           + playerHeight - 12, 23, 23, 0, 0, this.explosionSprite);
                } else if (this.animStep == 8) {
                    this.canvas.drawSprite(playerX - 5, playerY + playerHeight
                                           / 2 - 8, 23, 23, 69, 0, this.explosionSprite);
                    this.canvas.drawSprite(playerX + 12, playerY + playerHeight
                                           / 2 - 15, 23, 23, 46, 0, this.explosionSprite);
                } else if (this.animStep == 9) {
                    this.canvas.drawSprite(playerX - 5, playerY + playerHeight
                                           / 2 - 8, 23, 23, 46, 0, this.explosionSprite);
                    this.canvas.drawSprite(playerX + 12, playerY + playerHeight
                                           / 2 - 15, 23, 23, 23, 0, this.explosionSprite);
                } else if (this.animStep == 10) {
                    this.canvas.drawSprite(playerX - 7, playerY + playerHeight
                                           / 2 - 3, 23, 23, 23, 0, this.explosionSprite);
                    this.canvas.drawSprite(playerX + 12, playerY + playerHeight
                                           / 2 - 20, 23, 23, 0, 0, this.explosionSprite);
                } else if (this.animStep == 11) {
                    this.canvas.drawSprite(
                        playerX + playerWidth / 2 - 10,
                        playerY - 9, 23, 23, 46, 0, this.explosionSprite);
                    this.canvas.drawSprite(playerX + playerWidth / 2 - 15, playerY
                                           + playerHeight - 25, 23, 23, 0, 0, this.explosionSprite);
                    this.canvas.drawSprite(playerX + playerWidth - 17, playerY
                                           + playerHeight - 17, 23, 23, 69, 0, this.explosionSprite);
                } else if (this.animStep == 12) {
                    this.canvas.drawSprite(
                        playerX + playerWidth / 2 - 13,
                        playerY - 8, 23, 23, 23, 0, this.explosionSprite);
                    this.canvas.drawSprite(playerX + playerWidth - 13, playerY
                                           + playerHeight - 16, 23, 23, 46, 0, this.explosionSprite);
                } else if (this.animStep == 13) {
                    this.canvas.drawSprite(
                        playerX + playerWidth / 2 - 8,
                        playerY - 6, 23, 23, 0, 0, this.explosionSprite);
                    this.canvas.drawSprite(playerX + playerWidth - 13, playerY
                                           + playerHeight - 16, 23, 23, 23, 0, this.explosionSprite);
                } else if (this.animStep == 14) {
                    this.canvas.drawSprite(playerX + playerWidth - 20, playerY
                                           + playerHeight - 12, 23, 23, 0, 0, this.explosionSprite);
                }
            }
            // After 60 frames the music stops and overBanner slides down 16 px per frame. Once it
            // fills the screen, 10 frames pass, then bottomBanner rises 5 px per frame to 29 px.
            // Only then does the loading screen start.
            if (this.frameCounter >= 60) {
                // This branch runs again on every later frame, because finished holds frameCounter
                // at 60; the music stop and the confirmOpen flag are simply set again each time.
                stopMusic();
                this.finished = true;
                MenuScreen.confirmOpen = true;
                // overY is clamped to the canvas height so the banner stays exactly in place. The
                // frame count runs only from that point.
                if (this.overY >= this.canvas.SCREEN_HEIGHT) {
                    this.overY = this.canvas.SCREEN_HEIGHT;
                    // overTimer counts only from the frame the banner is pinned, and the bottom
                    // banner starts on the frame the count reaches 10.
                    if (this.overTimer >= 10) {
                        this.overTimer = 0;
                        this.overDone = true;
                    }
                    this.overTimer += 1;
                }
                // At overY 0 the banner sits one full screen height above the top, so it comes in
                // from above at 16 px per frame.
                this.canvas.drawSprite(0, this.overY - this.canvas.SCREEN_HEIGHT,
                                       this.overBanner.width, this.overBanner.height, 0, 0, this.overBanner);
                if (this.overDone) {
                    // Checked before the draw and the addition: bannerY goes 0, 5, ..., 25, then
                    // 30 is pulled back to 29 and bannerEnded is set, so the bar shows at 29 px on
                    // the last frame.
                    if (this.bannerY >= 29) {
                        this.bannerY = 29;
                        this.bannerEnded = true;
                    }
                    // Both pieces are drawn at x 0 and the same y: first the left half of the
                    // sheet, then the quarter that starts at its midpoint, on top of the left part
                    // of the first piece.
                    this.canvas.drawSprite(0, this.canvas.SCREEN_HEIGHT
                                           - this.bannerY, this.bottomBanner.width / 2, this.bottomBanner.height, 0, 0, this.bottomBanner);
                    this.canvas.drawSprite(0, this.canvas.SCREEN_HEIGHT
                                           - this.bannerY, this.bottomBanner.width / 4, this.bottomBanner.height, this.bottomBanner.width / 2, 0, this.bottomBanner);
                    this.bannerY += 5;
                }
                this.overY += 16;
                if (this.bannerEnded) {
                    MenuScreen.confirmChoice = 0;
                    // Called again on every frame once bannerEnded is true, for as long as render
                    // keeps being called on this scene.
                    this.canvas.loadingScreen.start(null, this.canvas.menuScreen, false);
                }
            }
        } else if (levelComplete) {
            // Counts every frame of the level-complete phase, including the explosion frames; the
            // drop sequence starts when it reaches 70.
            ++this.sceneTimer;
            // Boss explosion. The game keeps scrolling and moving objects, with Input ignored
            // inside update and no new Missile or Obstacle spawns, while bursts are drawn around
            // formation.spawnX and spawnY over an area of roughly 124 by 77 px. On frame 70 the
            // drop sequence draws over this, and started ends it.
            if (!this.started) {
                update();
                updateEnemies();
                updateObstacles();
                this.formation.update();
                drawBackground();
                drawStars();
                drawObstacles();
                drawEnemies();
                updateFormation();
                drawPlayer();
                drawStatus();
                drawEnemyHit();
                drawBossHit();
                drawPlayerHit();
                drawHud();
                // animStep is only changed by the two ending phases and starts at 0, so the first
                // frame shows step 1: two bursts 10 px apart at the formation's top-left, 30 px
                // lower.
                ++this.animStep;
                if (this.animStep > 14)
                    this.animStep = 1;
                if (this.animStep == 1) {
                    this.canvas.drawSprite(this.formation.spawnX - 8,
                                           this.formation.spawnY - 8 + 30, 23, 23, 69, 0, this.explosionSprite);
                    this.canvas.drawSprite(this.formation.spawnX - 8 + 10,
                                           this.formation.spawnY - 8 + 30, 23, 23, 69, 0, this.explosionSprite);
                } else if (this.animStep == 2) {
                    this.canvas.drawSprite(this.formation.spawnX - 8,
                                           this.formation.spawnY - 8 + 30, 23, 23, 46, 0, this.explosionSprite);
                    this.canvas.drawSprite(this.formation.spawnX - 8 + 10,
                                           this.formation.spawnY - 8 + 30, 23, 23, 46, 0, this.explosionSprite);
                } else if (this.animStep == 3) {
                    this.canvas.drawSprite(this.formation.spawnX - 8,
                                           this.formation.spawnY - 8 + 30, 23, 23, 23, 0, this.explosionSprite);
                    this.canvas.drawSprite(this.formation.spawnX - 8 + 10,
                                           this.formation.spawnY - 8 + 30, 23, 23, 23, 0, this.explosionSprite);
                } else if (this.animStep == 4) {
                    this.canvas.drawSprite(this.formation.spawnX - 8,
                                           this.formation.spawnY - 8 + 30, 23, 23, 0, 0, this.explosionSprite);
                    this.canvas.drawSprite(this.formation.spawnX - 8 + 10,
                                           this.formation.spawnY - 8 + 30, 23, 23, 0, 0, this.explosionSprite);
                } else if (this.animStep == 5) {
                    this.canvas.drawSprite(this.formation.spawnX + 124 - 26,
                                           this.formation.spawnY + 77 - 20, 23, 23, 46, 0, this.explosionSprite);
                    this.canvas.drawSprite(this.formation.spawnX + 124 - 36,
                                           this.formation.spawnY + 77 - 20, 23, 23, 46, 0, this.explosionSprite);
                } else if (this.animStep == 6) {
                    this.canvas.drawSprite(this.formation.spawnX + 124 - 28,
                                           this.formation.spawnY + 77 - 22, 23, 23, 23, 0, this.explosionSprite);
                    this.canvas.drawSprite(this.formation.spawnX + 124 - 38,
                                           this.formation.spawnY + 77 - 22, 23, 23, 23, 0, this.explosionSprite);
                } else if (this.animStep == 7) {
                    this.canvas.drawSprite(this.formation.spawnX + 124 - 25,
                                           this.formation.spawnY + 10, 23, 23, 69, 0, this.explosionSprite);
                    this.canvas.drawSprite(this.formation.spawnX + 124 - 25,
                                           this.formation.spawnY + 77 - 12, 23, 23, 0, 0, this.explosionSprite);
                    this.canvas.drawSprite(this.formation.spawnX + 124 - 30,
                                           this.formation.spawnY + 7, 23, 23, 69, 0, this.explosionSprite);
                    this.canvas.drawSprite(this.formation.spawnX + 124 - 35,
                                           this.formation.spawnY + 77 - 22, 23, 23, 0, 0, this.explosionSprite);
                } else if (this.animStep == 8) {
                    this.canvas.drawSprite(
                        this.formation.spawnX - 5,
                        this.formation.spawnY + 38 - 13, 23, 23, 69, 0, this.explosionSprite);
                    this.canvas.drawSprite(this.formation.spawnX + 12,
                                           this.formation.spawnY + 38 - 20, 23, 23, 46, 0, this.explosionSprite);
                    this.canvas.drawSprite(
                        this.formation.spawnX - 15,
                        this.formation.spawnY + 38 - 8 + 5, 23, 23, 69, 0, this.explosionSprite);
                    this.canvas.drawSprite(this.formation.spawnX + 2,
                                           this.formation.spawnY + 38 - 15 + 5, 23, 23, 46, 0, this.explosionSprite);
                } else if (this.animStep == 9) {
                    this.canvas.drawSprite(
                        this.formation.spawnX - 5,
                        this.formation.spawnY + 38 - 13, 23, 23, 46, 0, this.explosionSprite);
                    this.canvas.drawSprite(this.formation.spawnX + 12,
                                           this.formation.spawnY + 38 - 20, 23, 23, 23, 0, this.explosionSprite);
                    this.canvas.drawSprite(this.formation.spawnX - 15,
                                           this.formation.spawnY + 38, 23, 23, 46, 0, this.explosionSprite);
                    this.canvas.drawSprite(this.formation.spawnX + 2,
                                           this.formation.spawnY + 38, 23, 23, 23, 0, this.explosionSprite);
                } else if (this.animStep == 10) {
                    this.canvas.drawSprite(this.formation.spawnX - 7,
                                           this.formation.spawnY + 38 - 3, 23, 23, 23, 0, this.explosionSprite);
                    this.canvas.drawSprite(this.formation.spawnX + 12,
                                           this.formation.spawnY + 38 - 20, 23, 23, 0, 0, this.explosionSprite);
                    this.canvas.drawSprite(
                        this.formation.spawnX + 3,
                        this.formation.spawnY + 38 - 8, 23, 23, 23, 0, this.explosionSprite);
                    this.canvas.drawSprite(this.formation.spawnX + 22,
                                           this.formation.spawnY + 38 - 25, 23, 23, 0, 0, this.explosionSprite);
                } else if (this.animStep == 11) {
                    this.canvas.drawSprite(this.formation.spawnX + 62 - 15,
                                           this.formation.spawnY - 9 + 10, 23, 23, 46, 0, this.explosionSprite);
                    this.canvas.drawSprite(this.formation.spawnX + 62 - 25,
                                           this.formation.spawnY + 77 - 25, 23, 23, 0, 0, this.explosionSprite);
                    this.canvas.drawSprite(this.formation.spawnX + 124 - 22,
                                           this.formation.spawnY + 77 - 17, 23, 23, 69, 0, this.explosionSprite);
                    this.canvas.drawSprite(this.formation.spawnX + 62 - 20,
                                           this.formation.spawnY - 9 + 10 + 20, 23, 23, 46, 0, this.explosionSprite);
                    this.canvas.drawSprite(this.formation.spawnX + 62 - 25,
                                           this.formation.spawnY + 77 - 25 + 20, 23, 23, 0, 0, this.explosionSprite);
                    this.canvas.drawSprite(this.formation.spawnX + 124 - 27,
                                           this.formation.spawnY + 77 - 17 + 20, 23, 23, 69, 0, this.explosionSprite);
                } else if (this.animStep == 12) {
                    this.canvas.drawSprite(this.formation.spawnX + 62 - 23,
                                           this.formation.spawnY - 8 + 10, 23, 23, 23, 0, this.explosionSprite);
                    this.canvas.drawSprite(this.formation.spawnX + 124 - 23,
                                           this.formation.spawnY + 77 - 21, 23, 23, 46, 0, this.explosionSprite);
                    this.canvas.drawSprite(this.formation.spawnX + 62 - 23,
                                           this.formation.spawnY - 8 + 40, 23, 23, 23, 0, this.explosionSprite);
                    this.canvas.drawSprite(this.formation.spawnX + 124 - 33,
                                           this.formation.spawnY + 77 - 26, 23, 23, 46, 0, this.explosionSprite);
                } else if (this.animStep == 13) {
                    this.canvas.drawSprite(this.formation.spawnX + 62 - 8,
                                           this.formation.spawnY - 6, 23, 23, 0, 0, this.explosionSprite);
                    this.canvas.drawSprite(this.formation.spawnX + 124 - 13,
                                           this.formation.spawnY + 77 - 16, 23, 23, 23, 0, this.explosionSprite);
                    this.canvas.drawSprite(this.formation.spawnX + 62 - 23,
                                           this.formation.spawnY - 6 + 10, 23, 23, 0, 0, this.explosionSprite);
                    this.canvas.drawSprite(this.formation.spawnX + 124 - 28,
                                           this.formation.spawnY + 77 - 16 + 10, 23, 23, 23, 0, this.explosionSprite);
                } else if (this.animStep == 14) {
                    this.canvas.drawSprite(this.formation.spawnX + 124 - 20
                                           - 10, this.formation.spawnY + 77 - 10, 23, 23, 0, 0, this.explosionSprite);
                    this.canvas.drawSprite(this.formation.spawnX + 124 - 30
                                           - 10, this.formation.spawnY + 77 - 25, 23, 23, 0, 0, this.explosionSprite);
                }
            }
            // Outro: the same slide as the game-over banner but with successBanner and a 12-frame
            // hold. When it finishes, the loading screen starts.
            if (this.outroStarted) {
                // started is set here as well, so the explosion stays off once the slide begins.
                this.started = true;
                if (this.outroY >= this.canvas.SCREEN_HEIGHT) {
                    this.outroY = this.canvas.SCREEN_HEIGHT;
                    if (this.outroTimer >= 12) {
                        this.outroTimer = 0;
                        this.outroBannerShown = true;
                    }
                    this.outroTimer += 1;
                }
                this.canvas.drawSprite(0, this.outroY - this.canvas.SCREEN_HEIGHT,
                                       this.successBanner.width, this.successBanner.height, 0, 0, this.successBanner);
                if (this.outroBannerShown) {
                    // Same course as the game-over bar: 0, 5, ..., 25, then 30 is pulled back to
                    // 29 and outroDone is set.
                    if (this.outroOffset >= 29) {
                        this.outroOffset = 29;
                        this.outroDone = true;
                    }
                    this.canvas.drawSprite(
                        0,
                        this.canvas.SCREEN_HEIGHT - this.outroOffset,
                        this.bottomBanner.width / 2, this.bottomBanner.height, 0, 0, this.bottomBanner);
                    this.canvas.drawSprite(
                        0,
                        this.canvas.SCREEN_HEIGHT - this.outroOffset,
                        this.bottomBanner.width / 4, this.bottomBanner.height,
                        this.bottomBanner.width / 2, 0, this.bottomBanner);
                    this.outroOffset += 5;
                }
                this.outroY += 16;
                // As in the game-over slide, the loading screen is started again on every frame
                // once outroDone is set.
                if (this.outroDone)
                    this.canvas.loadingScreen.start(null, this.canvas.menuScreen, false);
            } else if (this.sceneTimer >= 70) {
                if (!this.dropDone)
                    update();
                else {
                    update();
                    // The target x is SCREEN_WIDTH / 2 - 15 + 3, which is 76 on a 176-wide screen.
                    // Steps of 3 px can overshoot, so the snap first moves the thrusters by target
                    // minus playerX to keep their offset. Example: from 74, +3 gives 77, the
                    // thrusters move by 76 - 77 = -1, and playerX becomes 76.
                    if (playerX > this.canvas.SCREEN_WIDTH / 2 - playerWidth
                            / 2 + 3) {
                        moveDirection = 1;
                        playerX -= 3;
                        this.thrustX1 -= 3;
                        this.thrustX2 -= 3;
                        if (playerX <= this.canvas.SCREEN_WIDTH / 2
                                - playerWidth / 2 + 3) {
                            this.thrustX1 = (this.thrustX1
                                             + this.canvas.SCREEN_WIDTH / 2 - playerWidth / 2
                                             + 3 - playerX);
                            this.thrustX2 = (this.thrustX2
                                             + this.canvas.SCREEN_WIDTH / 2 - playerWidth / 2
                                             + 3 - playerX);
                            playerX = (this.canvas.SCREEN_WIDTH / 2
                                       - playerWidth / 2 + 3);
                        }
                    } else if (playerX < this.canvas.SCREEN_WIDTH / 2
                               - playerWidth / 2 + 3) {
                        moveDirection = 2;
                        playerX += 3;
                        this.thrustX1 += 3;
                        this.thrustX2 += 3;
                        if (playerX >= this.canvas.SCREEN_WIDTH / 2
                                - playerWidth / 2 + 3) {
                            this.thrustX1 = (this.thrustX1
                                             + this.canvas.SCREEN_WIDTH / 2 - playerWidth / 2
                                             + 3 - playerX);
                            this.thrustX2 = (this.thrustX2
                                             + this.canvas.SCREEN_WIDTH / 2 - playerWidth / 2
                                             + 3 - playerX);
                            playerX = (this.canvas.SCREEN_WIDTH / 2
                                       - playerWidth / 2 + 3);
                        }
                    } else if (this.dropY <= -8) {
                        this.outroStarted = true;
                    } else if (playerY > this.dropY - 85 - 35) {
                        moveDirection = 0;
                        playerY -= 3;
                        this.thrustY1 -= 3;
                        this.thrustY2 -= 3;
                        if (playerY <= this.dropY - 85 - 35) {
                            this.thrustY1 = (this.thrustY1 + this.dropY - 85
                                             - 35 - playerY);
                            this.thrustY2 = (this.thrustY2 + this.dropY - 85
                                             - 35 - playerY);
                            // The same snap as for x: the thrusters first shift by the overshoot,
                            // then playerY is pinned to the target.
                            playerY = (this.dropY - 85 - 35);
                        }
                    } else if (playerY < this.dropY - 85 - 35) {
                        moveDirection = 0;
                        playerY += 3;
                        this.thrustY1 += 3;
                        this.thrustY2 += 3;
                        if (playerY >= this.dropY - 85 - 35) {
                            this.thrustY1 = (this.thrustY1 + this.dropY - 85
                                             - 35 - playerY);
                            this.thrustY2 = (this.thrustY2 + this.dropY - 85
                                             - 35 - playerY);
                            playerY = (this.dropY - 85 - 35);
                        }
                    } else {
                        System.out.println("Yes");
                        this.dropReached = true;
                    }
                }
                // This phase redraws the whole scene itself: background, stars, the back half of
                // outroBanner, the ship, then the front half over it, so the ship appears between
                // the two layers.
                drawBackground();
                drawStars();
                this.started = true;
                // Checked before drawing: dropY goes 0, 6, ..., 96, then 102 is pulled back to
                // 101, so the banner reaches y 0 after 17 frames. Until dropReached, the addition
                // below keeps pushing it to 107, and this clamp puts it back before each draw.
                if (this.dropY >= 101) {
                    this.dropY = 101;
                    this.dropDone = true;
                }
                // Both halves are drawn at y dropY - 101, so at dropY 101 the banner's top edge
                // touches the top of the screen.
                this.canvas.drawSprite(0, 0 + this.dropY - 101, 177, 101, 0, 0,
                                       this.outroBanner);
                drawPlayer();
                this.canvas.drawSprite(0, 0 + this.dropY - 101, 177, 101, 177, 0,
                                       this.outroBanner);
                if (!this.dropReached)
                    this.dropY += 6;
                else {
                    ++this.holdTimer;
                    if (this.holdTimer >= 20) {
                        // holdTimer is pinned at 20 after the hold, so each later frame stops the
                        // music again and raises the banner 3 px.
                        stopMusic();
                        this.holdTimer = 20;
                        this.dropY -= 3;
                    }
                }
            }
        } else {
            // Normal play. entryTimer counts to 34 for the intro, during which the ship cannot
            // move and nothing scrolls. Every frame then tests the ship against each active enemy,
            // obstacle and formation shot before the ship, the HUD and the pop-ups are drawn.
            ++this.entryTimer;
            drawBackground();
            if (this.entered)
                update();
            drawStars();
            // entered is set on frame 34, after the update check above, so enemies, obstacles and
            // the formation start moving on frame 34, and the ship and the scroll on frame 35.
            if (this.entryTimer >= 34) {
                this.entryTimer = 34;
                this.entered = true;
            }
            // Drawn at its scrolling position until titleGone, after the stars and before the
            // ship, so the ship is drawn over it.
            if (!this.titleGone)
                this.canvas.drawSprite(this.titleX, this.titleY, 86, 78, 0, 0,
                                       this.introSprite);
            // Countdown over the ship: frames 1 to 5 show the icon at source x 40, frames 11 to 15
            // at 20, frames 21 to 25 at 0, with blank frames in between, then frames 31 to 33 show
            // the logo. The icon is centered with (30 - 20) / 2 = 5.
            if ((this.entryTimer >= 1) && (this.entryTimer <= 5))
                this.canvas.drawSprite(playerX + (playerWidth - 20) / 2,
                                       playerY - 20 - 5, 20, 20, 40, 0, this.introIcon);
            else if ((this.entryTimer >= 11) && (this.entryTimer <= 15))
                this.canvas.drawSprite(playerX + (playerWidth - 20) / 2,
                                       playerY - 20 - 5, 20, 20, 20, 0, this.introIcon);
            else if ((this.entryTimer >= 21) && (this.entryTimer <= 25))
                this.canvas.drawSprite(playerX + (playerWidth - 20) / 2,
                                       playerY - 20 - 5, 20, 20, 0, 0, this.introIcon);
            else if ((this.entryTimer >= 31) && (this.entryTimer <= 33)) {
                // (30 - 70) / 2 = -20 centers the 70-wide logo on the 30-wide ship.
                this.canvas.drawSprite(playerX + (playerWidth - 70) / 2,
                                       playerY - 35, 70, 35, 0, 0, this.introLogo);
            }
            if (this.entered)
                updateEnemies();
            drawEnemies();
            if (this.entered) {
                updateObstacles();
                this.formation.update();
                updateFormation();
            }
            drawObstacles();
            // Each active enemies entry is tested at six sample points: its top and bottom edges,
            // each at 5 px in from the left, at 5 px in from the right, and at the middle, using
            // Missile.widths and heights for its slot. The first point inside the hit box wins, so
            // an entry gives at most one reward per frame. Example: a ship at 73, 119 has a hit
            // box from x 77 to 99 and y 124 to 148.
            for (int n = 0; n < this.enemies.length; ++n) {
                if (!this.enemies[n].active)
                    continue;
                if ((this.enemies[n].posX + 5 >= playerX + 4)
                        && (this.enemies[n].posX + 5 <= playerX + playerWidth
                            - 4) && (this.enemies[n].posY >= playerY + 5)
                        && (this.enemies[n].posY <= playerY + 2
                            * playerHeight / 3)) {
                    // Slot 3 adds 20 energy with no upper limit, so energy can pass 100, and then
                    // drawStatus draws no segments. Slots 0, 1 and 2 add 10 * (n + 1) = 10, 20 and
                    // 30 to the score.
                    if (n == 3) {
                        this.enemies[n].active = false;
                        energy += 20;
                        this.playerHitFlags[3] = true;
                        this.playerHitFlags[2] = false;
                        this.playerHitFlags[1] = false;
                        this.playerHitFlags[0] = false;
                    } else if (n == 2) {
                        this.enemies[n].active = false;
                        score += 10 * (n + 1);
                        this.playerHitFlags[3] = false;
                        this.playerHitFlags[2] = true;
                        this.playerHitFlags[1] = false;
                        this.playerHitFlags[0] = false;
                    } else if (n == 1) {
                        this.enemies[n].active = false;
                        score += 10 * (n + 1);
                        this.playerHitFlags[3] = false;
                        this.playerHitFlags[2] = false;
                        this.playerHitFlags[1] = true;
                        this.playerHitFlags[0] = false;
                    } else if (n == 0) {
                        this.enemies[n].active = false;
                        score += 10 * (n + 1);
                        this.playerHitFlags[3] = false;
                        this.playerHitFlags[2] = false;
                        this.playerHitFlags[1] = false;
                        this.playerHitFlags[0] = true;
                    }
                    // Every branch ends the same way: the player pop-up restarts with its timer at
                    // 0 and its rise at 8, and the other two pop-up kinds are switched off.
                    this.playerHitTimer = 0;
                    this.playerHitY = 8;
                    this.playerHitActive = true;
                    this.enemyHitActive = false;
                    this.bossHitActive = false;
                    if (MenuScreen.soundOn)
                        MenuScreen.playFood();
                } else if ((this.enemies[n].posX + Missile.widths[n] - 5 >= playerX + 4)
                           && (this.enemies[n].posX + Missile.widths[n] - 5 <= playerX
                               + playerWidth - 4)
                           && (this.enemies[n].posY >= playerY + 5)
                           && (this.enemies[n].posY <= playerY + 2 * playerHeight / 3)) {
                    if (n == 3) {
                        this.enemies[n].active = false;
                        energy += 20;
                        this.playerHitFlags[3] = true;
                        this.playerHitFlags[2] = false;
                        this.playerHitFlags[1] = false;
                        this.playerHitFlags[0] = false;
                    } else if (n == 2) {
                        this.enemies[n].active = false;
                        score += 10 * (n + 1);
                        this.playerHitFlags[3] = false;
                        this.playerHitFlags[2] = true;
                        this.playerHitFlags[1] = false;
                        this.playerHitFlags[0] = false;
                    } else if (n == 1) {
                        this.enemies[n].active = false;
                        score += 10 * (n + 1);
                        this.playerHitFlags[3] = false;
                        this.playerHitFlags[2] = false;
                        this.playerHitFlags[1] = true;
                        this.playerHitFlags[0] = false;
                    } else if (n == 0) {
                        this.enemies[n].active = false;
                        score += 10 * (n + 1);
                        this.playerHitFlags[3] = false;
                        this.playerHitFlags[2] = false;
                        this.playerHitFlags[1] = false;
                        this.playerHitFlags[0] = true;
                    }
                    this.playerHitTimer = 0;
                    this.playerHitY = 8;
                    this.playerHitActive = true;
                    this.enemyHitActive = false;
                    this.bossHitActive = false;
                    if (MenuScreen.soundOn)
                        MenuScreen.playFood();
                } else if ((this.enemies[n].posX + 5 >= playerX + 4)
                           && (this.enemies[n].posX + 5 <= playerX + playerWidth
                               - 4)
                           && (this.enemies[n].posY + Missile.heights[n] >= playerY
                               + 5)
                           && (this.enemies[n].posY + Missile.heights[n] <= playerY
                               + 2 * playerHeight / 3)) {
                    if (n == 3) {
                        this.enemies[n].active = false;
                        energy += 20;
                        this.playerHitFlags[3] = true;
                        this.playerHitFlags[2] = false;
                        this.playerHitFlags[1] = false;
                        this.playerHitFlags[0] = false;
                    } else if (n == 2) {
                        this.enemies[n].active = false;
                        score += 10 * (n + 1);
                        this.playerHitFlags[3] = false;
                        this.playerHitFlags[2] = true;
                        this.playerHitFlags[1] = false;
                        this.playerHitFlags[0] = false;
                    } else if (n == 1) {
                        this.enemies[n].active = false;
                        score += 10 * (n + 1);
                        this.playerHitFlags[3] = false;
                        this.playerHitFlags[2] = false;
                        this.playerHitFlags[1] = true;
                        this.playerHitFlags[0] = false;
                    } else if (n == 0) {
                        this.enemies[n].active = false;
                        score += 10 * (n + 1);
                        this.playerHitFlags[3] = false;
                        this.playerHitFlags[2] = false;
                        this.playerHitFlags[1] = false;
                        this.playerHitFlags[0] = true;
                    }
                    this.playerHitTimer = 0;
                    this.playerHitY = 8;
                    this.playerHitActive = true;
                    this.enemyHitActive = false;
                    this.bossHitActive = false;
                    if (MenuScreen.soundOn)
                        MenuScreen.playFood();
                } else if ((this.enemies[n].posX + Missile.widths[n] - 5 >= playerX + 4)
                           && (this.enemies[n].posX + Missile.widths[n] - 5 <= playerX
                               + playerWidth - 4)
                           && (this.enemies[n].posY + Missile.heights[n] >= playerY
                               + 5)
                           && (this.enemies[n].posY + Missile.heights[n] <= playerY
                               + 2 * playerHeight / 3)) {
                    if (n == 3) {
                        this.enemies[n].active = false;
                        energy += 20;
                        this.playerHitFlags[3] = true;
                        this.playerHitFlags[2] = false;
                        this.playerHitFlags[1] = false;
                        this.playerHitFlags[0] = false;
                    } else if (n == 2) {
                        this.enemies[n].active = false;
                        score += 10 * (n + 1);
                        this.playerHitFlags[3] = false;
                        this.playerHitFlags[2] = true;
                        this.playerHitFlags[1] = false;
                        this.playerHitFlags[0] = false;
                    } else if (n == 1) {
                        this.enemies[n].active = false;
                        score += 10 * (n + 1);
                        this.playerHitFlags[3] = false;
                        this.playerHitFlags[2] = false;
                        this.playerHitFlags[1] = true;
                        this.playerHitFlags[0] = false;
                    } else if (n == 0) {
                        this.enemies[n].active = false;
                        score += 10 * (n + 1);
                        this.playerHitFlags[3] = false;
                        this.playerHitFlags[2] = false;
                        this.playerHitFlags[1] = false;
                        this.playerHitFlags[0] = true;
                    }
                    this.playerHitTimer = 0;
                    this.playerHitY = 8;
                    this.playerHitActive = true;
                    this.enemyHitActive = false;
                    this.bossHitActive = false;
                    if (MenuScreen.soundOn)
                        MenuScreen.playFood();
                } else if ((this.enemies[n].posX + (Missile.widths[n] >> 1) >= playerX + 4)
                           && (this.enemies[n].posX + (Missile.widths[n] >> 1) <= playerX
                               + playerWidth - 4)
                           && (this.enemies[n].posY + Missile.heights[n] >= playerY
                               + 5)
                           && (this.enemies[n].posY + Missile.heights[n] <= playerY
                               + 2 * playerHeight / 3)) {
                    if (n == 3) {
                        this.enemies[n].active = false;
                        energy += 20;
                        this.playerHitFlags[3] = true;
                        this.playerHitFlags[2] = false;
                        this.playerHitFlags[1] = false;
                        this.playerHitFlags[0] = false;
                    } else if (n == 2) {
                        this.enemies[n].active = false;
                        score += 10 * (n + 1);
                        this.playerHitFlags[3] = false;
                        this.playerHitFlags[2] = true;
                        this.playerHitFlags[1] = false;
                        this.playerHitFlags[0] = false;
                    } else if (n == 1) {
                        this.enemies[n].active = false;
                        score += 10 * (n + 1);
                        this.playerHitFlags[3] = false;
                        this.playerHitFlags[2] = false;
                        this.playerHitFlags[1] = true;
                        this.playerHitFlags[0] = false;
                    } else if (n == 0) {
                        this.enemies[n].active = false;
                        score += 10 * (n + 1);
                        this.playerHitFlags[3] = false;
                        this.playerHitFlags[2] = false;
                        this.playerHitFlags[1] = false;
                        this.playerHitFlags[0] = true;
                    }
                    this.playerHitTimer = 0;
                    this.playerHitY = 8;
                    this.playerHitActive = true;
                    this.enemyHitActive = false;
                    this.bossHitActive = false;
                    if (MenuScreen.soundOn)
                        MenuScreen.playFood();
                } else if ((this.enemies[n].posX + (Missile.widths[n] >> 1) >= playerX + 4)
                           && (this.enemies[n].posX + (Missile.widths[n] >> 1) <= playerX
                               + playerWidth - 4)
                           && (this.enemies[n].posY >= playerY + 5)
                           && (this.enemies[n].posY <= playerY + 2 * playerHeight / 3)) {
                    if (n == 3) {
                        this.enemies[n].active = false;
                        energy += 20;
                        this.playerHitFlags[3] = true;
                        this.playerHitFlags[2] = false;
                        this.playerHitFlags[1] = false;
                        this.playerHitFlags[0] = false;
                    } else if (n == 2) {
                        this.enemies[n].active = false;
                        score += 10 * (n + 1);
                        this.playerHitFlags[3] = false;
                        this.playerHitFlags[2] = true;
                        this.playerHitFlags[1] = false;
                        this.playerHitFlags[0] = false;
                    } else if (n == 1) {
                        this.enemies[n].active = false;
                        score += 10 * (n + 1);
                        this.playerHitFlags[3] = false;
                        this.playerHitFlags[2] = false;
                        this.playerHitFlags[1] = true;
                        this.playerHitFlags[0] = false;
                    } else if (n == 0) {
                        this.enemies[n].active = false;
                        score += 10 * (n + 1);
                        this.playerHitFlags[3] = false;
                        this.playerHitFlags[2] = false;
                        this.playerHitFlags[1] = false;
                        this.playerHitFlags[0] = true;
                    }
                    this.playerHitTimer = 0;
                    this.playerHitY = 8;
                    this.playerHitActive = true;
                    this.enemyHitActive = false;
                    this.bossHitActive = false;
                    if (MenuScreen.soundOn)
                        MenuScreen.playFood();
                }
            }
            // Obstacles use the same six points, but the side points are the exact edges posX and
            // posX + WIDTHS[i] with no 5 px inset, and the sizes come from Obstacle.WIDTHS and
            // HEIGHTS.
            for (int i = 0; i < this.obstacles.length; ++i) {
                if (!this.obstacles[i].active)
                    continue;
                if ((this.obstacles[i].posX >= playerX + 4)
                        && (this.obstacles[i].posX <= playerX + playerWidth
                            - 4) && (this.obstacles[i].posY >= playerY + 5)
                        && (this.obstacles[i].posY <= playerY + 2
                            * playerHeight / 3)) {
                    // Slot 3 costs 50 energy; slots 0, 1 and 2 cost 10 * (i + 1) = 10, 20 and 30.
                    // Energy is not tested here; drawStatus, called later in this frame, turns a
                    // value of 0 or less into a game over.
                    if (i == 3) {
                        energy -= 50;
                        this.obstacles[3].active = false;
                        this.enemyHitFlags[3] = true;
                        this.enemyHitFlags[2] = false;
                        this.enemyHitFlags[1] = false;
                        this.enemyHitFlags[0] = false;
                    } else if (i == 2) {
                        energy -= 10 * (i + 1);
                        this.obstacles[2].active = false;
                        this.enemyHitFlags[3] = false;
                        this.enemyHitFlags[2] = true;
                        this.enemyHitFlags[1] = false;
                        this.enemyHitFlags[0] = false;
                    } else if (i == 1) {
                        energy -= 10 * (i + 1);
                        this.obstacles[1].active = false;
                        this.enemyHitFlags[3] = false;
                        this.enemyHitFlags[2] = false;
                        this.enemyHitFlags[1] = true;
                        this.enemyHitFlags[0] = false;
                    } else if (i == 0) {
                        energy -= 10 * (i + 1);
                        this.obstacles[0].active = false;
                        this.enemyHitFlags[3] = false;
                        this.enemyHitFlags[2] = false;
                        this.enemyHitFlags[1] = false;
                        this.enemyHitFlags[0] = true;
                    }
                    // Restarts the obstacle pop-up and hides the other two kinds.
                    this.enemyHitTimer = 0;
                    this.enemyHitY = 8;
                    this.enemyHitActive = true;
                    this.playerHitActive = false;
                    this.bossHitActive = false;
                    if (MenuScreen.soundOn)
                        MenuScreen.playBlockDown();
                } else if ((this.obstacles[i].posX + Obstacle.WIDTHS[i] >= playerX + 4)
                           && (this.obstacles[i].posX + Obstacle.WIDTHS[i] <= playerX
                               + playerWidth - 4)
                           && (this.obstacles[i].posY >= playerY + 5)
                           && (this.obstacles[i].posY <= playerY + 2 * playerHeight / 3)) {
                    if (i == 3) {
                        energy -= 50;
                        this.obstacles[3].active = false;
                        this.enemyHitFlags[3] = true;
                        this.enemyHitFlags[2] = false;
                        this.enemyHitFlags[1] = false;
                        this.enemyHitFlags[0] = false;
                    } else if (i == 2) {
                        energy -= 10 * (i + 1);
                        this.obstacles[2].active = false;
                        this.enemyHitFlags[3] = false;
                        this.enemyHitFlags[2] = true;
                        this.enemyHitFlags[1] = false;
                        this.enemyHitFlags[0] = false;
                    } else if (i == 1) {
                        energy -= 10 * (i + 1);
                        this.obstacles[1].active = false;
                        this.enemyHitFlags[3] = false;
                        this.enemyHitFlags[2] = false;
                        this.enemyHitFlags[1] = true;
                        this.enemyHitFlags[0] = false;
                    } else if (i == 0) {
                        energy -= 10 * (i + 1);
                        this.obstacles[0].active = false;
                        this.enemyHitFlags[3] = false;
                        this.enemyHitFlags[2] = false;
                        this.enemyHitFlags[1] = false;
                        this.enemyHitFlags[0] = true;
                    }
                    this.enemyHitTimer = 0;
                    this.enemyHitY = 8;
                    this.enemyHitActive = true;
                    this.playerHitActive = false;
                    this.bossHitActive = false;
                    if (MenuScreen.soundOn)
                        MenuScreen.playBlockDown();
                } else if ((this.obstacles[i].posX >= playerX + 4)
                           && (this.obstacles[i].posX <= playerX + playerWidth
                               - 4)
                           && (this.obstacles[i].posY + Obstacle.HEIGHTS[i] >= playerY
                               + 5)
                           && (this.obstacles[i].posY + Obstacle.HEIGHTS[i] <= playerY
                               + 2 * playerHeight / 3)) {
                    if (i == 3) {
                        energy -= 50;
                        this.obstacles[3].active = false;
                        this.enemyHitFlags[3] = true;
                        this.enemyHitFlags[2] = false;
                        this.enemyHitFlags[1] = false;
                        this.enemyHitFlags[0] = false;
                    } else if (i == 2) {
                        energy -= 10 * (i + 1);
                        this.obstacles[2].active = false;
                        this.enemyHitFlags[3] = false;
                        this.enemyHitFlags[2] = true;
                        this.enemyHitFlags[1] = false;
                        this.enemyHitFlags[0] = false;
                    } else if (i == 1) {
                        energy -= 10 * (i + 1);
                        this.obstacles[1].active = false;
                        this.enemyHitFlags[3] = false;
                        this.enemyHitFlags[2] = false;
                        this.enemyHitFlags[1] = true;
                        this.enemyHitFlags[0] = false;
                    } else if (i == 0) {
                        energy -= 10 * (i + 1);
                        this.obstacles[0].active = false;
                        this.enemyHitFlags[3] = false;
                        this.enemyHitFlags[2] = false;
                        this.enemyHitFlags[1] = false;
                        this.enemyHitFlags[0] = true;
                    }
                    this.enemyHitTimer = 0;
                    this.enemyHitY = 8;
                    this.enemyHitActive = true;
                    this.playerHitActive = false;
                    this.bossHitActive = false;
                    if (MenuScreen.soundOn)
                        MenuScreen.playBlockDown();
                } else if ((this.obstacles[i].posX + Obstacle.WIDTHS[i] >= playerX + 4)
                           && (this.obstacles[i].posX + Obstacle.WIDTHS[i] <= playerX
                               + playerWidth - 4)
                           && (this.obstacles[i].posY + Obstacle.HEIGHTS[i] >= playerY
                               + 5)
                           && (this.obstacles[i].posY + Obstacle.HEIGHTS[i] <= playerY
                               + 2 * playerHeight / 3)) {
                    if (i == 3) {
                        energy -= 50;
                        this.obstacles[3].active = false;
                        this.enemyHitFlags[3] = true;
                        this.enemyHitFlags[2] = false;
                        this.enemyHitFlags[1] = false;
                        this.enemyHitFlags[0] = false;
                    } else if (i == 2) {
                        energy -= 10 * (i + 1);
                        this.obstacles[2].active = false;
                        this.enemyHitFlags[3] = false;
                        this.enemyHitFlags[2] = true;
                        this.enemyHitFlags[1] = false;
                        this.enemyHitFlags[0] = false;
                    } else if (i == 1) {
                        energy -= 10 * (i + 1);
                        this.obstacles[1].active = false;
                        this.enemyHitFlags[3] = false;
                        this.enemyHitFlags[2] = false;
                        this.enemyHitFlags[1] = true;
                        this.enemyHitFlags[0] = false;
                    } else if (i == 0) {
                        energy -= 10 * (i + 1);
                        this.obstacles[0].active = false;
                        this.enemyHitFlags[3] = false;
                        this.enemyHitFlags[2] = false;
                        this.enemyHitFlags[1] = false;
                        this.enemyHitFlags[0] = true;
                    }
                    this.enemyHitTimer = 0;
                    this.enemyHitY = 8;
                    this.enemyHitActive = true;
                    this.playerHitActive = false;
                    this.bossHitActive = false;
                    if (MenuScreen.soundOn)
                        MenuScreen.playBlockDown();
                } else if ((this.obstacles[i].posX + (Obstacle.WIDTHS[i] >> 1) >= playerX + 4)
                           && (this.obstacles[i].posX + (Obstacle.WIDTHS[i] >> 1) <= playerX
                               + playerWidth - 4)
                           && (this.obstacles[i].posY + Obstacle.HEIGHTS[i] >= playerY
                               + 5)
                           && (this.obstacles[i].posY + Obstacle.HEIGHTS[i] <= playerY
                               + 2 * playerHeight / 3)) {
                    if (i == 3) {
                        energy -= 50;
                        this.obstacles[3].active = false;
                        this.enemyHitFlags[3] = true;
                        this.enemyHitFlags[2] = false;
                        this.enemyHitFlags[1] = false;
                        this.enemyHitFlags[0] = false;
                    } else if (i == 2) {
                        energy -= 10 * (i + 1);
                        this.obstacles[2].active = false;
                        this.enemyHitFlags[3] = false;
                        this.enemyHitFlags[2] = true;
                        this.enemyHitFlags[1] = false;
                        this.enemyHitFlags[0] = false;
                    } else if (i == 1) {
                        energy -= 10 * (i + 1);
                        this.obstacles[1].active = false;
                        this.enemyHitFlags[3] = false;
                        this.enemyHitFlags[2] = false;
                        this.enemyHitFlags[1] = true;
                        this.enemyHitFlags[0] = false;
                    } else if (i == 0) {
                        energy -= 10 * (i + 1);
                        this.obstacles[0].active = false;
                        this.enemyHitFlags[3] = false;
                        this.enemyHitFlags[2] = false;
                        this.enemyHitFlags[1] = false;
                        this.enemyHitFlags[0] = true;
                    }
                    this.enemyHitTimer = 0;
                    this.enemyHitY = 8;
                    this.enemyHitActive = true;
                    this.playerHitActive = false;
                    this.bossHitActive = false;
                    if (MenuScreen.soundOn)
                        MenuScreen.playBlockDown();
                } else if ((this.obstacles[i].posX + (Obstacle.WIDTHS[i] >> 1) >= playerX + 4)
                           && (this.obstacles[i].posX + (Obstacle.WIDTHS[i] >> 1) <= playerX
                               + playerWidth - 4)
                           && (this.obstacles[i].posY >= playerY + 5)
                           && (this.obstacles[i].posY <= playerY + 2 * playerHeight / 3)) {
                    if (i == 3) {
                        energy -= 50;
                        this.obstacles[3].active = false;
                        this.enemyHitFlags[3] = true;
                        this.enemyHitFlags[2] = false;
                        this.enemyHitFlags[1] = false;
                        this.enemyHitFlags[0] = false;
                    } else if (i == 2) {
                        energy -= 10 * (i + 1);
                        this.obstacles[2].active = false;
                        this.enemyHitFlags[3] = false;
                        this.enemyHitFlags[2] = true;
                        this.enemyHitFlags[1] = false;
                        this.enemyHitFlags[0] = false;
                    } else if (i == 1) {
                        energy -= 10 * (i + 1);
                        this.obstacles[1].active = false;
                        this.enemyHitFlags[3] = false;
                        this.enemyHitFlags[2] = false;
                        this.enemyHitFlags[1] = true;
                        this.enemyHitFlags[0] = false;
                    } else if (i == 0) {
                        energy -= 10 * (i + 1);
                        this.obstacles[0].active = false;
                        this.enemyHitFlags[3] = false;
                        this.enemyHitFlags[2] = false;
                        this.enemyHitFlags[1] = false;
                        this.enemyHitFlags[0] = true;
                    }
                    this.enemyHitTimer = 0;
                    this.enemyHitY = 8;
                    this.enemyHitActive = true;
                    this.playerHitActive = false;
                    this.bossHitActive = false;
                    if (MenuScreen.soundOn)
                        MenuScreen.playBlockDown();
                }
            }
            // Formation shots start at slot 1. Slot 0 is never tested, and bossHitFlags[0] is
            // never set. Shot sizes are taken from Obstacle.WIDTHS and HEIGHTS at the same index.
            for (int j = 1; j < this.formation.sprites.length; ++j) {
                if (!this.formation.sprites[j].active)
                    continue;
                // Costs for formation shots: slot 3 costs 50, slot 2 costs 30 and slot 1 costs 20,
                // the same amounts as the obstacle slots.
                if ((this.formation.sprites[j].posX >= playerX + 4)
                        && (this.formation.sprites[j].posX <= playerX + playerWidth
                            - 4) && (this.formation.sprites[j].posY >= playerY
                                     + 5)
                        && (this.formation.sprites[j].posY <= playerY + 2
                            * playerHeight / 3)) {
                    if (j == 3) {
                        energy -= 50;
                        this.formation.sprites[3].active = false;
                        this.bossHitFlags[3] = true;
                        this.bossHitFlags[2] = false;
                        this.bossHitFlags[1] = false;
                    } else if (j == 2) {
                        energy -= 10 * (j + 1);
                        this.formation.sprites[2].active = false;
                        this.bossHitFlags[3] = false;
                        this.bossHitFlags[2] = true;
                        this.bossHitFlags[1] = false;
                    } else if (j == 1) {
                        energy -= 10 * (j + 1);
                        this.formation.sprites[1].active = false;
                        this.bossHitFlags[3] = false;
                        this.bossHitFlags[2] = false;
                        this.bossHitFlags[1] = true;
                    }
                    // Restarts the formation pop-up and hides the other two kinds.
                    this.bossHitTimer = 0;
                    this.bossHitY = 8;
                    this.bossHitActive = true;
                    this.playerHitActive = false;
                    this.enemyHitActive = false;
                    if (MenuScreen.soundOn)
                        MenuScreen.playBlockDown();
                } else if ((this.formation.sprites[j].posX + Obstacle.WIDTHS[j] >= playerX + 4)
                           && (this.formation.sprites[j].posX + Obstacle.WIDTHS[j] <= playerX
                               + playerWidth - 4)
                           && (this.formation.sprites[j].posY >= playerY + 5)
                           && (this.formation.sprites[j].posY <= playerY + 2
                               * playerHeight / 3)) {
                    if (j == 3) {
                        energy -= 50;
                        this.formation.sprites[3].active = false;
                        this.bossHitFlags[3] = true;
                        this.bossHitFlags[2] = false;
                        this.bossHitFlags[1] = false;
                    } else if (j == 2) {
                        energy -= 10 * (j + 1);
                        this.formation.sprites[2].active = false;
                        this.bossHitFlags[3] = false;
                        this.bossHitFlags[2] = true;
                        this.bossHitFlags[1] = false;
                    } else if (j == 1) {
                        energy -= 10 * (j + 1);
                        this.formation.sprites[1].active = false;
                        this.bossHitFlags[3] = false;
                        this.bossHitFlags[2] = false;
                        this.bossHitFlags[1] = true;
                    }
                    this.bossHitTimer = 0;
                    this.bossHitY = 8;
                    this.bossHitActive = true;
                    this.playerHitActive = false;
                    this.enemyHitActive = false;
                    if (MenuScreen.soundOn)
                        MenuScreen.playBlockDown();
                } else if ((this.formation.sprites[j].posX >= playerX + 4)
                           && (this.formation.sprites[j].posX <= playerX + playerWidth
                               - 4)
                           && (this.formation.sprites[j].posY + Obstacle.HEIGHTS[j] >= playerY
                               + 5)
                           && (this.formation.sprites[j].posY + Obstacle.HEIGHTS[j] <= playerY
                               + 2 * playerHeight / 3)) {
                    if (j == 3) {
                        energy -= 50;
                        this.formation.sprites[3].active = false;
                        this.bossHitFlags[3] = true;
                        this.bossHitFlags[2] = false;
                        this.bossHitFlags[1] = false;
                    } else if (j == 2) {
                        energy -= 10 * (j + 1);
                        this.formation.sprites[2].active = false;
                        this.bossHitFlags[3] = false;
                        this.bossHitFlags[2] = true;
                        this.bossHitFlags[1] = false;
                    } else if (j == 1) {
                        energy -= 10 * (j + 1);
                        this.formation.sprites[1].active = false;
                        this.bossHitFlags[3] = false;
                        this.bossHitFlags[2] = false;
                        this.bossHitFlags[1] = true;
                    }
                    this.bossHitTimer = 0;
                    this.bossHitY = 8;
                    this.bossHitActive = true;
                    this.playerHitActive = false;
                    this.enemyHitActive = false;
                    if (MenuScreen.soundOn)
                        MenuScreen.playBlockDown();
                } else if ((this.formation.sprites[j].posX + Obstacle.WIDTHS[j] >= playerX + 4)
                           && (this.formation.sprites[j].posX + Obstacle.WIDTHS[j] <= playerX
                               + playerWidth - 4)
                           && (this.formation.sprites[j].posY + Obstacle.HEIGHTS[j] >= playerY
                               + 5)
                           && (this.formation.sprites[j].posY + Obstacle.HEIGHTS[j] <= playerY
                               + 2 * playerHeight / 3)) {
                    if (j == 3) {
                        energy -= 50;
                        this.formation.sprites[3].active = false;
                        this.bossHitFlags[3] = true;
                        this.bossHitFlags[2] = false;
                        this.bossHitFlags[1] = false;
                    } else if (j == 2) {
                        energy -= 10 * (j + 1);
                        this.formation.sprites[2].active = false;
                        this.bossHitFlags[3] = false;
                        this.bossHitFlags[2] = true;
                        this.bossHitFlags[1] = false;
                    } else if (j == 1) {
                        energy -= 10 * (j + 1);
                        this.formation.sprites[1].active = false;
                        this.bossHitFlags[3] = false;
                        this.bossHitFlags[2] = false;
                        this.bossHitFlags[1] = true;
                    }
                    this.bossHitTimer = 0;
                    this.bossHitY = 8;
                    this.bossHitActive = true;
                    this.playerHitActive = false;
                    this.enemyHitActive = false;
                    if (MenuScreen.soundOn)
                        MenuScreen.playBlockDown();
                } else if ((this.formation.sprites[j].posX + (Obstacle.WIDTHS[j] / 2) >= playerX
                            + 4)
                           && (this.formation.sprites[j].posX + (Obstacle.WIDTHS[j] / 2) <= playerX
                               + playerWidth - 4)
                           && (this.formation.sprites[j].posY + Obstacle.HEIGHTS[j] >= playerY
                               + 5)
                           && (this.formation.sprites[j].posY + Obstacle.HEIGHTS[j] <= playerY
                               + 2 * playerHeight / 3)) {
                    if (j == 3) {
                        energy -= 50;
                        this.formation.sprites[3].active = false;
                        this.bossHitFlags[3] = true;
                        this.bossHitFlags[2] = false;
                        this.bossHitFlags[1] = false;
                    } else if (j == 2) {
                        energy -= 10 * (j + 1);
                        this.formation.sprites[2].active = false;
                        this.bossHitFlags[3] = false;
                        this.bossHitFlags[2] = true;
                        this.bossHitFlags[1] = false;
                    } else if (j == 1) {
                        energy -= 10 * (j + 1);
                        this.formation.sprites[1].active = false;
                        this.bossHitFlags[3] = false;
                        this.bossHitFlags[2] = false;
                        this.bossHitFlags[1] = true;
                    }
                    this.bossHitTimer = 0;
                    this.bossHitY = 8;
                    this.bossHitActive = true;
                    this.playerHitActive = false;
                    this.enemyHitActive = false;
                    if (MenuScreen.soundOn)
                        MenuScreen.playBlockDown();
                }
            }
            // Drawn after all collision tests, so the pop-ups and the energy display show this
            // frame's hits, and drawStatus can set gameOver for the next call.
            drawPlayer();
            drawStatus();
            drawEnemyHit();
            drawBossHit();
            drawPlayerHit();
            drawHud();
        }
    }

    /**
     * Draws the formation and lets it spawn; then, only while it is active, it moves, checks and
     * draws each active shot from slot 1 upward. Slot 0 is skipped, as in the collision loop in
     * render.
     */
    @SuppressWarnings("static-access")
    private void updateFormation() {
        this.formation.draw();
        this.formation.spawn();
        if (this.formation.active) {
            for (int i = 1; i < this.formation.sprites.length; ++i) {
                if (!this.formation.sprites[i].active)
                    continue;
                this.formation.sprites[i].move();
                this.formation.sprites[i].deactivate();
                this.formation.sprites[i].draw();
            }
        }
    }

    /**
     * Draws the ship frame chosen by moveDirection, then one thruster. thrustFrame flips on each
     * call, so the idle ship frame and the thruster image alternate every frame.
     */
    @SuppressWarnings("static-access")
    private void drawPlayer() {
        ++this.thrustFrame;
        if (this.thrustFrame >= 2)
            this.thrustFrame = 0;
        if (moveDirection == 1) {
            this.canvas.drawSprite(playerX, playerY, playerWidth, playerHeight,
                                   3 * playerWidth, 0 * playerHeight, this.playerShip);
        } else if (moveDirection == 2) {
            this.canvas.drawSprite(playerX, playerY, playerWidth, playerHeight,
                                   2 * playerWidth, 0 * playerHeight, this.playerShip);
        } else {
            this.canvas.drawSprite(playerX, playerY, playerWidth, playerHeight,
                                   this.thrustFrame * playerWidth, 0 * playerHeight, this.playerShip);
        }
        // Only one thruster image is drawn per frame; because both positions are kept equal, the
        // flame flickers in one place.
        if (this.thrustFrame == 0) {
            this.canvas.drawSprite(this.thrustX1, this.thrustY1, 15, 24, 0, 0,
                                   this.thrusterSprite);
        } else if (this.thrustFrame == 1) {
            this.canvas.drawSprite(this.thrustX2, this.thrustY2, 15, 24, 15, 0,
                                   this.thrusterSprite);
        }
    }

    /**
     * Draws the five stars at their current positions; a star that update moves is only seen if it
     * is listed here.
     */
    private void drawStars() {
        this.canvas.drawSprite(this.star1X, this.star1Y, 7, 7, 0, 0,
                               this.starSprite);
        this.canvas.drawSprite(this.star2X, this.star2Y, 7, 7, 0, 0,
                               this.starSprite);
        this.canvas.drawSprite(this.star3X, this.star3Y, 7, 7, 0, 0,
                               this.starSprite);
        this.canvas.drawSprite(this.star4X, this.star4Y, 7, 7, 0, 0,
                               this.starSprite);
        this.canvas.drawSprite(this.star5X, this.star5Y, 7, 7, 0, 0,
                               this.starSprite);
    }

    /**
     * Calls render on each of the four entries without checking active here.
     */
    private void drawEnemies() {
        for (int i = 0; i < this.enemies.length; ++i)
            this.enemies[i].render();
    }

    /**
     * spawn is skipped once the level is complete, while advance and checkBounds still run for
     * each entry.
     */
    private void updateEnemies() {
        for (int i = 0; i < this.enemies.length; ++i) {
            if (!levelComplete)
                this.enemies[i].spawn(this.canvas, 10);
            this.enemies[i].advance();
            this.enemies[i].checkBounds();
        }
    }

    /**
     * Same pattern for obstacles: trySpawn only during play, and move and deactivate on every
     * call.
     */
    private void updateObstacles() {
        for (int i = 0; i < this.obstacles.length; ++i) {
            if (!levelComplete)
                this.obstacles[i].trySpawn(this.canvas, 10);
            this.obstacles[i].move();
            this.obstacles[i].deactivate();
        }
    }

    private void drawObstacles() {
        for (int i = 0; i < this.obstacles.length; ++i)
            this.obstacles[i].draw();
    }

    /**
     * Draws the tile map from the scroll counters, then backdropSprite at 0, 0 on top, so the
     * backdrop covers the map wherever it is opaque.
     */
    @SuppressWarnings("static-access")
    private void drawBackground() {
        this.background.drawMap(this.bgX, rowTimer, bgScrollX, scrollTimer);
        this.canvas.drawSprite(0, 0, this.backdropSprite.width,
                               this.backdropSprite.height, 0, 0, this.backdropSprite);
    }

    /**
     * Draws a 26-cell column at x 166 from y 10 in 6 px steps: first all 26 as background cells
     * (tile 1 on top, tile 3 below), then the first rowsLeft cells over them as progress cells
     * (tile 0 on top, tile 2 below). Example: with rowsLeft at 10, cells 0 to 9 show progress and
     * cells 10 to 25 show background, so the column shortens from the bottom as the level goes on.
     */
    @SuppressWarnings("static-access")
    private void drawHud() {
        for (int i = 0; i < 26; ++i) {
            if (i == 0) {
                this.tileIndex = 1;
                this.canvas.drawSprite(166, 10, 6, 6, this.tileIndex * 6, 0,
                                       this.digitSprite);
            } else {
                this.tileIndex = 3;
                this.canvas.drawSprite(166, 10 + i * 6, 6, 6, this.tileIndex
                                       * 6, 0, this.digitSprite);
            }
        }
        for (int k = 0; k < rowsLeft; ++k) {
            if (k == 0) {
                this.tileIndex = 0;
                this.canvas.drawSprite(166, 10 + k * 6, 6, 6, this.tileIndex * 6,
                                       0, this.digitSprite);
            } else {
                this.tileIndex = 2;
                this.canvas.drawSprite(166, 10 + k * 6, 6, 6, this.tileIndex * 6,
                                       0, this.digitSprite);
            }
        }
    }

    /**
     * Draws the HUD bar, the energy segments and the score. The three branches differ only in a
     * vertical offset: 0 during play, and fadeOffset or endFadeOffset, growing 3 px per frame up
     * to 26, to push the bar down in the two endings. Segments show energy lost: energy 60 gives
     * (100 - 60) / 10 = 4 segments, 6 px apart from x 6. Energy of 100 or more draws none, and
     * zero or below draws all 10 and sets gameOver.
     */
    @SuppressWarnings("static-access")
    private void drawStatus() {
        if (this.gameOver) {
            // Checked before the draw and the addition: 0, 3, ..., 24, then 27 is pulled back to
            // 26, so the bar slides 26 px in nine frames and then stays.
            if (this.fadeOffset >= 26)
                this.fadeOffset = 26;
            this.canvas.drawSprite(0, this.screenHeight - this.hudBarSprite.height
                                   + this.fadeOffset, this.hudBarSprite.width, this.hudBarSprite.height,
                                   0, 0, this.hudBarSprite);
            if (energy < 100) {
                if (energy == 90)
                    this.canvas.drawSprite(6, this.screenHeight - 26 + 7
                                           + this.fadeOffset, 3, 12, 18, 0, this.digitSprite);
                else if (energy == 80)
                    for (int m = 0; m < 2; ++m) {
                        this.canvas.drawSprite(6 + m * 6, this.screenHeight
                                               - 26 + 7 + this.fadeOffset, 3, 12, 18, 0, this.digitSprite);
                    }
                else if (energy == 70)
                    for (int m = 0; m < 3; ++m) {
                        this.canvas.drawSprite(6 + m * 6, this.screenHeight
                                               - 26 + 7 + this.fadeOffset, 3, 12, 18, 0, this.digitSprite);
                    }
                else if (energy == 60)
                    for (int m = 0; m < 4; ++m) {
                        this.canvas.drawSprite(6 + m * 6, this.screenHeight
                                               - 26 + 7 + this.fadeOffset, 3, 12, 18, 0, this.digitSprite);
                    }
                else if (energy == 50)
                    for (int m = 0; m < 5; ++m) {
                        this.canvas.drawSprite(6 + m * 6, this.screenHeight
                                               - 26 + 7 + this.fadeOffset, 3, 12, 18, 0, this.digitSprite);
                    }
                else if (energy == 40)
                    for (int m = 0; m < 6; ++m) {
                        this.canvas.drawSprite(6 + m * 6, this.screenHeight
                                               - 26 + 7 + this.fadeOffset, 3, 12, 18, 0, this.digitSprite);
                    }
                else if (energy == 30)
                    for (int m = 0; m < 7; ++m) {
                        this.canvas.drawSprite(6 + m * 6, this.screenHeight
                                               - 26 + 7 + this.fadeOffset, 3, 12, 18, 0, this.digitSprite);
                    }
                else if (energy == 20) {
                    for (int m = 0; m < 8; ++m) {
                        this.canvas.drawSprite(6 + m * 6, this.screenHeight
                                               - 26 + 7 + this.fadeOffset, 3, 12, 18, 0, this.digitSprite);
                    }
                } else if (energy == 10) {
                    for (int m = 0; m < 9; ++m) {
                        this.canvas.drawSprite(6 + m * 6, this.screenHeight
                                               - 26 + 7 + this.fadeOffset, 3, 12, 18, 0, this.digitSprite);
                    }
                } else {
                    for (int m = 0; m < 10; ++m) {
                        this.canvas.drawSprite(6 + m * 6, this.screenHeight
                                               - 26 + 7 + this.fadeOffset, 3, 12, 18, 0, this.digitSprite);
                    }
                    // During the game-over phase this only repeats the music stop; the playing
                    // branch further down is what first ends the game.
                    stopMusic();
                    this.gameOver = true;
                }
            }
            // Red (0xFF0000) score, anchored bottom-left, so y is the text bottom 6 px above the
            // screen edge.
            this.canvas.graphics.setColor(16711680);
            this.canvas.graphics.drawString(String.valueOf(score), 130,
                                            this.screenHeight - 6 + this.fadeOffset, Graphics.BOTTOM | Graphics.LEFT);
            this.fadeOffset += 3;
        } else if (levelComplete) {
            if (this.endFadeOffset >= 26)
                this.endFadeOffset = 26;
            this.canvas.drawSprite(0, this.screenHeight - this.hudBarSprite.height
                                   + this.endFadeOffset, this.hudBarSprite.width, this.hudBarSprite.height,
                                   0, 0, this.hudBarSprite);
            if (energy < 100) {
                if (energy == 90)
                    this.canvas.drawSprite(6, this.screenHeight - 26 + 7
                                           + this.endFadeOffset, 3, 12, 18, 0, this.digitSprite);
                else if (energy == 80)
                    for (int n = 0; n < 2; ++n) {
                        this.canvas.drawSprite(6 + n * 6, this.screenHeight
                                               - 26 + 7 + this.endFadeOffset, 3, 12, 18, 0, this.digitSprite);
                    }
                else if (energy == 70)
                    for (int n = 0; n < 3; ++n) {
                        this.canvas.drawSprite(6 + n * 6, this.screenHeight
                                               - 26 + 7 + this.endFadeOffset, 3, 12, 18, 0, this.digitSprite);
                    }
                else if (energy == 60)
                    for (int n = 0; n < 4; ++n) {
                        this.canvas.drawSprite(6 + n * 6, this.screenHeight
                                               - 26 + 7 + this.endFadeOffset, 3, 12, 18, 0, this.digitSprite);
                    }
                else if (energy == 50)
                    for (int n = 0; n < 5; ++n) {
                        this.canvas.drawSprite(6 + n * 6, this.screenHeight
                                               - 26 + 7 + this.endFadeOffset, 3, 12, 18, 0, this.digitSprite);
                    }
                else if (energy == 40)
                    for (int n = 0; n < 6; ++n) {
                        this.canvas.drawSprite(6 + n * 6, this.screenHeight
                                               - 26 + 7 + this.endFadeOffset, 3, 12, 18, 0, this.digitSprite);
                    }
                else if (energy == 30)
                    for (int n = 0; n < 7; ++n) {
                        this.canvas.drawSprite(6 + n * 6, this.screenHeight
                                               - 26 + 7 + this.endFadeOffset, 3, 12, 18, 0, this.digitSprite);
                    }
                else if (energy == 20) {
                    for (int n = 0; n < 8; ++n) {
                        this.canvas.drawSprite(6 + n * 6, this.screenHeight
                                               - 26 + 7 + this.endFadeOffset, 3, 12, 18, 0, this.digitSprite);
                    }
                } else if (energy == 10) {
                    for (int n = 0; n < 9; ++n) {
                        this.canvas.drawSprite(6 + n * 6, this.screenHeight
                                               - 26 + 7 + this.endFadeOffset, 3, 12, 18, 0, this.digitSprite);
                    }
                } else {
                    for (int n = 0; n < 10; ++n) {
                        this.canvas.drawSprite(6 + n * 6, this.screenHeight
                                               - 26 + 7 + this.endFadeOffset, 3, 12, 18, 0, this.digitSprite);
                    }
                    stopMusic();
                    this.gameOver = true;
                }
            }
            this.canvas.graphics.setColor(16711680);
            this.canvas.graphics.drawString(String.valueOf(score), 130,
                                            this.screenHeight - 6 + this.endFadeOffset, Graphics.BOTTOM | Graphics.LEFT);
            this.endFadeOffset += 3;
        } else {
            // During play the bar sits flush with the bottom edge. This branch is the one that
            // first sets gameOver when energy runs out, and render switches to the game-over phase
            // on its next call.
            this.canvas.drawSprite(0, this.screenHeight - this.hudBarSprite.height,
                                   this.hudBarSprite.width, this.hudBarSprite.height, 0, 0, this.hudBarSprite);
            if (energy < 100) {
                if (energy == 90)
                    this.canvas
                    .drawSprite(6, this.screenHeight - 26 + 7, 3, 12,
                                18, 0, this.digitSprite);
                else if (energy == 80)
                    for (int i1 = 0; i1 < 2; ++i1) {
                        this.canvas
                        .drawSprite(6 + i1 * 6, this.screenHeight
                                    - 26 + 7, 3, 12, 18, 0, this.digitSprite);
                    }
                else if (energy == 70)
                    for (int i1 = 0; i1 < 3; ++i1) {
                        this.canvas
                        .drawSprite(6 + i1 * 6, this.screenHeight
                                    - 26 + 7, 3, 12, 18, 0, this.digitSprite);
                    }
                else if (energy == 60)
                    for (int i1 = 0; i1 < 4; ++i1) {
                        this.canvas
                        .drawSprite(6 + i1 * 6, this.screenHeight
                                    - 26 + 7, 3, 12, 18, 0, this.digitSprite);
                    }
                else if (energy == 50)
                    for (int i1 = 0; i1 < 5; ++i1) {
                        this.canvas
                        .drawSprite(6 + i1 * 6, this.screenHeight
                                    - 26 + 7, 3, 12, 18, 0, this.digitSprite);
                    }
                else if (energy == 40)
                    for (int i1 = 0; i1 < 6; ++i1) {
                        this.canvas
                        .drawSprite(6 + i1 * 6, this.screenHeight
                                    - 26 + 7, 3, 12, 18, 0, this.digitSprite);
                    }
                else if (energy == 30)
                    for (int i1 = 0; i1 < 7; ++i1) {
                        this.canvas
                        .drawSprite(6 + i1 * 6, this.screenHeight
                                    - 26 + 7, 3, 12, 18, 0, this.digitSprite);
                    }
                else if (energy == 20)
                    for (int i1 = 0; i1 < 8; ++i1) {
                        this.canvas
                        .drawSprite(6 + i1 * 6, this.screenHeight
                                    - 26 + 7, 3, 12, 18, 0, this.digitSprite);
                    }
                else if (energy == 10) {
                    for (int i1 = 0; i1 < 9; ++i1) {
                        this.canvas
                        .drawSprite(6 + i1 * 6, this.screenHeight
                                    - 26 + 7, 3, 12, 18, 0, this.digitSprite);
                    }
                } else {
                    for (int i1 = 0; i1 < 10; ++i1) {
                        this.canvas
                        .drawSprite(6 + i1 * 6, this.screenHeight
                                    - 26 + 7, 3, 12, 18, 0, this.digitSprite);
                    }
                    stopMusic();
                    this.gameOver = true;
                }
            }
            this.canvas.graphics.setColor(16711680);
            this.canvas.graphics.drawString(String.valueOf(score), 130,
                                            this.screenHeight - 6, Graphics.BOTTOM | Graphics.LEFT);
        }
    }

    /**
     * Draws the obstacle pop-up above the ship and runs its timer. After a hit sets the timer to 0
     * and enemyHitY to 8, the pop-up is drawn for 8 frames at y playerY + enemyHitY - 27, moving
     * from playerY - 19 down to playerY - 10 as enemyHitY goes 8, 11, 14, 17, and the flags are
     * cleared when the timer reaches 8.
     */
    @SuppressWarnings("static-access")
    private void drawEnemyHit() {
        if (this.enemyHitActive) {
            for (int i = 0; i < this.enemyHitFlags.length; ++i) {
                if (!this.enemyHitFlags[i])
                    continue;
                // Slot 3 uses source x 175, which equals 25 * (3 + 4), so both branches pick the
                // same column.
                if (i == 3) {
                    this.canvas.drawSprite(playerX
                                           + (playerWidth - this.hitWidths[3]) / 2, playerY
                                           + this.enemyHitY - 25 - 2, this.hitWidths[3],
                                           this.hitHeights[3], 175, 0, this.hitSprites[3]);
                } else {
                    this.canvas.drawSprite(playerX
                                           + (playerWidth - this.hitWidths[i]) / 2, playerY
                                           + this.enemyHitY - 25 - 2, this.hitWidths[i],
                                           this.hitHeights[i], 25 * (i + 4), 0, this.hitSprites[i]);
                }
            }
        }
        // The timer and the rise run on every call even when nothing is shown; they are clamped at
        // 8 and 17, so they never grow beyond those values.
        ++this.enemyHitTimer;
        this.enemyHitY += 3;
        if (this.enemyHitTimer == 8) {
            for (int n = 0; n < this.enemyHitFlags.length; ++n)
                this.enemyHitFlags[n] = false;
        } else if (this.enemyHitTimer > 8) {
            this.enemyHitTimer = 8;
        }
        if (this.enemyHitY > 17)
            this.enemyHitY = 17;
    }

    /**
     * Works like drawEnemyHit, for formation shots, with its own flags, timer and rise, and reads
     * and clears only slots 1 to 3.
     */
    @SuppressWarnings("static-access")
    private void drawBossHit() {
        if (this.bossHitActive) {
            for (int i = 1; i < this.bossHitFlags.length; ++i) {
                if (!this.bossHitFlags[i])
                    continue;
                if (i == 3) {
                    this.canvas.drawSprite(playerX
                                           + (playerWidth - this.hitWidths[3]) / 2, playerY
                                           + this.bossHitY - 25 - 2, this.hitWidths[3],
                                           this.hitHeights[3], 175, 0, this.hitSprites[3]);
                } else {
                    this.canvas.drawSprite(playerX
                                           + (playerWidth - this.hitWidths[i]) / 2, playerY
                                           + this.bossHitY - 25 - 2, this.hitWidths[i],
                                           this.hitHeights[i], 25 * (i + 4), 0, this.hitSprites[i]);
                }
            }
        }
        ++this.bossHitTimer;
        this.bossHitY += 3;
        if (this.bossHitTimer == 8) {
            for (int n = 1; n < this.bossHitFlags.length; ++n)
                this.bossHitFlags[n] = false;
        } else if (this.bossHitTimer > 8) {
            this.bossHitTimer = 8;
        }
        if (this.bossHitY > 17)
            this.bossHitY = 17;
    }

    /**
     * Draws the player pop-up at y playerY - playerHitY, so it rises from 8 to 17 px above the
     * ship's top over its first four frames, and clears it after 8 frames like the other pop-ups.
     * Slots 0 to 2 use source x 0, 25 and 50 of their own images; slot 3 uses its 40-wide image
     * from x 0.
     */
    @SuppressWarnings("static-access")
    private void drawPlayerHit() {
        if (this.playerHitActive) {
            for (int i = 0; i < this.playerHitFlags.length; ++i) {
                if (!this.playerHitFlags[i])
                    continue;
                if (i == 3) {
                    this.canvas.drawSprite(playerX
                                           + (playerWidth - this.splashWidths[3]) / 2, playerY
                                           - this.playerHitY, this.splashWidths[3],
                                           this.splashHeights[3], 0, 0, this.splashSprites[3]);
                } else {
                    this.canvas.drawSprite(playerX
                                           + (playerWidth - this.splashWidths[i]) / 2, playerY
                                           - this.playerHitY, this.splashWidths[i],
                                           this.splashHeights[i], i * 25, 0, this.splashSprites[i]);
                }
            }
        }
        ++this.playerHitTimer;
        this.playerHitY += 3;
        if (this.playerHitTimer == 8) {
            for (int n = 0; n < this.playerHitFlags.length; ++n)
                this.playerHitFlags[n] = false;
        } else if (this.playerHitTimer > 8) {
            this.playerHitTimer = 8;
        }
        if (this.playerHitY > 17)
            this.playerHitY = 17;
    }

    /**
     * Opens a resource bundled with the application and builds a prefetched Player for it. Both
     * checked exceptions are swallowed: if createPlayer fails the result is null, and if only
     * prefetch fails the created Player is returned without being prefetched.
     */
    private Player loadMusic(String path, String contentType) {
        Player player = null;
        try {
            InputStream stream = getClass().getResourceAsStream(
                                               path);
            player = Manager.createPlayer(stream, contentType);
            player.prefetch();
        } catch (IOException e) {
        } catch (MediaException e) {
        }
        return player;
    }

    /**
     * Loops the shared music without end, since a loop count of -1 means indefinitely. Calling
     * stop first matters: MMAPI rejects setLoopCount on a started Player, and stop pauses at the
     * current media time, so start resumes from there rather than from the beginning. With no
     * music loaded it does nothing.
     */
    public static void playMusic() {
        if (bgMusic != null)
            try {
                bgMusic.stop();
                bgMusic.setLoopCount(-1);
                bgMusic.start();
            } catch (MediaException e) {
            }
    }

    /**
     * Pauses the shared music if any was loaded. The ending code calls it on many frames in a row;
     * stop on a Player that is not started has no further effect.
     */
    public static void stopMusic() {
        if (bgMusic != null)
            try {
                bgMusic.stop();
            } catch (MediaException e) {
            }
    }
}
