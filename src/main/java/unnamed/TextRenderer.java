/*
 * Paints and measures labels, containers, list boxes and text elements onto a Canvas, using each
 * element's style insets, font and alignment codes. Label-like painting goes through layoutLabel,
 * which finds a start point from the horizontal and vertical alignment, the insets and an optional
 * image size, then draws the text through drawLine, either directly or via drawAligned, and places
 * the image beside, above or below it. Text values are shown by paintTextValue, which shares its
 * masking with textToDisplay and its caret position math with drawCaret through computeCaretX. The
 * measure methods add content sizes to insets, and for list boxes to item borders, without
 * painting. The only instance state is the enabled flag that visit checks.
 */
package unnamed;

public final class TextRenderer extends Widget implements Paintable {

   /**
    * Read only by visit; while false, visit dispatches nothing.
    */
   private boolean enabled = true;

   public final void visit(Element e) {
      // Only Label elements are dispatched back through accept, and only while enabled; any other
      // element is ignored.
      if (enabled)
         if (e instanceof Label)
            ((Label)e).accept(this);
   }

   public final void paintContainer(Canvas g, Container c) {
      // A container is laid out as a label, with its header size taking the image's place.
      layoutLabel(g, c, c.getHeaderSize(), null, 0);
   }

   public final void paintLabel(Canvas g, Label l) {
      layoutLabel(g, l, l.getIconSize(), null, 0);
   }

   // Inset sides: 0 top, 1 left, 2 bottom, 3 right.
   // Horizontal alignment: 1 left, 3 right, 4 center.
   public final void paintText(Canvas g, TextElement t) {
      paintBackground(g, t);
      // The lines must be top to bottom, because the loop below stops at the first hidden line
      // after a visible one.
      int len = t.getLineCount();
      // The clip rectangle is captured so that only lines intersecting it are drawn.
      int cx = g.getClipX();
      int cy = g.getClipY();
      int cw = g.getClipWidth();
      int ch = g.getClipHeight();
      Font f = t.getStyle().getFont();
      int fh = f.getHeight();
      int margin = t.getLineSpacing();
      int a = t.getAlignment();
      // The left and right insets follow mirroring, while the top inset is always read unmirrored.
      int left = t.getStyle().getInset(t.isMirrored(), 1);
      int right = t.getStyle().getInset(t.isMirrored(), 3);
      int oy = t.getStyle().getInset(false, 0);
      boolean found = false;
      for (int i = 0; i < len; i = i + 1) {
         int x = t.getX() + left;
         int y = t.getY() + oy + i * (margin + fh);
         if (GeometryUtil.overlaps(x, y, t.getWidth(), fh, cx, cy, cw, ch)) {
            found = true;
            String str = t.getLine(i);
            String s = ""; /* Check for password */
            // When flag bit 0x10000 is set, the line is replaced by as many asterisks as it has
            // characters, so the width used for alignment is that of the masked text.
            if ((t.getFlags() & 0x10000)!=0) {
               for (int j=0;j<str.length();j++) s+="*";
            } else {
               s = str;
            }
            // Code 3 aligns the text to the right edge minus the right inset, and code 4 centres
            // it between the insets; for example, width 100, insets 4 and 4 and text 40 give
            // X+4+(100-8-40)/2 = X+30. Any other code keeps x at the left inset.
            switch (a) {
            case 3:
               x = t.getX() + t.getWidth() - right - f.stringWidth(s);
               break;
            case 4:
               x = x + (t.getWidth() - left - right - f.stringWidth(s)) / 2;
            }
            g.drawString(s, x, y);
         } else {
            // Line y values only grow, so once a run of visible lines ends the remaining lines are
            // skipped.
            if (found) return;
         }
      }
   }

   public final Dimension measureContainer(Container c) {
      // The icon is parts[0], so it alone decides whether the gap is added, while the body and
      // footer only widen the maximum.
      return measureElement(c, new Size[] {
         c.getIconSize(),
         c.getBodySize(),
         c.getFooterSize()
      }, null);
   }

   public final Dimension measureLabel(Label l) {
      return measureElement(l, new Size[] { l.getIconSize() }, null);
   }

