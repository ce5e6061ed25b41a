/*
 * Exercises the mod's gear on one shared test server: pauldron attributes, effects and tooltips,
 * the hammer's splash hit, its charged quake with enchantment bonuses and cooldowns, and its 3x3x3
 * mining and drops. Each test joins its own player. The fight tests place mobs on a stone floor
 * laid once at startup, and the mining tests work on cubes built far from it, so each test uses
 * its own coordinates and does not touch another test's mobs or blocks.
 */
package github.jorgaomc;

import static org.junit.jupiter.api.Assertions.*;

import dev.emi.trinkets.api.SlotReference;
import dev.emi.trinkets.api.TrinketsApi;

import github.jorgaomc.item.TitanHammer;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GearTest {
    /**
     * Static, so the single temp directory outlives each test and holds the one world that all
     * tests share.
     */
    @TempDir
    static Path dir;
    static MinecraftServer server;
    static ServerLevel level;

    @BeforeAll
    static void start() throws Exception {
        // Started once for the whole class; the second argument is passed to the test host
        // unchanged.
        server = TestHost.start(dir.resolve("world"), 30L);
        level = server.overworld();
        // A 21 by 21 stone floor at y 63, running from -10 to 10, so mobs spawned at y 64 stand on
        // solid ground instead of falling.
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(-10, 63, -10), new BlockPos(10, 63, 10))) {
            level.setBlock(p, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    /**
     * Enchantments come in key, level pairs, such as (SHARPNESS, 3) or (SMITE, 2, FIRE_ASPECT, 1).
     * An odd count or wrong types fail with an index or cast error.
     */
    private static ServerPlayer holdingHammer(String name, Object... enchantments) {
        ServerPlayer player = server.join(name);
        ItemStack hammer = new ItemStack(ModItems.TITAN_HAMMER);
        for (int i = 0; i < enchantments.length; i += 2) {
            @SuppressWarnings("unchecked") ResourceKey<Enchantment> key = (ResourceKey<Enchantment>) enchantments[i];
            // Each key is resolved against the level's enchantment registry, so an unknown key
            // makes orElseThrow fail.
            hammer.enchant(level.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolder(key).orElseThrow(), (Integer) enchantments[i + 1]);
        }
        player.getInventory().setItem(0, hammer);
        server.tick();
        return player;
    }

    /**
     * Every mob is placed at y 64, directly above the floor.
     */
    private static <T extends LivingEntity> T spawn(T mob, double x, double z) {
        mob.setPos(x, 64, z);
        level.addFreshEntity(mob);
        return mob;
    }

    /**
     * Starts using the hammer in the main hand and then ticks the server, so the tick count is how
     * long it is held. For example, charge(player, 60) holds it for 60 ticks, three seconds at 20
     * ticks a second.
     */
    private static void charge(ServerPlayer player, int ticks) {
        ModItems.TITAN_HAMMER.use(level, player, InteractionHand.MAIN_HAND);
        for (int i = 0; i < ticks; i++) server.tick();
    }

    @Test
    void pauldronsGiveTheirModifiersAndEffectsWhileWorn() {
        ServerPlayer player = server.join("Titan");
        SlotReference cape = new SlotReference("chest/cape");
        TrinketsApi.equip(player, cape, new ItemStack(ModItems.TITAN_PAULDRON));
        // The 3.0 armor comes from the pauldron alone. Movement speed 0.12 is the base 0.1 raised
        // by 20 percent, and attack damage 4.0 is the base 1.0 plus 3.
        assertEquals(3.0, player.getAttributeValue(Attributes.ARMOR));
        assertEquals(0.12, player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        assertEquals(4.0, player.getAttributeValue(Attributes.ATTACK_DAMAGE));
        // Luck is absent after 39 ticks and present after the 40th, so the first application comes
        // on tick 40, with a 60-tick duration.
        for (int i = 0; i < 39; i++) server.tick();
        assertNull(player.getEffect(MobEffects.LUCK));
        server.tick();
        assertEquals(60, player.getEffect(MobEffects.LUCK).getDuration());
        // Haste is applied with its particles hidden.
        assertFalse(player.getEffect(MobEffects.DIG_SPEED).isVisible());

        // Unequipping removes the speed modifier, so speed drops back to 0.1.
        TrinketsApi.unequip(player, cape);
        assertEquals(0.1, player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        TrinketsApi.equip(player, cape, new ItemStack(ModItems.STEEL_PAULDRON));
        assertEquals(3.0, player.getAttributeValue(Attributes.ARMOR));
        // The steel pauldron gives the same 3.0 armor but no attack bonus, leaving damage at the
        // base 1.0.
        assertEquals(1.0, player.getAttributeValue(Attributes.ATTACK_DAMAGE));

        ServerPlayer miner = server.join("Rocky");
        TrinketsApi.equip(miner, cape, new ItemStack(ModItems.ROCK_PAULDRON));
        // After 40 ticks the rock pauldron has granted Haste but not Luck.
        for (int i = 0; i < 40; i++) server.tick();
        assertNotNull(miner.getEffect(MobEffects.DIG_SPEED));
        assertNull(miner.getEffect(MobEffects.LUCK));

        List<Component> titan = new ArrayList<>();
        ModItems.TITAN_PAULDRON.appendHoverText(ItemStack.EMPTY, Item.TooltipContext.EMPTY, titan, TooltipFlag.NORMAL);
        assertEquals("attribute.name.generic.movement_speed: +20%", titan.get(1).getString());
        assertEquals(List.of("Luck", "Haste"), titan.subList(titan.size() - 2, titan.size()).stream().map(Component::getString).toList());
        List<Component> rock = new ArrayList<>();
        ModItems.ROCK_PAULDRON.appendHoverText(ItemStack.EMPTY, Item.TooltipContext.EMPTY, rock, TooltipFlag.NORMAL);
        assertEquals(List.of("Haste"), rock.stream().map(Component::getString).toList());
    }

    /**
     * Zombies one block (6, 5) and 1.5 blocks (5, 3.5) from the target at (5, 5) take 4 splash
     * damage, going from 20 to 16. The one three blocks away at (8, 5) keeps full health, and the
     * target itself takes 8.
     */
    @Test
    void hammerHitSplashesTheMobsAroundTheTarget() {
        ServerPlayer player = holdingHammer("Smasher");
        Zombie target = spawn(new Zombie(level), 5, 5);
        Zombie near = spawn(new Zombie(level), 6, 5);
        Zombie behind = spawn(new Zombie(level), 5, 3.5);
        Zombie far = spawn(new Zombie(level), 8, 5);

        player.attack(target);

        assertEquals(16.0, near.getHealth());
        assertEquals(16.0, behind.getHealth());
        assertEquals(20.0, far.getHealth());
        assertEquals(12.0, target.getHealth());
        // Knockback points away from the target. Near sits at a larger x and is pushed toward +x;
        // behind sits at a smaller z and is pushed toward -z.
        assertTrue(near.getDeltaMovement().x > 0);
        assertTrue(behind.getDeltaMovement().z < 0);
    }

    /**
     * With Sharpness III, a full 60-tick charge takes the zombie at x 3 from 20 down to 3.5
     * health, 16.5 damage, and pushes it toward +x. The zombie at x 6.5 is left untouched.
     */
    @Test
    void fullChargeQuakeDamagesWithSharpness() {
        ServerPlayer player = holdingHammer("Quaker", Enchantments.SHARPNESS, 3);
        Zombie close = spawn(new Zombie(level), 3, 0.5);
        Zombie distant = spawn(new Zombie(level), 6.5, 0.5);

        charge(player, 60);

        assertEquals(3.5, close.getHealth(), 1e-4);
        assertEquals(20.0, distant.getHealth());
        assertTrue(close.getDeltaMovement().x > 0);
        // The quake is also checked through the particle names the level records, which must
        // include an explosion.
        assertTrue(level.particles.stream().anyMatch(p -> p.startsWith("minecraft:explosion")));
    }

    /**
     * A 20-tick charge released early damages nothing. The zombie at x -1.5 keeps its 20 health
     * but is pushed toward -x, while the one at x -3.5 does not move at all.
     */
    @Test
    void shortChargeOnlyPushes() {
        ServerPlayer player = holdingHammer("Tapper");
        Zombie inReach = spawn(new Zombie(level), -1.5, 0.5);
        Zombie outOfShortReach = spawn(new Zombie(level), -3.5, 0.5);

        charge(player, 20);
        player.releaseUsingItem();

        assertEquals(20.0, inReach.getHealth());
        assertTrue(inReach.getDeltaMovement().x < 0);
        assertEquals(0.0, outOfShortReach.getDeltaMovement().x);
    }

    @Test
    void hitAndQuakeCooldowns() {
        ServerPlayer player = holdingHammer("Eager");
        Zombie bystander = spawn(new Zombie(level), 1.5, -6);
        List<Zombie> targets = new ArrayList<>();
        // All hundred attacks happen with no tick in between, so they all fall within one server
        // tick.
        for (int i = 0; i < 100; i++) {
            targets.add(spawn(new Zombie(level), 0.5, -6));
            player.attack(targets.get(i));
        }
        // The bystander, one block from the targets, loses only 4 health, a single splash's worth,
        // even though the target spot was hit a hundred times.
        assertEquals(16.0, bystander.getHealth());
        // At least one target must carry Slowness with amplifier 2, which is Slowness III.
        assertTrue(targets.stream().map(t -> t.getEffect(MobEffects.MOVEMENT_SLOWDOWN)).anyMatch(e -> e != null && e.getAmplifier() == 2));

        // After two full charges in a row, the zombie at z -3 is expected to be at 8.0 health.
        Zombie victim = spawn(new Zombie(level), 0.5, -3);
        charge(player, 60);
        charge(player, 60);
        assertEquals(8.0, victim.getHealth(), 1e-4);
    }

    @Test
    void enchantmentBonusesOfTheQuake() {
        ServerPlayer player = holdingHammer("Enchanted", Enchantments.SMITE, 2, Enchantments.BANE_OF_ARTHROPODS, 3, Enchantments.FIRE_ASPECT, 1);
        player.setPos(0.5, 64, 8.5);
        Zombie zombie = spawn(new Zombie(level), 2.5, 8.5);
        Spider spider = spawn(new Spider(level), -1.5, 8.5);

        charge(player, 60);

        // The zombie falls from 20 to 3.0, and the spider from its 16 to 0.5. Only the spider gets
        // Slowness III from Bane, and both are set on fire.
        assertEquals(3.0, zombie.getHealth(), 1e-4);
        assertEquals(0.5, spider.getHealth(), 1e-4);
        assertEquals(2, spider.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        assertNull(zombie.getEffect(MobEffects.MOVEMENT_SLOWDOWN));
        assertTrue(zombie.isOnFire() && spider.isOnFire());
    }

    /**
     * Counts item stacks, not items, within 2 blocks of the block's centre. The cube's corners are
     * about 1.73 blocks away, so drops from all 27 cells fall inside.
     */
    private static List<ItemStack> drops(BlockPos center) {
        Vec3 middle = new Vec3(center.getX() + 0.5, center.getY() + 0.5, center.getZ() + 0.5);
        return level.getAllEntities().stream().filter(e -> e instanceof ItemEntity && e.position().distanceTo(middle) < 2)
                .map(e -> ((ItemEntity) e).getItem()).toList();
    }

    /**
     * Fills all 27 blocks of the cube around center.
     */
    private static void fill(BlockPos center, Block block) {
        for (BlockPos p : BlockPos.betweenClosed(center.offset(-1, -1, -1), center.offset(1, 1, 1))) {
            level.setBlock(p, block.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    @Test
    void breakingWithTheHammerMinesTheCubeOfPickaxeBlocks() {
        ServerPlayer player = holdingHammer("Digger");
        BlockPos center = new BlockPos(40, 80, 40);
        fill(center, Blocks.STONE);
        level.setBlock(center.offset(1, 1, 1), Blocks.DIAMOND_ORE.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(center.offset(-1, 0, 0), Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);

        // Breaking only the centre must mine the whole cube: afterwards, the single dirt cell is
        // still dirt and no other cell is dirt.
        assertTrue(player.gameMode.destroyBlock(center));

        for (BlockPos p : BlockPos.betweenClosed(center.offset(-1, -1, -1), center.offset(1, 1, 1))) {
            assertEquals(p.equals(center.offset(-1, 0, 0)), level.getBlockState(p).is(Blocks.DIRT), p.toString());
        }
        List<ItemStack> drops = drops(center);
        assertEquals(1, drops.stream().filter(s -> s.is(Items.DIAMOND)).count());
        // The 27 cells, minus the ore and the dirt, leave 25 stone stacks plus one diamond. The
        // hammer takes 26 damage, one point for each block mined.
        assertEquals(25, drops.stream().filter(s -> s.is(Items.STONE)).count());
        assertEquals(26, player.getInventory().getItem(0).getDamageValue());
    }

    @Test
    void silkTouchKeepsTheOreAndFortuneMultipliesItsLoot() {
        BlockPos silkCenter = new BlockPos(60, 80, 40);
        fill(silkCenter, Blocks.DIAMOND_ORE);
        holdingHammer("Silky", Enchantments.SILK_TOUCH, 1).gameMode.destroyBlock(silkCenter);
        List<ItemStack> silk = drops(silkCenter);
        // Silk Touch yields 26 diamond ore stacks from the 27-block ore cube.
        assertEquals(26, silk.stream().filter(s -> s.is(Items.DIAMOND_ORE)).count());

        BlockPos fortuneCenter = new BlockPos(80, 80, 40);
        fill(fortuneCenter, Blocks.DIAMOND_ORE);
        holdingHammer("Lucky", Enchantments.FORTUNE, 3).gameMode.destroyBlock(fortuneCenter);
        List<ItemStack> fortune = drops(fortuneCenter);
        // With Fortune III every drop is a diamond stack of 1 to 4. A total above 27 means more
        // than one diamond per block on average.
        assertTrue(fortune.stream().allMatch(s -> s.is(Items.DIAMOND) && s.getCount() >= 1 && s.getCount() <= 4));
        assertTrue(fortune.stream().mapToInt(ItemStack::getCount).sum() > 27);
    }

    @Test
    void hammerRules() {
        TitanHammer hammer = (TitanHammer) ModItems.TITAN_HAMMER;
        ItemStack stack = new ItemStack(hammer);
        // Destroy speed is 9 on stone and 1 on dirt. Repairs take netherite ingots, not diamonds,
        // and enchantability is 15. Looting is an accepted enchantment; Protection is not.
        assertEquals(9.0F, hammer.getDestroySpeed(stack, Blocks.STONE.defaultBlockState()));
        assertEquals(1.0F, hammer.getDestroySpeed(stack, Blocks.DIRT.defaultBlockState()));
        assertTrue(hammer.isValidRepairItem(stack, new ItemStack(Items.NETHERITE_INGOT)));
        assertFalse(hammer.isValidRepairItem(stack, new ItemStack(Items.DIAMOND)));
        assertTrue(hammer.isEnchantable(stack));
        assertEquals(15, hammer.getEnchantmentValue());
        var enchantments = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        assertTrue(TitanHammer.isValidEnchantment(enchantments.getHolder(Enchantments.LOOTING).orElseThrow()));
        assertFalse(TitanHammer.isValidEnchantment(enchantments.getHolder(Enchantments.PROTECTION).orElseThrow()));
    }
}
