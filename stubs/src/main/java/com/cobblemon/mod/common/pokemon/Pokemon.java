// Stand-in for Cobblemon's Pokemon: species and level.
package com.cobblemon.mod.common.pokemon;

public class Pokemon {
    private final Species species;
    private final int level;

    /**
     * Species and level are fixed here; Cobblemon's Pokemon can change both.
     */
    public Pokemon(Species species, int level) {
        this.species = species;
        this.level = level;
    }

    public Species getSpecies() {
        return species;
    }

    public int getLevel() {
        return level;
    }
}
