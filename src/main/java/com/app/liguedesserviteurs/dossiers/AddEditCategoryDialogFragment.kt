/*
 * Shows a full-screen form that creates or edits a document category and passes the result back
 * through the parent fragment manager. newInstance puts the category, or null, into the arguments.
 * onCreate reads it to choose between add and edit mode, and onViewCreated fills the title and
 * fields to match. saveCategory validates the input, then posts a bundle under
 * "add_edit_category_request_key" before dismissing.
 */
package com.app.liguedesserviteurs.dossiers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.databinding.DialogAddEditCategoryBinding
import java.util.UUID

class AddEditCategoryDialogFragment : DialogFragment() {

    companion object {
        private const val ARG_CATEGORY = "arg_category"

        /**
         * A null category opens the dialog in add mode. A non-null one is serialized into the
         * arguments, which the framework keeps when it recreates the fragment.
         */
        fun newInstance(category: DocumentCategory?): AddEditCategoryDialogFragment {
            val fragment = AddEditCategoryDialogFragment()
            val args = Bundle()
            args.putSerializable(ARG_CATEGORY, category)
            fragment.arguments = args
            return fragment
        }
    }

    private var _binding: DialogAddEditCategoryBinding? = null
    /**
     * Usable only between onCreateView and onDestroyView; outside that span _binding is null and
     * this throws.
     */
    private val binding get() = _binding!!

    private var currentCategory: DocumentCategory? = null
    private var isEditMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val category = it.getSerializable(ARG_CATEGORY) as? DocumentCategory
            currentCategory = category
            // Edit mode depends only on whether a category came in. A missing argument, or one
            // that is not a DocumentCategory, falls back to add mode.
            isEditMode = category != null
        }
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogAddEditCategoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (isEditMode) {
            binding.dialogTitle.text = getString(R.string.dialog_title_edit_category)
            currentCategory?.let { category ->
                binding.editTextCategoryName.setText(category.name)
                binding.editTextIconName.setText(category.iconName)
                // The order is shown as text, for example 3 as "3", so saveCategory can parse it
                // back.
                binding.editTextCategoryOrder.setText(category.order.toString())
            }
        } else {
            binding.dialogTitle.text = getString(R.string.dialog_title_add_category)
        }

        binding.buttonSave.setOnClickListener {
            saveCategory()
        }

        binding.buttonCancel.setOnClickListener {
            dismiss()
        }
    }

    private fun saveCategory() {
        val name = binding.editTextCategoryName.text.toString().trim()
        val iconName = binding.editTextIconName.text.toString().trim()
        val orderString = binding.editTextCategoryOrder.text.toString().trim()

        // Checks stop at the first failing field, so one tap shows one new error. Errors set on
        // earlier taps stay visible until a save passes every check.
        if (name.isEmpty()) {
            binding.textInputCategoryName.error = getString(R.string.error_name_required)
            return
        }
        if (iconName.isEmpty()) {
            binding.textInputIconName.error = getString(R.string.error_icon_name_required)
            return
        }
        // Blank or non-numeric text such as "2a" gives null and is rejected. Negative text such as
        // "-1" parses and is accepted.
        val order = orderString.toIntOrNull()
        if (order == null) {
            binding.textInputCategoryOrder.error = getString(R.string.error_order_must_be_number)
            return
        }

        binding.textInputCategoryName.error = null
        binding.textInputIconName.error = null
        binding.textInputCategoryOrder.error = null

        val categoryToSave: DocumentCategory
        if (isEditMode) {
            // copy keeps the existing id so the receiver can match the edited category. The !!
            // holds because isEditMode is true only when currentCategory was set.
            categoryToSave = currentCategory!!.copy(
                name = name,
                iconName = iconName,
                order = order
            )
        } else {
            // A new category gets a random UUID string as its id.
            categoryToSave = DocumentCategory(
                id = UUID.randomUUID().toString(),
                name = name,
                iconName = iconName,
                order = order
            )
        }

        val resultBundle = Bundle().apply {
            putSerializable("category_result", categoryToSave)
            putBoolean("is_edit_mode", isEditMode)
        }
        // The parent's listener must use this request key and read "category_result" and
        // "is_edit_mode". The result is set before dismiss.
        parentFragmentManager.setFragmentResult("add_edit_category_request_key", resultBundle)

        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the destroyed view is not held while the fragment lives on.
        _binding = null
    }
}
