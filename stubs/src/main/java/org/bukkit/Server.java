// Stand-in for a Minecraft server running Bukkit, written for this project (see README).
// Run in the server's folder; reads console lines from standard input, prints what happens.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final CommandSender console = new CommandSender("console");
    private final List<String> commands = new ArrayList<>();
    private JavaPlugin plugin;

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        Bukkit.server = server;
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (!line.isBlank()) {
                server.handle(line.trim());
            }
        }
        server.plugin.onDisable();
        for (World world : server.worlds.values()) {
            world.save();
        }
    }

    /** Loads "world", then the plug-in that plugin.yml on the classpath names, and enables it. */
    @SuppressWarnings("unchecked")
    private void start() throws Exception {
        createWorld(new WorldCreator("world"));
        Map<String, Object> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        for (String command : ((Map<String, Object>) description.get("commands")).keySet()) {
            commands.add(command.toLowerCase());
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.setDataFolder(new File("plugins", (String) description.get("name")));
        plugin.onEnable();
    }

    private void handle(String line) throws Exception {
        String[] words = line.split(" ", 2);
        String name = words.length == 2 ? words[1] : "";
        int colon = line.indexOf(": ");
        Player speaker = colon > 0 ? players.get(line.substring(0, colon)) : null;
        if (speaker != null) {
            String text = line.substring(colon + 2);
            if (text.startsWith("/")) {
                dispatch(speaker, text.substring(1));
            } else {
                chat(speaker, text);
            }
        } else if (words[0].equals("join") && !name.isEmpty()) {
            players.put(name, new Player(name, getWorld("world").getSpawnLocation()));
        } else if (words[0].equals("op") && players.containsKey(name)) {
            players.get(name).setOp(true);
        } else if (words[0].equals("flight") && players.containsKey(name)) {
            pluginManager.callEvent(new PlayerToggleFlightEvent(players.get(name)));
        } else if (words[0].equals("tick") && name.matches("\\d+")) {
            for (long n = Long.parseLong(name); n > 0; n--) {
                scheduler.tick();
                for (World world : worlds.values()) {
                    world.fullTime++;
                }
            }
        } else {
            dispatch(console, line);
        }
    }

    /** A command goes to the plug-in when its plugin.yml declares it. */
    private void dispatch(CommandSender sender, String text) {
        String[] words = text.split(" ");
        if (commands.contains(words[0].toLowerCase())) {
            // The return value of onCommand is ignored here. Bukkit sends the command's usage text
            // from plugin.yml when onCommand returns false.
            plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
        } else {
            sender.sendMessage("Unknown command: " + words[0]);
        }
    }

    /** A chat that no listener cancels reaches every online player. */
    private void chat(Player speaker, String text) throws Exception {
        // The chat line is always "<display name> text" sent to every online player. In Bukkit it
        // is built from the event's format and sent to the event's recipient set, neither of which
        // this stub event has.
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(speaker, text);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            for (Player player : players.values()) {
                player.sendMessage("<" + speaker.getDisplayName() + "> " + text);
            }
        }
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    /** Returns the loaded world of that name, or loads it from its folder (made when missing). */
    public World createWorld(WorldCreator creator) {
        World world = worlds.get(creator.name());
        if (world == null) {
            try {
                world = new World(creator.name());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            worlds.put(world.getName(), world);
            System.out.println("world " + world.getName() + " loaded");
        }
        return world;
    }

    /**
     * This stub unloads any world, even one with players in it. Bukkit refuses and returns false
     * for a world that still has players, and for the main world.
     */
    boolean unloadWorld(World world, boolean save) {
        try {
            if (save) {
                world.save();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        System.out.println("world " + world.getName() + " unloaded");
        return worlds.remove(world.getName()) != null;
    }

    List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    void broadcastMessage(String message) {
        for (Player player : players.values()) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
    }
}
