/*
 * A static rectangle test; the private constructor keeps the class from being instantiated.
 */
package unnamed;

public final class GeometryUtil {

   private GeometryUtil() {
   }

   // True when the rectangles (x, y, w, h) and (cx, cy, cw, ch) share an area.
   public static boolean overlaps(int x, int y, int w, int h, int cx, int cy, int cw, int ch) {
      // Comparisons are strict, so rectangles that only touch share no area: (0,0,10,10) and
      // (10,0,5,5) give false because 10 < 10 fails.
      return x < cx + cw && cx < x + w && y < cy + ch && cy < y + h;
   }
}
