// Stand-in for Bukkit 1.8's BlockState.
package org.bukkit.block;

public class BlockState {
}
