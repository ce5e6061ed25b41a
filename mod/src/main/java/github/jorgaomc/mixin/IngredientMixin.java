package github.jorgaomc.mixin;

import github.jorgaomc.ModItems;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets Dream String stand in for vanilla string in any ingredient that accepts string.
 */
@Mixin(Ingredient.class)
public class IngredientMixin {

    @Inject(method = "test", at = @At("RETURN"), cancellable = true)
    private void onTest(ItemStack itemStack, CallbackInfoReturnable<Boolean> cir) {
        // If the original test returned true, nothing to do
        if (cir.getReturnValue()) {
            // A match vanilla already found is never overridden.
            return;
        }

        // Check if the item being tested is our Dream String
        Item item = itemStack.getItem();
        if (item == ModItems.DREAM_STRING) {
            // Create a temporary vanilla string to test against this ingredient
            ItemStack stringStack = new ItemStack(Items.STRING);
            // The nested test receives vanilla string, not Dream String, so it cannot reach this
            // branch again.
            boolean matchesString = ((Ingredient) (Object) this).test(stringStack);

            if (matchesString) {
                cir.setReturnValue(true);
            }
        }
    }
}
