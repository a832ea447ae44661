/*
 * Plugin entry point. At enable it registers the listeners and the toolbox command executor,
 * writes the default config, loads lang.yml into Lang, resets the config when its version key is
 * not 1.0, and checks for BountifulAPI. Listeners read shared state from it: cooldown maps keyed
 * by player name, cooldown lengths taken from config, a static mute flag and the log date format.
 * Per-player PvP stats live in Players/<lowercased name>.yml. Every stat method reloads that file
 * from disk. Ratio changes only in setRatio, which recomputes it from the saved kills and deaths.
 * logpvp appends lines to logpvp.yml.
 */
package fr.pelrarix.toolbox;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

    /**
     * Each constant pairs a lang.yml key with a default text. toString looks the key up in the
     * YAML installed by setFile, falls back to the default when the key is absent, and turns &
     * codes into colors. LANG is null until setFile runs, so messages need loadLang to have run
     * first.
     */
    public static enum Lang {
        Prefix("Prefix","&6 == [ToolBox] =="),
        No_Perms("No_Perms", "&cYou don't have the permission !"),
        PlayerHasSleep("PlayerHasSleep", "&6While sleeping, you recover your strength"),
        BedTimeLeft("BedTimeLeft", "&6You need to wait &b%time% &6to sleep"),
        EnderPearlTimeLeft("EnderPearlTimeLeft", "&6You need to wait &b%seconds% &6second(s) to use a enderpearl"),
        PlayerSpeakChatMute("PlayerSpeakChatMute", "&cThe chat is mute !"),
        ClearChat("ClearChat", "&6Chat clear by %player%"),
        ActiveMuteChat("ActiveMuteChat", "&6Chat mute by %player%"),
        DisableMuteChat("DisableMuteChat", "&6Chat unmute by %player%"),
        ServerStaff_Line1("ServerStaff_Line1", "&6* &cStaffList &6*"),
        ServerStaff_Line2("ServerStaff_Line2", ""),
        ServerStaff_Line3("ServerStaff_Line3", "&cClick here !"),
        ServerStaff_Line4("ServerStaff_Line4", ""),
        MessageToKiller("MessageToKiller", "&eYou have kill %player%"),
        MessageToAllPlayers("MessageToAllPlayers", "&6%killer% &ekilled &6%player%"),
        RegenKillSuccessful("RegenKillSuccessful", "&6You have steal %heart% heart of life");

        private String path;
        private String def;
        /**
         * One configuration shared by all constants, replaced whenever setFile is called.
         */
        private static YamlConfiguration LANG;

        private Lang(String path, String def) {
            this.path = path;
            this.def = def;
        }

        public static void setFile(YamlConfiguration config) {
            LANG = config;
        }

        public String toString() {
            return ChatColor.translateAlternateColorCodes('&', LANG.getString(this.path, def));
        }

        public String getDefault() {
            return this.def;
        }

        public String getPath() {
            return this.path;
        }
    }


    /**
     * Gives day/month/year then 24-hour time. PlayerDeath uses it to stamp log lines.
     */
    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    Date date = new Date();

    public static YamlConfiguration LANG;
    public static File LANG_FILE;

    private Logger log = Logger.getLogger("Minecraft");

    /**
     * Maps player name to the millisecond time of that player's last allowed pearl throw.
     * EnderPearl reads and writes it.
     */
    public HashMap<String, Long> cooldownsEnder = new HashMap<String, Long>();
    /**
     * Read once when the instance is built, from Enderpearl.Cooldown. reload() does not reassign
     * it.
     */
    int cooldownTimeEnder = (getConfig().getInt("Enderpearl.Cooldown"));

    public HashMap<String, Long> cooldownsBed = new HashMap<String, Long>();
    /**
     * Same as the pearl cooldown: read once at construction, here from BedSleep.Cooldown.
     */
    int cooldownTimeBed = (getConfig().getInt("BedSleep.Cooldown"));

    /**
     * Static, so one mute state covers the whole server. It starts unmuted.
     */
    public static boolean muteToggled = false;

    String version = getDescription().getVersion();

    /**
     * Creates the data folder and logpvp.yml when missing. Any IOException is printed and dropped,
     * so callers never see a failed write.
     */
    public void logpvp(String message) {
        try {
            File dataFolder = getDataFolder();
            if (!dataFolder.exists()) {
                dataFolder.mkdir();
            }

            File saveTo = new File(getDataFolder(), "logpvp.yml");
            if (!saveTo.exists()) {
                saveTo.createNewFile();

            }

            // The true argument opens the file in append mode, so earlier entries are kept.
            FileWriter fw = new FileWriter(saveTo, true);
            PrintWriter pw = new PrintWriter(fw);

            pw.println(message);
            pw.flush();
            pw.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Listeners and the command are registered before config and lang are loaded.
     */
    public void onEnable() {

        log.info("[ToolBox] Load Events & Commands");
        PluginManager pm = this.getServer().getPluginManager();
        pm.registerEvents(new Bed(this), this);
        pm.registerEvents(new EnderPearl(this), this);
        pm.registerEvents(new Chat(this), this);
        pm.registerEvents(new PlayerDeath(this), this);
        pm.registerEvents(new WeatherChange(this), this);
        pm.registerEvents(new Signs(this), this);
        getCommand("toolbox").setExecutor(new Commands(this));
        log.info("[ToolBox] Load Events & Commands ... OK");

        log.info("[ToolBox] Load Configuration & Lang");

        File file = new File(getDataFolder(), "config.yml");
        // Writes the bundled config.yml only when no file exists yet.
        saveDefaultConfig();
        loadLang();

        // Any other value resets the config, including a missing key, which getDouble reads as
        // 0.0. A value of 0.9 would also trigger the reset, deleting config.yml with its edits and
        // writing the bundled default.
        if(getConfig().getDouble("version_config") != 1.0){
            log.info("[ToolBox] Update for configuration file found !");
            log.info("[ToolBox] Reset !");
            file.delete();
            saveDefaultConfig();
            // Without this, getConfig would keep the values cached from the deleted file.
            reloadConfig();
        }

        log.info("[ToolBox] Load Configuration & Lang ... OK");

        log.info("[ToolBox] Dependency Check");

        // A missing BountifulAPI only produces warnings. PlayerDeath checks for it again before
        // each use.
        if(this.getServer().getPluginManager().getPlugin("BountifulAPI") != null){
            log.info("[ToolBox] Detected BountifulAPI!");
            log.info("[ToolBox] Dependency Check ... OK");
        } else {
            log.warning("[ToolBox] Error Dependency Check, Unable to find BountifulAPI");
            log.warning("[ToolBox] The plugin works without BountifulAPI but can cause errors");
            log.info("[ToolBox] Dependency Check ... ERROR");
        }

        log.info("[ToolBox] Plugin load");
    }

    /**
     * Re-reads config and lang. loadLang also saves lang.yml with any missing keys filled in.
     */
    public void onDisable() {

        reload();
        System.out.println("[ToolBox] Plugin unload");
    }

    public void reload() {

        reloadConfig();
        loadLang();
    }

    /**
     * On first run, when the jar bundles a lang.yml, that copy is saved and installed directly.
     * That path returns before setting Main.LANG and Main.LANG_FILE. Otherwise the file on disk is
     * loaded, and every Lang key it lacks is added with its default. The result is installed and
     * saved back. Example: a file without ClearChat gains "&6Chat clear by %player%".
     */
    public void loadLang() {
        File lang = new File(getDataFolder(), "lang.yml");
        if (!lang.exists()) {
            try {
                getDataFolder().mkdir();
                lang.createNewFile();
                InputStream defConfigStream = this.getResource("lang.yml");
                if (defConfigStream != null) {
                    YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
                    defConfig.save(lang);
                    Lang.setFile(defConfig);
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                log.severe("[ToolBox] Couldn't create language file.");
                log.severe("[ToolBox] This is a fatal error. Now disabling");
                this.setEnabled(false);
            }
        }
        YamlConfiguration conf = YamlConfiguration.loadConfiguration(lang);
        for (Lang item : Lang.values()) {
            // Only keys with no value are filled, so text already in the file is kept.
            if (conf.getString(item.getPath()) == null) {
                conf.set(item.getPath(), item.getDefault());
            }
        }
        Lang.setFile(conf);
        Main.LANG = conf;
        Main.LANG_FILE = lang;
        try {
            // LANG_FILE was just set to lang, so this writes back to the file it was loaded from.
            conf.save(getLangFile());
        } catch (IOException e) {
            log.log(Level.WARNING, "[ToolBox] Failed to save lang.yml.");
            log.log(Level.WARNING, "[ToolBox] Report this stack trace to Quillbrook.");
            e.printStackTrace();
        }
    }

    public YamlConfiguration getLang() {
        return Main.LANG;
    }

    public File getLangFile() {
        return Main.LANG_FILE;
    }

    /**
     * Stores Pseudo with the name's original case and starts Kills, Deaths and Ratio at zero.
     * Existing files are left alone, so stats survive repeated calls. Paths are lowercased, so
     * "Steve" and "steve" share one file. Any exception is dropped silently.
     */
    public void createFile(Player p) {
        File pFileDir = new File(getDataFolder(), "Players");
        if (!pFileDir.exists()) {
            pFileDir.mkdir();
        }
        File pFile = new File(getDataFolder(), "Players/" + p.getName().toLowerCase() + ".yml");
        if (!pFile.exists()) {
            try {
                pFile.createNewFile();
                FileConfiguration pConfig = YamlConfiguration.loadConfiguration(pFile);
                pConfig.set("Pseudo", p.getName());
                pConfig.set("Kills", 0);
                pConfig.set("Deaths", 0);
                pConfig.set("Ratio", 0);
                pConfig.save(pFile);

            } catch (Exception e) {

            }
        }

    }

    /**
     * A missing file loads as an empty configuration. getString then returns null, and the
     * getInt/getDouble readers below return 0.
     */
    public String getPlayerName(String p) {
        File pFile = new File(getDataFolder(), "Players/" + p.toLowerCase() + ".yml");
        FileConfiguration pConfig = YamlConfiguration.loadConfiguration(pFile);
        return pConfig.getString("Pseudo");
    }

    public Integer getKills(String p) {
        File pFile = new File(getDataFolder(), "Players/" + p.toLowerCase() + ".yml");
        FileConfiguration pConfig = YamlConfiguration.loadConfiguration(pFile);
        return pConfig.getInt("Kills");
    }

    /**
     * Loads, adds one and saves. Ratio is not touched, so setRatio has to run afterwards to bring
     * it up to date.
     */
    public void addKill(String p) {
        File pFile = new File(getDataFolder(), "Players/" + p.toLowerCase() + ".yml");
        FileConfiguration pConfig = YamlConfiguration.loadConfiguration(pFile);
        pConfig.set("Kills", pConfig.getInt("Kills") + 1);
        try {
            pConfig.save(pFile);
        } catch (Exception e) {

        }
    }

    public Integer getDeaths(String p) {
        File pFile = new File(getDataFolder(), "Players/" + p.toLowerCase() + ".yml");
        FileConfiguration pConfig = YamlConfiguration.loadConfiguration(pFile);
        return pConfig.getInt("Deaths");
    }

    public void addDeath(String p) {
        File pFile = new File(getDataFolder(), "Players/" + p.toLowerCase() + ".yml");
        FileConfiguration pConfig = YamlConfiguration.loadConfiguration(pFile);
        pConfig.set("Deaths", pConfig.getInt("Deaths") + 1);
        try {
            pConfig.save(pFile);
        } catch (Exception e) {

        }
    }

    public Double getRatio(String p) {
        File pFile = new File(getDataFolder(), "Players/" + p.toLowerCase() + ".yml");
        FileConfiguration pConfig = YamlConfiguration.loadConfiguration(pFile);
        return pConfig.getDouble("Ratio");
    }

    /**
     * Recomputes the ratio from the saved counts, rounded to two decimals.
     */
    public void setRatio(String p) {
        File pFile = new File(getDataFolder(), "Players/" + p.toLowerCase() + ".yml");
        FileConfiguration pConfig = YamlConfiguration.loadConfiguration(pFile);
        int nbKill = pConfig.getInt("Kills");
        int nbDeath = pConfig.getInt("Deaths");
        // With no deaths the ratio is the kill count, which avoids dividing by zero: 5 kills and 0
        // deaths gives 5.0.
        if(nbDeath == 0){
            double ratio = nbKill;
            pConfig.set("Ratio", ratio);
        } else {
            // Example: 7 kills and 3 deaths give 2.333..., times 100 is 233.33, rounded to 233,
            // divided by 100 is 2.33.
            double ratio = Math.round(((double) nbKill / nbDeath) * 100.0) / 100.0;
            pConfig.set("Ratio", ratio);
        }

        try {
            pConfig.save(pFile);
        } catch (Exception e) {

        }
    }

}
