/*
 * Defines capability keys as string constants whose values are spelled exactly like their names,
 * and turns a key into a French label for display. getDisplayName does the lookup: a when over the
 * constants returns a fixed label, and any other string goes to capitalizeWords, which builds a
 * readable label from the key itself. Nothing is stored between calls; the object holds only
 * constants and functions whose output depends only on the input string. Keys with no branch, such
 * as CAN_EDIT_ALL_MEETING_REPORTS, still get a label, built by the fallback.
 */
package com.app.liguedesserviteurs.rolemanager

import android.content.Context

/**
 * Single source of truth for all capability keys used in the app
 */
object CapabilityKeys {

    // MARK: - Device Capabilities
    const val CAN_USE_CAMERA_FOR_PROFILE_IMAGE = "CAN_USE_CAMERA_FOR_PROFILE_IMAGE"
    /**
     * Every constant's value matches its name, which is what lets the fallback in getDisplayName
     * rebuild a label from an unlisted key.
     */
    const val CAN_USE_GALLERY_FOR_PROFILE_IMAGE = "CAN_USE_GALLERY_FOR_PROFILE_IMAGE"
    const val CAN_PERFORM_FACE_DETECTION_CROP = "CAN_PERFORM_FACE_DETECTION_CROP"

    // MARK: - Case Report Capabilities
    const val CAN_SUBMIT_CASE_REPORT = "CAN_SUBMIT_CASE_REPORT"
    /**
     * The case keys are independent strings; nothing in this object makes VIEW_ALL imply VIEW_MY
     * or EDIT imply VIEW, so any such ordering must come from the code that checks them.
     */
    const val CAN_VIEW_CASE_DETAILS = "CAN_VIEW_CASE_DETAILS"
    const val CAN_VIEW_ALL_CASE_REPORTS = "CAN_VIEW_ALL_CASE_REPORTS"
    const val CAN_VIEW_MY_CASE_REPORTS = "CAN_VIEW_MY_CASE_REPORTS"
    const val CAN_UPDATE_CASE_STATUS = "CAN_UPDATE_CASE_STATUS"
    const val CAN_ADD_CASE_NOTES = "CAN_ADD_CASE_NOTES"
    const val CAN_EDIT_CASE_REPORT = "CAN_EDIT_CASE_REPORT"
    const val CAN_DELETE_CASE_REPORT = "CAN_DELETE_CASE_REPORT"

    // MARK: - Meeting Report Capabilities
    const val CAN_SUBMIT_MEETING_REPORT = "CAN_SUBMIT_MEETING_REPORT"
    const val CAN_VIEW_ALL_MEETING_REPORTS = "CAN_VIEW_ALL_MEETING_REPORTS"
    const val CAN_VIEW_MY_MEETING_REPORTS = "CAN_VIEW_MY_MEETING_REPORTS"
    const val CAN_EDIT_MEETING_REPORT = "CAN_EDIT_MEETING_REPORT"
    const val CAN_DELETE_MEETING_REPORT = "CAN_DELETE_MEETING_REPORT"
    /**
     * These two keys have no branch in getDisplayName, so their label comes from the fallback:
     * CAN_EDIT_ALL_MEETING_REPORTS becomes "CAN EDIT ALL MEETING REPORTS", then each word is
     * lowercased and capitalized, giving "Can Edit All Meeting Reports".
     */
    const val CAN_EDIT_ALL_MEETING_REPORTS = "CAN_EDIT_ALL_MEETING_REPORTS"
    const val CAN_DELETE_ALL_MEETING_REPORTS = "CAN_DELETE_ALL_MEETING_REPORTS"

    // MARK: - Features & Settings Capabilities
    const val CAN_VIEW_SLIDER = "CAN_VIEW_SLIDER"
    const val CAN_USE_SCANNER_MENU = "CAN_USE_SCANNER_MENU"
    /**
     * The limited, basic and full scan keys are three separate strings with no built-in ranking; a
     * role may hold any combination of them.
     */
    const val CAN_SCAN_BARCODE_LIMITED_VIEW = "CAN_SCAN_BARCODE_LIMITED_VIEW"
    const val CAN_SCAN_BARCODE_BASIC = "CAN_SCAN_BARCODE_BASIC"
    const val CAN_SCAN_BARCODE_FULL_VIEW = "CAN_SCAN_BARCODE_FULL_VIEW"

