/*
 * Keeps each player's secret weakness and whether it has been discovered, in data.yml in the
 * plugin's data folder. Entries are keyed by the player's unique id and hold the weakness name and
 * the discovered flag; they are loaded on creation and written back by save.
 */
package com.lanrimex.secretweakness;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class WeaknessManager {

    private final SecretWeakness plugin;
    private final File dataFile;
    private final YamlConfiguration data;

    public WeaknessManager(SecretWeakness plugin) {
        this.plugin = plugin;
        this.dataFile = new File(plugin.getDataFolder(), "data.yml");
        // A missing file gives an empty configuration, so the first start knows no players.
        this.data = YamlConfiguration.loadConfiguration(dataFile);
    }

    /**
     * A player without a weakness, or with a saved name that is no longer a WeaknessType, gets a
     * random one, undiscovered; a player who has one keeps it.
     */
    public void ensurePlayer(Player player) {
        UUID uuid = player.getUniqueId();

        if (getWeakness(uuid) != null) {
            return;
        }

        WeaknessType[] types = WeaknessType.values();

        data.set(
                uuid + ".weakness",
                types[ThreadLocalRandom.current().nextInt(types.length)].name()
        );
        setDiscovered(uuid, false);
    }

    public WeaknessType getWeakness(UUID uuid) {
        return WeaknessType.fromString(data.getString(uuid + ".weakness", null));
    }

    public boolean isDiscovered(UUID uuid) {
        return data.getBoolean(uuid + ".discovered", false);
    }

    public void setDiscovered(UUID uuid, boolean discovered) {
        data.set(uuid + ".discovered", discovered);
    }

    public void save() {
        try {
            data.save(dataFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save " + dataFile + ": " + e.getMessage());
        }
    }
}
