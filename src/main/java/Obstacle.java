/**
 * Models one obstacle whose kind picks both its sprite region and its motion. Kind 0 is an
 * animated sprite that enters from one side at a tenth of the screen height and moves diagonally,
 * and kinds 1 to 3 drop straight down at a fixed speed. Step sizes are fixed at construction from
 * the difficulty argument combined with the global menu difficulty. An inactive obstacle comes
 * back through setPosition or through trySpawn, whose gate counter is shared by every instance.
 * move advances an active obstacle, deactivate retires it once it is far enough down, and draw
 * blits it from its sheet.
 */
public final class Obstacle {
    private GameCanvas canvas;
    /**
     * Per-kind sizes in pixels, indexed by kind; Formation uses WIDTHS to centre a released
     * obstacle under its background.
     */
    public static final int[] WIDTHS = {
            25,
            34,
            35,
            34};
    public static final int[] HEIGHTS = {
            26,
            30,
            30,
            30};
    /**
     * Static, so the 15-call gate in trySpawn counts calls across all obstacles together rather
     * than per instance; starting at 14 lets the very first call open it.
     */
    private static int spawnDelay = 14;
    /**
     * Set once in the constructor, false for kind 0 and true for kinds 1 to 3; trySpawn does
     * nothing without it.
     */
    public boolean canSpawn;
    public boolean active;
    private Sprite image;
    private Sprite frameImage;
    private int kind;
    public int posX;
    public int posY;
    private int frameIndex;
    private int screenHeight;
    private int screenWidth;
    private int moveX;
    private int moveY;
    private int speed;
    /**
     * Width of the random x range used when kinds 1 to 3 are spawned.
     */
    private int screenBoundX = 136;
    /**
     * Set only by trySpawn for kind 0; they decide whether draw steps frameIndex forward or
     * backward through frames 0 to 7.
     */
    private boolean framesBackward;
    private boolean framesForward;
    /**
     * Used by kind 0 only: 1 means it entered on the right and drifts left, 0 means it entered on
     * the left and drifts right.
     */
    private int direction;

    public Obstacle(GameCanvas canvas, Sprite image, Sprite frameImage, int kind, int difficulty) {
        this.image = image;
        this.frameImage = frameImage;
        this.kind = kind;
        this.canvas = canvas;
        this.screenWidth = GameCanvas.SCREEN_WIDTH;
        this.screenHeight = GameCanvas.SCREEN_HEIGHT;
        switch (kind) {
            case 0:
                this.canSpawn = false;
                break;
            case 1:
                this.canSpawn = true;
                break;
            case 2:
                this.canSpawn = true;
                break;
            case 3:
                this.canSpawn = true;
                break;
        }
        // Difficulty 0 sets the diagonal steps used by kind 0, and difficulty 1 sets only the
        // vertical speed used by kinds 1 to 3. Any other pair leaves all steps at zero, so the
        // obstacle never moves. Example: difficulty 1 with menu difficulty 2 gives speed 12, so a
        // kind 2 obstacle falls 12 pixels per move call.
        switch (difficulty) {
            case 0:
                if (MenuScreen.difficulty == 0) {
                    this.speed = 3;
                    this.moveX = 4;
                    this.moveY = 5;
                    return;
                } else if (MenuScreen.difficulty == 1) {
                    this.speed = 4;
                    this.moveX = 5;
                    this.moveY = 6;
                    return;
                } else if (MenuScreen.difficulty == 2) {
                    this.speed = 7;
                    this.moveX = 5;
                    this.moveY = 6;
                    return;
                } else if (MenuScreen.difficulty == 3) {
                    this.speed = 9;
                    this.moveX = 7;
                    this.moveY = 8;
                    return;
                }
                break;
            case 1:
                if (MenuScreen.difficulty == 0) {
                    this.speed = 7;
                    return;
                } else if (MenuScreen.difficulty == 1) {
                    this.speed = 9;
                    return;
                } else if (MenuScreen.difficulty == 2) {
                    this.speed = 12;
                    return;
                } else if (MenuScreen.difficulty == 3) {
                    this.speed = 14;
                    return;
                }
                break;
        }
    }

    public final void setPosition(int x, int y) {
        this.posX = x;
        this.posY = y;
        this.active = true;
    }

