// Stand-in for the Bukkit API, written for this project from what the plug-in calls (see README).
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean op, allowFlight;
    private String customName, displayName;

    public Player(String name, Location location) {
        super(name);
        this.location = location;
        displayName = name;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** An op has every permission, everyone else none. */
    public boolean hasPermission(String permission) {
        return op;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location location) {
        this.location = location;
        System.out.println(getName() + " teleported to " + location);
        return true;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
        System.out.println(getName() + " game mode " + gameMode);
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    public void setAllowFlight(boolean allowFlight) {
        this.allowFlight = allowFlight;
        System.out.println(getName() + " allow flight " + allowFlight);
    }

    /**
     * This does nothing in the stub. In Bukkit it makes the entity invulnerable.
     */
    public void setInvulnerable(boolean invulnerable) {
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
