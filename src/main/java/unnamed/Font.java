/*
 * Pairs a java.awt.Font with FontMetrics taken once at construction, so renderers can measure
 * strings and characters without a Graphics of their own. The metrics come from a throwaway 1x1
 * image whose Graphics is disposed right away. getDefault hands out one shared plain Dialog 12
 * instance.
 */
package unnamed;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

// A Java2D font with its metrics.
public final class Font {

   // One shared plain logical font.
   private static final Font defaultFont =
      new Font(new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 12));

   final java.awt.Font font;
   private final FontMetrics metrics;

   public Font(java.awt.Font font) {
      this.font = font;
      Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
      metrics = g.getFontMetrics(font);
      g.dispose();
   }

   public static Font getDefault() {
      return defaultFont;
   }

   public int getHeight() {
      return metrics.getHeight();
   }

   public int stringWidth(String s) {
      return metrics.stringWidth(s);
   }

   public int charWidth(char c) {
      return metrics.charWidth(c);
   }

   public int substringWidth(String s, int offset, int length) {
      // Measures length chars from offset: ("Hello", 1, 3) measures "ell"; offset plus length past
      // the end throws.
      return metrics.stringWidth(s.substring(offset, offset + length));
   }
}
