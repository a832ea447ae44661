// Stand-in for CraftBukkit v1_8_R3's CraftPlayer: the server's players, with their NMS handle.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;

public class CraftPlayer extends Player {
    private final EntityPlayer handle = new EntityPlayer(this);

    public CraftPlayer(String name) {
        super(name);
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    public void join(Location spawn) {
        online = true;
        played = true;
        health = 20;
        foodLevel = 20;
        location = spawn;
    }

    public void grant(String permission) {
        permissions.add(permission);
    }

    public void quit() {
        online = false;
    }

    public void killedBy(Player by) {
        lastDamageCause = new EntityDamageEvent(EntityDamageEvent.DamageCause.ENTITY_ATTACK);
        killer = by;
        health = 0;
    }

    /** Brings a dead player back at the world's spawn, health and food full. */
    public void respawn() {
        if (health > 0) {
            return;
        }
        health = 20;
        foodLevel = 20;
        location = getWorld().getSpawnLocation();
        System.out.println("[" + getName() + "] respawned");
    }
}
