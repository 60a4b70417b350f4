// Stand-in for the Bukkit API, written for this project from what the plug-in calls (see README).
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/** A loaded world: its folder in the server's folder keeps its full time in the file "time". */
public class World {
    public enum Environment { NORMAL }

    private final String name;
    long fullTime;

    World(String name) throws IOException {
        this.name = name;
        File time = new File(name, "time");
        new File(name).mkdirs();
        fullTime = time.exists() ? Long.parseLong(Files.readString(time.toPath()).trim()) : 0;
    }

    void save() throws IOException {
        Files.writeString(new File(name, "time").toPath(), Long.toString(fullTime));
    }

    public String getName() {
        return name;
    }

    /**
     * The spawn is fixed here, whereas Bukkit reads the world's stored spawn.
     */
    public Location getSpawnLocation() {
        return new Location(this, 0, 64, 0);
    }

    public long getFullTime() {
        return fullTime;
    }

    /**
     * This only prints, whereas Bukkit stores the flag.
     */
    public void setPVP(boolean pvp) {
        System.out.println(name + " pvp " + pvp);
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public List<Player> getPlayers() {
        return Bukkit.getOnlinePlayers().stream().filter(p -> p.getWorld() == this).collect(Collectors.toList());
    }

    @Override
    public String toString() {
        return name;
    }
}
