/*
 * Checks the plugin's event listeners through console lines: bed regen and its cooldown, the ender
 * pearl cooldown, PvP death handling, blocked rain, the staff sign and running without
 * BountifulAPI. startWithBobAndAl is not a @BeforeEach, so the weather and no-BountifulAPI tests
 * can start the server their own way. Results come from player state, from shown() and printed(),
 * and from files under plugins/ToolBox.
 */
package fr.pelrarix.toolbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import org.bukkit.event.entity.PlayerDeathEvent;
import org.junit.jupiter.api.Test;

class ListenersTest extends ServerTest {

    void startWithBobAndAl() throws Exception {
        start(true);
        run("join Bob", "join Al");
    }

    /**
     * Bob sleeps at 5 health and 3 food and is expected back at 20 for both, with the recovery
     * message last.
     */
    @Test
    void bedRegenHealsAndFeeds() throws Exception {
        startWithBobAndAl();
        run("Bob health 5 3", "Bob sleep");
        assertEquals(20, player("Bob").getHealth());
        assertEquals(20, player("Bob").getFoodLevel());
        assertTrue(shown("Bob").endsWith("While sleeping, you recover your strength"));
    }

    /**
     * The cooldown works out to 5 minutes. Right after a sleep the wait reads 4 or 5 minutes.
     * Backdating the stored time by 270000 ms leaves about 30 s, with a second allowed either way.
     * At 301000 ms it has run out, so the sleep succeeds and stores a fresh time. Al's bypass lets
     * him sleep twice in a row, so each player has two successful sleeps.
     */
    @Test
    void bedCooldownShowsTimeLeftAndExpires() throws Exception {
        startWithBobAndAl();
        run("Bob sleep", "Bob sleep");
        assertTrue(shown("Bob").matches("(?s).*\\[Bob title\\]  \\| You need to wait [45] minut\\(s\\) to sleep"));
        plugin().cooldownsBed.put("Bob", System.currentTimeMillis() - 270000);
        run("Bob sleep");
        assertTrue(shown("Bob").matches("(?s).*\\[Bob title\\]  \\| You need to wait (29|30|31) second\\(s\\) to sleep"));
        plugin().cooldownsBed.put("Bob", System.currentTimeMillis() - 301000);
        run("Bob sleep");
        assertTrue(System.currentTimeMillis() - plugin().cooldownsBed.get("Bob") < 5000);
        run("perm Al toolbox.bedsleep.bypass", "Al sleep", "Al sleep");
        assertEquals(2, count(shown("Bob"), "While sleeping"));
        assertEquals(2, count(shown("Al"), "While sleeping"));
    }

    /**
     * Bob's swing (a left click) must not start the cooldown. If it did, his first use would be
     * blocked. The first use throws a pearl and the second gets the 15-second refusal, leaving 2
     * of 3. Al's bypass lets both uses through, leaving 1.
     */
    @Test
    void enderPearlCooldownNeedsAPearlAndHonoursBypass() throws Exception {
        startWithBobAndAl();
        run("Bob hold stone", "Bob use", "Bob hold ender_pearl 3", "Bob swing", "Bob use", "Bob use");
        assertEquals(2, player("Bob").getItemInHand().getAmount());
        assertEquals(1, count(shown("Bob"), "You need to wait 15 second(s) to use a enderpearl"));
        run("perm Al toolbox.enderpearl.bypass", "Al hold ender_pearl 3", "Al use", "Al use");
        assertEquals(1, player("Al").getItemInHand().getAmount());
    }

