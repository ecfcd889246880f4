/*
 * Adds three optional images to a label; measure sends the container to the renderer's
 * measureContainer, so Label's preferred-size methods size a container with its images rather than
 * as a plain label.
 */
package unnamed;

// A label with header, body and footer images.
public class Container extends Label {

   private Size headerSize;
   private Size bodySize;
   private Size footerSize;

   public Container(String text) {
      super(text);
   }

   Dimension measure(Paintable p) {
      return p.measureContainer(this);
   }

   public Size getHeaderSize() {
      return headerSize;
   }

   public void setHeaderSize(Size headerSize) {
      this.headerSize = headerSize;
   }

   public Size getBodySize() {
      return bodySize;
   }

   public void setBodySize(Size bodySize) {
      this.bodySize = bodySize;
   }

   public Size getFooterSize() {
      return footerSize;
   }

   public void setFooterSize(Size footerSize) {
      this.footerSize = footerSize;
   }
}