    // MARK: - UI & Menu Access
    const val CAN_VIEW_HOME_MENU = "CAN_VIEW_HOME_MENU"
    const val CAN_VIEW_DOCUMENTS_MENU = "CAN_VIEW_DOCUMENTS_MENU"
    const val CAN_VIEW_MEMBERS_MENU = "CAN_VIEW_MEMBERS_MENU"
    const val CAN_VIEW_MEETINGS_MENU = "CAN_VIEW_MEETINGS_MENU"
    const val CAN_VIEW_DONATIONS_MENU = "CAN_VIEW_DONATIONS_MENU"
    const val CAN_VIEW_ADHESION_MENU = "CAN_VIEW_ADHESION_MENU"
    const val CAN_VIEW_SETTINGS_MENU = "CAN_VIEW_SETTINGS_MENU"
    const val CAN_VIEW_USER_MANAGEMENT_MENU = "CAN_VIEW_USER_MANAGEMENT_MENU"
    const val CAN_VIEW_OUR_TEAM_MENU = "CAN_VIEW_OUR_TEAM_MENU"
    const val CAN_VIEW_ROLES_ACCESS_MENU = "CAN_VIEW_ROLES_ACCESS_MENU"
    const val CAN_VIEW_SLIDER_SETTINGS_MENU = "CAN_VIEW_SLIDER_SETTINGS_MENU"
    /**
     * This key sits in the menu group but has no _MENU suffix, so searches for menu keys by suffix
     * will not find it.
     */
    const val CAN_VIEW_FILE_MANAGEMENT = "CAN_VIEW_FILE_MANAGEMENT"

    // MARK: - Member Management Capabilities
    const val CAN_VIEW_MEMBER_LIST = "CAN_VIEW_MEMBER_LIST"
    const val CAN_VIEW_MEMBER_DETAILS = "CAN_VIEW_MEMBER_DETAILS"
    const val CAN_VIEW_EXTENDED_MEMBER_DETAILS = "CAN_VIEW_EXTENDED_MEMBER_DETAILS"
    const val CAN_VIEW_TOTAL_MEMBERS_COUNT = "CAN_VIEW_TOTAL_MEMBERS_COUNT"
    const val CAN_VIEW_BASE_MEMBER_COUNT = "CAN_VIEW_BASE_MEMBER_COUNT"
    const val CAN_VIEW_PRINTED_CARDS_COUNT = "CAN_VIEW_PRINTED_CARDS_COUNT"
    const val CAN_VIEW_EXPIRED_CARDS_COUNT = "CAN_VIEW_EXPIRED_CARDS_COUNT"
    const val CAN_CREATE_MEMBER = "CAN_CREATE_MEMBER"
    const val CAN_EDIT_MEMBER_PROFILE = "CAN_EDIT_MEMBER_PROFILE"
    const val CAN_EDIT_MEMBER_CONTACT_INFO = "CAN_EDIT_MEMBER_CONTACT_INFO"
    const val CAN_EDIT_MEMBER_ADDRESS = "CAN_EDIT_MEMBER_ADDRESS"
    const val CAN_EDIT_MEMBER_PROFESSIONAL_INFO = "CAN_EDIT_MEMBER_PROFESSIONAL_INFO"
    const val CAN_EDIT_MEMBER_MEMBERSHIP_DETAILS = "CAN_EDIT_MEMBER_MEMBERSHIP_DETAILS"
    const val CAN_EDIT_MEMBER_IDENTITY = "CAN_EDIT_MEMBER_IDENTITY"
    const val CAN_EDIT_MEMBER_IMAGE = "CAN_EDIT_MEMBER_IMAGE"
    const val CAN_SAVE_MEMBER_EDITS = "CAN_SAVE_MEMBER_EDITS"
    const val CAN_DELETE_MEMBER = "CAN_DELETE_MEMBER"
    const val CAN_ISSUE_CARD = "CAN_ISSUE_CARD"
    const val CAN_RESEND_NOTIFICATION = "CAN_RESEND_NOTIFICATION"
    const val CAN_UPDATE_CARD_STATUS = "CAN_UPDATE_CARD_STATUS"
    /**
     * Grouped with member management, but like all keys here it is just a label-bearing string;
     * what counts as sensitive is decided wherever it is checked.
     */
    const val CAN_VIEW_SENSITIVE_DATA = "CAN_VIEW_SENSITIVE_DATA"

