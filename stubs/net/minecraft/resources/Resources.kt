// Stand-in for Minecraft, the host: a level's dimension key and its name.
package net.minecraft.resources

class ResourceLocation(val path: String) { fun location() = this }
