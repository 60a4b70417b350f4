// Stand-in for the Bukkit API, written for this project from what the plug-in calls (see README).
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setType(Material type) {
        // Only prints; no world changes.
        System.out.println(world.getName() + " block " + x + " " + y + " " + z + " " + type);
    }
}