    /**
     * Both percentages at 100 make the head drop and the kill regen certain. Bob goes from 10 to
     * 14 health, matching the 4 in his action bar. Al respawns at 20, and the kill, the head
     * pickup and both players' stats are written.
     */
    @Test
    void pvpDeathRunsEachPart() throws Exception {
        startWithBobAndAl();
        plugin().getConfig().set("PvP.Drop_Head.Percentage", 100);
        plugin().getConfig().set("PvP.Regen_Kill.Percentage", 100);
        run("perm Bob toolbox.regenkill", "Bob health 10 20", "Bob kill Al");
        assertEquals(20, player("Al").getHealth());
        assertTrue(printed().contains("[Al] respawned"));
        assertTrue(printed().contains("Lightning effect at world 0 64 0"));
        assertTrue(printed().contains("Dropped 1 SKULL_ITEM(3) owner=Al"));
        assertTrue(shown("Bob").contains("[Bob title]  | You have kill Al"));
        assertTrue(shown("Al").contains("[Al action bar] Bob killed Al"));
        assertTrue(read("logpvp.yml").contains("] Al \u2020 by Bob  Reason: ENTITY_ATTACK  Location: X: 0  Y: 64  Z: 0"));
        assertTrue(read("logpvp.yml").contains("[DropHead] The head of Al collected by Bob"));
        assertEquals(14, player("Bob").getHealth());
        assertTrue(shown("Bob").contains("[Bob action bar] You have steal 4 heart of life"));
        assertTrue(read("Players/bob.yml").contains("Kills: 1"));
        assertTrue(read("Players/al.yml").contains("Deaths: 1"));
    }

    /**
     * A death with no killer writes neither the log nor the Players folder. A heal that would pass
     * 20 is not applied at all rather than capped: 17 + 4 and 19.5 + 1 leave health unchanged.
     * Both kills still count.
     */
    @Test
    void deathWithoutKillerIsLeftAloneAndHealStopsAtTwenty() throws Exception {
        startWithBobAndAl();
        run("Bob health 0 20");
        server.getPluginManager().callEvent(new PlayerDeathEvent(player("Bob")));
        assertFalse(file("logpvp.yml").exists());
        assertFalse(file("Players").exists());
        plugin().getConfig().set("PvP.Regen_Kill.Percentage", 100);
        run("perm Bob toolbox.regenkill", "Bob health 17 20", "Bob kill Al");
        assertEquals(17, player("Bob").getHealth());
        plugin().getConfig().set("PvP.Regen_Kill.Heal", 1);
        run("Bob health 19.5 20", "Bob kill Al");
        assertEquals(19.5, player("Bob").getHealth());
        assertTrue(read("Players/bob.yml").contains("Kills: 2"));
    }

    /**
     * Rain is cancelled, so the world stays clear. After a storm is forced, the change to clear is
     * let through.
     */
    @Test
    void noRainCancelsRainButLetsItStop() throws Exception {
        start(true);
        run("weather rain");
        assertFalse(server.getWorld("world").hasStorm());
        server.getWorld("world").setStorm(true);
        run("weather clear");
        assertFalse(server.getWorld("world").hasStorm());
    }

    /**
     * Al's plain sign does nothing when clicked. Bob's "[STAFF]" matches with case ignored, and
     * all four lines are replaced, his "x" included. His click then runs /toolbox staff, so the
     * list is his last output.
     */
    @Test
    void staffSignShowsTheStaffListWhenClicked() throws Exception {
        startWithBobAndAl();
        run("Al sign hello", "Al click", "Bob sign [STAFF]|x", "Bob click");
        assertTrue(printed().contains("Bob placed a sign: * StaffList * |  | Click here ! | "));
        assertFalse(shown("Al").contains("Admin: Nobody yet"));
        assertTrue(shown("Bob").endsWith("Admin: Nobody yet\n[Bob] Moderator: Nobody yet"));
    }

    /**
     * Without the BountifulAPI jar the missing dependency is logged. Bob, as op, can still mute
     * and clear, and no title lines reach Al.
     */
    @Test
    void withoutBountifulApiMuteAndClearStillWork() throws Exception {
        start(false);
        run("join Bob", "join Al", "op Bob", "Bob /tb chat mute", "Al chat muted", "Bob /tb chat clear");
        assertTrue(logged.contains("[ToolBox] Error Dependency Check, Unable to find BountifulAPI"));
        assertFalse(shown("Bob").contains("<Al> muted"));
        assertEquals(100, Collections.frequency(player("Al").messages, "[Al]  "));
        assertFalse(shown("Al").contains("title]"));
    }
}
