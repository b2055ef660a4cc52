/*
 * Builds and shows the app's dialogs, snackbars and settings shortcuts from one singleton. Most
 * dialog builders inflate a layout, fill or hide its views from the given texts, and wire the
 * button clicks. They then call dismissDialog() and store the new AlertDialog in alertDialog, so
 * at most one tracked dialog is open and each new one replaces the last. The later message dialogs
 * all go through the private showAlert, with overloads that first turn string resources into
 * strings. The progress dialog has its own field and never touches alertDialog, while the
 * select-time, register-successful and without-auto-dismiss dialogs are held only by the caller or
 * a local.
 */
package com.drarevex.telemedicinepatient.util

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.CustomCommonDialogBinding
import com.drarevex.telemedicinepatient.databinding.DialogAlertBinding
import com.drarevex.telemedicinepatient.databinding.DialogHealthLoadingBinding
import com.drarevex.telemedicinepatient.manager.PermissionType
import com.drarevex.telemedicinepatient.manager.app.App
import com.google.android.material.snackbar.Snackbar

object DialogUtil {

    /**
     * Kept apart from alertDialog, so dismissDialog() and the tracked builders never close the
     * spinner. Only showProgressDialog and dismissProgressDialog read or write it.
     */
    private var progressDialog: Dialog? = null
    /**
     * Holds the dialog a tracked builder showed last, or null after dismissDialog(). The JVM
     * getter is renamed because getAlertDialog() below would otherwise clash with the property's
     * generated getter, which has the same signature.
     */
    @get:JvmName("alertDialogValue")
    var alertDialog: AlertDialog? = null

    /**
     * With nothing open this only clears the field. Button listeners call this rather than closing
     * their own dialog, so they close whichever dialog alertDialog holds at the moment of the
     * click.
     */
    fun dismissDialog() {
        alertDialog?.dismiss()
        alertDialog = null
    }

    /**
     * Resolves titleRes and passes it to the String overload, so an empty string resource still
     * gets the default error text.
     */
    fun showNormalMsgDialog(
        context: Context,
        titleRes: Int,
        positiveButtonListener: ((v: View) -> Unit)? = null
    ) {
        showNormalMsgDialog(context, context.getString(titleRes), positiveButtonListener)
    }

    /**
     * Builds the same dialog as showNormalMsgDialog(context, String?, ...) but returns it. A null
     * or empty title becomes the dialog_error_msg text, and the null content makes showDialog hide
     * the content view.
     */
    fun getNormalMsgDialog(
        context: Context,
        titleString: String?,
        positiveButtonListener: ((v: View) -> Unit)? = null
    ): Dialog? {
        val msg = if (titleString.isNullOrEmpty()) {
            context.getString(R.string.dialog_error_msg)
        } else {
            titleString
        }

        return DialogUtil.showDialog(
            context = context,
            showCloseIcon = false,
            iconRes = R.mipmap.ic_exclamation,
            titleString = msg,
            contentString = null,
            positiveButtonText = context.getString(R.string.dialog_confirm),
            positiveButtonListener = positiveButtonListener
        )
    }

    /**
     * Shows a single-button message with no close icon, the exclamation icon and the confirm text.
     * There is no content or negative button, because showDialog hides any view whose text is
     * null.
     */
    fun showNormalMsgDialog(
        context: Context,
        titleString: String?,
        positiveButtonListener: ((v: View) -> Unit)? = null
    ) {
        val msg = if (titleString.isNullOrEmpty()) {
            context.getString(R.string.dialog_error_msg)
        } else {
            titleString
        }
        DialogUtil.showDialog(
            context = context,
            showCloseIcon = false,
            iconRes = R.mipmap.ic_exclamation,
            titleString = msg,
            contentString = null,
            positiveButtonText = context.getString(R.string.dialog_confirm),
            positiveButtonListener = positiveButtonListener
        )
    }

    /**
     * Resource-id overload. Each optional id that is null becomes a null string, which showDialog
     * takes as hiding that view; titleRes is always resolved.
     */
    fun showDialog(
        context: Context,
        showCloseIcon: Boolean,
        iconRes: Int,
        titleRes: Int,
        contentRes: Int?,
        positiveButtonTextRes: Int?,
        positiveButtonListener: ((v: View) -> Unit)?,
        negativeButtonTextRes: Int? = null,
        negativeButtonListener: ((v: View) -> Unit)? = null
    ) {
        showDialog(
            context = context,
            showCloseIcon = showCloseIcon,
            iconRes = iconRes,
            titleString = context.getString(titleRes),
            contentString = contentRes?.let { context.getString(it) },
            positiveButtonText = positiveButtonTextRes?.let { context.getString(it) },
            positiveButtonListener = positiveButtonListener,
            negativeButtonText = negativeButtonTextRes?.let { context.getString(it) },
            negativeButtonListener= negativeButtonListener
        )
    }

