import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * Application class.
 */
public class GameAppBase extends MIDlet implements CommandListener, ItemCommandListener
{
    // the main object
    public static MIDlet midlet;
    // canvas object which handles the application flow and the graphics
    private GameCanvas canvas;
    // display
    public static Display display;
    // activation screen
    private Form activationForm;
    private TextField activationCodeField;
    // product id, shown on the activation screen
    private static String pid;
    // advertisement shown on the activation screen
    public static AdInfo adInfo = null;
    // commands
    private Command adLinkCommand = new Command("AdLink", Command.ITEM, 2);
    private Command activateCommand = new Command("Activate", Command.ITEM, 2);
    private Command exitCommand = new Command("Exit", Command.EXIT, 1);

    /**
     * pause the app and stop the audio
     */
    protected void pauseApp()
    {
        GameScene.paused = true;
        GameScene.stopMusic();
    }

    /**
     * start the app
     */
    protected void startApp()
    {
        midlet = this;
        display = Display.getDisplay(this);
        // startApp runs again when the app resumes after pauseApp: the canvas and its game stay
        if(canvas == null)
        {
            canvas = new GameCanvas(this);
        }

        // Play starts directly only when the license state is "OK" or "TRIAL"; any other value is
        // kept in pid as the product id shown on the activation screen.
        if((pid = AdManager.checkTrial(true)) == "OK" || pid == "TRIAL")
        {
            display.setCurrent(canvas);
            canvas.start();
        }
        else
        {
            // get the Ad information
            adInfo = AdManager.getAd(pid, 0);
            // create the activation form
            activationForm = new Form("Activation");
            // add the Ad if available 
            if(adInfo != null)
            {
                ImageItem adImage;
                (adImage = new ImageItem(null, adInfo.image, Item.LAYOUT_CENTER, null, Item.HYPERLINK)).setItemCommandListener(this);
                adImage.setDefaultCommand(adLinkCommand);
                activationForm.append(adImage);
            }
            // add the activation code field 
            activationCodeField = new TextField("Activation Code: ", "", 8, TextField.NUMERIC);
            activationForm.append(activationCodeField);
            // add the PID
            activationForm.append(new StringItem(null, "PID: " + pid + "\n"));
            // add the buy message
            activationForm.append("Like this product? Buy the activation code $0.99 from http://www.activation-shop.example");
            // add the activate and exit command
            activationForm.addCommand(activateCommand);
            activationForm.addCommand(exitCommand);
            activationForm.setCommandListener(this);
            // display the activation form
            display.setCurrent(activationForm);
        }
    }

    /**
     * open the Ad link and quit
     */
    public void commandAction(Command c, Item item)
    {
        // Any failure while preparing or opening the link is swallowed, so the app still exits
        // below either way.
        if(c==adLinkCommand)
        {
            try
            {
                AdManager.resetTrial();
                platformRequest(adInfo.clickUrl);
            }
            catch(Exception e)
            {
            }

            // Always quits after the ad link, whether or not the platform request succeeded.
            destroyApp(true);
            notifyDestroyed();
        }
    }

    /**
     * handle the soft-key commands
     */
    public void commandAction(Command c, Displayable d)
    {
        if(c==activateCommand)
        {
            // A wrong length gets its own message and skips code generation entirely.
            if(activationCodeField.size()==8)
            {
                String result = activationCodeField.getString();
                // The expected code is derived from pid and compared as an exact string; a match
                // is persisted before the game starts.
                String btstr = AdManager.buildCodeDigits(pid);
                boolean success = false;
                
                if(result.equals(btstr))
                {
                    AdManager.saveRecord(pid, btstr, 50);
                    success = true;
                }
                
                if(success)
                {
                    display.setCurrent(canvas);
                    canvas.start();
                }
                else
                {
                    Alert errorMessage = new Alert("Activation Code", "Invalid activation code", null, AlertType.ERROR);
                    // Both alerts return to the activation form when they time out, so the user
                    // can retry.
                    errorMessage.setTimeout(2000);
                    display.setCurrent(errorMessage);
                }
            }
            else
            {
                Alert errorMessage = new Alert("Activation Code", "Activation Code should be 8 digits", null, AlertType.ERROR);
                errorMessage.setTimeout(3000);
                display.setCurrent(errorMessage);
            }
        }
        else if(c==exitCommand)
        {
            // Exiting from the form passes false, while the ad link path passes true.
            destroyApp(false);
            notifyDestroyed();
        }
    }

    /**
     * deallocate resources
     */
    protected void destroyApp(boolean unconditional)
    {
        // deallocate resources
        canvas = null;
    }
}
