/*
 * Handles chat and flight toggles for the event. When prefixes are enabled, chat display names get
 * a [100] prefix inside the event world; chat is then re-sent manually so that players in the
 * event world and players outside it each hear mainly their own side. Flight toggles by players
 * without hundred.fly have their flight removed, and holders of hundred.notify are alerted.
 * Settings and the event world are read through the Main instance given to the constructor.
 */
package net.galrebex.pl.onehundreddays.events;

import net.galrebex.pl.onehundreddays.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;

public class HundredHandler implements Listener {

    Main main;

    public HundredHandler(Main main) {
        this.main = main;
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();
        String message = e.getMessage();
        if(main.getConfig().getBoolean("100-enable-prefixes")) {
            // Example: a player named Alex whose custom name is "[100] Alex: " is reset to "Alex",
            // so the prefix is not stacked a second time.
            if(p.getCustomName() == null || ("[100] " + p.getName() + ": ").equals(p.getCustomName())){
                p.setCustomName(p.getName());
            }
            // Worlds are compared by reference with the plugin's field, which is null before the
            // game has started.
            if(p.getWorld() == main.getHundredWorld()) {
                // The display name ends with ": " because the message text is appended to it
                // directly below.
                p.setDisplayName("[100] " + p.getCustomName() +  ": ");
            }else{
                p.setDisplayName(p.getCustomName() + ": ");
            }
        }
        if(p.getWorld() == main.getHundredWorld()) {
            if(main.getConfig().getBoolean("only-allow-chat-within-world")) {
                for (Player wP : p.getWorld().getPlayers()) {
                    // The message is sent by hand, and the event is cancelled so the normal chat
                    // broadcast does not repeat it.
                    wP.sendMessage(p.getDisplayName() + message);
                    e.setCancelled(true);
                }
            }
        }else{
            for (Player wP : Bukkit.getOnlinePlayers()) {
                // Players inside the event world are skipped, so chat from outside the world does
                // not reach them.
                if(wP.getWorld() != main.getHundredWorld()) {
                    wP.sendMessage(p.getDisplayName() + message);
                    e.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onFlight(PlayerToggleFlightEvent e) {
        Player p = e.getPlayer();
        // Players without the permission lose the ability to fly, and every online holder of
        // hundred.notify gets a prefixed alert.
        if(!p.hasPermission("hundred.fly") || p.getGameMode().equals(1)) {
            p.setAllowFlight(false);
            for(Player selP : Bukkit.getOnlinePlayers()) {
                if(selP.hasPermission("hundred.notify")) {
                    selP.sendMessage(ccS(p.getName() + " has been caught flying"));
                }
            }
        }
    }

    public void init() {
        System.out.println("Game Started.");
    }

    public String ccS(String text) {
        // Puts the coloured "Hundred AntiCheat" tag in front of the text, and &r resets formatting
        // before the text itself.
        return ChatColor.translateAlternateColorCodes('&', "&2[&5Hundred AntiCheat&2] &r" + text);
    }
    public String cc(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
