// Stand-in for Bukkit 1.8's World: effects and dropped items are printed.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;
    private boolean storm;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Location getSpawnLocation() {
        // Always x 0, y 64, z 0 here, unlike Bukkit, which gives the spawn point the world has
        // set.
        return new Location(this, 0, 64, 0);
    }

    public boolean hasStorm() {
        return storm;
    }

    public void setStorm(boolean hasStorm) {
        storm = hasStorm;
    }

    public void strikeLightningEffect(Location loc) {
        System.out.println("Lightning effect at " + loc);
    }

    public void dropItem(Location loc, ItemStack item) {
        System.out.println("Dropped " + item + " at " + loc);
    }
}
