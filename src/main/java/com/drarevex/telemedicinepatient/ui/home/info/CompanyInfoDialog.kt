/*
 * Shows a company's name, image and two tabbed pages, brief and contact, in a medium bottom sheet,
 * taking the company from navigation arguments. The binding is created in onCreateView, filled by
 * initView from onViewCreated, and cleared in onDestroyView, so it can only be read between those
 * calls. onStart then sizes the sheet.
 */
package com.drarevex.telemedicinepatient.ui.home.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.DialogCompanyInfoBinding
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.ui.BaseBottomSheetDialogFragment
import com.drarevex.telemedicinepatient.ui.BottomSheetType
import com.drarevex.telemedicinepatient.util.IntentUtil
import com.google.android.material.tabs.TabLayoutMediator

class CompanyInfoDialog :
    BaseBottomSheetDialogFragment(BottomSheetType.MEDIUM) {

    private var _binding: DialogCompanyInfoBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, while _binding is null.
     */
    private val binding: DialogCompanyInfoBinding
        get() = _binding!!

    override fun onStart() {
        super.onStart()
        binding.standardBottomSheet.run {
            // The view exists by onStart, so the sheet's height can be fixed to the dialog's
            // minimumHeight here.
            layoutParams.height = this@CompanyInfoDialog.minimumHeight
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogCompanyInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding the destroyed view hierarchy while
        // the fragment itself lives on.
        _binding = null
    }

    private fun initView() {
        val args: CompanyInfoDialogArgs by navArgs()
        val company = args.company
        binding.hospitalName.text = company.name

        // A null or empty URL loads the default drawable directly; otherwise the URL is wrapped
        // with the app's Glide headers so the request carries them.
        val image = if (company.thumbnailURL.isNullOrEmpty()) {
            R.drawable.ic_hospital_default
        } else {
            GlideUrl(company.thumbnailURL, App.instance.glideHeaders)
        }
        Glide.with(this)
            .load(image)
            .placeholder(R.drawable.ic_hospital_default)
            .error(R.drawable.ic_hospital_default)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(binding.hospitalImage)

        val layoutResList = listOf(R.layout.view_company_brief, R.layout.view_company_contact)
        // Pages follow layoutResList, so position 0 is the brief and 1 the contact page; the
        // lambda opens the company address in a map if the adapter calls it.
        binding.viewPager.adapter = InfoViewPagerAdapter(
            layoutResList,
            company
        ) {
            activity?.let { IntentUtil.openMap(it, company.address) }
        }
        // Titles must keep the same order as layoutResList, and any extra page would get an empty
        // title.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = when (position) {
                0 -> getString(R.string.hospital_brief)
                1 -> getString(R.string.company_contact)
                else -> ""
            }
        }.attach()

        binding.closeButton.setOnClickListener {
            findNavController().popBackStack()
        }
    }

    companion object {
        fun newInstance() = CompanyInfoDialog()
    }

}
