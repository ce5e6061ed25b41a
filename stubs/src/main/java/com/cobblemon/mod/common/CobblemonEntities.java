// Stand-in for Cobblemon's CobblemonEntities.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public final class CobblemonEntities {
    public static final EntityType<PokemonEntity> POKEMON = new EntityType<>(ResourceLocation.fromNamespaceAndPath("cobblemon", "pokemon"));
}
