/*
 * Drives the ToolBox /toolbox commands (alias /tb) from console lines with Bob and Al online, and
 * checks what each player is shown, what the console gets and which plugin files are written.
 * Every test starts a fresh server with BountifulAPI present, so titles arrive as "[name title]"
 * lines in a player's messages. Permissions are granted a line at a time with "perm". Most checks
 * read shown(), where each message carries its "[name] " prefix and messages are joined by
 * newlines, so one expected string can span several lines.
 */
package fr.pelrarix.toolbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandsTest extends ServerTest {

    @BeforeEach
    void startWithBobAndAl() throws Exception {
        start(true);
        run("join Bob", "join Al");
    }

    /**
     * Bob holds only toolbox.command.info, so the help marks info as allowed and chat as not. /tb
     * chat gives the single refusal that is counted, because the help uses other wording. The
     * console's /tb staff is expected to answer with a line starting "/tb [staff".
     */
    @Test
    void helpMarksEachCommandByThePermissionItChecks() {
        run("perm Bob toolbox.command.info", "Bob /tb", "Bob /tb info", "Bob /tb chat", "/tb staff");
        assertTrue(shown("Bob").contains("/toolbox info You have permission!"));
        assertTrue(shown("Bob").contains("/toolbox chat You don't have permission!"));
        assertTrue(shown("Bob").contains("Version plugin: 1.0"));
        assertEquals(1, count(shown("Bob"), "You don't have the permission !"));
        assertTrue(server.console.messages.get(0).startsWith("[CONSOLE] /tb [staff"));
    }

    /**
     * Checks the raw message with its colour codes kept: the role in §c and the entry in §f, from
     * the default staff list.
     */
    @Test
    void staffShowsTheColouredStaffList() {
        run("Bob /toolbox staff");
        assertTrue(player("Bob").messages.contains("[Bob] \u00a7cAdmin: \u00a7fNobody yet"));
    }

    /**
     * Al has died once to Bob, so he shows 0 kills, 1 death and ratio 0.0. Zed never played, so he
     * is not listed, and no name gives the usage.
     */
    @Test
    void ratioShowsTheStatsFile() {
        run("Bob kill Al", "Bob /tb ratio Al", "Bob /tb ratio Zed", "Bob /tb ratio");
        assertTrue(shown("Bob").contains("Stats: Al\n[Bob] Kills: 0\n[Bob] Deaths: 1\n[Bob] Ratio: 0.0"));
        assertTrue(shown("Bob").contains("This player isn't listed"));
        assertTrue(shown("Bob").contains("/toolbox ratio <player>"));
    }

    /**
     * Bob has 7 kills and 3 deaths, so 7/3 = 2.333… is expected as 2.33. Cy has 2 kills and no
     * deaths and is expected to show 2.0, the kill count. "bOB" and "cy" reach the same stats as
     * the exact names.
     */
    @Test
    void ratioRoundsAndIgnoresCase() {
        for (int i = 0; i < 7; i++) {
            run("Bob kill Al");
        }
        run("Al kill Bob", "Al kill Bob", "Al kill Bob", "join Cy", "Cy kill Al", "Cy kill Al");
        run("Al /tb ratio bOB", "Al /tb ratio cy");
        assertTrue(shown("Al").contains("Stats: Bob\n[Al] Kills: 7\n[Al] Deaths: 3\n[Al] Ratio: 2.33"));
        assertTrue(shown("Al").contains("Stats: Cy\n[Al] Kills: 2\n[Al] Deaths: 0\n[Al] Ratio: 2.0"));
    }

    /**
     * Al lacks the permission, so his stone keeps no name. Bob's first try has an empty hand (AIR)
     * and the second has no name. The third joins the words after "rename", each followed by a
     * space, turns & codes into § and underscores into spaces: "&aMy_Big Stone" gives "§aMy Big
     * Stone ".
     */
    @Test
    void itemRenameNeedsPermissionItemAndName() {
        run("Al hold stone", "Al /tb item rename &aNope", "perm Bob toolbox.command.item", "Bob /tb item rename &aMy_Stone",
                "Bob hold stone", "Bob /tb item rename", "Bob /tb item rename &aMy_Big Stone");
        assertNull(player("Al").getItemInHand().getItemMeta().getDisplayName());
        assertTrue(shown("Bob").contains("You can't rename AIR!"));
        assertTrue(shown("Bob").contains("Type: /toolbox item rename <name>"));
        assertEquals("\u00a7aMy Big Stone ", player("Bob").getItemInHand().getItemMeta().getDisplayName());
    }

    /**
     * With nothing in hand the lore is refused. On the sword the words become a single lore line,
     * & translated and a trailing space kept, as rename does.
     */
    @Test
    void itemSetloreSetsTheLoreLine() {
        run("perm Bob toolbox.command.item", "Bob /tb item setlore &bShiny", "Bob hold diamond_sword", "Bob /tb item setlore &bVery shiny");
        ItemMeta meta = player("Bob").getItemInHand().getItemMeta();
        assertTrue(shown("Bob").contains("You can't set lore AIR!"));
        assertEquals("[\u00a7bVery shiny ]", String.valueOf(meta.getLore()));
    }

    /**
     * Expects exactly 100 single-space messages to Al, then the clear title as his last message.
     */
    @Test
    void chatClearSendsBlankLinesThenTheTitle() {
        run("perm Bob toolbox.command.chat", "Bob /tb chat clear");
        assertEquals(100, Collections.frequency(player("Al").messages, "[Al]  "));
        assertTrue(shown("Al").endsWith("[Al title]  | Chat clear by Bob"));
    }

    /**
     * While the chat is muted, Al's line is dropped and he gets a title, but Cy's bypass lets his
     * line reach Bob. The second mute command toggles the mute off, so Al's later line gets
     * through.
     */
    @Test
    void chatMuteTogglesAndDropsChat() {
        run("join Cy", "perm Bob toolbox.command.chat", "perm Cy toolbox.chat.bypassmute", "Bob /tb chat mute", "Al chat muted", "Cy chat staff");
        run("Bob /tb chat mute", "Al chat back");
        assertTrue(shown("Al").contains("[Al title]  | Chat mute by Bob"));
        assertTrue(shown("Al").contains("[Al title]  | The chat is mute !"));
        assertFalse(shown("Bob").contains("<Al> muted"));
        assertTrue(shown("Bob").contains("<Cy> staff"));
        assertTrue(shown("Al").contains("[Al title]  | Chat unmute by Bob"));
        assertTrue(shown("Bob").contains("<Al> back"));
    }

    /**
     * Expects the module switches in this order, all true with the default config.
     */
    @Test
    void infoShowsVersionsAndModuleFlags() {
        run("perm Bob toolbox.command.info", "Bob /tb info", "Bob /tb info module");
        assertTrue(shown("Bob").contains("Version plugin: 1.0\n[Bob] Version config: 1.0"));
        assertTrue(shown("Bob").contains("Bed Regen: true\n[Bob] Bed Cooldown: true\n[Bob] Enderpearl: true\n[Bob] Infos PvP: true\n"
                + "[Bob] Ratio PvP: true\n[Bob] Drop Head: true\n[Bob] Regen Kill: true\n[Bob] No Weather: true"));
    }

    /**
     * "a" finds Al by name prefix while he is online. After he quits, only "has already connected"
     * is shown: true for Al, false for Zed. He slept at spawn, so the bed is at 0 64 0, and the
     * ping reads 0.
     */
    @Test
    void playerinfoOnlineAndOffline() {
        run("perm Bob toolbox.command.playerinfo", "Al sleep", "Bob /tb playerinfo a", "quit Al", "Bob /tb playerinfo Al", "Bob /tb playerinfo Zed");
        assertTrue(shown("Bob").contains("Infos: a\n[Bob] \n[Bob] Pseudo: Al\n[Bob] Pseudo display: Al\n[Bob] Gamemode: SURVIVAL"));
        assertTrue(shown("Bob").contains("Ping: 0ms"));
        assertTrue(shown("Bob").contains("Location spawn bed: 0  Y: 64  Z: 0"));
        assertTrue(shown("Bob").contains("Infos: Al\n[Bob] \n[Bob] Has already connected: true"));
        assertTrue(shown("Bob").contains("Infos: Zed\n[Bob] \n[Bob] Has already connected: false"));
    }

    /**
     * After one logged kill, reset leaves the file holding only the reset line with Bob's name.
     */
    @Test
    void logPvpResetStartsTheLogAgain() throws Exception {
        run("perm Bob toolbox.command.log", "Bob kill Al", "Bob /tb log pvp reset");
        assertEquals("[Reset by Bob]\n", read("logpvp.yml"));
    }

    /**
     * Files written after start take effect only on /tb reload: the new prefix heads the list and
     * the one new entry replaces the defaults.
     */
    @Test
    void reloadRereadsConfigAndLang() throws Exception {
        write("config.yml", "version_config: 1.0\nStaffList: [New staff]\n");
        write("lang.yml", "Prefix: New prefix\n");
        run("perm Bob toolbox.command.reload", "Bob /tb reload", "Bob /tb staff");
        assertTrue(shown("Bob").endsWith("[Bob] New prefix\n[Bob] New staff"));
    }

    /**
     * Al has no permissions, so each of the five guarded subcommands is refused once.
     */
    @Test
    void guardedCommandsRefuseWithoutPermission() {
        run("Al /tb chat", "Al /tb info", "Al /tb playerinfo Bob", "Al /tb log", "Al /tb reload");
        assertEquals(5, count(shown("Al"), "You don't have the permission !"));
    }
}
