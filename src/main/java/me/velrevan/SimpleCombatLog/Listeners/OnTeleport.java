/*
 * Cancels every teleport of a combat-tagged player when Disable.Teleport is on, and tells them
 * why.
 */
package me.velrevan.SimpleCombatLog.Listeners;

import me.velrevan.SimpleCombatLog.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;

public class OnTeleport implements Listener {

	public OnTeleport(Main plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void ontp(PlayerTeleportEvent e) {
		con:
		{
			// Breaking out of the labelled block ends the method, so teleports pass when the
			// setting is off.
			if (!(plugin.config.getConfig().getBoolean("Disable.Teleport"))) {
				break con;
			}
			if (!(Variables.hitcd.containsKey(e.getPlayer().getName()))) {
				return;
			}
			// Any cause is cancelled, so this also covers ender pearls and chorus fruit; with
			// those settings on too, a tagged player can get more than one message for one
			// teleport.
			e.setCancelled(true);
			e.getPlayer().sendMessage((ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Prefix"))) +
					(ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Teleport_Disabled"))));
		}
	}
	private Main plugin;
}
