/*
 * A fixed array of list box items read by index; with no arguments it is empty and size is 0.
 */
package unnamed;

// The items of a list box.
public final class ItemList {

   private final Object[] items;

   public ItemList(Object... items) {
      this.items = items;
   }

   public int size() {
      return items.length;
   }

   public Object get(int i) {
      return items[i];
   }
}
