/*
 * Kills a combat-tagged player who quits, when Kill_On_Leave is on.
 */
package me.velrevan.SimpleCombatLog.Listeners;

import me.velrevan.SimpleCombatLog.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class OnLeave implements Listener {

	public OnLeave(Main plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent e)
	{
		if (!(this.plugin.config.getConfig().getBoolean("Kill_On_Leave"))) {
			return;
		}
		Player player = e.getPlayer();
		if (Variables.hitcd.containsKey(player.getName())) {
			// Death comes from setting health to zero; this handler leaves the hitcd entry as it
			// is.
			player.setHealth(0.0D);
		}
	}
	private Main plugin;
}
