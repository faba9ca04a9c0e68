/*
 * End-to-end tests that drive the mod through the stub host's input lines and check what it
 * prints. The companion starts the host once for all tests. It wipes the config folder, captures
 * stdout, mocks the GLFW key and mouse queries to answer with the shift and mouse fields, and
 * records the startup output. job feeds lines and waits until the expected texts appear in order.
 * Tests share one host, so each begins by setting the world or config it needs.
 */
package me.zaltevan.jmccodespace

import net.minecraft.client.main.*
import org.junit.jupiter.api.Test
import org.lwjgl.glfw.GLFW.*
import org.mockito.Mockito.*
import upload.main as startUploadServer
import java.io.*
import java.net.*
import kotlin.test.*

class JobsTest {
    // Initialized once per test run, so every test shares one host, its world, its sign cache and
    // its config folder.
    companion object {
        val out = ByteArrayOutputStream()
        val dir = File("config/jmccodespace")
        val config = File(dir, "config.json")
        var shift = 0
        var mouse = 0
        val started: String

        init {
            // With the folder gone, startup writes the default config that starts checks.
            dir.deleteRecursively()
            // An autoflushing UTF-8 stream, so printed Cyrillic text is captured and can be
            // matched at once.
            System.setOut(PrintStream(out, true, "UTF-8"))
            mockStatic(org.lwjgl.glfw.GLFW::class.java).run {
                // The answers read shift and mouse on each call, so tests press and release by
                // assigning them; 1 equals GLFW_PRESS.
                `when`<Int> { glfwGetKey(anyLong(), anyInt()) }.thenAnswer { shift }
                `when`<Int> { glfwGetMouseButton(anyLong(), anyInt()) }.thenAnswer { mouse }
            }
            // Calls the host's start directly with handle 1, skipping main's GLFW window creation.
            start(1)
            // Holds the first config file, followed by the reply to paging before any search has
            // run.
            started = config.readText() + job("/codespace search-page 1")
        }

        fun printed() = out.toString("UTF-8")

        /**
         * Polls up to 50 times, about 99 ms apart. Thread.sleep returns Unit, so the sleep term is
         * always false and only done() ends the loop early.
         */
        fun await(done: () -> Boolean) = assertTrue((1..50).any { done() || Thread.sleep(99) != Unit })

        // Runs input lines, split at ";", and waits for the texts in this order.
        fun job(lines: String, vararg texts: String): String {
            // Reset first so that output from earlier jobs cannot satisfy this wait.
            out.reset()
            lines.split(";").forEach(::input)
            // Each text is searched from where the previous one was found, so order counts: texts
            // "a", "b" fail on output "b a".
            await { texts.fold(0) { from, text -> printed().indexOf(text, from).takeIf { it >= 0 } ?: return@await false } >= 0 }
            return printed()
        }
    }

    private fun click(pos: String, vararg texts: String) {
        // Shift and the mouse are held for one tick, then the mouse is released and a second tick
        // awaits the click's effects.
        shift = 1
        mouse = 1
        job("look $pos;tick")
        mouse = 0
        job("tick", *texts)
    }

    private fun save(period: Int, url: String, lines: String, vararg texts: String): String {
        // Gson reads this unquoted, lenient JSON; the reload below picks it up before any save
        // starts.
        config.writeText("{savingPeriod: $period, uploadUrl: '$url'}")
        // Switching to the editor world unloads the previous signs, so the cache starts with the
        // single sign A at 0 0 1.
        return job("world editor;/codespace config reload;sign 0 0 1 A;$lines", *texts)
    }

    @Test
    fun starts() = assertContains(started, "{\"savingPeriod\":20,\"uploadUrl\":\"http://localhost:8080/\"}[chat] [JMC] Поиск")

    @Test
    fun config() {
        // savingPeriod 0 is expected to be refused, so the file keeps 40.
        job("/codespace config;/codespace config savingPeriod 40;/codespace config savingPeriod 0", "[open] ${dir.absolutePath}", "40t", "Неверная")
        await { ":40" in config.readText() }
        config.writeText("{savingPeriod: 7}")
        // Reloading the partial file keeps the other defaults, and reset writes savingPeriod 20
        // back.
        job("/codespace config reload;/codespace config savingPeriod;/codespace config reset", " 7t")
        assertContains(config.readText(), ":20")
    }

