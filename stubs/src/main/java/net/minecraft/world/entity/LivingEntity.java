// Stand-in for Minecraft's LivingEntity: health, attributes with modifiers (the main-hand item's too), effects, using an item.
package net.minecraft.world.entity;

import dev.emi.trinkets.api.TrinketsApi;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    private float health;
    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private ItemStack lastMainHand = ItemStack.EMPTY;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level, UUID uuid) {
        super(type, level, uuid);
        health = (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        this(type, level, UUID.randomUUID());
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute, a -> new AttributeInstance(a.value()));
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return getAttribute(attribute).getValue();
    }

    @Override
    public double getGravity() {
        return getAttributeValue(Attributes.GRAVITY);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive()) return false;
        health = Math.max(0, health - amount);
        return true;
    }

    public float getHealth() {
        return health;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0;
    }

    /**
     * Replaces any effect of the same kind and always returns true; the game's version can refuse
     * an effect and merges it with an existing instance.
     */
    public boolean addEffect(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect);
    }

    public static EquipmentSlot getSlotForHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    /**
     * Always empty here; the game's LivingEntity returns the item in that hand's equipment slot.
     */
    public ItemStack getItemInHand(InteractionHand hand) {
        return ItemStack.EMPTY;
    }

    public InteractionHand getUsedItemHand() {
        return usedHand;
    }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || !useItem.isEmpty()) return;
        useItem = stack;
        useItemRemaining = stack.getItem().getUseDuration(stack, this);
        usedHand = hand;
    }

    public void releaseUsingItem() {
        if (!useItem.isEmpty()) useItem.getItem().releaseUsing(useItem, level(), this, useItemRemaining);
        useItem = ItemStack.EMPTY;
    }

    // As the game does each tick: the main-hand item's modifiers are on the holder's attributes while it holds the item.
    private void detectEquipmentUpdates() {
        ItemStack held = getItemInHand(InteractionHand.MAIN_HAND);
        if (ItemStack.isSameItemSameComponents(held, lastMainHand)) return;
        lastMainHand.forEachModifier((attribute, modifier) -> getAttribute(attribute).removeModifier(modifier.id()));
        held.forEachModifier((attribute, modifier) -> getAttribute(attribute).addTransientModifier(modifier));
        lastMainHand = held.copy();
    }

    @Override
    public void tick() {
        super.tick();
        detectEquipmentUpdates();
        effects.values().removeIf(effect -> !effect.tick());
        if (!useItem.isEmpty() && --useItemRemaining <= 0) {
            useItem.getItem().finishUsingItem(useItem, level(), this);
            useItem = ItemStack.EMPTY;
        }
        TrinketsApi.tick(this);
    }
}
