/*
 * An item worn in a Trinkets slot that, while equipped, gives flat armour, a percentage speed
 * boost and flat attack damage, and keeps Luck and Haste running on a player wearer from the
 * server side. The tooltip repeats these bonuses as fixed text, so it has to be edited together
 * with getModifiers.
 */
package github.jorgaomc.item;

import com.google.common.collect.Multimap;

import dev.emi.trinkets.api.SlotReference;
import dev.emi.trinkets.api.TrinketItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class TitanPauldron extends TrinketItem {

    public TitanPauldron(Properties settings) {
        super(settings);
    }

    /**
     * Starts from the modifiers the Trinkets base class supplies and adds three more, each using
     * the slot id as its modifier id. ADD_MULTIPLIED_TOTAL with 0.2 scales the final movement
     * speed by 1.2, which matches the "+20%" in the tooltip.
     */
    @Override
    public Multimap<Holder<Attribute>, AttributeModifier> getModifiers(ItemStack stack, SlotReference slot, LivingEntity entity, ResourceLocation slotId) {
        Multimap<Holder<Attribute>, AttributeModifier> modifiers = super.getModifiers(stack, slot, entity, slotId);
        modifiers.put(Attributes.ARMOR, new AttributeModifier(slotId, 3.0, AttributeModifier.Operation.ADD_VALUE));
        modifiers.put(Attributes.MOVEMENT_SPEED, new AttributeModifier(slotId, 0.2, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        modifiers.put(Attributes.ATTACK_DAMAGE, new AttributeModifier(slotId, 3.0, AttributeModifier.Operation.ADD_VALUE));
        return modifiers;
    }

    @Override
    public void tick(ItemStack stack, SlotReference slot, LivingEntity entity) {
        if (entity instanceof Player player) {
            if (!player.level().isClientSide && player.tickCount % 40 == 0) {
                player.addEffect(new MobEffectInstance(MobEffects.LUCK, 60, 0, false, false));
                player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 60, 0, false, false));
            }
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag type) {
        tooltip.add(Component.translatable("attribute.name.generic.armor").append(": +3").withStyle(ChatFormatting.BLUE));
        tooltip.add(Component.translatable("attribute.name.generic.movement_speed").append(": +20%").withStyle(ChatFormatting.YELLOW));
        tooltip.add(Component.translatable("attribute.name.generic.attack_damage").append(": +3").withStyle(ChatFormatting.RED));
        tooltip.add(Component.translatable("item.effect.minecraft.luck").withStyle(ChatFormatting.GREEN));
        tooltip.add(Component.translatable("item.effect.minecraft.haste").withStyle(ChatFormatting.GOLD));
        super.appendHoverText(stack, context, tooltip, type);
    }

}
