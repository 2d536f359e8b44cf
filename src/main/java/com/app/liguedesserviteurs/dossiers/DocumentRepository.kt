package com.app.liguedesserviteurs.dossiers

/**
 * The sync flag comes from the caller rather than the Document and defaults to true.
 */
fun Document.toEntity(isSynced: Boolean = true) = DocumentEntity(
    id = id,
    name = name,
    fileUrl = fileUrl,
    categoryId = categoryId,
    categoryName = categoryName,
    uploadedByUserId = uploadedByUserId,
    uploadedByUserName = uploadedByUserName,
    uploadDate = uploadDate,
    fileSize = fileSize,
    fileMimeType = fileMimeType,
    isSynced = isSynced
)

/**
 * isSynced is not copied, so converting back with toEntity needs the flag supplied again.
 */
fun DocumentEntity.toDomain() = Document(
    id = id,
    name = name,
    fileUrl = fileUrl,
    categoryId = categoryId,
    categoryName = categoryName,
    uploadedByUserId = uploadedByUserId,
    uploadedByUserName = uploadedByUserName,
    uploadDate = uploadDate,
    fileSize = fileSize,
    fileMimeType = fileMimeType
)

fun DocumentCategory.toEntity() = DocumentCategoryEntity(
    id = id,
    name = name,
    iconName = iconName,
    order = order
)

fun DocumentCategoryEntity.toDomain() = DocumentCategory(
    id = id,
    name = name,
    iconName = iconName,
    order = order
)

// Convert Document to Payload
fun Document.toPayload(): DocumentPayload = DocumentPayload(
    id = id,
    name = name,
    fileUrl = fileUrl,
    categoryId = categoryId,
    categoryName = categoryName,
    uploadedByUserId = uploadedByUserId,
    uploadedByUserName = uploadedByUserName,
    uploadDate = uploadDate,
    fileSize = fileSize,
    fileMimeType = fileMimeType
)
