package com.app.liguedesserviteurs.gestiondesmembres

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.liguedesserviteurs.LigueDesServiteursApplication
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.paiements.data.repository.Resource

class UserManagementFragment : Fragment() {

    private val TAG = "UserManagementFragment" // Tag pour le logging

    private lateinit var userManagementViewModel: UserManagementViewModel
    private lateinit var userAdapter: UserAdapter

    // Déclaration des vues
    private lateinit var searchEditText: EditText
    private lateinit var usersRecyclerView: RecyclerView
    private lateinit var loadingProgressBar: ProgressBar
    private lateinit var noResultsTextView: TextView
    private lateinit var createUserButton: Button


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d(TAG, "onCreateView: Fragment view is being created.")
        val root = inflater.inflate(R.layout.fragment_user_management, container, false)

        // Initialisation des vues
        searchEditText = root.findViewById(R.id.searchEditText)
        usersRecyclerView = root.findViewById(R.id.usersRecyclerView)
        loadingProgressBar = root.findViewById(R.id.loadingProgressBar)
        noResultsTextView = root.findViewById(R.id.noResultsTextView)
        val noResultsText = noResultsTextView.text
        createUserButton = root.findViewById(R.id.createUserButton)

        // Initialiser le ViewModel
        val application = requireActivity().application as LigueDesServiteursApplication
        val repository = application.userRepository
        // Passing this scopes the ViewModel to the fragment, so it outlives configuration changes.
        // The factory is only called when no instance exists yet.
        userManagementViewModel =
            ViewModelProvider(this, UserManagementViewModel.Factory(repository))
                .get(UserManagementViewModel::class.java)
        Log.d(TAG, "onCreateView: ViewModel initialized.")

        // Configurer l'adaptateur pour la RecyclerView
        userAdapter = UserAdapter { user ->
            Log.d(TAG, "User clicked: ${user.displayName} (ID: ${user.id}). Navigating to details.")
            val userDetailFragment = UserDetailFragment.newInstance(user.id)
            // addToBackStack lets Back return to this list. The replace destroys this view but
            // keeps the fragment, so onCreateView runs again on return.
            parentFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, userDetailFragment)
                .addToBackStack(null)
                .commit()
        }

        // Configurer la RecyclerView
        usersRecyclerView.layoutManager = LinearLayoutManager(context)
        usersRecyclerView.adapter = userAdapter
        Log.d(TAG, "onCreateView: RecyclerView and Adapter set up.")

        // Configurer l'écouteur de recherche
        searchEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Log.d(TAG, "Search action triggered with query: '${searchEditText.text}'.")
                performSearch(searchEditText.text.toString())
                // Returning true consumes the search action. Other IME actions return false and
                // keep their default handling.
                true
            } else {
                false
            }
        }
        Log.d(TAG, "onCreateView: Search EditText listener set.")


        // Observer les données des utilisateurs depuis le ViewModel
        userManagementViewModel.users.observe(viewLifecycleOwner) { result ->
            Log.d(TAG, "Users LiveData observer triggered. State: ${result::class.java.simpleName}")
            when (result) { // Utilisation de 'when' avec le type de 'result'
                is Resource.Loading -> {
                    // Afficher un indicateur de chargement
                    loadingProgressBar.visibility = View.VISIBLE
                    usersRecyclerView.visibility = View.GONE
                    noResultsTextView.visibility = View.GONE
                    Log.d(TAG, "Users LiveData: Loading state.")
                }
                is Resource.Success -> {
                    // Masquer l'indicateur de chargement et afficher les utilisateurs
                    loadingProgressBar.visibility = View.GONE
                    // Null data counts as no results. submitList is skipped here, so the adapter
                    // keeps its previous items while the list is hidden.
                    if (result.data.isNullOrEmpty()) {
                        noResultsTextView.text = noResultsText
                        noResultsTextView.visibility = View.VISIBLE
                        usersRecyclerView.visibility = View.GONE
                        Log.d(TAG, "Users LiveData: Success, but no users found.")
                    } else {
                        noResultsTextView.visibility = View.GONE
                        usersRecyclerView.visibility = View.VISIBLE
                        userAdapter.submitList(result.data) // Accéder à result.data
                        Log.d(TAG, "Users LiveData: Successfully loaded ${result.data.size} users.")
                    }
                }
                is Resource.Error -> {
                    // Masquer l'indicateur de chargement et afficher une erreur
                    loadingProgressBar.visibility = View.GONE
                    usersRecyclerView.visibility = View.GONE
                    noResultsTextView.visibility = View.VISIBLE
                    // The error message reuses the empty-state text view, which is shown while the
                    // list is hidden.
                    noResultsTextView.text = "Erreur: ${result.message}" // Accéder à result.message
                    Toast.makeText(context, "Erreur de chargement: ${result.message}", Toast.LENGTH_LONG).show()
                    Log.e(TAG, "Erreur lors du chargement des utilisateurs:${result.message}")
                }
            }
        }
        Log.d(TAG, "onCreateView: Users LiveData observer set.")


        // Écouteur pour le bouton de création d'utilisateur
        createUserButton.setOnClickListener {
            Log.d(TAG, "Create User button clicked. Navigating to UserDetailFragment for new user.")
            val userDetailFragment = UserDetailFragment.newInstance() // Pas d'ID pour création
            parentFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, userDetailFragment)
                .addToBackStack(null)
                .commit()
        }
        Log.d(TAG, "onCreateView: Create User button listener set.")


        // Effectuer la recherche initiale si aucun état sauvegardé n'est restauré
        // (savedInstanceState est null si le fragment est créé pour la première fois)
        if (savedInstanceState == null) {
            Log.d(TAG, "onCreateView: Initial user search triggered (savedInstanceState is null).")
            performSearch(null)
        } else {
            Log.d(TAG, "onCreateView: Restoring fragment state. Not performing initial search.")
        }


        return root
    }

    /**
     * Déclenche la recherche d'utilisateurs via le ViewModel.
     * La visibilité des vues est gérée par l'observateur LiveData.
     * @param query Le terme de recherche (peut être null ou vide).
     */
    private fun performSearch(query: String?) {
        Log.d(TAG, "performSearch: Calling ViewModel to search users with query: '$query'")
        userManagementViewModel.searchUsers(query)
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume: Fragment resumed. Refreshing user list.")
        // Rafraîchir la liste des utilisateurs en effectuant une nouvelle recherche
        // (en tenant compte du terme de recherche actuel dans le champ de texte)
        val currentQuery = searchEditText.text.toString()
        // A blank field maps to null, so it requests the same full list as the initial load. This
        // runs on every resume, including back navigation from UserDetailFragment. On first
        // display it follows the search from onCreateView, so the repository is queried twice.
        performSearch(if (currentQuery.isEmpty()) null else currentQuery)
    }
}