   /**
    * Parts are combined by maximum rather than stacked, and null parts are skipped.
    */
   private static Dimension measureElement(Label el, Size[] parts, Size order) {
      int height = 0;
      int width = 0;
      Style style = el.getStyle();
      int gap = el.getGap();
      for (int i = 0; i < parts.length; i = i + 1) {
         Size part;
         if ((part= parts[i]) != null) {
            width = Math.max(width, part.getWidth());
            height = Math.max(height, part.getHeight());
         }
      }
      String str = el.getText();
      Font f;
      // When the font is missing, a message is logged and the default font is used, so measuring
      // still completes.
      if ((f = style.getFont()) == null) {
         System.out.println("Missing font for "+el);
         f = Font.getDefault();
      }
      if (str != null && str.length() > 0) {
         // Vertical codes 0 and 2 stack the text with the parts (width is the max, height the
         // sum), while 1 and 3 place them side by side (width is the sum, height the max); any
         // other code ignores the text.
         switch (el.getVerticalAlign()) {
         case 0:
         case 2:
            width = Math.max(width, f.stringWidth(str));
            height = height+f.getHeight();
            break;
         case 1:
         case 3:
            width = width + f.stringWidth(str);
            height = Math.max(height, f.getHeight());
            break;
         }
      }

      // The gap is counted only when both a first part and non-empty text are present, and only
      // along the stacking axis.
      if (parts[0] != null && str != null && str.length() > 0) {
         switch (el.getVerticalAlign()) {
         case 0:
         case 2:
            height = height + gap;
            break;
         case 1:
         case 3:
            width = width+gap;
         }
      }

      // Insets are added only to non-zero sides, so an empty element measures 0x0; for example,
      // icon 16x16, text 40x12, code 1, gap 4 and all insets 2 give 64x20.
      if (height != 0) {
         height = height
            + style.getInset(false, 0)
            + style.getInset(false, 2);
      }
      if (width != 0) {
         width = width
            + style.getInset(el.isMirrored(), 1)
            + style.getInset(el.isMirrored(), 3);
      }
      return new Dimension(width, height);
   }

   public final Dimension measureListBox(ListBox lb) {
      int h0, w0;
      int hn, wn;
      h0 = w0 = 0;
      hn = wn = 0;
      ItemList list = lb.getItems();
      // A negative size is clamped to 0.
      int size = Math.max(list.size(), 0);
      Object sample = null;
      Style style = null;
      Style style2 = null;
      if (sample != null) {
         ItemProvider ip = lb.getItemProvider();
         Element el;
         // The sample is measured with the third argument false and then true, and the larger of
         // each pair becomes hn and wn.
         el = ip.measureItem(sample, 0, false);
         h0 = el.getPreferredHeight();
         w0 = el.getPreferredWidth();
         style = el.getStyle();
         el = ip.measureItem(sample, 0, true);
         hn = el.getPreferredHeight();
         wn = el.getPreferredWidth();
         style2 = el.getStyle();
         hn = Math.max(h0, hn);
         wn = Math.max(w0, wn);
      } else {
         // At most the first five items are measured, and the largest height and width become h0
         // and w0; a 12-item list measures 5.
         int num = Math.min(5, size);
         Object obj = null;
         if (list.size() > 0 && obj == null) {
            obj = list.get(0);
         }
         ItemProvider ip = lb.getItemProvider();
         Element el;
         for (int i = 0; i < num; i = i + 1) {
            if (i < list.size()) obj = list.get(i);
            el = ip.measureItem(obj, i, false);
            style = el.getStyle();
            h0 = Math.max(h0, el.getPreferredHeight());
            w0 = Math.max(w0, el.getPreferredWidth());
         }
         hn = h0;
         wn = w0;
         style2 = style;
         if (list.size() > 0) {
            // Item 0 is measured again with the flag true, and hn and wn are never smaller than h0
            // and w0.
            el = ip.measureItem(list.get(0), 0, true);
            hn = Math.max(h0, el.getPreferredHeight());
            wn = Math.max(w0, el.getPreferredWidth());
            style2 = el.getStyle();
         }
      }
      // Borders from the measured item styles are added: style2 to the flagged size and style to
      // the plain size.
      if (style != null) {
         wn += style2.getBorder(false, 1) +
            style2.getBorder(false, 3);
         hn += style2.getBorder(false, 0) +
            style2.getBorder(false, 2);
         w0+= style.getBorder(false, 1) +
            style.getBorder(false, 3);
         h0+= style.getBorder(false, 0) +
            style.getBorder(false, 2);
      }
      Style s = lb.getStyle();
      int insV = s.getInset(false, 0) +
         s.getInset(false, 2);
      int insH = s.getInset(false, 3) +
         s.getInset(false, 1);
      // An empty list measures as its insets alone.
      if (size==0) return new Dimension(insH, insV);
      if (lb.getColumnCount() > 1) {
         // With more than one column, the size is a single item plus the font height plus 2 wide
         // and one item tall.
         int margin = lb.getStyle().getFont().getHeight() + 2;
         return new Dimension(margin+wn + insH, hn+insV);
      } else if (lb.getColumnCount()==0) {
         // With column count 0, the items stack vertically; for example, 4 items with h0 10, hn 12
         // and spacing 2 give 3*12+12 = 48 plus insets.
         return new Dimension(
               wn+insH,
               (h0+lb.getSpacing())*(size-1)+hn+insV
         );
      } else {
         // Any other column count, such as 1, lays the items out in a single horizontal row using
         // the same formula on widths.
         return new Dimension(
               wn+(w0+lb.getSpacing())*(size-1)+insH,
               hn+insV
         );
      }
   }

