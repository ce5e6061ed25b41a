// Stand-in for Cobblemon's PokemonProperties: builds a Pokemon from species and level.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

public class PokemonProperties {
    private String species;
    private Integer level;

    public void setSpecies(String species) {
        this.species = species;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    // Shininess only changes the looks, which the stand-in has none of.
    public void setShiny(Boolean shiny) {
    }

    public Pokemon create() {
        if (species == null) throw new IllegalStateException("No species set");
        return new Pokemon(new Species(Character.toUpperCase(species.charAt(0)) + species.substring(1)),
                level != null ? level : 10);
    }
}
