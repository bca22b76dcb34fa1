// Stand-in for the Bukkit API.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

public class InventoryClickEvent extends InventoryEvent {

    public InventoryClickEvent(InventoryView view) {
        super(view);
    }
}
