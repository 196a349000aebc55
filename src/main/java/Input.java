/**
 * Direction keys held down, set and cleared by the game screen's key handlers and read by the
 * scene once per frame.
 */
public final class Input {
    public static boolean left;
    public static boolean right;
    public static boolean up;
    public static boolean down;
}
