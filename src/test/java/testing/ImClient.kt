package testing

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL

/**
 * Another user's IM client, as the IM area of the stand-in server sees it: logged in to the app's
 * server for its IM signature, then sending as that user.
 */
class ImClient(account: String) {
    private val login = post("api/login/account", JsonObject().apply {
        addProperty("account", account)
        addProperty("password", "password123")
    }).getAsJsonObject("data")
    val userId: String = login["userId"].asString

    /** The IM server's reply envelope {code, msg, data} to a text to the user. */
    fun text(to: String, text: String) = send(to, JsonObject().apply {
        addProperty("type", "text")
        addProperty("text", text)
    })

    /** An uploaded picture to the user; the reply's data has the file's uuid. */
    fun image(to: String, bytes: ByteArray): JsonObject {
        val file = post("im/upload", bytes).getAsJsonObject("data")
        return send(to, JsonObject().apply {
            addProperty("type", "image")
            add("uuid", file["uuid"])
            add("url", file["url"])
        })
    }

    /** The app's JSON as a custom message to a group (a room's): the reply envelope. */
    fun group(groupId: String, data: JsonObject) = post("im/send", JsonObject().apply {
        addProperty("groupID", groupId)
        add("elem", JsonObject().apply {
            addProperty("type", "custom")
            addProperty("data", data.toString())
        })
    })

    /** The app's API as this user's app calls it: the reply envelope. */
    fun api(path: String, body: JsonObject) = post(path, body)

    private fun send(to: String, elem: JsonObject) = post("im/send", JsonObject().apply {
        addProperty("receiver", to)
        add("elem", elem)
    })

    private fun post(path: String, body: Any): JsonObject {
        val connection = URL(Backend.server.url() + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        if (path.startsWith("im/")) {
            connection.setRequestProperty("im-user", userId)
            connection.setRequestProperty("im-sig", login["imSign"].asString)
        } else if (path != "api/login/account") {
            connection.setRequestProperty("token", login["token"].asString)
        }
        connection.outputStream.use { it.write(if (body is ByteArray) body else body.toString().toByteArray()) }
        return connection.inputStream.reader().use { JsonParser.parseReader(it).asJsonObject }
    }
}
