/*
 * Reads values from the plugin's config and turns '&' color codes into chat colors, giving callers
 * ready-to-send text for messages and the GUI title, plus the duration and amplifier for each
 * weakness's effect.
 */
package com.lanrimex.secretweakness;

import org.bukkit.ChatColor;

public class ConfigManager {

    private final SecretWeakness plugin;

    public ConfigManager(SecretWeakness plugin) {
        this.plugin = plugin;
    }

    public void reload() {
        plugin.reloadConfig();
    }

    public String color(String text) {
        // A null value becomes an empty string before translation, so callers never receive null.
        return ChatColor.translateAlternateColorCodes('&', text == null ? "" : text);
    }

    public String message(String key) {
        return color(plugin.getConfig().getString("messages." + key, ""));
    }

    public String getGuiTitle() {
        return color(plugin.getConfig().getString("gui.title", "&8Your Secret Weakness"));
    }

    /**
     * Keys use the lowercased weakness name, so FIRE reads effects.fire.duration-seconds; a
     * missing entry gives 5 seconds.
     */
    public int getEffectDuration(String weaknessName) {
        return plugin.getConfig().getInt(
                "effects." + weaknessName.toLowerCase() + ".duration-seconds",
                5
        );
    }

    public int getEffectAmplifier(String weaknessName) {
        return plugin.getConfig().getInt(
                "effects." + weaknessName.toLowerCase() + ".amplifier",
                0
        );
    }
}
