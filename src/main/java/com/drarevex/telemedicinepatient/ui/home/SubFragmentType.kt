/*
 * Ties each home sub-screen destination id to a label string resource. Back navigation is decided
 * by comparing the current destination's label text against these lists.
 */
package com.drarevex.telemedicinepatient.ui.home

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.app.App

enum class SubFragmentType(@IdRes val id: Int, @StringRes val label: Int) {
    PlaceHolder(R.id.placeholderFragment, R.string.label_placeholder),
    UpdateProfile(R.id.updateProfileFragment, R.string.label_update_profile),
    Permission(R.id.permissionFragment, R.string.label_permission),
    WebView(R.id.webViewFragment, R.string.label_web_view),
    Agreement(R.id.agreementFragment, R.string.label_agreement),
    ForceChangePassword(R.id.forceChangePasswordFragment, R.string.label_force_change_password),
    AuthorizationSuccess(R.id.authorizationSuccessFragment, R.string.label_authorization_success);

    companion object {

        /**
         * Labels are resolved through App.instance once, when the companion is first accessed, so
         * the application instance must already exist by then.
         */
        private val noPopBackFragment = listOf(
            App.instance.getString(UpdateProfile.label),
            App.instance.getString(Permission.label),
            App.instance.getString(Agreement.label),
            App.instance.getString(ForceChangePassword.label),
        )

        val onePopBackFragment = emptyList<String>()

        /**
         * Returns false only for the four labels above; null or any other text returns true.
         */
        fun enablePopBack(currentDirection: String?): Boolean {
            return !noPopBackFragment.contains(currentDirection)
        }

        /**
         * onePopBackFragment is empty, so this returns false for every input.
         */
        fun enableOnePopBack(currentDirection: String?): Boolean {
            return onePopBackFragment.contains(currentDirection)
        }
    }
}
