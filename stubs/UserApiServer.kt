/*
 * Stand-in for the app's user API server, which can't be had here: user detail, user edit and the avatars,
 * answered from the users of stubs/users.tsv (token, id, name, avatar, member_time), kept in memory.
 */
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.io.File
import java.net.InetSocketAddress

class UserApiServer(port: Int = 8765) {

    class User(val id: Int, var name: String, val avatar: String, val memberTime: Long?)

    val users = File("stubs/users.tsv").readLines().map { it.split('\t') }
        .associate { it[0] to User(it[1].toInt(), it[2], it[3], it[4].toLongOrNull()) }
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val baseUrl = "http://127.0.0.1:${server.address.port}/"

    init {
        handle("/user/detail") { user, _ ->
            JSONObject().put("data", user?.let {
                JSONObject().put("id", it.id).put("name", it.name).put("avatar", "${baseUrl}avatars/${it.avatar}")
                    .put("member_time", it.memberTime)
            })
        }
        handle("/user/edit") { user, request ->
            user?.name = request.getString("name")
            JSONObject()
        }
        server.createContext("/avatars/") { exchange ->
            val name = exchange.requestURI.path.removePrefix("/avatars/")
            send(exchange, if (users.values.any { it.avatar == name }) File("stubs/avatars", name).readBytes() else null)
        }
        server.start()
    }

    fun stop() = server.stop(0)

    /** Answers a POST with status 1 for a known token, else 0, beside what answer adds. */
    private fun handle(path: String, answer: (User?, JSONObject) -> JSONObject) = server.createContext(path) {
        val request = JSONObject(it.requestBody.reader().readText())
        val user = users[request.optString("token")]
        send(it, answer(user, request).put("status", if (user == null) 0 else 1).toString().toByteArray())
    }

    private fun send(exchange: HttpExchange, bytes: ByteArray?) {
        exchange.sendResponseHeaders(if (bytes == null) 404 else 200, bytes?.size?.toLong() ?: -1)
        exchange.responseBody.use { it.write(bytes ?: byteArrayOf()) }
    }
}
