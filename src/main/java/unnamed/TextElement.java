/*
 * Holds the text and settings of a text area or field: rows and columns for sizing, line mode and
 * spacing, alignment, masking flags, a caret and an inline suggestion with its anchor. The line
 * and caret getters split the text on every call, keeping trailing empty lines through the -1
 * limit, so they always follow the current text but scan it each time. Renderers read these values
 * to measure, paint the value and draw the caret.
 */
package unnamed;

// A text area or field. Its lines are the text split at '\n'; the caret is an index in the whole text.
public class TextElement extends Element {

   private String text;
   private int caretIndex;
   /**
    * Default 1, which makes the element single line.
    */
   private int rowCount = 1;
   private int charCount;
   private int lineMode;
   private int lineSpacing;
   private int alignment = 1;
   private int flags;
   private boolean revealLast;
   /**
    * Starts empty, not null.
    */
   private String suggestion = "";
   private boolean secret;
   private int[] anchor;
   private boolean separator;
   private int suggestionAlign;
   private int topMargin;
   private boolean scrollable;

   public TextElement(String text) {
      this.text = text;
   }

   // The character one column stands for.
   public static char getSampleChar() {
      return 'W';
   }

   public String getText() {
      return text;
   }

   public void setText(String text) {
      this.text = text;
   }

   public int getLineCount() {
      // "a\n" gives 2 lines; without the -1 limit the trailing empty line would be dropped.
      return text.split("\n", -1).length;
   }

   public String getLine(int i) {
      return text.split("\n", -1)[i];
   }

   public int getCaretLine() {
      return text.substring(0, caretIndex).split("\n", -1).length - 1;
   }

   // The caret's column in its line.
   public int getCaret() {
      // The search starts at caretIndex - 1, so a newline right at the caret still counts as
      // before it; "ab\ncd" with caret 4 gives 4 - 2 - 1 = 1, and with no newline before the caret
      // lastIndexOf gives -1 and the result is the caret index itself.
      return caretIndex - text.lastIndexOf('\n', caretIndex - 1) - 1;
   }

   public boolean isSingleLine() {
      // Only a row count of exactly 1 counts as single line.
      return rowCount == 1;
   }

   public int getCaretIndex() {
      return caretIndex;
   }

   public void setCaretIndex(int caretIndex) {
      this.caretIndex = caretIndex;
   }

   public int getRowCount() {
      return rowCount;
   }

   public void setRowCount(int rowCount) {
      this.rowCount = rowCount;
   }

   public int getCharCount() {
      return charCount;
   }

   public void setCharCount(int charCount) {
      this.charCount = charCount;
   }

   public int getLineMode() {
      return lineMode;
   }

   public void setLineMode(int lineMode) {
      this.lineMode = lineMode;
   }

   public int getLineSpacing() {
      return lineSpacing;
   }

   public void setLineSpacing(int lineSpacing) {
      this.lineSpacing = lineSpacing;
   }

   public int getAlignment() {
      return alignment;
   }

   public void setAlignment(int alignment) {
      this.alignment = alignment;
   }

   public int getFlags() {
      return flags;
   }

   public void setFlags(int flags) {
      this.flags = flags;
   }

   public boolean isRevealLast() {
      return revealLast;
   }

   public void setRevealLast(boolean revealLast) {
      this.revealLast = revealLast;
   }

   public String getSuggestion() {
      return suggestion;
   }

   public void setSuggestion(String suggestion) {
      this.suggestion = suggestion;
   }

   public boolean isSecret() {
      return secret;
   }

   public void setSecret(boolean secret) {
      this.secret = secret;
   }

   public int[] getAnchor() {
      return anchor;
   }

   public void setAnchor(int[] anchor) {
      this.anchor = anchor;
   }

   public boolean hasSeparator() {
      return separator;
   }

   public void setSeparator(boolean separator) {
      this.separator = separator;
   }

   public int getSuggestionAlign() {
      return suggestionAlign;
   }

   public void setSuggestionAlign(int suggestionAlign) {
      this.suggestionAlign = suggestionAlign;
   }

   public int getTopMargin() {
      return topMargin;
   }

   public void setTopMargin(int topMargin) {
      this.topMargin = topMargin;
   }

   public boolean isScrollable() {
      return scrollable;
   }

   public void setScrollable(boolean scrollable) {
      this.scrollable = scrollable;
   }
}
