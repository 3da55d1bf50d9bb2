// Stand-in for the Bukkit server API, not the server.
package org.bukkit.plugin;

public interface Plugin {
}
