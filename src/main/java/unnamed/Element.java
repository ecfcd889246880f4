/*
 * Holds the bounds, style and mirroring every element shares; layout writes bounds with setBounds
 * and renderers read them back to paint. Each element gets its own Style over the shared default
 * font, so changing one element's insets leaves the others alone.
 */
package unnamed;

// A UI element: its bounds and style.
public abstract class Element {

   private int x, y, width, height;
   private Style style = new Style(Font.getDefault());
   private boolean mirrored;

   public int getX() {
      return x;
   }

   public int getY() {
      return y;
   }

   public int getWidth() {
      return width;
   }

   public int getHeight() {
      return height;
   }

   public void setBounds(int x, int y, int width, int height) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }

   public Style getStyle() {
      return style;
   }

   public void setStyle(Style style) {
      this.style = style;
   }

   public boolean isMirrored() {
      return mirrored;
   }

   public void setMirrored(boolean mirrored) {
      this.mirrored = mirrored;
   }

   // By default the current size.
   public int getPreferredWidth() {
      return width;
   }

   public int getPreferredHeight() {
      return height;
   }
}
