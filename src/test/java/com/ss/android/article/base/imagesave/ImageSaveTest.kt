/*
 * Exercises the image savers against Robolectric's content resolver and storage: the animated-WebP
 * check and cached-file save in AwebpImageManager, and data-URI validation, writing and permission
 * handling in Base64ImageSaver. Helpers write header files into the cache directory, capture what
 * a save writes to the first MediaStore image row, and read the columns of the latest insert.
 * Calls records each callback in order, so a test can assert both which outcome fired and that it
 * fired only once.
 */
package com.ss.android.article.base.imagesave

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import com.ss.android.common.app.permission.PermissionsManager
import com.ss.android.image.BaseImageManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImageSaveTest {
    private val app = RuntimeEnvironment.getApplication()

    /** A 30-byte WebP header: RIFF, WEBP, then the first chunk with its flags byte. */
    private fun webp(chunk: String, flags: Int) = ByteArray(30).also {
        "RIFF".toByteArray().copyInto(it, 0)
        it[4] = 22
        "WEBPr".toByteArray().copyInto(it, 8, 0, 4)
        chunk.toByteArray().copyInto(it, 12)
        it[16] = 10
        // The flags byte sits at offset 20; the tests expect flags 2 to count as animated only
        // when the chunk is VP8X, not when it is VP8 with a trailing space.
        it[20] = flags.toByte()
    }

    private fun file(name: String, bytes: ByteArray) = File(app.cacheDir, name).apply { writeBytes(bytes) }

    private fun pictureStream(): ByteArrayOutputStream = ByteArrayOutputStream().also {
        // Saves write through the resolver to the row URI ending in /1; registering a stream there
        // makes the written bytes readable from the returned ByteArrayOutputStream.
        shadowOf(app.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), it)
    }

    private fun lastInserted(column: String) = shadowOf(app.contentResolver).insertStatements.last().contentValues.getAsString(column)

    private class Calls : BaseImageManager.ImageSaveCallback {
        val seen = mutableListOf<String>()
        override fun onSuccess() { seen += "success" }
        override fun onFailed() { seen += "failed" }
        override fun onPermissionDenied() { seen += "denied" }
    }

    @Test
    fun cachedAnimatedWebpIsSavedIntoPictures() {
        val animated = webp("VP8X", 2)
        assertTrue(AwebpImageManager.isAwebpAnimated(file("a.webp", animated)))
        assertFalse(AwebpImageManager.isAwebpAnimated(file("s.webp", webp("VP8 ", 2))))
        // A 30-byte file whose first bytes are not a RIFF/WEBP header must not count as animated,
        // and neither must the missing and empty files below.
        assertFalse(AwebpImageManager.isAwebpAnimated(file("p.png", byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10) + ByteArray(22))))
        assertFalse(AwebpImageManager.isAwebpAnimated(File(app.cacheDir, "missing")))
        assertFalse(AwebpImageManager.isAwebpAnimated(file("e.webp", ByteArray(0))))

        val out = pictureStream()
        assertTrue(AwebpImageManager.getInstance().saveCachedFileForUrl(app, "cat", "https://img/cat", file("a.webp", animated), false))
        assertArrayEquals(animated, out.toByteArray())
        // The display name is the given name plus the .webp extension, and the stored bytes equal
        // the cached file unchanged.
        assertEquals("cat.webp", lastInserted(MediaStore.MediaColumns.DISPLAY_NAME))
    }

    @Test
    fun missingOrEmptyCacheIsNotSaved() {
        val manager = AwebpImageManager.getInstance()
        assertFalse(manager.saveCachedFile(app, "cat", listOf(), file("e.webp", ByteArray(0)), false))
        assertFalse(manager.saveCachedFile(app, "cat", listOf(), File(app.cacheDir, "missing"), true))
        // After both refusals the latest toast is the not-cached message, and no MediaStore row
        // was inserted.
        assertEquals(app.getString(com.ss.android.image.R.string.toast_download_not_cached), ShadowToast.getTextOfLatestToast())
        assertTrue(shadowOf(app.contentResolver).insertStatements.isEmpty())
    }

    @Test
    fun base64DataUriShape() {
        assertTrue(Base64ImageSaver.isBase64ImageDataUri("data:image/png;base64,iVBO"))
        assertTrue(Base64ImageSaver.isBase64ImageDataUri("data:image/jpeg;base64,/9j/"))
        assertFalse(Base64ImageSaver.isBase64ImageDataUri("data:image/png;base64,"))
        // An empty payload, a comma inside the payload, the svg type and null are all rejected,
        // while png and jpeg payloads pass.
        assertFalse(Base64ImageSaver.isBase64ImageDataUri("data:image/png;base64,iV,BO"))
        assertFalse(Base64ImageSaver.isBase64ImageDataUri("data:image/svg;base64,iVBO"))
        assertFalse(Base64ImageSaver.isBase64ImageDataUri(null))
    }

    @Test
    fun base64ImageIsWrittenUnderNameAndExtension() {
        val bytes = byteArrayOf(1, 2, 3, 4, 5)
        val out = pictureStream()
        val calls = Calls()
        assertTrue(Base64ImageSaver.getInstance().saveBase64Image(app, "pic", uri(bytes), false, calls))
        assertArrayEquals(bytes, out.toByteArray())
        assertEquals("pic.png", lastInserted(MediaStore.MediaColumns.DISPLAY_NAME))
        assertEquals("image/png", lastInserted(MediaStore.MediaColumns.MIME_TYPE))
        assertEquals(listOf("success"), calls.seen)

        val empty = Calls()
        assertFalse(Base64ImageSaver.getInstance().saveBase64Image(app, "pic", "data:image/png;base64,", false, empty))
        assertEquals(listOf("failed"), empty.seen)
    }

    @Test
    fun storagePermissionIsAskedWhereNeeded() {
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is forced to 28, and at that level the save asks for WRITE_EXTERNAL_STORAGE, as
        // the next assertions check; the finally block restores the real level so later tests are
        // unaffected.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28)
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val write = Manifest.permission.WRITE_EXTERNAL_STORAGE
            val bytes = byteArrayOf(9, 8, 7)

            val refused = Calls()
            shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(write, true)
            Base64ImageSaver.getInstance().saveBase64Image(activity, "no", uri(bytes), false, refused)
            assertEquals(write, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
            // Denying through PermissionsManager yields only the denied callback, and no.png is
            // never written, as the last assertion confirms.
            PermissionsManager.getInstance().notifyPermissionsChange(activity, arrayOf(write), intArrayOf(PackageManager.PERMISSION_DENIED))
            assertEquals(listOf("denied"), refused.seen)
            // Without an Activity nothing can ask, so nothing is written.
            val noActivity = Calls()
            assertFalse(Base64ImageSaver.getInstance().saveBase64Image(app, "app", uri(bytes), false, noActivity))
            assertEquals(listOf("failed"), noActivity.seen)

            val granted = Calls()
            Base64ImageSaver.getInstance().saveBase64Image(activity, "yes", uri(bytes), false, granted)
            shadowOf(app).grantPermissions(write)
            // Granting in the shadow first and then notifying PermissionsManager lets the pending
            // save complete, so the file lands under Pictures as yes.png with the exact bytes.
            PermissionsManager.getInstance().notifyPermissionsChange(activity, arrayOf(write), intArrayOf(PackageManager.PERMISSION_GRANTED))
            assertEquals(listOf("success"), granted.seen)
            val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "yes.png")
            assertArrayEquals(bytes, saved.readBytes())
            assertFalse(File(saved.parentFile, "no.png").exists())
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    /**
     * NO_WRAP keeps the Base64 payload free of line breaks.
     */
    private fun uri(bytes: ByteArray) = "data:image/png;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP)
}
