package com.app.liguedesserviteurs.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.app.liguedesserviteurs.AppDatabase
import com.app.liguedesserviteurs.LigueDesServiteursApplication
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.data.MemberStats
import com.app.liguedesserviteurs.data.TotalEntriesFetcher
import com.app.liguedesserviteurs.data.UserSession
import com.app.liguedesserviteurs.dossiers.DocumentsFragment
import com.app.liguedesserviteurs.map.MapFragment
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import com.app.liguedesserviteurs.rolemanager.PermissionManager
import com.app.liguedesserviteurs.rolemanager.UserRole
import com.app.liguedesserviteurs.slider.ImageUploadViewModel
import com.app.liguedesserviteurs.slider.SliderAdapter
import com.app.liguedesserviteurs.slider.SliderImageDao
import com.app.liguedesserviteurs.slider.SliderImageEntity
import com.app.liguedesserviteurs.slider.SliderRefreshViewModel
import com.app.liguedesserviteurs.tv.M3U8PlayerFragment
import com.app.liguedesserviteurs.ui.ComposeHostFragment
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Fragment affichant la page d'accueil de l'application.
 * Cette version inclut la fonctionnalité de carrousel d'images avec rafraîchissement automatique,
 * l'affichage des métriques des membres et la gestion des permissions utilisateur.
 * Le défilement automatique du carrousel reprend après un délai de 3 secondes de cessation de l'interaction utilisateur.
 * Le SwipeRefreshLayout est désactivé lors de l'interaction avec le ViewPager des images.
 */
class AccueilFragment : Fragment() {
    internal val TAG = "AccueilFragment" // Tag pour les messages de log
    internal lateinit var imageUploadViewModel: ImageUploadViewModel
    internal lateinit var swipeRefreshLayout: SwipeRefreshLayout


    // Éléments de l'UI
    private lateinit var totalMembersCountTextView: TextView
    private lateinit var printedCardsCountTextView: TextView
    private lateinit var expiredCardsCountTextView: TextView
    private lateinit var tvButton: Button
    private lateinit var openMapImageView: ImageView
    private lateinit var imageSlider: ViewPager2
    private lateinit var sliderAdapter: SliderAdapter

    // TextViews pour les libellés des métriques
    private lateinit var totalMembersLabel: TextView
    private lateinit var printedCardsLabel: TextView
    private lateinit var expiredCardsLabel: TextView

    // Références aux LinearLayouts des groupes de métriques
    private lateinit var totalMembersGroup: LinearLayout
    private lateinit var printedCardsGroup: LinearLayout
    private lateinit var expiredCardsGroup: LinearLayout


    // Gestion du défilement automatique du carrousel
    private lateinit var sliderImageDao: SliderImageDao
    private val currentDisplayableSliderEntities = mutableListOf<SliderImageEntity>()
    private val sliderRefreshViewModel: SliderRefreshViewModel by activityViewModels()

    // Délai initial avant le premier défilement automatique après le chargement
    private val SLIDER_AUTO_SCROLL_DELAY_MS = 10000L // 10 secondes

    private val SLIDER_RESUME_DELAY_AFTER_INTERACTION_MS = 3000L // 3 secondes


    // ViewModel pour la logique spécifique à l'accueil
    internal val accueilViewModel: AccueilViewModel by viewModels {
        Log.d(TAG, "Initializing AccueilViewModel with custom factory.")
        val application = requireActivity().application
        val apiService = (application as? LigueDesServiteursApplication)?.apiService
            ?: throw IllegalStateException("ApiService not initialized in LigueDesServiteursApplication")
        AccueilViewModel.Factory(
            application = application,
            apiService = apiService
        )
    }

    // Éléments UI pour le tableau d'honneur
    private lateinit var tvAwardBoardSectionTitle: TextView
    private lateinit var tvAwardBoardCurrentMonth: TextView
    private lateinit var progressBarTopAgents: ProgressBar
    private lateinit var tvAwardBoardNoData: TextView
    private lateinit var awardBoardAgentsContainer: ViewGroup // Pour les trois cartes d'agent

    // Éléments UI pour chaque carte d'agent (top 1, 2, et 3)
    private lateinit var cardAgent1: View // Carte de l'agent 1 (au milieu)
    private lateinit var imgAgent1Profile: ShapeableImageView
    private lateinit var tvAgent1Name: TextView
    private lateinit var tvAgent1Members: TextView

    private lateinit var cardAgent2: View // Carte de l'agent 2 (à gauche)
    private lateinit var imgAgent2Profile: ShapeableImageView
    private lateinit var tvAgent2Name: TextView
    private lateinit var tvAgent2Members: TextView

    private lateinit var cardAgent3: View // Carte de l'agent 3 (à droite)
    private lateinit var imgAgent3Profile: ShapeableImageView
    private lateinit var tvAgent3Name: TextView
    private lateinit var tvAgent3Members: TextView

    /**
     * Bound to the main looper because the posted runnables change views.
     */
    private val autoScrollHandler = Handler(Looper.getMainLooper())
    /**
     * Null until the first setupAndStartAutoScroll call, and set back to null in onDestroyView.
     */
    private var autoScrollRunnable: Runnable? = null

    // Variable d'état pour suivre si l'utilisateur interagit avec le slider
    private var isUserInteractingWithSlider = false

    private val permissionManager = PermissionManager.getInstance()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate() called.")
        // Initialisation de sliderImageDao ici
        sliderImageDao = AppDatabase.getDatabase(requireContext().applicationContext).sliderImageDao()
        // Scoped to the activity, so the same instance and its LiveData outlive this fragment's
        // view and are shared with other fragments of the activity.
        imageUploadViewModel = ViewModelProvider(requireActivity()).get(ImageUploadViewModel::class.java)
        Log.d(TAG, "sliderImageDao and imageUploadViewModel initialized in onCreate.")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d(TAG, "onCreateView() called.")
        val rootView = inflater.inflate(R.layout.fragment_accueil, container, false)
        Log.d(TAG, "Fragment layout inflated.")

        // Initialisation des TextViews pour les compteurs de métriques
        totalMembersCountTextView = rootView.findViewById(R.id.membretotal)
        printedCardsCountTextView = rootView.findViewById(R.id.printed_cards_count)
        expiredCardsCountTextView = rootView.findViewById(R.id.expired_cards_count)
        Log.d(TAG, "Member count TextViews initialized.")

        // Initialisation des TextViews pour les libellés des métriques
        totalMembersLabel = rootView.findViewById(R.id.total_members_label)
        printedCardsLabel = rootView.findViewById(R.id.printed_cards_label)
        expiredCardsLabel = rootView.findViewById(R.id.expired_cards_label)
        Log.d(TAG, "Metric label TextViews initialized.")

