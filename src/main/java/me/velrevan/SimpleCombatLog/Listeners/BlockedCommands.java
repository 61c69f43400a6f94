/*
 * Stops combat-tagged players from running the commands listed under Blocked_Commands. A player
 * counts as tagged while their name is a key in the shared Variables.hitcd map, which the hit
 * listeners fill and the timer, death and kick handlers clear.
 */
package me.velrevan.SimpleCombatLog.Listeners;

import me.velrevan.SimpleCombatLog.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class BlockedCommands implements Listener {

	public BlockedCommands(Main plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void BlockCommands(PlayerCommandPreprocessEvent e) {
		Player player = e.getPlayer();
		if (!(Variables.hitcd.containsKey(player.getName()))) {
			return;
		}
		for (String cmd : plugin.config.getConfig().getStringList("Blocked_Commands")) {
			// The command word is matched in any letter case, so "/cmd arg" and "/CMD" are blocked too.
			if (e.getMessage().split(" ")[0].equalsIgnoreCase("/" + cmd)) {
				// The loop goes on after a match, so a command listed twice sends the blocked
				// message twice.
				e.setCancelled(true);
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Prefix")) + (ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Command_Blocked"))));
			}
		}
	}
	private Main plugin;
}
