// Stand-in for the Bukkit API; toString lists each slot that differs from the one before.
package org.bukkit.inventory;

public class Inventory {

    private final InventoryHolder holder;
    private final String title;
    private final ItemStack[] items;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public int getSize() {
        return items.length;
    }

    /**
     * The item itself is stored; Bukkit stores a copy, so later edits to the item would not show
     * there.
     */
    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("inventory " + title + ", " + items.length + " slots");
        for (int i = 0; i < items.length; i++) {
            String item = String.valueOf(items[i]);
            if (i == 0 || !item.equals(String.valueOf(items[i - 1]))) {
                text.append("\nslot ").append(i).append(": ").append(item);
            }
        }
        return text.toString();
    }
}
