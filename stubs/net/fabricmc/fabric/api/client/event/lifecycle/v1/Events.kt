// Fabric stand-in, the host.
package net.fabricmc.fabric.api.client.event.lifecycle.v1

import net.minecraft.client.Minecraft
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.world.level.block.entity.BlockEntity

/**
 * A plain list here; Fabric's Event calls its listeners through invoker().
 */
class Event<T> : ArrayList<T>() { fun register(listener: T) = add(listener) }

object ClientTickEvents { val END_CLIENT_TICK = Event<(Minecraft) -> Unit>() }

object ClientBlockEntityEvents {
    val BLOCK_ENTITY_LOAD = Event<(BlockEntity, ClientLevel) -> Unit>()
    val BLOCK_ENTITY_UNLOAD = Event<(BlockEntity, ClientLevel) -> Unit>()
}
