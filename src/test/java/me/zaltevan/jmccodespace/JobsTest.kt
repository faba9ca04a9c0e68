package me.zaltevan.jmccodespace

import net.minecraft.client.main.Main
import org.junit.jupiter.api.Test
import org.lwjgl.glfw.GLFW.*
import org.mockito.Mockito.mockStatic
import upload.UploadServer
import java.io.*
import java.net.*
import kotlin.test.*

class JobsTest {
    companion object {
        val out = ByteArrayOutputStream()
        val glfw = mockStatic(org.lwjgl.glfw.GLFW::class.java)
        val dir = File("config/jmccodespace")
        val config = File(dir, "config.json")
        val started: String

        init {
            dir.deleteRecursively()
            System.setOut(PrintStream(out, true, "UTF-8"))
            Main.start(1)
            started = config.readText() + run("/codespace search-page 1")
        }

        fun printed() = out.toString("UTF-8")

        // Feeds the launcher its input lines, separated by ";", and gives what it printed.
        fun run(lines: String): String {
            out.reset()
            lines.split(";").forEach(Main::input)
            return printed()
        }
    }

    private fun await(done: () -> Boolean) = assertTrue((1..50).any { done() || Thread.sleep(99) != Unit })

    private fun save(period: Int, url: String, lines: String): String {
        config.writeText("{savingPeriod: $period, uploadUrl: '$url'}")
        return run("world editor;/codespace config reload;sign 0 0 1 A;$lines")
    }

    private fun press(shift: Int, mouse: Int) {
        glfw.`when`<Int> { glfwGetKey(1, GLFW_KEY_LEFT_SHIFT) }.thenReturn(shift)
        glfw.`when`<Int> { glfwGetMouseButton(1, GLFW_MOUSE_BUTTON_LEFT) }.thenReturn(mouse)
    }

    private fun click(pos: String): String {
        press(1, 1)
        run("look $pos;tick")
        press(1, 0)
        return run("tick")
    }

    @Test
    fun start() = assertContains(started, "\"savingPeriod\":20,\"uploadUrl\":\"http://localhost:8080/\"}[chat] [JMC] Поиск ещё не был")

    @Test
    fun config() {
        assertContains(run("/codespace config"), "[open] ${dir.absolutePath}")
        assertContains(run("/codespace config savingPeriod 40;/codespace config savingPeriod 0"), "40t\n[chat] Неверная")
        await { ":40" in config.readText() }
        config.writeText("{savingPeriod: 7}")
        assertContains(run("/codespace config reload;/codespace config savingPeriod"), "Период сохранения: 7t")
        run("/codespace config reset")
        assertContains(config.readText(), ":20")
    }

    @Test
    fun notInEditor() = assertEquals(3, run("world end;/codespace search x;/codespace save stop").split("Вы не в редакторе").size)

    @Test
    fun highlight() {
        press(1, 0)
        assertContains(run("world editor;sign 0 0 1;sign 1 0 1;look 0 0 1;tick"), "0 0 1 cyan true")
        assertContains(run("look 1 0 1;tick"), "0 0 1 black false")
        press(0, 0)
        assertContains(run("tick"), "1 0 1 black false")
    }

    @Test
    fun navigation() {
        run("world editor;block 0 0 0 LAPIS_BLOCK;sign 0 0 1 C|f;block 0 0 4 LAPIS_ORE;sign 0 0 5 F|f;block 2 0 0 EMERALD_BLOCK;sign 2 0 1 S|p;" +
            "block 2 0 4 EMERALD_ORE;sign 2 0 5 P|p;block 4 0 4 EMERALD_ORE;sign 4 0 5 P|p;block 6 0 4 LAPIS_ORE;sign 6 0 5 F;sign 8 0 1 X|x")
        assertContains(click("0 0 1"), "/editor tp 0 0 6")
        assertContains(click("2 0 1"), "/editor find usage process p")
        assertContains(click("0 0 5"), "/editor find function f")
        assertContains(click("2 0 5"), "/editor find process p")
        assertContains(click("6 0 5"), "Найдено 2")
        assertContains(click("8 0 1"), "8 0 1: X x")
        press(0, 0)
    }

    @Test
    fun search() {
        run("world editor;sign 0 5 1 Other;" + (0..10).joinToString(";") { "sign $it 0 1 B|$it" })
        assertContains(run("suggest /codespace search oTH"), "[suggest] Other")
        assertContains(run("/codespace search none"), "Ничего не найдено")
        assertContains(run("/codespace search b"), "Найдено 11, страница 1 из 2")
        assertEquals("[chat] [JMC] 10 0 1: B 10\n", run("/codespace search-page 2").substringAfter("2 из 2\n"))
        assertContains(run("/codespace search-page 3"), "[1; 2]")
    }

    @Test
    fun saveFile() {
        val output = save(1, "", "sign 2 0 1 B|b;sign 0 3 1 D;sign 0 0 5 C;/codespace save file f;tick 4;/codespace save file;tick 4")
        assertContains(output, "tp 0 0 2\n[title] Сохранение\n[subtitle] 1/3\n[server] /editor tp 0 0 6\n[title] Сохранение\n[subtitle] 2/3\n[server] /editor tp 0 3 2")
        await { dir.list()!!.size > 2 }
        assertEquals("[[\"A\",\"B b\"],[\"C\"],[\"D\"]]", File(dir, "f.json").readText())
    }

    @Test
    fun upload() {
        val port = ServerSocket(0).use { it.localPort }
        UploadServer.main(arrayOf("$port"))
        save(1, "http://localhost:$port", "/codespace save upload;tick 2")
        await { "Загружено: " in printed() }
        assertEquals("[[\"A\"]]", URL(printed().substringAfter(": ").trim()).readText())
        save(1, "http://localhost:1", "/codespace save upload;tick 2")
        await { "Не удалось" in printed() }
    }

    @Test
    fun stop() {
        assertContains(save(2, "", "/codespace save file s;tick 2;/codespace save stop;tick 4;/codespace save stop"), "[title] Отменено\n[subtitle] \n[chat] [JMC] Сейчас не идёт")
        Thread.sleep(300)
        assertFalse(File(dir, "s.json").exists())
    }

    @Test
    fun savingPeriod() {
        assertFalse("tp" in save(3, "", "/codespace save file p;tick 2"))
        assertContains(run("tick;/codespace save stop"), "/editor tp 0 0 2")
    }
}
