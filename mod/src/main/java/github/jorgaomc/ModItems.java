/*
 * Declares every item and block as a static field whose initializer registers it under the mod's
 * namespace, so all registration happens once, when the class is first initialized. Items go to
 * the item registry through register, while the sanctuary block goes straight to the block
 * registry and then gets its own BlockItem. Field order matters, because Java runs static
 * initializers from top to bottom.
 */
package github.jorgaomc;

import github.jorgaomc.blocks.SanctuaryBlock;
import github.jorgaomc.item.RedChainItem;
import github.jorgaomc.item.RockPauldron;
import github.jorgaomc.item.SteelPauldron;
import github.jorgaomc.item.TitanHammer;
import github.jorgaomc.item.TitanPauldron;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Items y bloques del mod, registrados con su id al cargar la clase.
 */
public class ModItems {
    /**
     * Both red chains have 100 durability. The only difference between them is the boolean passed
     * to RedChainItem: false here, true for the fragmented chain.
     */
    public static final Item RED_CHAIN = register("red_chain", new RedChainItem(new Item.Properties().durability(100), false));
    public static final Item FRAGMENTED_RED_CHAIN = register("fragmented_red_chain", new RedChainItem(new Item.Properties().durability(100), true));
    public static final Item ORIGIN_INGOT = register("origin_ingot", new Item(new Item.Properties()));
    public static final Item DREAM_STRING = register("dream_string", new Item(new Item.Properties()));
    /**
     * Netherite tier, with the hammer's attribute modifiers attached through its item properties.
     */
    public static final Item TITAN_HAMMER = register("titan_hammer",
            new TitanHammer(Tiers.NETHERITE, new Item.Properties().attributes(TitanHammer.createAttributeModifiers())));
    /**
     * Each pauldron stacks to one.
     */
    public static final Item ROCK_PAULDRON = register("rock_pauldron", new RockPauldron(new Item.Properties().stacksTo(1)));
    public static final Item STEEL_PAULDRON = register("steel_pauldron", new SteelPauldron(new Item.Properties().stacksTo(1)));
    public static final Item TITAN_PAULDRON = register("titan_pauldron", new TitanPauldron(new Item.Properties().stacksTo(1)));
    public static final Item SPECIAL_SPICES = register("special_spices", new Item(new Item.Properties()));
    public static final Item SPECIAL_MEAT_CHUNKS = register("special_meat_chunks", new Item(new Item.Properties()));
    public static final Item SPECIAL_LEAFY_GREENS = register("special_leafy_greens", new Item(new Item.Properties()));
    public static final Item TEMPLE_KEY = register("temple_key", new Item(new Item.Properties()));
    /**
     * Must stay above SANCTUARY_BLOCK_ITEM. The item's initializer reads this field, which would
     * still be null if the block were declared later.
     */
    public static final Block SANCTUARY_BLOCK = Registry.register(BuiltInRegistries.BLOCK, id("sanctuary_block"),
            new SanctuaryBlock(BlockBehaviour.Properties.of()));
    public static final Item SANCTUARY_BLOCK_ITEM = register("sanctuary_block", new BlockItem(SANCTUARY_BLOCK, new Item.Properties()));

    /**
     * Builds a namespaced id; for example, id("temple_key") gives legendarymonuments:temple_key.
     */
    private static ResourceLocation id(String name) {
        return ResourceLocation.fromNamespaceAndPath(LegendaryMonuments.MOD_ID, name);
    }

    /**
     * Returns the registered item, so each call can initialize its field directly.
     */
    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, id(name), item);
    }

    /**
     * Carga la clase, lo que registra todo lo anterior.
     */
    public static void registerModItems() {
        // Logging is this method's only work. What matters is the call itself: invoking a static
        // method triggers class initialization, and with it every registration above, exactly
        // once.
        LegendaryMonuments.LOGGER.info("Registering items and blocks for {}", LegendaryMonuments.MOD_ID);
    }
}
