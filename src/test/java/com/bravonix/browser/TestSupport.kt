/*
 * Resets Picasso's static singleton field to null by reflection; the null receiver in set works
 * because the field is static.
 */
package com.bravonix.browser

import com.squareup.picasso.Picasso

/**
 * Robolectric keeps static state between the tests of one class, while App.onCreate sets Picasso's
 * singleton once per process: tests clear it after each test so that the next App can set it.
 */
fun clearPicassoSingleton() {
    Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
}
