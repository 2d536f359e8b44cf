/*
 * Carries the single required filePath string for the book reader destination, converting it to
 * and from a Bundle and a SavedStateHandle under the same "filePath" key. Both from* factories
 * throw IllegalArgumentException when the key is absent or its value is null, so any instance they
 * build holds a non-null path.
 */
package com.app.liguedesserviteurs.ui.books

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class BookReaderFragmentArgs(
  val filePath: String,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("filePath", this.filePath)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("filePath", this.filePath)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): BookReaderFragmentArgs {
      // Sets the class loader the bundle uses when it unparcels its contents, before any value is
      // read.
      bundle.setClassLoader(BookReaderFragmentArgs::class.java.classLoader)
      val __filePath : String?
      if (bundle.containsKey("filePath")) {
        __filePath = bundle.getString("filePath")
        // The containsKey check alone is not enough: a key stored with a null value passes it, so
        // the value is checked again here.
        if (__filePath == null) {
          throw IllegalArgumentException("Argument \"filePath\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"filePath\" is missing and does not have an android:defaultValue")
      }
      return BookReaderFragmentArgs(__filePath)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): BookReaderFragmentArgs {
      val __filePath : String?
      if (savedStateHandle.contains("filePath")) {
        // Same two-step rule as fromBundle: a present key holding null is rejected just like a
        // missing key.
        __filePath = savedStateHandle["filePath"]
        if (__filePath == null) {
          throw IllegalArgumentException("Argument \"filePath\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"filePath\" is missing and does not have an android:defaultValue")
      }
      return BookReaderFragmentArgs(__filePath)
    }
  }
}
