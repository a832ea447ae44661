// Stand-in for Bukkit 1.8's Action: which click a PlayerInteractEvent stands for.
package org.bukkit.event.block;

public enum Action {
    LEFT_CLICK_AIR,
    RIGHT_CLICK_AIR,
    RIGHT_CLICK_BLOCK
}
