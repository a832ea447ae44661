// Stand-in for Bukkit 1.8's Player: the state that the server's console sets and the plug-in reads.
package org.bukkit.entity;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

public class Player extends CommandSender implements OfflinePlayer {
    protected final Set<String> permissions = new HashSet<String>();
    protected final PlayerInventory inventory = new PlayerInventory();
    protected boolean op, online, played;
    protected double health = 20;
    protected int foodLevel = 20;
    protected Location location, bedSpawnLocation;
    protected EntityDamageEvent lastDamageCause;
    protected Player killer;

    public Player(String name) {
        super(name);
    }

    public String getDisplayName() {
        return getName();
    }

    public UUID getUniqueId() {
        // The offline-mode UUID made from the name; on an online-mode Bukkit server a player has
        // their account's own UUID instead.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes(StandardCharsets.UTF_8));
    }

    public boolean hasPermission(String name) {
        return op || permissions.contains(name);
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean value) {
        op = value;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean hasPlayedBefore() {
        return played;
    }

    /**
     * Whitelist, flight, game mode, level, experience and potion effects are fixed values here,
     * unlike Bukkit, where they follow the player's real state.
     */
    public boolean isWhitelisted() {
        return false;
    }

    public boolean isFlying() {
        return false;
    }

    public GameMode getGameMode() {
        return GameMode.SURVIVAL;
    }

    public int getLevel() {
        return 0;
    }

    public float getExp() {
        return 0;
    }

    public InetSocketAddress getAddress() {
        // Always the loopback address and port 25565 here, where Bukkit gives the client's own
        // address and port.
        return new InetSocketAddress(InetAddress.getLoopbackAddress(), 25565);
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        if (health < 0 || health > getMaxHealth()) {
            throw new IllegalArgumentException("Health must be between 0 and " + getMaxHealth() + ", not " + health);
        }
        this.health = health;
    }

    public double getMaxHealth() {
        return 20;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int value) {
        foodLevel = value;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getBedSpawnLocation() {
        return bedSpawnLocation;
    }

    public void setBedSpawnLocation(Location location) {
        bedSpawnLocation = location;
    }

    public EntityDamageEvent getLastDamageCause() {
        return lastDamageCause;
    }

    public Player getKiller() {
        return killer;
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return Collections.emptyList();
    }

    public boolean performCommand(String command) {
        return Bukkit.getServer().dispatchCommand(this, command);
    }
}
