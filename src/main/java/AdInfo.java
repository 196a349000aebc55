import javax.microedition.lcdui.Image;

/**
 * An ad fetched by AdManager: the image shown on a form and the URL opened when it is clicked.
 */
public final class AdInfo {
    public String clickUrl;
    public Image image;

    public AdInfo(String clickUrl, Image image) {
        this.clickUrl = clickUrl;
        this.image = image;
    }
}
