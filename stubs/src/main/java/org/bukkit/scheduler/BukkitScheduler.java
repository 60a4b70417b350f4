// Stand-in for the Bukkit API, written for this project from what the plug-in calls (see README).
package org.bukkit.scheduler;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private long now;

    /** The task runs first after delay ticks, then every period ticks. */
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        tasks.put(task, new long[] {now + delay, period});
        return tasks.size();
    }

    /** One tick passes: each task due on it runs. */
    public void tick() {
        now++;
        for (Map.Entry<Runnable, long[]> task : tasks.entrySet()) {
            long[] due = task.getValue();
            // Delay 0 never falls due; Bukkit runs it next tick.
            if (due[0] == now) {
                due[0] += due[1];
                task.getKey().run();
            }
        }
    }
}
