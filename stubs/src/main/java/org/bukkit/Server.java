// Stand-in for a Minecraft server: loads one plug-in and plays console lines against it.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * In Bukkit, Server is an interface the server software implements; here it is a class that also
 * drives a single plugin from console lines.
 */
public class Server {

    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final World[] worlds = {new World(World.Environment.NORMAL), new World(World.Environment.NETHER)};
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("console", message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };
    private JavaPlugin plugin;

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()));
        server.run(new BufferedReader(new InputStreamReader(System.in)));
        server.disable();
    }

    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.get("name")));
        plugin.onEnable();
    }

    public void disable() {
        plugin.onDisable();
    }

    public void run(BufferedReader in) throws IOException {
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            try {
                if (!line.isBlank()) {
                    perform(line.trim().split("\\s+"));
                }
            } catch (RuntimeException e) {
                out.println("error: " + line + ": " + e);
            }
        }
    }

    private void perform(String[] words) {
        switch (words[0]) {
            // A second join with the same name reuses the stored Player and fires the join event
            // again. No player is ever removed.
            case "join" -> pluginManager.callEvent(new PlayerJoinEvent(players.computeIfAbsent(words[1], name -> new Player(name, this, worlds[0]))));
            case "damage" -> damage(new EntityDamageEvent(player(words[1]), DamageCause.valueOf(words[2]), Double.parseDouble(words[3])));
            case "hit" -> damage(new EntityDamageByEntityEvent(player(words[2]), player(words[1]), DamageCause.ENTITY_ATTACK, 1));
            case "shoot" -> damage(new EntityDamageByEntityEvent(new Projectile(), player(words[1]), DamageCause.PROJECTILE, 1));
            case "time" -> Arrays.stream(worlds).forEach(world -> world.setTime(Long.parseLong(words[1])));
            case "world" -> player(words[1]).world = worlds[World.Environment.valueOf(words[2].toUpperCase()).ordinal()];
            case "mode" -> player(words[1]).gameMode = GameMode.valueOf(words[2].toUpperCase());
            case "op" -> player(words[1]).op = true;
            case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 20);
            case "click", "drag" -> inventory(player(words[1]), words[0].equals("click"));
            default -> dispatch(words[0].equals("console") ? console : player(words[0]), words);
        }
    }

    private Player player(String name) {
        return Optional.ofNullable(players.get(name)).orElseThrow(() -> new IllegalArgumentException("unknown player " + name));
    }

    private void damage(EntityDamageEvent event) {
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            Player player = (Player) event.getEntity();
            // Health only stops at 0 here and nothing dies, whereas a real server would kill the
            // player.
            player.health = Math.max(0, player.health - event.getFinalDamage());
        }
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
            for (World world : worlds) {
                world.setTime(world.getTime() + 1);
            }
        }
    }

    private void inventory(Player player, boolean click) {
        InventoryView view = new InventoryView(player.openInventory);
        Event event = click ? new InventoryClickEvent(view) : new InventoryDragEvent(view);
        pluginManager.callEvent(event);
        player.sendMessage(event.isCancelled() ? "cancelled" : "not cancelled");
    }

    private void dispatch(CommandSender sender, String[] words) {
        String label = words[1].substring(1);
        Command command = plugin.getCommand(label);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            command.execute(sender, label, Arrays.copyOfRange(words, 2, words.length));
        }
    }

    public void print(String who, String text) {
        out.println("[" + who + "] " + text.replaceAll("§.", ""));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    /**
     * Returns the live map view of every player who ever joined. Bukkit returns an unmodifiable
     * view of only the players online.
     */
    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }
}
