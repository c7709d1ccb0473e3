/*
 * Shows an on-screen keypad for editing one short value. The intent supplies a label and a
 * starting value, and each grid tap goes through handleClick, which edits inputValue and copies it
 * into the text view. Pressing upChange, downChange or done closes the screen and posts an
 * OnKeyboardEvent on the default EventBus with the current text and the key pressed. Cancel closes
 * it without posting anything.
 */
package com.telbeza.lianlian.oppowatch

import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.greenrobot.eventbus.EventBus

class CTKeyboard : AppCompatActivity() {

    private lateinit var inputeTextView: TextView
    private var inputValue:String = ""
    /**
     * Stays true until the first edit, so the first digit typed replaces the preset value instead
     * of being appended to it.
     */
    private var firstInput = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ctkeyboard)

        val label = intent.getStringExtra("label")
        inputValue = intent.getStringExtra("value") ?: ""
        firstInput = true

        // set label
        this.findViewById<TextView>(R.id.inputeLabel).text = label

        // set input value
        inputeTextView = this.findViewById<TextView>(R.id.inputeValueText)
        inputeTextView.text = inputValue

        // set cancel event
        this.findViewById<TextView>(R.id.cancelText).setOnClickListener {
            finish()
        }

        // set grid view
        var gridView = findViewById<GridView>(R.id.keyboardGridView)
        // Grid positions index straight into this list, so reordering it changes what every cell
        // sends. Position 9 is the separator: a colon when the label equals "分", otherwise a dot.
        var keyList = arrayListOf("1", "2", "3", "4", "5", "6", "7", "8", "9", if (label == "分") ":" else ".", "0", "delete", "upChange", "downChange", "done")
        var gridAdapter = KeyboardGridAdapter(this, keyList)
        gridView.adapter = gridAdapter
        // set element click event
        gridView.onItemClickListener = object: AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                handleClick(keyList[position])
            }
        }

        // get the height and width of the window
        var dm = DisplayMetrics()
        // The display size is only logged and nothing uses it to size the grid.
        windowManager.defaultDisplay.getMetrics(dm)
        var wHeight = dm.heightPixels
        var wWidth = dm.widthPixels
        Log.d("keyboard", "width:${wWidth}, height:${wHeight}")
    }

    fun handleClick(key: String) {
        println("click ${key}")
        // can't input more than one dot(.), nor start with one, also where it would clear a preset
        if (key=="." && (inputValue.contains(".") || inputValue.length==0 || firstInput)) {
            return
        }
        when(key) {
            "delete" -> {
                if (inputValue.length > 0) {
                    inputValue = inputValue.substring(0, inputValue.length - 1)
                }
                // After a delete the remaining text is kept, so later digits append to it.
                // Deleting from "12.5" gives "12.", and then "3" makes "12.3".
                firstInput = false
            }
            "upChange" -> {
                // The value sent is whatever is shown, which may still be the untouched preset.
                finish()
                EventBus.getDefault().post(OnKeyboardEvent(inputValue, key))
            }
            "downChange" -> {
                finish()
                EventBus.getDefault().post(OnKeyboardEvent(inputValue, key))
            }
            "done" -> {
                finish()
                EventBus.getDefault().post(OnKeyboardEvent(inputValue, key))
            }
            else -> {
                if(firstInput) {
                    inputValue = ""
                    firstInput = false
                }
                // only support 5 characters
                if (inputValue.length >= 5) {
                    return
                }
                inputValue = inputValue + key
            }
        }
        inputeTextView.text = inputValue
    }

}
