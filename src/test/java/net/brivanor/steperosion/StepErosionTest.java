package net.brivanor.steperosion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.brivanor.steperosion.erosion.BlockErosionData;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StepErosionTest {

    @TempDir File folder;
    Server server;

    void start(String config) throws Exception {
        // A null config keeps whatever config.yml the folder already holds, which the restart test
        // relies on; otherwise the keys go into a flow map under erosion.
        if (config != null) write("config.yml", "erosion: {" + config + "}");
        server = new Server(folder, false);
        server.start();
    }

    void write(String file, String text) throws Exception {
        File path = new File(folder, "plugins/StepErosion/" + file);
        path.getParentFile().mkdirs();
        Files.writeString(path.toPath(), text);
    }

    /** Jumps in place n times: each landing is one arrival on grass block 0,63,0. */
    void walk(int n) {
        for (int i = 0; i < n; i++) {
            server.move(0.5, 65, 0.5);
            server.move(0.5, 64, 0.5);
        }
    }

    Material block() {
        return server.world.getBlockAt(0, 63, 0).getType();
    }

    String run(CommandSender sender, String line) {
        // Clears earlier messages so the result holds only this command's replies.
        sender.messages.clear();
        server.dispatch(sender, line);
        return String.join("\n", sender.messages);
    }

    @Test
    void footstepsErodeGrassToDirtThenPath() throws Exception {
        start("dirt-threshold: 3, path-threshold: 4");
        // All five points lie in block 0,64,0, where the player already stands, so the listener
        // counts nothing.
        for (int i = 0; i < 5; i++) server.move(0.1 + i * 0.2, 64, 0.9);
        walk(2);
        // Two steps are below dirt-threshold 3, so the grass holds; the third makes dirt.
        assertEquals(Material.GRASS_BLOCK, block());
        walk(1);
        assertEquals(Material.DIRT, block());
        walk(3);
        // Three steps on dirt are not enough; the fourth one after the change to dirt, not the
        // fourth overall, makes the path.
        assertEquals(Material.DIRT, block());
        walk(1);
        assertEquals(Material.DIRT_PATH, block());

        // Moves that Fence cancels count no step, since ErosionListener runs at MONITOR with
        // ignoreCancelled; the player never leaves block x 0.
        server.getPluginManager().registerEvents(new Fence(), null);
        for (int i = 0; i < 3; i++) server.move(2.5, 64, 0.5);
        assertEquals(Material.GRASS_BLOCK, server.world.getBlockAt(2, 63, 0).getType());
    }

    /** Another plugin's: turns back each move past x = 1. */
    public static class Fence implements Listener {
        @EventHandler
        public void onMove(PlayerMoveEvent event) {
            if (event.getTo().getBlockX() > 1) event.setCancelled(true);
        }
    }

    @Test
    void pathLeftAloneHealsToDirt() throws Exception {
        start("dirt-threshold: 1, path-threshold: 1, recovery-window-ticks: 1");
        walk(2);
        assertEquals(Material.DIRT_PATH, block());
        // Stored step times are System.currentTimeMillis values, so real time must pass beyond the
        // one-tick window before the 200 ticks let the plugin's repeating task heal the path.
        Thread.sleep(100);
        server.getGlobalRegionScheduler().tick(200);
        assertEquals(Material.DIRT, block());
        assertTrue(run(server.console, "steperosion list").contains("Tracked blocks: 0"));
    }

    @Test
    void stateSurvivesReloadAndRestart() throws Exception {
        start("dirt-threshold: 3, path-threshold: 1");
        // Four steps with thresholds 3 and 1 make a path at 0,63,0; the move to x 1.5 then puts
        // one step on 1,63,0.
        walk(4);
        server.move(1.5, 64, 0.5);
        write("config.yml", "erosion: {dirt-threshold: 9}");
        run(server.player, "steperosion reload");
        assertTrue(run(server.player, "steperosion config").contains("dirt-threshold: §f9"));
        assertTrue(run(server.player, "steperosion list").contains("0,63,0 §fDIRT_PATH"));

        server.stop();
        // Restarting with the config left as written shows that the step on 1,63,0 was saved on
        // stop and loaded again.
        start(null);
        assertTrue(run(server.console, "steperosion list").contains("1,63,0 §fGRASS_BLOCK §esteps=1"));
    }

    @Test
    void subcommands() throws Exception {
        start(null);
        assertTrue(run(server.player, "steperosion list").contains("None."));
        // With the default thresholds, twenty simulated steps reach dirt but not a path.
        assertTrue(run(server.player, "steperosion simulate 20").endsWith("Block is now: §fDIRT"));
        assertEquals(Material.DIRT, block());
        walk(3);
        String info = run(server.player, "steperosion info");
        assertTrue(info.contains("Block: §fDIRT §7@ world 0,63,0") && info.contains("Steps (in window): §f3"), info);
        run(server.player, "steperosion reset");
        assertTrue(run(server.player, "steperosion info").contains("Last step: §7no data"));

        // Twenty-one new blocks along z 5 exceed the list's limit of twenty lines.
        for (int x = 0; x < 21; x++) server.move(x + 0.5, 64, 5.5);
        assertTrue(run(server.console, "steperosion list").endsWith("... and more (showing max 20)"));
    }

    @Test
    void permissionAndTabCompletion() throws Exception {
        start(null);
        assertEquals(List.of("simulate"), server.tabComplete(server.player, "steperosion si"));
        server.player.setOp(false);
        assertEquals("§cYou don't have permission to use this command.", run(server.player, "steperosion simulate 50"));
        assertEquals(List.of(), server.tabComplete(server.player, "steperosion "));
        assertEquals(Material.GRASS_BLOCK, block());
    }

    @Test
    void simulateChecksItsCountAndPlayerCommandsRefuseTheConsole() throws Exception {
        start(null);
        assertTrue(run(server.player, "steperosion simulate").startsWith("§cUsage: /steperosion simulate"));
        assertEquals("§cInvalid number.", run(server.player, "steperosion simulate many"));
        assertEquals("§cNumber must be between 1 and 10000.", run(server.player, "steperosion simulate 10001"));
        for (String sub : List.of("info", "reset", "simulate 5")) {
            assertEquals("§cOnly players can use this command.", run(server.console, "steperosion " + sub));
        }
        assertEquals(Material.GRASS_BLOCK, block());
    }

    @Test
    void loadSkipsBlocksThatCannotErodeAndMalformedEntries() throws Exception {
        long now = System.currentTimeMillis();
        String step = ", lastStep: " + now + ", steps: [" + now + "]}\n";
        // Of four entries only the last is kept: y 70 is air in the flat world, nether is not a
        // world of this server, and the third has no x. The timestamps use now, so they lie inside
        // the window.
        write("erosion-data.yml", "blocks:\n"
                + "- {world: world, x: 0, y: 70, z: 0" + step
                + "- {world: nether, x: 0, y: 63, z: 0" + step
                + "- {world: world, y: 63, z: 0" + step
                + "- {world: world, x: 0, y: 63, z: 0" + step);
        start(null);
        String list = run(server.console, "steperosion list");
        assertTrue(list.startsWith("§6=== Tracked blocks: 1 ===") && list.contains("0,63,0"), list);
    }

    @Test
    void stepWindowDropsOldSteps() {
        BlockErosionData data = new BlockErosionData();
        // A window of 10 drops a step 1000 ms older than the newest but keeps one 400 ms older: 0
        // goes, 600 stays.
        data.addStep(0, 10);
        data.addStep(600, 10);
        data.addStep(1000, 10);
        assertEquals(List.of(600L, 1000L), data.getTimestamps());

        // Here 10_000 acts as the current time: 9_600 is 400 ms back and stays, while 9_000 is
        // 1000 ms back, so nothing remains.
        data.loadTimestamps(List.of(0L, 9_600L), 10_000, 10);
        assertEquals(List.of(9_600L), data.getTimestamps());
        data.loadTimestamps(List.of(0L, 9_000L), 10_000, 10);
        assertEquals(0, data.getStepCount());
    }
}
