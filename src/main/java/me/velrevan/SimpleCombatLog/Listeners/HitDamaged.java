/*
 * Tags the victim of a hit from another player. The first hit runs the configured console
 * commands, tells the victim who hit them and starts a task that runs once a second, and every hit
 * writes the victim's expiry time into Variables.hitcd. The task reads that shared map on each
 * run, so later hits extend the tag without starting another task, and removing the entry
 * elsewhere stops it.
 */
package me.velrevan.SimpleCombatLog.Listeners;

import me.velrevan.SimpleCombatLog.Main;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class HitDamaged implements Listener {

	public HitDamaged(Main plugin) {
		this.plugin = plugin;
	}

	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onHit(EntityDamageByEntityEvent e) {
		// The labelled block lets through only events where both sides are players; anything else
		// returns here.
		con:
		{
			if ((e.getEntity() instanceof Player) && (e.getDamager() instanceof Player)) {
				break con;
			}
			return;
		}
		Player player = (Player)e.getEntity();
		Player damager = (Player)e.getDamager();
		ConsoleCommandSender csender = Bukkit.getServer().getConsoleSender();
		if (damager == player) {
			return;
		}
		// Only a victim who is not yet tagged gets the commands, the message and a new task; a hit
		// on a tagged victim just refreshes the expiry below.
		if (!(Variables.hitcd.containsKey(player.getName()))) {
			for (String commands : plugin.config.getConfig().getStringList("Commands")) {
				// Each listed command runs as the console, with %player% replaced by the victim's
				// name.
				commands = commands.replaceAll("%player%", player.getName());
				Bukkit.dispatchCommand(csender, commands);
			}
			player.sendMessage((ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Prefix"))) +
					(ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Combat_Tagged").replace("%damager%", damager.getName()))));
			// Ticks every second: shows the remaining time and untags the player once it runs out
			(new BukkitRunnable() {
				public void run() {
					// An entry removed elsewhere, such as on death or kick, ends the task here
					// without the untag message.
					if (!(Variables.hitcd.containsKey(player.getName()))) {
						cancel();
						return;
					}
					if (Variables.hitcd.get(player.getName()) <= System.currentTimeMillis()) {
						cancel();
						player.sendMessage((ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Prefix"))) +
								(ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Combat_Untagged"))));
						Variables.hitcd.remove(player.getName());
					}
					else {
						// Whole seconds left, rounded down by integer division: an expiry 14,600
						// ms away shows 14, and the last part of a second shows 0.
						long timeleft = (Variables.hitcd.get(player.getName()) - System.currentTimeMillis()) / 1000;
						if (plugin.config.getConfig().getBoolean("Actionbar.enabled")) {
							player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', plugin.config.getConfig().getString("Actionbar.message").replace("%timeleft%", String.valueOf(timeleft)))));
						}
					}
				}
			}).runTaskTimer(plugin, 0, 20);
		}
		// Written on every hit, after the task is scheduled. Timer is in seconds, so a Timer of 15
		// sets the expiry to now plus 15,000 ms.
		Variables.hitcd.put(player.getName(), System.currentTimeMillis() + plugin.config.getConfig().getInt("Timer") * 1000);
	}
	private Main plugin;
}
