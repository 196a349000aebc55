import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 *
 * The loading screen is used to load the resources required by the next screen
 * in use it shows a progress bar that starts from scratch and finishes on
 * completion of loading.
 * 
 */
public final class LoadingScreen extends Screen {

	/**
	 * The width of the canvas to draw on.
	 */
	private int canvasWidth;

	/**
	 * The height of the canvas to draw on.
	 */
	private int canvasHeight;

	/**
	 * A reference to the previous screen used.
	 */
	private Screen previous;

	/**
	 * Reference to the next screen that we are going to be displaying. This is
	 * used to move to the next frame after we are done loading.
	 */
	private Screen next;

	/**
	 * The total number of resources we have to load. Used to calculate how much
	 * progress bar we need to draw per resource.
	 */
	private int total;

	/**
	 * Attaches the loading screen to the canvas.
	 * 
	 * @param c
	 *            The canvas that we will use.
	 */
	public final void attach(GameCanvas c) {
		this.canvas = c;
		this.canvasWidth = GameCanvas.SCREEN_WIDTH;
		this.canvasHeight = GameCanvas.SCREEN_HEIGHT;
	}

	/**
	 * Tells the loading screen to start the loading process.
	 * 
	 * @param p
	 *            A reference to the previous screen.
	 * @param n
	 *            A reference to the next screen to load.
	 * @param incremental
	 *            The the 'progress bar' screen is to use
	 *            incremental loading (true) or load then go (false).
	 * @return True if we have a next screen to start loading.
	 */
	public final boolean start(Screen p, Screen n, boolean incremental) {

		// A null next screen leaves the current screen in place and returns false.
		if (n == null) {
			return false;
		}

		this.previous = p;
		this.next = n;
		this.incremental = incremental;
		if (this.previous != null) {
			// The previous screen is notified before loading begins so it can refresh once.
			this.previous.show();
		}

		this.total = n.resources.size();

		// With no resources, the next screen attaches at once and the loading screen is never
		// shown.
		if (total <= 0) {
			finish();
		} else {
			// Loading then runs one resource per render() call while this screen is current.
			canvas.screen = this;
			this.loadIndex = 0;
		}

		return true;

	}

	/**
	 * Implements incremental screen loading between repaints. Each call to this
	 * we load the resource at the index specified the next time a repaint() is
	 * called it will load the next.
	 * 
	 * @return A boolean for is loading still taking place. The return value is
	 *         used by render() to detect the end of incremental loading.
	 */
	private boolean loadNext() {
		// Loads at most one resource per call and returns false once all are loaded.
		if (this.loadIndex < this.total) {
			this.canvas.allocImage((String) this.next.resources
					.elementAt(this.loadIndex));
			this.loadIndex++;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The incremental boolean allows us to setup whether we incremental load
	 * while drawing a progress bar or load and go (no progressbar shown). By
	 * default we load incrementally.
	 */
	private boolean incremental = true;

	/*
	 * (non-Javadoc)
	 * 
	 * @see Screen#render()
	 */
	public final void render() {

		// Non-incremental mode loads everything in one frame with no progress bar.
		if (!this.incremental) {
			for (int i = 0; i < this.total; i++) {
				loadNext();
			}
			finish();
			return;

		}

		int progress = this.loadIndex;
		int totalSteps = this.total;

		this.canvas.graphics.setColor(0, 0, 0);
		this.canvas.graphics.fillRect(0, 0, this.canvasWidth, canvasHeight);

		this.canvas.graphics.setColor(0xffffff);
		this.canvas.graphics.setFont(Font.getDefaultFont());
		this.canvas.graphics.drawString("Loading...", this.canvasWidth / 5,
				this.canvasHeight / 2 - 4, Graphics.BOTTOM | Graphics.LEFT);
		this.canvas.graphics.drawRect(this.canvasWidth / 5, this.canvasHeight
				/ 2 + 10, this.canvasWidth * 3 / 5, 15);
		// Bar fill is proportional to loaded count; total is at least 1 here since start()
		// finishes early on zero. With a 240 px width and 3 of 6 loaded, (144 - 3) * 3 / 6 = 70.
		this.canvas.graphics.fillRect(this.canvasWidth / 5 + 2,
				this.canvasHeight / 2 + 10 + 2, (this.canvasWidth * 3 / 5 - 3)
						* progress / totalSteps, 12);

		// Progress is drawn before loading the next item, so a full bar is drawn only on the frame
		// where loading finishes.
		if (!loadNext()) {
			finish();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see Screen#show()
	 */
	public final void show() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see Screen#keyPressed(int)
	 */
	public final void keyPressed(int keyCode) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see Screen#keyReleased(int)
	 */
	public final void keyReleased(int keyCode) {
	}

	/**
	 * Takes care of switching between screen modes.
	 */
	private void finish() {
		// Attach runs after all resources load, so a sprite lookup in attach() finds its image
		// ready.
		if (this.next != null) {
			this.next.attach(canvas);
			canvas.screen = this.next;
		}
	}
}
