/*
 * Stand-in for the synthetic view accessors that the kotlin-android-extensions compiler plugin generates
 * for layout activity_bill_detail.xml (no served plugin for this build): plain findViewById properties,
 * only for the views the screen uses.
 */
package kotlinx.android.synthetic.main.activity_bill_detail

import android.app.Activity
import android.view.View
import android.widget.ExpandableListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorrenor.ordermodule.R

val Activity.tv_total_fee: TextView get() = findViewById(R.id.tv_total_fee)
val Activity.tv_client: TextView get() = findViewById(R.id.tv_client)
val Activity.travel_fee: TextView get() = findViewById(R.id.travel_fee)
val Activity.other_fee: TextView get() = findViewById(R.id.other_fee)
val Activity.travel_tag: TextView get() = findViewById(R.id.travel_tag)
val Activity.other_tag: TextView get() = findViewById(R.id.other_tag)
val Activity.platfrom_tag: TextView get() = findViewById(R.id.platfrom_tag)
val Activity.layout_oneprice: View get() = findViewById(R.id.layout_oneprice)
val Activity.el_view: ExpandableListView get() = findViewById(R.id.el_view)
val Activity.rl_other: RelativeLayout get() = findViewById(R.id.rl_other)
val Activity.rl_platform: RelativeLayout get() = findViewById(R.id.rl_platform)
val Activity.other_ry: RecyclerView get() = findViewById(R.id.other_ry)
val Activity.platfrom_ry: RecyclerView get() = findViewById(R.id.platfrom_ry)
