/*
 * Runs the library end to end: it fills a 300x240 grey picture, then for a label, a container, a
 * text area, a text field and a list box sets a style with inset 4 on every side, measures each
 * through one TextRenderer, prints the size, places it with setBounds and paints it. Labels are
 * visited first so their preferred sizes come from the renderer. The list box reuses one Label for
 * every item, changing its text before each paint. The file name must be given as args[0], or the
 * final write throws.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

// The library's example: measures and paints one of each element and writes the picture to the
// PNG file named by the first argument.
public final class Example {

   // A plain coloured image.
   private static Size image(int w, int h, int rgb) {
      // TYPE_INT_RGB has no alpha, so the opaque fill leaves exactly rgb in every pixel.
      BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
      Canvas c = new Canvas(img);
      c.setColor(rgb);
      c.fillRect(0, 0, w, h, (byte)0xff);
      return new Size(img);
   }

   private static void print(String name, Dimension d) {
      System.out.println(name + ": " + d.getWidth() + "x" + d.getHeight());
   }

   public static void main(String[] args) throws IOException {
      BufferedImage picture = new BufferedImage(300, 240, BufferedImage.TYPE_INT_RGB);
      Canvas g = new Canvas(picture);
      g.setColor(0xdddddd);
      g.fillRect(0, 0, 300, 240, (byte)0xff);
      TextRenderer r = new TextRenderer();
      Style style = new Style(Font.getDefault());
      // Sides 0 to 3 are top, left, bottom and right, so every side gets 4.
      for (int i = 0; i < 4; i = i + 1) style.setInset(i, 4);

      Label label = new Label("A label with an icon");
      label.setStyle(style);
      label.setIconSize(image(16, 16, 0xcc3333));
      label.setGap(4);
      label.setFocusable(true);
      label.setActivatable(true);
      r.visit(label);
      // The visit above makes these preferred sizes come from the renderer rather than from the
      // still-empty bounds; bounds must be set before painting.
      label.setBounds(10, 10, label.getPreferredWidth(), label.getPreferredHeight());
      print("label", r.measureLabel(label));
      // Focus is set before painting so the label paints as the focus owner.
      r.setFocusOwner(label);
      r.paintLabel(g, label);

      Container container = new Container("A container");
      container.setStyle(style);
      // Align 2 puts the text below the header image.
      container.setVerticalAlign(2);
      container.setGap(4);
      container.setHeaderSize(image(60, 20, 0x33aa33));
      container.setBodySize(image(60, 30, 0x3333aa));
      container.setFooterSize(image(60, 10, 0xaaaa33));
      r.visit(container);
      container.setBounds(10, 40, container.getPreferredWidth(), container.getPreferredHeight());
      print("container", r.measureContainer(container));
      r.paintContainer(g, container);

      TextElement area = new TextElement("A text area\nof two lines");
      area.setStyle(style);
      area.setRowCount(2);
      area.setCharCount(12);
      Dimension d = r.measureTextElement(area, false);
      print("text area", d);
      area.setBounds(10, 100, d.getWidth(), d.getHeight());
      r.paintText(g, area);

      TextElement field = new TextElement("A field");
      field.setStyle(style);
      field.setCharCount(20);
      field.setCaretIndex(7);
      field.setSuggestion("suggestion");
      field.setAnchor(new int[] { 0, 7 });
      field.setSeparator(true);
      field.setSuggestionAlign(1);
      d = r.activateMeasure(field);
      print("field", d);
      field.setBounds(10, 150, d.getWidth(), d.getHeight());
      r.paintTextValue(g, field);
      // The caret is drawn after the value so it stays on top.
      r.drawCaret(g, field);

      Label item = new Label(null);
      item.setStyle(style);
      r.visit(item);
      ListBox list = new ListBox(new ItemList("Apple", "Banana", "Cherry"), item);
      list.setSpacing(2);
      d = r.measureListBox(list);
      print("list box", d);
      for (int i = 0; i < list.getItems().size(); i = i + 1) {
         // measureItem only sets the shared label's text, so its preferred size must be read after
         // it; with spacing 2, item i sits at y 40 + i * (height + 2), the third at 40 + 2 *
         // (height + 2).
         item.measureItem(list.getItems().get(i), i, false);
         item.setBounds(170, 40 + i * (item.getPreferredHeight() + list.getSpacing()),
            item.getPreferredWidth(), item.getPreferredHeight());
         r.paintLabel(g, item);
      }
      ImageIO.write(picture, "png", new File(args[0]));
   }
}
