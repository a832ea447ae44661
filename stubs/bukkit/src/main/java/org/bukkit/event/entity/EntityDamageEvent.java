// Stand-in for Bukkit 1.8's EntityDamageEvent: a player's last damage cause.
package org.bukkit.event.entity;

import org.bukkit.event.Event;

public class EntityDamageEvent extends Event {
    private final DamageCause cause;

    public EntityDamageEvent(DamageCause cause) {
        this.cause = cause;
    }

    public DamageCause getCause() {
        return cause;
    }

    public static enum DamageCause {
        ENTITY_ATTACK
    }
}
