// Stand-in for the Bukkit server API, not the server.
package org.bukkit.command;

public class Command {
}
