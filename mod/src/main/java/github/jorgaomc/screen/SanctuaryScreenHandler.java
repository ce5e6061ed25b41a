/*
 * A container menu that holds a sanctuary's block position and a dimension key for its screen, and
 * stays valid only while the player is in creative mode.
 */
package github.jorgaomc.screen;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

public class SanctuaryScreenHandler extends AbstractContainerMenu {

    /**
     * Must hold the registered menu type before any handler is built, because both constructors
     * pass it to the superclass.
     */
    public static MenuType<SanctuaryScreenHandler> SANCTUARY_SCREEN_HANDLER;
    private final BlockPos sanctuaryPos;
    private final String dimensionKey;

    public SanctuaryScreenHandler(int syncId, Inventory playerInventory) {
        // Falls back to BlockPos.ZERO and "unknown" when no position or dimension is supplied.
        this(syncId, playerInventory, BlockPos.ZERO, "unknown");
    }

    public SanctuaryScreenHandler(int syncId, Inventory playerInventory, BlockPos pos, String dimensionKey) {
        super(SANCTUARY_SCREEN_HANDLER, syncId);
        this.sanctuaryPos = pos;
        this.dimensionKey = dimensionKey;
    }

    @Override
    public boolean stillValid(Player player) {
        return player.isCreative(); // Only allow in creative mode
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slot) {
        // Returning an empty stack means shift-clicking moves nothing.
        return ItemStack.EMPTY;
    }

    public BlockPos getSanctuaryPos() {
        return sanctuaryPos;
    }

    public String getDimensionKey() {
        return dimensionKey;
    }
}
