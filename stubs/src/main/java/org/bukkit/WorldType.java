// Stand-in for the Bukkit API, written for this project from what the plug-in calls (see README).
package org.bukkit;

public enum WorldType {
    /**
     * Bukkit has more types.
     */
    NORMAL
}
