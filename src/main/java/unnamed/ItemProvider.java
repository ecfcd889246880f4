/*
 * Maps a list item, its index and its selection to the element that shows it; Label returns itself
 * with the item's text.
 */
package unnamed;

// Gives the element that shows a list item.
public interface ItemProvider {

   Element measureItem(Object item, int index, boolean selected);
}
