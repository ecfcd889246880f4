/*
 * Holds a label's text, icon, gap, alignments, focus and scroll state for a renderer to measure
 * and paint. Once a renderer is stored by accept, the preferred-size methods ask it on every call
 * through measure, which Container overrides to reach measureContainer; before that they fall back
 * to the bounds. Focus is recorded by setFocus and cleared by reset, which also zeroes the scroll
 * offset. As an ItemProvider one label can stand for every item of a list by having its text
 * replaced.
 */
package unnamed;

// Text beside an optional icon. Vertical align: the text 0 above, 1 left, 2 below, 3 right of the icon.
public class Label extends Element implements ItemProvider {

   private String text;
   private Size iconSize;
   private int gap;
   /**
    * Default 3: text right of the icon.
    */
   private int verticalAlign = 3;
   private int horizontalAlign = 1;
   private int textAlign;
   private boolean ellipsisEnabled;
   private boolean focusable;
   private boolean activatable;
   private int scrollOffset;
   private boolean clipped;
   /**
    * Null until accept; from then on preferred sizes come from it.
    */
   private Paintable renderer;

   public Label(String text) {
      this.text = text;
   }

   public String getText() {
      return text;
   }

   public void setText(String text) {
      this.text = text;
   }

   public Size getIconSize() {
      return iconSize;
   }

   public void setIconSize(Size iconSize) {
      this.iconSize = iconSize;
   }

   public int getGap() {
      return gap;
   }

   public void setGap(int gap) {
      this.gap = gap;
   }

   public int getVerticalAlign() {
      return verticalAlign;
   }

   public void setVerticalAlign(int verticalAlign) {
      this.verticalAlign = verticalAlign;
   }

   public int getHorizontalAlign() {
      return horizontalAlign;
   }

   public void setHorizontalAlign(int horizontalAlign) {
      this.horizontalAlign = horizontalAlign;
   }

   public int getTextAlign() {
      return textAlign;
   }

   public void setTextAlign(int textAlign) {
      this.textAlign = textAlign;
   }

   public boolean isEllipsisEnabled() {
      return ellipsisEnabled;
   }

   public void setEllipsisEnabled(boolean ellipsisEnabled) {
      this.ellipsisEnabled = ellipsisEnabled;
   }

   public boolean isFocusable() {
      return focusable;
   }

   public void setFocusable(boolean focusable) {
      this.focusable = focusable;
   }

   public boolean isActivatable() {
      return activatable;
   }

   public void setActivatable(boolean activatable) {
      this.activatable = activatable;
   }

   public int getScrollOffset() {
      return scrollOffset;
   }

   public void setScrollOffset(int scrollOffset) {
      this.scrollOffset = scrollOffset;
   }

   // True while the label has focus and scrolls its text.
   public boolean isClipped() {
      return clipped;
   }

   public void setFocus(Element owner, boolean clipped) {
      // Only the owner itself can become clipped; passing any other owner clears the flag even
      // when clipped is true.
      this.clipped = owner == this && clipped;
   }

   public void reset() {
      clipped = false;
      scrollOffset = 0;
   }

   // Keeps the renderer that measures this label.
   public void accept(Paintable p) {
      renderer = p;
   }

   Dimension measure(Paintable p) {
      return p.measureLabel(this);
   }

   /**
    * Measures afresh on each call, so text or icon changes show at once; reading width and height
    * measures twice.
    */
   public int getPreferredWidth() {
      return (renderer == null)? super.getPreferredWidth() : measure(renderer).getWidth();
   }

   public int getPreferredHeight() {
      return (renderer == null)? super.getPreferredHeight() : measure(renderer).getHeight();
   }

   // Shows the item's text.
   public Element measureItem(Object item, int index, boolean selected) {
      // String.valueOf turns a null item into "null" rather than throwing.
      setText(String.valueOf(item));
      return this;
   }
}
