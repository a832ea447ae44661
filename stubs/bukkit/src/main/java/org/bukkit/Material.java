// Stand-in for Bukkit 1.8's Material: a few items to hold.
package org.bukkit;

public enum Material {
    AIR, STONE, DIAMOND_SWORD, ENDER_PEARL, SKULL_ITEM
}
