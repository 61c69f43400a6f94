package me.velrevan.SimpleCombatLog;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * One YAML file in the plug-in's data folder. The default copy from the jar is saved on first
 * start, then the file is loaded, so edits to it are kept and read on the next start.
 */
public class ConfigFile {

	public ConfigFile(Main plugin, String name) {
		File file = new File(plugin.getDataFolder(), name);
		if (!file.exists()) {
			plugin.saveResource(name, false);
		}
		this.config = YamlConfiguration.loadConfiguration(file);
	}

	public FileConfiguration getConfig() {
		return config;
	}
	private FileConfiguration config;
}
