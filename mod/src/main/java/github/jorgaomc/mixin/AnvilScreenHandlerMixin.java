package github.jorgaomc.mixin;

import github.jorgaomc.ModItems;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Takes over the anvil result for red chain items. When the left slot holds neither chain, control
 * falls through to vanilla, and that includes an empty left slot.
 */
@Mixin(AnvilMenu.class)
public class AnvilScreenHandlerMixin {

    /**
     * Level cost shown to and charged from the player for the output.
     */
    @Shadow @Final private DataSlot cost;

    /**
     * Number of right-slot items used up when the result is taken.
     */
    @Shadow private int repairItemCountCost;

    /**
     * Text from the rename field, which may be null.
     */
    @Shadow @Nullable private String itemName;

    // Inject into createResult which is the method that handles the repair logic after items are put in slots
    @Inject(method = "createResult", at = @At("HEAD"), cancellable = true)
    private void handleRedChainRepair(CallbackInfo ci) {
        // Cast through Object because this class is merged into AnvilMenu, so at runtime this is
        // the menu.
        AnvilMenu handler = (AnvilMenu) (Object) this;
        ItemStack leftStack = handler.getSlot(0).getItem();
        ItemStack rightStack = handler.getSlot(1).getItem();

        // Check if we have a fragmented Red Chain and Origin Ingots
        if (leftStack.is(ModItems.FRAGMENTED_RED_CHAIN) && rightStack.is(ModItems.ORIGIN_INGOT)) {
            // Determine how many Origin Ingots we're using (up to 10)
            int ingotCount = Math.min(rightStack.getCount(), 10);

            // Calculate how much durability to restore (each ingot restores portion of durability)
            int durabilityToRestore = ingotCount * 10;

            // Get current damage (higher damage = lower durability)
            int currentDamage = leftStack.getDamageValue();

            // Calculate new damage value (cannot go below 0)
            int newDamage = Math.max(0, currentDamage - durabilityToRestore);

            // Create the result based on new damage value
            ItemStack result;
            // With damage 95 and 12 ingots, 10 ingots restore 100 and the damage clamps to 0,
            // which gives a complete chain. With damage 150 and 3 ingots, a fragmented chain with
            // damage 120 is left.
            if (newDamage <= 0) {
                // Fully repaired - create complete Red Chain
                result = new ItemStack(ModItems.RED_CHAIN);
                result.setDamageValue(0);
            } else {
                // Partially repaired - keep fragmented form
                result = new ItemStack(ModItems.FRAGMENTED_RED_CHAIN);
                result.setDamageValue(newDamage);
            }

            // Copy all components from the input item to preserve enchantments, names, etc.
            result.applyComponents(leftStack.getComponents());
            // Copying the input's components brings its damage along too, so damage is set again
            // afterwards.
            result.setDamageValue(newDamage); // Make sure damage is set correctly

            // Check if we're also renaming the item
            int namingCost = 0;
            if (this.itemName != null && !this.itemName.isEmpty()) {
                // A name of only whitespace clears the custom name and still costs one level.
                if (this.itemName.trim().isEmpty()) {
                    result.remove(DataComponents.CUSTOM_NAME);
                    namingCost = 1;
                } else {
                    // Check if name is actually different from current name
                    String currentName = leftStack.getHoverName().getString();
                    // Compares with the displayed name, so retyping the current name adds no cost.
                    if (!this.itemName.equals(currentName)) {
                        result.set(DataComponents.CUSTOM_NAME, Component.literal(this.itemName));
                        namingCost = 1;
                    }
                }
            }

            // Set the cost (number of ingots + naming cost)
            this.cost.set(Math.max(1, ingotCount + namingCost));
            // Only the ingots used are consumed, so with 12 in the slot, 2 remain. For example, 3
            // ingots plus a rename cost 4 levels.
            this.repairItemCountCost = ingotCount;

            // Place the result in slot 2
            handler.getSlot(2).set(result);

            // Skips vanilla createResult so it cannot overwrite this result and cost.
            ci.cancel();
            return;
        }

        // Handle Red Chain with other materials if not Origin Ingot
        if (leftStack.is(ModItems.RED_CHAIN) || leftStack.is(ModItems.FRAGMENTED_RED_CHAIN)) {
            // A complete chain never yields output, whatever is in the right slot. A fragmented
            // chain with anything other than ingots, or with an empty right slot, is blocked too.
            if (leftStack.is(ModItems.RED_CHAIN)) {
                // Prevent any anvil use of a complete Red Chain
                this.cost.set(0);
                this.repairItemCountCost = 0;
                handler.getSlot(2).set(ItemStack.EMPTY);
                ci.cancel();
                return;
            } else if (leftStack.is(ModItems.FRAGMENTED_RED_CHAIN) && !rightStack.is(ModItems.ORIGIN_INGOT)) {
                // Prevent repair of fragmented Red Chain with non-Origin materials
                this.cost.set(0);
                this.repairItemCountCost = 0;
                handler.getSlot(2).set(ItemStack.EMPTY);
                ci.cancel();
                return;
            }
        }
    }
}
