// Stand-in for the Bukkit API, written for this project from what the plug-in calls (see README).
package org.bukkit;

/** The stand-in server has one kind of world: environment and type are taken and ignored. */
public class WorldCreator {
    private final String name;

    public WorldCreator(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    public WorldCreator environment(World.Environment environment) {
        return this;
    }

    public WorldCreator type(WorldType type) {
        return this;
    }
}
