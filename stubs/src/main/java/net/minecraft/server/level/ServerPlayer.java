// Stand-in for Minecraft's ServerPlayer: a joined player on the server, ticked each server tick.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player implements CommandSource {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    @Override
    public boolean isCreative() {
        return gameMode.getGameModeForPlayer() == GameType.CREATIVE;
    }

    // The new game mode also reaches this player's client.
    public boolean setGameMode(GameType type) {
        gameMode.changeGameModeForPlayer(type);
        LocalPlayer client = Minecraft.getInstance().player;
        if (client != null && client.getUUID().equals(getUUID())) client.gameType = type;
        // Always true here; Minecraft returns false when the player already has that mode.
        return true;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), getRotationVector(), serverLevel(),
                server.getProfilePermissions(getUUID()), getName().getString(), getDisplayName(), server, this);
    }

    @Override
    public void tick() {
        super.tick();
    }

    // A server player is moved by its client, not by the server's physics.
    @Override
    protected void travel() {
    }
}
