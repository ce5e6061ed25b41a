// Stand-in for Minecraft's AnvilMenu: repair with the item's repair material and renaming, with their level cost.
package net.minecraft.world.inventory;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class AnvilMenu extends AbstractContainerMenu {
    private final DataSlot cost = DataSlot.standalone();
    private int repairItemCountCost;
    private String itemName;

    public AnvilMenu(int containerId, Inventory inventory) {
        super(null, containerId);
        for (int i = 0; i < 3; i++) addSlot(new Slot(this, i));
    }

    @Override
    public void slotsChanged(int index) {
        if (index < 2) createResult();
    }

    // Each repair item restores a quarter of the durability; a new name costs one more level.
    public void createResult() {
        ItemStack left = getSlot(0).getItem();
        ItemStack right = getSlot(1).getItem();
        cost.set(0);
        if (left.isEmpty()) {
            getSlot(2).set(ItemStack.EMPTY);
            return;
        }
        repairItemCountCost = 0;
        ItemStack result = left.copy();
        int levels = 0;
        // Unlike Minecraft, no prior-work penalty is added, there is no 40-level limit, and two
        // like items or enchanted books are not combined here.
        if (result.isDamaged() && left.getItem().isValidRepairItem(left, right)) {
            int step = Math.min(result.getDamageValue(), result.getMaxDamage() / 4);
            for (; step > 0 && repairItemCountCost < right.getCount(); repairItemCountCost++) {
                result.setDamageValue(result.getDamageValue() - step);
                levels++;
                step = Math.min(result.getDamageValue(), result.getMaxDamage() / 4);
            }
        }
        if (itemName != null && !itemName.isBlank() && !itemName.equals(left.getHoverName().getString())) {
            result.set(DataComponents.CUSTOM_NAME, Component.literal(itemName));
            levels++;
        }
        cost.set(levels);
        getSlot(2).set(levels == 0 ? ItemStack.EMPTY : result);
    }

    public void setItemName(String name) {
        itemName = name;
        createResult();
    }

    public int getCost() {
        return cost.get();
    }

    // Taking the output needs at least the cost in levels, a creative player aside. It pays the levels, empties the
    // left slot and uses up the counted right-slot items.
    public void onTake(Player player, ItemStack stack) {
        if (!player.isCreative() && player.experienceLevel < cost.get()) return;
        player.giveExperienceLevels(-cost.get());
        getSlot(0).set(ItemStack.EMPTY);
        ItemStack right = getSlot(1).getItem();
        if (repairItemCountCost > 0 && right.getCount() > repairItemCountCost) {
            right.shrink(repairItemCountCost);
            getSlot(1).set(right);
        } else {
            getSlot(1).set(ItemStack.EMPTY);
        }
        cost.set(0);
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slot) {
        return ItemStack.EMPTY;
    }
}