   public final Dimension measureTextElement(TextElement t, boolean toRows) {
      Font f = t.getStyle().getFont();
      // Line mode 1 measures the real text width; any other mode uses the sample character's width
      // times the character count.
      int w = (t.getLineMode()==1)?
         f.stringWidth(t.getText()):
         f.charWidth(TextElement.getSampleChar())*t.getCharCount();
      // toRows chooses the row count over the line count; activateMeasure passes true.
      int lines = (toRows) ? t.getRowCount(): t.getLineCount();
      int h = lines * (f.getHeight() + t.getLineSpacing());
      int cols = t.getCharCount();
      String s = "";
      for (int i = 0; i < cols; i = i + 1) s = s + TextElement.getSampleChar();
      if (cols > 0)
         w = Math.max(w, f.stringWidth(s));
      // The height is kept at least lines times font height, even if the line spacing is negative.
      h = Math.max(h, lines * f.getHeight());
      return new Dimension(
         w+t.getStyle().getInset(false,3)+
            t.getStyle().getInset(false,1),
            h+t.getStyle().getInset(false,0)+
            t.getStyle().getInset(false,2));
   }

   // Swaps left (1) and right (3) for mirrored elements
   private static int mirrorAlignment(Element el, int a) {
      // Only codes 1 and 3 swap, so vertical codes 1 and 3 passed in from layoutLabel also swap on
      // mirrored labels.
      if (el.isMirrored())
         switch (a) {
         case 1:
            a = 3; break;
         case 3:
            a = 1; break;
         }
      return a;
   }

