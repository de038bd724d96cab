/*
 * When an index-bar letter is picked, asks the view to scroll to the first entry with that letter;
 * the index is not passed on.
 */
package com.ixrovo.support.ui.widget.location

class JKLocationContentSelectedListener(var view: JKLocationSwitchView): ((String, Int) -> Unit) {
    override fun invoke(content: String, index: Int) {
        onContentSelected(content, index)
    }

    private fun onContentSelected(content: String, index: Int){
        view.selectCity(content)
    }
}
