// Stand-in for Minecraft's Commands: the command language is not simulated; each command is recorded with its source.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;

public class Commands {
    public static final int LEVEL_GAMEMASTERS = 2;
    public static final int LEVEL_OWNERS = 4;
    public final List<Executed> executed = new ArrayList<>();

    public void performPrefixedCommand(CommandSourceStack source, String command) {
        executed.add(new Executed(source.textName(), source.permissionLevel(), source.silent(), command));
    }

    public record Executed(String sourceName, int permissionLevel, boolean silent, String command) {
    }
}
