/*
 * Loads the driver's punishments once when the screen is created and, on success, builds two pager
 * pages and a row of tabs from them. The request goes through LxHttpUtil bound to this activity,
 * so an answer that arrives after the activity is destroyed is dropped. Both kinds of failure only
 * show their message as a toast. Tabs and pages stay in step by index: a tab click sets the
 * pager's page, and a page change recolours the tabs.
 */
package com.bralevex.library.appeal.list.ui

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.bralevex.library.appeal.R
import com.bralevex.library.appeal.list.adapter.RewardPagerAdapter
import com.bralevex.library.appeal.list.bean.PunishOrderBean
import com.bralevex.library.baselibrary.http.LxHttpUtil
import com.bralevex.library.http.base.VenusHttpClientHelper
import com.dorrenor.widget.toast.ToastUtil
import com.torsavio.module.basecommon.LxApi

/**
 * 处罚申诉: the driver's punishments in two pages, those not yet appealed (waiting or appealable)
 * and those appealed (appealing, succeeded, failed), with a plain tab per page.
 */
class AppealActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appeal)
        val api = VenusHttpClientHelper.getInstance().create(LxApi::class.java)
        // No loading dialog is asked for, and a null result shows no pages.
        LxHttpUtil.exec(api.punishList(), this, { bean ->
            bean?.let { showPages(it) }
        }, {
            ToastUtil.show(this, it.msg)
        }, {
            ToastUtil.show(this, it.msg)
        })
    }

    private fun showPages(bean: PunishOrderBean) {
        // Example: states -1, 0, 1 and 3 split into [-1, 0] for the first page and [1, 3] for the
        // second; a null state goes to the second.
        val (open, appealed) = bean.list.partition { it.punishState == -1 || it.canAppeal() }
        // Each page gets its own copy of the bean, whose total and size are that page's count
        // rather than the whole list's.
        val pages = arrayListOf(
            PunishFragment.newInstance(bean.copy(list = open, total = open.size, size = open.size)),
            PunishFragment.newInstance(bean.copy(list = appealed, total = appealed.size, size = appealed.size))
        )
        val pager = findViewById<ViewPager>(R.id.appeal_pager)
        pager.adapter = RewardPagerAdapter(pages, supportFragmentManager)
        val tabs = findViewById<LinearLayout>(R.id.appeal_tabs)
        arrayOf("未申诉", "已申诉").forEachIndexed { i, title ->
            val tab = TextView(this)
            tab.text = title
            tab.gravity = Gravity.CENTER
            tab.setOnClickListener { pager.currentItem = i }
            tabs.addView(tab, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectTab(tabs, position)
            }
        })
        // The listener fires only on later page changes, so the starting tab is coloured here.
        selectTab(tabs, pager.currentItem)
    }

    private fun selectTab(tabs: LinearLayout, position: Int) {
        for (i in 0 until tabs.childCount) {
            (tabs.getChildAt(i) as TextView).setTextColor(if (i == position) ContextCompat.getColor(this, R.color.color_0F7) else Color.GRAY)
        }
    }
}