   private void layoutLabel(Canvas c, Label l, Size img, Size img2, int action) {
      paintBackground(c, l);
      int x, y;
      int gap = l.getGap();
      String str = l.getText();
      Style style = l.getStyle();
      int left = style.getInset(l.isMirrored(), 1);
      int right = style.getInset(l.isMirrored(), 3);
      Font f;
      int fh = 0;
      f = style.getFont();
      // Null text is treated as empty, so fh stays 0 and no text height is reserved.
      if (str == null)
         str = "";
      if (str.length() > 0)
         fh = f.getHeight();
      x = l.getX() + l.getStyle().getInset(l.isMirrored(), 1);
      y = l.getY() + l.getStyle().getInset(false, 0);
      int a = mirrorAlignment(l, l.getHorizontalAlign());
      int av = mirrorAlignment(l, l.getVerticalAlign());
      // Code 1 keeps x at the left inset and only centres y: stacked layouts (0, 2) centre image
      // plus gap plus text, and side-by-side layouts (1, 3) centre the taller of the two. For
      // example, height 40, insets 2 and 2, image 16, gap 4 and fh 12 give y += 2.
      if (a == 1) {
         switch (av) {
         case 0:
         case 2:
            y = y + (l.getHeight() -
                  (l.getStyle().getInset(false, 0)+
                   l.getStyle().getInset(false, 2) +
                   ((img!=null)? (img.getHeight()+gap) : 0) + fh))/2;
            break;
         case 1:
         case 3:
            y = y + (l.getHeight() -
                  (l.getStyle().getInset(false, 0)+
                   l.getStyle().getInset(false, 2) +
                   Math.max(
                      (img!=null? img.getHeight() : 0),
                      fh)))/2;
         }
      } else if (a == 4) {
         // Code 4 centres horizontally but clamps x so it never starts left of the left inset.
         switch (av) {
         case 0:
         case 2:
            x = Math.max(
                  x +
                  (l.getWidth() -
                   (left +
                    right +
                    Math.max((img!=null? img.getWidth()+l.getGap() : 0),
                             f.stringWidth(str))))/2,
                  l.getX() + left);
            y = y + (l.getHeight() -
                  (style.getInset(false, 0)+
                   style.getInset(false, 2) +
                   ((img!=null)? (img.getHeight()+gap) : 0) + fh))/2;
            break;
         case 1:
         case 3:
            x = Math.max(
                  x +
                  (l.getWidth() -
                   (left +
                    right +
                    (img!=null? img.getWidth()+l.getGap() : 0) +
                    f.stringWidth(str))) /2,
                  l.getX() + left);
            y = y + (l.getHeight() -
                  (style.getInset(false, 0) +
                   style.getInset(false, 2) +
                   Math.max(
                       (img!=null? img.getHeight() : 0),
                       fh)))/2;
         }
      } else if (a == 3) {
         // Code 3 right-aligns the content against the right inset, with the same left-inset
         // clamp.
         switch (av) {
         case 0:
         case 2:
            x = Math.max(
                l.getX() + l.getWidth() -
                    right -
                    Math.max(
                        (img!=null? img.getWidth() : 0),
                        f.stringWidth(str)), l.getX() + left);
            y = y + (l.getHeight() -
                  (style.getInset(false, 0)+
                   style.getInset(false, 2) +
                   ((img!=null)? (img.getHeight()+gap) : 0) + fh))/2;
            break;
         case 1:
         case 3:
            x = Math.max(
                  l.getX() + l.getWidth() -
                   right -
                   ((img!=null? img.getWidth()+gap : 0) +
                    f.stringWidth(str)),
                  l.getX() + left);
            if (l.isMirrored()) {
               x = Math.max(
                  x,
                  l.getX() + left
                  );
            } else {
               x = Math.max(
                     l.getX() + l.getWidth() -
                     right -
                     ((img!=null? img.getWidth()+gap : 0) +
                        f.stringWidth(str)),
                     l.getX() + left);
            }
            y = y + (l.getHeight()-
                  (style.getInset(false, 0)+
                   style.getInset(false, 2) +
                   Math.max(
                       (img!=null? img.getHeight() : 0),
                       fh)))/2;
         }
      }
          
      // The text's available width is the label width minus both insets, less the image width
      // (without the gap) when the image sits beside the text.
      int maxTextWidth = l.getWidth() -
         style.getInset(false, 3) -
         style.getInset(false, 1);
      if (img != null && (av==3 ||
         av == 1))
         maxTextWidth = maxTextWidth - img.getWidth();
      // Without an image, only the text line is drawn at the computed point.
      if (img == null) {
         drawLine(c, l, str, x, y, maxTextWidth);
         return;
      }

      int txW = l.getStyle().getFont().stringWidth(str);
      int iW = img.getWidth();
      int iH = img.getHeight();
      // Code 0 draws the text above the image, 2 the image above the text, 1 the text then the
      // image to its right, and 3 the image then the text; in 0 and 2 the narrower one is centred
      // under the wider.
      switch (av) {
      case 0:
         if (iW > txW) {
            drawLine(c, l, str, x + (iW - txW)/2, y, maxTextWidth);
            c.drawImage(img, x, y + fh + gap);
         } else {
            // The text width is capped at maxTextWidth so the image centres under the text as
            // actually clipped.
            int dx = (Math.min(txW, maxTextWidth) - iW)/2;
            drawLine(c, l, str, x, y, maxTextWidth);
            c.drawImage(img, x + dx, y + fh + gap);
         }
         break;
      case 1:
         // When the image is taller than the text, drawAligned places the text within the image
         // height; otherwise the image is centred on the text line by dy.
         if (iH > fh) {
            int dy = (iH - fh)/2;
            int sz = drawAligned(
               c,
               l,
               str,
               x,
               y,
               dy,
               iH,
               maxTextWidth,
               fh,
               0);
            // The image follows the drawn text width returned by drawAligned, plus the gap.
            c.drawImage(img, x + sz + gap, y);
         } else {
            int dy = (fh - iH)/2;
            int sz = drawLine(
                  c,
                  l,
                  str,
                  x,
                  y,
                  maxTextWidth );
            c.drawImage(img, x+sz+gap, y+dy);
         }
         break;
      case 2:
         if (iW > txW) {
            int dx = (iW - txW)/2;
            c.drawImage(img, x, y);
            drawLine(c, l, str, x+dx, y+iH+gap, maxTextWidth);
         } else {
            int dx = (Math.min(txW, maxTextWidth) - iW)/2;
            c.drawImage(img, x+dx, y);
            drawLine(c, l, str, x, y+iH+gap, maxTextWidth);
         }
         break;
      case 3:
         if (iH > fh) {
            int dy = (iH-fh)/2;
            c.drawImage(img, x, y);
            drawAligned(c, l, str, x+iW+gap, y, dy, iH, maxTextWidth, fh, 0);
         } else {
            c.drawImage(img, x, y+(fh-iH)/2);
            drawLine(c, l, str, x+gap+iW, y, maxTextWidth);
         }
         break;
      }
   }

