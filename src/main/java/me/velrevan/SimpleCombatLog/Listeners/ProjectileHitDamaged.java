/*
 * Combat-tags the victim when another player's projectile damages them, mirroring the shooter-side
 * listener but keyed by the victim's name in the same Variables.hitcd map, so a player tagged in
 * either role counts as tagged for both. A first tag runs the configured console commands with the
 * victim's name, tells the victim who shot them and starts a per-second timer that optionally
 * shows the remaining time and untags at expiry; every hit then sets the expiry.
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

public class ProjectileHitDamaged implements Listener {

    private Main plugin;

    public ProjectileHitDamaged(Main plugin){
        this.plugin = plugin;
    }

    /**
     * Same priority and cancellation handling as the shooter listener, so only damage that went
     * through tags anyone.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onHit(EntityDamageByEntityEvent e){
        if(!(e.getDamager() instanceof Projectile)) return;
        Projectile proj = (Projectile) e.getDamager();
        if(!(proj.getShooter() instanceof Player)) return;
        if(!(e.getEntity() instanceof Player)) return;
        Player player = (Player) e.getEntity();
        Player damager = (Player) proj.getShooter();
        ConsoleCommandSender csender = Bukkit.getServer().getConsoleSender();
        // Excludes self-hits, so shooting yourself never tags you.
        if(proj.getShooter() != player) {
            // An existing entry, whichever listener made it, means a timer is already running, so
            // only the expiry refresh below happens.
            if(!Variables.hitcd.containsKey(player.getName())){
            for (String commands : plugin.config.getConfig().getStringList("Commands")) {
                // Here %player% becomes the victim's name, not the shooter's.
                commands = commands.replaceAll("%player%", player.getName());
                Bukkit.dispatchCommand(csender, commands);
            }
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', (plugin.lang.getConfig().getString("Prefix"))) + ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Combat_Tagged").replace("%damager%", damager.getName())));
                new BukkitRunnable() {
                @Override
                public void run() {
                    if (Variables.hitcd.containsKey(player.getName())) {
                        if (Variables.hitcd.get(player.getName()) > System.currentTimeMillis()) {
                            long timeleft = (Variables.hitcd.get(player.getName()) - System.currentTimeMillis()) / 1000;
                            if (plugin.config.getConfig().getBoolean("Actionbar.enabled")) {
                                player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', plugin.config.getConfig().getString("Actionbar.message").replace("%timeleft%", String.valueOf(timeleft)))));
                            }
                        } else {
                            // Cancelling stops further ticks; after the removal below, the next
                            // hit finds no entry and starts a fresh tag.
                            cancel();
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', (plugin.lang.getConfig().getString("Prefix"))) + ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Combat_Untagged")));
                            Variables.hitcd.remove(player.getName());
                            }
                    } else {
                        // No entry: a death, a kick or other code cleared the tag, so stop without the untag message.
                        cancel();
                    }
                    }
                }.runTaskTimer(plugin, 0, 20);
            }
            // With Timer 10, a hit at time t sets the expiry to t plus 10000 ms, replacing any
            // earlier expiry.
            Variables.hitcd.put(player.getName(), System.currentTimeMillis() + plugin.config.getConfig().getInt("Timer") * 1000);
        }
    }
}
