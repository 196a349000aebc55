import java.util.Vector;

/**
 * Abstract screen used by the GameCanvas.
 * 
 */
abstract class Screen {
	/**
	 * Set in attach(); null until the screen is attached.
	 */
	GameCanvas canvas;
	/**
	 * Index of the next resource to load, used by LoadingScreen during incremental loading.
	 */
	int loadIndex;
	/**
	 * Resource paths loaded in order by LoadingScreen before attach() is called.
	 */
	Vector resources;
	static int screenWidth = GameCanvas.SCREEN_WIDTH;
	static int screenHeight = GameCanvas.SCREEN_HEIGHT;

	/***
	 * Tells the screen it has been attached.
	 * 
	 * @param c
	 *            The canvas this screen is attached too.
	 */
	abstract public void attach(GameCanvas c);

	/***
	 * Tells the screen that loading of another screen is starting.
	 */
	abstract public void show();

	/***
	 * Tells the screen that a key has been pressed.
	 * 
	 * @param keyCode
	 *            The key code for the key pressed.
	 */
	abstract public void keyPressed(int keyCode);

	/***
	 * Tells the screen that a key has been lifted.
	 * 
	 * @param keyCode
	 *            The key code for the key lifted.
	 */
	abstract public void keyReleased(int keyCode);

	/***
	 * Tells the screen it can render a frame.
	 */
	abstract public void render();
}
