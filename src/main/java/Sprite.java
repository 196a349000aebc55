/*
 * Holds one loaded image and its size; load returns 0 on success and -1 when the resource cannot
 * be read, leaving the fields unchanged.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

final class Sprite {
    public Image image = null;
    int width = 0;
    int height = 0;

    public final int load(String strImgName) {
        try {
            this.image = Image.createImage(strImgName);
            this.width = this.image.getWidth();
            this.height = this.image.getHeight();
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
