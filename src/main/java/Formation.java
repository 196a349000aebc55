/**
 * Moves a 124 by 77 background carrier that tracks the player and releases obstacles of kinds 1 to
 * 3 beneath it. update lowers it 3 pixels per call from -67; once past -19 it snaps back to -67
 * and becomes ready, and the next update re-centres it on the player and clears ready. spawn acts
 * only in that window and activates a random kind different from the last one, centred under the
 * background. After level completion it instead rises one pixel per update and settles at -81.
 * reset centres it on the screen width; slot 0 of the obstacle array stays empty.
 */
public final class Formation {
    private Sprite background;
    private GameCanvas canvas;
    public int spawnX;
    public int spawnY;
    public Obstacle[] sprites;
    public boolean active;
    private boolean ready;
    private int screenWidth;
    private int current;
    private int last;

    public Formation(GameCanvas canvas, Sprite background, Sprite spriteA, Sprite spriteB) {
        this.canvas = canvas;
        this.background = background;
        this.current = 1;
        this.screenWidth = GameCanvas.SCREEN_WIDTH;
        this.sprites = new Obstacle[4];

        int index;
        for (index = 1; index < this.sprites.length; ++index) {
            this.sprites[index] = new Obstacle(canvas, spriteA, spriteB, index, 1);
        }

    }

    public final void draw() {
        if (this.active) {
            this.canvas.drawSprite(this.spawnX, this.spawnY, 124, 77, 0, 0, this.background);
        }

    }

    public final void spawn() {
        if (this.active && !GameScene.levelComplete) {
            if (this.ready) {
                // pick a kind different from the previous one
                this.current = this.canvas.randomInt(1, 3);

                while (this.current == this.last) {
                    this.current = this.canvas.randomInt(1, 3);
                }

                this.last = this.current;
                if (!this.sprites[this.current].active) {
                    this.sprites[this.current].setPosition(this.spawnX + (this.background.width - Obstacle.WIDTHS[this.current]) / 2, this.spawnY + this.background.height);
                }
            }

        }
    }

    public final void update() {
        if (GameScene.levelComplete) {
            if (this.spawnY <= -80) {
                this.spawnY = -80;
            }

            --this.spawnY;
        } else if (this.active) {
            if (this.ready) {
                this.spawnX = GameScene.playerX - (124 - GameScene.playerWidth) / 2;
                this.ready = false;
            }

            this.spawnY += 3;
            if (this.spawnY > -19) {
                this.spawnY = -67;
                this.ready = true;
            }
        }

    }

    public final void reset() {
        this.spawnX = this.screenWidth - this.background.width >> 1;
        this.spawnY = -78;
    }
}
