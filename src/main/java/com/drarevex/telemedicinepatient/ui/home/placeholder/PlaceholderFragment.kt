/*
 * Shows an empty home sub-screen whose view is just an inflated layout binding. Whenever it starts
 * while visible, it immediately asks the home activity to go to the main page. The binding exists
 * only between onCreateView and onDestroyView. The view model is created lazily and scoped to this
 * fragment.
 */
package com.drarevex.telemedicinepatient.ui.home.placeholder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.drarevex.telemedicinepatient.databinding.FragmentPlaceholderBinding
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.util.LogUtil

class PlaceholderFragment : HomeSubFragment() {

    companion object {
        fun newInstance() = PlaceholderFragment()
    }

    private var _binding: FragmentPlaceholderBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding: FragmentPlaceholderBinding
        get() = _binding!!

    private val viewModel: PlaceholderViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentPlaceholderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Only a visible fragment redirects; one started while hidden stays where it is.
        if (!isHidden) {
            LogUtil.i(TAG,  "[onStart] isHidden -> closeSubFragment")
            homeActivity.navToMainPage()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
