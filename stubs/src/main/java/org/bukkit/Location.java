// Stand-in for the Bukkit server API, not the server: a position in a world, equal by world and coordinates.
package org.bukkit;

public record Location(World world, double x, double y, double z) {
}
