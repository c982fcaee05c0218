package com.music.bdaiyi.editor.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.music.bdaiyi.editor.App
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

class FileDownloader {
    companion object {
        /**
         * Downloads url off the main thread into the music directory as the title plus the url's
         * extension. On the main thread the listener then gets onResult with the saved path, or
         * onFinish alone when the download failed (a partial file is removed).
         */
        fun downloadFile(context: Context, url: String, title: String, listener: ResultListener) {
            val main = Handler(Looper.getMainLooper())
            val extension = url.substringBefore('?').substringAfterLast('/').substringAfterLast('.', "")
            val target = File(App.getInstance().musicDirectory, if (extension.isEmpty()) title else "$title.$extension")
            thread {
                try {
                    val connection = URL(url).openConnection() as HttpURLConnection
                    try {
                        if (connection.responseCode !in 200..299) throw java.io.IOException("HTTP " + connection.responseCode)
                        connection.inputStream.use { input -> target.outputStream().use { input.copyTo(it) } }
                    } finally {
                        connection.disconnect()
                    }
                    main.post { listener.onResult(target.absolutePath) }
                } catch (e: Exception) {
                    target.delete()
                    main.post { listener.onFinish() }
                }
            }
        }
    }
}
