/*
 * Runs a timed survival event in a separate world. The /hundred command sets flags that are saved
 * to the plugin config, and a repeating task polls those flags every 20 ticks. That task creates
 * or loads the world, moves players into it, and announces day 1, day 50 and day 100 based on the
 * world's full time. The fields isRunning, hasStarted, forced and hundredWorld are shared between
 * onCommand and that task. forceStart only sets flags, and the task performs the actual start on
 * its next run; reset unloads the world, deletes its folder and clears both saved flags.
 */
package net.galrebex.pl.onehundreddays;

import java.io.File;
import java.io.IOException;

import net.galrebex.pl.onehundreddays.events.HundredHandler;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.WorldType;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Prefix that cc passes to the colour translator, so a code such as &6 inside a message
     * becomes a colour.
     */
    char colourCoder = '&';

    /**
     * Mirrors the config key isRunning; init loads it at startup, and toggleGame, forceStart and
     * reset write it back.
     */
    boolean isRunning = false;
    /**
     * Kept only in memory and false after a restart; the task copies the saved hasStarted into it
     * on its first run.
     */
    boolean hasStarted = false;
    /**
     * Set by forceStart and consumed by the task, which clears it once the world has been created.
     */
    boolean forced = false;

    HundredHandler hundredHandler;

    World hundredWorld;

    /**
     * Ticks in one Minecraft day; the milestone checks compare the world's full time against 1, 50
     * and 100 times this value.
     */
    int oneDay = 24000;


    @Override
    public void onEnable() {
        PluginManager pm = getServer().getPluginManager();
        // The handler keeps this instance so it can read the config and the event world.
        hundredHandler =new HundredHandler(this);
        pm.registerEvents(hundredHandler, this);
        init();
    }

    @Override
    public void onDisable() {

    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Returning false makes Bukkit show the command's usage text to a console sender.
        if(!(sender instanceof Player)) {
            sender.sendMessage("You must be a player to use this command!");
            return false;
        }
        Player p = (Player) sender;

        if(label.equalsIgnoreCase("fly")) {
            // Without the permission the command does nothing and sends no message.
            if(p.hasPermission("hundred.fly")) {
                if (p.getAllowFlight()) {
                    p.sendMessage("Flight Disabled");
                    p.setAllowFlight(false);
                } else {
                    p.sendMessage("Flight Enabled");
                    p.setAllowFlight(true);
                }
            }
        }

        if(label.equalsIgnoreCase("joinHun")) {
            // This checks the in-memory flag, so after a restart joinHun refuses until the task
            // has restored hasStarted.
            if(hasStarted) {
                p.setGameMode(GameMode.SURVIVAL);
                // Players arrive at 0,100,0, just above the water block placed at 0,99,0 when the
                // game starts.
                p.teleport(new Location(hundredWorld, 0, 100, 0));
                return true;
            }else{
                p.sendMessage(cc("No One Hundred Days games are currently in session."));
                return true;
            }
        }

        // Without hundred.ctrl the command falls through to return true and sends nothing.
        if(label.equalsIgnoreCase("hundred") && p.hasPermission("hundred.ctrl")) {
            if(args.length >= 1) {
                if (args[0].equalsIgnoreCase("toggleGame")) {
                    // This reads the saved flag rather than the field, so toggling works right
                    // after a restart, before the task has copied it.
                    if (getConfig().getBoolean("hasStarted")) {
                        isRunning = !isRunning;
                        if (isRunning) {
                            p.sendMessage("One hundred days is running.");
                        } else {
                            p.sendMessage("One hundred days has paused running.");
                        }
                        getConfig().set("isRunning", isRunning);
                        saveConfig();
                    } else {
                        p.sendMessage("The game hasn't started yet.");
                    }
                } else if (args[0].equalsIgnoreCase("forceStart")) {
                    if (getConfig().getBoolean("hasStarted")) {
                        p.sendMessage("The game has already started.");
                    } else {
                        // Only flags change here; the task creates the world within the next 20
                        // ticks, and the sender gets no confirmation.
                        isRunning = true;
                        getConfig().set("isRunning", isRunning);
                        saveConfig();
                        forced = true;
                    }
                } else if (args[0].equalsIgnoreCase("reset")) {
                    // After a restart the world field stays null until the task loads it, so it is
                    // loaded here so that it can be deleted.
                    if (hundredWorld == null && getConfig().getBoolean("hasStarted")) {
                        hundredWorld = getServer().createWorld(new WorldCreator(getConfig().getString("world-name")));
                    }
                    // With no world known and no saved start, nothing is reset and the flags are
                    // left unchanged.
                    if (hundredWorld != null) {
                        for (Player hP : hundredWorld.getPlayers()) {
                            hP.sendMessage("One Hundred days is resetting, send you to lobby until game is started.");
                            // Players are moved to the spawn of the world named world before it is
                            // unloaded, since a world cannot be unloaded while it still holds
                            // players.
                            hP.teleport(new Location(getServer().getWorld("world"), getServer().getWorld("world").getSpawnLocation().getX(), getServer().getWorld("world").getSpawnLocation().getY(), getServer().getWorld("world").getSpawnLocation().getZ()));
                        }
                        // The world is unloaded, saving it first, before its folder is deleted;
                        // the folder path is the world name relative to the server's working
                        // directory.
                        Bukkit.unloadWorld(hundredWorld, true);
                        try {
                            File worldFile = new File(hundredWorld.getName());
                            FileUtils.deleteDirectory(worldFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Clearing and saving both flags lets the next forceStart pass its
                        // hasStarted check.
                        isRunning = false;
                        hasStarted = false;
                        getConfig().set("isRunning", isRunning);
                        getConfig().set("hasStarted", hasStarted);
                        saveConfig();
                        Bukkit.broadcastMessage("One Hundred days has been reset, Ready to forceStart.");
                    }
                } else if (args[0].equalsIgnoreCase("listWorlds")) {
                    // The list of loaded worlds is broadcast to every online player, not only to
                    // the sender.
                    Bukkit.broadcastMessage(Bukkit.getWorlds().toString());
                } else {
                    p.sendMessage("Unknown argument :/");
                }
            }else{
                p.sendMessage("This is the one hundred days main command to control the plugin.");
                p.sendMessage("Please insert subcommand to continue.");
                p.sendMessage("/hundred <subcommand>");
            }
        }

        // Every player path returns true, so Bukkit never adds usage text for these commands.
        return true;
    }

    public void init() {
        // Writes the bundled config.yml only when no config file exists yet.
        saveDefaultConfig();
        isRunning = getConfig().getBoolean("isRunning");
        // Starts after 20 ticks and repeats every 20 ticks on the main thread, which is where
        // world and player calls must run.
        Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            //THIS IS GETTING RAN EVERY SECOND, so each day is caught within the 20 ticks after it begins
            @Override
            public void run() {
                if (isRunning) {
                    if(hasStarted) {
                        // On the first run after a restart of a started game, the world is loaded
                        // and the milestone checks wait until the next run.
                        if (hundredWorld == null) {
                            hundredWorld = getServer().createWorld(new WorldCreator(getConfig().getString("world-name")));
                        } else {
                            // Example: 24000*100 = 2,400,000 ticks, and 2,400,000/20 = 120,000;
                            // integer division makes any full time from 2,400,000 to 2,400,019
                            // match, a 20-tick window equal to the task period.
                            if (hundredWorld.getFullTime() / 20 == oneDay*100 / 20) {
                                for (Player p : hundredWorld.getPlayers()) {
                                    p.setGameMode(GameMode.SPECTATOR);
                                    p.sendMessage(cc("&L &6 One Hundred days have passed!"));
                                    p.sendMessage(cc("&L &2 Fly around and how much work has been done!"));
                                }
                            } else if (hundredWorld.getFullTime() / 20 == oneDay*50 / 20) {
                                for (Player p : hundredWorld.getPlayers()) {
                                    p.sendMessage(cc("&A &N 50 days have passed!"));
                                    p.sendMessage(cc("&A &N Only 50 days left!"));
                                }
                            } else if (hundredWorld.getFullTime() / 20 == oneDay / 20) {
                                if (getConfig().getBoolean("pvp-after-first-day")) {
                                    // PvP was switched off when the world was created, so this is
                                    // the only place it gets enabled.
                                    hundredWorld.setPVP(true);
                                }
                                for (Player p : hundredWorld.getPlayers()) {
                                    p.sendMessage(cc("&B The first day has passed!"));
                                    if (getConfig().getBoolean("pvp-after-first-day")) {
                                        p.sendMessage(cc("&4 PvP is now enabled!"));
                                    }
                                }
                            }
                        }
                    }else{
                        // After a restart this only restores the flag; the world itself is loaded
                        // by the branch above on the next run.
                        if(getConfig().getBoolean("hasStarted")) {
                            hasStarted = true;
                        }else if(forced) {
                            // Runs once per forceStart; createWorld loads an existing folder with
                            // this name or generates a new world.
                            WorldCreator creator = new WorldCreator(getConfig().getString("world-name"));
                            creator.environment(World.Environment.NORMAL);
                            creator.type(WorldType.NORMAL);
                            hundredWorld = Bukkit.createWorld(creator);
                            hundredWorld.setPVP(false);

                            hundredWorld.getBlockAt(0, 99, 0).setType(Material.WATER);
                            // Every online player is moved, whichever world they are currently in.
                            for (Player p : Bukkit.getOnlinePlayers()) {
                                p.sendMessage("You are being sent to the One Hundred Days world!");
                                p.teleport(new Location(hundredWorld, 0, 100, 0));
                                p.setInvulnerable(true);
                                p.setGameMode(GameMode.SURVIVAL);
                                p.setInvulnerable(false);
                            }
                            Bukkit.broadcastMessage("The Game has begun!");
                            hundredHandler.init();
                            hasStarted = true;
                            // Saving the flag lets a restart resume the game instead of starting
                            // it again.
                            getConfig().set("hasStarted", true);
                            saveConfig();
                            forced = false;
                        }
                    }
                }
            }
        }, 20, 20);
    }

    /**
     * Returns null until the task or reset has created or loaded the world.
     */
    public World getHundredWorld() {
        return hundredWorld;
    }


    public String cc(String text) {
        return ChatColor.translateAlternateColorCodes(colourCoder, text);
    }

    public boolean isRunning() {
        return isRunning;
    }
}
