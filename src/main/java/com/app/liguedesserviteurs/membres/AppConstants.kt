package com.app.liguedesserviteurs.membres

/**
 * Constantes globales partagées entre tous les composants de la fonctionnalité membres.
 *
 * Centralise les clés de champs API et les paramètres de configuration.
 */
object AppConstants {

    // ── URLs API ──────────────────────────────────────────────────────────────

    /** Base URL for global API endpoints */
    const val API_BASE_URL_GLOBAL_ENTRIES = "https://members-portal.example/wp-json/frm/v2/entries"

    /** Base URL for form-specific entry queries */
    const val API_BASE_URL_FORM_ENTRIES = "https://members-portal.example/wp-json/frm/v2/forms/2/entries"

    /** Endpoint  pour rechercher des entrées */
    const val API_SEARCH_ENTRIES_DB = "https://members-portal.example/wp-json/ligue-serviteurs-members/v1/search-entries"

    /** Endpoint  pour récupérer les top agents du mois */
    const val API_TOP_AGENTS_MONTHLY = "https://members-portal.example/wp-json/ligue-serviteurs-members/v1/top-agents-monthly"

    /** Endpoint pour compter les membres associés aux bases */
    const val API_BASE_MEMBERS_COUNT = "https://members-portal.example/wp-json/myapp/v1/base-members-count/"

    /** Custom update-item endpoint prefix. Append an entry ID to form the full URL. */
    const val API_CUSTOM_UPDATE_URL_PREFIX = "https://members-portal.example/wp-json/custom-api/v1/update-item/"

    // ── Clés de champs API ────────────────────────────────────────────────────

    const val FIELD_KEY_IMAGE_URL         = "8atsx"
    /**
     * These two keys, like FIELD_KEY_MEMBER_BASE, are also referenced inside FIELD_KEY_MAP.
     * Editing the value here keeps direct uses and map lookups on the same ID.
     */
    const val FIELD_KEY_CARTE_IMPRIMEE    = "mzexe"
    const val FIELD_KEY_MEMBER_BASE       = "cvxqw"

    /**
     * Mappage de tous les noms de champs vers leurs IDs d'API.
     */
    val FIELD_KEY_MAP: Map<String, String> = mapOf(
        "nom"               to "het2e",
        "postnom"           to "mdwsq",
        "prenom"            to "2bfou",
        "civilite"          to "a2n4n",
        "villeorigine"      to "ulpkk",
        "paysdorigine"      to "nnet8",
        "niveaudetude"      to "z2qpn",
        "experience"        to "zktze",
        "gender"        to "r3bem",
        "etatcivil"        to "nijei",
        "phone"             to "r6rxl",
        "email"             to "yps7g",
        "membertype"        to "hih67-value",
        "memberbase"        to FIELD_KEY_MEMBER_BASE,
        "address_line1"     to "ba2jc",
        "city"              to "5cyat",
        "address_commune"   to "m8bk6",
        "naissance"         to "n32r9",
        "membredepuis"      to "jdj6y",
        "expiration"        to "1s4pn",
        "agent"             to "e6y78",
        "provinceactuelle"  to "iquwn",
        "country"           to "hxkro",
        "birthDateRaw"      to "pnvnf",
        "job"       to "r9hws",
        "degree1"           to "z2qpn",
        "imageUrl"          to FIELD_KEY_IMAGE_URL,
        "carteImprimee"     to FIELD_KEY_CARTE_IMPRIMEE
    )

    // ── Valeurs des champs ────────────────────────────────────────────────────

    /** Statut de carte "Carte Imprimée". */
    const val CARD_STATUS_IMPRIMEE  = "Carte Imprimée"

    /** Statut de carte "Carte Expirée". */
    const val CARD_STATUS_EXPIREE   = "Carte Expirée"

    /** Statut de carte vide. */
    const val CARD_STATUS_EMPTY     = ""



    /**
     * The primary pattern includes the time, for example "yyyy-MM-dd HH:mm:ss" gives 19
     * characters. The secondary pattern is the date-only prefix of it, 10 characters.
     */
    const val DATE_FORMAT_API_PRIMARY = "yyyy-MM-dd HH:mm:ss"
    const val DATE_FORMAT_API_SECONDARY = "yyyy-MM-dd"
    const val DATE_FORMAT_DISPLAY = "dd/MM/yyyy"
    /**
     * This is the same pattern as DATE_FORMAT_DISPLAY but a separate constant, so changing the
     * display format leaves the expiration format unchanged.
     */
    const val DATE_FORMAT_API_EXPIRATION = "dd/MM/yyyy"

    // ── Paramètres de pagination ──────────────────────────────────────────────

    const val API_PAGE_SIZE_PAGINATION = 8
    /**
     * This value is far larger than API_PAGE_SIZE_PAGINATION (8), while MAX_SEARCH_RESULTS_DISPLAY
     * is only 10.
     */
    const val API_PAGE_SIZE_SEARCH      = 1000

    // ── Paramètres de traitement d'image ─────────────────────────────────────

    const val MAX_IMAGE_WIDTH  = 1024
    /**
     * Width and height share one limit, so portrait and landscape images get the same 1024-pixel
     * bound.
     */
    const val MAX_IMAGE_HEIGHT = 1024
    /**
     * A quality value on a 0 to 100 scale. Lower values give smaller files.
     */
    const val COMPRESSION_QUALITY = 80

    // ── Permissions ───────────────────────────────────────────────────────────

    const val PERMISSION_REQUEST_CODE_EDIT_MEMBER = 2001

    // ── Autres ────────────────────────────────────────────────────────────────

    const val MAX_SEARCH_RESULTS_DISPLAY    = 10

}
