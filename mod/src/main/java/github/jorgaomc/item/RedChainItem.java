/*
 * Defines the red chain item and its broken form, the fragmented red chain, telling the two apart
 * by the isBroken flag passed in at construction. The intact chain uses the stack's own max damage
 * for its durability bar, while the fragmented chain treats 100 as full damage. Crafting with an
 * intact damageable chain leaves a fragmented chain at damage 100. The fragmented chain is
 * restored through repairInAnvil using origin ingots.
 */
package github.jorgaomc.item;

import github.jorgaomc.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class RedChainItem extends Item {
    /**
     * Fixed per item instance, so each stack of a given item shares the same intact or fragmented
     * behaviour.
     */
    private final boolean isBroken;
    
    public RedChainItem(Properties settings, boolean isBroken) {
        super(settings);
        this.isBroken = isBroken;
    }
    
    @Override
    public boolean isBarVisible(ItemStack stack) {
        // The fragmented chain always shows a bar, even at zero damage, so its broken state stays
        // visible.
        return isBroken || stack.isDamaged();
    }
    
    @Override
    public int getBarColor(ItemStack stack) {
        if (isBroken) {
            // Hue runs from 0 (red) at no durability to one third (green) at full. For example,
            // damage 40 gives f = 0.6 and hue 0.2; the max keeps f at zero once damage passes 100.
            float f = Math.max(0.0F, (100 - stack.getDamageValue()) / 100.0F);
            return Mth.hsvToRgb(f / 3.0F, 1.0F, 1.0F);
        } else {
            float f = Math.max(0.0F, (float)(stack.getMaxDamage() - stack.getDamageValue()) / stack.getMaxDamage());
            return Mth.hsvToRgb(f / 3.0F, 1.0F, 1.0F);
        }
    }
    
    @Override
    public int getBarWidth(ItemStack stack) {
        if (isBroken) {
            int damage = stack.getDamageValue();
            int durability = 100 - damage;
            // Scales remaining durability onto the 13-pixel bar, so damage 40 gives round(13 * 60
            // / 100) = round(7.8) = 8.
            return Math.round(13.0F * durability / 100.0F);
        } else {
            return Math.round(13.0F - stack.getDamageValue() * 13.0F / stack.getMaxDamage());
        }
    }

    @Override
    public ItemStack getRecipeRemainder(ItemStack stack) {
        // Only an intact chain that can take damage leaves a remainder; the fragmented chain is
        // used up.
        if (!isBroken && stack.isDamageableItem()) {
            ItemStack brokenChain = new ItemStack(ModItems.FRAGMENTED_RED_CHAIN);
            // Damage 100 marks the leftover chain as fully broken on the fragmented chain's 0 to
            // 100 scale.
            brokenChain.setDamageValue(100);
            return brokenChain;
        }
        return ItemStack.EMPTY;
    }
    
    public boolean hasCraftingRemainingItem() {
        return !isBroken;
    }

    @Override
    public boolean isValidRepairItem(ItemStack stack, ItemStack ingredient) {
        // Only the fragmented chain accepts origin ingots as repair material.
        if (!isBroken) return false;
        return ingredient.is(ModItems.ORIGIN_INGOT);
    }

    public static ItemStack repairInAnvil(ItemStack brokenChain, ItemStack repairMaterial,@Nullable Player player) {
        if (brokenChain.is(ModItems.FRAGMENTED_RED_CHAIN) && repairMaterial.is(ModItems.ORIGIN_INGOT)) {
            // At most 10 ingots count, each restoring 10 points, so one repair restores up to 100.
            int repairAmount = Math.min(repairMaterial.getCount(), 10);
            int durabilityRestored = repairAmount * 10;

            int currentDurability = brokenChain.getMaxDamage() - brokenChain.getDamageValue();
            // For example, 3 ingots on a chain with 50 durability give 80, which yields a
            // fragmented chain at damage 20; reaching 100 yields an intact chain instead.
            int newDurability = Math.min(100, currentDurability + durabilityRestored);

            ItemStack result;
            if (newDurability >= 100) {
                result = new ItemStack(ModItems.RED_CHAIN);
                result.setDamageValue(0);
            } else {
                result = new ItemStack(ModItems.FRAGMENTED_RED_CHAIN);
                result.setDamageValue(100 - newDurability);
            }

            result.applyComponents(brokenChain.getComponents());
            // Damage is set again after copying components, since the copied components can carry
            // the old chain's damage value.
            result.setDamageValue(newDurability >= 100 ? 0 : 100 - newDurability);

            // The sound is played with a null player argument, so it is sent to everyone nearby,
            // including the repairing player.
            if(player != null && player.level() != null) player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ANVIL_USE, SoundSource.PLAYERS, 1.0F, 1.0F);
            return result;
        }
        return ItemStack.EMPTY;
    }

    @Override
    public void onCraftedBy(ItemStack stack, Level world, Player player) {
        if (!isBroken && stack.getDamageValue() >= stack.getMaxDamage()) {
            ItemStack brokenVersion = new ItemStack(ModItems.FRAGMENTED_RED_CHAIN);
            brokenVersion.setDamageValue(brokenVersion.getMaxDamage());
        }
    }
    
    public boolean isBroken() {
        return isBroken;
    }

    @Override
    public void appendHoverText(ItemStack stack, @Nullable TooltipContext context, List<Component> tooltip, TooltipFlag type) {
        tooltip.add(Component.translatable("item.legendarymonuments.red_chain.tooltip.1").withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.translatable("item.legendarymonuments.red_chain.tooltip.2").withStyle(ChatFormatting.GRAY));
        super.appendHoverText(stack, context, tooltip, type);
    }
}
