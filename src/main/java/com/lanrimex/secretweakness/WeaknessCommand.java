/*
 * Handles /weakness: a player gets the weakness GUI, and /weakness reload reloads the config for
 * senders with the reload permission. Other arguments return false, so the server shows the usage.
 */
package com.lanrimex.secretweakness;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * One instance serves as both executor and tab completer, so both paths share the same plugin
 * reference and the same permission string.
 */
public class WeaknessCommand implements CommandExecutor, TabCompleter {

    private static final String RELOAD_PERMISSION = "secretweakness.reload";

    private final SecretWeakness plugin;

    public WeaknessCommand(SecretWeakness plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(
            CommandSender sender,
            Command command,
            String label,
            String[] args
    ) {
        // A bare /weakness returns true on both branches, so the server never prints the usage
        // text for it.
        if (args.length == 0) {
            if (sender instanceof Player player) {
                plugin.getWeaknessGUI().open(player);
            } else {
                sender.sendMessage(
                        plugin.getConfigManager().message("players-only")
                );
            }
            return true;
        }

        // Matching ignores case, so RELOAD works too, but extra words after reload fail the length
        // check and fall through to false and the usage.
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission(RELOAD_PERMISSION)) {
                sender.sendMessage(
                        plugin.getConfigManager().message("no-permission")
                );
                return true;
            }

            // Reloading first means the confirmation is looked up once the new config is in place.
            plugin.getConfigManager().reload();
            sender.sendMessage(plugin.getConfigManager().message("reloaded"));
            return true;
        }

        return false;
    }

    @Override
    public List<String> onTabComplete(
            CommandSender sender,
            Command command,
            String alias,
            String[] args
    ) {
        // The typed prefix is lower-cased, so "Re" matches as "re"; an empty first argument is a
        // prefix of every string, so pressing tab right after /weakness offers reload.
        if (args.length == 1
                && "reload".startsWith(args[0].toLowerCase())
                && sender.hasPermission(RELOAD_PERMISSION)) {
            return List.of("reload");
        }

        // An empty list rather than null, because Bukkit fills in player names when a completer
        // returns null.
        return List.of();
    }
}
