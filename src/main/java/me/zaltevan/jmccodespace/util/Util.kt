/*
 * Shared helpers: a coroutine scope on the IO dispatcher for background work, chat output tagged
 * with [JMC], and coloring of text components.
 */
package me.zaltevan.jmccodespace.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import me.zaltevan.jmccodespace.JMCCodespace
import net.minecraft.client.Minecraft
import net.minecraft.network.chat.Component
import net.minecraft.network.chat.MutableComponent

object AsyncScope : CoroutineScope by CoroutineScope(Dispatchers.IO)

fun sendMessageFromCodespace(component: Component) = Minecraft.getInstance().gui.chat.addMessage(JMCCodespace.prefixed(component))

typealias Color = JustColor

enum class JustColor(val rgb: Int) { RED(0xFF5555) }

fun style(component: MutableComponent, color: Color): MutableComponent = component.withColor(color.rgb)

/**
 * The extension and the top-level style both compile to a static style(MutableComponent,
 * JustColor), so this one needs another JVM name.
 */
@JvmName("styleWith")
fun MutableComponent.style(color: Color) = style(this, color)
