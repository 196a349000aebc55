/*
 * Runs the app repeatedly and checks the stored record: the first start writes an id with count 1,
 * and each restart adds one; at 50, a further start keeps 50 and shows the Activation form.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;

/** J2: the first start writes the trial record, each later start counts one more, at 50 the form. */
public class TrialTest {
    @Test
    public void startsAreCountedUpToTheActivationForm() throws Exception {
        Phone.start();
        String record = Phone.record();
        assertTrue(record, record.matches("UV[A-Z]{8}:########-1"));
        assertTrue(Phone.current() instanceof GameCanvas);
        // The UV prefix plus eight letters, reused to build each expected record.
        String trial = record.substring(0, 10);

        Phone.exit();
        Phone.run();
        assertEquals(trial + ":########-2", Phone.record());
        assertTrue(Phone.current() instanceof GameCanvas);

        // Sets the count to 49 so the next start reaches 50 without 48 restarts.
        AdManager.saveRecord(trial, "########", 49);
        Phone.exit();
        Phone.run();
        assertEquals(trial + ":########-50", Phone.record());
        assertTrue(Phone.current() instanceof GameCanvas);

        Phone.exit();
        Phone.run();
        assertEquals(trial + ":########-50", Phone.record());
        assertEquals("Activation", ((Form) Phone.current()).getTitle());
    }
}
