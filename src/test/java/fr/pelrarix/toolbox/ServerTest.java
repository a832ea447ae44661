/*
 * Base for the plugin tests: each test gets a temporary folder, a Server built in it by start, and
 * captured output. capture runs before each test: it resets the static mute flag, adds a handler
 * to the "Minecraft" logger and redirects System.out. release undoes the logger handler and the
 * redirect. start must come before run, player, plugin or count-based checks on shown output,
 * since they use the server it sets.
 */
package fr.pelrarix.toolbox;

import com.connorlinfoot.bountifulapi.BountifulAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plug-in from target/classes in the stand-in server, in a fresh folder for each test:
 * console lines in; what players are shown, what is printed or logged, and the files out.
 */
abstract class ServerTest {
    /**
     * JUnit creates a new folder for each test, so plugins/ToolBox starts empty.
     */
    @TempDir
    File folder;
    Server server;
    /**
     * Raw messages, without formatting, from the "Minecraft" logger during the test.
     */
    final List<String> logged = new ArrayList<String>();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    private final Handler handler = new Handler() {
        public void publish(LogRecord record) {
            logged.add(record.getMessage());
        }

        public void flush() {
        }

        public void close() {
        }
    };

    @BeforeEach
    void capture() throws Exception {
        // The flag is static, so without this reset a mute would carry over from an earlier test
        // in the same JVM.
        Main.muteToggled = false;
        Logger.getLogger("Minecraft").addHandler(handler);
        // Autoflush with UTF-8, matching the decoding in printed().
        System.setOut(new PrintStream(out, true, "UTF-8"));
    }

    @AfterEach
    void release() {
        Logger.getLogger("Minecraft").removeHandler(handler);
        System.setOut(stdout);
    }

    /** Starts a server in the test's folder, with BountifulAPI's jar or without it. */
    void start(boolean bountifulApi) throws Exception {
        server = new Server(folder);
        File toolBox = new File("target/classes");
        if (bountifulApi) {
            // The BountifulAPI class comes from the test classpath, and its jar or folder location
            // is passed as a second plugin source after target/classes.
            server.start(toolBox, new File(BountifulAPI.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } else {
            server.start(toolBox);
        }
    }

    void run(String... lines) {
        for (String line : lines) {
            server.console(line);
        }
    }

    Player player(String name) {
        // The cast holds because getOfflinePlayer gives a CraftPlayer, known or new. An unknown
        // name gives one that never joined.
        return (Player) server.getOfflinePlayer(name);
    }

    /** What the player was shown, colour codes left out. */
    String shown(String name) {
        // The pattern removes each § with the character after it. Newlines let one expected string
        // span several messages.
        return String.join("\n", player(name).messages).replaceAll("\u00a7.", "");
    }

    String printed() {
        return new String(out.toByteArray(), StandardCharsets.UTF_8).replaceAll("\u00a7.", "");
    }

    Main plugin() {
        return (Main) server.getPluginManager().getPlugin("ToolBox");
    }

    File file(String name) {
        return new File(folder, "plugins/ToolBox/" + name);
    }

    String read(String name) throws Exception {
        return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
    }

    void write(String name, String text) throws Exception {
        file(name).getParentFile().mkdirs();
        Files.write(file(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static int count(String text, String part) {
        // A limit of -1 keeps trailing empty parts, so the parts minus one is the match count even
        // at the end of the text: "a-b-" split on "-" gives 3 parts, so 2 matches.
        return text.split(Pattern.quote(part), -1).length - 1;
    }
}
