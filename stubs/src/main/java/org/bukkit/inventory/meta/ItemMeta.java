// Stand-in for the Bukkit API.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.inventory.ItemFlag;

public class ItemMeta {

    private String displayName;
    private List<String> lore = List.of();

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setLore(List<String> lore) {
        this.lore = List.copyOf(lore);
    }

    public void addItemFlags(ItemFlag... itemFlags) {
        // The stand-in shows no attribute lines, so there is nothing to hide.
    }

    @Override
    public String toString() {
        return "\"" + displayName + "\" " + lore;
    }
}
