// Stand-in for the Bukkit/Spigot server API, which is not served here: only what SimpleCombatLog calls.
package org.bukkit.scheduler;

public interface BukkitTask {

	void cancel();
}
