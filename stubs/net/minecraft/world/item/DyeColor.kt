// Minecraft stand-in, the host.
package net.minecraft.world.item

enum class DyeColor { BLACK, CYAN }
