/*
 * Part of the booking server written for this project (stubs/server): a local stand-in for the
 * app's remote hosts. Images: any image path (posters, logos, avatars, barcodes) answers a small
 * generated PNG, one solid square whose colour is derived from the path (and code), so different
 * images can be told apart.
 */
package bookingserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/** Poster, logo, avatar and barcode images. */
final class ImageHandler implements BookingServer.Handler {

    static final int SIZE = 96;

    private final Map<String, byte[]> cache = new HashMap<String, byte[]>();

    ImageHandler(BookingServer server) {
    }

    static boolean isImage(String lowerPath) {
        return lowerPath.endsWith(".png") || lowerPath.endsWith(".jpg") || lowerPath.endsWith(".jpeg")
                || lowerPath.endsWith(".gif") || lowerPath.startsWith("/barcode");
    }

    @Override
    public Http.Resp handle(String command, Http.Req req) throws IOException {
        String key = req.path + "?" + req.q("code");
        byte[] png = cache.get(key);
        if (png == null) {
            // Barcodes stay dark on white-ish text backgrounds; other images get a mid-tone colour.
            float hue = (key.hashCode() & 0xffff) / 65536f;
            Color colour = req.path.toLowerCase().startsWith("/barcode") ? Color.getHSBColor(hue, 0.2f, 0.15f)
                    : Color.getHSBColor(hue, 0.55f, 0.75f);
            BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    image.setRGB(x, y, colour.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            png = out.toByteArray();
            cache.put(key, png);
        }
        return Http.png(png);
    }
}
