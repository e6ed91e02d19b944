// Stand-in for the app's PHP sync server (sync.php, chats.php) used by the start command and tests; not the real backend.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class SyncServer {
    private lateinit var http: HttpServer
    private val data = listOf("profiles", "messages", "interests", "community_posts").associateWith { mutableListOf<JSONObject>() }
    private val log = mutableMapOf<String, MutableList<JSONObject>>()
    private val otps = mutableMapOf<String, String>()
    private var nextId = 1

    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}/api/"

    fun start(): SyncServer {
        http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/api/sync.php") { ex -> answer(ex) { if (ex.requestMethod == "GET") sync(ex) else action(body(ex)) } }
        http.createContext("/api/chats.php") { ex -> answer(ex) { chat(body(ex)) } }
        http.start()
        return this
    }

    fun stop() = http.stop(0)

    @Synchronized fun received(action: String): List<JSONObject> = log[action].orEmpty().map { JSONObject(it.toString()) }
    @Synchronized fun lastOtp(email: String): String? = otps[email.trim().lowercase()]
    @Synchronized fun stored(kind: String): List<JSONObject> = data.getValue(kind).map { JSONObject(it.toString()) }
    @Synchronized fun store(kind: String, item: JSONObject) { data.getValue(kind).add(item) }

    private fun body(ex: HttpExchange) = JSONObject(ex.requestBody.readBytes().toString(Charsets.UTF_8))

    private fun answer(ex: HttpExchange, work: () -> JSONObject) {
        val out = try { synchronized(this) { work() } } catch (e: Exception) { error(e.message ?: "bad request") }
        val bytes = out.toString().toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun error(message: String) = JSONObject().put("status", "error").put("message", message)
    private fun ok() = JSONObject().put("status", "success")
    private fun now(pattern: String) = SimpleDateFormat(pattern, Locale.ENGLISH).format(Date())

    private fun sync(ex: HttpExchange): JSONObject {
        val me = ex.requestURI.rawQuery.orEmpty().split("&").firstOrNull { it.startsWith("profile_id=") }
            ?.substringAfter("=")?.let { java.net.URLDecoder.decode(it, "UTF-8") }
        fun mine(o: JSONObject, from: String, to: String) = me == null || o.optString(from) == me || o.optString(to) == me
        val res = ok()
        data.forEach { (kind, items) ->
            val shown = when (kind) {
                "messages" -> items.filter { mine(it, "from", "to") }
                "interests" -> items.filter { mine(it, "from_profile_id", "to_profile_id") }
                else -> items
            }
            res.put(kind, JSONArray(shown))
        }
        return res
    }

    private fun need(o: JSONObject, vararg keys: String): String? = keys.firstOrNull { o.optString(it).isBlank() }

    private fun action(req: JSONObject): JSONObject {
        val action = req.optString("action")
        val missing = when (action) {
            "register_profile" -> need(req, "password") ?: need(req.optJSONObject("profile") ?: JSONObject(), "full_name")
            "create_community_post" -> need(req, "author_id", "title", "content")
            "like_community_post" -> need(req, "post_id")
            "express_interest" -> need(req, "from_profile_id", "to_profile_id")
            "upgrade_plan" -> need(req, "profile_id", "plan_id", "utr_number")
            "submit_aadhaar" -> need(req, "profileId", "aadhaar_number")
            "verify_aadhaar" -> need(req, "profileId")
            "send_email_otp" -> need(req, "email", "otp")
            else -> return error("unknown action: $action")
        }
        if (missing != null) return error("missing field: $missing")
        val res = ok()
        when (action) {
            "register_profile" -> {
                val profile = req.getJSONObject("profile")
                val ids = data.getValue("profiles").map { it.optString("id") }.toSet()
                var id = profile.optString("id")
                while (id.isBlank() || id in ids) id = "JVP" + (1000 + nextId++)
                data.getValue("profiles").add(profile.put("id", id))
                res.put("profile_id", id)
            }
            "create_community_post" -> data.getValue("community_posts").add(0, JSONObject(req.toString()).apply {
                remove("action")
                put("id", "post_" + nextId++)
                put("likes_count", 0)
                put("comments_count", 0)
                put("created_at", now("yyyy-MM-dd HH:mm"))
            })
            "like_community_post" -> {
                val post = data.getValue("community_posts").firstOrNull { it.optString("id") == req.optString("post_id") }
                    ?: return error("no such post")
                post.put("likes_count", post.optInt("likes_count") + 1)
            }
            "express_interest" -> data.getValue("interests").add(JSONObject().put("id", "int_" + nextId++)
                .put("from_profile_id", req.optString("from_profile_id")).put("to_profile_id", req.optString("to_profile_id"))
                .put("status", "pending"))
            "send_email_otp" -> otps[req.optString("email").trim().lowercase()] = req.optString("otp")
        }
        log.getOrPut(action) { mutableListOf() }.add(req)
        return res
    }

    private fun chat(req: JSONObject): JSONObject {
        need(req, "from", "to", "text")?.let { return error("missing field: $it") }
        data.getValue("messages").add(JSONObject().put("id", "msg_" + nextId++).put("from", req.optString("from"))
            .put("to", req.optString("to")).put("text", req.optString("text"))
            .put("time", now("HH:mm")).put("date", now("yyyy-MM-dd")))
        log.getOrPut("chats.php") { mutableListOf() }.add(req)
        return ok()
    }
}