    /**
     * Shows the insurance-check layout with the texts it already carries. The close icon only
     * dismisses; the positive listener runs before the dialog closes and the negative listener
     * after.
     */
    fun showGoToVHCDialog(
        context: Context,
        positiveButtonListener: ((v: View) -> Unit)?,
        negativeButtonListener: ((v: View) -> Unit)? = null
    ): Dialog? {

        // With a null parent, the root's layout_ attributes are not applied; the AlertDialog hosts
        // the view as its content.
        val rootView = LayoutInflater.from(context).inflate(R.layout.virtal_health_insurance_check, null)
        val closeIcon = rootView.findViewById<ImageView>(R.id.close)
        closeIcon.setOnClickListener { dismissDialog() }

        (rootView.findViewById<TextView>(R.id.positive_button)).run {

            setOnClickListener {
                positiveButtonListener?.invoke(it)
                dismissDialog()
            }
        }

        (rootView.findViewById<TextView>(R.id.negative_button)).run {

                setOnClickListener {
                    dismissDialog()
                    negativeButtonListener?.invoke(it)
                }
        }


        // Closes any tracked dialog first, so the field always points at the dialog now on screen.
        // setCancelable(false) means Back and outside taps leave it open and only the wired views
        // close it.
        dismissDialog()
        alertDialog = AlertDialog.Builder(context)
            .setView(rootView)
            .setCancelable(false)
            .create()
        alertDialog?.show()

        return alertDialog
    }

    /**
     * Close runs cancelListener and then dismisses. Positive dismisses first and then runs its
     * listener, so a dialog that listener shows through this object is not closed by this click.
     */
    fun showGoToPaymentDialog(
        context: Context,
        title: String,
        positiveButtonListener: ((v: View) -> Unit)?,
        negativeButtonListener: ((v: View) -> Unit)? = null,
        cancelListener: ((v: View) -> Unit)? = null
    ): Dialog? {

        val rootView = LayoutInflater.from(context).inflate(R.layout.virtal_health_insurance_check_successful, null)
        val close = rootView.findViewById<ImageView>(R.id.close)
        close.setOnClickListener {
            cancelListener?.invoke(it)
            dismissDialog()
        }

        rootView.findViewById<TextView>(R.id.title).run {
            setText(title)
        }

        (rootView.findViewById<TextView>(R.id.positive_button)).run {

            setOnClickListener {
                dismissDialog()
                positiveButtonListener?.invoke(it)
            }
        }

        (rootView.findViewById<TextView>(R.id.negative_button)).run {

            // Without a negative listener the button is GONE and takes no space. With one, a click
            // only runs the listener and leaves the dialog open, so closing it is up to the
            // listener.
            if (negativeButtonListener != null) {
                setVisibility(View.VISIBLE)
                setOnClickListener { negativeButtonListener.invoke(it) }
            } else {
                setVisibility(View.GONE)
            }
        }

        dismissDialog()
        alertDialog = AlertDialog.Builder(context)
                .setView(rootView)
                .setCancelable(false)
                .create()
        alertDialog?.show()

        return alertDialog
    }

    /**
     * Puts message into the content view. There is no close icon and the dialog is not cancelable,
     * so besides dismissDialog() the positive button is its only way out; it dismisses before
     * running the listener.
     */
    fun showCheckInSuccessfulDialog(
        context: Context,
        message: String,
        positiveButtonListener: ((v: View) -> Unit)? = null
    ): Dialog? {

        val rootView = LayoutInflater.from(context).inflate(R.layout.check_in_successful_dialog, null)

        rootView.findViewById<TextView>(R.id.content).run {
            text = message
        }

        (rootView.findViewById<TextView>(R.id.positive_button)).run {

            setOnClickListener {
                dismissDialog()
                positiveButtonListener?.invoke(it)
            }
        }

        dismissDialog()
        alertDialog = AlertDialog.Builder(context)
            .setView(rootView)
            .setCancelable(false)
            .create()
        alertDialog?.show()

        return alertDialog
    }


    /**
     * Core builder for custom_common_dialog. Each optional text hides its view when null or empty,
     * and a hidden button gets no click listener; for example, positiveButtonText "OK" with a null
     * negativeButtonText shows one button. A visible button runs its listener while the dialog is
     * still up, then calls dismissDialog().
     */
    fun showDialog(
        context: Context,
        showCloseIcon: Boolean,
        iconRes: Int,
        titleString: String,
        contentString: String?,
        positiveButtonText: String?,
        positiveButtonListener: ((v: View) -> Unit)?,
        negativeButtonText: String? = null,
        negativeButtonListener: ((v: View) -> Unit)? = null
    ): Dialog? {
        val rootView = LayoutInflater.from(context).inflate(R.layout.custom_common_dialog, null)
        val closeIcon = rootView.findViewById<ImageView>(R.id.close)
        // INVISIBLE rather than GONE keeps the icon's space, so the rest of the layout does not
        // shift when the icon is hidden.
        if (showCloseIcon) {
            closeIcon.visibility = View.VISIBLE
        } else {
            closeIcon.visibility = View.INVISIBLE
        }
        closeIcon.setOnClickListener { dismissDialog() }
        // iconRes goes straight to setImageResource, so it must be a drawable or mipmap id.
        rootView.findViewById<ImageView>(R.id.icon).setImageResource(iconRes)
        rootView.findViewById<TextView>(R.id.title).text = titleString

        (rootView.findViewById<TextView>(R.id.content)).run {
            if (contentString.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                text = contentString
                visibility = View.VISIBLE
            }
        }

        (rootView.findViewById<TextView>(R.id.positive_button)).run {
            if (positiveButtonText.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                text = positiveButtonText
                visibility = View.VISIBLE
                setOnClickListener {
                    positiveButtonListener?.invoke(it)
                    dismissDialog()
                }
            }
        }

        (rootView.findViewById<TextView>(R.id.negative_button)).run {
            if (negativeButtonText.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                text = negativeButtonText
                visibility = View.VISIBLE
                setOnClickListener {
                    negativeButtonListener?.invoke(it)
                    dismissDialog()
                }
            }
        }


        dismissDialog()
        alertDialog = AlertDialog.Builder(context)
            .setView(rootView)
            .setCancelable(false)
            .create()
        alertDialog?.show()

        return alertDialog
    }

