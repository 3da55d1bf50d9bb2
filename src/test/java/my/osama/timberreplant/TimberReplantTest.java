/*
 * Runs the TimberReplant plugin through the console of the Server class and checks what it does.
 * Before each test, a new Server over a fresh temporary plugins folder enables the plugin. A grass
 * floor is then laid and an iron axe is put in the player's hand. Tests build trees with fill,
 * break a block as the player, advance the scheduler with tick, and then check printed messages,
 * block counts, the inventory listing and config.yml on disk. Settings are changed by rewriting
 * the text of config.yml and running /timber reload as an op.
 */
package my.osama.timberreplant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The plugin as the stand-in server enables it, driven by console lines. */
class TimberReplantTest {
    /**
     * JUnit gives each test its own empty folder, so a config edited in one test never carries
     * into another.
     */
    @TempDir
    Path plugins;
    private Server server;

    @BeforeEach
    void start() throws Exception {
        // Building the Server enables the plugin, which writes TimberReplant/config.yml into this
        // folder; the config tests read and edit that file.
        server = new Server(plugins.toFile());
        // The 7 by 7 grass floor at y 0, from -3 to 3, gives a tree at 0 1 0 ground to replant on;
        // tests that need other ground fill over it.
        run("fill -3 0 -3 3 0 3 GRASS_BLOCK", "hold IRON_AXE");
    }

    private String run(String... lines) {
        StringBuilder out = new StringBuilder();
        // Every entry of every line's output, including player messages and sounds, is followed by
        // a newline, so expected texts end with one.
        for (String line : lines) server.console(line).forEach(printed -> out.append(printed).append('\n'));
        return out.toString();
    }

    private String count(String material) {
        // trim drops the trailing newline, so the single number compares as plain text.
        return run("count " + material).trim();
    }

    /** An oak of five logs, from y 1 to 5, under a crown of leaves from y 4 to 6. */
    private void oak() {
        // Leaves go first so that the logs overwrite the two centre leaf blocks at y 4 and 5. The
        // crown is then 5 by 5 by 3 = 75 blocks less 2, which is the 73 leaves
        // dropLeavesDropsTheClearedLeaves expects.
        run("fill -2 4 -2 2 6 2 OAK_LEAVES", "fill 0 1 0 0 5 0 OAK_LOG");
    }

    private Path config() {
        return plugins.resolve("TimberReplant/config.yml");
    }

    /** Edits config.yml on disk and reloads it as an op. */
    private String configure(String from, String to) throws IOException {
        // String.replace changes every occurrence and does nothing when from is absent. A mistyped
        // setting therefore silently keeps its default, and the empty pairs in the parameterized
        // test rely on this to change nothing.
        Files.writeString(config(), Files.readString(config()).replace(from, to));
        // Op is granted only around the reload, so the rest of the test runs as a non-op player.
        return run("op true", "/timber reload", "op false");
    }

    @Test
    void enablingWritesTheDefaultConfigAndRegistersTimber() throws IOException {
        String config = Files.readString(config());
        assertTrue(config.contains("delay-ticks: 20") && config.contains("- NETHERITE_AXE"));
        assertTrue(run("/timber help").contains("Plugin by Osama"));
    }

    @Test
    void helpListsAdminCommandsOnlyToOps() {
        assertFalse(run("/timber").contains("/timber reload"));
        String help = run("op true", "/timber help");
        assertTrue(help.contains("/timber reload") && help.contains("/timber toggle"));
    }

    @Test
    void infoListsLeafSettingsOnlyWhileLeavesBreak() throws IOException {
        assertTrue(run("/timber info").contains("Leaf Search Radius: 6"));
        configure("break-leaves: true", "break-leaves: false");
        String info = run("/timber info");
        assertTrue(info.contains("Break Leaves: false"));
        assertFalse(info.contains("Leaf Search Radius"));
    }

    @Test
    void reloadPicksUpTheFileAndNeedsPermission() throws IOException {
        assertTrue(run("/timber reload").contains("You don't have permission"));
        assertTrue(configure("max-tree-size: 100", "max-tree-size: 3").contains("Configuration reloaded successfully!"));
        assertTrue(run("/timber info").contains("Max Tree Size: 3"));
    }

    @Test
    void toggleFlipsEnabledKeepsItAndStopsFelling() throws IOException {
        assertTrue(run("/timber toggle").contains("You don't have permission"));
        assertTrue(run("op true", "/timber toggle").contains("Plugin has been disabled!"));
        // The toggle is written to disk at once, with enabled expected as the first key of the
        // file.
        assertTrue(Files.readString(config()).startsWith("enabled: false"));
        oak();
        run("break 0 1 0");
        // With felling off, only the broken log at y 1 goes, by the server's own break, so 4 of
        // the 5 remain.
        assertEquals("4", count("OAK_LOG"));
    }

    @Test
    void tabCompletesTheSubcommandsTheSenderMayRun() {
        // A non-op gets no completion at all; for an op, RE in capitals still completes to reload.
        assertEquals("[]", run("tab /timber re").trim());
        assertEquals("[reload]", run("op true", "tab /timber RE").trim());
    }

