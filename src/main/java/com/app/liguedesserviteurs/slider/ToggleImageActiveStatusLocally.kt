package com.app.liguedesserviteurs.slider

import android.util.Log
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import java.io.File

private suspend fun ImageUploadViewModel.toggleImageActiveStatusLocally(
    sliderImage: SliderImageEntity,
    newActiveStatus: Boolean
) {
    val updatedEntityForServer = sliderImage.copy(
        isActive = newActiveStatus
    )

    // This runs before the Room write and outside the try, so its exceptions reach the caller
    // instead of _imageToggleStatus.
    addUploadedImageToSliderConfiguration(
        updatedEntityForServer.imageUrl,
        updatedEntityForServer.id,
        updatedEntityForServer.orderNum,
        updatedEntityForServer.isActive
    )

    try {
        sliderImageDao.updateActiveStatus(sliderImage.id, newActiveStatus)
        Log.i(
            "ImageUploadVM",
            "Statut local pour ${sliderImage.id} mis à jour à $newActiveStatus."
        )

        // Success is posted before any file download, so a later download failure does not change
        // this status.
        _imageToggleStatus.postValue(
            Resource.Success("Statut mis à jour localement (en attente de confirmation serveur).")
        )

        if (newActiveStatus) {
            // Only activation downloads, and only when no cached file exists; deactivating keeps
            // the file.
            val needsDownload = sliderImage.localPath == null || !File(sliderImage.localPath!!).exists()
            if (needsDownload) {
                downloadSliderImageFile(updatedEntityForServer)
            }
        }
    } catch (ex: Exception) {
        Log.e(
            "ImageUploadVM",
            "Erreur de mise à jour du statut local pour ${sliderImage.id}: ${ex.message}",
            ex
        )
        _imageToggleStatus.postValue(
            Resource.Error("Erreur (BD locale MàJ statut): ${ex.message}")
        )
    }
}
