// Stand-in for the Bukkit API, written for this project from what the plug-in calls (see README).
package org.bukkit.command;

/** The console, or a player: a message to it is printed as "[NAME] MESSAGE". */
public class CommandSender {
    private final String name;

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }
}
