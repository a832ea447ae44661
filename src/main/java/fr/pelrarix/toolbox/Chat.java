/*
 * Cancels chat messages while the static Main.muteToggled flag is set; the /toolbox chat mute
 * command flips that flag. Holders of toolbox.chat.bypassmute still get through, and a blocked
 * sender sees a title if BountifulAPI is loaded.
 */
package fr.pelrarix.toolbox;

import com.connorlinfoot.bountifulapi.BountifulAPI;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class Chat implements Listener {

	public Main plugin;
	public Chat(Main plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		
		//ChatMute
	    if(Main.muteToggled&&!p.hasPermission("toolbox.chat.bypassmute")) {
	    	e.setCancelled(true);
	    	
  			if(plugin.getServer().getPluginManager().getPlugin("BountifulAPI") != null) {
  				BountifulAPI.sendTitle(p, 15, 20, 15, "", Main.Lang.PlayerSpeakChatMute.toString());
  			}
	    }
	}
}
