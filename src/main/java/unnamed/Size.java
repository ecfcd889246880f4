/*
 * Wraps a BufferedImage; width and height are read from the image on every call.
 */
package unnamed;

import java.awt.image.BufferedImage;

// An image.
public final class Size {

   final BufferedImage image;

   public Size(BufferedImage image) {
      this.image = image;
   }

   public int getWidth() {
      return image.getWidth();
   }

   public int getHeight() {
      return image.getHeight();
   }
}