   /**
    * Text align 0 puts the text at the top, 4 at iH/2-fh/2, and any other code at dy=(iH-fh)/2;
    * these can differ by rounding, for example iH 20 and fh 13 give 4 versus 3.
    */
   private int drawAligned(Canvas c, Label l, String str, int x, int y, int dy, int iH, int maxWidth, int fh, int action) {
      switch (l.getTextAlign()) {
      case 0:
         return drawLine(c, l, str, x, y, maxWidth );
      case 4:
         return drawLine(c, l, str, x, y + iH/2 - fh/2, maxWidth);
      default:
         return drawLine(c, l, str, x, y+dy, maxWidth);
      }

   }

   private int drawLine(Canvas c, Label l, String str, int x, int y, int maxWidth) {
      Style style = l.getStyle();
      int cx = c.getClipX();
      int cy = c.getClipY();
      int cw = c.getClipWidth();
      int ch = c.getClipHeight();
      // The horizontal clip is narrowed to maxWidth from x, while the vertical clip is kept; it is
      // restored before returning.
      c.setClip(x, cy, maxWidth, ch);
      // For clipped labels the scroll offset wraps: past maxWidth it jumps to just left of the
      // start, and once the text has scrolled fully off the left it restarts at maxWidth.
      if (l.isClipped()) {
         if (l.getScrollOffset() > 0) {
            if (l.getScrollOffset() > maxWidth) {
               l.setScrollOffset(x - l.getX() - style.getFont().stringWidth(str));
            }
         } else if (l.getScrollOffset() + style.getFont().stringWidth(str) < 0) {
            l.setScrollOffset(maxWidth);
         }
      }
      Font f = l.getStyle().getFont();
      // The whole string is drawn unchanged when the label is clipped and not mirrored, when the
      // text fits, or when maxWidth is not positive.
      if (l.isClipped() && !l.isMirrored() || f.stringWidth(str) <= maxWidth || maxWidth <= 0) {
         c.drawString(str, l.getScrollOffset() + x, y);
      } else {
         // Overflowing mirrored text is right-aligned in maxWidth so its end shows; with ellipsis
         // enabled, "..." is drawn at the left and the clip starts after it.
         if (l.isMirrored()) {
            if (!l.isClipped() && l.isEllipsisEnabled()) {
               String s = "...";
               int sw = f.stringWidth(s);
               c.drawString(s, l.getScrollOffset() + x, y);
               c.setClip(sw + l.getScrollOffset() + x, y, (maxWidth-sw), f.getHeight());
            }
            c.drawString(str, l.getScrollOffset() + x - f.stringWidth(str) + maxWidth , y);
         } else if (l.isEllipsisEnabled()) {
            String s = "...";
            int i = 1;
            int sz = f.charWidth('W');
            int sw = f.stringWidth(s);
            while (i*sz < maxWidth-sw || f.substringWidth(str, 0, Math.min(str.length(), i)) < maxWidth-sw) i = i + 1;
            str = str.substring(0, i-1) + s;
            c.drawString(str, l.getScrollOffset() + x, y);
         } else {
            c.drawString(str, l.getScrollOffset() + x, y);
         }
      }
      // This is the width of the string as drawn, after any ellipsis cut, capped at maxWidth;
      // callers use it to place an image after the text.
      int textWidth = Math.min(f.stringWidth(str), maxWidth); 
      c.restoreClip(cx, cy, cw, ch);
      return textWidth;
   }

