/*
 * Defines the five weaknesses. Each one carries a display name, an icon character, the item
 * material shown in the GUI, and a trigger sentence the GUI shows once the weakness is discovered.
 * The lowercased constant name also builds the config keys for messages and effects, so renaming a
 * constant changes which settings it reads.
 */
package com.lanrimex.secretweakness;

import org.bukkit.Material;

public enum WeaknessType {

    FIRE(
            "FIRE",
            "🔥",
            Material.BLAZE_POWDER,
            "Taking fire or lava damage."
    ),

    ARCHER(
            "ARCHER",
            "🏹",
            Material.BOW,
            "Being hit by a projectile."
    ),

    FIGHTER(
            "FIGHTER",
            "⚔",
            Material.IRON_SWORD,
            "Taking melee damage from another player."
    ),

    NIGHT(
            "NIGHT",
            "🌙",
            Material.CLOCK,
            "Being outside during nighttime."
    ),

    /**
     * The trigger text is display only; the matching 10.0-health threshold lives in the listener.
     */
    FRAGILE(
            "FRAGILE",
            "❤",
            Material.RED_DYE,
            "Reaching 5 hearts or less."
    );

    private final String displayName;
    private final String icon;
    private final Material material;
    private final String trigger;

    WeaknessType(
            String displayName,
            String icon,
            Material material,
            String trigger
    ) {
        this.displayName = displayName;
        this.icon = icon;
        this.material = material;
        this.trigger = trigger;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIcon() {
        return icon;
    }

    public Material getMaterial() {
        return material;
    }

    public String getTrigger() {
        return trigger;
    }

    /**
     * Case-insensitive lookup: 'fire' and 'Fire' both give FIRE, while null or an unknown name
     * gives null instead of throwing, so callers must handle null.
     */
    public static WeaknessType fromString(String value) {
        if (value == null) {
            return null;
        }

        try {
            return WeaknessType.valueOf(value.toUpperCase());
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }
}
