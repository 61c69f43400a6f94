/*
 * Clears the combat tag of a kicked player by removing their name from Variables.hitcd.
 */
package me.velrevan.SimpleCombatLog.Listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerKickEvent;

public class OnKick implements Listener {
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onkickpl(PlayerKickEvent e) {
		Player player = e.getPlayer();
		// A kick always clears the tag, with no config check. Kick events come before the quit
		// that follows, so OnLeave no longer sees a kicked player as tagged.
		if (Variables.hitcd.containsKey(player.getName())) {
			Variables.hitcd.remove(player.getName());
		}
	}
}