    /**
     * Works like the String showDialog, but has no close icon and takes a SpannableStringBuilder
     * as content. The builder is set as-is, so its spans stay on the text; the same layout is
     * reached through view binding instead of findViewById.
     */
    fun showSpannableDialog(
        context: Context,
        iconRes: Int,
        title: String,
        content: SpannableStringBuilder?,
        positiveButtonText: String?,
        positiveButtonListener: ((v: View) -> Unit)?,
        negativeButtonText: String? = null,
        negativeButtonListener: ((v: View) -> Unit)? = null
    ): Dialog? {
        val binding = CustomCommonDialogBinding.inflate(LayoutInflater.from(context))

        binding.close.visibility = View.INVISIBLE

        binding.icon.setImageResource(iconRes)
        binding.title.text = title

        // isNullOrEmpty works on the CharSequence, so a builder of length 0 hides the content just
        // as null does.
        if (content.isNullOrEmpty()) {
            binding.content.visibility = View.GONE
        } else {
            binding.content.text = content
            binding.content.visibility = View.VISIBLE
        }

        if (positiveButtonText.isNullOrEmpty()) {
            binding.positiveButton.visibility = View.GONE
        } else {
            binding.positiveButton.text = positiveButtonText
            binding.positiveButton.visibility = View.VISIBLE
            binding.positiveButton.setOnClickListener {
                positiveButtonListener?.invoke(it)
                dismissDialog()
            }
        }

        if (negativeButtonText.isNullOrEmpty()) {
            binding.negativeButton.visibility = View.GONE
        } else {
            binding.negativeButton.text = negativeButtonText
            binding.negativeButton.visibility = View.VISIBLE
            binding.negativeButton.setOnClickListener {
                negativeButtonListener?.invoke(it)
                dismissDialog()
            }
        }

        dismissDialog()
        alertDialog = AlertDialog.Builder(context)
                .setView(binding.root)
                .setCancelable(false)
                .create()
        alertDialog?.show()

        return alertDialog
    }


   /**
    * Builds the common dialog but keeps it only in the local dialog, never in alertDialog.
    * dismissDialog() therefore cannot reach it, and its close icon and buttons dismiss it
    * directly; nothing is returned.
    */
   fun showNormalMsgDialogWithoutAutoDismiss(
        context: Context,
        showCloseIcon: Boolean,
        iconRes: Int,
        titleString: String,
        contentString: String?,
        positiveButtonText: String?,
        positiveButtonListener: ((v: View) -> Unit)?,
        negativeButtonText: String? = null,
        negativeButtonListener: ((v: View) -> Unit)? = null
    ) {

        // Declared before the listeners so their lambdas capture the variable; it is assigned
        // further down and holds the shown dialog by the time any click can happen.
        var dialog: AlertDialog? = null;
        val binding = CustomCommonDialogBinding.inflate(LayoutInflater.from(context))

        val closeIcon = binding.close
        if (showCloseIcon) {
            closeIcon.visibility = View.VISIBLE
        } else {
            closeIcon.visibility = View.INVISIBLE
        }
        closeIcon.setOnClickListener { dialog?.dismiss() }
        val iconImage = binding.icon
        iconImage.setImageResource(iconRes)
        binding.title.text = titleString

        val contet = binding.content
        if (contentString.isNullOrEmpty()) {
            contet.visibility = View.GONE
        } else {
            contet.text = contentString
            contet.visibility = View.VISIBLE
        }

        val positiveButton = binding.positiveButton
        if (positiveButtonText.isNullOrEmpty()) {
            positiveButton.visibility = View.GONE
        } else {
            positiveButton.text = positiveButtonText
            positiveButton.visibility = View.VISIBLE
            positiveButton.setOnClickListener {
                positiveButtonListener?.invoke(it)
                dialog?.dismiss()
            }
        }

        val negativeButton = binding.negativeButton
        if (negativeButtonText.isNullOrEmpty()) {
            negativeButton.visibility = View.GONE
        } else {
            negativeButton.text = negativeButtonText
            negativeButton.visibility = View.VISIBLE
            negativeButton.setOnClickListener {
                negativeButtonListener?.invoke(it)
                dialog?.dismiss()
            }
        }


        // Closes any tracked dialog before this untracked one appears; alertDialog stays null
        // afterwards.
        dismissDialog()
        dialog = AlertDialog.Builder(context)
            .setView(binding.root)
            .setCancelable(false)
            .create()
        dialog?.show()
    }


