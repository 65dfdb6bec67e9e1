// Stand-in backend for the app's server, which can't be had here: draws the image code (captcha) as a PNG.
package backend;

import javax.imageio.ImageIO;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

/** Image codes: 4 characters without look-alikes (no 0/O, 1/I/L), drawn on a noisy background. */
final class Captcha {
    static final String CHARS = "ABCDEFGHJKMNPQRSTUVWXYZ23456789";

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private Captcha() {
    }

    static String newCode(Random random) {
        StringBuilder sb = new StringBuilder(4);
        for (int i = 0; i < 4; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    static byte[] png(String code, int width, int height, Random random) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(new Color(240, 242, 245));
            g.fillRect(0, 0, width, height);
            for (int i = 0; i < 30; i++) {
                g.setColor(new Color(150 + random.nextInt(90), 150 + random.nextInt(90), 150 + random.nextInt(90)));
                g.fillOval(random.nextInt(width), random.nextInt(height), 2, 2);
            }
            int cell = width / (code.length() + 1);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(8, Math.min(height * 3 / 4, cell * 3 / 2))));
            for (int i = 0; i < code.length(); i++) {
                AffineTransform saved = g.getTransform();
                int x = cell / 2 + i * cell + random.nextInt(Math.max(1, cell / 4));
                int y = height * 3 / 4 + random.nextInt(Math.max(1, height / 8));
                g.rotate(Math.toRadians(random.nextInt(31) - 15), x, y);
                g.setColor(new Color(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
                g.drawString(String.valueOf(code.charAt(i)), x, y);
                g.setTransform(saved);
            }
            g.setStroke(new BasicStroke(1f));
            for (int i = 0; i < 3; i++) {
                g.setColor(new Color(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
                g.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height));
            }
        } finally {
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
