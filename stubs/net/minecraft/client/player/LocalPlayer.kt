// Minecraft stand-in, the host.
package net.minecraft.client.player

import net.minecraft.client.ClientPacketListener
import net.minecraft.core.BlockPos
import net.minecraft.world.phys.BlockHitResult

class LocalPlayer(val connection: ClientPacketListener) {
    var look = BlockPos(0, 0, 0)
    /**
     * Ignores its arguments; Minecraft raycasts from the camera.
     */
    fun pick(distance: Double, partialTicks: Float, fluids: Boolean) = BlockHitResult(look)
}
