/*
 * Makes a trinket that gives its wearer Haste while it is equipped. Each tick the trinket
 * framework calls tick, which refreshes the effect on the server side only for players, and the
 * tooltip names the effect.
 */
package github.jorgaomc.item;

import dev.emi.trinkets.api.SlotReference;
import dev.emi.trinkets.api.TrinketItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class RockPauldron extends TrinketItem {
    public RockPauldron(Item.Properties settings) {
        super(settings);
    }
    
    
    @Override
    public void tick(ItemStack stack, SlotReference slot, LivingEntity entity) {
        if(entity instanceof Player player) {
            // Reapplying every 40 ticks a 60-tick effect leaves a 20-tick overlap, so Haste never
            // lapses while the trinket is worn.
            if(!player.level().isClientSide && player.tickCount % 40 == 0) {
                // Amplifier 0 is Haste I; the two false flags mark it as not ambient and hide its
                // particles.
                player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED,60,
                        0, false, false));
            }
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag type) {
        tooltip.add(Component.translatable("item.effect.minecraft.haste").withStyle(ChatFormatting.BLUE));
        super.appendHoverText(stack, context, tooltip, type);
    }
}
