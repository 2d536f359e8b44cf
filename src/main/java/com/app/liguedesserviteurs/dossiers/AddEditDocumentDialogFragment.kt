/*
 * Shows a full-screen form that adds or edits a document, with its category chosen from a dropdown
 * and its file picked through a FilePickerLauncher supplied by the host. The arguments carry the
 * document and the category list. The host sets the launcher, and once a file is picked it calls
 * setSelectedFile. saveDocument validates the name, the category and, for new documents, a file.
 * It then posts the document, the picked Uri and the mode under "add_edit_document_request_key"
 * and dismisses.
 */
package com.app.liguedesserviteurs.dossiers

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.databinding.DialogAddEditDocumentBinding
import java.util.UUID

class AddEditDocumentDialogFragment : DialogFragment() {

    /**
     * The launcher is kept in a plain field, not in the arguments. While it is null, the
     * select-file button does nothing.
     */
    fun setFilePickerLauncher(launcher: FilePickerLauncher) {
        this.filePickerLauncher = launcher
    }

    companion object {
        private const val ARG_DOCUMENT = "arg_document"
        private const val ARG_CATEGORIES = "arg_categories"

        /**
         * categories feeds the dropdown and the save-time lookup. A null document means add mode.
         */
        fun newInstance(document: Document?, categories: ArrayList<DocumentCategory>): AddEditDocumentDialogFragment {
            val fragment = AddEditDocumentDialogFragment()
            val args = Bundle()
            args.putSerializable(ARG_DOCUMENT, document)
            args.putSerializable(ARG_CATEGORIES, categories)
            fragment.arguments = args
            return fragment
        }
    }

    private var _binding: DialogAddEditDocumentBinding? = null
    private val binding get() = _binding!!

    private var currentDocument: Document? = null
    private var isEditMode = false
    private var categories: List<DocumentCategory> = emptyList()
    private var selectedFileUri: Uri? = null

    private var filePickerLauncher: FilePickerLauncher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            currentDocument = it.getSerializable(ARG_DOCUMENT) as? Document
            isEditMode = currentDocument != null
            // If the categories argument is missing, the list is empty. The dropdown then has no
            // entries, and every save fails the category check.
            categories = it.getSerializable(ARG_CATEGORIES) as? List<DocumentCategory> ?: emptyList()
        }
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogAddEditDocumentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup category dropdown
        setupCategoryDropdown()

        if (isEditMode) {
            binding.dialogTitle.text = getString(R.string.dialog_edit_document_title)
            currentDocument?.let { doc ->
                binding.editTextDocumentName.setText(doc.name)
                // Set the selected category
                val selectedCategory = categories.find { it.id == doc.categoryId }
                // Passing false sets the text without filtering the dropdown. If the document's
                // categoryId is no longer in the list, the field is left empty and saving reports
                // that a category is required.
                binding.autoCompleteCategory.setText(selectedCategory?.name, false)

                // Indicate existing file (name is shown, but no new file selected yet)
                binding.textSelectedFileName.text = doc.name
                selectedFileUri = null // No new file selected initially in edit mode
            }
        } else {
            binding.dialogTitle.text = getString(R.string.dialog_add_document_title)
            binding.textSelectedFileName.text = getString(R.string.no_file_selected)
        }

        binding.buttonSelectFile.setOnClickListener {
            // Passes the current document, null in add mode, to the launcher. The chosen file
            // comes back through setSelectedFile.
            filePickerLauncher?.launchFilePicker(currentDocument)
        }

        binding.buttonSave.setOnClickListener {
            saveDocument()
        }

        binding.buttonCancel.setOnClickListener {
            dismiss()
        }
    }

    private fun setupCategoryDropdown() {
        // Only names go into the adapter, so saveDocument maps the chosen text back to a category
        // by name.
        val categoryNames = categories.map { it.name }
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, categoryNames)
        binding.autoCompleteCategory.setAdapter(adapter)
    }

    /**
     * Writes to the binding, so the host may call it only while the dialog's view exists.
     */
    fun setSelectedFile(uri: Uri, fileName: String) {
        selectedFileUri = uri
        binding.textSelectedFileName.text = fileName
    }

    private fun saveDocument() {
        val docName = binding.editTextDocumentName.text.toString().trim()
        val selectedCategoryName = binding.autoCompleteCategory.text.toString().trim()

        // Validation
        if (docName.isEmpty()) {
            binding.textInputDocumentName.error = getString(R.string.error_name_required)
            return
        }
        if (selectedCategoryName.isEmpty()) {
            binding.textInputCategoryDropdown.error = getString(R.string.error_category_required)
            return
        }
        // Typed text must match a category name exactly. When two categories share a name, the
        // first in the list is used.
        val selectedCategory = categories.find { it.name == selectedCategoryName }
        if (selectedCategory == null) {
            binding.textInputCategoryDropdown.error = getString(R.string.error_invalid_category)
            return
        }
        binding.textInputDocumentName.error = null
        binding.textInputCategoryDropdown.error = null

        // Only a new document needs a file. In edit mode a null Uri means the existing file is
        // kept.
        if (!isEditMode && selectedFileUri == null) {
            Toast.makeText(context, getString(R.string.please_select_file), Toast.LENGTH_SHORT).show()
            return
        }

        val documentToSave: Document
        // Editing keeps the id, file, uploader and size fields and changes only the name and
        // category. Adding builds a document with a random UUID and the current time as upload
        // date, and leaves fileUrl, the uploader fields and the mime type empty and fileSize at 0.
        if (isEditMode) {
            // MAJ de l'objet 'Document' existant
            documentToSave = currentDocument!!.copy(
                name = docName,
                categoryId = selectedCategory.id,
                categoryName = selectedCategory.name
            )
        } else {
            // Création du nouvel objet 'Document'
            val newId = java.util.UUID.randomUUID().toString()
            // The new document starts with its upload date set to now.
            val currentTime = System.currentTimeMillis()

            // Les champs cruciaux sont laissés vides ("")
            documentToSave = Document(
                id = newId,
                name = docName,
                fileUrl = "",
                categoryId = selectedCategory.id,
                categoryName = selectedCategory.name,
                uploadedByUserId = "",
                uploadedByUserName = "",
                uploadDate = currentTime,
                fileSize = 0L,
                fileMimeType = ""
            )
        }

        val resultBundle = Bundle().apply {
            putSerializable("document_result", documentToSave)
            // This value is null in edit mode when no new file was picked.
            putParcelable("file_uri_result", selectedFileUri) // nullable on edit if no new file
            putBoolean("is_edit_mode", isEditMode)
        }
        // The parent's listener must use this request key and read "document_result",
        // "file_uri_result" and "is_edit_mode".
        parentFragmentManager.setFragmentResult("add_edit_document_request_key", resultBundle)

        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding, after which setSelectedFile must not be called.
        _binding = null
    }
}