    @Test
    void breakingOneLogFellsTheTreeWearsTheAxeAndDropsTheLogs() {
        oak();
        run("break 0 3 0");
        assertEquals("0", count("OAK_LOG"));
        assertEquals("0", count("OAK_LEAVES"));
        // Five logs wear the axe to damage 5. The logs land on the ground rather than in the
        // inventory, since drop-items is true by default.
        assertEquals("hand: IRON_AXE damage 5\ninventory: {}\ndropped: {OAK_LOG=5}\n", run("inventory"));
    }

    @Test
    void replantsTheSaplingAtTheBaseAfterTheDelay() {
        oak();
        // The default delay-ticks of 20 means the base is still air after 19 ticks, and one more
        // tick plants the sapling.
        assertEquals("AIR", run("break 0 3 0", "tick 19", "block 0 1 0").trim());
        assertEquals("OAK_SAPLING", run("tick 1", "block 0 1 0").trim());
    }

    /**
     * Each row is a config edit plus one console line, and each should stop the felling: a stick
     * in hand, the crown cleared, the trunk cut above y 1, sneaking required while the player
     * stands, or a world list naming only world_nether. An empty line prints an unknown-line
     * message and changes nothing.
     */
    @ParameterizedTest
    @CsvSource({
        "'', '', hold STICK",
        "'', '', fill -2 4 -2 2 6 2 AIR",
        "'', '', fill 0 2 0 0 5 0 AIR",
        "require-sneaking: false, require-sneaking: true, ''",
        "'enabled-worlds: []', 'enabled-worlds: [world_nether]', ''",
    })
    void aBreakIsLeftToTheServerWhenTheTreeOrPlayerDoesNotQualify(String from, String to, String line) throws IOException {
        configure(from, to);
        oak();
        run(line);
        run("break 0 1 0");
        // Only the broken log drops, so the server handled the break alone.
        assertTrue(run("inventory").endsWith("dropped: {OAK_LOG=1}\n"));
    }

    @Test
    void withoutOnlyValidToolsAnyHeldItemFells() throws IOException {
        configure("only-valid-tools: true", "only-valid-tools: false");
        oak();
        run("hold STICK", "break 0 1 0");
        assertEquals("hand: STICK\ninventory: {}\ndropped: {OAK_LOG=5}\n", run("inventory"));
    }

    @Test
    void creativeFellsWithoutDropsOrWear() {
        oak();
        run("gamemode CREATIVE", "break 0 1 0");
        assertEquals("0", count("OAK_LOG"));
        assertEquals("hand: IRON_AXE\ninventory: {}\ndropped: {}\n", run("inventory"));
    }

    @Test
    void withoutDropItemsTheLogsGoToTheInventory() throws IOException {
        configure("drop-items: true", "drop-items: false");
        oak();
        run("break 0 1 0");
        assertTrue(run("inventory").endsWith("inventory: {OAK_LOG=5}\ndropped: {}\n"));
    }

    @Test
    void aToolThatBreaksStopsTheFellingWithTheBreakSound() {
        oak();
        // Starting at damage 248, the axe breaks after two logs, which leaves three of the five
        // and an empty hand.
        assertTrue(run("hold IRON_AXE 248", "break 0 1 0").contains("Sound: ENTITY_ITEM_BREAK"));
        assertEquals("3", count("OAK_LOG"));
        assertTrue(run("inventory").startsWith("hand: AIR"));
    }

    @Test
    void dropLeavesDropsTheClearedLeaves() throws IOException {
        configure("drop-leaves: false", "drop-leaves: true");
        oak();
        run("break 0 1 0");
        assertTrue(run("inventory").endsWith("dropped: {OAK_LOG=5, OAK_LEAVES=73}\n"));
    }

    @Test
    void replantingNeedsGroundThatTheSaplingGrowsOn() {
        run("fill -3 0 -3 3 0 3 CRIMSON_NYLIUM", "fill -2 4 -2 2 6 2 NETHER_WART_BLOCK", "fill 0 1 0 0 5 0 CRIMSON_STEM");
        assertEquals("CRIMSON_FUNGUS", run("break 0 1 0", "tick 20", "block 0 1 0").trim());
        // Stone over the whole floor leaves the oak's base with no ground for a sapling, so it
        // stays air.
        run("fill -3 0 -3 3 0 3 STONE");
        oak();
        assertEquals("AIR", run("break 0 1 0", "tick 20", "block 0 1 0").trim());
    }

    @Test
    void theTreeSearchJoinsOneSpeciesUpToTheMaxSize() throws IOException {
        oak();
        // Stripped oak wood at y 3 is felled with the oak logs, while the birch logs at y 6 and 7
        // stay, so only one species is joined.
        run("fill 0 3 0 0 3 0 STRIPPED_OAK_WOOD", "fill 0 6 0 0 7 0 BIRCH_LOG", "break 0 1 0");
        assertEquals("0", count("OAK_LOG"));
        assertEquals("0", count("STRIPPED_OAK_WOOD"));
        assertEquals("2", count("BIRCH_LOG"));
        // A jungle trunk of 13 logs, y 1 to 13, falls whole under the default max-tree-size of
        // 100.
        run("fill -2 6 -2 2 14 2 JUNGLE_LEAVES", "fill 0 1 0 0 13 0 JUNGLE_LOG", "break 0 1 0");
        assertEquals("0", count("JUNGLE_LOG"));
        configure("max-tree-size: 100", "max-tree-size: 3");
        oak();
        run("break 0 1 0");
        // With max-tree-size 3, three of the five logs fall and two remain.
        assertEquals("2", count("OAK_LOG"));
    }
}
