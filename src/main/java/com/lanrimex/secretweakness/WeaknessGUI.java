/*
 * Builds a read-only 27-slot view that shows a player's weakness, and prints the chat announcement
 * sent when a weakness is first found. open fills every slot with glass, then places one item in
 * the center slot. What that item shows depends on whether the weakness manager reports the
 * weakness as discovered. The GuiHolder marker tags these inventories, so the click and drag
 * handlers cancel interaction only there.
 */
package com.lanrimex.secretweakness;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class WeaknessGUI implements Listener {

    private final SecretWeakness plugin;

    public WeaknessGUI(SecretWeakness plugin) {
        this.plugin = plugin;
    }

    // Marks inventories created by this GUI so other 27-slot inventories are left alone
    private static final class GuiHolder implements InventoryHolder {
        private Inventory inventory;

        @Override
        public Inventory getInventory() {
            return inventory;
        }
    }

    public void open(Player player) {
        GuiHolder holder = new GuiHolder();
        Inventory inventory = Bukkit.createInventory(
                holder,
                27,
                plugin.getConfigManager().getGuiTitle()
        );
        // The holder must be passed to createInventory before the inventory exists, so its
        // back-reference is filled in afterwards.
        holder.inventory = inventory;

        ItemStack filler = createItem(
                Material.GRAY_STAINED_GLASS_PANE,
                " ",
                List.of()
        );

        // Every slot gets the same filler first, then slot 13 is overwritten; with 3 rows of 9,
        // slot 13 is row 1, column 4 counting from 0, the exact center.
        for (int i = 0; i < inventory.getSize(); i++) {
            inventory.setItem(i, filler);
        }

        WeaknessType weakness =
                plugin.getWeaknessManager().getWeakness(player.getUniqueId());

        boolean discovered =
                plugin.getWeaknessManager().isDiscovered(player.getUniqueId());

        // Undiscovered players see a generic book that reveals nothing about their weakness type.
        if (!discovered) {
            inventory.setItem(13, createItem(
                    Material.KNOWLEDGE_BOOK,
                    "&f❓ Secret Weakness",
                    List.of(
                            "&7Your weakness is currently unknown.",
                            "",
                            "&7Trigger different situations",
                            "&7to discover it.",
                            "",
                            plugin.getConfigManager()
                                    .message("undiscovered-status")
                    )
            ));
        } else {
            // The discovered view takes its material, icon, name and trigger text from the
            // WeaknessType constant.
            inventory.setItem(13, createItem(
                    weakness.getMaterial(),
                    weakness.getIcon() + " " + weakness.getDisplayName(),
                    List.of(
                            description(weakness),
                            "",
                            "&eTrigger:",
                            "&7" + weakness.getTrigger(),
                            "",
                            plugin.getConfigManager()
                                    .message("discovered-status")
                    )
            ));
        }

        player.openInventory(inventory);
    }

    private String description(WeaknessType type) {
        // The switch expression has no default branch, so every WeaknessType constant needs a case
        // here or the code will not compile.
        return switch (type) {
            case FIRE -> "&fFire is your weakness.";
            case ARCHER -> "&fProjectiles are your weakness.";
            case FIGHTER -> "&fMelee combat is your weakness.";
            case NIGHT -> "&fNighttime is your weakness.";
            case FRAGILE -> "&fLow health is your weakness.";
        };
    }

    private ItemStack createItem(
            Material material,
            String name,
            List<String> lore
    ) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();

        // getItemMeta can return null for materials without meta, such as air; the stack is then
        // returned without name or lore.
        if (meta != null) {
            meta.setDisplayName(color(name));

            List<String> colored = new ArrayList<>();

            for (String line : lore) {
                colored.add(color(line));
            }

            meta.setLore(colored);
            // Hides attribute lines, such as the iron sword's damage, so the tooltip shows only
            // the weakness text.
            meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
            item.setItemMeta(meta);
        }

        return item;
    }

    private String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * The per-weakness lines come from keys built from the lowercased constant name, so ARCHER
     * reads messages.archer-discovery and messages.archer-description. A missing key prints as an
     * empty line, because message falls back to an empty string.
     */
    public void sendDiscovery(Player player, WeaknessType weakness) {
        player.sendMessage("");

        player.sendMessage(
                plugin.getConfigManager().message("discovery-header")
        );

        player.sendMessage(
                plugin.getConfigManager().message("discovery-title")
        );

        player.sendMessage(
                plugin.getConfigManager().message("discovery-header")
        );

        player.sendMessage("");

        player.sendMessage(
                plugin.getConfigManager().message(
                        weakness.name().toLowerCase() + "-discovery"
                )
        );

        player.sendMessage(
                plugin.getConfigManager().message(
                        weakness.name().toLowerCase() + "-description"
                )
        );

        player.sendMessage("");

        player.sendMessage(
                plugin.getConfigManager()
                        .message("discovery-footer")
        );

        player.sendMessage("");
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Checking the top inventory also cancels clicks in the player's own inventory below while
        // this view is open, which blocks shift-clicking items into it.
        if (isOurInventory(event.getView().getTopInventory())) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        if (isOurInventory(event.getView().getTopInventory())) {
            event.setCancelled(true);
        }
    }

    private boolean isOurInventory(Inventory inventory) {
        return inventory != null
                && inventory.getHolder() instanceof GuiHolder;
    }
}
