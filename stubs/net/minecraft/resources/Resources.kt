// Stand-in for Minecraft, the host: a dimension's name, also standing for its key.
package net.minecraft.resources

class ResourceLocation(val path: String) {
    fun location() = this
}
