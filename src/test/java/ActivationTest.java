/*
 * Drives the activation form shown once 50 trials are used. A seven-digit code and a wrong
 * eight-digit code each raise an alert that gives way to the same form again, and the stored trial
 * count stays at 50. The Exit command then ends the app.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** J3: the activation form refuses a short or wrong code and shows itself again; Exit ends the app. */
public class ActivationTest {
    @Test
    public void wrongCodesAreRefusedAndExitEnds() throws Exception {
        String trial = Phone.startExpired();
        Form form = (Form) Phone.current();
        // With no ad fetched, the form holds only the code field, the PID line and the purchase
        // text.
        assertEquals(3, form.size());
        TextField code = (TextField) form.get(0);
        assertEquals("Activation Code: ", code.getLabel());
        assertEquals("PID: " + trial + "\n", ((StringItem) form.get(1)).getText());
        assertTrue(((StringItem) form.get(2)).getText().startsWith("Like this product? Buy the activation code"));

        code.setString("1234567");
        Phone.command(GameAppBase.midlet, "activateCommand");
        Phone.await(() -> Phone.current() instanceof Alert);
        assertEquals("Activation Code should be 8 digits", ((Alert) Phone.current()).getString());
        Phone.await(() -> Phone.current() == form);

        code.setString("12345678");
        Phone.command(GameAppBase.midlet, "activateCommand");
        Phone.await(() -> Phone.current() instanceof Alert);
        assertEquals("Invalid activation code", ((Alert) Phone.current()).getString());
        Phone.await(() -> Phone.current() == form);
        // The refused code leaves the record unchanged, still ending in 50 used trials.
        assertEquals(trial + ":########-50", Phone.record());

        Phone.command(GameAppBase.midlet, "exitCommand");
        Phone.await(() -> Phone.said("notifyDestroyed"));
    }
}
