// Stand-in for a Minecraft server, the host program that loads SimpleCombatLog. It loads a plug-in
// jar, fires events to its listeners, ticks the scheduler and reads console lines, and it prints
// what the players are sent and what happens to them. Nothing of a real game runs here.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityToggleGlideEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {

	/** Put after the last line read, so that the end of input is run in its turn, after any wait. */
	private static final String END = new String("end of input");

	private record Handler(Listener listener, Method method, EventHandler info) {
	}

	private static class Task implements BukkitTask {
		private final Runnable runnable;
		private final long period;
		private long next;
		private boolean cancelled;

		Task(Runnable runnable, long next, long period) {
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}

		public void cancel() {
			cancelled = true;
		}
	}

	private final PrintStream out;
	private final File pluginsFolder;
	private final List<Handler> handlers = new ArrayList<>();
	private final List<Task> tasks = new ArrayList<>();
	private final Map<String, StandInPlayer> players = new HashMap<>();
	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		public void sendMessage(String message) {
			out.println("[console] " + ChatColor.stripColor(message));
		}

		public String getName() {
			return "CONSOLE";
		}
	};
	private long tick;

	public StandInServer(PrintStream out, File pluginsFolder) {
		this.out = out;
		this.pluginsFolder = pluginsFolder;
		Bukkit.setServer(this);
	}

	/** java -jar minecraft-server-standin.jar PLUGIN.jar, then console lines on standard input. */
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(System.out, new File("plugins"));
		server.load(new File(args[0]));
		server.run(new InputStreamReader(System.in));
	}

	/** Reads plugin.yml from the jar, makes its main class and enables it with the data folder plugins/NAME. */
	public void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		String name = description.get("name").toString();
		JavaPlugin plugin = (JavaPlugin)loader.loadClass(description.get("main").toString()).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, name));
		plugin.onEnable();
		out.println("Enabled " + name + " " + description.get("version"));
	}

	/** Ticks 20 times a second: first the due tasks, then the console lines, until the input ends. */
	public void run(Reader input) throws InterruptedException {
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try {
				new BufferedReader(input).lines().forEach(lines::add);
			} finally {
				lines.add(END);
			}
		});
		reader.setDaemon(true);
		reader.start();
		long resume = 0;
		for (long next = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(50); ; next += TimeUnit.MILLISECONDS.toNanos(50)) {
			tick++;
			for (Task task : List.copyOf(tasks)) {
				if (!task.cancelled && task.next <= tick) {
					task.next += task.period;
					task.runnable.run();
				}
			}
			tasks.removeIf(task -> task.cancelled);
			for (String line; tick >= resume && (line = lines.poll()) != null; ) {
				if (line == END) {
					return;
				}
				resume = tick + console(line);
			}
			TimeUnit.NANOSECONDS.sleep(next - System.nanoTime());
		}
	}

	/** Runs one console line and gives the ticks to wait before the next. */
	private long console(String line) {
		String[] word = line.trim().split("\\s+", 3);
		try {
			switch (word[0]) {
			case "hit" -> report(line, new EntityDamageByEntityEvent(player(word[1]), player(word[2])));
			case "shoot" -> {
				ProjectileSource shooter = word[1].equals("-") ? null : player(word[1]);
				Projectile arrow = () -> shooter;
				report(line, new EntityDamageByEntityEvent(arrow, player(word[2])));
			}
			case "cmd" -> report(line, new PlayerCommandPreprocessEvent(player(word[1]), word[2]));
			case "tp" -> report(line, new PlayerTeleportEvent(player(word[1]), PlayerTeleportEvent.TeleportCause.valueOf(word[2])));
			case "glide" -> {
				StandInPlayer player = player(word[1]);
				if (report(line, new EntityToggleGlideEvent(player))) {
					player.setGliding(!player.gliding);
				}
			}
			case "fly" -> {
				StandInPlayer player = player(word[1]);
				if (report(line, new PlayerToggleFlightEvent(player))) {
					player.setFlying(!player.flying);
				}
			}
			case "die" -> player(word[1]).setHealth(0);
			case "kick" -> {
				StandInPlayer player = player(word[1]);
				out.println(player.name + " was kicked");
				// This PlayerKickEvent cannot be cancelled, so the player always leaves; in Bukkit
				// the kick event is cancellable and a cancelled kick keeps the player on.
				callEvent(new PlayerKickEvent(player));
				quit(player);
			}
			case "quit" -> quit(player(word[1]));
			case "wait" -> {
				return Math.round(Double.parseDouble(word[1]) * 20);
			}
			default -> out.println("Unknown line: " + line + " (hit A B, shoot A|- B, cmd A /line, tp A CAUSE, glide A, fly A, die A, kick A, quit A, wait SECONDS)");
			}
		} catch (RuntimeException e) {
			out.println("Could not run: " + line);
			e.printStackTrace(out);
		}
		return 0;
	}

	private void quit(StandInPlayer player) {
		out.println(player.name + " left the game");
		callEvent(new PlayerQuitEvent(player));
	}

	private StandInPlayer player(String name) {
		return players.computeIfAbsent(name, StandInPlayer::new);
	}

	private boolean report(String action, Event event) {
		boolean through = callEvent(event);
		out.println(action + (through ? ": went through" : ": cancelled"));
		return through;
	}

	/** Gives the event to its handlers by priority, in registration order within one; true unless cancelled. */
	public boolean callEvent(Event event) {
		for (Handler handler : handlers) {
			if (!handler.method().getParameterTypes()[0].isInstance(event) || handler.info().ignoreCancelled() && cancelled(event)) {
				continue;
			}
			try {
				handler.method().invoke(handler.listener(), event);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + handler.method(), e);
			}
		}
		return !cancelled(event);
	}

	private static boolean cancelled(Event event) {
		return event instanceof Cancellable cancellable && cancellable.isCancelled();
	}

	/**
	 * The plug-in argument is ignored here; Bukkit refuses to register listeners for a plug-in
	 * that is not enabled.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler info = method.getAnnotation(EventHandler.class);
			if (info != null) {
				handlers.add(new Handler(listener, method, info));
			}
		}
		// The sort is stable, so handlers of one priority keep their registration order.
		handlers.sort(Comparator.comparing((Handler handler) -> handler.info().priority()));
	}

	/** A delay of 0 still waits for the next tick. */
	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		Task scheduled = new Task(task, tick + Math.max(1, delay), period);
		tasks.add(scheduled);
		return scheduled;
	}

	/**
	 * Only prints the line and returns true; Bukkit runs the command and returns false when no
	 * command matches.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		out.println(sender.getName() + " issued server command: /" + commandLine);
		return true;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	private class StandInPlayer implements Player {
		private final String name;
		private boolean gliding;
		private boolean flying;

		StandInPlayer(String name) {
			this.name = name;
			out.println(name + " joined the game");
		}

		public String getName() {
			return name;
		}

		public void sendMessage(String message) {
			out.println("[" + name + "] " + ChatColor.stripColor(message));
		}

		public boolean isGliding() {
			return gliding;
		}

		public void setGliding(boolean gliding) {
			this.gliding = gliding;
			out.println(name + " gliding: " + gliding);
		}

		public boolean isFlying() {
			return flying;
		}

		public void setFlying(boolean value) {
			flying = value;
			out.println(name + " flying: " + value);
		}

		/** Health 0 kills the player, and the death event fires. */
		public void setHealth(double health) {
			out.println(name + " health: " + health);
			if (health <= 0) {
				out.println(name + " died");
				callEvent(new PlayerDeathEvent(this));
			}
		}

		public Spigot spigot() {
			return new Spigot() {
				@Override
				public void sendMessage(ChatMessageType position, BaseComponent... components) {
					out.println("[" + name + " " + position.name().toLowerCase().replace('_', ' ') + "] " + BaseComponent.toPlainText(components));
				}
			};
		}
	}
}
