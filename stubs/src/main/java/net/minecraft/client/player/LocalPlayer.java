// Stand-in for Minecraft's LocalPlayer: the client's own player.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    /**
     * Set directly, not through a game mode controller.
     */
    public GameType gameType = GameType.SURVIVAL;

    public LocalPlayer(Level clientLevel, String name) {
        super(clientLevel, name);
    }

    @Override
    public boolean isCreative() {
        return gameType == GameType.CREATIVE;
    }
}
