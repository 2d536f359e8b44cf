/*
 * Connects the case detail screen to its view model: four coroutines launched in the receiver
 * scope each collect one stream and update the fragment's views, toasts and adapter. Case details
 * toggle the content group, the user profile refreshes action visibility, the action state drives
 * a loading overlay and button locks, and the activity log fills the list or its placeholder. The
 * streams are collected independently, so no ordering holds between their updates, and calling
 * this twice on one scope doubles every collector and every toast.
 */
package com.app.liguedesserviteurs.gestiondecas

import android.util.Log
import android.view.View
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Every branch writes to fragment.binding, so the receiver scope must not outlive the fragment's
 * view; the collectors end only when that scope is cancelled.
 */
internal fun CoroutineScope.observeCaseDetailViewModel(fragment: CaseDetailFragment) {
    launch {
        // collectLatest cancels any unfinished handling of the previous value when a new one
        // arrives, so only the newest state is applied.
        fragment.viewModel.caseDetails.collectLatest { resource ->
            Log.d(fragment.TAG, "observeViewModel: CaseDetails collected: $resource.")
            when (resource) {
                is Resource.Success -> {
                    Log.d(
                        fragment.TAG,
                        "observeViewModel: CaseDetails Success. Case ID: ${resource.data?.id}, Status: ${resource.data?.status}."
                    )
                    // With null data the content group is still shown, just without populateUi
                    // refreshing it.
                    resource.data?.let(fragment::populateUi)
                    fragment.binding.caseDetailContentGroup.visibility = View.VISIBLE
                }
                is Resource.Error -> {
                    Log.e(
                        fragment.TAG,
                        "observeViewModel: CaseDetails Error: ${resource.message}.",
                        resource.exception
                    )
                    // The title view carries the error, built from the prefix string and the
                    // message or the generic fallback, while the rest of the content is hidden.
                    fragment.binding.tvCaseDetailTitle.text =
                        fragment.getString(R.string.error_loading_case_details_title_prefix,
                            resource.message ?: fragment.getString(R.string.error_generic)
                        )
                    fragment.binding.caseDetailContentGroup.visibility = View.GONE
                }
                is Resource.Loading -> {
                    Log.d(fragment.TAG, "observeViewModel: CaseDetails Loading.")
                    // Content stays hidden while loading; only a Success shows it again.
                    fragment.binding.caseDetailContentGroup.visibility = View.GONE
                }
            }
        }
    }

    launch {
        fragment.viewModel.currentUserProfile.collectLatest { resource ->
            Log.d(fragment.TAG, "observeViewModel: FullUserProfile collected: $resource.")
            // Loading and Error leave the action buttons as they were; only a loaded profile
            // recomputes them.
            if (resource is Resource.Success) {
                fragment.configureActionsVisibility()
            }
        }
    }

    launch {
        fragment.viewModel.actionState.collectLatest { resource ->
            val isLoading = resource is Resource.Loading
            Log.d(fragment.TAG, "observeViewModel: ActionState collected: $resource. Is Loading: $isLoading.")
            // While an action runs, the overlay is shown and the three action buttons are
            // disabled, so a second action can't start until the state leaves Loading.
            fragment.binding.pbLoadingOverlay.visibility = if (isLoading) View.VISIBLE else View.GONE
            fragment.binding.btnPickupCase.isEnabled = !isLoading
            fragment.binding.btnReleaseCase.isEnabled = !isLoading
            fragment.binding.btnAddActivityNote.isEnabled = !isLoading

            when (resource) {
                is Resource.Success -> {
                    // The success toast shows the returned data text, or the default text when the
                    // data is null.
                    fragment.showToast(resource.data ?: fragment.getString(R.string.case_action_success_default))
                    // Only a message equal to this exact text adds the offline-queue toast; any
                    // other message, null included, shows the first toast alone.
                    if (resource.message == "Action processed successfully locally") {
                        fragment.showToast(fragment.getString(R.string.case_action_queued_offline))
                    }
                    // The outcome is acknowledged right after its toast; the null branch below
                    // shows that actionState can also hold null, which this collector treats as
                    // idle.
                    fragment.viewModel.resetActionState()
                }
                is Resource.Error -> {
                    // The true argument is passed for errors only; successes use the one-argument
                    // form.
                    fragment.showToast(
                        resource.message ?: fragment.getString(R.string.case_action_error_default),
                        true
                    )
                    fragment.viewModel.resetActionState()
                }
                is Resource.Loading,
                null -> {
                    // No-op.
                }
            }
        }
    }

    launch {
        fragment.viewModel.caseActivities.collectLatest { resource ->
            Log.d(
                fragment.TAG,
                "observeViewModel: caseActivities collected: ${resource?.javaClass?.simpleName ?: "null"}."
            )
            when (resource) {
                is Resource.Success -> {
                    // Newest activity first.
                    val sortedActivities = resource.data?.sortedByDescending { it.timestamp }
                    Log.d(
                        fragment.TAG,
                        "observeViewModel: caseActivities Success. Activity count: ${sortedActivities?.size ?: 0}."
                    )
                    // sortedActivities is null when the data is null; the isNullOrEmpty checks
                    // below then show the placeholder and hide the list.
                    fragment.activityLogAdapter.submitList(sortedActivities)
                    (fragment.binding.tvNoActivityLog.tag as? CharSequence)?.let {
                        fragment.binding.tvNoActivityLog.text = it
                    }
                    // Both visibilities come from the same check, so exactly one of the
                    // placeholder and the list is visible.
                    fragment.binding.tvNoActivityLog.visibility =
                        if (sortedActivities.isNullOrEmpty()) View.VISIBLE else View.GONE
                    fragment.binding.rvActivityLog.visibility =
                        if (!sortedActivities.isNullOrEmpty()) View.VISIBLE else View.GONE
                }
                is Resource.Error -> {
                    Log.e(
                        fragment.TAG,
                        "observeViewModel: caseActivities Error: ${resource.message}.",
                        resource.exception
                    )
                    // The placeholder doubles as the error message. Its original text is kept in
                    // its tag so the Success branch can restore it.
                    if (fragment.binding.tvNoActivityLog.tag == null) {
                        // Saved only while the tag is empty, so a second error in a row doesn't
                        // overwrite the original text with the previous error.
                        fragment.binding.tvNoActivityLog.tag = fragment.binding.tvNoActivityLog.text
                    }
                    fragment.binding.tvNoActivityLog.text =
                        resource.message ?: fragment.getString(R.string.error_loading_activity_log)
                    fragment.binding.tvNoActivityLog.visibility = View.VISIBLE
                    fragment.binding.rvActivityLog.visibility = View.GONE
                }
                is Resource.Loading -> {
                    // Loading leaves whatever list or message is already on screen.
                    Log.d(fragment.TAG, "observeViewModel: caseActivities Loading.")
                }
            }
        }
    }
}
