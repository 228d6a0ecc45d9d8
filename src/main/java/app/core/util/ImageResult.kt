/*
 * Outcome of producing an image: a bitmap on success, else the throwable.
 */
package app.core.util

import android.graphics.Bitmap

sealed class ImageResult{
    class Success(val bitmap: Bitmap) : ImageResult()
    class Failure(val error: Throwable) : ImageResult()
}
