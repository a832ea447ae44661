/*
 * Runs /toolbox (alias /tb) for players. It picks a subcommand from args[0] and, for item, chat,
 * info and log, a second word from args[1]. Each handled case sends its reply, led by the language
 * prefix, and returns true. A denied permission, an unknown word or a wrong argument count falls
 * through to the final return false, and Bukkit then shows the command's usage. Stats, reload and
 * PvP logging go through methods of the plugin instance. Chat muting is shared with the chat
 * listener through the static Main.muteToggled flag.
 */
package fr.pelrarix.toolbox;

import com.connorlinfoot.bountifulapi.BountifulAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Commands implements CommandExecutor {
	private Main plugin;
	public Commands(Main plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Turns & colour codes into the section-sign codes the client renders, so "&aHi" shows as a
	 * green "Hi".
	 */
	private String colours(String string) {
		return ChatColor.translateAlternateColorCodes('&', string);
	}

	@SuppressWarnings({ "deprecation" })
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// This is built on every call but used only by log pvp reset, which deletes the file.
		File logpvp = new File(plugin.getDataFolder(), "logpvp.yml");
		// The list is new for each command, so setlore always writes a one-line lore that replaces
		// any earlier lore on the item.
		ArrayList<String> lore = new ArrayList<String>();
		
		//Player Console
		if (!(sender instanceof Player)) {
			// Console and command blocks get false, so Bukkit prints the usage and nothing else.
			return false;
		}
		
		//Commands
		if(sender instanceof Player) {
            Player p = (Player) sender;
            // The chat clear and mute titles put this display name, not the account name, in place
            // of %player%.
            String pName = p.getDisplayName();
            
			if(cmd.getName().equalsIgnoreCase("toolbox") || cmd.getName().equalsIgnoreCase("tb")) {

				//No args <args.length = 0>
				if(args.length < 1) {
					p.sendMessage(Main.Lang.Prefix.toString());
					p.sendMessage(ChatColor.GOLD + "By Ardenvale");
					p.sendMessage("");
					p.sendMessage(ChatColor.GREEN + "Commands :");
					p.sendMessage(ChatColor.GREEN + "/toolbox staff");
					p.sendMessage(ChatColor.GREEN + "/toolbox ratio");
					if(p.hasPermission("toolbox.command.item")) {p.sendMessage(ChatColor.GREEN + "/toolbox item" + ChatColor.RED + " You have permission!");}
					else{p.sendMessage(ChatColor.GREEN + "/toolbox item" + ChatColor.RED + " You don't have permission!");}
					if(p.hasPermission("toolbox.command.info")) {p.sendMessage(ChatColor.GREEN + "/toolbox info" + ChatColor.RED + " You have permission!");}
					else{p.sendMessage(ChatColor.GREEN + "/toolbox info" + ChatColor.RED + " You don't have permission!");}
					if(p.hasPermission("toolbox.command.playerinfo")) {p.sendMessage(ChatColor.GREEN + "/toolbox playerinfo" + ChatColor.RED + " You have permission!");}
					else{p.sendMessage(ChatColor.GREEN + "/toolbox playerinfo" + ChatColor.RED + " You don't have permission!");}
					if(p.hasPermission("toolbox.command.chat")) {p.sendMessage(ChatColor.GREEN + "/toolbox chat" + ChatColor.RED + " You have permission!");}
					else{p.sendMessage(ChatColor.GREEN + "/toolbox chat" + ChatColor.RED + " You don't have permission!");}
					if(p.hasPermission("toolbox.command.log")) {p.sendMessage(ChatColor.GREEN + "/toolbox log" + ChatColor.RED + " You have permission!");}
					else{p.sendMessage(ChatColor.GREEN + "/toolbox log" + ChatColor.RED + " You don't have permission!");}
					if(p.hasPermission("toolbox.command.reload")) {p.sendMessage(ChatColor.GREEN + "/toolbox reload" + ChatColor.RED + " You have permission!");}
					else{p.sendMessage(ChatColor.GREEN + "/toolbox reload" + ChatColor.RED + " You don't have permission!");}
					p.sendMessage("");
					p.sendMessage(ChatColor.GREEN + "Aliase: /tb");
					return true;
				}

				//Ratio PvP
				if(args[0].equalsIgnoreCase("ratio")) {
					// Ratio needs exactly one player name; with more arguments nothing is sent and
					// the method ends with false.
					if(args.length < 2) {
						p.sendMessage(Main.Lang.Prefix.toString());
						p.sendMessage(ChatColor.GREEN + "Command :");
						p.sendMessage(ChatColor.GREEN + "/toolbox ratio <player>");
						return true;
					}
					if(args.length == 2) {
						String targetname = args[1];
		            	// getPlayerName gives null for a name the plugin has no stats for. Kills,
		            	// deaths and ratio are then looked up with the name as typed, not the
		            	// returned one.
		            	String name = plugin.getPlayerName(targetname);
		            	if(name != null){
							int kills = plugin.getKills(targetname);
							int deaths = plugin.getDeaths(targetname);
							double ratio = plugin.getRatio(targetname);
								p.sendMessage(Main.Lang.Prefix.toString());
								p.sendMessage(ChatColor.GREEN + "Stats: " + name);
								p.sendMessage(ChatColor.GOLD + "Kills: " + kills );
								p.sendMessage(ChatColor.GOLD + "Deaths: " + deaths);
								p.sendMessage(ChatColor.GOLD + "Ratio: " + ratio);
								return true;
						}else{
							// This branch does not return, so after the message the method still
							// ends with false.
							p.sendMessage(Main.Lang.Prefix.toString());
							p.sendMessage(ChatColor.RED + "This player isn't listed");
						}
					}
				}
				
				//Staff
				if(args[0].equalsIgnoreCase("staff")) {
	            	// Each configured line is sent in order after colour translation; an empty or
	            	// missing StaffList prints only the prefix.
	            	List<String> lines = plugin.getConfig().getStringList("StaffList");
	            	p.sendMessage(Main.Lang.Prefix.toString());
                    for (String line : lines)
                    {
                    	p.sendMessage(colours(line));
                    }
					return true;
                }
				
				//Item
				if(args[0].equalsIgnoreCase("item") && p.hasPermission("toolbox.command.item")) {
					if(args.length < 2) {
						p.sendMessage(Main.Lang.Prefix.toString());
						p.sendMessage(ChatColor.GREEN + "Commands :");
						p.sendMessage(ChatColor.GREEN + "/toolbox item rename");
						p.sendMessage(ChatColor.GREEN + "/toolbox item setlore");
						return true;
					}
					
					if(args[1].equalsIgnoreCase("rename"))
					{
						if(args.length == 2) {
							p.sendMessage(Main.Lang.Prefix.toString());
							p.sendMessage(ChatColor.GOLD + "Use _ for create a space");
							p.sendMessage(ChatColor.RED + "Type: /toolbox item rename <name>");
							return true;
						}
						// An empty hand reports AIR, which has no item meta, so it is refused
						// before any meta is touched.
						if(p.getItemInHand().getType() == Material.AIR) {
							p.sendMessage(Main.Lang.Prefix.toString());
							p.sendMessage(ChatColor.RED + "You can't rename AIR!");
							return true;	
						}
						// The meta is taken from a new stack built from the held one, then set
						// back on the held stack itself, which is what the player keeps.
						ItemStack item = new ItemStack(p.getInventory().getItemInHand());
						ItemMeta meta = item.getItemMeta();
						String message = "";
						// Joins every word after "rename", turns _ into a space and adds a space
						// after each word. "rename &6Big_Sword x" gives "&6Big Sword x " with a
						// trailing space.
						for(int i = 2; i < args.length; i++) {
							message += (args[i].replace("_", " ") + " ");
						}
						meta.setDisplayName(colours(message));
						p.getInventory().getItemInHand().setItemMeta(meta);
						p.sendMessage(Main.Lang.Prefix.toString());
						p.sendMessage(ChatColor.BLUE + "Item renamed!");
						return true;
		
					}
		
					if(args[1].equalsIgnoreCase("setlore")) {
						if(args.length == 2) {
							p.sendMessage(Main.Lang.Prefix.toString());
							p.sendMessage(ChatColor.GOLD + "Use _ for create a space");
							p.sendMessage(ChatColor.RED + "Type: /toolbox item setlore <lore>");
							return true;
						}
						if(p.getItemInHand().getType() == Material.AIR) {
							p.sendMessage(Main.Lang.Prefix.toString());
							p.sendMessage(ChatColor.RED + "You can't set lore AIR!");
							return true;	
						}
						// Same meta handling as rename: the meta is read from a new stack and
						// applied to the held one.
						ItemStack item = new ItemStack(p.getInventory().getItemInHand());
						ItemMeta meta = item.getItemMeta();
						String message = "";
						for(int i = 2; i < args.length; i++) {
							message += (args[i].replace("_", " ") + " ");
						}
						// All the joined words become a single lore line; they are not split into
						// separate lines.
						lore.add(colours(message));
						meta.setLore(lore);
						p.getInventory().getItemInHand().setItemMeta(meta);
						lore.remove(message);
						p.sendMessage(Main.Lang.Prefix.toString());
						p.sendMessage(ChatColor.BLUE + "Lore added!");
						return true;
					}
                }
				
				//Chat
				if(args[0].equalsIgnoreCase("chat")) {
					// Unlike item, this branch answers a missing permission with the No_Perms
					// message before ending with false.
					if(p.hasPermission("toolbox.command.chat")) {
						if(args.length < 2) {
							p.sendMessage(Main.Lang.Prefix.toString());
							p.sendMessage(ChatColor.GREEN + "Commands :");
							p.sendMessage(ChatColor.GREEN + "/toolbox chat clear");
							p.sendMessage(ChatColor.GREEN + "/toolbox chat mute");
							return true;
						}
						
						//Clear Chat
	                    if(args[1].equalsIgnoreCase("clear")) {
	                    	// A hundred blank broadcasts push older lines out of every player's
	                    	// visible chat. The blank lines are always sent; the title goes out
	                    	// only when BountifulAPI is loaded.
	                    	for (int i = 0; i < 100; i++) {
	                            Bukkit.broadcastMessage(" ");
	                    	}
							if(plugin.getServer().getPluginManager().getPlugin("BountifulAPI") != null) {
				    			// Every online player receives the title, the sender included.
				    			for (Player pall: Bukkit.getServer().getOnlinePlayers()) {
				    				BountifulAPI.sendTitle(pall, 15, 20, 15, "", Main.Lang.ClearChat.toString().replace("%player%", pName));
				    			}
				    	    }
							return true;
						}
	                    
	                    //Mute Chat
	                    if(args[1].equalsIgnoreCase("mute")) {
							// Each call flips the shared flag. The chat listener reads it on every
							// message, so the change applies from the next message on.
							if(!Main.muteToggled) {
								Main.muteToggled = true;
			    	    	
					    	    if(plugin.getServer().getPluginManager().getPlugin("BountifulAPI") != null) {
					    	    	for (Player pall: Bukkit.getServer().getOnlinePlayers()) {
					    	    		BountifulAPI.sendTitle(pall, 15, 20, 15, "", Main.Lang.ActiveMuteChat.toString().replace("%player%", pName));
					    	    	}
					    	    }
							}else{
								Main.muteToggled = false;
			    	    	
					    	    if(plugin.getServer().getPluginManager().getPlugin("BountifulAPI") != null) {
					    	    	for (Player pall: Bukkit.getServer().getOnlinePlayers()) {
					    	    		BountifulAPI.sendTitle(pall, 15, 20, 15, "", Main.Lang.DisableMuteChat.toString().replace("%player%", pName));
					    	    	}
					    	    }
								
							}
							return true;
						}
					}else{
						p.sendMessage(Main.Lang.Prefix.toString());
						p.sendMessage(Main.Lang.No_Perms.toString());
	                }
				}
				
				//Info
				if(args[0].equalsIgnoreCase("info")) {
					if(p.hasPermission("toolbox.command.info")) {
						if(args.length < 2) {
							p.sendMessage(Main.Lang.Prefix.toString());
							// Shows the plugin version held by the plugin instance next to the
							// version_config value read from the loaded config.
							p.sendMessage(ChatColor.GOLD + "Version plugin: " + ChatColor.AQUA + plugin.version);
							p.sendMessage(ChatColor.GOLD + "Version config: " + ChatColor.AQUA + plugin.getConfig().getString("version_config"));
							p.sendMessage(ChatColor.AQUA + "Plugin by Ardenvale - All rights reserved");
							p.sendMessage("");
							p.sendMessage(ChatColor.GREEN + "Command :");
							p.sendMessage(ChatColor.GREEN + "/toolbox info module");
							return true;
						}
						
						//Module
		                if(args[1].equalsIgnoreCase("module") && args.length < 3) {
								p.sendMessage(Main.Lang.Prefix.toString());
								p.sendMessage(ChatColor.GREEN + "Bed Regen: " + this.plugin.getConfig().getBoolean("Active.Bed.Regen"));
								p.sendMessage(ChatColor.GOLD + "Bed Cooldown: " + this.plugin.getConfig().getBoolean("Active.Bed.Cooldown"));
								p.sendMessage(ChatColor.GOLD + "Enderpearl: " + this.plugin.getConfig().getBoolean("Active.Enderpearl_Cooldown"));
								p.sendMessage(ChatColor.GREEN + "Infos PvP: " + this.plugin.getConfig().getBoolean("Active.PvP.Infos"));
								p.sendMessage(ChatColor.GREEN + "Ratio PvP: " + this.plugin.getConfig().getBoolean("Active.PvP.RatioPvP"));
								p.sendMessage(ChatColor.GOLD + "Drop Head: " + this.plugin.getConfig().getBoolean("Active.PvP.Drop_Head"));
								p.sendMessage(ChatColor.GOLD + "Regen Kill: " + this.plugin.getConfig().getBoolean("Active.PvP.Regen_Kill"));
								p.sendMessage(ChatColor.GREEN + "No Weather: " + this.plugin.getConfig().getBoolean("Active.No_Rain"));
								return true;
						}
					}else{
						p.sendMessage(Main.Lang.Prefix.toString());
						p.sendMessage(Main.Lang.No_Perms.toString());
	                }
				}
				
				//Playerinfo
				if(args[0].equalsIgnoreCase("playerinfo")) {
					
					if(p.hasPermission("toolbox.command.playerinfo")) {
						
						if(args.length < 2) {
			                p.sendMessage(Main.Lang.Prefix.toString());
			                p.sendMessage(ChatColor.GREEN + "Command:");
			                p.sendMessage(ChatColor.GREEN + "/toolbox playerinfo <player>");
			                return true;
			            }
			            // Any argument count above two sends nothing and ends with false.
			            if(args.length == 2){
			            	
			            	// getPlayer returns only an online player. When it gives null, the
			            	// reply comes from the offline branch, which looks up the same name
			            	// through getOfflinePlayer.
			            	Player target = Bukkit.getServer().getPlayer(args[1]);
			            	String targetname = args[1];
			            	
			            	OfflinePlayer offlineTarget = plugin.getServer().getOfflinePlayer(args[1]);
			            	
			            	if(target != null) {
				            	// Ping is read from the server-internal player handle. The cast
				            	// ties this line to the v1_8_R3 CraftBukkit classes imported
				            	// above.
				            	int ping = ((CraftPlayer) target).getHandle().ping;
			            	
				            	p.sendMessage(Main.Lang.Prefix.toString());
				            	p.sendMessage("Infos: " + targetname);
				            	p.sendMessage("");
				            	p.sendMessage("Pseudo: " + ChatColor.GREEN + target.getName());
				            	p.sendMessage("Pseudo display: " + ChatColor.GREEN + target.getDisplayName());
				            	p.sendMessage("Gamemode: " + ChatColor.GREEN + target.getGameMode());
				            	p.sendMessage("Op: " + ChatColor.GREEN + target.isOp());
				            	p.sendMessage("Level: " + ChatColor.GREEN + target.getLevel() + " || " + target.getExp());
				            	// getAddress is a socket address, so the printed text includes the
				            	// port.
				            	p.sendMessage("IP: " + ChatColor.GREEN + target.getAddress());
				            	p.sendMessage("Whitelisted: " + ChatColor.GREEN + target.isWhitelisted());
				            	p.sendMessage("Is flying: " + ChatColor.GREEN + target.isFlying());
				            	p.sendMessage("Item in hand: " + ChatColor.GREEN + target.getItemInHand().getData());
				            	p.sendMessage("Life: " + ChatColor.GREEN + target.getHealth() + ChatColor.WHITE + "/" + ChatColor.GREEN + target.getMaxHealth());
				            	p.sendMessage("Food: " + ChatColor.GREEN + target.getFoodLevel());
				            	p.sendMessage("Location: " + ChatColor.WHITE + "X: " + ChatColor.GREEN + target.getLocation().getBlockX() + ChatColor.WHITE + "  Y: " + ChatColor.GREEN + target.getLocation().getBlockY() + ChatColor.WHITE + "  Z: " + ChatColor.GREEN + target.getLocation().getBlockZ());
				            	p.sendMessage("World: " + ChatColor.GREEN + target.getWorld().getName());
				            	p.sendMessage("UUID: " + ChatColor.GREEN + target.getUniqueId());
				            	p.sendMessage("Ping: " + ChatColor.GREEN + ping + "ms");
				            	p.sendMessage("Effect of potion: " + ChatColor.GREEN + target.getActivePotionEffects());
				            	// Players who never slept in a bed have no bed spawn location
				            	if(target.getBedSpawnLocation() != null) {
				            		p.sendMessage("Location spawn bed: " + ChatColor.GREEN +target.getBedSpawnLocation().getBlockX()+ChatColor.WHITE  + "  Y: " + ChatColor.GREEN + target.getBedSpawnLocation().getBlockY() + ChatColor.WHITE + "  Z: " + ChatColor.GREEN + target.getBedSpawnLocation().getBlockZ());
				            	}
			            	}else{
			            		p.sendMessage(Main.Lang.Prefix.toString());
				            	p.sendMessage("Infos: " + targetname);
				            	p.sendMessage("");
				            	p.sendMessage("Has already connected: "+ ChatColor.GREEN + offlineTarget.hasPlayedBefore());
				            	p.sendMessage("Whitelisted: " + ChatColor.GREEN + offlineTarget.isWhitelisted());
				            	p.sendMessage("Op: " + ChatColor.GREEN + offlineTarget.isOp());
			            	}
			            	return true;
					    }
					}else{
						p.sendMessage(Main.Lang.Prefix.toString());
						p.sendMessage(Main.Lang.No_Perms.toString());
	                }
				}
				
				//Log
				if(args[0].equalsIgnoreCase("log")) {
					if(p.hasPermission("toolbox.command.log")) {
						if(args.length < 2) {
							p.sendMessage(Main.Lang.Prefix.toString());
							p.sendMessage(ChatColor.GREEN + "/toolbox log pvp");
							return true;
						}
					
						//Log pvp
						if(args[1].equalsIgnoreCase("pvp")) {
							// After pvp, only the word reset is acted on; any other third word
							// ends with false.
							if(args.length < 3){
								p.sendMessage(Main.Lang.Prefix.toString());
								p.sendMessage(ChatColor.GREEN + "/toolbox log pvp reset");
								return true;
							}else if(args[2].equalsIgnoreCase("reset")) {
								p.sendMessage(Main.Lang.Prefix.toString());
								// The old log is deleted first and plugin.logpvp runs afterwards
								// with the sender's display name. Anything it writes to logpvp.yml
								// therefore survives the reset.
								logpvp.delete();
								plugin.logpvp("[Reset by " + p.getDisplayName() + "]");
								p.sendMessage(ChatColor.GOLD + "Log PvP reset");
								return true;
							}
						}
					}else{
						p.sendMessage(Main.Lang.Prefix.toString());
						p.sendMessage(Main.Lang.No_Perms.toString());
	                }
				}
				
				//Reload
	            if(args[0].equalsIgnoreCase("reload")) {
	            	if(p.hasPermission("toolbox.command.reload")) {
	            		// Requires toolbox.command.reload; the confirmation is sent only after
	            		// plugin.reload returns.
	            		plugin.reload();
		                p.sendMessage(Main.Lang.Prefix.toString());
		                p.sendMessage(ChatColor.GREEN + "Configuration & Lang reloaded !");
		                return true;	
	            	}else{
		                p.sendMessage(Main.Lang.Prefix.toString());
						p.sendMessage(Main.Lang.No_Perms.toString());
	            	}
	            }
			}
		}
		// Every case above that did not return ends here, and Bukkit then shows the usage text.
		return false;
	}

}
