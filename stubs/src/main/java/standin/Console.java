// The stand-in server's console (not part of Paper), in run/; --worldguard adds WorldGuard's stand-in.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

import org.bukkit.Server;

public final class Console {

    private Console() {}

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("run"), List.of(args).contains("--worldguard"));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split("\\s+");
            try {
                switch (words[0]) {
                    case "" -> { }
                    case "move" -> server.move(Double.parseDouble(words[1]), Double.parseDouble(words[2]),
                            Double.parseDouble(words[3]));
                    case "tick" -> server.getGlobalRegionScheduler().tick(Long.parseLong(words[1]));
                    case "op", "deop" -> server.player.setOp(words[0].equals("op"));
                    case "tab" -> System.out.println(server.tabComplete(server.player,
                            line.replaceFirst("^\\s*tab\\s+/?", "")));
                    default -> {
                        if (line.startsWith("/")) server.dispatch(server.player, line.substring(1));
                        else server.dispatch(server.console, line);
                    }
                }
            } catch (RuntimeException e) {
                System.out.println("Could not run '" + line + "': " + e);
            }
        }
        server.stop();
    }
}
