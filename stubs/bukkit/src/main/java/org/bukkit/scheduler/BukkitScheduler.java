// Stand-in for Bukkit 1.8's BukkitScheduler: the server calls tick() after each console line.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<Object[]> tasks = new ArrayList<Object[]>();
    private long currentTick;

    /** A delay under one tick runs the task on the next tick. */
    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new Object[] {currentTick + Math.max(1, delay), task});
    }

    public void tick() {
        currentTick++;
        for (Object[] task : new ArrayList<Object[]>(tasks)) {
            if ((Long) task[0] <= currentTick) {
                tasks.remove(task);
                ((Runnable) task[1]).run();
            }
        }
    }
}
