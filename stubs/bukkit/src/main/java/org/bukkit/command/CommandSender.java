// Stand-in for Bukkit 1.8's CommandSender: what it is shown is printed as "[NAME] text" and kept.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class CommandSender {
    private final String name;
    public final List<String> messages = new ArrayList<String>();

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        show("", message);
    }

    /** Prints a line that this sender is shown as "[NAME KIND] text", and keeps it. */
    public void show(String kind, String text) {
        String line = "[" + name + kind + "] " + text;
        messages.add(line);
        System.out.println(line);
    }
}
