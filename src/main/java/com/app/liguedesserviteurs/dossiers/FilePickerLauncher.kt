package com.app.liguedesserviteurs.dossiers

/**
 * Interface for a component capable of launching a file picker.
 */
interface FilePickerLauncher {
    /**
     * Opens a picker for the given document, which is being edited.
     */
    fun launchFilePicker(documentToEdit: Document?)
}
