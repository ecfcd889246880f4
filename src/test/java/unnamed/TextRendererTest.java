/*
 * Checks TextRenderer's measuring, painting and focus handling by comparing sizes with font
 * metrics and reading pixels of small RGB images. Each test builds fresh elements, often through
 * the label and field helpers, paints into a 200x40 white canvas with render, then counts colours
 * inside rectangles traced from insets, gaps and font height. Settings is one shared instance, so
 * resetSettings clears its switches after each test to keep masking and word breaking from leaking
 * into the next.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.function.Consumer;
import org.junit.After;
import org.junit.Test;

public class TextRendererTest {

   private static final int RED = 0xff0000, WHITE = 0xffffff, BLACK = 0x000000;

   private final TextRenderer r = new TextRenderer();
   private final Font f = Font.getDefault();
   /**
    * Height of one line in the default font, used in the expected sizes.
    */
   private final int fh = f.getHeight();

   @After
   public void resetSettings() {
      Settings.getInstance().setMasked(false);
      Settings.getInstance().setWordBreaking(false);
   }

   private static Style style(int inset) {
      Style s = new Style(Font.getDefault());
      // A fresh Style per call, so a test that changes one side leaves other tests unchanged.
      for (int i = 0; i < 4; i = i + 1) s.setInset(i, inset);
      return s;
   }

   private static Size image(int w, int h, int rgb) {
      BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
      // Walks row-major: with w 10, i 23 sets pixel (3, 2).
      for (int i = 0; i < w * h; i = i + 1) img.setRGB(i % w, i / w, rgb);
      return new Size(img);
   }

   private static BufferedImage render(Consumer<Canvas> paint) {
      BufferedImage img = new BufferedImage(200, 40, BufferedImage.TYPE_INT_RGB);
      Canvas c = new Canvas(img);
      c.setColor(WHITE);
      // A white background lets black text and red icons stand out; (byte)0xff is fully opaque.
      c.fillRect(0, 0, 200, 40, (byte)0xff);
      paint.accept(c);
      return img;
   }

   private static int[] pixels(BufferedImage img) {
      // ARGB ints row by row; two equal arrays mean identical pictures.
      return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
   }

   private static int rgb(BufferedImage img, int x, int y) {
      // Drops the alpha byte so values compare with the 0xRRGGBB constants.
      return img.getRGB(x, y) & 0xffffff;
   }

   // Pixels of the colour in the rectangle.
   private static int count(BufferedImage img, int rgb, int x, int y, int w, int h) {
      int n = 0;
      for (int i = 0; i < w * h; i = i + 1)
         if (rgb(img, x + i % w, y + i / w) == rgb) n = n + 1;
      return n;
   }

   private Label label(String text, Size icon, int width) {
      Label l = new Label(text);
      l.setStyle(style(2));
      l.setIconSize(icon);
      l.setGap(2);
      // Inset 2 on every side leaves a 16-pixel inner height in the 20-pixel bounds.
      l.setBounds(0, 0, width, 20);
      return l;
   }

   private TextElement field(String text, int caret) {
      TextElement t = new TextElement(text);
      t.setStyle(style(2));
      t.setCaretIndex(caret);
      // Bounds 150x20 with inset 2 put the right inner edge at 148 and the bottom inner edge at
      // 18.
      t.setBounds(0, 0, 150, 20);
      return t;
   }

   // Job 1: a visited label measures itself through the renderer, a container with its images.
   @Test
   public void visitMakesLabelMeasureThroughRenderer() {
      Label l = new Label("Text");
      l.setBounds(0, 0, 1, 1);
      // Before visit the preferred width is just the bounds width of 1.
      assertEquals(1, l.getPreferredWidth());
      r.visit(l);
      assertEquals(f.stringWidth("Text"), l.getPreferredWidth());
      assertEquals(fh, l.getPreferredHeight());
      Container c = new Container("");
      c.setBodySize(image(30, 40, RED));
      r.visit(c);
      // The default style has no insets, so the 40-pixel body image alone sets the height.
      assertEquals(40, c.getPreferredHeight());
   }

   // Job 2
   @Test
   public void measureLabelAddsIconTextGapAndInsets() {
      Label l = new Label("Text");
      l.setIconSize(image(16, 10, RED));
      l.setGap(2);
      l.setStyle(style(3));
      Dimension d = r.measureLabel(l);
      // Icon 16, text, gap 2 and insets 3 + 3 add up side by side.
      assertEquals(16 + f.stringWidth("Text") + 2 + 6, d.getWidth());
      assertEquals(Math.max(10, fh) + 6, d.getHeight());
   }

   @Test
   public void measureLabelStacksTextAndFallsBackToDefaultFont() {
      Label l = new Label("Text");
      l.setIconSize(image(16, 10, RED));
      l.setGap(2);
      l.setVerticalAlign(0);
      Dimension d = r.measureLabel(l);
      assertEquals(Math.max(16, f.stringWidth("Text")), d.getWidth());
      // Text above the icon: width is the wider of the two, height 10 + font height + gap 2.
      assertEquals(10 + fh + 2, d.getHeight());
      // No icon: no gap.
      l.setIconSize(null);
      assertEquals(fh, r.measureLabel(l).getHeight());
      l.setStyle(new Style(null));
      // A style without a font measures with the default font.
      assertEquals(fh, r.measureLabel(l).getHeight());
      assertEquals(f.stringWidth("Text"), r.measureLabel(l).getWidth());
   }

   // Job 3
   @Test
   public void measureContainerTakesLargestImage() {
      Container c = new Container("C");
      c.setIconSize(image(10, 10, RED));
      c.setBodySize(image(30, 20, RED));
      c.setFooterSize(image(20, 40, RED));
      c.setGap(1);
      Dimension d = r.measureContainer(c);
      // The widest image, the 30-pixel body, counts with the text and gap 1; the header is unset.
      assertEquals(30 + f.stringWidth("C") + 1, d.getWidth());
      assertEquals(Math.max(40, fh), d.getHeight());
   }

   private ListBox list(int columns, Object... items) {
      Label item = new Label(null);
      // Visiting the shared item label makes its size come from the renderer.
      r.visit(item);
      ListBox lb = new ListBox(new ItemList(items), item);
      // Inset 1 per side adds 2 to each dimension.
      lb.setStyle(style(1));
      lb.setSpacing(2);
      lb.setColumnCount(columns);
      return lb;
   }

   // Job 4: column count 0 stacks the items.
   @Test
   public void measureListBoxStacksItems() {
      Dimension d = r.measureListBox(list(0, "a", "bb", "ccc"));
      assertEquals(f.stringWidth("ccc") + 2, d.getWidth());
      // Three rows of font height with two spacings of 2 plus insets 2; the width is the widest
      // item "ccc" plus insets.
      assertEquals((fh + 2) * 2 + fh + 2, d.getHeight());
   }

   @Test
   public void measureListBoxRowCellAndEmpty() {
      int w = f.stringWidth("ccc");
      Dimension d = r.measureListBox(list(1, "a", "bb", "ccc"));
      // Column count 1 expects a single row: three cells as wide as "ccc", two spacings of 2 and
      // insets 2, so 3w + 6.
      assertEquals(w + (w + 2) * 2 + 2, d.getWidth());
      assertEquals(fh + 2, d.getHeight());
      d = r.measureListBox(list(3, "a", "bb", "ccc"));
      assertEquals(fh + 2 + w + 2, d.getWidth());
      assertEquals(fh + 2, d.getHeight());
      d = r.measureListBox(list(0));
      // An empty list is only its insets.
      assertEquals(2, d.getWidth());
      assertEquals(2, d.getHeight());
   }

   // Job 5
   @Test
   public void measureTextElementByLinesOrRows() {
      TextElement t = new TextElement("abc\ndefgh");
      t.setRowCount(3);
      t.setLineMode(1);
      t.setLineSpacing(1);
      Dimension d = r.measureTextElement(t, false);
      // Line mode 1 sizes by the text itself: the width of the whole string, two lines each of
      // font height plus spacing 1.
      assertEquals(f.stringWidth(t.getText()), d.getWidth());
      assertEquals(2 * (fh + 1), d.getHeight());
      // activateMeasure expects the row count 3 rather than the 2 lines.
      assertEquals(3 * (fh + 1), r.activateMeasure(t).getHeight());
      t.setLineMode(0);
      t.setCharCount(4);
      t.setLineSpacing(-fh);
      d = r.measureTextElement(t, false);
      // Line mode 0 sizes by columns: four of the sample char 'W'.
      assertEquals(Math.max(f.charWidth('W') * 4, f.stringWidth("WWWW")), d.getWidth());
      assertEquals(2 * fh, d.getHeight());
   }

   // Job 6: background, then the icon and the text beside it.
   @Test
   public void paintLabelDrawsBackgroundIconAndText() {
      Label l = label("Hi", image(10, 10, RED), 100);
      BufferedImage img = render(g -> r.paintLabel(g, l));
      // Top inset 2 plus half the room one text line leaves in the 16-pixel inner height.
      int y = 2 + (20 - 4 - fh) / 2;
      // All 100 pixels of the 10x10 icon sit at the left inset, centred on the text line.
      assertEquals(100, count(img, RED, 2, y + (fh - 10) / 2, 10, 10));
      // Text starts after inset 2, icon 10 and gap 2, at x 14.
      assertTrue(count(img, BLACK, 14, y, f.stringWidth("Hi"), fh) > 0);
      assertEquals(0, count(img, BLACK, 0, 0, 14, 20));
      assertEquals(WHITE, rgb(img, 99, 19));
   }

   @Test
   public void paintLabelAlignsRightAndMirrors() {
      Label l = label("Hi", image(10, 10, RED), 100);
      l.setHorizontalAlign(3);
      // Right aligned, the icon starts at 100 minus right inset 2, icon plus gap 12, and the text
      // width.
      int x = 100 - 2 - 12 - f.stringWidth("Hi");
      assertEquals(100, count(render(g -> r.paintLabel(g, l)), RED, x, 0, 10, 20));
      l.setHorizontalAlign(1);
      l.setMirrored(true);
      l.getStyle().setInset(1, 6);
      BufferedImage img = render(g -> r.paintLabel(g, l));
      // Mirrored, the left-aligned icon moves to the right edge and uses the inset set for side 1:
      // 100 - 6 - 10 = 84.
      assertEquals(100, count(img, RED, 84, 0, 10, 20));
      assertTrue(count(img, BLACK, x, 0, f.stringWidth("Hi"), 20) > 0);
   }

   @Test
   public void paintLabelEllipsisOnlyWhenTextDoesNotFit() {
      Label l = label("A much longer label", null, 40);
      int[] plain = pixels(render(g -> r.paintLabel(g, l)));
      l.setEllipsisEnabled(true);
      // At width 40 the text does not fit, so enabling the ellipsis changes the picture.
      assertFalse(Arrays.equals(plain, pixels(render(g -> r.paintLabel(g, l)))));
      l.setBounds(0, 0, 190, 20);
      l.setEllipsisEnabled(false);
      plain = pixels(render(g -> r.paintLabel(g, l)));
      l.setEllipsisEnabled(true);
      // At width 190 it fits and the ellipsis changes nothing.
      assertArrayEquals(plain, pixels(render(g -> r.paintLabel(g, l))));
   }

   @Test
   public void clippedLabelScrollWrapsAround() {
      Label l = label("Hi", null, 100);
      l.setFocusable(true);
      l.setActivatable(true);
      r.setFocusOwner(l);
      l.setScrollOffset(97);
      render(g -> r.paintLabel(g, l));
      // An offset of 97 is past the right edge and wraps to the left inset minus the text width, 2
      // - width.
      assertEquals(2 - f.stringWidth("Hi"), l.getScrollOffset());
      l.setScrollOffset(-f.stringWidth("Hi") - 1);
      render(g -> r.paintLabel(g, l));
      // One pixel past the left end is expected to wrap back to 96.
      assertEquals(96, l.getScrollOffset());
   }

   // Job 7
   @Test
   public void paintContainerDrawsHeaderAndText() {
      Container c = new Container("Box");
      c.setHeaderSize(image(40, 10, RED));
      c.setVerticalAlign(2);
      c.setBounds(0, 0, 100, 40);
      BufferedImage img = render(g -> r.paintContainer(g, c));
      // Text below the header: the 10-pixel image and one text line are centred together in the
      // 40-pixel height with no insets.
      int y = (40 - 10 - fh) / 2;
      // 400 red pixels is the whole 40x10 header.
      assertEquals(400, count(img, RED, 0, y, 40, 10));
      assertTrue(count(img, BLACK, 0, y + 10, 40, fh) > 0);
   }

   // Job 8
   @Test
   public void paintTextDrawsEachLine() {
      TextElement t = new TextElement("ab\ncd");
      // A 9-point font keeps two lines and their spacing inside the 40-pixel height.
      t.setStyle(new Style(new Font(new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 9))));
      int h = t.getStyle().getFont().getHeight(), w = t.getStyle().getFont().stringWidth("cd");
      t.setLineSpacing(2);
      t.setBounds(0, 0, 100, 40);
      BufferedImage img = render(g -> r.paintText(g, t));
      assertTrue(count(img, BLACK, 0, 0, 100, h) > 0);
      // The second line starts one line height plus spacing 2 lower.
      assertTrue(count(img, BLACK, 0, h + 2, 100, h) > 0);
      assertEquals(0, count(img, BLACK, w, 0, 100 - w, 40));
   }

   @Test
   public void paintTextAlignsRightAndMasks() {
      TextElement t = new TextElement("abc");
      t.setBounds(0, 0, 100, 40);
      t.setAlignment(3);
      BufferedImage img = render(g -> r.paintText(g, t));
      // Right alignment leaves everything left of the text's start white.
      assertEquals(0, count(img, BLACK, 0, 0, 100 - f.stringWidth("abc"), 40));
      TextElement stars = new TextElement("***");
      stars.setBounds(0, 0, 100, 40);
      t.setAlignment(1);
      t.setFlags(0x10000);
      // Flag 0x10000 is expected to paint each character as '*'.
      assertArrayEquals(pixels(render(g -> r.paintText(g, stars))), pixels(render(g -> r.paintText(g, t))));
   }

   // Job 9: the value, and the suggestion box at the right end.
   @Test
   public void paintTextValueDrawsValueAndSuggestion() {
      TextElement t = field("value", 5);
      t.setSuggestion("sug");
      t.setAnchor(new int[] { 0, 5 });
      t.setSeparator(true);
      t.setSuggestionAlign(1);
      // The suggestion is expected to end at the right inner edge 150 - 2, and the point (x, 18 -
      // fh) lies on its line, which rests on the bottom inset.
      int x = 150 - f.stringWidth("sug") - 2;
      BufferedImage img = render(g -> r.paintTextValue(g, t));
      assertTrue(count(img, BLACK, 2, 2, f.stringWidth("value"), fh) > 0);
      assertNotEquals(WHITE, rgb(img, x, 18 - fh));
      t.setSecret(true);
      // A secret field hides the suggestion.
      assertEquals(WHITE, rgb(render(g -> r.paintTextValue(g, t)), x, 18 - fh));
      t.setSecret(false);
      Settings.getInstance().setMasked(true);
      // So does the global masked setting.
      assertEquals(WHITE, rgb(render(g -> r.paintTextValue(g, t)), x, 18 - fh));
      Settings.getInstance().setMasked(false);
      t.setAnchor(new int[] { 0 });
      // An anchor of one value also hides it.
      assertEquals(WHITE, rgb(render(g -> r.paintTextValue(g, t)), x, 18 - fh));
   }

   @Test
   public void paintTextValueMasksWithOrWithoutLastChar() {
      TextElement t = field("abc", 0);
      t.setFlags(0x10000);
      int[] masked = pixels(render(g -> r.paintTextValue(g, t)));
      // Masking without revealLast matches painting "***".
      assertArrayEquals(pixels(render(g -> r.paintTextValue(g, field("***", 0)))), masked);
      t.setRevealLast(true);
      int[] last = pixels(render(g -> r.paintTextValue(g, t)));
      // With revealLast only the last char stays readable, as in "**c".
      assertArrayEquals(pixels(render(g -> r.paintTextValue(g, field("**c", 0)))), last);
   }

   @Test
   public void paintTextValueScrollsToCaretAndAlignsRight() {
      String s = "WWWWWWWWWWWWWWWWWW";
      TextElement t = field(s, s.length());
      t.setBounds(0, 0, 100, 20);
      // Eighteen 'W's with the caret at the end overflow past x 100 when the field is not
      // scrollable.
      assertTrue(count(render(g -> r.paintTextValue(g, t)), BLACK, 100, 0, 100, 20) > 0);
      t.setScrollable(true);
      // Scrollable keeps the painted text within the 100-pixel width.
      assertEquals(0, count(render(g -> r.paintTextValue(g, t)), BLACK, 100, 0, 100, 20));
      TextElement v = field("abc", 0);
      v.setAlignment(3);
      BufferedImage img = render(g -> r.paintTextValue(g, v));
      // Right aligned, the text ends at the inner edge 148.
      assertEquals(0, count(img, BLACK, 0, 0, 148 - f.stringWidth("abc"), 20));
      assertTrue(count(img, BLACK, 148 - f.stringWidth("abc"), 0, f.stringWidth("abc"), 20) > 0);
   }

   // Job 10
   @Test
   public void drawCaretInHighlightRestoresColour() {
      TextElement t = field("abc", 2);
      // Caret index 2 stands after "ab", counted from the left inset 2.
      int x = 2 + f.stringWidth("ab");
      BufferedImage img = render(g -> {
         g.setColor(0x123456);
         r.drawCaret(g, t);
         // drawCaret must put the canvas colour back.
         assertEquals(0x123456, g.getColor());
      });
      assertEquals(t.getStyle().getHighlightColor(), rgb(img, x, 2));
      // The caret runs from the top inset down to 2 + fh.
      assertEquals(t.getStyle().getHighlightColor(), rgb(img, x, 2 + fh));
   }

   @Test
   public void rightAlignedCaretShowsAtEndOfItsWord() {
      TextElement t = field("ab-cd", 1);
      t.setAlignment(3);
      Settings.getInstance().setWordBreaking(true);
      // With word breaking on, caret 1 in "ab-cd" is shown at the end of "ab", in right-aligned
      // text ending at 148.
      int x = 148 - f.stringWidth("ab-cd") + f.stringWidth("ab");
      assertEquals(t.getStyle().getHighlightColor(), rgb(render(g -> r.drawCaret(g, t)), x, 2));
   }

   // Job 11
   @Test
   public void focusClipsLabelAndLosingItResets() {
      Label l = label("Hi", null, 100);
      l.setFocusable(true);
      l.setActivatable(true);
      r.setFocusOwner(l);
      // A focusable and activatable owner becomes clipped.
      assertTrue(l.isClipped());
      l.setScrollOffset(5);
      r.setFocusOwner(label("Other", null, 100));
      assertFalse(l.isClipped());
      // Moving focus away clears clipping and zeroes the scroll offset.
      assertEquals(0, l.getScrollOffset());
   }

   @Test
   public void labelTakesFocusOnlyIfFocusableAndActivatable() {
      Label l = label("Hi", null, 100);
      l.setFocusable(true);
      r.setFocusOwner(l);
      // Focusable alone is not enough.
      assertFalse(l.isClipped());
      l.setFocusable(false);
      l.setActivatable(true);
      r.setFocusOwner(l);
      // Nor is activatable alone.
      assertFalse(l.isClipped());
   }
}
