// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material {
    GRAY_STAINED_GLASS_PANE, KNOWLEDGE_BOOK, BLAZE_POWDER, BOW, IRON_SWORD, CLOCK, RED_DYE
}
