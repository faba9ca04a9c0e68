// Upload service stand-in: answers a POST with a link that GETs its body back.
@file:JvmName("UploadServer")

package upload

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

fun main(args: Array<String>) {
    val bodies = mutableListOf<ByteArray>()
    HttpServer.create(InetSocketAddress("127.0.0.1", args[0].toInt()), 0).apply {
        createContext("/") {
            with(it) {
                val reply = if (requestMethod == "GET") bodies[requestURI.path.drop(1).toInt()]
                else "http://${requestHeaders["Host"]!![0]}/${bodies.size}".toByteArray().also { bodies += requestBody.readBytes() }
                sendResponseHeaders(200, reply.size.toLong())
                responseBody.use { it.write(reply) }
            }
        }
        start()
    }
}
