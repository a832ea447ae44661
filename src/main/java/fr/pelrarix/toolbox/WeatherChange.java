/*
 * When Active.No_Rain is true, cancels every change that would start rain and lets changes back to
 * clear weather through. The switch is read fresh from config on each event.
 */
package fr.pelrarix.toolbox;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.weather.WeatherChangeEvent;

public class WeatherChange implements Listener {

    public Main plugin;


    public WeatherChange(Main main) {
        this.plugin = main;
    }

    @EventHandler
    public void onWeatherChange(WeatherChangeEvent e) {

        Boolean norain = plugin.getConfig().getBoolean("Active.No_Rain");

        if (norain) {
            if (e.toWeatherState()) {
                e.setCancelled(true);
            }
        }
    }

}
