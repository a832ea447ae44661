// Stand-in for the BountifulAPI plug-in: titles and action bars are printed and kept with the
// player's messages.
package com.connorlinfoot.bountifulapi;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class BountifulAPI extends JavaPlugin {

    public static void sendTitle(Player player, int fadeIn, int stay, int fadeOut, String title, String subtitle) {
        player.show(" title", title + " | " + subtitle);
    }

    public static void sendActionBar(Player player, String message) {
        player.show(" action bar", message);
    }
}
