/*
 * Keeps a live list of CodeBlocks for sign block entities that load while the level's dimension
 * path ends in "editor", and drops each one when it unloads. The list serves two lookups: an exact
 * one by action and block, and a paged text search. performSearch stores its matches and page
 * count, and printSigns pages through that stored result, so a search must have run first.
 */
package me.zaltevan.jmccodespace.codespace

import me.zaltevan.jmccodespace.model.CodeBlock
import me.zaltevan.jmccodespace.util.sendMessageFromCodespace
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientBlockEntityEvents
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.network.chat.Component
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.entity.SignBlockEntity

object Codespace {
    val codeBlocksCache = mutableListOf<CodeBlock>()
    private var searchResult: List<CodeBlock>? = null
    var searchMaxPage = 0

    fun register() {
        // The level checked is the one the entity loads into; other block entities, and signs
        // outside an editor, are not cached.
        ClientBlockEntityEvents.BLOCK_ENTITY_LOAD.register { sign, level -> if (sign is SignBlockEntity && isEditor(level)) codeBlocksCache += CodeBlock(sign) }
        // Removal matches the sign object itself and ignores the level, so leaving a world clears
        // its signs as they unload.
        ClientBlockEntityEvents.BLOCK_ENTITY_UNLOAD.register { sign, _ -> codeBlocksCache.removeIf { it.sign == sign } }
    }

    fun isEditor(level: ClientLevel) = level.dimension().location().path.endsWith("editor")

    /**
     * The block is read at originPos, one north of the sign, and compared with the given block.
     */
    fun search(level: ClientLevel, action: String, block: Block) = codeBlocksCache.filter { it.action == action && level.getBlockState(it.originPos).block == block }

    fun performSearch(level: ClientLevel, text: String, block: Block? = null) {
        // Matches case-insensitively anywhere in name plus action, e.g. "b" finds "B 10"; a null
        // block accepts any block.
        val result = codeBlocksCache.filter { it.getFullName(true).contains(text, true) && (block == null || level.getBlockState(it.originPos).block == block) }
        searchResult = result
        // Rounds up to whole pages of ten: 11 matches give (11 + 9) / 10 = 2 pages, and none give
        // 0.
        searchMaxPage = (result.size + 9) / 10
        if (result.isEmpty()) sendMessageFromCodespace(Component.literal("Ничего не найдено")) else printSigns(1)
    }

    fun searchPerformed() = searchResult != null

    fun printSigns(page: Int) {
        // Throws before any search has run; searchPerformed reports whether one has.
        val result = searchResult!!
        sendMessageFromCodespace(Component.literal("Найдено ${result.size}, страница $page из $searchMaxPage"))
        // Page p shows results p*10-10 up to p*10-1, so page 2 of 11 lists only the eleventh. The
        // page is not range-checked here, and one past the end prints just the header.
        for (block in result.drop(page * 10 - 10).take(10)) {
            sendMessageFromCodespace(Component.literal("${block.pos.x} ${block.pos.y} ${block.pos.z}: ${block.getFullName(true)}"))
        }
    }
}
