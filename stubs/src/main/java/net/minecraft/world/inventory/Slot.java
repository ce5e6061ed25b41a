// Stand-in for Minecraft's Slot: one stack of a menu; setting it tells the menu; taking it by hand.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final AbstractContainerMenu menu;
    private final int index;
    private ItemStack item = ItemStack.EMPTY;

    public Slot(AbstractContainerMenu menu, int index) {
        this.menu = menu;
        this.index = index;
    }

    public ItemStack getItem() {
        return item;
    }

    public void set(ItemStack stack) {
        item = stack;
        menu.slotsChanged(index);
    }

    public boolean mayPickup(Player player) {
        return true;
    }

    public void onTake(Player player, ItemStack stack) {
    }

    // Taking the whole stack by hand: nothing when the slot refuses the player.
    public ItemStack safeTake(Player player) {
        if (item.isEmpty() || !mayPickup(player)) return ItemStack.EMPTY;
        ItemStack taken = item;
        set(ItemStack.EMPTY);
        onTake(player, taken);
        return taken;
    }
}
