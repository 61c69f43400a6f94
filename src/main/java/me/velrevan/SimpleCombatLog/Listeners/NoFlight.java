/*
 * Keeps combat-tagged players from flying when Disable.Flight is on. nofly cancels any flight
 * toggle by a tagged player, and Fall grounds the players in a hit from one player on another, or
 * from a player's projectile, as the hit happens. Both methods read the shared Variables.hitcd
 * map.
 */
package me.velrevan.SimpleCombatLog.Listeners;

import me.velrevan.SimpleCombatLog.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;

public class NoFlight implements Listener {

	public NoFlight(Main plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void nofly(PlayerToggleFlightEvent e) {
		// Breaking out of the labelled block ends the method, so with the setting off every toggle
		// passes.
		con:
		{
			if (!(plugin.config.getConfig().getBoolean("Disable.Flight"))) {
				break con;
			}
			Player player = e.getPlayer();
			// The toggle is cancelled whichever way it goes, since the new flight state is not
			// checked.
			if (Variables.hitcd.containsKey(player.getName())) {
				e.setCancelled(true);
				player.sendMessage((ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Prefix"))) +
						(ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Flight_Disabled"))));
			}
		}
	}

	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void Fall(EntityDamageByEntityEvent e) {
		// With the setting off no one is grounded, even in a hit.
		if (!(plugin.config.getConfig().getBoolean("Disable.Flight"))) {
			return;
		}
		if ((e.getEntity() instanceof Player) && (e.getDamager() instanceof Player)) {
			Player player = (Player)e.getDamager();
			// Only players missing from hitcd who are flying are grounded here; once tagged, nofly
			// stops them turning flight back on.
			if ((!(Variables.hitcd.containsKey(player.getName()))) && (player.isFlying())) {
				player.setFlying(false);
				player.sendMessage((ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Prefix"))) +
						(ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Flight_Disabled"))));
			}
		}
		if ((e.getEntity() instanceof Player) && (e.getDamager() instanceof Player)) {
			Player damaged = (Player)e.getEntity();
			if ((!(Variables.hitcd.containsKey(damaged.getName()))) && (damaged.isFlying())) {
				damaged.setFlying(false);
				damaged.sendMessage((ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Prefix"))) +
						(ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Flight_Disabled"))));
			}
		}
		// Projectile hits ground the shooter only when the shooter is a player; other shooters
		// leave everyone as they are.
		if ((e.getEntity() instanceof Player) && (e.getDamager() instanceof Projectile)) {
			Projectile proj = (Projectile)e.getDamager();
			if (proj.getShooter() instanceof Player) {
				Player shooter = (Player)proj.getShooter();
				if ((!(Variables.hitcd.containsKey(shooter.getName()))) && (shooter.isFlying())) {
					shooter.setFlying(false);
					shooter.sendMessage((ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Prefix"))) +
							(ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Flight_Disabled"))));
				}
			}
		}
		// Here the victim of a player's projectile is grounded, separately from the shooter above.
		if ((e.getEntity() instanceof Player) && (e.getDamager() instanceof Projectile)) {
			Projectile proj = (Projectile)e.getDamager();
			if (proj.getShooter() instanceof Player) {
				Player damaged = (Player)e.getEntity();
				if ((!(Variables.hitcd.containsKey(damaged.getName()))) && (damaged.isFlying())) {
					damaged.setFlying(false);
					damaged.sendMessage((ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Prefix"))) +
							(ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Flight_Disabled"))));
				}
			}
		}
	}
	private Main plugin;
}
