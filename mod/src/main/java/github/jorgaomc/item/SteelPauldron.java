/*
 * Makes a trinket that adds flat armor to its wearer. It takes the modifiers the trinket base
 * class supplies and adds one more.
 */
package github.jorgaomc.item;

import com.google.common.collect.Multimap;

import dev.emi.trinkets.api.SlotReference;
import dev.emi.trinkets.api.TrinketItem;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class SteelPauldron extends TrinketItem {
    public SteelPauldron(Item.Properties settings) {
        super(settings);
    }
    
    @Override
    public Multimap<Holder<Attribute>, AttributeModifier> getModifiers(ItemStack stack, SlotReference slot, LivingEntity entity, ResourceLocation slotId) {
        Multimap<Holder<Attribute>, AttributeModifier> modifiers = super.getModifiers(stack, slot,
                entity, slotId);
        // Adds 3 armor points directly to the base value, with the slot's id as the modifier id so
        // each slot's bonus stays distinct.
        modifiers.put(Attributes.ARMOR,
                new AttributeModifier(slotId, 3.0, AttributeModifier.Operation.ADD_VALUE));
        return modifiers;
    }
}