    @Test
    fun notInEditor() {
        // Both the search and save stop hit the editor guard; the world is then set back to editor
        // for later tests.
        job("world end;/codespace search x;/codespace save stop;world editor", "Вы не в редакторе", "Вы не в редакторе")
    }

    @Test
    fun highlightAndNavigation() {
        // Each sign sits one block south of its block, matching CodeBlock.originPos; sign text
        // before | is the name and text after it is the action.
        job("world editor;block 0 0 0 LAPIS_BLOCK;sign 0 0 1 C|f;block 0 0 4 LAPIS_ORE;sign 0 0 5 F|f;block 2 0 0 EMERALD_BLOCK;sign 2 0 1 S|p;" +
            "block 2 0 4 EMERALD_ORE;sign 2 0 5 P|q;block 6 0 4 LAPIS_ORE;sign 6 0 5 F;sign 8 0 1 X|x")
        click("0 0 1", "0 0 1 cyan true", "/editor tp 0 0 6")
        job("look 2 0 1;tick", "0 0 1 black false", "2 0 1 cyan true")
        click("2 0 1", "/editor find usage process p")
        click("0 0 5", "/editor find function f")
        click("2 0 5", "/editor find process q")
        click("6 0 5", "Найдено 2")
        click("8 0 1", "8 0 1: X x")
        shift = 0
        job("tick", "8 0 1 black false")
    }

    @Test
    fun search() {
        // Eleven signs, B|0 to B|10, plus Other; the suggestion is expected to match "oTH"
        // regardless of case.
        job("world editor;sign 0 5 1 Other;" + (0..10).joinToString(";") { "sign $it 0 1 B|$it" } + ";suggest /codespace search oTH", "[suggest] Other\n")
        // Eleven matches make two pages, page 2 holds only B 10, and page 3 is past the end.
        job("/codespace search none;/codespace search b;/codespace search-page 2;/codespace search-page 3",
            "Ничего не найдено", "Найдено 11, страница 1 из 2", "2 из 2\n[chat] [JMC] 10 0 1: B 10\n[chat] [JMC] Указанная", "[1; 2]")
    }

    @Test
    fun saveFile() {
        // With period 2, a single tick does no step, so nothing is teleported yet.
        assertFalse("tp" in save(2, "", "sign 2 0 1 B|b;sign 0 3 1 D;sign 0 0 5 C;/codespace save file f;tick"))
        // Tick 2 teleports to line A B, tick 4 to C and tick 6 to D; tick 8 reads D and writes
        // f.json.
        job("tick;tick 6", "tp 0 0 2\n[title] Сохранение\n[subtitle] 1/3", "tp 0 0 6", "tp 0 3 2", "3/3", "f.json")
        assertEquals("[[\"A\",\"B b\"],[\"C\"],[\"D\"]]", File(dir, "f.json").readText())
        // The second save tours the same three lines and ends on tick 8; the unnamed file starts
        // with the year's leading digits.
        job("/codespace save file;tick 8", "Сохранено в 20")
    }

    @Test
    fun upload() {
        // Binding port 0 and closing the socket gives a free port for the upload server.
        val port = ServerSocket(0).use { it.localPort }
        startUploadServer(arrayOf("$port"))
        // With period 1, tick 1 teleports to the only line and tick 2 reads it and uploads.
        save(1, "http://localhost:$port", "/codespace save upload;tick 2", "Загружено: ")
        // The reply is a link whose GET returns the body the save posted.
        assertEquals("[[\"A\"]]", URL(printed().substringAfter(": ").trim()).readText())
        // Relies on nothing listening on port 1, so the connection fails.
        save(1, "http://localhost:1", "/codespace save upload;tick 2", "Не удалось загрузить")
    }

    @Test
    fun stop() {
        // Tick 2 teleports once. After the stop, four ticks do nothing, and the second stop finds
        // no save running.
        save(2, "", "/codespace save file s;tick 2;/codespace save stop;tick 4;/codespace save stop", "[title] Отменено", "Сейчас не идёт")
        // Gives any write launched on AsyncScope time to finish before the file is checked to be
        // absent.
        Thread.sleep(300)
        assertFalse(File(dir, "s.json").exists())
    }
}
