/*
 * Enables the plug-in by loading config.yml and lang.yml into the public fields config and lang,
 * each saved from the jar on first start, and then registering thirteen listeners with the
 * server's plugin manager. Both files are loaded before any listener is constructed, so a listener
 * given this plug-in already finds both fields set. Where two handlers share a priority they run
 * in the order registered, so the order of the calls below matters.
 */
package me.velrevan.SimpleCombatLog;

import me.velrevan.SimpleCombatLog.Listeners.BlockedCommands;
import me.velrevan.SimpleCombatLog.Listeners.HitDamaged;
import me.velrevan.SimpleCombatLog.Listeners.HitDamager;
import me.velrevan.SimpleCombatLog.Listeners.NoChorusFruit;
import me.velrevan.SimpleCombatLog.Listeners.NoElytra;
import me.velrevan.SimpleCombatLog.Listeners.NoEnderPearl;
import me.velrevan.SimpleCombatLog.Listeners.NoFlight;
import me.velrevan.SimpleCombatLog.Listeners.OnDeath;
import me.velrevan.SimpleCombatLog.Listeners.OnKick;
import me.velrevan.SimpleCombatLog.Listeners.OnLeave;
import me.velrevan.SimpleCombatLog.Listeners.OnTeleport;
import me.velrevan.SimpleCombatLog.Listeners.ProjectileHit;
import me.velrevan.SimpleCombatLog.Listeners.ProjectileHitDamaged;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	public ConfigFile config;
	public ConfigFile lang;

	@Override
	public void onEnable() {
		// config.yml is read only here, so edits made on disk while the server runs take effect on
		// the next enable.
		config = new ConfigFile(this, "config.yml");
		lang = new ConfigFile(this, "lang.yml");
		PluginManager pm = getServer().getPluginManager();
		// NoElytra and NoFlight first: their MONITOR Fall handlers act only while the players are
		// not yet in hitcd, and handlers of one priority run in registration order, so after the
		// taggers they would never ground anyone.
		pm.registerEvents(new NoElytra(this), this);
		pm.registerEvents(new NoFlight(this), this);
		pm.registerEvents(new HitDamaged(this), this);
		pm.registerEvents(new HitDamager(this), this);
		pm.registerEvents(new ProjectileHit(this), this);
		pm.registerEvents(new ProjectileHitDamaged(this), this);
		pm.registerEvents(new BlockedCommands(this), this);
		pm.registerEvents(new NoChorusFruit(this), this);
		pm.registerEvents(new NoEnderPearl(this), this);
		pm.registerEvents(new OnTeleport(this), this);
		pm.registerEvents(new OnDeath(this), this);
		// OnKick is the only listener built without the plug-in.
		pm.registerEvents(new OnKick(), this);
		pm.registerEvents(new OnLeave(this), this);
	}
}
