/*
 * Builds a form that shows a cached or freshly fetched ad image as a clickable hyperlink, plus a
 * prompt and an Exit command. Clicking the image resets the trial count, asks the platform to open
 * the ad's click URL and then ends the midlet; Exit just ends the midlet.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

public final class GameScreen extends Form implements CommandListener, ItemCommandListener {
    private Command exitCommand = new Command("Exit", Command.EXIT, 1);
    private Command adCommand = new Command("AdLink", Command.ITEM, 2);

    public GameScreen() {
        super("AdLink");
        String code = AdManager.checkTrial(false);
        // An ad is fetched only when the trial check gives a result other than OK and no ad is
        // held yet in the shared static, so a fetched ad is reused each time this form is built.
        if (code != "OK" && GameAppBase.adInfo == null) {
            GameAppBase.adInfo = AdManager.getAd(code, 0);
        }
        // If the fetch failed or was never tried, the form shows only the text and Exit.
        if (GameAppBase.adInfo != null) {
            ImageItem imageItem = new ImageItem(null, GameAppBase.adInfo.image, ImageItem.LAYOUT_CENTER, null, Item.HYPERLINK);
            imageItem.setItemCommandListener(this);
            imageItem.setDefaultCommand(adCommand);
            append(imageItem);
        }
        append("Want more free try?");
        addCommand(exitCommand);
        setCommandListener(this);
    }

    public void commandAction(Command command, Item item) {
        if (command == adCommand) {
            try {
                AdManager.resetTrial();
                GameAppBase.midlet.platformRequest(GameAppBase.adInfo.clickUrl);
            } catch (Exception e) {
            }
            // The midlet is destroyed even when the reset or the platform request threw, because
            // that exception is swallowed above.
            GameAppBase.midlet.notifyDestroyed();
        }
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == exitCommand) {
            GameAppBase.midlet.notifyDestroyed();
        }
    }
}
