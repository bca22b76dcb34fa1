/*
 * Plugin entry point that wires the helpers together. On enable it writes the default config if
 * none exists, builds the config, weakness, GUI and listener helpers, registers the listener and
 * GUI for events, and connects the weakness command. On disable it stops the listener's repeating
 * task and then saves weakness data. The helpers reach each other through the getters below, so
 * every field must be assigned before any of them runs.
 */
package com.lanrimex.secretweakness;

import org.bukkit.plugin.java.JavaPlugin;

public final class SecretWeakness extends JavaPlugin {

    private ConfigManager configManager;
    private WeaknessManager weaknessManager;
    private WeaknessGUI weaknessGUI;
    private WeaknessListener weaknessListener;

    @Override
    public void onEnable() {
        saveDefaultConfig();

        this.configManager = new ConfigManager(this);
        this.weaknessManager = new WeaknessManager(this);
        this.weaknessGUI = new WeaknessGUI(this);
        // The listener's constructor starts a repeating task right away; its first run is 20 ticks
        // later and uses the managers assigned above.
        this.weaknessListener = new WeaknessListener(this);

        getServer().getPluginManager().registerEvents(weaknessListener, this);
        getServer().getPluginManager().registerEvents(weaknessGUI, this);

        WeaknessCommand weaknessCommand = new WeaknessCommand(this);

        // getCommand returns null when the command is not declared in the plugin description, so
        // the wiring is skipped instead of throwing.
        if (getCommand("weakness") != null) {
            getCommand("weakness").setExecutor(weaknessCommand);
            getCommand("weakness").setTabCompleter(weaknessCommand);
        }

        getLogger().info("SecretWeakness 1.0.0 enabled!");
    }

    @Override
    public void onDisable() {
        if (weaknessListener != null) {
            weaknessListener.shutdown();
        }

        if (weaknessManager != null) {
            weaknessManager.save();
        }

        getLogger().info("SecretWeakness disabled.");
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public WeaknessManager getWeaknessManager() {
        return weaknessManager;
    }

    public WeaknessGUI getWeaknessGUI() {
        return weaknessGUI;
    }
}
