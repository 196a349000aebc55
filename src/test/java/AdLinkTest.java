/*
 * Clicks the ad on both forms that show one: the activation form of an expired trial, and the
 * free-try form after a game. Each click resets the used trials to 0, sends the click URL to the
 * platform and ends the app.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;

import org.junit.Test;

/** J4: clicking the ad resets the used trials, opens the click URL and ends the app. */
public class AdLinkTest {
    @Test
    public void adOnTheActivationFormAndOnTheFreeTryForm() throws Exception {
        // The server is created before the app starts, so both runs fetch their ad from it.
        AdService service = new AdService();
        String trial = Phone.startExpired();
        Form form = (Form) Phone.current();
        ImageItem ad = (ImageItem) form.get(0);
        assertEquals(40, ad.getImage().getWidth());
        Phone.click(ad);
        assertEquals(trial + ":########-0", Phone.record());
        Phone.await(() -> Phone.said(AdService.CLICK_URL));
        Phone.await(() -> Phone.said("notifyDestroyed"));

        // Clearing the messages lets the later said checks see only this run's click URL and
        // notifyDestroyed.
        Phone.messages.clear();
        Phone.run();
        // Starting again uses one trial, so the count goes from 0 to 1.
        assertEquals(trial + ":########-1", Phone.record());
        Phone.await(() -> Phone.canvas().screen instanceof MenuScreen);
        // the state a finished game leaves the menu in
        MenuScreen.confirmOpen = true;
        Phone.await(() -> Phone.current() instanceof GameScreen);
        GameScreen more = (GameScreen) Phone.current();
        ImageItem moreAd = (ImageItem) more.get(0);
        assertEquals(40, moreAd.getImage().getWidth());
        Phone.click(moreAd);
        assertEquals(trial + ":########-0", Phone.record());
        Phone.await(() -> Phone.said(AdService.CLICK_URL));
        Phone.await(() -> Phone.said("notifyDestroyed"));
    }
}
