/*
 * Enforces a per-player wait between ender pearl throws. It uses a timestamp map and a cooldown
 * length, both held on Main. When the feature is on and the player lacks the bypass permission, a
 * right-click while holding a pearl does one of two things. It records the current time as a new
 * throw, or, if the wait has not run out, cancels the throw and tells the player how many seconds
 * remain.
 */
package fr.pelrarix.toolbox;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class EnderPearl implements Listener {

    public Main plugin;
    public EnderPearl(Main main) {
        this.plugin = main;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {

        Boolean enderpearlactive = plugin.getConfig().getBoolean("Active.Enderpearl_Cooldown");

        Player p = e.getPlayer();
        String pName = p.getName();
        ItemStack it = p.getItemInHand();

        // The cooldown is enforced only while "Active.Enderpearl_Cooldown" reads true.
        if (enderpearlactive) {
            if (!p.hasPermission("toolbox.enderpearl.bypass")) {
                // Only a right-click, in the air or on a block, throws the pearl held, so only those
                // are counted or cancelled.
                if(it.getType() == Material.ENDER_PEARL && (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK))
                {
                    // A name's first throw only stores the time. Later throws compare against the
                    // stored time.
                    if(plugin.cooldownsEnder.containsKey(pName))
                    {
                        // Both times are cut to whole seconds before subtracting. Example: stored
                        // 100500 ms, cooldown 15, now 110900 ms gives 100 + 15 - 110 = 5 seconds
                        // left.
                        long secondsLeft = ((plugin.cooldownsEnder.get(pName) / 1000) + plugin.cooldownTimeEnder) - (System.currentTimeMillis() / 1000);
                        if(secondsLeft>0)
                        {
                            p.sendMessage(Main.Lang.Prefix.toString());
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.Lang.EnderPearlTimeLeft.toString().replace("%seconds%", String.valueOf(secondsLeft))));
                            // The stored time is not refreshed on a blocked throw, so the wait
                            // keeps counting from the last allowed throw.
                            e.setCancelled(true);
                        }
                        else
                        {
                            // Zero or fewer seconds left means the wait has passed. Storing the
                            // time again starts the next wait from this throw.
                            plugin.cooldownsEnder.put(pName, System.currentTimeMillis());
                        }
                    }
                    else
                    {
                        plugin.cooldownsEnder.put(pName, System.currentTimeMillis());
                    }
                }
            }
        }

    }
}
