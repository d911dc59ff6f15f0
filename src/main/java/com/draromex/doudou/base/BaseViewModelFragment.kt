/*
 * Base fragment that builds its ViewModel and view in lifecycle order and can show a blocking
 * progress dialog. onCreate gets the ViewModel class from providerVMClass and creates it before
 * initData runs, so mViewModel is ready there. onCreateView inflates layoutId without attaching it
 * to the container, and initView runs once the view exists. showLoading keeps only the newest
 * dialog in loading, and hideLoading dismisses that one.
 */
package com.draromex.doudou.base

import android.app.Activity
import android.app.ProgressDialog
import android.os.Bundle
import android.view.*
import androidx.fragment.app.Fragment
import androidx.lifecycle.*

abstract class BaseViewModelFragment<VM : ViewModel> : Fragment() {

    lateinit var mViewModel: VM
    private var loading: ProgressDialog? = null

    abstract fun layoutId(): Int

    abstract fun providerVMClass(): Class<VM>

    open fun initData() {}

    open fun initView() {}

    open fun start() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider(this) scopes the instance to this fragment, so it outlives
        // configuration changes.
        mViewModel = ViewModelProvider(this).get(providerVMClass())
        initData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = initView()

    fun showLoading(activity: Activity?) {
        loading = ProgressDialog.show(activity, null, "加载中…")
    }

    fun hideLoading() {
        loading?.dismiss()
    }
}
