/*
 * Holds layout settings for a wrapped view: setting background, gravity, margins or padding
 * applies the value to the view at once, while id, width, height and ref are just stored. Gravity
 * and margins rewrite the view's layout params, cast to the type that matches the parent, so those
 * setters need the view already attached to a LinearLayout, FrameLayout, RelativeLayout or, for
 * margins, ConstraintLayout; under any other parent, or none, nothing changes.
 */
package com.ixrovo.support.ui.util

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout

open class ViewScope<T:View>(val view:T) {

    var id = View.NO_ID

    var width = LayoutParams.WRAP_CONTENT

    var height = LayoutParams.WRAP_CONTENT

    var ref:(T.()->Unit) = {}

    var background:Drawable = ColorDrawable(Color.TRANSPARENT)
        set(value) {
            field = value
            applyBackground(field)
        }

    /**
     * -1 marks gravity as unset; the setter doesn't run for this initial value, so nothing is
     * applied until gravity is assigned.
     */
    var gravity = -1
    set(value) {
        field = value
        applyGravity(field)
    }

    val scale = 0

    /**
     * Under a RelativeLayout the value goes to addRule as a verb, so it must be a RelativeLayout
     * rule constant rather than a Gravity flag, and rules added earlier stay in place.
     */
    private fun applyGravity(gravity:Int){
        if (view.parent is LinearLayout){
            // Reassigning layoutParams instead of only mutating them makes the view request a new
            // layout.
            view.layoutParams = (view.layoutParams as LinearLayout.LayoutParams).apply {
                this.gravity = gravity
            }
        }else if (view.parent is FrameLayout){
            view.layoutParams = (view.layoutParams as FrameLayout.LayoutParams).apply {
                this.gravity = gravity
            }
        }else if (view.parent is RelativeLayout){
            view.layoutParams = (view.layoutParams as RelativeLayout.LayoutParams).apply {
                this.addRule(gravity)
            }
        }
    }

    var margins: Rect = Rect(0, 0, 0, 0)
    set(value) {
        field = value
        applyMargins(field)
    }

    /**
     * Values are pixels passed straight to setPadding, so unlike margins this works under any
     * parent.
     */
    var padding:Rect = Rect(0, 0, 0, 0)
    set(value) {
        field = value
        view.setPadding(field.left,field.top,field.right,field.bottom)
    }

    private fun applyBackground(backgroundDrawable:Drawable){
        view.background = backgroundDrawable
    }

    /**
     * ConstraintLayout is checked before FrameLayout; a view not yet attached has no parent and
     * keeps its params untouched.
     */
    private fun applyMargins(margin:Rect){
        if (view.parent is LinearLayout){
            view.layoutParams = (view.layoutParams as LinearLayout.LayoutParams).apply {
                setMargins(margin.left,
                    margin.top,
                    margin.right,
                    margin.bottom)
            }
        }else if (view.parent is ConstraintLayout){
            view.layoutParams = (view.layoutParams as ConstraintLayout.LayoutParams).apply {
                setMargins(margin.left,
                    margin.top,
                    margin.right,
                    margin.bottom)
            }
        }else if (view.parent is FrameLayout){
            view.layoutParams = (view.layoutParams as FrameLayout.LayoutParams).apply {
                setMargins(margin.left,
                    margin.top,
                    margin.right,
                    margin.bottom)
            }
        }else if (view.parent is RelativeLayout){
            view.layoutParams = (view.layoutParams as RelativeLayout.LayoutParams).apply {
                setMargins(margin.left,
                    margin.top,
                    margin.right,
                    margin.bottom)
            }
        }
    }
}