    /**
     * Registration-consent dialog. The positive action only runs once the terms checkbox is
     * ticked; otherwise a toast appears and the dialog stays. isVip picks the icon and the closing
     * sentence of the terms text, and tapping the terms link ticks the box.
     */
    fun showAgreeTermDialog(
        act: FragmentActivity,
        titleString: String,
        contentString: String? = null,
        hospitalName: String,
        termUrl: String,
        isVip: Boolean = false,
        positiveButtonText: String?,
        positiveButtonListener: ((v: View) -> Unit)?,
        negativeButtonText: String? = null,
        negativeButtonListener: ((v: View) -> Unit)? = null
    ): Dialog? {
        val context = act
        val rootView = LayoutInflater.from(context).inflate(R.layout.agree_term_dialog, null)
        rootView.findViewById<ImageView>(R.id.icon).setImageResource(if (isVip) R.mipmap.group_disk else R.mipmap.ic_stethoscope)

        val closeIcon = rootView.findViewById<ImageView>(R.id.close)
        closeIcon.visibility = View.VISIBLE
        closeIcon.setOnClickListener { dismissDialog() }

        rootView.findViewById<TextView>(R.id.title).text = titleString
        val checkBox = rootView.findViewById<CheckBox>(R.id.term)
        val terms = rootView.findViewById<TextView>(R.id.term_text)

        (rootView.findViewById<TextView>(R.id.content)).run {
            if (contentString.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = contentString
            }
        }

        // Formats terms_hospital_text with hospitalName; this whole string becomes the underlined,
        // clickable part. It is read from App's resources rather than from act.
        val url = App.getInstance().getString(R.string.terms_hospital_text, hospitalName)
        val ssb = SpannableStringBuilder()
        ssb.append(url)
        // Both spans cover 0..url.length of the text so far, before the prefix and suffix are
        // added.
        ssb.setSpan(UnderlineSpan(), 0, url.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(
            object : ClickableSpan() {
                // Following the link counts as reading the terms, so the box is ticked before
                // IntentUtil opens termUrl.
                override fun onClick(view: View) {
                    checkBox.setChecked(true)
                    IntentUtil.openBrowser(act, termUrl)
                }
            },
            0, url.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Inserting at 0 shifts the existing spans right, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at their edges out of them. For example, a 6-char prefix moves the link span
        // from 0..n to 6..6+n; the append below likewise stays outside the link.
        ssb.insert(0, App.getInstance().getString(R.string.terms_read_text))

        val agreeText = if (isVip) {
            App.getInstance().getString(R.string.terms_agree_payment_text)
        } else {
            App.getInstance().getString(R.string.terms_agree_text)
        }
        ssb.append(agreeText)

        // A TextView only passes taps to a ClickableSpan when LinkMovementMethod is set; without
        // it the link would not respond.
        terms.setMovementMethod(LinkMovementMethod.getInstance())
        terms.setLinkTextColor(ContextCompat.getColor(context, R.color.colorDialogButtonBg))
        terms.setText(ssb)


        (rootView.findViewById<TextView>(R.id.positive_button)).run {
            if (positiveButtonText.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                text = positiveButtonText
                visibility = View.VISIBLE
                // The positive click never dismisses, so the listener decides whether the dialog
                // closes after consent.
                setOnClickListener {
                    if (!checkBox.isChecked) {
                        Toast.makeText(act, "請先同意掛號同意書", Toast.LENGTH_LONG).show()
                    } else {
                        positiveButtonListener?.invoke(it)
                    }
                }
            }
        }

        (rootView.findViewById<TextView>(R.id.negative_button)).run {
            if (negativeButtonText.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                text = negativeButtonText
                visibility = View.VISIBLE
                setOnClickListener {
                    negativeButtonListener?.invoke(it)
                    dismissDialog()
                }
            }
        }


        dismissDialog()
        alertDialog = AlertDialog.Builder(context)
            .setView(rootView)
            .setCancelable(false)
            .create()
        alertDialog?.show()

        return alertDialog
    }


    /**
     * Lists the time names for single selection and hands the chosen TimeItem to the listener on
     * confirm. The dialog is not stored in alertDialog, keeps the builder's default cancelability,
     * and stays open after confirm; the caller closes it through the returned instance.
     */
    fun showSelectTimeDialog(
        context: Context,
        titleString: String,
        timeList: List<TimeItem>,
        confirmButtonListener: ((item: TimeItem) -> Unit)?
    ): AlertDialog {
        val rootView = LayoutInflater.from(context).inflate(R.layout.custom_select_dialog, null)
        val dialog = AlertDialog.Builder(context)
            .setView(rootView)
            .create()

        val closeIcon = rootView.findViewById<ImageView>(R.id.close)
        closeIcon.setOnClickListener {
            dialog.dismiss()
        }
        rootView.findViewById<TextView>(R.id.title).run {
            text = titleString
        }

        // Names are added in timeList order, so adapter position i maps back to timeList[i] at
        // confirm time.
        var list = ArrayList<String>()
        timeList.forEach {
            list.add(it.name)
        }

        val recyclerView = rootView.findViewById<RecyclerView>(R.id.select_time_list)
        val adapter = SingleSelectAdapter(list)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // The shared custom_select_dialog layout also holds a doctor section. This variant hides
        // its divider, list and header.
        rootView.findViewById<View>(R.id.div).run {
            visibility = View.GONE
        }
        rootView.findViewById<RecyclerView>(R.id.select_doctor_list).run {
            visibility = View.GONE
        }
        rootView.findViewById<TextView>(R.id.select_doctor_header).run {
            visibility = View.GONE
        }

        rootView.findViewById<TextView>(R.id.confirm).setOnClickListener {
            // -1 counts as nothing selected and only raises a toast; any other position indexes
            // timeList directly.
            if (adapter.getSelectItemPosition() == -1) {
                Toast.makeText(context, R.string.dialog_no_select_time, Toast.LENGTH_SHORT).show()
            } else {
                confirmButtonListener?.invoke(timeList[adapter.getSelectItemPosition()])
            }
        }

        dialog.show()
        return dialog
    }

    /**
     * Works like showSelectTimeDialog, except the doctor views keep the visibility the layout
     * gives them. Only the time list is filled, and confirm passes the selected TimeItem.
     */
    fun showSelectTimeAndDoctorDialog(
        context: Context,
        titleString: String,
        timeList: List<TimeItem>,
        confirmButtonListener: ((item: TimeItem) -> Unit)?
    ): AlertDialog {
        val rootView = LayoutInflater.from(context).inflate(R.layout.custom_select_dialog, null)
        val dialog = AlertDialog.Builder(context)
            .setView(rootView)
            .create()

        val closeIcon = rootView.findViewById<ImageView>(R.id.close)
        closeIcon.setOnClickListener {
            dialog.dismiss()
        }
        rootView.findViewById<TextView>(R.id.title).run {
            text = titleString
        }

        var list = ArrayList<String>()
        timeList.forEach {
            list.add(it.name)
        }

        val recyclerView = rootView.findViewById<RecyclerView>(R.id.select_time_list)
        val adapter = SingleSelectAdapter(list)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter


        rootView.findViewById<TextView>(R.id.confirm).setOnClickListener {
            if (adapter.getSelectItemPosition() == -1) {
                Toast.makeText(context, R.string.dialog_no_select_time, Toast.LENGTH_SHORT).show()
            } else {
                confirmButtonListener?.invoke(timeList[adapter.getSelectItemPosition()])
            }
        }

        dialog.show()
        return dialog
    }

    /**
     * Returns early while a spinner is showing, so repeated calls do not stack dialogs; a
     * dismissed one is replaced by a new Dialog. The builder's default cancelability is kept, so
     * Back can close it.
     */
    fun showProgressDialog(context: Context) {
        if (progressDialog?.isShowing == true) return

        progressDialog = Dialog(context)
        val progressBar = ProgressBar(context)
        // The transparent window background leaves only the ProgressBar visible, without a dialog
        // frame.
        progressDialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        progressDialog?.setContentView(progressBar)

        progressDialog?.show()
    }

    /**
     * Only dismisses; the field keeps the old Dialog, which showProgressDialog's isShowing check
     * then skips past.
     */
    fun dismissProgressDialog() {
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
    }

    /**
     * Shows register_successful_dialog sized to the activity window's visible display frame. It is
     * not tracked in alertDialog and is cancelable, so its back_to_main_button, Back or an outside
     * tap closes it.
     */
    fun showRegisterSuccessfulDialog(act: FragmentActivity): Dialog {
        val ctFull = Rect()
        act.getWindow().getDecorView().getWindowVisibleDisplayFrame(ctFull)

        val context = act
        val rootView = Dialog(context).apply {
            setCancelable(true)
            // The size is set here, on the view's minimums, and once more through window
            // attributes after setContentView, so the window ends up at ctFull's width and height.
            window?.setLayout(ctFull.width(), ctFull.height())
        }

        val view = LayoutInflater.from(context).inflate(R.layout.register_successful_dialog, null)

        view.findViewById<TextView>(R.id.back_to_main_button).setOnClickListener {
            rootView.dismiss()
        }

        // The minimums make the content fill the whole frame even when its own layout is smaller.
        view.minimumWidth = ctFull.width()
        view.minimumHeight = ctFull.height()

        rootView.setContentView(view)

        // Copies the window's current attributes so that only width and height change when they
        // are set back.
        var params: WindowManager.LayoutParams = WindowManager.LayoutParams()
        params.copyFrom(rootView.window?.attributes)
        params.width = ctFull.width()
        params.height = ctFull.height()
        rootView.window?.setAttributes(params)

        rootView.show()
        return rootView
    }

    /* ---------- Snackbars ---------- */

    private const val SNACK_BAR_ALERT_COLOR = 0xFFC62828.toInt()
    private const val SNACK_BAR_SUCCESS_COLOR = 0xFF2E7D32.toInt()
    private const val SNACK_BAR_NORMAL_COLOR = 0xFF37474F.toInt()

    /**
     * Shared by the three public kinds, which differ only in background tint; the text is white
     * for each. A null msg shows an empty bar instead of failing. Duration is fixed at
     * LENGTH_LONG, and the Snackbar is returned after show() so callers can still dismiss it or
     * add an action.
     */
    private fun showSnackBar(root: View, msg: String?, color: Int): Snackbar {
        return Snackbar.make(root, msg ?: "", Snackbar.LENGTH_LONG).apply {
            setBackgroundTint(color)
            setTextColor(Color.WHITE)
            show()
        }
    }

    fun showAlertSnackBar(root: View, msg: String?): Snackbar = showSnackBar(root, msg, SNACK_BAR_ALERT_COLOR)

    /**
     * The resource is resolved with root's context.
     */
    fun showAlertSnackBar(root: View, @StringRes msgRes: Int): Snackbar =
        showAlertSnackBar(root, root.context.getString(msgRes))

    fun showSuccessSnackBar(root: View, msg: String?): Snackbar = showSnackBar(root, msg, SNACK_BAR_SUCCESS_COLOR)

    fun showSuccessSnackBar(root: View, @StringRes msgRes: Int): Snackbar =
        showSuccessSnackBar(root, root.context.getString(msgRes))

    fun showNormalSnackBar(root: View, msg: String?): Snackbar = showSnackBar(root, msg, SNACK_BAR_NORMAL_COLOR)

    /* ---------- Message dialogs (dialog_alert) ---------- */

    /**
     * The dialog the message dialogs below show; null once dismissed through dismissDialog().
     */
    fun getAlertDialog(): AlertDialog? = alertDialog

    /**
     * Shows dialog_alert as the tracked alertDialog. A null or empty text hides its view; a button
     * runs its action after closing the dialog.
     */
    private fun showAlert(
        context: Context,
        @DrawableRes imageRes: Int?,
        title: String?,
        message: String?,
        positiveText: String?,
        positiveAction: (() -> Unit)? = null,
        negativeText: String? = null,
        negativeAction: (() -> Unit)? = null,
        positiveViewAction: ((View) -> Unit)? = null
    ): AlertDialog? {
        // The text views are filled by setTextOrHide, and the image is hidden when imageRes is
        // null.
        val binding = DialogAlertBinding.inflate(LayoutInflater.from(context))
        binding.image.run {
            if (imageRes == null) {
                visibility = View.GONE
            } else {
                setImageResource(imageRes)
                visibility = View.VISIBLE
            }
        }
        binding.titleText.setTextOrHide(title)
        binding.subTitleText.setTextOrHide(message)
        binding.positiveButton.setTextOrHide(positiveText)
        // Dismisses before running the actions, so an action that shows another tracked dialog
        // keeps it open. When both are given, positiveAction runs first and then
        // positiveViewAction, which receives the clicked button.
        binding.positiveButton.setOnClickListener {
            dismissDialog()
            positiveAction?.invoke()
            positiveViewAction?.invoke(it)
        }
        // The listener is set even when the button is hidden, but a GONE button cannot be clicked.
        // Cancel with a null negativeAction just closes.
        binding.negativeButton.setTextOrHide(negativeText)
        binding.negativeButton.setOnClickListener {
            dismissDialog()
            negativeAction?.invoke()
        }

        dismissDialog()
        alertDialog = AlertDialog.Builder(context)
            .setView(binding.root)
            .setCancelable(false)
            .create()
        // The transparent window background lets only the dialog_alert layout's own shape show.
        alertDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog?.show()
        return alertDialog
    }

    /**
     * Null and empty both hide the view, and a hidden view keeps whatever text it had.
     */
    private fun TextView.setTextOrHide(s: String?) {
        if (s.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            text = s
            visibility = View.VISIBLE
        }
    }

    /**
     * Error with a title and a message; an empty message falls back to the default error text.
     */
    fun showFullErrorMsgDialog(
        context: Context,
        titleMsg: String? = null,
        errorMsg: String? = null,
        callback: (() -> Unit)? = null
    ): AlertDialog? {
        // The title falls back as well; for example, a null titleMsg shows error_default_title.
        val title = if (titleMsg.isNullOrEmpty()) context.getString(R.string.error_default_title) else titleMsg
        val msg = if (errorMsg.isNullOrEmpty()) context.getString(R.string.error_default_content) else errorMsg
        return showAlert(context, R.drawable.img_alert, title, msg, context.getString(R.string.action_confirm), callback)
    }

    fun showFullErrorMsgDialog(
        context: Context,
        @StringRes titleMsg: Int,
        @StringRes errorMsg: Int,
        callback: (() -> Unit)? = null
    ): AlertDialog? = showFullErrorMsgDialog(context, context.getString(titleMsg), context.getString(errorMsg), callback)

    /**
     * Applies no fallbacks, so a null title or message hides that text view.
     */
    fun showFullSuccessMsgDialog(
        context: Context,
        titleMsg: String?,
        errorMsg: String?,
        callback: (() -> Unit)? = null
    ): AlertDialog? = showAlert(context, R.drawable.img_success, titleMsg, errorMsg, context.getString(R.string.action_confirm), callback)

    /**
     * The message is null, so only the title, image and confirm button show.
     */
    fun showSuccessMsgDialog(
        context: Context,
        @StringRes titleRes: Int,
        callback: (() -> Unit)? = null
    ): AlertDialog? = showFullSuccessMsgDialog(context, context.getString(titleRes), null, callback)

    /**
     * An API error; an empty message falls back to the default error text.
     */
    fun showErrorAlertDialog(context: Context, errorMsg: String?): AlertDialog? =
        showFullErrorMsgDialog(context, null, errorMsg)

    /**
     * A message with one confirm button; with onPositiveClick it asks for confirmation (confirm /
     * cancel) and runs it on confirm.
     */
    fun showAlertDialog(
        context: Context,
        title: String? = null,
        message: String? = null,
        onPositiveClick: (() -> Unit)? = null
    ): AlertDialog? {
        // With onPositiveClick present, a cancel button is added; its action is null, so it only
        // closes.
        val negativeText = if (onPositiveClick != null) context.getString(R.string.action_cancel) else null
        return showAlert(
            context, R.drawable.img_alert, title, message,
            context.getString(R.string.action_confirm), onPositiveClick, negativeText
        )
    }

    /**
     * Shows one action_already_known button and no cancel button.
     */
    fun showAlertSingleBtnDialog(context: Context, title: String?, message: String?): AlertDialog? =
        showAlert(context, R.drawable.img_alert, title, message, context.getString(R.string.action_already_known))

    /**
     * The null image hides the picture; only the texts and confirm remain.
     */
    fun showSimpleAlertDialog(context: Context, title: String? = null, message: String?): AlertDialog? =
        showAlert(context, null, title, message, context.getString(R.string.action_confirm))

    /**
     * Confirmation of a health-device action (confirm / cancel).
     */
    fun showHealthAlertDialog(
        context: Context,
        title: String?,
        content: String?,
        confirmListener: ((View) -> Unit)?
    ): AlertDialog? = showAlert(
        context, R.drawable.img_alert, title, content,
        context.getString(R.string.action_confirm), null,
        context.getString(R.string.action_cancel), null, confirmListener
    )

    /**
     * Shown when an activity is opened with a message to tell (forced log-out, login flow error).
     */
    fun showStartActivityDialog(context: Context, message: String?): AlertDialog? =
        showAlert(context, R.drawable.img_alert, message, null, context.getString(R.string.action_already_known))

    fun showCommonDialog(
        context: Context,
        @DrawableRes imageResId: Int,
        title: String?,
        content: String?,
        confirmAction: (() -> Unit)? = null
    ): AlertDialog? = showAlert(context, imageResId, title, content, context.getString(R.string.action_confirm), confirmAction)

    fun showCommonDialog(
        context: Context,
        @DrawableRes imageResId: Int,
        @StringRes title: Int,
        @StringRes contentResId: Int,
        confirmAction: (() -> Unit)? = null
    ): AlertDialog? = showCommonDialog(context, imageResId, context.getString(title), context.getString(contentResId), confirmAction)

    /**
     * hasCancel adds a cancel button that only closes; btnMsg labels the positive one.
     */
    fun showCommonDialog(
        context: Context,
        @DrawableRes imgRes: Int,
        title: String?,
        msg: String?,
        btnMsg: String,
        hasCancel: Boolean = false,
        callback: (() -> Unit)? = null
    ): AlertDialog? {
        val negativeText = if (hasCancel) context.getString(R.string.action_cancel) else null
        return showAlert(context, imgRes, title, msg, btnMsg, callback, negativeText)
    }

    fun showCommonDialog(
        context: Context,
        @DrawableRes imgRes: Int,
        @StringRes titleRes: Int,
        @StringRes msgRes: Int,
        @StringRes btnMsgRes: Int,
        hasCancel: Boolean = false,
        callback: (() -> Unit)? = null
    ): AlertDialog? = showCommonDialog(
        context, imgRes, context.getString(titleRes), context.getString(msgRes),
        context.getString(btnMsgRes), hasCancel, callback
    )

    /**
     * common dialog without the close icon: icon, title, message, positive and optional negative
     * button.
     */
    fun showDialog(
        context: Context,
        @DrawableRes iconRes: Int,
        title: String?,
        content: String?,
        positiveText: String?,
        positiveListener: (() -> Unit)? = null,
        negativeText: String? = null,
        negativeListener: (() -> Unit)? = null
    ): AlertDialog? = showAlert(context, iconRes, title, content, positiveText, positiveListener, negativeText, negativeListener)

    /**
     * Incoming call / meeting invite: Accept (reply) or Cancel. With showButtonReply the call is
     * answered through these buttons alone; without it Back answers it too, as Cancel.
     */
    fun showCallingDialog(
        context: Context,
        title: String?,
        clickReply: () -> Unit,
        clickCancel: () -> Unit,
        showButtonReply: Boolean = true
    ): AlertDialog? = showAlert(
        context, null, title, null,
        context.getString(R.string.dialog_accept), clickReply,
        context.getString(R.string.dialog_cancel), clickCancel
    )?.apply {
        // Button clicks dismiss rather than cancel, so this listener only fires on Back or an
        // outside tap, and clickCancel never runs twice for one close. With showButtonReply true
        // the dialog is not cancelable, so this listener never fires.
        setCancelable(!showButtonReply)
        setOnCancelListener { clickCancel() }
    }

    /**
     * Picks the user (1..userCount) of a multi-user measuring device; the choice is its number.
     */
    fun showDeviceUserChooserDialog(context: Context, userCount: Int, onChoose: (String) -> Unit): AlertDialog? {
        // For example, userCount 3 gives users "1","2","3", each formatted with
        // health_device_user, and tapping row 1 passes "2". A userCount below 1 gives an empty
        // range and a list with no rows.
        val users = (1..userCount).map { it.toString() }
        val items = users.map { context.getString(R.string.health_device_user, it) }.toTypedArray()
        dismissDialog()
        // The dialog keeps the builder's default cancelability; the cancel button has no listener,
        // so AlertDialog just closes the dialog.
        alertDialog = AlertDialog.Builder(context)
            .setItems(items) { dialog, which ->
                dialog.dismiss()
                onChoose(users[which])
            }
            .setNegativeButton(R.string.action_cancel, null)
            .create()
        alertDialog?.show()
        return alertDialog
    }

    /**
     * Not cancelable, so it stays until dismissDialog() runs or the next tracked dialog replaces
     * it.
     */
    fun showHealthLoadingDialog(context: Context): AlertDialog? {
        val binding = DialogHealthLoadingBinding.inflate(LayoutInflater.from(context))
        dismissDialog()
        alertDialog = AlertDialog.Builder(context)
            .setView(binding.root)
            .setCancelable(false)
            .create()
        alertDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog?.show()
        return alertDialog
    }

    /* ---------- Permission / settings / update ---------- */

    /**
     * Explains a denied permission and offers the app's settings page; onSetting runs when the
     * user goes there.
     */
    fun showPermissionDialog(activity: Activity, type: PermissionType, onSetting: (() -> Unit)? = null): AlertDialog? =
        showPermissionDialog(activity, type.titleRes, type.subTitleRes, onSetting)

    /**
     * onSetting runs before the settings page opens; cancel has no action and only closes.
     */
    fun showPermissionDialog(
        activity: Activity,
        @StringRes titleRes: Int,
        @StringRes messageRes: Int,
        onSetting: (() -> Unit)? = null
    ): AlertDialog? = showAlert(
        activity, R.drawable.img_alert, activity.getString(titleRes), activity.getString(messageRes),
        activity.getString(R.string.dialog_go_to_setting), {
            onSetting?.invoke()
            toAppSettingPage(activity)
        },
        activity.getString(R.string.action_cancel)
    )

    private fun toAppSettingPage(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // The package: URI selects this app's own details page in system settings.
            data = Uri.fromParts("package", activity.packageName, null)
        }
        activity.startActivity(intent)
    }

    /**
     * Opens the system notification settings for this package, named through EXTRA_APP_PACKAGE.
     */
    fun toNotificationSettingPage(activity: Activity) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
            putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        }
        activity.startActivity(intent)
    }

    /**
     * New app version. Update opens the store page (a forced update then closes the activity);
     * the optional update's cancel runs onCancel so start-up goes on.
     */
    fun showUpdateVersionDialog(activity: Activity, isForce: Boolean, onCancel: () -> Unit): AlertDialog? =
        showAlert(
            activity, R.mipmap.ic_exclamation, activity.getString(R.string.dialog_update_msg), null,
            activity.getString(R.string.dialog_update), {
                // The market: intent can have no handler on a device without a store app. The
                // exception is then logged and the flow still goes on to finish or onCancel.
                try {
                    activity.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}"))
                    )
                } catch (e: ActivityNotFoundException) {
                    LogUtil.e("DialogUtil", "[showUpdateVersionDialog] no store app: ${e.message}")
                }
                // A forced update finishes the activity whether or not the store opened, and has
                // no cancel button. For an optional update, both Update and cancel call onCancel.
                if (isForce) activity.finish() else onCancel()
            },
            if (isForce) null else activity.getString(R.string.action_cancel), onCancel
        )

}
