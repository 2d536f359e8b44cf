/*
 * Reports failed processing by passing a null URI to handleProcessedImage.
 */
package com.app.liguedesserviteurs.membres

private fun EditMemberFragment.handleNullProcessedImage() {
    handleProcessedImage(null)
}
