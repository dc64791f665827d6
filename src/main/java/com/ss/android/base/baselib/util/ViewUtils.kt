/*
 * View helpers. measureView measures a view with unspecified specs so its measured size is its
 * wanted size. setClickableSpan turns the first occurrence of a substring into a coloured link and
 * lets the TextView handle taps. dimBackground dims what lies behind a PopupWindow.
 */
@file:JvmName("ViewUtils")

package com.ss.android.base.baselib.util

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

fun View.measureView() {
    val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    this.measure(spec, spec)
}

fun SpannableString.setClickableSpan(
    textView: TextView,
    clickableText: String,
    color: Int,
    onClickListener: View.OnClickListener){
    //set链接点击
    textView.movementMethod = LinkMovementMethod.getInstance()
    // A transparent highlight hides the press highlight around the tapped link.
    textView.highlightColor = Color.TRANSPARENT

    // clickableText must occur in the string, and only its first occurrence is spanned.
    val indexStart = this.toString().indexOf(clickableText)
    this.setSpan(object : ClickableSpan() {
        override fun onClick(v: View) {
            v.invalidate()
            onClickListener.onClick(v)
        }

        // super is not called, so the link gets only the colour and no underline.
        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
        }
    }, indexStart, indexStart + clickableText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/**
 * 背景变暗
 */
fun PopupWindow.dimBackground() {
    //屏幕变暗
    val container: View = contentView.rootView

    val windowManager =
        contentView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    // The cast needs the root to be attached as a window, so call this after the popup is shown;
    // 0.3 sets a light dim.
    val layoutParams = container.layoutParams as WindowManager.LayoutParams
    layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
    layoutParams.dimAmount = 0.3f
    windowManager.updateViewLayout(container, layoutParams)
}
