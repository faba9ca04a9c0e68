/*
 * Registers two client-side subcommands on the given literal: "search" runs a codespace search on
 * free text in the current level, and "search-page" prints one page of that search's results. Both
 * first call CodespaceCommand.checkPlayerInEditor. Paging relies on state Codespace keeps from the
 * last search, so "search" must run before "search-page" can succeed. Suggestions for "search"
 * come from Codespace.codeBlocksCache.
 */
package me.zaltevan.jmccodespace.command.node

import com.mojang.brigadier.Command
import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.builder.RequiredArgumentBuilder
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType
import me.zaltevan.jmccodespace.JMCCodespace
import me.zaltevan.jmccodespace.codespace.Codespace
import me.zaltevan.jmccodespace.command.CodespaceCommand
import me.zaltevan.jmccodespace.util.JustColor
import me.zaltevan.jmccodespace.util.style
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource
import net.minecraft.client.Minecraft
import net.minecraft.network.chat.Component

object SearchNode {
    fun apply(command: LiteralArgumentBuilder<FabricClientCommandSource>) {
        val searchPage = LiteralArgumentBuilder.literal<FabricClientCommandSource>("search-page")
        val page = RequiredArgumentBuilder.argument<FabricClientCommandSource, Int>(
            "page",
            IntegerArgumentType.integer()
        )
        page.executes { context ->
            CodespaceCommand.checkPlayerInEditor()

            // Paging is refused until a search has run, since there are no results to show yet.
            if (!Codespace.searchPerformed()) {
                throw SimpleCommandExceptionType(JMCCodespace.prefixed(Component.literal("Поиск ещё не был произведён"))).create()
            }

            // IntegerArgumentType.integer() has no bounds, so negative or zero values reach this
            // point and are filtered by the range check below.
            val page = context.getArgument("page", Int::class.javaObjectType)
            // For example, with searchMaxPage = 3, page 0 or 4 throws and page 2 prints; if
            // searchMaxPage is 0 the range is empty and every page fails.
            if (page !in 1..Codespace.searchMaxPage) {
                val component = Component.literal(
                    "Указанная страница не входит в интервал [1; ${Codespace.searchMaxPage}]"
                )
                throw SimpleCommandExceptionType(
                    JMCCodespace.prefixed(component.style(JustColor.RED))
                ).create()
            }

            Codespace.printSigns(page)

            Command.SINGLE_SUCCESS
        }
        searchPage.then(page)
        command.then(searchPage)

        val search = LiteralArgumentBuilder.literal<FabricClientCommandSource>("search")
        // A greedy string takes everything after "search ", spaces included, so it must stay the
        // last argument.
        val input = RequiredArgumentBuilder.argument<FabricClientCommandSource, String>(
            "input",
            StringArgumentType.greedyString()
        )
        input.suggests { _, builder ->
            val remaining = builder.remainingLowerCase
            for (block in Codespace.codeBlocksCache) {
                val name = block.getFullName(true)
                // Matching is a case-insensitive substring test on the block's full name, so
                // typing "if" suggests every name containing "If".
                if (!name.contains(remaining, ignoreCase = true)) continue
                builder.suggest(name)
            }
            builder.buildFuture()
        }
        input.executes { context ->
            CodespaceCommand.checkPlayerInEditor()
            val input = context.getArgument("input", String::class.java)
            val level = Minecraft.getInstance().level!!
            Codespace.performSearch(level, input)
            Command.SINGLE_SUCCESS
        }
        search.then(input)
        command.then(search)
    }
}
