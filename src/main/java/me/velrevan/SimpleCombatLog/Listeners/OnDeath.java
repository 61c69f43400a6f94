/*
 * Clears a player's combat tag when they die, if Reset_Timer_On_Death is on.
 */
package me.velrevan.SimpleCombatLog.Listeners;

import me.velrevan.SimpleCombatLog.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class OnDeath implements Listener {

	public OnDeath(Main plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onDeath(PlayerDeathEvent e)
	{
		// With the setting off, a tag runs until its timer ends even across a death.
		if (!(this.plugin.config.getConfig().getBoolean("Reset_Timer_On_Death"))) {
			return;
		}
		con:
		{
			if (!(e.getEntity() instanceof Player)) {
				break con;
			}
			Player player = e.getEntity();
			if (Variables.hitcd.containsKey(player.getName())) {
				// Removing the entry makes the timer task stop on its next run without sending the
				// untag message.
				Variables.hitcd.remove(player.getName());
			}
		}
	}
	private Main plugin;
}