    // MARK: - Admin & User Management Capabilities
    const val CAN_ACCESS_ADMIN_PANEL = "CAN_ACCESS_ADMIN_PANEL"
    const val CAN_MANAGE_ROLES = "CAN_MANAGE_ROLES"
    const val CAN_SUSPEND_REACTIVATE_USER = "CAN_SUSPEND_REACTIVATE_USER"
    const val CAN_RESET_USER_PASSWORD = "CAN_RESET_USER_PASSWORD"
    const val CAN_FORCE_LOGOUT_USER = "CAN_FORCE_LOGOUT_USER"
    const val CAN_DELETE_USER = "CAN_DELETE_USER"

    // MARK: - Donation Capabilities
    const val CAN_SUBMIT_DONATION_REPORT = "CAN_SUBMIT_DONATION_REPORT"
    const val CAN_VIEW_DONATION_REPORTS = "CAN_VIEW_DONATION_REPORTS"
    const val CAN_VIEW_ALL_DONATION_REPORTS = "CAN_VIEW_ALL_DONATION_REPORTS"
    const val CAN_VIEW_DONATION_TAB_REPORTS = "CAN_VIEW_DONATION_TAB_REPORTS"
    /**
     * This is a different key from CAN_VIEW_DONATIONS_MENU in the menu group; each has its own
     * label and neither stands in for the other.
     */
    const val CAN_VIEW_DONATION_REPORTS_MENU = "CAN_VIEW_DONATION_REPORTS_MENU"

    // MARK: - Document Capabilities
    const val CAN_DOWNLOAD_DOCUMENTS = "CAN_DOWNLOAD_DOCUMENTS"
    const val CAN_MANAGE_DOCUMENTS = "CAN_MANAGE_DOCUMENTS"

    // MARK: - Map Capabilities
    const val CAN_VIEW_MAP_ICON = "CAN_VIEW_MAP_ICON"
    const val CAN_VIEW_MAP_PINS = "CAN_VIEW_MAP_PINS"
    const val CAN_VIEW_MAP_PIN_DETAILS = "CAN_VIEW_MAP_PIN_DETAILS"
    const val CAN_ADD_MAP_PIN = "CAN_ADD_MAP_PIN"
    /**
     * The OWN variants and the general pin keys are separate, so granting CAN_EDIT_MAP_PIN does
     * not by itself grant CAN_EDIT_OWN_MAP_PIN, or the reverse, within this object.
     */
    const val CAN_EDIT_OWN_MAP_PIN = "CAN_EDIT_OWN_MAP_PIN"
    const val CAN_EDIT_MAP_PIN = "CAN_EDIT_MAP_PIN"
    const val CAN_DELETE_OWN_MAP_PIN = "CAN_DELETE_OWN_MAP_PIN"
    const val CAN_DELETE_MAP_PIN = "CAN_DELETE_MAP_PIN"

    // MARK: - 3-Agent Awards Capabilities
    const val CAN_VIEW_AWARD_BOARD_SECTION = "CAN_VIEW_AWARD_BOARD_SECTION"
    /**
     * One key per agent slot, numbered 1 to 3, alongside a separate key for the board section as a
     * whole.
     */
    const val CAN_VIEW_AGENT_1 = "CAN_VIEW_AGENT_1"
    const val CAN_VIEW_AGENT_2 = "CAN_VIEW_AGENT_2"
    const val CAN_VIEW_AGENT_3 = "CAN_VIEW_AGENT_3"

    // MARK: - Helper Functions

