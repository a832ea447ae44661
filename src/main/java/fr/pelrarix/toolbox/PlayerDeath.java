/*
 * Reacts to a player being killed by another player; deaths with no player killer pass through
 * untouched. Config switches, read on each death, turn on separate effects. These are a forced
 * respawn, a lightning effect, a title for the killer with an action bar for everyone plus a log
 * line, a chance-based head drop, a chance-based heal for the killer, and kill/death stat updates
 * in Main's per-player files. Message text comes from Main.Lang. BountifulAPI is checked before
 * each use, so without it only the on-screen messages are skipped.
 */
package fr.pelrarix.toolbox;

import com.connorlinfoot.bountifulapi.BountifulAPI;

import java.util.Date;
import java.util.Random;

import net.minecraft.server.v1_8_R3.PacketPlayInClientCommand;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class PlayerDeath implements Listener {

    public Main plugin;

    public PlayerDeath(Main main) {
        this.plugin = main;
    }

    /**
     * Runs after time ticks (0 means the next tick) and sends a respawn command packet as if the
     * client had clicked respawn. This relies on v1_8_R3 server classes.
     */
    public void Respawn(final Player player, int time) {
        // Scheduled rather than sent inline, so the packet goes out on a later tick, after this
        // event handler has returned.
        Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
            public void run() {
                ((CraftPlayer) player).getHandle().playerConnection
                        .a(new PacketPlayInClientCommand(
                                PacketPlayInClientCommand.EnumClientCommand.PERFORM_RESPAWN));
            }
        }, time);
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {

        Player p = e.getEntity();


        // getKiller is null when no player is credited. instanceof is false for null, so the whole
        // handler is skipped then.
        if(e.getEntity().getKiller() instanceof Player){
            Boolean autoRespawn = plugin.getConfig().getBoolean("Active.PvP.Auto_Respawn");
            Boolean dropHead = plugin.getConfig().getBoolean("Active.PvP.Drop_Head");
            Boolean infospvp = plugin.getConfig().getBoolean("Active.PvP.Infos");
            Boolean ratiopvp = plugin.getConfig().getBoolean("Active.PvP.RatioPvP");
            Boolean regenkill = plugin.getConfig().getBoolean("Active.PvP.Regen_Kill");
            // Unlike the others, this switch sits at the top level of the config, not under
            // Active.PvP.
            Boolean strikeEffect = plugin.getConfig().getBoolean("StrikeEffect");
            Player pkiller = p.getKiller();
            String killerName = p.getKiller().getDisplayName();
            String pName = e.getEntity().getDisplayName();
            // One generator serves both the head roll and the heal roll.
            Random random = new Random();

            if(autoRespawn) {
                // A delay of 0 ticks sends the respawn on the next tick.
                Respawn(p, 0);
            }

            if(strikeEffect) {
                World w = p.getWorld();
                Location loc = p.getLocation();
                w.strikeLightningEffect(loc);
            }

            if(infospvp) {

                EntityDamageEvent ede = p.getLastDamageCause();
                EntityDamageEvent.DamageCause dc = ede.getCause();

                int locx = p.getLocation().getBlockX();
                int locy = p.getLocation().getBlockY();
                int locz = p.getLocation().getBlockZ();

                if(plugin.getServer().getPluginManager().getPlugin("BountifulAPI") != null) {
                    // The title goes only to the killer, and the action bar to every online
                    // player. Both use display names, while the log line below uses plain names.
                    BountifulAPI.sendTitle(pkiller, 10, 25, 10, "", Main.Lang.MessageToKiller.toString().replace("%player%", pName));

                    for (Player pall : Bukkit.getServer().getOnlinePlayers()) {
                        BountifulAPI.sendActionBar(pall, Main.Lang.MessageToAllPlayers.toString().replace("%player%", pName).replace("%killer%", killerName));
                    }
                }

                // The line holds the timestamp, victim, killer, damage cause and block
                // coordinates.
                plugin.logpvp("[" + plugin.dateFormat.format(new Date()) + "] " + e.getEntity().getName() + " \u2020 by " + p.getKiller().getName() + "  Reason: " + dc + "  Location: X: " + locx + "  Y: " + locy + "  Z: " + locz);

            }

            if(dropHead) {
                // nextInt(100) gives 0 to 99 and the test is <=, so a percentage P succeeds on P +
                // 1 of 100 rolls. 25 gives 26%, 0 still gives 1%, and 99 or more always drops.
                int ChanceHead = random.nextInt(100);
                if(ChanceHead <= plugin.getConfig().getInt("PvP.Drop_Head.Percentage")) {

                    // Damage value 3 selects the player-head form of the skull item. The stack
                    // size comes from Drop_Head.Number.
                    ItemStack Head = new ItemStack(Material.SKULL_ITEM,plugin.getConfig().getInt("PvP.Drop_Head.Number"),(short) 3);
                    SkullMeta headMeta = (SkullMeta) Head.getItemMeta();
                    // Naming the victim as owner makes the head show that player.
                    headMeta.setOwner(p.getName());
                    Head.setItemMeta(headMeta);

                    p.getWorld().dropItem(p.getLocation(), Head);

                    plugin.logpvp("[" + plugin.dateFormat.format(new Date()) + "] " + "[DropHead] " + "The head of " + e.getEntity().getDisplayName() + " collected by " + p.getKiller().getDisplayName());
                }
            }

            if(regenkill){
                if(pkiller.hasPermission("toolbox.regenkill")) {
                    // Same roll rule as the head drop: a percentage P succeeds on P + 1 of 100
                    // rolls.
                    int ChanceRegenKill = random.nextInt(100);
                    if(ChanceRegenKill <= plugin.getConfig().getInt("PvP.Regen_Kill.Percentage")) {

                        // Heal is applied only if the result stays within the maximum health. For
                        // example, 15 + 4 = 19 is applied, while 18 + 4 = 22 skips the heal entirely
                        // rather than capping it.
                        if(!(pkiller.getHealth() + plugin.getConfig().getInt("PvP.Regen_Kill.Heal") > pkiller.getMaxHealth())){
                            // Read as text only for the message, so %heart% shows the config value
                            // exactly as written.
                            String heartsteal = plugin.getConfig().getString("PvP.Regen_Kill.Heal");

                            pkiller.setHealth(pkiller.getHealth() + plugin.getConfig().getInt("PvP.Regen_Kill.Heal"));

                            if(plugin.getServer().getPluginManager().getPlugin("BountifulAPI") != null) {
                                BountifulAPI.sendActionBar(pkiller, Main.Lang.RegenKillSuccessful.toString().replace("%heart%", heartsteal));
                            }


                        }
                    }
                }
            }

            // The files are created first so both exist, and existing stats are kept. The victim
            // gains a death and the killer a kill. Each ratio is recomputed afterwards from the
            // saved counts, which is why the adds must come before setRatio.
            if(ratiopvp) {
                plugin.createFile(pkiller);
                plugin.createFile(p);
                String victim = e.getEntity().getName();
                String damager = p.getKiller().getName();
                plugin.addDeath(victim);
                plugin.addKill(damager);
                plugin.setRatio(victim);
                plugin.setRatio(damager);
            }

        }
    }
}
