// Stand-in for Trinkets' TrinketsApi: what each living entity wears; worn items' modifiers are on its attributes.
package dev.emi.trinkets.api;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;

public final class TrinketsApi {
    /**
     * Worn items sit in this static weak map, not in each entity's trinket component as in
     * Trinkets.
     */
    private static final Map<LivingEntity, Map<SlotReference, ItemStack>> WORN = new WeakHashMap<>();

    public static void equip(LivingEntity entity, SlotReference slot, ItemStack stack) {
        unequip(entity, slot);
        WORN.computeIfAbsent(entity, e -> new LinkedHashMap<>()).put(slot, stack);
        modifiers(entity, slot, stack).forEach((attribute, modifier) -> entity.getAttribute(attribute).addTransientModifier(modifier));
    }

    public static void unequip(LivingEntity entity, SlotReference slot) {
        ItemStack stack = WORN.getOrDefault(entity, Map.of()).get(slot);
        if (stack == null) return;
        WORN.get(entity).remove(slot);
        modifiers(entity, slot, stack).forEach((attribute, modifier) -> entity.getAttribute(attribute).removeModifier(modifier.id()));
    }

    /**
     * Ticks only when called; Trinkets ticks worn items on each entity tick.
     */
    public static void tick(LivingEntity entity) {
        WORN.getOrDefault(entity, Map.of()).forEach((slot, stack) -> {
            if (stack.getItem() instanceof TrinketItem trinket) trinket.tick(stack, slot, entity);
        });
    }

    private static Multimap<Holder<Attribute>, AttributeModifier> modifiers(LivingEntity entity, SlotReference slot, ItemStack stack) {
        return stack.getItem() instanceof TrinketItem trinket
                ? trinket.getModifiers(stack, slot, entity, ResourceLocation.fromNamespaceAndPath("trinkets", slot.slot()))
                : HashMultimap.create();
    }
}
