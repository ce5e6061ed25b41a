/*
 * Tests the Sanctuary block's protection and screen and the Distortion World's physics on one
 * server started once, with a sanctuary placed at 100, 64, 100 in the overworld. The tests share
 * that overworld: they place stone through the stone helper at chosen coordinates, then break it
 * through a player's game mode or blow it up with level.explode. The screen test reads the
 * client's current screen after each server tick. The gravity tests tick entities directly and
 * compare their vertical speed and health.
 */
package github.jorgaomc;

import static org.junit.jupiter.api.Assertions.*;

import github.jorgaomc.screen.SanctuaryScreen;
import github.jorgaomc.world.dimension.DistortionWorld;

import java.nio.file.Path;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SanctuaryTest {
    /**
     * Overworld distances below are measured from here; the tests expect x 116 to be protected and
     * x 117 not, along z 100.
     */
    private static final BlockPos SANCTUARY = new BlockPos(100, 64, 100);
    @TempDir
    static Path dir;
    static MinecraftServer server;
    static ServerLevel level;

    @BeforeAll
    static void start() throws Exception {
        server = TestHost.start(dir.resolve("world"), 40L);
        level = server.overworld();
        level.setBlock(SANCTUARY, ModItems.SANCTUARY_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
    }

    /**
     * Places stone with UPDATE_ALL and returns its position so a test can check it afterwards.
     */
    private static BlockPos stone(ServerLevel in, int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        in.setBlock(pos, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        return pos;
    }

    @Test
    void survivalPlayerCannotBreakNearASanctuary() {
        ServerPlayer player = server.join("Griefer");
        BlockPos pos = stone(level, 105, 64, 100);

        // Stone 5 blocks from the sanctuary: destroyBlock returns false, the stone stays and a red
        // action-bar message is sent.
        assertFalse(player.gameMode.destroyBlock(pos));

        assertTrue(level.getBlockState(pos).is(Blocks.STONE));
        MutableComponent message = (MutableComponent) player.actionBarMessages.get(0);
        assertEquals("This area is protected by a Sanctuary Block. You cannot break blocks here.", message.getString());
        assertTrue(message.getStyle().contains(ChatFormatting.RED));
    }

    @Test
    void explosionsSpareProtectedBlocks() {
        // A row of stone from x 114 to 120 with the explosion at 118.5; the test expects 114 to
        // 116, within 16 of the sanctuary, to survive and 117 to 120 to be destroyed.
        for (int x = 114; x <= 120; x++) stone(level, x, 64, 100);

        level.explode(null, 118.5, 64.5, 100.5, 3.0F);

        for (int x = 114; x <= 116; x++) assertTrue(level.getBlockState(new BlockPos(x, 64, 100)).is(Blocks.STONE), "x=" + x);
        for (int x = 117; x <= 120; x++) assertTrue(level.getBlockState(new BlockPos(x, 64, 100)).isAir(), "x=" + x);
    }

    @Test
    void creativeUseOpensTheScreenUntilCreativeEnds() {
        ServerPlayer player = server.join("Builder");
        BlockHitResult hit = new BlockHitResult(SANCTUARY);
        // In survival, using the sanctuary returns PASS and no screen opens; only creative use
        // returns SUCCESS.
        assertEquals(InteractionResult.PASS, player.gameMode.useItemOn(player, level, ItemStack.EMPTY, InteractionHand.MAIN_HAND, hit));
        server.tick();
        assertNull(Minecraft.getInstance().screen);

        player.setGameMode(GameType.CREATIVE);
        assertEquals(InteractionResult.SUCCESS, player.gameMode.useItemOn(player, level, ItemStack.EMPTY, InteractionHand.MAIN_HAND, hit));
        // The screen is checked after a tick; it carries the sanctuary position and the dimension
        // id as a string, and a further tick leaves the same screen open.
        server.tick();
        SanctuaryScreen screen = (SanctuaryScreen) Minecraft.getInstance().screen;
        assertEquals(SANCTUARY, screen.getMenu().getSanctuaryPos());
        assertEquals("minecraft:overworld", screen.getMenu().getDimensionKey());
        server.tick();
        assertSame(screen, Minecraft.getInstance().screen);

        // Leaving creative closes the screen by the next tick.
        player.setGameMode(GameType.SURVIVAL);
        server.tick();
        assertNull(Minecraft.getInstance().screen);
    }

    /**
     * Places the entity at height 200 above the origin, adds it to the level and runs one tick, so
     * its vertical speed reflects one tick of gravity.
     */
    private static <T extends Entity> T inAir(T entity, ServerLevel in) {
        entity.setPos(0.5, 200, 0.5);
        in.addFreshEntity(entity);
        entity.tick();
        return entity;
    }

    @Test
    void distortionWorldHasAThirdOfTheGravityAndNoFallDamage() {
        ServerLevel distortion = server.getLevel(DistortionWorld.DISTORTION_WORLD_KEY);
        // Expected speeds after one tick: -0.08 * 0.33, about -0.0264, for a zombie and -0.04 *
        // 0.33, about -0.0132, for an item in the Distortion World, and the full -0.08 in the
        // overworld.
        assertEquals(-0.08 * 0.33F, inAir(new Zombie(distortion), distortion).getDeltaMovement().y, 1e-9);
        assertEquals(-0.04 * 0.33F, inAir(new ItemEntity(distortion, 0, 0, 0, new ItemStack(Blocks.STONE)), distortion).getDeltaMovement().y, 1e-9);
        assertEquals(-0.08, inAir(new Zombie(level), level).getDeltaMovement().y, 1e-9);

        for (ServerLevel in : new ServerLevel[] {distortion, level}) {
            stone(in, 0, 63, 30);
            Zombie faller = new Zombie(in);
            faller.setPos(0.5, 90, 30.5);
            in.addFreshEntity(faller);
            // Drops from y 90 onto stone at y 63; the 200-tick cap ends the loop if the zombie
            // never reaches 64, and only the overworld zombie should lose health.
            for (int i = 0; i < 200 && faller.getY() > 64; i++) faller.tick();
            assertEquals(64.0, faller.getY());
            assertEquals(in == level, faller.getHealth() < 20, in.dimension().location().toString());
        }
    }

    @Test
    void edges() {
        ServerPlayer creative = server.join("Architect");
        creative.setGameMode(GameType.CREATIVE);
        // A creative player may break stone right beside the sanctuary.
        assertTrue(creative.gameMode.destroyBlock(stone(level, 101, 64, 100)));

        ServerPlayer survival = server.join("Outsider");
        // x 117 is outside the protection, so a survival player breaks it.
        assertTrue(survival.gameMode.destroyBlock(stone(level, 117, 64, 100)));
        assertTrue(level.getBlockState(new BlockPos(117, 64, 100)).isAir());
        ServerLevel distortion = server.getLevel(DistortionWorld.DISTORTION_WORLD_KEY);
        // The same coordinates in the Distortion World are not protected, so the explosion clears
        // the stone.
        BlockPos elsewhere = stone(distortion, 101, 64, 100);
        distortion.explode(null, 101.5, 64.5, 100.5, 2.0F);
        assertTrue(distortion.getBlockState(elsewhere).isAir());

        BlockPos inside = stone(level, 102, 70, 100);
        Zombie bystander = new Zombie(level);
        bystander.setPos(103, 70, 100);
        level.addFreshEntity(bystander);
        // Inside the protection, the explosion spares both the stone and a zombie one block away,
        // which keeps 20 health.
        level.explode(null, 102.5, 70.5, 100.5, 3.0F);
        assertTrue(level.getBlockState(inside).is(Blocks.STONE));
        assertEquals(20.0, bystander.getHealth());
        level.setBlock(new BlockPos(-1234, 70, 100), ModItems.SANCTUARY_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
        // A second sanctuary at x -1234; the zombie, 15 blocks from it, still takes no harm from
        // an explosion centred 16.5 blocks from it.
        bystander.setPos(-1219, 70, 100);
        level.explode(null, -1217.5, 70.5, 100.5, 3.0F);
        assertEquals(20.0, bystander.getHealth());

        Zombie hurt = new Zombie(distortion);
        // In the Distortion World, generic damage of 5 lowers health from 20 to 15, but fall
        // damage is refused and hurt returns false.
        assertTrue(hurt.hurt(distortion.damageSources().generic(), 5.0F));
        assertEquals(15.0, hurt.getHealth());
        assertFalse(hurt.hurt(distortion.damageSources().fall(), 5.0F));
    }
}
