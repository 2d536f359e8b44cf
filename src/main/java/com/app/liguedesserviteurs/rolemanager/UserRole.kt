/*
 * Turns stored role strings into enum values, ignoring case, through from. The two permission
 * checks parse the string the same way, then test the role against a fixed set of roles.
 */
package com.app.liguedesserviteurs.rolemanager

enum class UserRole(val rawValue: String) {
    ADMIN("administrator"),
    EDITOR("editor"),
    AUTHOR("author"),
    CONTRIBUTOR("contributor"),
    SUBSCRIBER("subscriber"),
    AGENT("agent"),
    FEDERALE("federale"),
    PRESIDENT("president"),
    MEMBRE("membre"),
    AUTHORITE("authorite"),
    SG("sg"),
    SGA("sga"),
    NATIONALE("nationale"),
    SECURITE("securite"),
    ENREGISTREUR("enregistreur"),
    USER("utilisateur");

    companion object {
        /**
         * Matches rawValue ignoring case, so "Administrator" gives ADMIN. Null or unknown text
         * matches nothing and gives null.
         */
        fun from(value: String?): UserRole? =
            values().find { it.rawValue.equals(value, ignoreCase = true) }

        fun hasEditDeletePermission(roleString: String?): Boolean {
            return when (from(roleString ?: "")) {
                ADMIN, FEDERALE, NATIONALE -> true
                else -> false
            }
        }

        /**
         * This set is narrower than the edit/delete check: NATIONALE passes that check but not
         * this one.
         */
        fun hasCardUpdatePermission(roleString: String?): Boolean {
            return when (from(roleString ?: "")) {
                ADMIN, FEDERALE -> true
                else -> false
            }
        }
    }
}
