package com.app.liguedesserviteurs.slider

import kotlinx.coroutines.CoroutineScope

internal class SliderImageLocalPathUpdate(
    private val sliderImage: SliderImageEntity,
    private val model: ImageUploadViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Stamps the path only when lastDownloaded is 0. localPath must then be non-null, or !!
        // throws.
        if (sliderImage.lastDownloaded == 0L) {
            model.sliderImageDao.updateLocalPathAndTimestamp(
                sliderImage.id,
                sliderImage.localPath!!,
                System.currentTimeMillis()
            )
        }
    }
}
