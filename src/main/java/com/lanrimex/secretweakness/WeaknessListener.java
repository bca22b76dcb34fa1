/*
 * Detects the situations tied to each player's weakness and applies its penalty. Event handlers
 * cover the damage-based cases: fire, projectiles, player melee and dropping to low health. A
 * repeating task started in the constructor checks night and low health once per second. Every
 * detection goes through trigger, which announces and marks the discovery the first time, then
 * applies a potion effect built from config values. shutdown must be called on disable to stop the
 * task.
 */
package com.lanrimex.secretweakness;

import org.bukkit.GameMode;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitTask;

public class WeaknessListener implements Listener {

    private final SecretWeakness plugin;
    private BukkitTask conditionTask;

    public WeaknessListener(SecretWeakness plugin) {
        this.plugin = plugin;
        startConditionTask();
    }

    private void startConditionTask() {
        // Runs on the main thread every 20 ticks, about once per second, starting 20 ticks after
        // creation; a NIGHT or FRAGILE player who stays in the matching state gets the effect
        // reapplied on each run. Spectators are skipped here only, not in the damage handlers.
        conditionTask = plugin.getServer().getScheduler().runTaskTimer(
                plugin,
                () -> {
                    for (Player player : plugin.getServer().getOnlinePlayers()) {
                        if (player.getGameMode() == GameMode.SPECTATOR) {
                            continue;
                        }

                        WeaknessType weakness =
                                plugin.getWeaknessManager()
                                        .getWeakness(player.getUniqueId());

                        if (weakness == WeaknessType.NIGHT && isNight(player)) {
                            trigger(player, weakness);
                        }

                        if (weakness == WeaknessType.FRAGILE
                                && player.getHealth() <= 10.0) {
                            trigger(player, weakness);
                        }
                    }
                },
                20L,
                20L
        );
    }

    private boolean isNight(Player player) {
        World world = player.getWorld();

        // Nether time is never treated as night, so a NIGHT player there is never triggered by the
        // task.
        if (world.getEnvironment() == World.Environment.NETHER) {
            return false;
        }

        long time = world.getTime();

        // Night covers world ticks 13000 up to 23000
        return time >= 13000 && time < 23000;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        plugin.getWeaknessManager().ensurePlayer(event.getPlayer());
    }

    /**
     * MONITOR with ignoreCancelled runs after other handlers have changed or cancelled the damage,
     * so only damage that will actually apply is counted.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        WeaknessType weakness =
                plugin.getWeaknessManager().getWeakness(player.getUniqueId());

        if (weakness == WeaknessType.FIRE && isFireDamage(event)) {
            trigger(player, weakness);
            return;
        }

        if (weakness == WeaknessType.FRAGILE) {
            // getFinalDamage includes armor and other reductions; for example, 14 health minus 5
            // final damage gives 9, which passes the check.
            double healthAfterDamage =
                    player.getHealth() - event.getFinalDamage();

            if (healthAfterDamage <= 10.0) {
                // Health is read again one tick later, after the damage has been applied. The
                // trigger fires only if the player is still online and really at 10 or below.
                plugin.getServer().getScheduler().runTask(plugin, () -> {
                    if (!player.isOnline()) {
                        return;
                    }

                    if (player.getHealth() <= 10.0) {
                        trigger(player, weakness);
                    }
                });
            }
        }
    }

    private boolean isFireDamage(EntityDamageEvent event) {
        return switch (event.getCause()) {
            case FIRE, FIRE_TICK, LAVA -> true;
            default -> false;
        };
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onEntityDamage(EntityDamageByEntityEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        WeaknessType weakness =
                plugin.getWeaknessManager().getWeakness(player.getUniqueId());

        Entity damager = event.getDamager();

        if (weakness == WeaknessType.ARCHER && damager instanceof Projectile) {
            trigger(player, weakness);
            return;
        }

        // Only a damager that is itself a Player counts; an arrow shot by a player is a Projectile
        // and is handled by the ARCHER branch instead.
        if (weakness == WeaknessType.FIGHTER
                && damager instanceof Player) {
            trigger(player, weakness);
        }
    }

    private void trigger(Player player, WeaknessType weakness) {
        boolean firstDiscovery = !plugin.getWeaknessManager()
                .isDiscovered(player.getUniqueId());

        if (firstDiscovery) {
            plugin.getWeaknessManager()
                    .setDiscovered(player.getUniqueId(), true);

            plugin.getWeaknessGUI().sendDiscovery(player, weakness);
        }

        // Seconds become ticks at 20 per second, so the default 5 gives 100 ticks; the default
        // amplifier 0 means level I.
        int seconds =
                plugin.getConfigManager()
                        .getEffectDuration(weakness.name());

        int amplifier =
                plugin.getConfigManager()
                        .getEffectAmplifier(weakness.name());

        // Only ARCHER gets Slowness; every other weakness gets Weakness. The booleans mean not
        // ambient, show particles, show icon.
        if (weakness == WeaknessType.ARCHER) {
            player.addPotionEffect(new PotionEffect(
                    PotionEffectType.SLOWNESS,
                    seconds * 20,
                    amplifier,
                    false,
                    true,
                    true
            ));
        } else {
            player.addPotionEffect(new PotionEffect(
                    PotionEffectType.WEAKNESS,
                    seconds * 20,
                    amplifier,
                    false,
                    true,
                    true
            ));
        }
    }

    public void shutdown() {
        if (conditionTask != null) {
            conditionTask.cancel();
        }
    }
}
