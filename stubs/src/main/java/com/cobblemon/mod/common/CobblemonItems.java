// Stand-in for Cobblemon's CobblemonItems: the Cobblemon items that the mod looks up by id.
package com.cobblemon.mod.common;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class CobblemonItems {
    public static final Item UPGRADE = register("upgrade");
    public static final Item POKEDEX_WHITE = register("pokedex_white");
    public static final Item PC = register("pc");
    public static final Item HEALING_MACHINE = register("healing_machine");

    /**
     * Plain items here; Cobblemon's PC and healing machine items place blocks.
     */
    private static Item register(String name) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("cobblemon", name), new Item(new Item.Properties()));
    }
}
