// Stand-in for a Bukkit 1.8 server: it loads the jars in plugins/ (and any jar or classes folder
// handed to start), enables them, and is driven from its console, a line at a time, one tick a
// line. See the README for the console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.v1_8_R3.PacketPlayInClientCommand;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final World world = new World("world");
    private final Map<String, CraftPlayer> players = new LinkedHashMap<String, CraftPlayer>();
    private final Map<Player, Block> signs = new HashMap<Player, Block>();
    public final CommandSender console = new CommandSender("CONSOLE");

    public Server(File folder) {
        this.folder = folder;
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%n");
        Server server = new Server(new File("."));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            try {
                server.console(line);
            } catch (RuntimeException e) {
                System.out.println("Can't run that line: " + e);
            }
        }
        server.stop();
    }

    public void start(File... more) throws Exception {
        List<File> sources = new ArrayList<File>();
        File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) {
            Arrays.sort(jars);
            sources.addAll(Arrays.asList(jars));
        }
        sources.addAll(Arrays.asList(more));
        pluginManager.loadPlugins(sources);
        pluginManager.setEnabled(true);
        System.out.println("Done: type stop to end");
    }

    public void stop() {
        pluginManager.setEnabled(false);
    }

    public File getFolder() {
        return folder;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public List<Player> getOnlinePlayers() {
        List<Player> online = new ArrayList<Player>();
        for (Player p : players.values()) {
            if (p.isOnline()) {
                online.add(p);
            }
        }
        return online;
    }

    /** An online player by exact name, else by the start of the name, case ignored. */
    public Player getPlayer(String name) {
        for (Player p : getOnlinePlayers()) {
            if (p.getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        for (Player p : getOnlinePlayers()) {
            if (p.getName().toLowerCase().startsWith(name.toLowerCase())) {
                return p;
            }
        }
        return null;
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        CraftPlayer known = players.get(name.toLowerCase());
        return known != null ? known : new CraftPlayer(name);
    }

    /**
     * Reaches only online players, unlike Bukkit, which also sends to the console.
     */
    public int broadcastMessage(String message) {
        List<Player> online = getOnlinePlayers();
        for (Player p : online) {
            p.sendMessage(message);
        }
        return online.size();
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = pluginManager.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private CraftPlayer player(String name) {
        CraftPlayer p = players.get(name.toLowerCase());
        if (p == null) {
            p = new CraftPlayer(name);
            players.put(name.toLowerCase(), p);
        }
        return p;
    }

    /** Runs one console line, then the tasks that are due on the tick it ends. */
    public void console(String line) {
        String[] w = line.trim().split(" +");
        String rest = w.length > 2 ? line.trim().split(" +", 3)[2] : "";
        if (w[0].startsWith("/")) {
            dispatchCommand(console, line.trim().substring(1));
        } else if (w[0].equals("join")) {
            player(w[1]).join(world.getSpawnLocation());
            System.out.println(w[1] + " joined the game");
        } else if (w[0].equals("quit")) {
            player(w[1]).quit();
            System.out.println(w[1] + " left the game");
        } else if (w[0].equals("op")) {
            player(w[1]).setOp(true);
        } else if (w[0].equals("perm")) {
            player(w[1]).grant(w[2]);
        } else if (w[0].equals("weather")) {
            boolean rain = w[1].equals("rain");
            if (!pluginManager.callEvent(new WeatherChangeEvent(rain)).isCancelled()) {
                world.setStorm(rain);
            }
            System.out.println("Weather: " + (world.hasStorm() ? "rain" : "clear"));
        } else if (w.length > 1) {
            act(player(w[0]), w, rest);
        }
        scheduler.tick();
    }

    private void act(CraftPlayer p, String[] w, String rest) {
        String name = p.getName();
        if (w[1].startsWith("/")) {
            dispatchCommand(p, (w[1] + " " + rest).substring(1));
        } else if (w[1].equals("chat")) {
            if (!pluginManager.callEvent(new AsyncPlayerChatEvent(p)).isCancelled()) {
                broadcastMessage("<" + p.getDisplayName() + "> " + rest);
            }
        } else if (w[1].equals("hold")) {
            Material type = Material.valueOf(w[2].toUpperCase());
            p.getInventory().setItemInHand(type == Material.AIR ? null : new ItemStack(type, w.length > 3 ? Integer.parseInt(w[3]) : 1));
        } else if (w[1].equals("health")) {
            p.setHealth(Double.parseDouble(w[2]));
            p.setFoodLevel(Integer.parseInt(w[3]));
        } else if (w[1].equals("use")) {
            ItemStack hand = p.getItemInHand();
            if (!pluginManager.callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, null)).isCancelled() && hand.getType() == Material.ENDER_PEARL) {
                hand.setAmount(hand.getAmount() - 1);
                if (hand.getAmount() == 0) {
                    p.getInventory().setItemInHand(null);
                }
                System.out.println(name + " threw an ender pearl");
            }
        } else if (w[1].equals("swing")) {
            pluginManager.callEvent(new PlayerInteractEvent(p, Action.LEFT_CLICK_AIR, null));
        } else if (w[1].equals("sleep")) {
            if (pluginManager.callEvent(new PlayerBedEnterEvent(p)).isCancelled()) {
                System.out.println(name + " can't sleep now");
            } else {
                p.setBedSpawnLocation(p.getLocation());
                System.out.println(name + " slept");
                pluginManager.callEvent(new PlayerBedLeaveEvent(p));
            }
        } else if (w[1].equals("kill")) {
            CraftPlayer victim = player(w[2]);
            victim.killedBy(p);
            System.out.println(victim.getName() + " was slain by " + name);
            pluginManager.callEvent(new PlayerDeathEvent(victim));
        } else if (w[1].equals("respawn")) {
            p.getHandle().playerConnection.a(new PacketPlayInClientCommand(PacketPlayInClientCommand.EnumClientCommand.PERFORM_RESPAWN));
        } else if (w[1].equals("sign")) {
            String[] lines = Arrays.copyOf((rest + "|||").split("\\|", -1), 4);
            SignChangeEvent event = pluginManager.callEvent(new SignChangeEvent(p, lines));
            if (!event.isCancelled()) {
                signs.put(p, new Block(new Sign(event.getLines())));
                System.out.println(name + " placed a sign: " + String.join(" | ", event.getLines()));
            }
        } else if (w[1].equals("click")) {
            pluginManager.callEvent(new PlayerInteractEvent(p, signs.containsKey(p) ? Action.RIGHT_CLICK_BLOCK : Action.RIGHT_CLICK_AIR, signs.get(p)));
        }
    }
}
