/*
 * Cancels chorus fruit teleports for combat-tagged players when Disable.ChorusFruit is on. Tagging
 * is read from the shared Variables.hitcd map.
 */
package me.velrevan.SimpleCombatLog.Listeners;

import me.velrevan.SimpleCombatLog.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;

public class NoChorusFruit implements Listener {

	public NoChorusFruit(Main plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void ChorusFruit(PlayerTeleportEvent e) {
		if (!(plugin.config.getConfig().getBoolean("Disable.ChorusFruit"))) {
			return;
		}
		Player player = e.getPlayer();
		// Only the CHORUS_FRUIT cause is cancelled; other teleports of a tagged player pass here.
		if ((Variables.hitcd.containsKey(player.getName())) && (e.getCause() == PlayerTeleportEvent.TeleportCause.CHORUS_FRUIT)) {
			e.setCancelled(true);
			player.sendMessage((ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Prefix"))) +
					(ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("ChorusFruit_Disabled"))));
		}
	}
	private Main plugin;
}
