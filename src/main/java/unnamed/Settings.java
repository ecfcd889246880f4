/*
 * One process-wide instance holds the masking and word-breaking switches and the rules for where
 * words break. Every caller shares its state, so a change stays until it is set back.
 */
package unnamed;

// The global settings.
public final class Settings {

   private static final Settings instance = new Settings();

   private boolean masked;
   private boolean wordBreaking;

   public static Settings getInstance() {
      return instance;
   }

   public boolean isMasked() {
      return masked;
   }

   public void setMasked(boolean masked) {
      this.masked = masked;
   }

   public boolean isWordBreaking() {
      return wordBreaking;
   }

   public void setWordBreaking(boolean wordBreaking) {
      this.wordBreaking = wordBreaking;
   }

   // Words break at white space and '-'; a line is laid out with each newline as a space.
   public boolean isBreakChar(char c) {
      return Character.isWhitespace(c) || c == '-';
   }

   // The first break char at or after i in s, -1 when there is none.
   public int findBreakIndex(String s, int i) {
      // A negative start counts from 0: ("ab-cd", -3) returns 2, and "abc" returns -1.
      for (i = Math.max(i, 0); i < s.length(); i = i + 1)
         if (isBreakChar(s.charAt(i)))
            return i;
      return -1;
   }

   public String transform(String s) {
      // Replacing char for char keeps the length, so indices into the text stay valid.
      return s.replace('\n', ' ');
   }
}
