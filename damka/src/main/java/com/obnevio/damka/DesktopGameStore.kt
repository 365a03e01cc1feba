/*
 * Implements GameStore for the desktop by keeping settings, saved boards and chat lines in one
 * local SQLite file. The file's location is fixed at construction from environment variables or an
 * OS-specific default, and the init block creates the three tables before any other method can
 * run. Each database call opens its own JDBC connection and closes it through use, so calls share
 * no connection. Boards go in as text from CheckersRules.serialize and come back through
 * CheckersRules.deserialize, and wall-clock millisecond timestamps decide which game is latest and
 * the order of chat lines.
 */
package com.obnevio.damka

import com.obnevio.damka.shared.BoardState
import com.obnevio.damka.shared.CheckersRules
import java.io.File
import java.sql.DriverManager
import java.util.Locale

class DesktopGameStore : GameStore {
    /**
     * Must stay above url, because property initializers run in order and url reads database.
     */
    private val database = databaseFile()
    private val url = "jdbc:sqlite:${database.absolutePath}"

    /**
     * mkdirs creates the data directory on first run, and Class.forName registers the SQLite
     * driver with DriverManager. IF NOT EXISTS keeps existing tables and their rows when the store
     * is built again.
     */
    init {
        database.parentFile?.mkdirs()
        Class.forName("org.sqlite.JDBC")
        DriverManager.getConnection(url).use { connection ->
            connection.createStatement().use { statement ->
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS settings(key TEXT PRIMARY KEY, value TEXT NOT NULL)")
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS games(\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    mode TEXT NOT NULL,\n    opponent TEXT NOT NULL,\n    board TEXT NOT NULL,\n    updated_at INTEGER NOT NULL\n)")
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS messages(\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    room TEXT NOT NULL,\n    player TEXT NOT NULL,\n    body TEXT NOT NULL,\n    created_at INTEGER NOT NULL\n)")
            }
        }
    }

    override fun getSetting(key: String, fallback: String): String {
        // serverUrl never reads the table: the environment variable wins, otherwise
        // defaultServerUrl() is returned.
        if (key == "serverUrl") return System.getenv("DAMKA_SERVER_URL") ?: defaultServerUrl()
        // A set DAMKA_PLAYER_NAME overrides any stored name; otherwise the lookup falls through to
        // the table.
        if (key == "playerName") System.getenv("DAMKA_PLAYER_NAME")?.let { return it }
        return DriverManager.getConnection(url).use { connection ->
            connection.prepareStatement("SELECT value FROM settings WHERE key = ?").use { statement ->
                statement.setString(1, key)
                statement.executeQuery().use { reader ->
                    if (reader.next()) reader.getString(1) else fallback
                }
            }
        }
    }

    override fun setSetting(key: String, value: String) {
        // Upsert: saving an existing key replaces its value instead of failing on the primary key.
        DriverManager.getConnection(url).use { connection ->
            connection.prepareStatement(
                "INSERT INTO settings(key, value) VALUES(?, ?)\n" +
                    "ON CONFLICT(key) DO UPDATE SET value = excluded.value",
            ).use { statement ->
                statement.setString(1, key)
                statement.setString(2, value)
                statement.executeUpdate()
            }
        }
    }

    override fun saveGame(mode: String, opponent: String, board: BoardState) {
        DriverManager.getConnection(url).use { connection ->
            connection.prepareStatement("INSERT INTO games(mode, opponent, board, updated_at) VALUES(?, ?, ?, ?)").use { statement ->
                statement.setString(1, mode)
                statement.setString(2, opponent)
                statement.setString(3, CheckersRules.serialize(board))
                // updated_at is what latestGame sorts on.
                statement.setLong(4, System.currentTimeMillis())
                statement.executeUpdate()
            }
        }
    }

    /**
     * Returns the newest board for this mode, or null when none has been saved.
     */
    override fun latestGame(mode: String): BoardState? = DriverManager.getConnection(url).use { connection ->
        connection.prepareStatement("SELECT board FROM games WHERE mode = ? ORDER BY updated_at DESC LIMIT 1").use { statement ->
            statement.setString(1, mode)
            statement.executeQuery().use { reader ->
                if (reader.next()) CheckersRules.deserialize(reader.getString(1)) else null
            }
        }
    }

    override fun saveMessage(room: String, player: String, body: String) {
        DriverManager.getConnection(url).use { connection ->
            connection.prepareStatement("INSERT INTO messages(room, player, body, created_at) VALUES(?, ?, ?, ?)").use { statement ->
                statement.setString(1, room)
                statement.setString(2, player)
                statement.setString(3, body)
                statement.setLong(4, System.currentTimeMillis())
                statement.executeUpdate()
            }
        }
    }

    override fun recentMessages(room: String): List<ChatLine> = DriverManager.getConnection(url).use { connection ->
        connection.prepareStatement("SELECT player, body FROM messages WHERE room = ? ORDER BY created_at DESC LIMIT 40").use { statement ->
            statement.setString(1, room)
            statement.executeQuery().use { reader ->
                buildList {
                    while (reader.next()) add(ChatLine(reader.getString(1), reader.getString(2)))
                }.asReversed()
            }
        }
    }

    private fun databaseFile(): File {
        // Each character outside letters, digits, dot, underscore and hyphen becomes an
        // underscore, so "my game/1" turns into "my_game_1". The blank check runs after
        // replacement, so only an empty or unset value falls back to "local".
        val profile = System.getenv("DAMKA_PROFILE")
            ?.replace(Regex("[^A-Za-z0-9._-]"), "_")
            ?.takeIf { it.isNotBlank() }
            ?: "local"
        // A non-blank DAMKA_DATA_DIR is used as given.
        val dataRoot = System.getenv("DAMKA_DATA_DIR")
            ?.takeIf { it.isNotBlank() }
            ?.let { File(it) }
            ?: defaultDataRoot()
        // For example, the default profile gives damka-kmp-local.db.
        return File(dataRoot, "damka-kmp-$profile.db")
    }

    private fun defaultDataRoot(): File {
        val osName = System.getProperty("os.name").lowercase(Locale.ROOT)
        val home = System.getProperty("user.home")
        // Windows tries APPDATA, then LOCALAPPDATA, then the home directory. Any OS that matches
        // neither "win" nor "mac" uses XDG_DATA_HOME, or ~/.local/share when that is unset.
        return when {
            osName.contains("win") -> File(System.getenv("APPDATA") ?: System.getenv("LOCALAPPDATA") ?: home, "Damka")
            osName.contains("mac") -> File(home, "Library/Application Support/Damka")
            else -> File(System.getenv("XDG_DATA_HOME") ?: "$home/.local/share", "damka")
        }
    }
}