    /**
     * The offsetY parameter is not read; it is overwritten as scratch for the random y offset.
     */
    public final void trySpawn(GameCanvas canvas, int offsetY) {
        if (!this.active) {
            // only every 15th call may spawn
            spawnDelay = (spawnDelay + 1) % 15;
            // The counter runs 14, 0, 1 … 14, 0, so a spawn can happen only on the call where it
            // wraps to zero.
            if (spawnDelay == 0 && this.canSpawn) {
                int offsetX;
                if (this.kind == 0) {
                    offsetX = canvas.randomInt(0, 5);
                    this.direction = canvas.randomInt(0, 1);
                    // Direction 1 places it 0 to 5 pixels right of x = screenWidth and runs frames
                    // backward; direction 0 places it 0 to 5 pixels left of x = 0 and runs frames
                    // forward.
                    if (this.direction == 1) {
                        this.posX = offsetX + this.direction * this.screenWidth;
                        this.framesForward = false;
                        this.framesBackward = true;
                    } else if (this.direction == 0) {
                        this.posX = this.direction * this.screenWidth - offsetX;
                        this.framesForward = true;
                        this.framesBackward = false;
                    }
                    this.posY = this.screenHeight / 10;
                } else if (this.kind == 1) {
                    // randomInt is inclusive, so x lands in 10 to 146 and y in -60 to -30, which
                    // starts the obstacle above the top edge.
                    offsetX = canvas.randomInt(0, this.screenBoundX);
                    offsetY = canvas.randomInt(0, 30);
                    this.posX = offsetX + 10;
                    this.posY = offsetY - 60;
                } else if (this.kind == 2) {
                    offsetX = canvas.randomInt(0, this.screenBoundX);
                    offsetY = canvas.randomInt(0, 30);
                    this.posX = offsetX + 10;
                    this.posY = offsetY - 60;
                } else if (this.kind == 3) {
                    offsetX = canvas.randomInt(0, this.screenBoundX);
                    offsetY = canvas.randomInt(0, 30);
                    this.posX = offsetX + 10;
                    this.posY = offsetY - 60;
                }

                this.active = true;
            }
        }
    }

    public final void draw() {
        // Frames advance even while inactive, since only the drawing below checks active.
        if (this.framesForward) {
            ++this.frameIndex;
            if (this.frameIndex > 7) {
                this.frameIndex = 0;
            }
        }
        if (this.framesBackward) {
            --this.frameIndex;
            if (this.frameIndex < 0) {
                this.frameIndex = 7;
            }
        }
        if (this.active) {
            if (this.kind == 0) {
                // Kind 0 picks a 28-pixel frame from a horizontal strip by shifting the source x
                // by frameIndex times 28; frame 3 starts at x 84.
                this.canvas.drawSprite(this.posX, this.posY, 28, 28, this.frameIndex * 28, 0, this.frameImage);
            } else {
                if (this.kind == 1) {
                    // Kinds 1 to 3 share one sheet; source offsets 137, 0 and 171 select each
                    // kind's region.
                    this.canvas.drawSprite(this.posX, this.posY, 34, 30, 137, 0, this.image);
                    return;
                }
                if (this.kind == 2) {
                    this.canvas.drawSprite(this.posX, this.posY, 35, 30, 0, 0, this.image);
                    return;
                }
                if (this.kind == 3) {
                    this.canvas.drawSprite(this.posX, this.posY, 34, 30, 171, 0, this.image);
                    return;
                }
            }
        }

    }

    public final void deactivate() {
        if (this.active) {
            // Kind 0 stays active until 150 pixels past the bottom edge, 358 with a 208-pixel
            // screen, while other kinds retire once their top reaches the bottom.
            if (this.kind == 0) {
                if (this.posY >= this.screenHeight + 150) {
                    this.active = false;
                    return;
                }
            } else if (this.posY >= this.screenHeight) {
                this.active = false;
                return;
            }
        }

    }

    public final void move() {
        if (this.active) {
            if (this.kind == 0) {
                // Both directions fall by moveY; with difficulty 0 and menu difficulty 0, each
                // call moves 4 pixels sideways and 5 down.
                if (this.direction == 1) {
                    this.posX -= this.moveX;
                    this.posY += this.moveY;
                } else if (this.direction == 0) {
                    this.posX += this.moveX;
                    this.posY += this.moveY;
                }
            } else if (this.kind == 1) {
                this.posY += this.speed;
            } else if (this.kind == 2) {
                this.posY += this.speed;
            } else if (this.kind == 3) {
                this.posY += this.speed;
            }
        }

    }
}
