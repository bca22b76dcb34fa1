// Stand-in for a player; what the player receives is printed.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.potion.PotionEffect;

public class Player extends Entity implements CommandSender {

    private final String name;
    private final Server server;
    public double health = 20;
    public GameMode gameMode = GameMode.SURVIVAL;
    public World world;
    public boolean op;
    public Inventory openInventory;

    public Player(String name, Server server, World world) {
        this.name = name;
        this.server = server;
        this.world = world;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    public double getHealth() {
        return health;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public World getWorld() {
        return world;
    }

    public boolean isOnline() {
        return server.getOnlinePlayers().contains(this);
    }

    @Override
    public boolean hasPermission(String permission) {
        // The op flag alone decides every permission. Bukkit also applies permission defaults, so
        // there a default-true permission reaches non-ops.
        return op;
    }

    @Override
    public void sendMessage(String message) {
        server.print(name, message);
    }

    public void addPotionEffect(PotionEffect effect) {
        server.print(name, "effect " + effect.type() + " " + effect.duration() + " " + effect.amplifier());
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        inventory.toString().lines().forEach(line -> server.print(name, line));
    }
}