    /**
     * Get human-readable display name for capability key
     */
    fun getDisplayName(capabilityKey: String, context: Context? = null): String {
        // The when compares the whole string for exact, case-sensitive equality, so
        // "can_view_home_menu" misses the CAN_VIEW_HOME_MENU branch. It reaches the fallback
        // instead: underscores become spaces, giving "can view home menu", and capitalizing each
        // word gives "Can View Home Menu".
        return when (capabilityKey) {
            // The labels are fixed French literals returned directly, so the result is the same
            // whatever the device language.
            CAN_USE_CAMERA_FOR_PROFILE_IMAGE -> "Utiliser la Caméra pour la Photo de Profil"
            CAN_USE_GALLERY_FOR_PROFILE_IMAGE -> "Utiliser la Galerie pour la Photo de Profil"
            CAN_PERFORM_FACE_DETECTION_CROP -> "Effectuer le Rognage par Détection de Visage"
            CAN_SUBMIT_CASE_REPORT -> "Soumettre un Rapport de Cas"
            CAN_VIEW_CASE_DETAILS -> "Voir les Détails du Cas"
            CAN_VIEW_ALL_CASE_REPORTS -> "Voir tous les Rapports de Cas"
            CAN_VIEW_MY_CASE_REPORTS -> "Voir mes Rapports de Cas"
            CAN_UPDATE_CASE_STATUS -> "Mettre à Jour le Statut du Cas"
            CAN_ADD_CASE_NOTES -> "Ajouter des Notes de Cas"
            CAN_EDIT_CASE_REPORT -> "Modifier le Rapport de Cas"
            CAN_DELETE_CASE_REPORT -> "Supprimer le Rapport de Cas"
            CAN_SUBMIT_MEETING_REPORT -> "Soumettre un Rapport de Réunion"
            CAN_VIEW_ALL_MEETING_REPORTS -> "Voir tous les Rapports de Réunion"
            CAN_VIEW_MY_MEETING_REPORTS -> "Voir mes Rapports de Réunion"
            CAN_EDIT_MEETING_REPORT -> "Modifier un Rapport de Réunion"
            CAN_DELETE_MEETING_REPORT -> "Supprimer un Rapport de Réunion"
            CAN_VIEW_SLIDER -> "Voir le carrousel d'images"
            CAN_USE_SCANNER_MENU -> "Voir Menu Scanner"
            // The three scanner labels mirror the limited, basic and full split of the keys above,
            // so changing one should be checked against the other two.
            CAN_SCAN_BARCODE_LIMITED_VIEW -> "Limiter les resultats du scan"
            CAN_SCAN_BARCODE_BASIC -> "Scanner le QR code"
            CAN_SCAN_BARCODE_FULL_VIEW -> "Voir tout les resultats"
            CAN_VIEW_HOME_MENU -> "Voir Menu Accueil"
            CAN_VIEW_DOCUMENTS_MENU -> "Voir le Menu Documents"
            CAN_VIEW_MEMBERS_MENU -> "Voir Menu Membres"
            CAN_VIEW_MEETINGS_MENU -> "Voir Menu Réunions"
            CAN_VIEW_DONATIONS_MENU -> "Voir Menu Cotisations"
            CAN_VIEW_ADHESION_MENU -> "Voir Menu Adhésion"
            CAN_VIEW_SETTINGS_MENU -> "Voir Menu Paramètres"
            CAN_VIEW_USER_MANAGEMENT_MENU -> "Voir Menu Gestion des Membres"
            CAN_VIEW_OUR_TEAM_MENU -> "Voir Menu Notre Équipe"
            CAN_VIEW_ROLES_ACCESS_MENU -> "Voir Menu Rôles et Accès"
            CAN_VIEW_SLIDER_SETTINGS_MENU -> "Voir Menu Réglages Carrousel"
            CAN_VIEW_FILE_MANAGEMENT -> "Gestion des fichiers"
            CAN_VIEW_MEMBER_LIST -> "Voir Liste des Membres"
            CAN_VIEW_MEMBER_DETAILS -> "Voir Détails Membre"
            CAN_VIEW_EXTENDED_MEMBER_DETAILS -> "Voir les détails étendus des membres"
            CAN_VIEW_TOTAL_MEMBERS_COUNT -> "Voir le nombre total de membres"
            CAN_VIEW_BASE_MEMBER_COUNT -> "Voir le nombre de membres par Base"
            CAN_VIEW_PRINTED_CARDS_COUNT -> "Voir le nombre de cartes imprimées"
            CAN_VIEW_EXPIRED_CARDS_COUNT -> "Voir le nombre de cartes expirées"
            CAN_CREATE_MEMBER -> "Créer Membre"
            CAN_EDIT_MEMBER_PROFILE -> "Modifier Profil Membre"
            CAN_EDIT_MEMBER_CONTACT_INFO -> "Modifier les Infos de Contact du Membre"
            CAN_EDIT_MEMBER_ADDRESS -> "Modifier l'Adresse du Membre"
            CAN_EDIT_MEMBER_PROFESSIONAL_INFO -> "Modifier les Infos Professionnelles du Membre"
            CAN_EDIT_MEMBER_MEMBERSHIP_DETAILS -> "Modifier les Détails d'Adhésion"
            CAN_EDIT_MEMBER_IDENTITY -> "Modifier l'Identité du Membre"
            CAN_EDIT_MEMBER_IMAGE -> "Modifier Image Membre"
            CAN_SAVE_MEMBER_EDITS -> "Sauvegarder les Modifications du Membre"
            CAN_DELETE_MEMBER -> "Supprimer Membre"
            CAN_ISSUE_CARD -> "Émettre Carte"
            CAN_RESEND_NOTIFICATION -> "Renvoyer l'e-mail de la carte de membre"
            CAN_UPDATE_CARD_STATUS -> "Mettre à Jour Statut Carte"
            CAN_VIEW_SENSITIVE_DATA -> "Voir Données Sensibles"
            CAN_ACCESS_ADMIN_PANEL -> "Accéder au Panneau Admin"
            CAN_MANAGE_ROLES -> "Gérer les Rôles"
            CAN_SUSPEND_REACTIVATE_USER -> "Suspendre/Réactiver l'utilisateur"
            CAN_RESET_USER_PASSWORD -> "Réinitialiser le mot de passe utilisateur"
            CAN_FORCE_LOGOUT_USER -> "Forcer la déconnexion de l'utilisateur"
            CAN_DELETE_USER -> "Supprimer l'utilisateur"
            CAN_SUBMIT_DONATION_REPORT -> "Soumettre Un Rapport"
            // The donation report labels use cotisations for dues and paiements/donations for all
            // payments; the keys stay in English whatever the label says.
            CAN_VIEW_DONATION_REPORTS -> "Voir tout les cotisations"
            CAN_VIEW_ALL_DONATION_REPORTS -> "Tout les paiements/donations"
            CAN_VIEW_DONATION_TAB_REPORTS -> "Voir le TAB cotisation"
            CAN_VIEW_DONATION_REPORTS_MENU -> "Voir Menu Rapports Cotisations"
            CAN_DOWNLOAD_DOCUMENTS -> "Télécharger des Documents"
            CAN_MANAGE_DOCUMENTS -> "Gérer les Documents"
            CAN_VIEW_MAP_ICON -> "Voir le map de Base"
            CAN_VIEW_MAP_PINS -> "Voir les Points sur la Carte"
            CAN_VIEW_MAP_PIN_DETAILS -> "Voir les Détails d'un Point"
            CAN_ADD_MAP_PIN -> "Ajouter un Point sur la Carte"
            CAN_EDIT_OWN_MAP_PIN -> "Modifier mes propres Points"
            CAN_EDIT_MAP_PIN -> "Modifier un Point existant"
            CAN_DELETE_OWN_MAP_PIN -> "Supprimer mes propres Points"
            CAN_DELETE_MAP_PIN -> "Supprimer un Point de la Carte"
            CAN_VIEW_AWARD_BOARD_SECTION -> "Voir la section du tableau des agents"
            CAN_VIEW_AGENT_1 -> "Voir l'Agent 1"
            CAN_VIEW_AGENT_2 -> "Voir l'Agent 2"
            // The when expression ends with this last listed key; every string not listed above
            // goes to the else branch below.
            CAN_VIEW_AGENT_3 -> "Voir l'Agent 3"
            else -> capitalizeWords(capabilityKey.replace("_", " "))
        }
    }

    /**
     * Capitalize first letter of each word
     */
    private fun capitalizeWords(text: String): String {
        // The input is split on single spaces, so the number of words is kept exactly. "A__B"
        // becomes "A  B", splits into "A", "" and "B", and comes back as "A  B", keeping the empty
        // word between the two spaces. An empty key splits into a single empty word and returns an
        // empty string.
        return text.split(" ").joinToString(" ") {
            // Lowercasing first means only the first letter ends up upper case: "VIEW" becomes
            // "view", then "View". Without it, "VIEW" would stay all capitals.
            it.lowercase().capitalize()
        }
    }
}
