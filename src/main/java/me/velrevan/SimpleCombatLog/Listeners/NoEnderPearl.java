/*
 * Cancels ender pearl teleports for combat-tagged players when Disable.EnderPearl is on. A player
 * counts as tagged while their name is in Variables.hitcd.
 */
package me.velrevan.SimpleCombatLog.Listeners;

import me.velrevan.SimpleCombatLog.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;

public class NoEnderPearl implements Listener {

	public NoEnderPearl(Main plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void EnderPearl(PlayerTeleportEvent e) {
		if (!(plugin.config.getConfig().getBoolean("Disable.EnderPearl"))) {
			return;
		}
		Player player = e.getPlayer();
		// Only the ENDER_PEARL cause is matched, so other teleports of a tagged player are left to
		// other listeners.
		if ((Variables.hitcd.containsKey(player.getName())) && (e.getCause() == PlayerTeleportEvent.TeleportCause.ENDER_PEARL)) {
			e.setCancelled(true);
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Prefix") + ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("EnderPearl_Disabled"))));
		}
	}
	private Main plugin;
}
