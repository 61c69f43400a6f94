// Stand-in for the Bukkit/Spigot server API, which is not served here: only what SimpleCombatLog calls.
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.projectiles.ProjectileSource;

public interface Player extends Entity, CommandSender, ProjectileSource {

	boolean isGliding();

	void setGliding(boolean gliding);

	boolean isFlying();

	void setFlying(boolean value);

	void setHealth(double health);

	Spigot spigot();

	class Spigot {

		/** The stand-in server's players override this to show the message. */
		public void sendMessage(ChatMessageType position, BaseComponent... components) {
			throw new UnsupportedOperationException("Not supported by this player");
		}
	}
}
