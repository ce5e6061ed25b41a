// Stand-in for Minecraft's ByteBufCodecs: codecs of plain values.
package net.minecraft.network.codec;

import net.minecraft.network.FriendlyByteBuf;

public interface ByteBufCodecs {
    /**
     * No length limit, unlike Minecraft's STRING_UTF8.
     */
    StreamCodec<FriendlyByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        @Override
        public String decode(FriendlyByteBuf buf) {
            return buf.readUtf();
        }

        @Override
        public void encode(FriendlyByteBuf buf, String value) {
            buf.writeUtf(value);
        }
    };
}
