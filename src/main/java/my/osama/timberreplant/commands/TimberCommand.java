/*
 * Handles the /timber subcommands and their tab completion. onCommand matches the first argument
 * case-insensitively to reload, toggle, info or help, and shows help for a missing or unknown one.
 * Each handler checks its own permission node and returns true even on denial, so the server never
 * prints the usage text. Toggle flips the "enabled" flag in the plugin config, saves it and
 * reloads through the plugin, then reports the state read back. Help and tab completion hide admin
 * subcommands from senders who lack those permissions.
 */
package my.osama.timberreplant.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import my.osama.timberreplant.TimberReplantPlugin;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Command handler for TimberReplant administrative commands
 */
public class TimberCommand implements CommandExecutor, TabCompleter {
    
    private final TimberReplantPlugin plugin;
    
    public TimberCommand(TimberReplantPlugin plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Returning true here and in every branch below tells Bukkit the command was handled, so
        // the plugin.yml usage string is never shown.
        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }
        
        // Only args[0] is examined; extra arguments such as "/timber reload now" are ignored, and
        // "RELOAD" matches like "reload".
        switch (args[0].toLowerCase()) {
            case "reload":
                return handleReload(sender);
            case "toggle":
                return handleToggle(sender);
            case "info":
                return handleInfo(sender);
            case "help":
                sendHelp(sender);
                return true;
            default:
                sendHelp(sender);
                return true;
        }
    }
    
    private boolean handleReload(CommandSender sender) {
        if (!sender.hasPermission("timberreplant.admin.reload")) {
            sender.sendMessage(ChatColor.RED + "You don't have permission to use this command!");
            return true;
        }
        
        // Any exception from the reload is reported to the sender rather than thrown to the
        // server; if it carries no message, the text ends in "null".
        try {
            plugin.reloadPluginConfig();
            sender.sendMessage(ChatColor.GREEN + "[TimberReplant] " + ChatColor.GRAY + "Configuration reloaded successfully!");
        } catch (Exception e) {
            sender.sendMessage(ChatColor.RED + "[TimberReplant] Failed to reload configuration: " + e.getMessage());
        }
        
        return true;
    }
    
    private boolean handleToggle(CommandSender sender) {
        if (!sender.hasPermission("timberreplant.admin.toggle")) {
            sender.sendMessage(ChatColor.RED + "You don't have permission to use this command!");
            return true;
        }
        
        // The new value is the negation of ConfigManager's current value. For example, a current
        // true writes false into the in-memory config.
        plugin.getConfig().set("enabled", !plugin.getConfigManager().isEnabled());
        plugin.saveConfig();
        // Save first so the flip is written to disk, then reload so ConfigManager picks up the new
        // value.
        plugin.reloadPluginConfig();
        
        // The state is read back after the reload rather than assumed, so the message shows what
        // ConfigManager now reports.
        boolean newState = plugin.getConfigManager().isEnabled();
        String status = newState ? "enabled" : "disabled";
        ChatColor color = newState ? ChatColor.GREEN : ChatColor.RED;
        
        sender.sendMessage(color + "[TimberReplant] " + ChatColor.GRAY + "Plugin has been " + status + "!");
        return true;
    }
    
    private boolean handleInfo(CommandSender sender) {
        if (!sender.hasPermission("timberreplant.info")) {
            sender.sendMessage(ChatColor.RED + "You don't have permission to use this command!");
            return true;
        }
        
        sender.sendMessage(ChatColor.GOLD + "=== TimberReplant Info ===");
        sender.sendMessage(ChatColor.YELLOW + "Version: " + ChatColor.WHITE + plugin.getDescription().getVersion());
        sender.sendMessage(ChatColor.YELLOW + "Enabled: " + ChatColor.WHITE + plugin.getConfigManager().isEnabled());
        sender.sendMessage(ChatColor.YELLOW + "Max Tree Size: " + ChatColor.WHITE + plugin.getConfigManager().getMaxTreeSize());
        sender.sendMessage(ChatColor.YELLOW + "Replanting: " + ChatColor.WHITE + plugin.getConfigManager().isReplantEnabled());
        sender.sendMessage(ChatColor.YELLOW + "Use Durability: " + ChatColor.WHITE + plugin.getConfigManager().isUseDurability());
        sender.sendMessage(ChatColor.YELLOW + "Only Valid Tools: " + ChatColor.WHITE + plugin.getConfigManager().isOnlyValidTools());
        sender.sendMessage(ChatColor.YELLOW + "Require Sneaking: " + ChatColor.WHITE + plugin.getConfigManager().isRequireSneaking());
        sender.sendMessage(ChatColor.YELLOW + "Break Leaves: " + ChatColor.WHITE + plugin.getConfigManager().isBreakLeaves());
        // Radius and leaf-drop settings are printed only when leaf breaking is on.
        if (plugin.getConfigManager().isBreakLeaves()) {
            sender.sendMessage(ChatColor.YELLOW + "Leaf Search Radius: " + ChatColor.WHITE + plugin.getConfigManager().getLeafSearchRadius());
            sender.sendMessage(ChatColor.YELLOW + "Drop Leaves: " + ChatColor.WHITE + plugin.getConfigManager().isDropLeaves());
        }
        sender.sendMessage(ChatColor.YELLOW + "Strict Natural Detection: " + ChatColor.WHITE + plugin.getConfigManager().isStrictNaturalDetection());
        
        return true;
    }
    
    /**
     * Help and info are always listed. Reload and toggle appear only for senders holding the same
     * permission nodes their handlers check.
     */
    private void sendHelp(CommandSender sender) {
        sender.sendMessage(ChatColor.GOLD + "=== TimberReplant Commands ===");
        sender.sendMessage(ChatColor.YELLOW + "/timber help " + ChatColor.WHITE + "- Show this help message");
        sender.sendMessage(ChatColor.YELLOW + "/timber info " + ChatColor.WHITE + "- Show plugin information");
        
        if (sender.hasPermission("timberreplant.admin.reload")) {
            sender.sendMessage(ChatColor.YELLOW + "/timber reload " + ChatColor.WHITE + "- Reload the plugin configuration");
        }
        
        if (sender.hasPermission("timberreplant.admin.toggle")) {
            sender.sendMessage(ChatColor.YELLOW + "/timber toggle " + ChatColor.WHITE + "- Toggle the plugin on/off");
        }
        
        // Takes the first author in the plugin description; get(0) throws if that list is empty.
        sender.sendMessage(ChatColor.GRAY + "Plugin by " + plugin.getDescription().getAuthors().get(0));
    }
    
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        
        // Only the first argument position gets suggestions; any later position gets an empty
        // list.
        if (args.length == 1) {
            List<String> availableCommands = new ArrayList<>(Arrays.asList("help", "info"));
            
            if (sender.hasPermission("timberreplant.admin.reload")) {
                availableCommands.add("reload");
            }
            
            if (sender.hasPermission("timberreplant.admin.toggle")) {
                availableCommands.add("toggle");
            }
            
            for (String cmd : availableCommands) {
                // Case-insensitive prefix match. For example, "Re" yields "reload" if the sender
                // has its permission, and an empty argument matches every available subcommand.
                if (cmd.toLowerCase().startsWith(args[0].toLowerCase())) {
                    completions.add(cmd);
                }
            }
        }
        
        // An empty list, not null, is returned, so Bukkit shows no suggestions instead of falling
        // back to player names.
        return completions;
    }
}
