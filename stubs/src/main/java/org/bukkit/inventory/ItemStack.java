// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material material;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material material) {
        this.material = material;
    }

    /**
     * Returns the live meta rather than a copy as Bukkit does, so edits apply without setItemMeta.
     */
    public ItemMeta getItemMeta() {
        return meta;
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta;
    }

    @Override
    public String toString() {
        return material + " " + meta;
    }
}
