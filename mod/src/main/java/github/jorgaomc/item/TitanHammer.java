/*
 * Adds a pickaxe-class hammer with three extra behaviours on top of vanilla item hooks. A
 * server-side melee hit by a player sweeps and shoves other living entities around the target, and
 * may also slow the target. Holding use charges a ground quake. The quake fires when the 60-tick
 * charge completes or when use is released early, and the charge length picks between a plain
 * shove and a damaging blast that reads the stack's Sharpness, Smite, Bane, Fire Aspect and
 * Looting levels. Mining a block also clears the pickaxe-mineable blocks around it, with their
 * drops and experience, and sweep and quake cooldowns are kept per player in static maps of
 * wall-clock times.
 */
package github.jorgaomc.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class TitanHammer extends DiggerItem {
    /**
     * Wall-clock time in milliseconds of each player's last sweep, keyed by UUID. Because it is
     * static, it is shared by every hammer stack, so switching to a second hammer does not reset
     * the cooldown.
     */
    private static final Map<UUID, Long> LAST_AOE_ATTACK = new HashMap<>();
    private static final Map<UUID, Long> LAST_QUAKE_ATTACK = new HashMap<>();
    /**
     * Cooldowns are compared against System.currentTimeMillis, so they count real milliseconds (1
     * s and 3 s), not game ticks, and keep running while the game is paused.
     */
    private static final long AOE_COOLDOWN = 1000;
    private static final long QUAKE_COOLDOWN = 3000;
    /**
     * At the standard 20 ticks per second this is a 3-second charge. It also sets the long-charge
     * threshold in performQuakeAttack: 60 * 2 / 3 = 40 ticks.
     */
    private static final int MAX_CHARGE_TICKS = 60;

    /**
     * The pickaxe-mineable tag decides which blocks DiggerItem treats as correct for this tool.
     */
    public TitanHammer(Tier material, Item.Properties settings) {
        super(material, BlockTags.MINEABLE_WITH_PICKAXE, settings);
    }

    /**
     * Builds main-hand modifiers that add +7 attack damage, -3 attack speed and +2 knockback to
     * the holder's base values. Against the player's base attack speed of 4.0, the -3 leaves 1.0
     * attack per second.
     */
    public static ItemAttributeModifiers createAttributeModifiers() {
        return ItemAttributeModifiers.builder()
                .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(
                        ResourceLocation.fromNamespaceAndPath("legendarymonuments", "titan_hammer_attack_damage"),
                        7.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_SPEED, new AttributeModifier(
                        ResourceLocation.fromNamespaceAndPath("legendarymonuments", "titan_hammer_attack_speed"),
                        -3.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_KNOCKBACK, new AttributeModifier(
                        ResourceLocation.fromNamespaceAndPath("legendarymonuments", "titan_hammer_knockback"),
                        2.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                .build();
    }

    @Override
    public boolean isEnchantable(ItemStack stack) {
        return true;
    }

    @Override
    public int getEnchantmentValue() {
        // Enchantability used by the enchanting table; higher values give better enchantment
        // rolls.
        return 15;
    }

    /**
     * Whitelist check that returns true for exactly the ten enchantments listed and false for
     * every other holder.
     */
    public static boolean isValidEnchantment(Holder<Enchantment> enchantment) {
        return enchantment.is(Enchantments.SHARPNESS) ||
                enchantment.is(Enchantments.SMITE) ||
                enchantment.is(Enchantments.BANE_OF_ARTHROPODS) ||
                enchantment.is(Enchantments.FORTUNE) ||
                enchantment.is(Enchantments.SILK_TOUCH) ||
                enchantment.is(Enchantments.EFFICIENCY) ||
                enchantment.is(Enchantments.UNBREAKING) ||
                enchantment.is(Enchantments.MENDING) ||
                enchantment.is(Enchantments.FIRE_ASPECT) ||
                enchantment.is(Enchantments.LOOTING);
    }

    /**
     * Sweep and stagger run only for player attackers on the server, so client-side calls and mob
     * wielders fall straight through to the inherited behaviour. The stagger roll is made even
     * when the sweep is still on cooldown.
     */
    @Override
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        if (attacker instanceof Player player && attacker.level() instanceof ServerLevel serverWorld) {
            performAoeAttack(player, target, serverWorld);
            attemptStagger(target);
        }
        return super.hurtEnemy(stack, target, attacker);
    }

    /**
     * The cooldown check runs first. A player with no entry reads 0, so their first hit always
     * passes. Example: a sweep at t=5000 stores 5000, a hit at 5600 gives 600 < 1000 and is
     * skipped, and a hit at 6000 runs. The box is a 4-block cube centred on the target's feet,
     * reaching 2 blocks each way, and it excludes both the target and the attacker.
     */
    private void performAoeAttack(Player player, LivingEntity target, ServerLevel world) {
        long currentTime = System.currentTimeMillis();
        UUID playerId = player.getUUID();
        if (currentTime - LAST_AOE_ATTACK.getOrDefault(playerId, 0L) < AOE_COOLDOWN) return;
        LAST_AOE_ATTACK.put(playerId, currentTime);

        AABB aoeBox = AABB.ofSize(target.position(), 4.0, 4.0, 4.0);
        List<LivingEntity> nearbyMobs = world.getEntitiesOfClass(LivingEntity.class, aoeBox,
                entity -> entity != target && entity != player && entity.isAlive());

        for (LivingEntity mob : nearbyMobs) {
            mob.hurt(world.damageSources().playerAttack(player), 4.0f);
            // The direction points from the struck target out to each neighbour. If the neighbour
            // stands exactly on the target's position, normalize gives a zero vector, and the
            // lengthSqr guard skips the push.
            Vec3 knockbackDirection = mob.position().subtract(target.position()).normalize();
            if (knockbackDirection.lengthSqr() > 0.0) {
                mob.push(knockbackDirection.x * 0.5, 0.2, knockbackDirection.z * 0.5);
                // Flags the entity so the server sends its new velocity to clients; without it the
                // push would not show up client-side.
                mob.hurtMarked = true;
            }
        }

        world.sendParticles(ParticleTypes.SWEEP_ATTACK, target.getX(), target.getY() + 1.0, target.getZ(), 5, 1.0, 0.5, 1.0, 0.1);
        world.playSound(null, target.getX(), target.getY(), target.getZ(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 1.0f, 1.0f);
    }

    /**
     * 25% chance per hit, drawn from the target level's random source. Amplifier 2 means Slowness
     * III, and it lasts 12 ticks (0.6 s) with no ambient flag and no particles.
     */
    private void attemptStagger(LivingEntity target) {
        if (target.level().getRandom().nextFloat() < 0.25f) {
            target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 12, 2, false, false));
            if (target.level() instanceof ServerLevel serverWorld) {
                serverWorld.sendParticles(ParticleTypes.CRIT, target.getX(), target.getY() + 1.0, target.getZ(), 3, 0.3, 0.3, 0.3, 0.1);
            }
        }
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity user) {
        return MAX_CHARGE_TICKS;
    }

    /**
     * Only starts the use action. The quake is triggered later by finishUsingItem or releaseUsing,
     * depending on how long use is held.
     */
    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player user, InteractionHand hand) {
        user.startUsingItem(hand);
        return InteractionResultHolder.consume(user.getItemInHand(hand));
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level world, LivingEntity user) {
        if (user instanceof Player player && world instanceof ServerLevel serverWorld) {
            performQuakeAttack(player, serverWorld, MAX_CHARGE_TICKS, stack);
        }
        return stack;
    }

    @Override
    public void releaseUsing(ItemStack stack, Level world, LivingEntity user, int remainingUseTicks) {
        if (user instanceof Player player && world instanceof ServerLevel serverWorld) {
            int chargeTime = MAX_CHARGE_TICKS - remainingUseTicks;
            performQuakeAttack(player, serverWorld, chargeTime, stack);
        }
    }

    /**
     * Uses its own 3-second per-player cooldown, separate from the sweep's. A quake blocked by the
     * cooldown does nothing at all, with no effects and no sound. The hit area is a cube with
     * sides of 2 × radius centred on the player's feet: 8 blocks for a long charge, 5 for a short
     * one.
     */
    private void performQuakeAttack(Player player, ServerLevel world, int chargeTime, ItemStack hammerStack) {
        long currentTime = System.currentTimeMillis();
        UUID playerId = player.getUUID();
        if (currentTime - LAST_QUAKE_ATTACK.getOrDefault(playerId, 0L) < QUAKE_COOLDOWN) return;
        LAST_QUAKE_ATTACK.put(playerId, currentTime);

        // Integer arithmetic: 60 * 2 = 120, then / 3 = 40. Any charge of 40 ticks or more counts
        // as long.
        boolean isLongCharge = chargeTime >= MAX_CHARGE_TICKS * 2 / 3;
        double radius = isLongCharge ? 4.0 : 2.5;
        float baseDamage = isLongCharge ? 12.0f : 8.0f;

        AABB attackBox = AABB.ofSize(player.position(), radius * 2, radius * 2, radius * 2);
        List<LivingEntity> targets = world.getEntitiesOfClass(LivingEntity.class, attackBox,
                entity -> entity != player && entity.isAlive());

        for (LivingEntity target : targets) {
            // Only a long charge damages targets; a short charge just knocks them back. Damage is
            // calculated before hurt is called, so Bane's slowness lands before the hit.
            if (isLongCharge) {
                float finalDamage = calculateEnchantedDamage(hammerStack, target, baseDamage, world);
                DamageSource damageSource = createEnchantedDamageSource(world, player, hammerStack);
                target.hurt(damageSource, finalDamage);
                applyEnchantmentEffects(hammerStack, target, world);
            }

            Vec3 knockbackDirection = target.position().subtract(player.position()).normalize();
            double knockbackStrength = isLongCharge ? 1.5 : 1.0;
            if (knockbackDirection.lengthSqr() > 0.0) {
                // Long charges push horizontally at 1.5 instead of 1.0, and both lift by 0.3. The
                // same zero-vector guard as the sweep applies to entities standing on the player's
                // exact position.
                target.push(knockbackDirection.x * knockbackStrength, 0.3, knockbackDirection.z * knockbackStrength);
                target.hurtMarked = true;
            }
        }

        if (isLongCharge) {
            world.sendParticles(ParticleTypes.EXPLOSION, player.getX(), player.getY(), player.getZ(), 8, radius / 2, 0.5, radius / 2, 0.1);
            world.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.GENERIC_EXPLODE, SoundSource.PLAYERS, 1.0f, 0.8f);
        } else {
            world.sendParticles(ParticleTypes.POOF, player.getX(), player.getY(), player.getZ(), 15, radius / 2, 0.2, radius / 2, 0.2);
            world.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PLAYER_ATTACK_STRONG, SoundSource.PLAYERS, 1.0f, 0.7f);
        }
    }

    /**
     * Returns an ordinary player-attack source, so the hit and any kill are credited to the
     * player.
     */
    private DamageSource createEnchantedDamageSource(ServerLevel world, Player player, ItemStack weapon) {
        return world.damageSources().playerAttack(player);
    }

    /**
     * Adds per-level bonuses on top of the base damage. Each enchantment is resolved through the
     * level's registry, and getLevel returns 0 when the stack lacks it. Example: base 12 with
     * Sharpness V gives 12 + 7.5 = 19.5. Bane III against a spider gives 12 + 7.5 = 19.5 and
     * applies Slowness III for 20 + 30 = 50 ticks. Each bonus is checked on its own, so a stack
     * carrying several of them adds them all.
     */
    private float calculateEnchantedDamage(ItemStack stack, LivingEntity target, float baseDamage, Level world) {
        float damage = baseDamage;
        ItemEnchantments enchantments = stack.getEnchantments();
        Registry<Enchantment> enchantmentRegistry = world.registryAccess().registryOrThrow(Registries.ENCHANTMENT);

        Optional<Holder.Reference<Enchantment>> sharpnessEntry = enchantmentRegistry.getHolder(Enchantments.SHARPNESS);
        if (sharpnessEntry.isPresent()) {
            int sharpnessLevel = enchantments.getLevel(sharpnessEntry.get());
            if (sharpnessLevel > 0) damage += 1.5f * sharpnessLevel;
        }

        Optional<Holder.Reference<Enchantment>> smiteEntry = enchantmentRegistry.getHolder(Enchantments.SMITE);
        if (smiteEntry.isPresent()) {
            int smiteLevel = enchantments.getLevel(smiteEntry.get());
            if (smiteLevel > 0 && target.getType().is(EntityTypeTags.UNDEAD)) {
                damage += 2.5f * smiteLevel;
            }
        }

        Optional<Holder.Reference<Enchantment>> baneEntry = enchantmentRegistry.getHolder(Enchantments.BANE_OF_ARTHROPODS);
        if (baneEntry.isPresent()) {
            int baneLevel = enchantments.getLevel(baneEntry.get());
            if (baneLevel > 0 && target.getType().is(EntityTypeTags.ARTHROPOD)) {
                damage += 2.5f * baneLevel;
                target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 20 + (10 * baneLevel), baneLevel - 1));
            }
        }

        return damage;
    }

    /**
     * Fire Aspect sets the target burning for 4 seconds per level, so level 2 gives 8 s, and shows
     * flame particles. Looting only shows enchant particles, two per level, and does not change
     * any drops here.
     */
    private void applyEnchantmentEffects(ItemStack stack, LivingEntity target, ServerLevel world) {
        ItemEnchantments enchantments = stack.getEnchantments();
        Registry<Enchantment> enchantmentRegistry = world.registryAccess().registryOrThrow(Registries.ENCHANTMENT);

        Optional<Holder.Reference<Enchantment>> fireAspectEntry = enchantmentRegistry.getHolder(Enchantments.FIRE_ASPECT);
        if (fireAspectEntry.isPresent()) {
            int fireAspectLevel = enchantments.getLevel(fireAspectEntry.get());
            if (fireAspectLevel > 0) {
                target.igniteForSeconds(4 * fireAspectLevel);
                world.sendParticles(ParticleTypes.FLAME, target.getX(), target.getY() + 1.0, target.getZ(), 5, 0.3, 0.5, 0.3, 0.1);
            }
        }

        Optional<Holder.Reference<Enchantment>> lootingEntry = enchantmentRegistry.getHolder(Enchantments.LOOTING);
        if (lootingEntry.isPresent()) {
            int lootingLevel = enchantments.getLevel(lootingEntry.get());
            if (lootingLevel > 0) {
                world.sendParticles(ParticleTypes.ENCHANT, target.getX(), target.getY() + 1.0, target.getZ(), lootingLevel * 2, 0.2, 0.5, 0.2, 0.1);
            }
        }
    }

    @Override
    public boolean mineBlock(ItemStack stack, Level world, BlockState state, BlockPos pos, LivingEntity miner) {
        if (miner instanceof Player player && world instanceof ServerLevel serverWorld) {
            performAreaMining(player, serverWorld, pos, stack);
        }
        return super.mineBlock(stack, world, state, pos, miner);
    }

    /**
     * Visits the 26 cells of the 3×3×3 cube around the centre, skipping the centre itself. Each
     * neighbour that passes both checks costs 1 durability, charged to the slot of the player's
     * used hand, on top of the durability the centre block uses.
     */
    private void performAreaMining(Player player, ServerLevel world, BlockPos center, ItemStack stack) {
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    if (x == 0 && y == 0 && z == 0) continue;
                    BlockPos targetPos = center.offset(x, y, z);
                    BlockState targetState = world.getBlockState(targetPos);
                    if (canAttackBlock(targetState, world, targetPos, player) && targetState.is(BlockTags.MINEABLE_WITH_PICKAXE)) {
                        mineBlockWithEnchantments(world, targetPos, targetState, player, stack);
                        if (stack.isDamageableItem()) {
                            stack.hurtAndBreak(1, player, LivingEntity.getSlotForHand(player.getUsedItemHand()));
                        }
                    }
                }
            }
        }
    }

    private void mineBlockWithEnchantments(ServerLevel world, BlockPos pos, BlockState state, Player player, ItemStack tool) {
        ItemEnchantments enchantments = tool.getEnchantments();
        Registry<Enchantment> enchantmentRegistry = world.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        boolean hasSilkTouch = false;

        Optional<Holder.Reference<Enchantment>> silkTouchEntry = enchantmentRegistry.getHolder(Enchantments.SILK_TOUCH);
        if (silkTouchEntry.isPresent()) {
            hasSilkTouch = enchantments.getLevel(silkTouchEntry.get()) > 0;
        }

        // Grab the block entity before the block is removed so its data reaches the drops
        BlockEntity blockEntity = world.getBlockEntity(pos);
        // UPDATE_ALL both notifies neighbours and sends the change to clients; the block is cleared
        // before drops spawn, so drops are not placed inside a solid block.
        world.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        // Silk Touch ignores the loot table and drops one item of the block itself; block-entity
        // contents are not added to it.
        if (hasSilkTouch) {
            Block.popResource(world, pos, new ItemStack(state.getBlock()));
        } else {
            // The block entity taken before removal is passed here so loot tables that read its
            // data still see it. The loot tables also apply the tool's Fortune.
            List<ItemStack> drops = Block.getDrops(state, world, pos, blockEntity, player, tool);
            for (ItemStack drop : drops) {
                Block.popResource(world, pos, drop);
            }
        }
        // Drops the block's experience, as breaking it normally would.
        state.spawnAfterBreak(world, pos, tool, true);

        // The break sound and 10 block particles play at each removed neighbour, so a full 3×3×3
        // clear plays up to 26 sounds.
        world.playSound(null, pos, state.getSoundType().getBreakSound(), SoundSource.BLOCKS, 1.0f, 1.0f);
        world.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, state), pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 10, 0.3, 0.3, 0.3, 0.1);
    }

    /**
     * Returns new copies and leaves the input list untouched. Only whitelisted items are
     * multiplied. Each Fortune level gives one 33% roll that adds 1 to the multiplier. Example:
     * Fortune III with two successful rolls turns a stack of 1 into 3, and the most it can reach
     * is 4.
     */
    private List<ItemStack> applyFortuneToDrops(List<ItemStack> drops, int fortuneLevel, RandomSource random) {
        List<ItemStack> fortuneDrops = new ArrayList<>();
        for (ItemStack drop : drops) {
            ItemStack fortuneDrop = drop.copy();
            if (isFortuneApplicable(drop)) {
                int multiplier = 1;
                for (int i = 0; i < fortuneLevel; i++) {
                    if (random.nextFloat() < 0.33f) multiplier++;
                }
                fortuneDrop.setCount(drop.getCount() * multiplier);
            }
            fortuneDrops.add(fortuneDrop);
        }
        return fortuneDrops;
    }

    /**
     * True only for the eleven ore-type items listed; every other drop keeps its count.
     */
    private boolean isFortuneApplicable(ItemStack drop) {
        return drop.is(Items.COAL) ||
                drop.is(Items.DIAMOND) ||
                drop.is(Items.EMERALD) ||
                drop.is(Items.LAPIS_LAZULI) ||
                drop.is(Items.REDSTONE) ||
                drop.is(Items.QUARTZ) ||
                drop.is(Items.GLOWSTONE_DUST) ||
                drop.is(Items.COPPER_INGOT) ||
                drop.is(Items.RAW_COPPER) ||
                drop.is(Items.RAW_IRON) ||
                drop.is(Items.RAW_GOLD);
    }

    @Override
    public float getDestroySpeed(ItemStack stack, BlockState state) {
        if (state.is(BlockTags.MINEABLE_WITH_PICKAXE)) {
            return getTier().getSpeed();
        }
        return 1.0F;
    }

    @Override
    public boolean isValidRepairItem(ItemStack stack, ItemStack ingredient) {
        return this.getTier().getRepairIngredient().test(ingredient) || super.isValidRepairItem(stack, ingredient);
    }
}
