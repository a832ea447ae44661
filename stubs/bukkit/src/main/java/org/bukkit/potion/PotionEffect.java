// Stand-in for Bukkit 1.8's PotionEffect: the console gives no effects.
package org.bukkit.potion;

public class PotionEffect {
}
