/*
 * Serves ads from AdService, which points the HTTP proxy at itself, and checks AdManager.getAd. A
 * PNG answered with status 200, with status 302 or with a chunked body becomes an ad with the
 * fixed click URL. A 40961-byte body, a 404 or a stopped server gives null.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** J5: the ad image is fetched over HTTP and paired with the click URL, or there is no ad. */
public class AdFetchTest {
    @Test
    public void anImageAnsweredWithOrWithoutALengthIsTheAd() throws Exception {
        Phone.start();
        AdService service = new AdService();
        AdInfo ad = AdManager.getAd("UVABCDEFGH", 0);
        assertEquals("http://ads.buzzcity.net/show.php?partnerid=YOUR_PARTNER_ID", service.requests.get(0));
        assertEquals(AdService.CLICK_URL, ad.clickUrl);
        assertEquals(40, ad.image.getWidth());
        service.status = 302;
        assertEquals(40, AdManager.getAd("UVABCDEFGH", 0).image.getWidth());
        service.status = 200;
        // A length of -1 makes AdService send the body chunked, so the image arrives without a
        // declared size.
        service.length = -1;
        assertEquals(40, AdManager.getAd("UVABCDEFGH", 0).image.getWidth());
    }

    @Test
    public void aLargeImageAnErrorOrNoServerGiveNoAd() throws Exception {
        Phone.start();
        AdService service = new AdService();
        service.body = new byte[40961];
        service.length = service.body.length;
        assertNull(AdManager.getAd("UVABCDEFGH", 0));
        service.body = new byte[10];
        service.length = 10;
        service.status = 404;
        assertNull(AdManager.getAd("UVABCDEFGH", 0));
        service.stop();
        assertNull(AdManager.getAd("UVABCDEFGH", 0));
    }
}