   private static String textToDisplay(TextElement el) {
      String s = el.getText();
      String line = ""; // for multiline text only the caret's line is shown
      if (el.isSingleLine())
         line = s;
      else {
         line = el.getLine(el.getCaretLine());
         // The character that follows the caret line in the full text is appended when it is a
         // newline or a space.
         if (el.getCaretIndex()+line.length() < s.length()) {
            char ch = s.charAt(el.getCaretIndex()+line.length());
            if (ch == '\n') {
               line = line + "\n";
            } else if (ch == ' ') line = line + " ";
         }
      }
      s= "";
      if ((el.getFlags() & 0x10000) != 0) {
         // With reveal-last set, every character but the final one becomes an asterisk, so "abc"
         // shows as "**c"; an empty line stays empty.
         if (el.isRevealLast()) {
            if (line.length() > 0) {
               for (int i = 0; i < line.length()-1; i++) s = s + "*";
               s = s + line.charAt(line.length()-1);
            }
         } else {
            for (int i = 0; i < line.length(); i++) s = s + "*";
         }
      } else
         s = line;
      return s;
   }

   public final void paintTextValue(Canvas g, TextElement t) {
      paintBackground(g, t);
      String s = textToDisplay(t);
      Style style = t.getStyle();
      int caret = t.getCaretIndex();
      /* Single-line text is scrolled horizontally around the caret;
       * multi-line text is painted as a regular multi-line element.
       */
      int dx = 0; // Leading offset
      Font f = t.getStyle().getFont();
      int a = t.getAlignment();
      String suggestion = t.getSuggestion();
      int sw = f.stringWidth(suggestion);
      // Secret or globally masked text drops the suggestion and its width.
      if (t.isSecret() || Settings.getInstance().isMasked()) {
         suggestion = "";
         sw = 0;
      }
      if (t.isSingleLine()) {
         int x;
         // Code 1: when scrollable, wider than two font heights and the caret is past the usable
         // width, dx steps back one pixel at a time until the caret fits, shifting the text left.
         if (a == 1) {
            if (caret > 0) {
               int iw = f.stringWidth(s.substring(0, Math.min(s.length(), caret)));
               int ix = t.getX() + style.getInset(t.isMirrored(), 1) + iw;
               // The suggestion width is ignored when the anchor array has exactly one entry.
               if (sw > 0 && t.getAnchor()!=null && t.getAnchor().length == 1)
                  sw = 0;
               if (t.isScrollable() && t.getWidth() > (f.getHeight() << 1) && ix >= t.getWidth() - sw - style.getInset(t.isMirrored(), 1)) {
                  while (dx + iw >= t.getWidth() - sw - (style.getInset(t.isMirrored(), 1) << 1)) dx--;
               }
            }
            x = t.getX() + dx + style.getInset(t.isMirrored(), 1);
         } else {
            int co = 0;
            int caretX = computeCaretX(t);
            int  minX = t.getX() +
            style.getInset(false, 1) +
            sw;
            int  maxX = t.getX()+t.getWidth() -
            style.getInset(false,3);
            // Shifts the text so the caret lies between minX (left inset plus
            // suggestion) and maxX (before the right inset).
            if (caretX < minX) {
               // For example, caretX 5 with minX 10 gives co = 5, moving the right-aligned text 5
               // pixels right.
               co = minX - caretX;
            } else if (caretX > maxX) {
               co = maxX - caretX;
            }
            x = t.getX() + t.getWidth() -
            style.getInset(false, 3) -
            f.stringWidth(s) + co;
         }
         g.drawString(s, x, t.getY() + style.getInset(false, 0));
      } else {
         // Multi-line text goes to paintText, which applies its own flag-bit masking to each line.
         this.paintText(g, t);
      }

      // The suggestion is drawn only when it has width, the anchor array has more than one entry,
      // there is a separator, and it takes less than half the width.
      if (sw > 0 && t.getAnchor()!=null && t.getAnchor().length > 1 && t.hasSeparator() && t.getWidth()/2 > sw) {
         int x = t.getX() + style.getInset(t.isMirrored(), 1);
         // It starts at the left inset and moves to the right edge for suggestion align 1 when not
         // mirrored, or 3 when mirrored.
         if (!t.isMirrored() && t.getSuggestionAlign() == 1 ||
            t.isMirrored() && t.getSuggestionAlign() == 3)
            x+=t.getWidth() - sw - t.getStyle().getInset(false, 3) -
               t.getStyle().getInset(false, 1);
         g.setColor(style.getHighlightColor());
         // The suggestion row sits at the bottom inside the bottom inset, offset by the top
         // margin.
         int y = t.getY() + t.getTopMargin() + t.getHeight() - style.getInset(false, 2) - f.getHeight();
         // A highlight-coloured box is filled behind the suggestion before the text colour is set
         // back for the string.
         g.fillRect(x, y, sw, f.getHeight(), (byte)0x8c);
         g.setColor(style.getTextColor());
         g.drawString(suggestion, x, y);
      }
   }

