// Stand-in for Minecraft's BlockBehaviour: a block's properties (here its tags and loot item) and its use hook.
package net.minecraft.world.level.block.state;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public static class Properties {
        /**
         * Tags sit on the properties here, while the game loads block tags from data packs.
         */
        public final Set<TagKey<Block>> tags = new HashSet<>();
        public String lootItem;

        public static Properties of() {
            return new Properties();
        }

        public Properties tag(TagKey<Block> tag) {
            tags.add(tag);
            return this;
        }

        public Properties drops(String itemId) {
            lootItem = itemId;
            return this;
        }
    }
}
