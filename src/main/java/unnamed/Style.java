/*
 * Stores a font, per-side insets and borders, and three 0xRRGGBB colours for one element. Setters
 * take the side as written; the getters take a mirrored flag and read the opposite horizontal side
 * when it is set, so one style serves both directions.
 */
package unnamed;

// Font, insets, borders and colours of an element.
// Sides: 0 top, 1 left, 2 bottom, 3 right; mirrored swaps left and right.
public final class Style {

   private final Font font;
   private final int[] insets = new int[4];
   private final int[] borders = new int[4];
   private int textColor = 0x000000;
   private int highlightColor = 0x3366cc;
   private int backgroundColor = 0xffffff;

   public Style(Font font) {
      this.font = font;
   }

   private static int side(boolean mirrored, int side) {
      // Only odd sides swap: 4 - 1 = 3 and 4 - 3 = 1, while top 0 and bottom 2 stay.
      return (mirrored && (side & 1) == 1)? 4 - side : side;
   }

   public Font getFont() {
      return font;
   }

   /**
    * After setInset(1, 6), getInset(true, 3) reads 6.
    */
   public int getInset(boolean mirrored, int side) {
      return insets[side(mirrored, side)];
   }

   public void setInset(int side, int v) {
      insets[side] = v;
   }

   public int getBorder(boolean mirrored, int side) {
      return borders[side(mirrored, side)];
   }

   public void setBorder(int side, int v) {
      borders[side] = v;
   }

   public int getTextColor() {
      return textColor;
   }

   public void setTextColor(int c) {
      textColor = c;
   }

   public int getHighlightColor() {
      return highlightColor;
   }

   public void setHighlightColor(int c) {
      highlightColor = c;
   }

   public int getBackgroundColor() {
      return backgroundColor;
   }

   public void setBackgroundColor(int c) {
      backgroundColor = c;
   }
}
