/*
 * Runs two bed features, each switched on or off in the plugin config. Leaving a bed heals and
 * feeds the player. Entering a bed is checked against a per-player cooldown, kept in the plugin's
 * shared cooldownsBed map keyed by player name, and the sleep is cancelled while that cooldown
 * runs.
 */
package fr.pelrarix.toolbox;

import com.connorlinfoot.bountifulapi.BountifulAPI;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;

public class Bed implements Listener {

	public Main plugin;
	public Bed(Main plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onSleepLeave(PlayerBedLeaveEvent e) {
		Player p = e.getPlayer();
		Boolean bedregen = this.plugin.getConfig().getBoolean("Active.Bed.Regen");

	    //Bed regen
		if(bedregen) {
			// Health is capped at the player's maximum so it never exceeds it; 20 is full health
			// and full food.
			p.setHealth(Math.min(20, p.getMaxHealth()));
			p.setFoodLevel(20);
			
			p.sendMessage(Main.Lang.Prefix.toString());
			p.sendMessage(Main.Lang.PlayerHasSleep.toString());
		}
	}
	
	@EventHandler
	public void onSleepEnter(PlayerBedEnterEvent e) {
		Player p = e.getPlayer();
		String pName = p.getName();
		Boolean bedcooldown = this.plugin.getConfig().getBoolean("Active.Bed.Cooldown");
		
		//Bed Cooldown
		if(bedcooldown) {
		    if(!p.hasPermission("toolbox.bedsleep.bypass")){
			    if(plugin.cooldownsBed.containsKey(pName)) {
			    	// The stored value is the time in milliseconds of the last allowed sleep, and
			    	// both times are cut to whole seconds before cooldownTimeBed is added. For
			    	// example, stored 1000000 ms, cooldown 300 and now 1100000 ms give
			    	// 1000+300-1100 = 200 seconds left, shown as 200/60 = 3 minutes.
			    	long secondsLeft = plugin.cooldownsBed.get(pName)/1000+plugin.cooldownTimeBed-(System.currentTimeMillis()/1000);
			    	long minuteLeft = secondsLeft/60;
				  	if(secondsLeft>0 && secondsLeft < 60) {
				  		if(plugin.getServer().getPluginManager().getPlugin("BountifulAPI") != null) {
							BountifulAPI.sendTitle(p, 10, 40, 10, "", ChatColor.translateAlternateColorCodes('&', Main.Lang.BedTimeLeft.toString().replace("%time%", secondsLeft + " second(s)")));
				  		}
									  	
				  		// The sleep is cancelled even when BountifulAPI is not loaded; only the
				  		// title is skipped.
				  		e.setCancelled(true);
				  	} else if(secondsLeft >= 60) {
				  		if(plugin.getServer().getPluginManager().getPlugin("BountifulAPI") != null) {
							BountifulAPI.sendTitle(p, 10, 40, 10, "", ChatColor.translateAlternateColorCodes('&', Main.Lang.BedTimeLeft.toString().replace("%time%", minuteLeft + " minut(s)")));
				  		}
				  							  	
				  		e.setCancelled(true);
				  	} else{plugin.cooldownsBed.put(pName, System.currentTimeMillis());}
			    }else{plugin.cooldownsBed.put(pName, System.currentTimeMillis());}
		    }
	    }
	}
	
}
