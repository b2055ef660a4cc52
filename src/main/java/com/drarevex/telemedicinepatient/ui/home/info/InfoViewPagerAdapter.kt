/*
 * Shows the pages of a company or department info pager. Each entry in layouts is a layout
 * resource id that is used directly as the view type, so the order and number of pages follow that
 * list. onCreateViewHolder turns each id into a holder, and each holder reads shared adapter state
 * when it binds. The company data is fixed at construction, while the department text starts empty
 * and is filled in later through setDepartmentInfoData. Blank values show a shared empty-info
 * message instead of empty views.
 */
package com.drarevex.telemedicinepatient.ui.home.info

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ViewCompanyBriefBinding
import com.drarevex.telemedicinepatient.databinding.ViewCompanyContactBinding
import com.drarevex.telemedicinepatient.databinding.ViewDepartmentBriefBinding
import com.drarevex.telemedicinepatient.databinding.ViewRichTextBinding
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.util.LogUtil

class InfoViewPagerAdapter(
    private val layouts: List<Int>,
    val company: CompanyInfoData,
    val googleMapListener: () -> Unit
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read once, when the adapter is built, from the app-wide App instance.
     */
    private val emptyMessage = App.instance.getString(R.string.empty_message_info)

    private var departmentBrief = ""
    private var departmentService = ""
    /**
     * Until this is called, both department pages show the empty state. notifyDataSetChanged
     * rebinds every page, because the adapter does not track which positions show department text.
     */
    fun setDepartmentInfoData(brief: String, service: String) {
        departmentBrief = brief
        departmentService = service
        notifyDataSetChanged()
    }

    val TAG = "InfoViewPagerAdapter"

    inner class ViewHolderCompanyBrief(val binding: ViewCompanyBriefBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            binding.briefText.text = company.brief.ifBlank { emptyMessage }
        }
    }

    inner class ViewHolderContact(val binding: ViewCompanyContactBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            binding.phoneText.text = company.phone.ifBlank { emptyMessage }
            binding.addressText.text = company.address.ifBlank { emptyMessage }
            // The map button appears only when there is an address. The listener gets no
            // arguments, so the caller must already know which address to open.
            if (company.address.isNotBlank()){
                binding.googleMapButton.visibility = View.VISIBLE
                binding.googleMapButton.setOnClickListener {
                    googleMapListener.invoke()
                }
            } else {
                // The button is hidden explicitly so that a reused holder does not keep a button
                // made visible by an earlier bind.
                binding.googleMapButton.visibility = View.GONE
            }
        }
    }

    inner class ViewHolderDepartmentBrief(val binding: ViewDepartmentBriefBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            binding.contentText.text = departmentBrief.ifBlank { emptyMessage }
        }
    }

    inner class ViewHolderDepartmentService(val binding: ViewRichTextBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            LogUtil.d(TAG, "departmentService: $departmentService")
            if (departmentService.isNotBlank()) {
                // departmentService is inserted into the body as raw HTML, so any markup it
                // contains is rendered. The width rule only affects elements that carry the
                // info-image class.
                val htmlWithStyle = """
        <html>
        <head>
            <style>
                /* 設定圖片自適應螢幕 */
                .info-image {
                width: 100%; /* 寬度設定為容器的 100% */
                height: auto; /* 高度自動調整 */
                }
            </style>
        </head>
        <body>
        $departmentService
        </body>
        </html>
        """

                // With a null base URL, relative links or image paths in the content have no site
                // to resolve against.
                binding.webView.loadDataWithBaseURL(null, htmlWithStyle, "text/html", "UTF-8", null)
                binding.webView.visibility = View.VISIBLE
                binding.emptyText.visibility = View.GONE
            } else {
                binding.emptyText.visibility = View.VISIBLE
                binding.webView.visibility = View.GONE
            }
        }
    }


    /**
     * Any view type not listed falls back to a company brief holder, so an unknown id in layouts
     * still shows a page instead of failing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == R.layout.view_company_brief) {
            val binding = ViewCompanyBriefBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ViewHolderCompanyBrief(binding)
        } else if (viewType == R.layout.view_department_brief) {
            val binding = ViewDepartmentBriefBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ViewHolderDepartmentBrief(binding)
        } else if (viewType == R.layout.view_rich_text) {
            val binding = ViewRichTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ViewHolderDepartmentService(binding)
        } else if (viewType == R.layout.view_company_contact) {
            val binding = ViewCompanyContactBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ViewHolderContact(binding)
        } else {
            val binding = ViewCompanyBriefBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ViewHolderCompanyBrief(binding)
        }

    }

    /**
     * position is not used, because each holder reads the adapter's company and department fields
     * directly. A holder that matches none of the four types is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderCompanyBrief) {
            holder.bind()
        } else if (holder is ViewHolderContact) {
            holder.bind()
        } else if (holder is ViewHolderDepartmentBrief) {
            holder.bind()
        } else if (holder is ViewHolderDepartmentService) {
            holder.bind()
        }
    }

    override fun getItemCount(): Int {
        return layouts.size
    }

    /**
     * For example, layouts of view_company_brief then view_company_contact gives two pages, and
     * position 1 returns the contact id, which creates a ViewHolderContact.
     */
    override fun getItemViewType(position: Int): Int {
        return layouts[position]
    }
}
