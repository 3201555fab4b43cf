/*
 * Stand-in for the game render layer's image lookup: an image is a file that exists, or, when
 * remote images are allowed, an http(s) URL; anything else is logged and resolves to null.
 */
package open.sandbox.core.render.button;

import java.io.File;

public final class ButtonImageHelper {

    private ButtonImageHelper() {
    }

    public static String resolveImage(boolean allowRemote, String image, StringBuilder log) {
        if (allowRemote && (image.startsWith("http://") || image.startsWith("https://"))) {
            return image;
        }
        File file = new File(image.startsWith("file://") ? image.substring(7) : image);
        if (file.isFile()) {
            return file.getAbsolutePath();
        }
        log.append("image not found: ").append(image).append("; ");
        return null;
    }
}
