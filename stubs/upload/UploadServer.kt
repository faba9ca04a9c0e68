// Upload service stand-in: keeps each POSTed body, answers with a link that GETs it back.
@file:JvmName("UploadServer")

package upload

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

fun main(args: Array<String>) {
    val bodies = mutableListOf<ByteArray>()
    HttpServer.create(InetSocketAddress("127.0.0.1", args[0].toInt()), 0).apply {
        createContext("/") { exchange ->
            val reply = if (exchange.requestMethod == "GET") bodies[exchange.requestURI.path.drop(1).toInt()]
            else "http://${exchange.requestHeaders["Host"]!![0]}/${bodies.size}".toByteArray().also { bodies += exchange.requestBody.readBytes() }
            exchange.sendResponseHeaders(200, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        start()
    }
}
