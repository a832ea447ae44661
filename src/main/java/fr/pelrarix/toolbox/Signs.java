package fr.pelrarix.toolbox;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Listener for the staff sign: "[Staff]" on a sign's first line makes it the ServerStaff sign, and
 * a click on that sign shows the staff list as /toolbox staff does.
 */
public class Signs implements Listener {

    public Main plugin;

    public Signs(Main main) {
        this.plugin = main;
    }

    @EventHandler
    public void onSignChange(SignChangeEvent e) {
        if (e.getLine(0).equalsIgnoreCase("[Staff]")) {
            e.setLine(0, Main.Lang.ServerStaff_Line1.toString());
            e.setLine(1, Main.Lang.ServerStaff_Line2.toString());
            e.setLine(2, Main.Lang.ServerStaff_Line3.toString());
            e.setLine(3, Main.Lang.ServerStaff_Line4.toString());
        }
    }

    @EventHandler
    public void onSignClick(PlayerInteractEvent e) {
        Block b = e.getClickedBlock();
        BlockState state = b == null ? null : b.getState();
        if (state instanceof Sign) {
            if (((Sign) state).getLine(0).equals(Main.Lang.ServerStaff_Line1.toString())) {
                e.getPlayer().performCommand("toolbox staff");
            }
        }
    }
}
