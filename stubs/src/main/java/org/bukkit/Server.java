// Stand-in for the Bukkit server, not the server: the host's part that starts the plugin as a server does,
// with one world named "world" and one player, and a console that takes one line a command.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.bukkit.block.Block;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final World world = new World("world");
    private final Player player = new Player(this);
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final JavaPlugin plugin;

    /** Reads plugin.yml from the class path, makes the data folder pluginsFolder/name and enables the main class. */
    public Server(File pluginsFolder) throws IOException, ReflectiveOperationException {
        // Each new Server replaces the static one here, whereas Bukkit lets its server be set only
        // once.
        Bukkit.server = this;
        PluginDescriptionFile description;
        try (InputStream yml = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(yml);
        }
        File dataFolder = new File(pluginsFolder, description.getName());
        dataFolder.mkdirs();
        // Only the command names are registered; aliases from plugin.yml are not, unlike on a
        // server.
        description.getCommands().keySet().forEach(name -> commands.put(name, new PluginCommand()));
        description.getPermissions().forEach((name, permission) ->
                permissionDefaults.put(name, String.valueOf(permission.getOrDefault("default", "op"))));
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, dataFolder);
        // A server calls onLoad before onEnable; only onEnable is called here.
        plugin.onEnable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public World getWorld() {
        return world;
    }

    /** Null for a command that plugin.yml does not declare. */
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /** true, false, op or not op; op for a permission that plugin.yml does not declare. */
    public String getPermissionDefault(String permission) {
        return permissionDefaults.getOrDefault(permission, "op");
    }

    /** Runs one console line and gives back what it prints, the player's messages and sounds included. */
    public List<String> console(String line) {
        String[] words = line.trim().split(" +");
        List<String> out = new ArrayList<>();
        switch (words[0]) {
            case "fill" -> {
                int[] box = Arrays.stream(words, 1, 7).mapToInt(Integer::parseInt).toArray();
                Material type = Material.valueOf(words[7]);
                for (int x = Math.min(box[0], box[3]); x <= Math.max(box[0], box[3]); x++)
                    for (int y = Math.min(box[1], box[4]); y <= Math.max(box[1], box[4]); y++)
                        for (int z = Math.min(box[2], box[5]); z <= Math.max(box[2], box[5]); z++)
                            world.getBlockAt(x, y, z).setType(type);
            }
            case "block" -> out.add(blockAt(words).getType().toString());
            case "count" -> out.add(String.valueOf(world.count(Material.valueOf(words[1]))));
            case "hold" -> {
                ItemStack item = new ItemStack(Material.valueOf(words[1]));
                if (words.length > 2) item.setItemMeta(new Damageable(number(words, 2)));
                player.getInventory().setItemInMainHand(item);
            }
            case "gamemode" -> player.setGameMode(GameMode.valueOf(words[1]));
            case "sneak" -> player.setSneaking(Boolean.parseBoolean(words[1]));
            case "op" -> player.setOp(Boolean.parseBoolean(words[1]));
            case "break" -> breakBlock(blockAt(words));
            case "tick" -> {
                for (int i = 0; i < number(words, 1); i++) scheduler.tick();
            }
            case "inventory" -> {
                out.add("hand: " + player.getInventory().getItemInMainHand());
                out.add("inventory: " + counted(player.getInventory().getContents()));
                out.add("dropped: " + counted(world.getDroppedItems()));
            }
            case "tab" -> {
                String[] args = line.stripLeading().split(" +", -1);
                PluginCommand command = commands.get(args[1].substring(1));
                if (command == null) out.add("Unknown command");
                else out.add(command.tabComplete(player, args[1].substring(1), Arrays.copyOfRange(args, 2, args.length)).toString());
            }
            case "stop" -> plugin.onDisable();
            default -> {
                // The command is looked up exactly as typed, so /TIMBER is unknown here, while a
                // server matches command names in any case.
                PluginCommand command = words[0].startsWith("/") ? commands.get(words[0].substring(1)) : null;
                // The executor always runs: the command's plugin.yml permission is not checked,
                // and a false result sends no usage message, both of which a server does.
                if (command != null) command.execute(player, words[0].substring(1), Arrays.copyOfRange(words, 1, words.length));
                else out.add(words[0].startsWith("/") ? "Unknown command" : "Unknown console line: " + line);
            }
        }
        out.addAll(player.takeMessages());
        return out;
    }

    /** The player breaks the block: the event goes to the listeners and, unless cancelled, the block breaks. */
    private void breakBlock(Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        pluginManager.callEvent(event);
        if (event.isCancelled()) return;
        // Breaking here neither wears the held tool nor gives experience, as a server does after
        // an uncancelled break.
        if (player.getGameMode() == GameMode.CREATIVE) block.setType(Material.AIR);
        else block.breakNaturally(player.getInventory().getItemInMainHand());
    }

    private Block blockAt(String[] words) {
        return world.getBlockAt(number(words, 1), number(words, 2), number(words, 3));
    }

    private static int number(String[] words, int index) {
        return Integer.parseInt(words[index]);
    }

    private static Map<Material, Long> counted(List<ItemStack> items) {
        return items.stream().collect(Collectors.groupingBy(ItemStack::getType, TreeMap::new, Collectors.counting()));
    }

    /** The console: one command a line from standard input; blank lines and # comments are skipped. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        Server server = new Server(new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank() || line.trim().startsWith("#")) continue;
            try {
                server.console(line).forEach(System.out::println);
            } catch (RuntimeException e) {
                System.out.println("Error: " + e.getMessage());
            }
            if (line.trim().equals("stop")) return;
        }
        server.console("stop");
    }
}
