/*
 * Runs the plug-in GP on an in-memory server and checks its jobs from what each Player recorded:
 * the blocks sent, the open editor's location, the command-block text and the chat messages. Each
 * test deletes the config file, loads a fresh GP, joins players and moves time only through tick,
 * so timings are exact. A prompt appears eight ticks after a join. An answer takes effect one tick
 * after it is sent, because the packet listener hands it to the scheduler.
 */
package me.NorteNia.CommandBlockLogin.Plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.comphenix.protocol.ProtocolLibrary;

import fr.xephi.authme.api.API;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import me.NorteNia.CommandBlockLogin.prompt.Session;
import me.NorteNia.CommandBlockLogin.prompt.StringArrayPrompt;
import me.NorteNia.CommandBlockLogin.prompt.event.AnvilPromptEvent;
import me.NorteNia.CommandBlockLogin.prompt.event.CommandBlockPromptEvent;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The plug-in's jobs, run on the stand-in server. Names differ between tests, since the
 * stand-in AuthMe keeps its accounts.
 */
public class GPTest {
    // Five blocks behind a player who joins at (0.5, 64, 0.5) facing south
    private static final List<Integer> BEHIND = Arrays.asList(0, 64, -5);
    /**
     * Deleted before each test so that no edit an earlier test wrote, as
     * reloadCommandNeedsThePermission does, carries over.
     */
    private static final Path CONFIG = new File("target/plugins/CommandBlockLogin/config.yml").toPath();
    private Server server;
    private GP plugin;

    @Before
    public void start() throws Exception {
        Files.deleteIfExists(CONFIG);
        server = new Server();
        plugin = (GP) server.load();
    }

    @After
    public void stop() {
        server.stop();
        // The protocol manager is one static object, so without this a 1.6.4 set by one test would
        // make every later test read the 1.6 packet layout.
        ProtocolLibrary.getProtocolManager().setMinecraftVersion("1.7.10");
    }

    private void tick(int ticks) {
        server.getScheduler().tick(ticks);
    }

    private Player prompted(String name) {
        Player player = server.join(name);
        // Eight ticks is when the prompt first shows:
        // newPlayerIsPromptedToRegisterEightTicksAfterJoining sees nothing at seven.
        tick(8);
        return player;
    }

