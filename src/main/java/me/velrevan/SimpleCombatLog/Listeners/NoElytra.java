/*
 * Keeps combat-tagged players off elytra when Disable.Elytra is on. onGlide cancels a tagged
 * player's attempt to start gliding, while Fall runs on hits between players, or from a player's
 * projectile, and pulls the attacker, shooter or victim out of a glide. Both methods read the
 * shared Variables.hitcd map that the hit listeners fill.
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
import org.bukkit.event.entity.EntityToggleGlideEvent;

public class NoElytra implements Listener {

	public NoElytra(Main plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onGlide(EntityToggleGlideEvent e) {
		// Leaving the labelled block ends the method, so a disabled setting or an entity that is
		// not a player lets the glide toggle through.
		con:
		{
			if (!(plugin.config.getConfig().getBoolean("Disable.Elytra"))) {
				break con;
			}
			if (!(e.getEntity() instanceof Player)) {
				break con;
			}
			Player player = (Player)e.getEntity();
			// A player who is already gliding is let through, so only the switch into gliding is
			// cancelled and stopping a glide is never blocked.
			if (!(Variables.hitcd.containsKey(player.getName())) || (player.isGliding())) {
				return;
			}
			// Cancelling the toggle keeps the tagged player on foot; the message goes to them
			// alone.
			e.setCancelled(true);
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Prefix") + ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Elytra_Disabled"))));
		}
	}

	/**
	 * Every check needs the player to be missing from hitcd, so this catches the hit that first
	 * tags them. Once tagged, onGlide blocks new glides.
	 */
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void Fall(EntityDamageByEntityEvent e) {
		if (!(plugin.config.getConfig().getBoolean("Disable.Elytra"))) {
			return;
		}
		if ((e.getEntity() instanceof Player) && (e.getDamager() instanceof Player)) {
			// In a melee hit the attacker and the victim are checked one after the other, each on
			// their own state.
			Player player = (Player)e.getDamager();
			if ((!(Variables.hitcd.containsKey(player.getName()))) && (player.isGliding())) {
				player.setGliding(false);
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Prefix") + ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Elytra_Disabled"))));
			}
		}
		if ((e.getEntity() instanceof Player) && (e.getDamager() instanceof Player)) {
			Player damaged = (Player)e.getEntity();
			if ((!(Variables.hitcd.containsKey(damaged.getName()))) && (damaged.isGliding())) {
				damaged.setGliding(false);
				damaged.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Prefix") + ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Elytra_Disabled"))));
			}
		}
		// Projectile hits count only when a player shot them; a projectile whose shooter is not a
		// player changes nothing.
		if ((e.getEntity() instanceof Player) && (e.getDamager() instanceof Projectile)) {
			Projectile proj = (Projectile)e.getDamager();
			if (proj.getShooter() instanceof Player) {
				Player shooter = (Player)proj.getShooter();
				if ((!(Variables.hitcd.containsKey(shooter.getName()))) && (shooter.isGliding())) {
					shooter.setGliding(false);
					shooter.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Prefix") + ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Elytra_Disabled"))));
				}
			}
		}
		// Here the victim of a player's projectile is pulled out of a glide; the shooter was
		// handled just above.
		if ((e.getEntity() instanceof Player) && (e.getDamager() instanceof Projectile)) {
			Projectile proj = (Projectile)e.getDamager();
			if (proj.getShooter() instanceof Player) {
				Player damaged = (Player)e.getEntity();
				if ((!(Variables.hitcd.containsKey(damaged.getName()))) && (damaged.isGliding())) {
					damaged.setGliding(false);
					damaged.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Prefix") + ChatColor.translateAlternateColorCodes('&', plugin.lang.getConfig().getString("Elytra_Disabled"))));
				}
			}
		}
	}
	private Main plugin;
}
