/*
 * Combat-tags the shooter when a player's projectile damages another player. On a fresh tag it
 * runs the configured console commands, messages the shooter and starts a once-per-second timer.
 * Every such hit then sets the shooter's expiry in the shared Variables.hitcd map. The timer reads
 * that expiry each tick to optionally show the remaining seconds and, once it passes, removes the
 * entry and sends the untag message.
 */
package me.velrevan.SimpleCombatLog.Listeners;

import me.velrevan.SimpleCombatLog.Main;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class ProjectileHit implements Listener {

    private Main plugin;
    public ProjectileHit(Main plugin){
        this.plugin = plugin;
    }

    /**
     * MONITOR with ignoreCancelled means this runs after other handlers and only for damage that
     * actually went through.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onHit(EntityDamageByEntityEvent e){
        if(!(e.getEntity() instanceof Player)) return;
        if(!(e.getDamager() instanceof Projectile)) return;
        Projectile proj = (Projectile)e.getDamager();
        if(!(proj.getShooter() instanceof Player)) return;
        Player player = (Player) proj.getShooter();
        Player damaged = (Player) e.getEntity();
        ConsoleCommandSender csender = Bukkit.getServer().getConsoleSender();
    // Skips players hitting themselves with their own projectile.
    if(proj.getShooter() != damaged){
        // Only a shooter without an entry gets commands, the message and a timer; a hit while
        // already tagged falls through to the put below, which just pushes the expiry back, and
        // the running timer picks that up on its next tick.
        if(!Variables.hitcd.containsKey(player.getName())){
        for(String commands : plugin.config.getConfig().getStringList("Commands")){
            commands = commands.replaceAll("%player%", player.getName());
            Bukkit.dispatchCommand(csender, commands);
        }
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', (plugin.lang.getConfig().getString("Prefix"))) + ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Combat_Tagger").replace("%damaged%", damaged.getName())));
            new BukkitRunnable(){

                @Override
                public void run() {
                    if(Variables.hitcd.containsKey(player.getName())) {
                        if (Variables.hitcd.get(player.getName()) > System.currentTimeMillis()) {
                            // Whole seconds rounded down, so 14500 ms left shows as 14.
                            long timeleft = (Variables.hitcd.get(player.getName()) - System.currentTimeMillis()) / 1000;
                            if (plugin.config.getConfig().getBoolean("Actionbar.enabled")) {
                            player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', plugin.config.getConfig().getString("Actionbar.message").replace("%timeleft%", String.valueOf(timeleft)))));
                            }
                        } else {
                            cancel();
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', (plugin.lang.getConfig().getString("Prefix"))) + ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Combat_Untagged")));
                            Variables.hitcd.remove(player.getName());
                        }
                    } else {
                        // No entry: a death, a kick or other code cleared the tag, so stop without the untag message.
                        cancel();
                    }
                }
            }.runTaskTimer(plugin, 0L, 20L);
        }
        // This runs after the timer is scheduled but before its first tick, so the first run finds
        // the entry; with Timer 15 the expiry is now plus 15000 ms.
        Variables.hitcd.put(player.getName(), System.currentTimeMillis() + plugin.config.getConfig().getInt("Timer") * 1000);
    }
    }
}