    private String message(String key) {
        // Turns & codes into section-sign codes, as the player receives them: "&4Hi" becomes
        // "§4Hi".
        return ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString(key));
    }

    private String last(Player player) {
        return player.messages.get(player.messages.size() - 1);
    }

    // A command block behind the player holding the prefix, with its editor open
    private void assertPrompt(Player player, String prefix) {
        assertEquals(BEHIND, player.editor);
        // 137 is the command block's id; the sign test expects 63, a sign post.
        assertEquals(137, (int) player.blocks.get(BEHIND));
        assertEquals(prefix, player.commands.get(BEHIND));
    }

    @Test
    public void enablingPromptsPlayersOnline() throws Exception {
        Player player = server.join("online");
        // The join ran no ticks, so the prompt here comes from the reloaded plug-in's enabling,
        // not from the join's eight-tick wait.
        server.reload();
        assertPrompt(player, "New password: ");
    }

    @Test
    public void newPlayerIsPromptedToRegisterEightTicksAfterJoining() {
        Player player = server.join("newcomer");
        tick(7);
        assertNull(player.editor);
        tick(1);
        assertEquals(Arrays.asList(message("NotRegisteredToTheServer")), player.messages);
        assertPrompt(player, "New password: ");
    }

    @Test
    public void registeredPlayerIsPromptedToLogIn() {
        API.registerPlayer("member", "secret");
        Player player = prompted("member");
        assertTrue(player.messages.isEmpty());
        assertPrompt(player, "Password: ");
    }

    @Test
    public void playerCannotMoveUntilLoggedIn() {
        Player player = prompted("walker");
        assertFalse(server.move("walker"));
        API.forceLogin(player);
        assertTrue(server.move("walker"));
    }

    @Test
    public void moveAfterExpiryRevertsTheBlockAndPromptsAgain() {
        API.registerPlayer("friend", "secret");
        Player friend = server.join("friend");
        Player player = prompted("idler");
        // Now 24 ticks after joining the block still shows; one tick later the next move finds the
        // prompt expired and sets the block back to air.
        tick(16);
        server.move("idler");
        assertEquals(137, (int) player.blocks.get(BEHIND));
        tick(1);
        server.move("idler");
        assertEquals(0, (int) player.blocks.get(BEHIND));
        assertEquals(message("EnterPasswordForRegister"), last(player));
        // Cleared so that the check below proves the editor was opened again, rather than left
        // open from the first prompt.
        player.editor = null;
        // Meanwhile a registered player's answer sets the login prefix
        friend.type("wrong");
        tick(3);
        assertPrompt(player, "New password: ");
    }

    @Test
    public void playerWhoJoinsAgainGetsANewSession() {
        prompted("returner");
        server.quit("returner");
        // Quitting and joining again makes a new Player, so this prompt must come from a new
        // session, eight ticks after the second join.
        assertPrompt(prompted("returner"), "New password: ");
    }

    @Test
    public void reloadCommandNeedsThePermission() throws Exception {
        Player player = server.join("admin");
        server.command(player, "cblreload");
        assertEquals(ChatColor.DARK_RED + "No Permission!", last(player));
        // Written before the op's run, so reading the changed value back shows that the permitted
        // command reloaded the file; the write leaves only this one key.
        Files.write(CONFIG, "NotRegisteredToTheServer: Changed".getBytes());
        player.setOp(true);
        server.command(player, "cblreload");
        assertEquals("Changed", plugin.getConfig().getString("NotRegisteredToTheServer"));
    }

    @Test
    public void newPlayerRegistersWithTheTypedPassword() {
        Player player = prompted("newbie");
        // The password saved is "mypass", so the brackets and space of the typed text are dropped
        // before registering.
        assertFalse(player.type("(my pass)"));
        // The listener schedules the answer with no delay, so it runs on this next tick.
        tick(1);
        assertTrue(API.checkPassword("newbie", "mypass"));
        assertTrue(API.isAuthenticated(player));
    }

    @Test
    public void registeredPlayerLogsInWithTheRightPassword() {
        API.registerPlayer("regular", "secret");
        Player player = prompted("regular");
        player.type("secret");
        tick(1);
        assertTrue(API.isAuthenticated(player));
    }

    @Test
    public void refusedAnswersAreToldAndPromptedAgain() {
        API.registerPlayer("clumsy", "secret");
        Player player = prompted("clumsy");
        // Each row gives the Player method to answer with, its argument and the config key of the
        // message expected.
        String[][] cases = {{"type", "wrong", "IncorrectPassword"}, {"type", " ", "DoNotEnterBlankPassword"},
            {"send", "secret", "DoNotDeleteNothingForLogin"}};
        for (String[] refused : cases) {
            if (refused[0].equals("type"))
                player.type(refused[1]);
            else
                player.send(refused[1]);
            tick(1);
            assertEquals(message(refused[2]), last(player));
            tick(3);
            assertPrompt(player, "Password: ");
        }
        assertFalse(API.isAuthenticated(player));
    }

    @Test
    public void promptEventHandlersCanStopOrChangeTheAnswer() {
        // A one-element array lets the listener read a value that the test changes later; null
        // makes it cancel the event.
        final String[] output = {null};
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onPrompt(CommandBlockPromptEvent event) {
                if (output[0] == null)
                    event.setCancelled(true);
                else
                    event.setOutput(output[0]);
            }

            @EventHandler
            public void onAnvil(AnvilPromptEvent event) {
            }
        }, plugin);
        Player player = prompted("handled");
        player.type("typed");
        tick(1);
        assertFalse(API.isRegistered("handled"));
        // The handler turns the full editor text into "New password: changed" and the password
        // saved is "changed", so the prefix is taken off only after the event.
        output[0] = "New password: changed";
        player.done(0, 64, -5, "New password: typed");
        tick(1);
        assertTrue(API.checkPassword("handled", "changed"));
    }

    @Test
    public void answerForAnotherBlockIsLeftToTheServer() {
        Player player = prompted("elsewhere");
        // x is 1, not BEHIND's 0, so readAnswer gives null, the packet is not cancelled and done
        // gives true.
        assertTrue(player.done(1, 64, -5, "New password: pw"));
        tick(1);
        assertFalse(API.isRegistered("elsewhere"));
    }

    @Test
    public void answerInTheOneSixFormatIsTaken() {
        // Set before the join, so readAnswer takes its 1.6 branch for the typed answer; stop sets
        // 1.7.10 back.
        ProtocolLibrary.getProtocolManager().setMinecraftVersion("1.6.4");
        Player player = prompted("veteran");
        player.type("pw");
        tick(1);
        assertTrue(API.checkPassword("veteran", "pw"));
    }

    @Test
    public void signPromptTakesTheSignsLines() {
        final String[][] value = {null};
        Player player = server.join("signer");
        plugin.getSession(player).setPrompt(new StringArrayPrompt() {
            public String[] getValue() {
                return new String[] {"Sign here"};
            }

            public void setValue(Session session, String[] lines) {
                value[0] = lines;
            }

            public void clear(Session session) {
            }
        });
        // A string-array prompt opens a sign (63) instead of a command block, at once with no
        // tick, and its lines skip CommandBlockPromptEvent.
        assertEquals(BEHIND, player.editor);
        assertEquals(63, (int) player.blocks.get(BEHIND));
        player.sign("a", "b", "c", "d");
        tick(1);
        assertArrayEquals(new String[] {"a", "b", "c", "d"}, value[0]);
    }
}
