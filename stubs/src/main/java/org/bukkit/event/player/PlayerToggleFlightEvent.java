// Stand-in for the Bukkit API, written for this project from what the plug-in calls (see README).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerToggleFlightEvent {
    private final Player player;

    public PlayerToggleFlightEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
