/*
 * Holds the items of a list box and the provider that turns each into an element, plus the column
 * count and the spacing between cells. The renderer sizes the whole box from these; column count 0
 * stacks the items one per row.
 */
package unnamed;

public class ListBox extends Element {

   private final ItemList items;
   private final ItemProvider itemProvider;
   private int columnCount;
   private int spacing;

   public ListBox(ItemList items, ItemProvider itemProvider) {
      this.items = items;
      this.itemProvider = itemProvider;
   }

   public ItemList getItems() {
      return items;
   }

   public ItemProvider getItemProvider() {
      return itemProvider;
   }

   public int getColumnCount() {
      return columnCount;
   }

   public void setColumnCount(int columnCount) {
      this.columnCount = columnCount;
   }

   public int getSpacing() {
      return spacing;
   }

   public void setSpacing(int spacing) {
      this.spacing = spacing;
   }
}
