/*
 * Wraps one Graphics2D made from a BufferedImage so renderers can clip, set font and colour, and
 * draw text, images, lines and translucent rectangles. The constructor clips to the image bounds,
 * so the clip getters always have bounds to report; callers read them before setClip narrows the
 * clip and hand them to restoreClip afterwards. Colour is shared state: fillRect borrows it and
 * puts it back, and getColor and setColor pass it as 0xRRGGBB.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

// Draws on a Java2D image. Colours are 0xRRGGBB; y of a string is the top of its text.
public final class Canvas {

   private final Graphics2D g;

   public Canvas(BufferedImage image) {
      g = image.createGraphics();
      // With no clip set, getClipBounds returns null and the four clip getters would throw.
      g.setClip(0, 0, image.getWidth(), image.getHeight());
   }

   public int getClipX() {
      return g.getClipBounds().x;
   }

   public int getClipY() {
      return g.getClipBounds().y;
   }

   public int getClipWidth() {
      return g.getClipBounds().width;
   }

   public int getClipHeight() {
      return g.getClipBounds().height;
   }

   // Narrows the clip to its part inside the rectangle.
   public void setClip(int x, int y, int w, int h) {
      g.clipRect(x, y, w, h);
   }

   // Puts back a clip read before.
   public void restoreClip(int x, int y, int w, int h) {
      g.setClip(x, y, w, h);
   }

   public void setFont(Font f) {
      g.setFont(f.font);
   }

   public void drawString(String s, int x, int y) {
      // Java2D puts the baseline at y, so the ascent is added; with an ascent of 12, y 10 puts the
      // baseline at 22.
      g.drawString(s, x, y + g.getFontMetrics().getAscent());
   }

   public void drawImage(Size img, int x, int y) {
      g.drawImage(img.image, x, y, null);
   }

   public void drawLine(int x1, int y1, int x2, int y2) {
      g.drawLine(x1, y1, x2, y2);
   }

   // Fills over the current colour with alpha read unsigned.
   public void fillRect(int x, int y, int w, int h, byte alpha) {
      Color c = g.getColor();
      // (byte)0xff is -1, and & 0xff turns it back into 255, fully opaque.
      g.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha & 0xff));
      g.fillRect(x, y, w, h);
      g.setColor(c);
   }

   public int getColor() {
      // Drops the alpha byte so a colour set as 0x123456 reads back as 0x123456.
      return g.getColor().getRGB() & 0xffffff;
   }

   public void setColor(int rgb) {
      g.setColor(new Color(rgb));
   }
}
