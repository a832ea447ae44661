// Stand-in for Bukkit 1.8's OfflinePlayer.
package org.bukkit;

public interface OfflinePlayer {
    boolean hasPlayedBefore();

    boolean isWhitelisted();

    boolean isOp();
}
