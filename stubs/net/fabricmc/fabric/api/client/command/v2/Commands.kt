// Fabric stand-in, the host.
package net.fabricmc.fabric.api.client.command.v2

import com.mojang.brigadier.CommandDispatcher
import net.fabricmc.fabric.api.client.event.lifecycle.v1.Event
import net.minecraft.client.player.LocalPlayer

class FabricClientCommandSource(val player: LocalPlayer)

/**
 * Listeners take only the dispatcher here; Fabric's also receive a CommandBuildContext.
 */
object ClientCommandRegistrationCallback { val EVENT = Event<(CommandDispatcher<FabricClientCommandSource>) -> Unit>() }
