/*
 * Bootstraps the plugin. On enable it stores a static self-reference, loads settings through
 * ConfigManager, registers the tree-fell listener for server events and binds the "timber" command
 * to TimberCommand. The getters hand out the shared config manager and listener, and
 * reloadPluginConfig re-runs the config load for commands that change settings at runtime.
 */
package my.osama.timberreplant;

import my.osama.timberreplant.commands.TimberCommand;
import my.osama.timberreplant.config.ConfigManager;
import my.osama.timberreplant.listeners.TreeFellListener;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main plugin class for TimberReplant
 * A sustainable forestry plugin for Minecraft servers
 */
public final class TimberReplantPlugin extends JavaPlugin {
    
    /**
     * Set in onEnable, so it is null until the server enables the plugin.
     */
    private static TimberReplantPlugin instance;
    private ConfigManager configManager;
    private TreeFellListener treeFellListener;
    
    @Override
    public void onEnable() {
        instance = this;
        
        // Initialize configuration manager
        configManager = new ConfigManager(this);
        // Settings are loaded before the listener and command are registered, so they are in place
        // before any event or command can arrive.
        configManager.loadConfig();
        
        // Initialize and register listeners
        treeFellListener = new TreeFellListener(this);
        getServer().getPluginManager().registerEvents(treeFellListener, this);
        
        // Register commands
        getCommand("timber").setExecutor(new TimberCommand(this));
        
        getLogger().info("TimberReplant has been enabled! Sustainable forestry is now active.");
    }
    
    @Override
    public void onDisable() {
        getLogger().info("TimberReplant has been disabled. Thanks for using sustainable forestry!");
    }
    
    public static TimberReplantPlugin getInstance() {
        return instance;
    }
    
    public ConfigManager getConfigManager() {
        return configManager;
    }
    
    public TreeFellListener getTreeFellListener() {
        return treeFellListener;
    }
    
    /**
     * Reload the plugin configuration
     */
    public void reloadPluginConfig() {
        // TimberCommand calls this for both reload and toggle; an exception thrown by loadConfig
        // propagates to the caller.
        configManager.loadConfig();
        getLogger().info("TimberReplant configuration reloaded!");
    }
}
