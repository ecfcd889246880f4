/*
 * Base for renderers: paints an element's background and tracks one focus owner, while subclasses
 * define what activating and deactivating an element does.
 */
package unnamed;

// The base of a renderer: backgrounds and focus.
public abstract class Widget {

   private Element focusOwner;

   // Fills the element with its background, then sets the font and colour of the text drawn after.
   protected void paintBackground(Canvas g, Element e) {
      Style style = e.getStyle();
      g.setColor(style.getBackgroundColor());
      // (byte)0xff makes the background fully opaque.
      g.fillRect(e.getX(), e.getY(), e.getWidth(), e.getHeight(), (byte)0xff);
      g.setFont(style.getFont());
      g.setColor(style.getTextColor());
   }

   public Element getFocusOwner() {
      return focusOwner;
   }

   // Moves focus: the previous owner is deactivated, then the new one activated.
   public void setFocusOwner(Element e) {
      Element previous = focusOwner;
      // The field changes first, so getFocusOwner already returns the new owner inside deactivate
      // and activate; previous is null on the first move.
      focusOwner = e;
      deactivate(previous);
      activate(e);
   }

   public abstract void activate(Element e);

   public abstract void deactivate(Element e);
}
