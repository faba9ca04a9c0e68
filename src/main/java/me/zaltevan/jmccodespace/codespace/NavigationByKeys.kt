/*
 * While Shift is held in the editor world with no screen open, this highlights the sign under the
 * crosshair and, when the left mouse button is released, navigates from that code block by sending
 * editor commands or running a local search. One tick handler keeps mouse state across ticks and
 * remembers the highlighted sign so its look can be restored. Each call to register adds another
 * handler with its own state.
 */
package me.zaltevan.jmccodespace.codespace

import me.zaltevan.jmccodespace.model.CodeBlock
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.minecraft.core.BlockPos
import net.minecraft.world.item.DyeColor
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.entity.SignBlockEntity
import net.minecraft.world.phys.BlockHitResult
import org.lwjgl.glfw.GLFW

object NavigationByKeys {

    fun register() {
        // These locals are captured by the lambda, so they persist across ticks as the handler's
        // only state.
        var isPressed = false
        var wasPressed = false
        var target: BlockPos? = null

        ClientTickEvents.END_CLIENT_TICK.register { client ->
            wasPressed = isPressed
            // The button is polled before any early return, so the previous-tick value stays
            // current even outside the editor.
            isPressed = GLFW.glfwGetMouseButton(client.window.handle(), GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS

            val player = client.player ?: return@register
            val world = client.level ?: return@register
            if (!Codespace.isEditor(world)) return@register
            val connection = client.connection ?: return@register

            if (client.gui.screen() == null && client.options.keyShift.isDown) {
                // Picks within 5 blocks, ignoring fluids.
                val hitResult = player.pick(5.0, 0.0F, false) as? BlockHitResult ?: return@register
                val pos = hitResult.blockPos
                // When the crosshair moves to another block, the old sign goes back to black text
                // without glow before the new one is highlighted.
                if (target != null && target != pos) {
                    val sign = world.getBlockEntity(target!!) as? SignBlockEntity
                    sign?.setText(sign.frontText.setHasGlowingText(false).setColor(DyeColor.BLACK), true)
                }
                // This is stored even when the block is not a sign, so the next move does not
                // restyle it again.
                target = pos
                val sign = world.getBlockEntity(pos) as? SignBlockEntity ?: return@register
                sign.setText(sign.frontText.setHasGlowingText(true).setColor(DyeColor.CYAN), true)
                val codeBlock = CodeBlock(sign)
                // Navigation fires when the left mouse button is released
                if (wasPressed && !isPressed) {
                    val originBlock = world.getBlockState(codeBlock.originPos).block
                    // Lapis block actions are looked up among lapis ore blocks with the same name;
                    // exactly one match teleports there with z increased by 1, while zero or
                    // several matches ask the server for a function usage search.
                    if (originBlock == Blocks.LAPIS_BLOCK) {
                        val name = codeBlock.action
                        val found = Codespace.search(world, name, Blocks.LAPIS_ORE)
                        if (found.size == 1) {
                            // This local shadows the highlighted position, so the outer target is
                            // left unchanged.
                            val target = found[0].pos
                            connection.sendCommand("editor tp ${target.x} ${target.y} ${target.z + 1}")
                        } else {
                            connection.sendCommand("editor find usage function $name")
                        }
                    } else if (originBlock == Blocks.EMERALD_BLOCK) {
                        val name = codeBlock.action
                        val found = Codespace.search(world, name, Blocks.EMERALD_ORE)
                        if (found.size == 1) {
                            val target = found[0].pos
                            connection.sendCommand("editor tp ${target.x} ${target.y} ${target.z + 1}")
                        } else {
                            connection.sendCommand("editor find usage process $name")
                        }
                    } else if (originBlock == Blocks.LAPIS_ORE) {
                        val name = codeBlock.action
                        // An ore with an empty action is searched locally by its full name instead
                        // of by a server command.
                        if (name.isEmpty()) {
                            Codespace.performSearch(world, codeBlock.getFullName(true), originBlock)
                        } else {
                            connection.sendCommand("editor find function $name")
                        }
                    } else if (originBlock == Blocks.EMERALD_ORE) {
                        val name = codeBlock.action
                        if (name.isEmpty()) {
                            Codespace.performSearch(world, codeBlock.getFullName(true), originBlock)
                        } else {
                            connection.sendCommand("editor find process $name")
                        }
                    } else {
                        // Any other origin block falls back to a local search by full name.
                        Codespace.performSearch(world, codeBlock.getFullName(true), originBlock)
                    }
                }
            } else if (target != null) {
                val sign = world.getBlockEntity(target!!) as? SignBlockEntity
                sign?.setText(sign.frontText.setHasGlowingText(false).setColor(DyeColor.BLACK), true)
                target = null
            }
        }
    }
}