   private int computeCaretX(TextElement t) {
      Style style = t.getStyle();
      Font f = style.getFont();
      String s = textToDisplay(t);
      int suggestionWidth = f.stringWidth(t.getSuggestion());
      if (t.isSecret() || Settings.getInstance().isMasked()) {
         suggestionWidth = 0;
      }
      int iw = 0;
      int caret = t.getCaret();
      int dx = 0;
      int x;
      // For code 3 without word breaking, iw stays 0, so x is the start of the right-aligned text.
      if (t.getAlignment() == 3) {
         if (Settings.getInstance().isWordBreaking()) {
            int index = Settings.getInstance().findBreakIndex(s, caret-1);
            // With no break index, the caret goes to the end of the text; otherwise the
            // transformed string is measured, and the index moves one past a character that is
            // neither a break character nor a space.
            if (index == -1) {
               iw = f.stringWidth(s);
            } else {
               s = Settings.getInstance().transform(s);
               char ch = s.charAt(index);
               index = (Settings.getInstance().isBreakChar(ch) || ch == ' ')? index : index + 1;
               iw = f.stringWidth(s.substring(0, index));
            }
         }
         x = t.getX() + t.getWidth() -
            style.getInset(t.isMirrored(), 1) -
            f.stringWidth(s) + iw;
      } else {
         if (caret > 0) {
            iw = f.stringWidth(s.substring(0, Math.min(s.length(), caret)));
         }
         x = t.getX() + style.getInset(t.isMirrored(), 1) + iw;
         // Same left-align stepping as paintTextValue, but both horizontal insets are subtracted
         // here and no scrollable check is made.
         if (t.isSingleLine() && t.getWidth() > (f.getHeight() << 1) && x >=  t.getWidth() - suggestionWidth - style.getInset(t.isMirrored(), 1)) {
            while (dx + iw >= t.getWidth() - suggestionWidth -
               style.getInset(false, 1) -
               style.getInset(false, 3)) {
               dx--;
            }
         }
      }
      return x + dx;
   }

   public final Dimension activateMeasure(TextElement t) {
      // Measures with the row count instead of the line count.
      return measureTextElement(t, true);
   }

   public final void drawCaret(Canvas g, TextElement t) {
      Style style = t.getStyle();
      Font f = style.getFont();
      // The caret's y is the caret line times line spacing plus font height, below the top inset.
      int y = t.getY() +
         style.getInset(false, 0) +
         t.getCaretLine() * (t.getLineSpacing() + f.getHeight());
      int x = computeCaretX(t);
      int a = t.getAlignment();
      int dx = 0;
      // For right alignment, the caret is pushed to at least minX, matching the shift
      // paintTextValue gives right-aligned text.
      if (a == 3) {
         int sw = (t.isSecret() || Settings.getInstance().isMasked())? 0 : f.stringWidth(t.getSuggestion());
         int  minX = t.getX() +
         t.getStyle().getInset(false, 1) +
         sw;
         if (x < minX) {
            dx = minX - x;
         }
      }

      // The previous colour is saved and restored so later painting is unaffected.
      int color = g.getColor();
      g.setColor(style.getHighlightColor());
      g.drawLine(x + dx, y, x + dx, y + f.getHeight());
      g.setColor(color);
   }

   public final void activate(Element e) {
      if (e instanceof Label) {
         Label l = (Label)e;
         // Only focusable labels are considered, and of those only activatable ones request focus
         // from the current focus owner.
         if (!l.isFocusable()) return;
         if (l.isActivatable())
            l.setFocus(getFocusOwner(), true);
      }
   }

   public final void deactivate(Element e) {
      if (e instanceof Label) {
         Label l = (Label)e;
         // Only clipped labels are reset on deactivation; other elements are left as they are.
         if (l.isClipped())
            l.reset();
      }
   }

}
