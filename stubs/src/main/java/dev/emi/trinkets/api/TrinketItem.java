// Stand-in for Trinkets' TrinketItem: an item worn in a trinket slot, ticked and giving modifiers while worn.
package dev.emi.trinkets.api;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * No use override here, so right-clicking does not equip it as in Trinkets.
 */
public class TrinketItem extends Item {
    public TrinketItem(Properties settings) {
        super(settings);
    }

    public void tick(ItemStack stack, SlotReference slot, LivingEntity entity) {
    }

    public Multimap<Holder<Attribute>, AttributeModifier> getModifiers(ItemStack stack, SlotReference slot, LivingEntity entity, ResourceLocation slotId) {
        return HashMultimap.create();
    }
}
