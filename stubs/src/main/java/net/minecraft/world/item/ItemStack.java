// Stand-in for Minecraft's ItemStack: an item, a count and components (damage, name, enchantments).
package net.minecraft.world.item;

import java.util.function.BiConsumer;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count;
    private final DataComponentMap components;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        this.components = this.item == null ? new DataComponentMap() : this.item.components().copy();
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public int getMaxStackSize() {
        Integer size = components.get(DataComponents.MAX_STACK_SIZE);
        return size == null ? 1 : size;
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.components.equals(b.components);
    }

    public DataComponentMap getComponents() {
        return components;
    }

    public void applyComponents(DataComponentMap other) {
        components.putAll(other);
    }

    public <T> T set(DataComponentType<? super T> type, T value) {
        return components.set(type, value);
    }

    public Object remove(DataComponentType<?> type) {
        return components.remove(type);
    }

    public int getMaxDamage() {
        Integer max = components.get(DataComponents.MAX_DAMAGE);
        return max == null ? 0 : max;
    }

    public boolean isDamageableItem() {
        return getMaxDamage() > 0;
    }

    public int getDamageValue() {
        Integer damage = components.get(DataComponents.DAMAGE);
        return damage == null ? 0 : Math.max(0, Math.min(damage, getMaxDamage()));
    }

    public void setDamageValue(int damage) {
        components.set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage())));
    }

    public boolean isDamaged() {
        return isDamageableItem() && getDamageValue() > 0;
    }

    // Adds damage; the stack breaks (is used up) once it reaches its maximum.
    public void hurtAndBreak(int amount, LivingEntity user, EquipmentSlot slot) {
        // Only the max-damage check is made here, while the game also treats a stack with the
        // unbreakable component as not damageable.
        if (!isDamageableItem()) return;
        int damage = getDamageValue() + amount;
        setDamageValue(damage);
        if (damage >= getMaxDamage()) shrink(1);
    }

    // The attribute modifiers the stack gives; the stand-in's only slot group is the main hand.
    public void forEachModifier(BiConsumer<Holder<Attribute>, AttributeModifier> action) {
        ItemAttributeModifiers modifiers = isEmpty() ? null : components.get(DataComponents.ATTRIBUTE_MODIFIERS);
        if (modifiers == null) return;
        for (ItemAttributeModifiers.Entry entry : modifiers.modifiers()) action.accept(entry.attribute(), entry.modifier());
    }

    public Component getHoverName() {
        Component name = components.get(DataComponents.CUSTOM_NAME);
        return name != null ? name : Component.translatable(getItem().getDescriptionId());
    }

    public ItemEnchantments getEnchantments() {
        ItemEnchantments enchantments = components.get(DataComponents.ENCHANTMENTS);
        return enchantments != null ? enchantments : ItemEnchantments.EMPTY;
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        components.set(DataComponents.ENCHANTMENTS, getEnchantments().with(enchantment, level));
    }
}
