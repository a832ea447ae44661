// Stand-in for Bukkit 1.8's Event; the cancelled flag of Bukkit's Cancellable is kept here.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
