package net.brivanor.steperosion;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.bukkit.Material;
import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** In a JVM of its own (see the pom's Surefire settings): the flag stays registered for its life. */
class WorldGuardTest {

    @TempDir File folder;

    @Test
    void deniedFlagStopsErosion() throws Exception {
        Server server = new Server(folder, true);
        server.start();
        server.dispatch(server.console, "rg flag __global__ step-erosion deny");
        // Alternates x 0 and 1 in row z 3: thirty landings on 0,63,3, none counted under the deny.
        for (int i = 0; i < 60; i++) server.move(i % 2 + 0.5, 64, 3.5);
        assertEquals(Material.GRASS_BLOCK, server.world.getBlockAt(0, 63, 3).getType());
    }
}
