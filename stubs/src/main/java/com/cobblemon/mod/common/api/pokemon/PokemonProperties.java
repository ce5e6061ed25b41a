// Stand-in for Cobblemon's PokemonProperties: builds a Pokemon from species, level and shininess.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

public class PokemonProperties {
    private String species;
    private Integer level;
    private Boolean shiny;

    public void setSpecies(String species) {
        this.species = species;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setShiny(Boolean shiny) {
        this.shiny = shiny;
    }

    public Pokemon create() {
        if (species == null) throw new IllegalStateException("No species set");
        return new Pokemon(new Species(Character.toUpperCase(species.charAt(0)) + species.substring(1)),
                level != null ? level : 10, Boolean.TRUE.equals(shiny));
    }
}
