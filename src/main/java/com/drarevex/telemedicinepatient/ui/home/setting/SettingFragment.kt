/*
 * Shows the settings screen: a list of setting sections plus editable profile fields, a gender
 * choice, birthday, ID, mobile/email status and logout. onCreateView calls initViewModel before
 * onViewCreated calls initView, so viewModel exists before any listener can send an update. Each
 * field edit calls SettingViewModel.updateProfile or updateIdentification. Results of both the
 * profile fetch and the update come back through LiveData observers, and these refill every view
 * from App.instance.userData via initProfileData. Taps on the section list are dispatched by
 * string key to navigation, in-app web views or the external browser. The isAuto flag lets
 * initProfileData set the gender radio buttons without sending that change back to the server.
 */
package com.drarevex.telemedicinepatient.ui.home.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.ViewModelProvider
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentSettingBinding
import com.drarevex.telemedicinepatient.manager.EnvironmentManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.app.AppProperty
import com.drarevex.telemedicinepatient.manager.app.Gender
import com.drarevex.telemedicinepatient.type.IdentificationType
import com.drarevex.telemedicinepatient.ui.home.HomeBaseFragment
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.StringUtils
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.WebViewUriKey
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener
import com.drarevex.telemedicinepatient.util.setupKeyboardDismissOnTouchOutside
import com.drarevex.telemedicinepatient.util.showDatePicker
import com.drarevex.telemedicinepatient.util.showIdTypePickerDialog

/**
 * 設定page
 */
class SettingFragment : HomeBaseFragment() {

    // 是否是自動設定，如果是true僅更新view data即可
    var isAuto = false

    // 更新profile
    private lateinit var viewModel: SettingViewModel

    /**
     * Created in initView and attached to binding.settingList; onItemClick receives the
     * SettingItem key string.
     */
    private lateinit var adapter: SettingsSectionAdapter

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws through the !! in its getter.
     */
    private var _binding: FragmentSettingBinding? = null
    private val binding get() = _binding!!


    /**
     * The keys here must match the branches of the click dispatcher in initView, since an
     * unmatched key does nothing. Items marked isDevOnly are removed by filterDevOnly outside DEV.
     * For example, the device-sync section then keeps only "device_sync".
     */
    val rows = listOf(
        SettingSection(
            title = R.string.setting_family_card_auth,
            icon = R.drawable.ic_family,
            items = listOf(
                SettingItem("family_card", R.string.setting_family_card),
            )
        ),
        SettingSection(
            title = R.string.setting_health_measure_device_sync,
            icon = R.drawable.ic_link,
            items = listOf(
                SettingItem("device_sync", R.string.setting_health_measure_device_sync),
                SettingItem("mhb", R.string.setting_mhb, isDevOnly = true),
            )
        ),
        SettingSection(
            title = R.string.setting_account_management,
            icon = R.drawable.ic_account_manage,
            items = listOf(
                SettingItem("bind_sso_account", R.string.setting_bind_sso_account),
                SettingItem("account_migration", R.string.setting_account_migration),
                SettingItem("login_history", R.string.setting_recent_login_history),
                SettingItem("forward_service", R.string.forward_service_title),
                SettingItem("account_management", R.string.setting_account_management),
                SettingItem("app_terms", R.string.setting_app_terms),
                SettingItem("privacy_policy", R.string.setting_privacy_policy),
                SettingItem("information_security_policy", R.string.setting_information_security_policy),
                SettingItem("handbook", R.string.setting_handbook)
            )
        )

    )

