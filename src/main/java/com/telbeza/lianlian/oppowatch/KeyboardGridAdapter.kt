/*
 * Shows each string of the list as one key cell in a grid. Command names are mapped to display
 * labels, and each key picks its text view and colours. A new keyboard_grid_item is inflated only
 * when no recycled view is passed in, so each branch sets every property that another key might
 * have changed.
 */
package com.telbeza.lianlian.oppowatch

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.cardview.widget.CardView

class KeyboardGridAdapter : ArrayAdapter<String> {
    private val tag = KeyboardGridAdapter::class.java.simpleName

    /**
     * Resource id 0 is passed because getView inflates its own layout rather than using
     * ArrayAdapter's default.
     */
    constructor(context: Context, chars: ArrayList<String>) : super(context, 0, chars)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // attachToRoot is false because the grid adds the returned view itself.
        val v = convertView ?: LayoutInflater.from(context).inflate(R.layout.keyboard_grid_item, parent, false)

        // Rebuilt on every getView call; it maps the four command keys to labels, with "delete"
        // shown as an erase symbol.
        val charMap = mapOf(
                "delete" to "\u232B",
                "downChange" to "下改",
                "upChange" to "上改",
                "done" to "完成"
        )

        // Keys not in the map show their own string, so "5" shows "5" while "done" shows its
        // mapped label.
        val c = charMap[getItem(position)] ?: getItem(position)
        // The three command keys render in the small text view; every other key uses the large
        // one. A recycled view hides the other one and gets its colours back.
        if(getItem(position) in arrayOf("downChange","upChange","done")) {
            val text = v.findViewById<TextView>(R.id.keybaordSmallText)
            text.text = c
            text.visibility = View.VISIBLE
            v.findViewById<TextView>(R.id.keybaordText).visibility = View.GONE
        } else {
            val text = v.findViewById<TextView>(R.id.keybaordText)
            text.text = c
            text.visibility = View.VISIBLE
            v.findViewById<TextView>(R.id.keybaordSmallText).visibility = View.GONE
            // Only the delete key gets red text; every other large-text key is reset to white.
            if(getItem(position)=="delete") {
                text.setTextColor(Color.parseColor("#FFF56C6C"))
            } else {
                text.setTextColor(context.getColor(R.color.white))
            }
        }

        // Only "done" gets the green card, and all others reset to list_item_bg, so a recycled
        // done cell does not stay green.
        if(getItem(position)=="done") {
            v.findViewById<CardView>(R.id.keyBg).setCardBackgroundColor(Color.parseColor("#FF33B054"))
        } else {
            v.findViewById<CardView>(R.id.keyBg).setCardBackgroundColor(context.getColor(R.color.list_item_bg))
        }

        return v
    }
}
