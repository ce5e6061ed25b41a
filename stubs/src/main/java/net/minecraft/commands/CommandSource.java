// Stand-in for Minecraft's CommandSource: whoever commands run for.
package net.minecraft.commands;

public interface CommandSource {
}