    companion object {

        // Takes no arguments, so the fragment carries no Bundle state.
        fun newInstance(): SettingFragment {
            return SettingFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        _binding = FragmentSettingBinding.inflate(inflater, container, false)
        initViewModel()
        return binding.root
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden.not()) {
            // The fragment is shown and hidden rather than recreated, so the profile is fetched
            // again each time it becomes visible. The observer then refreshes the views.
            viewModel.getUserProfile()

            // Tracking 該頁面顯示時
            TrackingHelper.screen("Home/SettingPage")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    override fun onResume() {
        super.onResume()

        // onResume also runs while the fragment is hidden, so the screen is tracked only when it
        // is actually visible; onHiddenChanged covers the hidden-to-shown case.
        if (this.isVisible) {
            // Tracking 該頁面顯示時
            TrackingHelper.screen("Home/SettingPage")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the view references so the binding does not outlive the destroyed view.
        _binding = null
    }

    fun initViewModel() {

        // Scoped to this fragment, so the ViewModel survives configuration changes but not removal
        // of the fragment.
        viewModel = ViewModelProvider(this)[SettingViewModel::class.java]
        viewModel.getUserProfile() // 取得最新profile data

        viewModel.getUserProfileStatus.observe(viewLifecycleOwner) {
            // The ?.let skips a null wrapper and any null that getContentIfNotHandled returns, so
            // a result it has already handed out is not processed again. States other than Success
            // and Fail are ignored.
            it?.getContentIfNotHandled()?.let { apiState ->
                LogUtil.d(TAG, "getUserProfileStatus: $apiState")
                when (apiState) {
                    is LoadApiState.Success -> {
                        initProfileData()
                    }
                    is LoadApiState.Fail -> {
                        // A failed fetch still refills the views from the stored userData, so the
                        // fields show the last known values before the error dialog appears.
                        initProfileData()
                        context?.let { context ->
                            DialogUtil.showErrorAlertDialog(context, apiState.errorMsg)
                        }
                    }
                    else -> {
                        // do nothing
                    }
                }

            }
        }
        viewModel.updateProfileStatus.observe(viewLifecycleOwner) {
            it?.getContentIfNotHandled()?.let { apiState ->
                LogUtil.d(TAG, "updateProfileStatus: $apiState")
                when (apiState) {
                    is LoadApiState.Success -> {
                        // After a successful update the views are re-read from
                        // App.instance.userData, not from the apiState payload.
                        initProfileData()
                        DialogUtil.showSuccessSnackBar(binding.root, getString(R.string.success_update_profile))
                    }
                    is LoadApiState.Fail -> {
                        // A failed update re-fills the fields from the stored userData. That puts
                        // back the values the user had just edited.
                        DialogUtil.showAlertSnackBar(binding.root, apiState.errorMsg)
                        initProfileData()
                    }
                    else -> {
                        // do nothing
                    }
                }

            }
        }
    }

    // 以profile data更新view
    private fun initProfileData() {
        LogUtil.d(TAG, "[initProfileData]")

        // Every value below comes from the shared App.instance.userData, so this method shows
        // whatever the ViewModel last stored there.
        val userData = App.instance.userData
        // Portrait and Name
        binding.name.setText(userData.nickName)
        // Any gender other than FEMALE, including MALE and any other value, gets the male
        // portrait.
        val portraitRes = if(userData.gender == Gender.FEMALE) {
            R.drawable.ic_user_female
        } else {
            R.drawable.ic_user_male
        }
        // The context is null when the fragment is detached; the portrait is then left unchanged.
        context?.let {
            binding.portrait.setImageDrawable(AppCompatResources.getDrawable(it, portraitRes))
        }

        // Account
        val account = AppProperty.account.ifEmpty { App.instance.userData.username }
        // Shows AppProperty.account, or the profile username when that is empty, passed through
        // StringUtils.getMaskedText.
        binding.account.setText(StringUtils.getMaskedText(account))

        // Nick Name
        binding.nickname.setInitContent(userData.nickName)
        // Name (realName)
        binding.realName.setInitContent(userData.firstName)

        // Gender
        if (userData.gender == Gender.FEMALE) {
            // Setting isChecked fires the genderRadioGroup listener at once. isAuto = true makes
            // that listener return early, so filling the view sends no updateProfile call. It is
            // reset right after so real user taps are sent.
            isAuto = true
            binding.radioButtonFemale.isChecked = true
            isAuto = false
        } else {
            isAuto = true
            binding.radioButtonMale.isChecked = true
            isAuto = false
        }

        // Birthday
        binding.birthday.setText(CalendarUtil.convertToTaiwanDate(userData.birthday))
        // ID Type
        binding.idType.setText(userData.identificationType.textTW)

        // ID No
        binding.idNumber.setInitContent(userData.identificationNo)

        // Height
        binding.height.setInitContent(userData.height.toString())
        // Weight
        binding.weight.setInitContent(userData.weight.toString())

        // 已經登入app
        if(AppProperty.account.isNotEmpty()) {
            // The mobile and email rows appear only when AppProperty.account is non-empty;
            // otherwise both are GONE.
            binding.viewMobile.visibility = View.VISIBLE
            binding.viewEmail.visibility = View.VISIBLE

            // 手機
            if(userData.mobileNo.isEmpty()) {
                // An empty mobile number shows the red alert icon and pending text. The viewMobile
                // click handler opens verification only in this case.
                binding.ivMobileTips.setImageResource(R.drawable.ic_task_alert_red)
                binding.tvMobileContent.setText(R.string.setting_profile_verify_pending)
            } else {
                binding.ivMobileTips.setImageResource(R.drawable.ic_circle_check_blue)
                binding.tvMobileContent.text = StringUtils.getMaskedText(userData.mobileNo)
            }

            // Email
            if(userData.email.isEmpty()) {
                binding.ivEmailTips.setImageResource(R.drawable.ic_task_alert_red)
                binding.tvEmailContent.setText(R.string.setting_profile_verify_pending)
            } else {
                binding.ivEmailTips.setImageResource(R.drawable.ic_circle_check_blue)
                binding.tvEmailContent.text = StringUtils.getMaskedText(userData.email)
            }

        } else {
            binding.viewMobile.visibility = View.GONE
            binding.viewEmail.visibility = View.GONE
        }

    }

    // 初始化View
    fun initView() {
        // 初始化 鍵盤點其他區域自動闔上
        setupKeyboardDismissOnTouchOutside(homeActivity)

        // Each branch logs a tracking click and then navigates. Keys not listed, such as one added
        // to rows without a branch here, do nothing.
        adapter = SettingsSectionAdapter(onItemClick = { key ->
            when (key) {
                "device_sync" -> {
                    // Tracking 事件 - 「健康數據上傳與裝置同步」被點選時
                    TrackingHelper.click("健康數據上傳與裝置同步")

                    // 前往串接裝置頁面
                    homeActivity.navToDevice("1")
                }
                "forward_service" -> {
                    // Tracking 事件 - 「我的照護服務」被點選時
                    TrackingHelper.click("我的照護服務")
                    navToForwardService()
                }
                "family_card" -> {
                    // Tracking 事件 - 「設定親友卡」被點選時
                    TrackingHelper.click("設定親友卡")
                    homeActivity.navToFamilyCard()
                }
                "bind_sso_account" -> {
                    // Tracking 事件 - 「綁定心生活」被點選時
                    TrackingHelper.click("綁定心生活")
                    homeActivity.openSSOLogin()
                }
                "account_migration" -> {
                    // Tracking 事件 - 「連結舊版健康＋帳號」被點選時
                    TrackingHelper.click("連結舊版健康＋帳號")
                    LogUtil.d(TAG, "account_migration clicked, migration: ${App.instance.userData.isMigration}")
                    // Migrated accounts open the finished-migration page; others open the
                    // migration page.
                    val url = if (App.instance.userData.isMigration) {
                        // 已基轉
                        WebViewUriKey.supportMigrationFinishedUrl
                    } else {
                        // 未基轉
                        WebViewUriKey.supportMigrationUrl
                    }
                    homeActivity.openWebViewFragment(url)
                }
                "login_history" -> {
                    TrackingHelper.click("最近三次登入紀錄")
                    navToLoginHistory()
                }
                "account_management" -> {
                    TrackingHelper.click("帳號管理")
                    navToAccountManage()
                }
                "app_terms" -> {
                    TrackingHelper.click("關於健康＋")
                    homeActivity.openWebViewFragment(WebViewUriKey.supportTermsUrl)
                }
                "privacy_policy" -> {
                    TrackingHelper.click("隱私權條款")
                    homeActivity.openWebViewFragment(WebViewUriKey.healthConfirmAndPrivacyUrl)
                }
                "information_security_policy" -> {
                    TrackingHelper.click("資通安全政策下載")
                    // The security policy and the handbook open in the external browser. The other
                    // link items use the in-app web view.
                    homeActivity.externalBrowse(WebViewUriKey.informationSecurityPolicyUrl)
                }
                "handbook" -> {
                    TrackingHelper.click("APP使用手冊下載")
                    homeActivity.externalBrowse(WebViewUriKey.healthPlusHandbookUrl)
                }
                "mhb" -> {
                    TrackingHelper.click("我的健康存摺")
                    homeActivity.openWebViewFragment(WebViewUriKey.supportHealthPassbookUrl)
                }
            }
        })

        // Dev-only items are removed before submitting, so release builds never see the "mhb"
        // entry.
        adapter.submitList(filterDevOnly(rows))
        binding.settingList.setAdapter(adapter)



        // 初始化 On value change
        // NickName
        binding.nickname.initListener {
            // Each field listener sends only its own changed value through a named parameter,
            // leaving the other profile fields to the ViewModel.
            viewModel.updateProfile(nickName = it)
        }

        // Name (realName)
        binding.realName.initListener {
            viewModel.updateProfile(name = it)
        }

        // Height
        binding.height.initListener {
            viewModel.updateProfile(height = it)
        }
        // Weight
        binding.weight.initListener {
            viewModel.updateProfile(weight = it)
        }

        // Gender
        binding.genderRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            // 自動save不需要再更新到server
            if (isAuto) {
                // Skips changes made by initProfileData, as described at the isAuto assignment.
                return@setOnCheckedChangeListener
            }

            // An unexpected checked id falls back to the stored gender, so the update sends no new
            // value.
            val gender = when(checkedId) {
                R.id.radioButtonMale -> Gender.MALE
                R.id.radioButtonFemale -> Gender.FEMALE
                else -> App.instance.userData.gender
            }

            viewModel.updateProfile(gender = gender)

        }

        // Birthday
        binding.birthday.setOnSingleClickListener {
            showBirthdayPicker()
        }

        // ID Type
        binding.idTypeChooser.setOnSingleClickListener {
            context?.let {
                LogUtil.d(TAG, "idTypeChooser clicked")
                // The stored type's index preselects the current choice in the picker dialog.
                val origIndex = App.instance.userData.identificationType.index

                showIdTypePickerDialog(it, origIndex) { selectedType ->
                    LogUtil.d(TAG, "idType changed to $selectedType")
                    // The label is set before the server replies; a failed update later resets it
                    // through initProfileData.
                    binding.idType.setText(selectedType.textTW)

                    // The identification update takes both type and number, so the number
                    // currently in the field goes along with the newly picked type.
                    val idNo = binding.idNumber.currentText

                    // 更新證件
                    viewModel.updateIdentification(selectedType, idNo)
                }
            }

        }

        // ID No
        binding.idNumber.initListener {
            // The type is recovered from the displayed label text. This relies on the label
            // holding a textTW value set by initProfileData or by the picker.
            val idType = IdentificationType.fromTextTW(binding.idType.text.toString())

            // 更新證件
            viewModel.updateIdentification(idType, it)
        }

        // 手機
        binding.viewMobile.setOnSingleClickListener {
            // Tapping only starts verification when no mobile number is stored; a verified row
            // does nothing.
            if(App.instance.userData.mobileNo.isEmpty()) {
                // Tracking 事件 - 「手機驗證」被點選時
                TrackingHelper.click("手機驗證")

                navToBindMobileAndEmail(type = "mobile")
            }
        }

        // Email
        binding.viewEmail.setOnSingleClickListener {
            // Same rule as mobile: the tap acts only while no email is stored.
            if(App.instance.userData.email.isEmpty()) {
                // Tracking 事件 - 「Email驗證」被點選時
                TrackingHelper.click("Email驗證")

                navToBindMobileAndEmail(type = "email")
            }
        }

        // 登出View
        binding.logoutView.setOnSingleClickListener {
            // Logout runs only after the user confirms the dialog; with no context attached
            // nothing happens.
            context?.let { context ->
                DialogUtil.showAlertDialog(context, getString(R.string.setting_logout_confirm), onPositiveClick =  {
                    // 登出動作
                    homeActivity.onLogout()
                })
            }
        }


    }

    // 顯示生日的picker
    private fun showBirthdayPicker() {
        // The picker opens on the stored birthday, and the chosen date is sent straight to
        // updateProfile.
        showDatePicker(App.instance.userData.birthday) { selectedDate ->
            LogUtil.d(TAG, "Selected date: $selectedDate")

            viewModel.updateProfile(birthday = selectedDate)
        }
    }

    /** 
     * 過濾只開發環境才顯示的item
     * @param rows 原始設定清單
     * @return List<SettingSection> 過濾後的設定清單
     */
    private fun filterDevOnly(rows: List<SettingSection>): List<SettingSection> {
        // Dev-only items are kept only when the product flavor environment is DEV.
        val isDev = AppProperty.productFlavorType == EnvironmentManager.Environment.DEV
        return rows.mapNotNull { section ->
            val filteredItems = section.items.filter { item ->
                !item.isDevOnly || isDev
            }
            // A section whose items were all filtered out is dropped entirely. Other sections are
            // copied with their title and icon and only the filtered items.
            if (filteredItems.isNotEmpty()) section.copy(items = filteredItems) else null
        }
    }

}
