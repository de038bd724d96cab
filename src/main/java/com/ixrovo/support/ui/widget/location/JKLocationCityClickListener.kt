/*
 * Handles a tap on a list row by making the tapped position current in both the view and its
 * adapter, scrolling to it and redrawing.
 */
package com.ixrovo.support.ui.widget.location

import com.ixrovo.support.ui.widget.location.model.JKLocationCityModel

class JKLocationCityClickListener(var view: JKLocationSwitchView):((Int, JKLocationCityModel) -> Unit) {
    override fun invoke(position: Int, data: JKLocationCityModel) {
        onCityClicked(position, data)
    }

    private fun onCityClicked(position: Int, data: JKLocationCityModel){
        view.currentIndex = position
        view.scrollToIndex(position)
        view.adapter.currentIndex = position
        // Every row is redrawn after the adapter's current index changes, and the callback, if
        // set, runs only after that.
        view.adapter.notifyDataSetChanged()
        view.citySelectedCallback?.invoke(position, data)
    }
}
