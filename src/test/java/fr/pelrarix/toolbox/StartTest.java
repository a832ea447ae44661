/*
 * Checks plugin enable and disable. After start, the staff command and sign work and both files
 * are written. An outdated config.yml is replaced, lang.yml keeps edits and regains removed keys
 * across a restart, and disable rereads config.yml and prints the unload line.
 */
package fr.pelrarix.toolbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

    @Test
    void enableRegistersAndWritesTheFiles() throws Exception {
        start(true);
        run("join Bob", "Bob /tb staff", "Bob sign [Staff]");
        assertTrue(shown("Bob").contains("Admin: Nobody yet"));
        assertTrue(printed().contains("placed a sign: * StaffList *"));
        assertTrue(read("config.yml").contains("version_config: 1.0"));
        assertTrue(read("lang.yml").contains("RegenKillSuccessful"));
        assertTrue(logged.contains("[ToolBox] Detected BountifulAPI!"));
    }

    /**
     * A config.yml at version 0.9 is expected to be overwritten by the 1.0 default before use, so
     * the old staff entry never shows.
     */
    @Test
    void outdatedConfigIsReplacedAndInForce() throws Exception {
        write("config.yml", "version_config: 0.9\nStaffList: [Old staff]\n");
        start(true);
        run("join Bob", "Bob /tb staff");
        assertTrue(read("config.yml").contains("version_config: 1.0"));
        assertTrue(shown("Bob").contains("Admin: Nobody yet"));
        assertFalse(shown("Bob").contains("Old staff"));
    }

    /**
     * Restarts in the same folder. The edited prefix must survive, and the deleted PlayerHasSleep
     * line must come back with its default text.
     */
    @Test
    void languageFileKeepsEditsAndGetsMissingKeys() throws Exception {
        start(true);
        server.stop();
        write("lang.yml", read("lang.yml").replace("&6 == [ToolBox] ==", "Edited prefix").replaceAll("PlayerHasSleep:.*\n", ""));
        start(true);
        run("join Bob", "Bob /tb staff");
        assertTrue(shown("Bob").startsWith("[Bob] Edited prefix"));
        assertTrue(read("lang.yml").contains("Edited prefix"));
        assertTrue(read("lang.yml").contains("PlayerHasSleep: '&6While sleeping, you recover your strength'"));
    }

    /**
     * config.yml is changed while the plugin runs, and after stop the new staff list is expected
     * in getConfig.
     */
    @Test
    void disableRereadsConfigAndLogsUnload() throws Exception {
        start(true);
        write("config.yml", "version_config: 1.0\nStaffList: [New staff]\n");
        server.stop();
        assertEquals("[New staff]", plugin().getConfig().getStringList("StaffList").toString());
        assertTrue(printed().contains("[ToolBox] Plugin unload"));
    }
}
