/*
 * Tags the attacker in a hit from one player on another, in the same way the victim is tagged. The
 * first hit runs the configured console commands, names the victim in a message and starts a task
 * that runs once a second, and every hit writes the attacker's expiry time into Variables.hitcd.
 * Because both kinds of hit share that map, a player tagged as a victim who then attacks gets no
 * second task, only a new expiry.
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

public class HitDamager implements Listener {

	public HitDamager(Main plugin) {
		this.plugin = plugin;
	}

	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onHit(EntityDamageByEntityEvent e) {
		// Events go on past this block only when the entity and the damager are both players.
		con:
		{
			if ((e.getEntity() instanceof Player) && (e.getDamager() instanceof Player)) {
				break con;
			}
			return;
		}
		Player player = (Player)e.getDamager();
		Player damaged = (Player)e.getEntity();
		ConsoleCommandSender csender = Bukkit.getServer().getConsoleSender();
		if (player == damaged) {
			return;
		}
		// A tagged attacker skips the commands, the message and the task, and only has the expiry
		// refreshed below.
		if (!(Variables.hitcd.containsKey(player.getName()))) {
			for (String commands : plugin.config.getConfig().getStringList("Commands")) {
				commands = commands.replaceAll("%player%", player.getName());
				Bukkit.dispatchCommand(csender, commands);
			}
			player.sendMessage((ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Prefix"))) +
					(ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Combat_Tagger").replace("%damaged%", damaged.getName()))));
			// Ticks every second: shows the remaining time and untags the player once it runs out
			(new BukkitRunnable() {
				public void run() {
					// The entry can vanish early through the death or kick handlers; the task then
					// stops quietly.
					if (!(Variables.hitcd.containsKey(player.getName()))) {
						cancel();
						return;
					}
					// At expiry the task cancels itself, tells the player and removes the entry,
					// which ends the tag for every listener.
					if (Variables.hitcd.get(player.getName()) <= System.currentTimeMillis()) {
						cancel();
						player.sendMessage((ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Prefix"))) +
								(ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Combat_Untagged"))));
						Variables.hitcd.remove(player.getName());
					}
					else {
						// Integer seconds left, e.g. 9,999 ms remaining shows 9.
						long timeleft = (Variables.hitcd.get(player.getName()) - System.currentTimeMillis()) / 1000;
						if (plugin.config.getConfig().getBoolean("Actionbar.enabled")) {
							player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', plugin.config.getConfig().getString("Actionbar.message").replace("%timeleft%", String.valueOf(timeleft)))));
						}
					}
				}
			}).runTaskTimer(plugin, 0, 20);
		}
		// The expiry is written after scheduling on every hit, so each new hit pushes the untag
		// time to now plus Timer seconds.
		Variables.hitcd.put(player.getName(), System.currentTimeMillis() + plugin.config.getConfig().getInt("Timer") * 1000);
	}
	private Main plugin;
}
