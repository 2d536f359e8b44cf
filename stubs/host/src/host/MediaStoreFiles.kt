// Stand-in for the device's media store (the "media" content provider of the phone), which
// Robolectric does not have: a file the app inserts (MediaStore.Downloads, Images...) becomes a
// real file under the device's shared storage, in the RELATIVE_PATH it names (Download/ by
// default), whose stream the app opens for writing and reading, and which a query lists (id, name,
// folder, type, size). Device installs it for every test.
package host

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File
import java.io.FileNotFoundException
import org.robolectric.Robolectric

class MediaStoreFiles : ContentProvider() {

    private class Entry(val file: File, val folder: String, val mimeType: String?)

    private val entries = mutableMapOf<Long, Entry>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val name = values?.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) ?: "file"
        val folder = values?.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) ?: Environment.DIRECTORY_DOWNLOADS
        val dir = File(Environment.getExternalStorageDirectory(), folder).apply { mkdirs() }
        // As on a phone, a second file of the same name gets a number.
        var file = File(dir, name)
        var n = 1
        while (file.exists()) file = File(dir, "${name.substringBeforeLast('.')} (${n++})" + if ('.' in name) ".${name.substringAfterLast('.')}" else "")
        file.createNewFile()
        val id = entries.size + 1L
        entries[id] = Entry(file, folder, values?.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        return ContentUris.withAppendedId(uri, id)
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(entry(uri).file, ParcelFileDescriptor.parseMode(mode))

    override fun getType(uri: Uri) = entries[ContentUris.parseId(uri)]?.mimeType

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val columns = arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE)
        return MatrixCursor(columns).apply {
            entries.forEach { (id, e) -> addRow(arrayOf(id, e.file.name, e.folder, e.mimeType, e.file.length())) }
        }
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        if (entries.remove(ContentUris.parseId(uri))?.file?.delete() == true) 1 else 0

    private fun entry(uri: Uri) = entries[ContentUris.parseId(uri)] ?: throw FileNotFoundException(uri.toString())

    companion object {
        fun install() {
            Robolectric.setupContentProvider(MediaStoreFiles::class.java, MediaStore.AUTHORITY)
        }
    }
}
