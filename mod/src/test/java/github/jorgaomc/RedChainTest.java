/*
 * Tests the fragmented and intact red chain items, Dream String and the anvil rules around them,
 * using one server and one player created once for the whole class in @BeforeAll. Anvil cases
 * place stacks in input slots 0 and 1 of a fresh AnvilMenu, read the output from slot 2 and call
 * onTake to spend experience and ingredients. The player's experience level is shared across
 * tests, so each test that depends on it sets it first.
 */
package github.jorgaomc;

import static org.junit.jupiter.api.Assertions.*;

import github.jorgaomc.item.RedChainItem;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RedChainTest {
    @TempDir
    static Path dir;
    /**
     * Shared by every test; its inventory backs each AnvilMenu and its experience level carries
     * over between tests.
     */
    static ServerPlayer player;

    @BeforeAll
    static void join() throws Exception {
        MinecraftServer server = TestHost.start(dir.resolve("world"), 20L);
        player = server.join("Smith");
    }

    /**
     * Damage 100 matches the remainder the intact chain leaves in itemRules; lower values stand
     * for partly repaired fragments.
     */
    private static ItemStack fragment(int damage) {
        ItemStack stack = new ItemStack(ModItems.FRAGMENTED_RED_CHAIN);
        stack.setDamageValue(damage);
        return stack;
    }

    private static AnvilMenu anvil(ItemStack left, ItemStack right) {
        AnvilMenu menu = new AnvilMenu(1, player.getInventory());
        menu.getSlot(0).set(left);
        menu.getSlot(1).set(right);
        return menu;
    }

    @Test
    void anvilRepairsTheFragmentWithOriginIngots() {
        player.experienceLevel = 14;
        AnvilMenu partial = anvil(fragment(100), new ItemStack(ModItems.ORIGIN_INGOT, 3));
        // In the anvil, setItemName recomputes the output slot, so slot 2 is read after it.
        partial.setItemName("Fragmented Red Chain");
        ItemStack repaired = partial.getSlot(2).getItem();
        assertTrue(repaired.is(ModItems.FRAGMENTED_RED_CHAIN));
        // Three ingots take damage from 100 to 70, 10 per ingot, for a cost of 3 levels.
        assertEquals(70, repaired.getDamageValue());
        assertEquals(3, partial.getCost());
        partial.onTake(player, repaired);
        assertTrue(partial.getSlot(1).getItem().isEmpty());

        AnvilMenu full = anvil(fragment(100), new ItemStack(ModItems.ORIGIN_INGOT, 12));
        full.setItemName("Chain of Ages");
        // Twelve ingots on damage 100: ten bring it to 0, turning it into the intact RED_CHAIN
        // with the new name, and two ingots are left after onTake.
        ItemStack complete = full.getSlot(2).getItem();
        assertTrue(complete.is(ModItems.RED_CHAIN));
        assertEquals(0, complete.getDamageValue());
        assertEquals("Chain of Ages", complete.getHoverName().getString());
        assertEquals(11, full.getCost());
        full.onTake(player, complete);
        assertEquals(2, full.getSlot(1).getItem().getCount());
        // Experience goes 14 - 3 - 11 = 0 across the two repairs.
        assertEquals(0, player.experienceLevel);
    }

    @Test
    void dreamStringPassesOnlyStringIngredients() {
        ItemStack dream = new ItemStack(ModItems.DREAM_STRING);
        // Dream String matches any ingredient that accepts string, alone or among other items, but
        // not one without string; coal still fails a string ingredient.
        assertTrue(Ingredient.of(Items.STRING).test(dream));
        assertTrue(Ingredient.of(Items.COAL, Items.STRING).test(dream));
        assertFalse(Ingredient.of(Items.COAL).test(dream));
        assertFalse(Ingredient.of(Items.STRING).test(new ItemStack(Items.COAL)));
    }

    @Test
    void itemRules() {
        RedChainItem intact = (RedChainItem) ModItems.RED_CHAIN;
        RedChainItem broken = (RedChainItem) ModItems.FRAGMENTED_RED_CHAIN;
        ItemStack chain = new ItemStack(intact);
        // Crafting with the intact chain leaves a fragment at damage 100, and the fragment itself
        // leaves nothing.
        ItemStack remainder = intact.getRecipeRemainder(chain);
        assertTrue(remainder.is(ModItems.FRAGMENTED_RED_CHAIN));
        assertEquals(100, remainder.getDamageValue());
        assertTrue(broken.getRecipeRemainder(remainder).isEmpty());
        assertEquals("Fragmented Red Chain", remainder.getHoverName().getString());

        ItemStack ingot = new ItemStack(ModItems.ORIGIN_INGOT);
        assertTrue(broken.isValidRepairItem(remainder, ingot));
        assertFalse(intact.isValidRepairItem(chain, ingot));
        assertFalse(broken.isValidRepairItem(remainder, new ItemStack(Items.DIAMOND)));

        // The intact chain shows a bar only once damaged, while a fragment shows one even at
        // damage 0; expected widths are 0 at 100, 8 at 35 and 7 for the chain at 50.
        assertFalse(intact.isBarVisible(chain));
        assertTrue(broken.isBarVisible(fragment(0)));
        assertEquals(0xFF0000, broken.getBarColor(fragment(100)));
        assertEquals(0, broken.getBarWidth(fragment(100)));
        assertEquals(8, broken.getBarWidth(fragment(35)));
        chain.setDamageValue(50);
        assertTrue(intact.isBarVisible(chain));
        assertEquals(7, intact.getBarWidth(chain));

        ItemStack named = fragment(40);
        named.set(DataComponents.CUSTOM_NAME, Component.literal("Kept"));
        // repairInAnvil is called directly: two ingots take 40 to 20 and keep a custom name, four
        // ingots give the intact chain, and a null player is accepted.
        ItemStack fixed = RedChainItem.repairInAnvil(named, new ItemStack(ModItems.ORIGIN_INGOT, 2), player);
        assertEquals(20, fixed.getDamageValue());
        assertEquals("Kept", fixed.getHoverName().getString());
        assertTrue(RedChainItem.repairInAnvil(fragment(40), new ItemStack(ModItems.ORIGIN_INGOT, 4), null).is(ModItems.RED_CHAIN));
        // Even when damaged, the intact chain gets an empty result.
        assertTrue(RedChainItem.repairInAnvil(chain, ingot, null).isEmpty());

        List<Component> tooltip = new ArrayList<>();
        intact.appendHoverText(chain, Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
        // The intact chain's tooltip has two lines, the second being the repair hint.
        assertEquals(2, tooltip.size());
        assertEquals("Repair the fragment with Origin Ingots in an anvil", tooltip.get(1).getString());
    }

    @Test
    void anvilRefusesWhatItShouldNotRepair() {
        AnvilMenu complete = anvil(new ItemStack(ModItems.RED_CHAIN), new ItemStack(ModItems.ORIGIN_INGOT, 5));
        // An intact chain in the left slot gives no output and a cost of 0; diamonds or an empty
        // right slot give no output either.
        assertTrue(complete.getSlot(2).getItem().isEmpty());
        assertEquals(0, complete.getCost());
        assertTrue(anvil(fragment(60), new ItemStack(Items.DIAMOND, 5)).getSlot(2).getItem().isEmpty());
        assertTrue(anvil(fragment(60), ItemStack.EMPTY).getSlot(2).getItem().isEmpty());
        // At level 1 the 3-level repair cannot be paid: onTake leaves the level at 1 and the
        // fragment in the left slot.
        player.experienceLevel = 1;
        AnvilMenu tooDear = anvil(fragment(100), new ItemStack(ModItems.ORIGIN_INGOT, 3));
        tooDear.onTake(player, tooDear.getSlot(2).getItem());
        assertEquals(1, player.experienceLevel);
        assertFalse(tooDear.getSlot(0).getItem().isEmpty());

        ItemStack hammer = new ItemStack(ModItems.TITAN_HAMMER);
        hammer.setDamageValue(600);
        // A mod item other than the chain keeps the anvil's ordinary repair: one netherite ingot
        // takes the hammer from 600 damage to 93 for 1 level.
        AnvilMenu vanilla = anvil(hammer, new ItemStack(Items.NETHERITE_INGOT));
        assertEquals(93, vanilla.getSlot(2).getItem().getDamageValue());
        assertEquals(1, vanilla.getCost());
    }
}