        // Initialisation des LinearLayouts des groupes de métriques
        totalMembersGroup = rootView.findViewById(R.id.total_members_group)
        printedCardsGroup = rootView.findViewById(R.id.printed_cards_group)
        expiredCardsGroup = rootView.findViewById(R.id.expired_cards_group)
        Log.d(TAG, "Metric group LinearLayouts initialized.")

        // Initialisation de SwipeRefreshLayout et des boutons existants
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout)
        tvButton = rootView.findViewById(R.id.tvButton)
        openMapImageView = rootView.findViewById(R.id.iv_open_map)
        Log.d(TAG, "SwipeRefreshLayout, tvButton, openMapImageView initialized.")


        // Initialisation du Carrousel d'Images et de son Adaptateur
        imageSlider = rootView.findViewById(R.id.imageSlider)
        sliderAdapter = SliderAdapter()
        imageSlider.adapter = sliderAdapter
        Log.d(TAG, "Image slider and adapter initialized.")

        // Ajout du listener de changement de page pour le carrousel d'images
        imageSlider.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                Log.d(TAG, "ViewPager2 onPageScrollStateChanged: $state")
                if (!::swipeRefreshLayout.isInitialized) return // Vérifie si swipeRefreshLayout est initialisé

                when (state) {
                    ViewPager2.SCROLL_STATE_IDLE -> { // Le carrousel est inactif
                        // Only an IDLE that follows a user drag schedules a restart. An IDLE after
                        // a programmatic setCurrentItem needs none, because the runnable has
                        // already reposted itself.
                        if (isUserInteractingWithSlider) { // Détecte si l'utilisateur a arrêté de faire glisser
                            isUserInteractingWithSlider = false
                            // Planifie la reprise du défilement automatique après un délai
                            scheduleAutoScrollRestart(SLIDER_RESUME_DELAY_AFTER_INTERACTION_MS)
                            Log.d(TAG, "ViewPager2 user drag idle, scheduling auto-scroll restart.")
                        }
                        swipeRefreshLayout.isEnabled = true // Réactive le SwipeRefreshLayout
                        Log.d(TAG, "ViewPager2 idle, SwipeRefreshLayout re-enabled.")
                    }
                    ViewPager2.SCROLL_STATE_DRAGGING -> { // L'utilisateur fait glisser le carrousel
                        // This flag is what the runnable, the restart lambda and updateSliderUi
                        // check before moving pages. It is cleared on the next IDLE and in
                        // setupAndStartAutoScroll.
                        isUserInteractingWithSlider = true
                        stopAutoScroll() // Arrête immédiatement le défilement automatique
                        // Stays disabled until IDLE, so a horizontal drag on the carousel does not
                        // also start a pull-to-refresh.
                        swipeRefreshLayout.isEnabled = false // Désactive le SwipeRefreshLayout
                        Log.d(TAG, "ViewPager2 dragging, auto-scroll stopped, SwipeRefreshLayout disabled.")
                    }
                    ViewPager2.SCROLL_STATE_SETTLING -> { // Le carrousel est en train de se stabiliser (après un glissement ou un défilement programmé)
                        // Réactiver SwipeRefreshLayout uniquement si l'utilisateur ne fait plus de geste actif
                        swipeRefreshLayout.isEnabled = !isUserInteractingWithSlider
                        Log.d(TAG, "ViewPager2 settling, SwipeRefreshLayout enabled: ${swipeRefreshLayout.isEnabled}.")
                    }
                }
            }
        })
        Log.d(TAG, "ViewPager2 OnPageChangeCallback registered.")


        // Configuration des listeners de clics pour les autres boutons
        setupExistingClickListeners(rootView)
        Log.d(TAG, "Existing click listeners setup.")

        // Gestionnaire de balayage pour actualiser le contenu (slider et stats)
        swipeRefreshLayout.setOnRefreshListener {
            // Pull-to-refresh starts the slider sync and reloads the member stats and the month's
            // top agents.
            Log.d(TAG, "Actualisation par balayage initiée.")
            viewLifecycleOwner.lifecycleScope.launch {
                Log.d(TAG, "Swipe refresh coroutine launched.")

                try {
                    // Utiliser fetchAndSyncAllSliderImagesFromServer
                    imageUploadViewModel.fetchAndSyncAllSliderImagesFromServer()
                    Log.d(TAG, "Synchronisation des données (slider images) terminée.")

                } catch (e: Exception) {

                    Log.e(TAG, "Erreur durant l'actualisation des images du slider.", e)
                } finally {
                    // Runs after success or any error, so the refresh spinner always stops. The check skips
                    // resetting a layout that is already idle.
                    if (swipeRefreshLayout.isRefreshing) {
                        swipeRefreshLayout.isRefreshing = false
                    }
                    Log.d(TAG, "Actualisation des images du slider terminée.")

                }
            }
            Log.d(TAG, "Triggering fetchMemberStats() on swipe refresh.")
            fetchMemberStats()
            Log.d(TAG, "Triggering accueilViewModel.loadTopAgentsForCurrentMonth() on swipe refresh.")
            accueilViewModel.loadTopAgentsForCurrentMonth()
        }
        Log.d(TAG, "SwipeRefreshLayout listener set.")

        // Définir les textes de libellé pour les métriques
        totalMembersLabel.text = "Membres"
        printedCardsLabel.text = "Cartes Impr."
        expiredCardsLabel.text = "Cartes Exp."
        Log.d(TAG, "Metric labels set.")

        // --- Initialisation des référence UI pour le tableau d'honneur ---
        tvAwardBoardSectionTitle = rootView.findViewById(R.id.tv_award_board_section_title)
        tvAwardBoardCurrentMonth = rootView.findViewById(R.id.tv_award_board_current_month)
        progressBarTopAgents = rootView.findViewById(R.id.progress_bar_top_agents)
        tvAwardBoardNoData = rootView.findViewById(R.id.tv_award_board_no_data)
        awardBoardAgentsContainer = rootView.findViewById(R.id.award_board_agents_container)
        Log.d(TAG, "Award Board main UI components initialized.")


        // Agent 1 (Top 1 - Middle Card)
        cardAgent1 = rootView.findViewById(R.id.card_agent_1)
        imgAgent1Profile = rootView.findViewById(R.id.img_agent_1_profile)
        tvAgent1Name = rootView.findViewById(R.id.tv_agent_1_name)
        tvAgent1Members = rootView.findViewById(R.id.tv_agent_1_members)
        Log.d(TAG, "Agent 1 (Middle) UI components initialized.")

        // Agent 2 (Top 2 - Left Card)
        cardAgent2 = rootView.findViewById(R.id.card_agent_2)
        imgAgent2Profile = rootView.findViewById(R.id.img_agent_2_profile)
        tvAgent2Name = rootView.findViewById(R.id.tv_agent_2_name)
        tvAgent2Members = rootView.findViewById(R.id.tv_agent_2_members)
        Log.d(TAG, "Agent 2 (Left) UI components initialized.")

        // Agent 3 (Top 3 - Right Card)
        cardAgent3 = rootView.findViewById(R.id.card_agent_3)
        imgAgent3Profile = rootView.findViewById(R.id.img_agent_3_profile)
        tvAgent3Name = rootView.findViewById(R.id.tv_agent_3_name)
        tvAgent3Members = rootView.findViewById(R.id.tv_agent_3_members)
        Log.d(TAG, "Agent 3 (Right) UI components initialized.")
        // --- Fin de l'initialisation UI pour le tableau d'honneur ---

        return rootView // Retourne la vue racine du fragment
    }

    /**
     * Configure les listeners de clics pour les boutons et icônes existants,
     * y compris ceux des réseaux sociaux.
     */
    private fun setupExistingClickListeners(view: View) {
        Log.d(TAG, "setupExistingClickListeners() called.")
        // Configuration du bouton de lecture de chaînes TV
        val channelListUrl = "https://channels.example/channellists.json"
        tvButton.setOnClickListener {
            Log.d(TAG, "TV Button clicked. Opening M3U8PlayerFragment.")
            val fragment = M3U8PlayerFragment().apply {
                arguments = Bundle().apply {
                    putString("M3U8_URL", channelListUrl)
                }
            }
            // replace plus addToBackStack destroys this fragment's view. Back recreates it through
            // onCreateView and onViewCreated, which redo all listener and observer setup.
            parentFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit()
        }

        // --- Configuration des icônes des réseaux sociaux ---
        val ivFacebook: ImageView = view.findViewById(R.id.iv_facebook)
        val ivX: ImageView = view.findViewById(R.id.iv_x)
        val ivInstagram: ImageView = view.findViewById(R.id.iv_instagram)
        val ivYoutube: ImageView = view.findViewById(R.id.iv_youtube)
        val ivTiktok: ImageView = view.findViewById(R.id.iv_tiktok)

        // Facebook
        ivFacebook.setOnClickListener {
            Log.d(TAG, "Facebook icon clicked.")
            openLink("https://www.facebook.com/ExampleOrganization")
        }
        // X (anciennement Twitter)
        ivX.setOnClickListener {
            Log.d(TAG, "X icon clicked.")
            openLink("https://x.com/ExampleOrganization")
        }
        // Instagram
        ivInstagram.setOnClickListener {
            Log.d(TAG, "Instagram icon clicked.")
            openLink("https://www.instagram.com/exampleorganization/")
        }
        // YouTube
        ivYoutube.setOnClickListener {
            Log.d(TAG, "YouTube icon clicked.")
            openLink("https://www.youtube.com/c/ExampleOrganizationTV")
        }
        // TikTok
        ivTiktok.setOnClickListener {
            Log.d(TAG, "TikTok icon clicked.")
            openLink("https://www.tiktok.com/@example_organization")
        }
        Log.d(TAG, "Social media icon click listeners set.")
        // --- Fin de la configuration des réseaux sociaux ---

        // Configuration du bouton des livres/guide
        val booksButton = view.findViewById<MaterialButton>(R.id.books_button)
        booksButton.setOnClickListener {
            Log.d(TAG, "Guide Button clicked. Opening ComposeHostFragment.")
            parentFragmentManager.beginTransaction()
                .setCustomAnimations(
                    android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right
                )
                .replace(R.id.fragment_container, ComposeHostFragment()) // Naviguer vers ComposeHostFragment
                .addToBackStack(null)
                .commit()
        }

        // Bouton "Dossiers" pour naviguer vers DocumentsFragment
        val dossiersButton: MaterialButton = view.findViewById(R.id.Dossiers)
        dossiersButton.setOnClickListener {
            Log.d(TAG, "Dossiers Button clicked. Opening DocumentsFragment.")
            parentFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, DocumentsFragment())
                .addToBackStack(null)
                .commit()
        }

        // Icône de carte pour naviguer vers MapFragment
        openMapImageView.setOnClickListener {
            Log.d(TAG, "Open Map Image View clicked. Opening MapFragment.")
            parentFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, MapFragment())
                .addToBackStack(null)
                .commit()
        }
        Log.d(TAG, "Map and Guide button click listeners set.")
    }

    /**
     * Tente d'ouvrir une URL dans l'application de navigateur par défaut.
     * @param url L'URL à ouvrir.
     */
    private fun openLink(url: String) {
        Log.d(TAG, "Attempting to open link: $url")
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
            Log.d(TAG, "Link opened successfully: $url")
        } catch (e: Exception) {
            Log.e(TAG, "Error opening link $url: ${e.message}")
            context?.let {
                Toast.makeText(it, "Could not open link", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(TAG, "onViewCreated() called.")


        // Initialiser UserSession si ce n'est pas déjà fait.
        if (!UserSession.isInitialized()) {
            UserSession.init(requireContext().applicationContext)
            Log.d(TAG, "UserSession re-initialized in onViewCreated.")
        }

        // Tenter de charger les permissions depuis le serveur si l'utilisateur est connecté
        if (UserSession.isLoggedIn()) {
            Log.d(TAG, "User is logged in. Attempting to initialize PermissionManager from server.")
            viewLifecycleOwner.lifecycleScope.launch {
                // Runs inside the view-scoped coroutine, which is cancelled with the view.
                val app = requireActivity().application as? LigueDesServiteursApplication
                val apiService = app?.apiService
                if (apiService != null) {
                    permissionManager.initializeFromServer(requireContext(), apiService)
                    Log.d(TAG, "PermissionManager.initializeFromServer called.")
                } else {
                    Log.e(TAG, "ApiService is null during initial permission load. Applying default visibility.")
                    applyCapabilityVisibility() // Appliquer les visibilités par défaut si le service API n'est pas disponible
                }
            }
        } else {
            // Si l'utilisateur n'est pas connecté, appliquer les visibilités par défaut immédiatement.
            Log.d(TAG, "User not logged in. Applying default capability visibility directly.")
            applyCapabilityVisibility()
        }

        // S'assure que les éléments UI sont mis à jour après le chargement des permissions (initial ou du cache)
        observePermissionChanges()
        Log.d(TAG, "Permission changes observer set.")

        // Affiche immédiatement les stats depuis le cache pour un chargement plus rapide
        val cachedStats = TotalEntriesFetcher.getCachedMemberStats(requireContext())
        Log.d(TAG, "Displaying cached member stats in onViewCreated.")
        // Cached values are shown at once, then replaced when the fetch below finishes. With the
        // fetch in onResume, a first display starts two fetches.
        displayMemberStats(cachedStats)
        // Lance la récupération des stats mises à jour en arrière-plan
        Log.d(TAG, "Fetching fresh member stats in onViewCreated.")
        fetchMemberStats()

        // Observer les changements d'état du Tableau d'honneur
        setupAwardBoardObservers()
        Log.d(TAG, "Award Board observers set up.")

        // Mettre à jour l'affichage du mois courant pour le tableau d'honneur
        updateAwardBoardMonthDisplay()
        Log.d(TAG, "Award Board month display updated.")

        // --- Configuration de l'observeur pour l'affichage des images du carrousel ---
        imageUploadViewModel.managedSliderImages.observe(viewLifecycleOwner) { entitiesFromDb ->
            Log.d(TAG, "Room LiveData emitted ${entitiesFromDb.size} slider entities. Processing for display.")
            processEntitiesFromDb(entitiesFromDb)
        }

        // Observer pour le succès/échec du téléchargement individuel
        imageUploadViewModel.individualImageDownloadStatus.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Loading -> Log.d(TAG, "Image download in progress for: ${resource.data?.first}")
                is Resource.Success -> Log.d(TAG, "Image downloaded successfully: ${resource.data?.first}, Path: ${resource.data?.second}")
                is Resource.Error -> Log.e(TAG, "Image download failed for ${resource.data?.first}: ${resource.message}")
            }
        }

        // Observer pour la progression et le résultat de la synchronisation globale du carrousel
        imageUploadViewModel.sliderSyncStatus.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Loading -> {
                    if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(
                            Lifecycle.State.STARTED
                        )
                    ) {
                        swipeRefreshLayout.isRefreshing = true
                    }
                    Log.d(TAG, "Slider sync in progress, setting swipeRefreshLayout to true.")
                }
                is Resource.Success -> {
                    if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(
                            Lifecycle.State.STARTED
                        )
                    ) {
                        swipeRefreshLayout.isRefreshing = false
                    }
                    Log.d(TAG, "Slider sync successful: ${resource.data}, setting swipeRefreshLayout to false.")
                }
                is Resource.Error -> {
                    if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(
                            Lifecycle.State.STARTED
                        )
                    ) {
                        swipeRefreshLayout.isRefreshing = false
                    }
                    Log.e(TAG, "Slider sync failed: ${resource.message}, setting swipeRefreshLayout to false.")
                    // The toast is skipped once the fragment is detached.
                    context?.let { Toast.makeText(it, "Erreur synchronisation images: ${resource.message}", Toast.LENGTH_SHORT).show() }
                }
            }
        }
        Log.d(TAG, "Slider image and sync status observers set up.")
        // --- Fin de la configuration de l'observeur des images du carrousel ---

        // Collecte le signal de rafraîchissement du carrousel
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Each emitted Unit is a refresh signal. The stats and top agents reload only after the
            // slider sync call returns, and a throw from it skips both.
            sliderRefreshViewModel.refreshSignal.collect {
                // Écouter le signal de rafraîchissement du ViewModel pour les sliders
                Log.i(TAG, "Refresh signal received from sliderRefreshViewModel. Re-fetching and syncing slider images.")
                // Action : recharger toutes les images du serveur

                imageUploadViewModel.fetchAndSyncAllSliderImagesFromServer()

                // S'assurer que les stats et le top agent sont aussi rafraîchis.
                Log.d(TAG, "Triggering fetchMemberStats() on refresh signal.")
                fetchMemberStats()
                Log.d(TAG, "Triggering accueilViewModel.loadTopAgentsForCurrentMonth() on refresh signal.")
                accueilViewModel.loadTopAgentsForCurrentMonth()
            }
        }
        Log.d(TAG, "Slider refresh signal collector launched.")


        // Starts the new view with no spinner. The sync observer turns it on again while the view
        // is at least STARTED.
        if (this::swipeRefreshLayout.isInitialized && swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = false
            Log.d(TAG, "swipeRefreshLayout was refreshing, set to false in onViewCreated.")
        }
    }

    /**
     * Traite les entités `SliderImageEntity` de la base de données locale.
     * Filtre les images actives, demande le téléchargement de celles qui manquent localement,
     * puis met à jour l'interface utilisateur du carrousel d'images.
     * @param entitiesFromDb La liste des entités `SliderImageEntity` venant de la base de données.
     */
    private fun processEntitiesFromDb(entitiesFromDb: List<SliderImageEntity>) {
        // LiveData callbacks can arrive for a fragment whose view is gone. Every UI method here
        // starts with this kind of guard.
        if (!isAdded || view == null) {
            Log.d(TAG, "processEntitiesFromDb: Fragment not added or view is null, returning.")
            return
        }
        Log.d(TAG, "Processing ${entitiesFromDb.size} entities from local DB for display.")
        val displayableNow = entitiesFromDb
            .filter { entity ->
                if (!entity.isActive) { // Vérifie si l'image est marquée comme active
                    Log.d(TAG, "Image ${entity.id} is in DB but marked inactive. Not displaying.")
                    return@filter false
                }
                // Vérifie si le fichier local existe et n'est pas vide
                val localPath = entity.localPath
                val file = if (localPath != null) File(localPath) else null
                val fileExists = file != null && file.exists() && file.length() > 0
                if (!fileExists) {
                    Log.w(TAG, "Image ${entity.id} (URL: ${entity.imageUrl}) is active but localPath is invalid: ${entity.localPath}. Requesting download.")
                    // Requested again on every emission that still finds the file missing. The
                    // entity is kept in the list so the page count matches the active entries.
                    imageUploadViewModel.downloadSliderImageFile(entity) // Demande le téléchargement
                    return@filter true // Affiche un placeholder en attendant le téléchargement
                }
                Log.d(TAG, "Entity ${entity.id} (URL: ${entity.imageUrl}) is active and local file exists. Added to displayable list.")
                true
            }

        Log.d(TAG, "Updating UI with ${displayableNow.size} displayable images (active, may include placeholders for downloading).")
        updateSliderUi(displayableNow)
    }

    //region Slider Logic
    /**
     * Met à jour l'interface utilisateur du carrousel d'images.
     * Contrôle la visibilité du carrousel et la configuration du défilement automatique.
     *  @param displayableItems La liste des entités d'image à afficher.
     */
    private fun updateSliderUi(displayableItems: List<SliderImageEntity>) {
        if (!isAdded || view == null) {
            Log.d(TAG, "updateSliderUi: Fragment not added or view is null, returning.")
            return
        }
        // This list feeds the modulo and the more-than-one checks of the auto-scroll, separately
        // from what the adapter holds.
        currentDisplayableSliderEntities.clear()
        currentDisplayableSliderEntities.addAll(displayableItems)
        Log.d(TAG, "currentDisplayableSliderEntities cleared and refilled with ${displayableItems.size} items.")


        Log.d(TAG, "Submitting ${displayableItems.size} items to SliderAdapter.")
        sliderAdapter.submitList(displayableItems.toList())

        val userRole = UserSession.userRole?.let { UserRole.from(it) }
        // Checked on every list emission so a role change is reflected the next time the entries
        // update.
        val canViewSlider = permissionManager.hasCapability(userRole, "CAN_VIEW_SLIDER")
        Log.d(TAG, "User has CAN_VIEW_SLIDER capability: $canViewSlider.")

        // The slider is shown only when the user has the capability and at least one entry exists,
        // placeholders included.
        if (canViewSlider && displayableItems.isNotEmpty()) {
            imageSlider.visibility = View.VISIBLE
            Log.d(TAG, "Slider visibility set to VISIBLE.")
        } else {
            imageSlider.visibility = View.GONE
            Log.d(TAG, "Slider hidden either due to no images or lack of CAN_VIEW_SLIDER capability.")
        }

        // Gère le défilement automatique du carrousel basé sur le nombre d'éléments affichables et l'interaction de l'utilisateur
        if (displayableItems.size > 1) {
            Log.d(TAG, "More than one displayable item, checking auto-scroll status.")
            if (!isUserInteractingWithSlider) { // Ne démarre que si l'utilisateur n'est pas en interaction active
                setupAndStartAutoScroll(SLIDER_AUTO_SCROLL_DELAY_MS)
                Log.d(TAG, "Auto-scroll started.")
            } else {
                Log.d(TAG, "User interacting with slider, auto-scroll not started.")
            }
        } else {
            Log.d(TAG, "One or zero displayable items, stopping auto-scroll.")
            stopAutoScroll() // Arrête le défilement s'il y a peu ou pas d'éléments
        }
    }

    /** Configure et démarre le défilement automatique du carrousel. */
    private fun setupAndStartAutoScroll(initialDelay: Long) {
        // Auto-scroll starts only with at least two entries, an attached view and no drag in
        // progress. The count comes from currentDisplayableSliderEntities, not from the caller, so
        // updateSliderUi must refill that list before calling here.
        if (!isAdded || view == null || currentDisplayableSliderEntities.size <= 1 || isUserInteractingWithSlider) {
            // Ne démarre pas le défilement s'il n'y a pas assez d'éléments ou si l'utilisateur interagit
            if (currentDisplayableSliderEntities.size <= 1) {
                Log.d(TAG, "setupAndStartAutoScroll: Not starting auto-scroll because displayable items <= 1. Stopping any existing auto-scroll.")
                stopAutoScroll() // S'assure que le défilement est arrêté
            } else {
                Log.d(TAG, "setupAndStartAutoScroll: Not starting auto-scroll (isAdded: $isAdded, view is null: ${view == null}, isUserInteracting: $isUserInteractingWithSlider).")
            }
            return
        }
        Log.d(TAG, "setupAndStartAutoScroll: Stopping existing auto-scroll and setting up new one with initial delay: $initialDelay ms.")
        stopAutoScroll() // Arrête tout défilement existant
        // Clears any drag state left over so the runnable below is not blocked by it.
        isUserInteractingWithSlider = false // S'assure que l'état d'interaction est réinitialisé

        autoScrollRunnable = Runnable {
            if (isAdded && view != null && currentDisplayableSliderEntities.isNotEmpty() && !isUserInteractingWithSlider) {
                val currentItem = imageSlider.currentItem
                val itemCount = currentDisplayableSliderEntities.size
                // Wraps to the first page after the last one. With 4 entries, page 3 goes to (3 +
                // 1) % 4 = 0.
                val nextItem = (currentItem + 1) % itemCount
                Log.d(TAG, "Auto-scrolling from item $currentItem to $nextItem.")
                imageSlider.setCurrentItem(nextItem, true) // Défile vers l'élément suivant avec animation
                // The runnable reposts itself, so one instance drives the whole loop. Removing
                // that instance in stopAutoScroll ends the chain.
                autoScrollHandler.postDelayed(autoScrollRunnable!!, SLIDER_AUTO_SCROLL_DELAY_MS) // Prévoit le prochain défilement
                Log.d(TAG, "Auto-scroll next postDelayed for $SLIDER_AUTO_SCROLL_DELAY_MS ms.")
            } else {
                Log.d(TAG, "Auto-scroll runnable: conditions not met for next scroll (isAdded: $isAdded, view is null: ${view == null}, isEmpty: ${currentDisplayableSliderEntities.isEmpty()}, isUserInteracting: $isUserInteractingWithSlider). Returning.")
            }
        }
        autoScrollHandler.postDelayed(autoScrollRunnable!!, initialDelay) // Démarre le premier défilement après le délai initial
        Log.d(TAG, "Initial auto-scroll postDelayed for $initialDelay ms.")
    }

    /**
     * Programme la reprise du défilement automatique après un délai.
     * Appelé typiquement après la fin de l'interaction utilisateur avec le slider.
     */
    private fun scheduleAutoScrollRestart(delay: Long) {
        Log.d(TAG, "scheduleAutoScrollRestart() called with delay: $delay ms.")
        // The lambda posted below is a different Runnable from autoScrollRunnable, so
        // stopAutoScroll cannot remove it once posted. The checks inside it are what stop a
        // restart after a new drag or once the view is gone.
        stopAutoScroll() // Annule tout défilement en attente si l'utilisateur est reparti rapidement
        if (isAdded && view != null && currentDisplayableSliderEntities.size > 1) {
            autoScrollHandler.postDelayed({
                // Ne redémarre que si l'utilisateur n'interagit toujours pas et qu'il y a suffisamment d'éléments
                if (isAdded && view != null && !isUserInteractingWithSlider && currentDisplayableSliderEntities.size > 1) {
                    Log.d(TAG, "Auto-scroll restart triggered after delay.")
                    // After a drag ends, the first automatic page change comes about 3 s + 10 s =
                    // 13 s after the finger lifts.
                    setupAndStartAutoScroll(SLIDER_AUTO_SCROLL_DELAY_MS)
                } else {
                    Log.d(TAG, "Auto-scroll restart check: Conditions not met to restart (isAdded: $isAdded, view is null: ${view == null}, isUserInteracting: $isUserInteractingWithSlider, items > 1: ${currentDisplayableSliderEntities.size > 1}).")
                }
            }, delay)
        } else {
            Log.d(TAG, "scheduleAutoScrollRestart: Conditions not met for scheduling (isAdded: $isAdded, view is null: ${view == null}, items <= 1: ${currentDisplayableSliderEntities.size <= 1}).")
        }
    }

    /** Arrête tous les défilements automatiques programmés. */
    private fun stopAutoScroll() {
        autoScrollRunnable?.let {
            autoScrollHandler.removeCallbacks(it)
            Log.d(TAG, "Auto-scroll callbacks removed.")
        }
    }
    //endregion

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume() called.")

        // A drag cut short by a pause never reaches IDLE and would otherwise leave pull-to-refresh
        // disabled.
        if (::swipeRefreshLayout.isInitialized && !swipeRefreshLayout.isEnabled) {
            swipeRefreshLayout.isEnabled = true // Assure que le SwipeRefresh est activé
            Log.d(TAG, "SwipeRefreshLayout re-enabled in onResume.")
        }

        // Réinitialise le défilement automatique si le fragment revient au premier plan et qu'il n'y a pas d'interaction utilisateur
        if (::imageSlider.isInitialized && currentDisplayableSliderEntities.size > 1 && !isUserInteractingWithSlider) {
            // On resume this waits 10 s before setting up the loop, which itself waits another 10
            // s. The first automatic page change therefore comes about 20 s after the fragment is
            // resumed.
            scheduleAutoScrollRestart(SLIDER_AUTO_SCROLL_DELAY_MS)
            Log.d(TAG, "Scheduling auto-scroll restart in onResume.")
        }

        // Affiche les stats membres du cache et lance une récupération en arrière-plan, au cas où elles auraient changé
        Log.d(TAG, "Displaying cached member stats onResume.")
        displayMemberStats(TotalEntriesFetcher.getCachedMemberStats(requireContext()))
        Log.d(TAG, "Fetching fresh member stats onResume.")
        fetchMemberStats()

        // S'assure que les visibilités sont à jour
        Log.d(TAG, "Re-applying capability visibility onResume.")
        applyCapabilityVisibility()
    }

    override fun onPause() {
        super.onPause()
        Log.d(TAG, "onPause() called. Stopping auto-scroll.")
        // Only autoScrollRunnable is removed here. A pending restart lambda checks isAdded and the
        // view itself when it fires.
        stopAutoScroll() // Arrête le défilement automatique lorsque le fragment n'est pas au premier plan
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.d(TAG, "onDestroyView() called. Stopping auto-scroll and cleaning up.")
        // Cleared so the runnable, which captures this fragment, is not kept after the view is
        // gone.
        stopAutoScroll() // Nettoyage final pour éviter les fuites de mémoire
        autoScrollRunnable = null
        if (::imageSlider.isInitialized) {
            // Detaches the adapter from the ViewPager2 of the destroyed view. A new adapter is
            // created in onCreateView.
            imageSlider.adapter = null // Détache l'adaptateur pour libérer les ressources
            Log.d(TAG, "Image slider adapter set to null.")
        }
    }

    /** Lance la récupération des statistiques des membres via le fetcher dédié. */
    internal fun fetchMemberStats() {
        // The coroutine uses the view lifecycle scope, so a fetch still running when the view is
        // destroyed is cancelled and never reaches displayMemberStats.
        if (!isAdded || view == null) {
            Log.d(TAG, "fetchMemberStats: Fragment not added or view is null, returning.")
            return
        }
        Log.d(TAG, "fetchMemberStats() called. Launching coroutine to fetch stats.")
        viewLifecycleOwner.lifecycleScope.launch {
            val stats = TotalEntriesFetcher.fetchAndCacheMemberStats(requireContext())
            Log.d(TAG, "Member stats fetched and cached. Displaying them.")
            displayMemberStats(stats) // Affiche les stats fraîchement récupérées
        }
    }

    /**
     * Affiche les statistiques des membres dans les TextViews et contrôle la visibilité des groupes Linear Layout.
     * @param stats L'objet [MemberStats] contenant les données à afficher.
     */
    private fun displayMemberStats(stats: MemberStats) {
        if (!isAdded || view == null) {
            Log.d(TAG, "displayMemberStats: Fragment not added or view is null, returning.")
            return
        }
        Log.d(TAG, "displayMemberStats() called with stats: Total=${stats.totalEntries}, Printed=${stats.printedCards}, Expired=${stats.expiredCards}")
        // A null role is passed through to hasCapability as is.
        val userRole = UserSession.userRole?.let { UserRole.from(it) }
        Log.d(TAG, "Current user role for displayMemberStats: ${userRole?.name ?: "N/A"}")


        // Total Membres
        val canViewTotalMembers = permissionManager.hasCapability(userRole, "CAN_VIEW_TOTAL_MEMBERS_COUNT")
        // Affiche "N/A" lorsque la valeur vaut -1.
        totalMembersCountTextView.text = if (stats.totalEntries != -1) stats.totalEntries.toString() else "N/A"
        // The value text is set even when the group is hidden, so a later capability change shows
        // current numbers.
        totalMembersGroup.visibility = if (canViewTotalMembers) View.VISIBLE else View.GONE
        Log.d(TAG, "Total members visibility set to: ${totalMembersGroup.visibility == View.VISIBLE} (Can view: $canViewTotalMembers)")

        // Cartes Imprimées
        val canViewPrintedCards = permissionManager.hasCapability(userRole, "CAN_VIEW_PRINTED_CARDS_COUNT")
        printedCardsCountTextView.text = if (stats.printedCards != -1) stats.printedCards.toString() else "N/A"
        printedCardsGroup.visibility = if (canViewPrintedCards) View.VISIBLE else View.GONE
        Log.d(TAG, "Printed cards visibility set to: ${printedCardsGroup.visibility == View.VISIBLE} (Can view: $canViewPrintedCards)")

        // Cartes Expirées
        val canViewExpiredCards = permissionManager.hasCapability(userRole, "CAN_VIEW_EXPIRED_CARDS_COUNT")
        expiredCardsCountTextView.text = if (stats.expiredCards != -1) stats.expiredCards.toString() else "N/A"
        expiredCardsGroup.visibility = if (canViewExpiredCards) View.VISIBLE else View.GONE
        Log.d(TAG, "Expired cards visibility set to: ${expiredCardsGroup.visibility == View.VISIBLE} (Can view: $canViewExpiredCards)")
        Log.d(TAG, "Finished displaying member stats: Total=${stats.totalEntries}, Printed=${stats.printedCards}, Expired=${stats.expiredCards}")
    }

    /**
     * Applique la visibilité des éléments UI en fonction des capacités de l'utilisateur.
     */
    private fun applyCapabilityVisibility() {
        // Checked before isAdded because every view field below needs a live view.
        if (view == null) {
            Log.w(TAG, "applyCapabilityVisibility: View is null, returning early to prevent crash.")
            return
        }

        if (!isAdded) {
            Log.w(TAG, "applyCapabilityVisibility: Fragment not added, returning.")
            return
        }
        Log.d(TAG, "applyCapabilityVisibility() called.")
        val userRole = UserSession.userRole?.let { UserRole.from(it) }
        Log.d(TAG, "Current user role for applyCapabilityVisibility: ${userRole?.name ?: "N/A"}")

        // Visibilité des métriques
        val canViewTotalMembers = permissionManager.hasCapability(userRole, "CAN_VIEW_TOTAL_MEMBERS_COUNT")
        totalMembersGroup.visibility = if (canViewTotalMembers) View.VISIBLE else View.GONE
        Log.d(TAG, "Total members group visibility set to: ${totalMembersGroup.visibility == View.VISIBLE} (Can view: $canViewTotalMembers)")

        val canViewPrintedCards = permissionManager.hasCapability(userRole, "CAN_VIEW_PRINTED_CARDS_COUNT")
        printedCardsGroup.visibility = if (canViewPrintedCards) View.VISIBLE else View.GONE
        Log.d(TAG, "Printed cards group visibility set to: ${printedCardsGroup.visibility == View.VISIBLE} (Can view: $canViewPrintedCards)")

        val canViewExpiredCards = permissionManager.hasCapability(userRole, "CAN_VIEW_EXPIRED_CARDS_COUNT")
        expiredCardsGroup.visibility = if (canViewExpiredCards) View.VISIBLE else View.GONE
        Log.d(TAG, "Expired cards group visibility set to: ${expiredCardsGroup.visibility == View.VISIBLE} (Can view: $canViewExpiredCards)")

        // Bouton de la carte
        openMapImageView.visibility = if (permissionManager.hasCapability(userRole, "CAN_VIEW_MAP_ICON")) View.VISIBLE else View.GONE
        Log.d(TAG, "Map icon visibility set to: ${openMapImageView.visibility == View.VISIBLE}. User has CAN_VIEW_MAP_ICON: ${permissionManager.hasCapability(userRole, "CAN_VIEW_MAP_ICON")}")

        // Slider (visibilité principale, affinée par updateSliderUi selon les items)
        imageSlider.visibility = if (permissionManager.hasCapability(userRole, "CAN_VIEW_SLIDER")) View.VISIBLE else View.GONE
        Log.d(TAG, "Slider visibility set to: ${imageSlider.visibility == View.VISIBLE}. User has CAN_VIEW_SLIDER: ${permissionManager.hasCapability(userRole, "CAN_VIEW_SLIDER")}")

        // Tableau d'honneur (section principale) - Gère la visibilité du titre et du mois
        val canViewAwardBoard = permissionManager.hasCapability(userRole, "CAN_VIEW_AWARD_BOARD_SECTION")
        tvAwardBoardSectionTitle.visibility = if (canViewAwardBoard) View.VISIBLE else View.GONE
        tvAwardBoardCurrentMonth.visibility = if (canViewAwardBoard) View.VISIBLE else View.GONE

        // Contrôle la visibilité du contenu du tableau d'honneur (Progress Bar, No Data Message, Agent Cards Container)
        // Ces éléments ne sont affichés que si la section du AwardBoard est autorisée par les capacités de l'utilisateur.
        val isLoading = accueilViewModel.isLoading.value == true
        val hasAgents = accueilViewModel.topAgents.value?.isNotEmpty() == true
        val hasErrorMessage = accueilViewModel.errorMessage.value?.isNotBlank() == true

        // La progress bar s'affiche si l'utilisateur a la capacité ET est en cours de chargement.
        progressBarTopAgents.visibility = if (canViewAwardBoard && isLoading) View.VISIBLE else View.GONE

        // Le message "Aucune donnée" s'affiche si l'utilisateur a la capacité ET n'est pas en chargement ET n'a pas d'agents ET (une liste a été reçue OU a un message d'erreur).
        tvAwardBoardNoData.visibility = if (canViewAwardBoard && !isLoading && !hasAgents && (accueilViewModel.topAgents.value != null || hasErrorMessage)) View.VISIBLE else View.GONE

        // Le conteneur des agents s'affiche si l'utilisateur a la capacité ET a des agents ET n'est pas en chargement.
        awardBoardAgentsContainer.visibility = if (canViewAwardBoard && hasAgents && !isLoading) View.VISIBLE else View.GONE
        Log.d(TAG, "Award Board section title visibility set to: ${tvAwardBoardSectionTitle.visibility == View.VISIBLE} (Can view: $canViewAwardBoard)")

        // Agent 1
        val canViewAgent1 = permissionManager.hasCapability(userRole, "CAN_VIEW_AGENT_1")
        // Agent 2
        val canViewAgent2 = permissionManager.hasCapability(userRole, "CAN_VIEW_AGENT_2")
        // Agent 3
        val canViewAgent3 = permissionManager.hasCapability(userRole, "CAN_VIEW_AGENT_3")

        // Les cartes d'agent s'affichent si elles sont autorisées par les capacités, si le conteneur lui-même est visible, ET si leurs données correspondantes existent.
        // C'est ici que `canViewAwardBoard` est implicitement vérifié via `awardBoardAgentsContainer.visibility`.
        val currentAgents = accueilViewModel.topAgents.value

        // Relies on the container visibility set just above, so a missing
        // CAN_VIEW_AWARD_BOARD_SECTION capability also hides every card.
        if (awardBoardAgentsContainer.visibility == View.VISIBLE) { // La condition principale pour afficher les agents
            // Card N needs at least N agents. With 2 agents, cards 1 and 2 can show and card 3
            // stays hidden whatever the capability.
            cardAgent1.visibility = if (canViewAgent1 && hasAgents && !currentAgents.isNullOrEmpty() && currentAgents.size > 0) View.VISIBLE else View.GONE
            Log.d(TAG, "Agent 1 card visibility set to: ${cardAgent1.visibility == View.VISIBLE} (Can view: $canViewAgent1)")

            cardAgent2.visibility = if (canViewAgent2 && hasAgents && !currentAgents.isNullOrEmpty() && currentAgents.size > 1) View.VISIBLE else View.GONE
            Log.d(TAG, "Agent 2 card visibility set to: ${cardAgent2.visibility == View.VISIBLE} (Can view: $canViewAgent2)")

            cardAgent3.visibility = if (canViewAgent3 && hasAgents && !currentAgents.isNullOrEmpty() && currentAgents.size > 2) View.VISIBLE else View.GONE
            Log.d(TAG, "Agent 3 card visibility set to: ${cardAgent3.visibility == View.VISIBLE} (Can view: $canViewAgent3)")
        } else {
            // Si le conteneur des agents est caché, alors toutes les cartes sont cachées.
            cardAgent1.visibility = View.GONE
            cardAgent2.visibility = View.GONE
            cardAgent3.visibility = View.GONE
            Log.d(TAG, "Award board container is hidden, so all agent cards are hidden.")
        }


        Log.d(TAG, "Finished applying capability visibility.")
    }

    /**
     * Observe les changements de permissions et réapplique la visibilité de l'UI si elles sont mises à jour.
     * Cela assure que l'UI reste cohérente si les permissions changent en temps réel.
     */
    private fun observePermissionChanges() {
        Log.d(TAG, "observePermissionChanges() called.")
        permissionManager.permissionsUpdated.observe(viewLifecycleOwner) {
            Log.d(TAG, "Permissions updated signal received. Re-applying UI visibility.")
            applyCapabilityVisibility()
        }
    }

    // --- Fonctions pour le Tableau d'honneur ---

    private fun setupAwardBoardObservers() {
        Log.d(TAG, "setupAwardBoardObservers() called.")
        accueilViewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            Log.d(TAG, "Award Board isLoading observer: isLoading = $isLoading")
            // The view is checked because the observer also fires from applyCapabilityVisibility
            // ordering. Without a view, only the early return inside applyCapabilityVisibility
            // runs.
            if (view != null) { // Vérifie si la vue n'est pas détruite
                progressBarTopAgents.visibility = if (isLoading == true) View.VISIBLE else View.GONE
                // Cache le contenu et le message "aucune donnée" quand le chargement est actif
                if (isLoading == true) {
                    awardBoardAgentsContainer.visibility = View.GONE
                    tvAwardBoardNoData.visibility = View.GONE
                    Log.d(TAG, "Award Board content and no data hidden due to loading.")
                }
            }
            // Appliquer la visibilité après le changement d'état de chargement pour refléter l'état global
            applyCapabilityVisibility()
        }

        // Agents are rendered before applyCapabilityVisibility so the cards it reveals already
        // hold the new names and images.
        accueilViewModel.topAgents.observe(viewLifecycleOwner) { agents ->
            Log.d(TAG, "Award Board topAgents observer: received ${agents?.size ?: 0} agents.")
            if (view != null) { // Vérifie si la vue n'est pas détruite
                if (agents.isNullOrEmpty()) {
                    tvAwardBoardNoData.visibility = View.VISIBLE
                    awardBoardAgentsContainer.visibility = View.GONE
                    Log.d(TAG, "Award Board: No agents or empty list, showing no data message, hiding award board.")
                } else {
                    tvAwardBoardNoData.visibility = View.GONE
                    awardBoardAgentsContainer.visibility = View.VISIBLE
                    displayTopAgents(agents)
                    Log.d(TAG, "Award Board: Agents received, hiding no data message, showing award board, displaying agents.")
                }
            }
            // Toujours appliquer la visibilité après un changement de données
            applyCapabilityVisibility()
        }

        accueilViewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            Log.d(TAG, "Award Board errorMessage observer: message = $message")
            if (view != null) { // Vérifie si la vue n'est pas détruite
                if (!message.isNullOrBlank()) {
                    // The error text replaces the no-data text and stays until another message
                    // sets it.
                    tvAwardBoardNoData.text = message
                    tvAwardBoardNoData.visibility = View.VISIBLE
                    awardBoardAgentsContainer.visibility = View.GONE
                    Log.d(TAG, "Award Board: Error message received, showing error message, hiding award board.")
                } else {
                    tvAwardBoardNoData.visibility = View.GONE // Cache l'erreur si le message est vide
                    Log.d(TAG, "Award Board: Error message cleared or null.")
                }
            }
            // Toujours appliquer la visibilité après un changement de message d'erreur
            applyCapabilityVisibility()
        }
    }
    private fun updateAwardBoardMonthDisplay() {
        if (view == null) {
            Log.w(TAG, "updateAwardBoardMonthDisplay: View is null, returning.")
            return
        }
        val calendar = Calendar.getInstance()
        // Locale.FRENCH gives the French month name whatever the device language. The month itself
        // follows the device time zone.
        val dateFormat = SimpleDateFormat("MMMM yyyy", Locale.FRENCH)
        val currentMonthAndYear = dateFormat.format(calendar.time)
        // current_month_label takes the formatted month and year as its single argument.
        tvAwardBoardCurrentMonth.text = getString(R.string.current_month_label, currentMonthAndYear)
        Log.d(TAG, "Award Board month display updated to: $currentMonthAndYear.")
    }

    /**
     * Affiche les informations de l'agent top 1, 2 ou 3 dans ses cartes respectives.
     * Si la liste contient moins de 3 agents, les cartes correspondantes restent masquées.
     * @param agents La liste des agents top à afficher.
     */
    private fun displayTopAgents(agents: List<TopAgent>) {
        if (view == null) {
            Log.w(TAG, "displayTopAgents: View is null, returning.")
            return
        }
        Log.d(TAG, "displayTopAgents() called with ${agents.size} agents.")
        // Cache toutes les cartes par défaut
        cardAgent1.visibility = View.GONE
        cardAgent2.visibility = View.GONE
        cardAgent3.visibility = View.GONE
        Log.d(TAG, "All agent cards initially hidden by displayTopAgents.")


        // Agent 1 (Top 1 - Middle Card)
        if (agents.isNotEmpty()) {
            val agent1 = agents[0]
            tvAgent1Name.text = agent1.agentName
            // The plural form is picked from the count, and the count is also the format argument.
            tvAgent1Members.text = resources.getQuantityString(R.plurals.members_registered, agent1.membersRegistered, agent1.membersRegistered)

            // Glide.with(this) ties the request to this fragment's lifecycle. A null or failing
            // URL ends on placeholder_agent.
            Glide.with(this)
                .load(agent1.profileImageUrl)
                .placeholder(R.drawable.placeholder_agent) // Image locale de placeholder
                .error(R.drawable.placeholder_agent)       // Image d'erreur (la même que le placeholder)
                .into(imgAgent1Profile)
            Log.d(TAG, "Populated data for Agent 1: ${agent1.agentName} with ${agent1.membersRegistered} members. Profile URL: ${agent1.profileImageUrl}")
        }

        // Agent 2 (Top 2 - Left Card)
        if (agents.size > 1) {
            val agent2 = agents[1]
            tvAgent2Name.text = agent2.agentName
            tvAgent2Members.text = resources.getQuantityString(R.plurals.members_registered, agent2.membersRegistered, agent2.membersRegistered)

            Glide.with(this)
                .load(agent2.profileImageUrl)
                .placeholder(R.drawable.placeholder_agent)
                .error(R.drawable.placeholder_agent)
                .into(imgAgent2Profile)
            Log.d(TAG, "Populated data for Agent 2: ${agent2.agentName} with ${agent2.membersRegistered} members. Profile URL: ${agent2.profileImageUrl}")
        }

        // Agent 3 (Top 3 - Right Card)
        if (agents.size > 2) {
            val agent3 = agents[2]
            tvAgent3Name.text = agent3.agentName
            tvAgent3Members.text = resources.getQuantityString(R.plurals.members_registered, agent3.membersRegistered, agent3.membersRegistered)

            Glide.with(this)
                .load(agent3.profileImageUrl)
                .placeholder(R.drawable.placeholder_agent)
                .error(R.drawable.placeholder_agent)
                .into(imgAgent3Profile)
            Log.d(TAG, "Populated data for Agent 3: ${agent3.agentName} with ${agent3.membersRegistered} members. Profile URL: ${agent3.profileImageUrl}")
        }
        // Appliquer la visibilité une dernière fois après avoir rempli les données
        Log.d(TAG, "Finished populating data for top agents. Now re-applying capability visibility.")
        applyCapabilityVisibility()
    }
    // --- Fin de la logique pour le Tableau d'honneur ---
}
