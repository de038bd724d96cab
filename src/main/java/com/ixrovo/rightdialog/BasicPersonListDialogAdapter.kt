/*
 * Binds DesignationPerson rows for a dialog list, filling avatar, name, real-name badge, relation,
 * gender and age for each row. The setters store display state (button text, avatar prefix,
 * selection ids and code) and redraw only when rows already exist, so values set before the list
 * is filled apply on the first bind. Select mode decides the row's look: a tappable row with a
 * highlight, or a plain row with an action button. Both the row and the button report a click to
 * the dialog listener with the same arguments (2, 10002, item).
 */
package com.ixrovo.rightdialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixrovo.baselib.R
import com.ixrovo.moduleglide.GlideUtil
import com.ixrovo.rightdialog.alert.adapter.JKBasicDialogAdapter
import com.ixrovo.support.ui.listener.NoDoubleClickListener
import com.ixrovo.support.ui.widget.JKAvatarImageView

/**
 * @desc  人员选择Adapter
 */
class BasicPersonListDialogAdapter : JKBasicDialogAdapter<DesignationPerson>() {

  private var selectedId: Long?= null

  /**
   * Compared as text with selectedId, so a row is marked only when both refer to the same value,
   * e.g. selectedId 7 with selectedCode "7".
   */
  private var selectedCode: String?= null

  private var selectedItemId:String ?= null

  private var selectMode:Boolean ?= null

  private var context:Context ? = null

  private var avatarPrefix:String ?= null

  private var buttonText:String ?= null

  override fun getLayoutId(): Int {
    return R.layout.item_person_info
  }

  /**
   * Null or empty text is ignored, so the previous label stays.
   */
  fun setButtonText(buttonText:String ?){
      if(!TextUtils.isEmpty(buttonText)){
        this.buttonText = buttonText
        val data = getData()
        if(data != null && data.isNotEmpty()){
          notifyDataSetChanged()
        }
      }
  }

  /** The persons of the chosen right become the rows. */
  fun setPersonList(list: List<DesignationPerson>?) {
    submitItems(list)
  }

  fun setSelectedId(selectedId: Long) {
    this.selectedId = selectedId
    val data = getData()
    if(data != null && data.isNotEmpty()){
      notifyDataSetChanged()
    }
  }

  fun setSelectedItemId(selectedItemId: String?) {
    this.selectedItemId = selectedItemId
    val data = getData()
    if(data != null && data.isNotEmpty()){
      notifyDataSetChanged()
    }
  }

  fun setSelectedCode(selectedCode: String?) {
    this.selectedCode = selectedCode
    val data = getData()
    if(data != null && data.isNotEmpty()){
      notifyDataSetChanged()
    }
  }

  fun setAvatarPrefix(avatarPrefix: String? ){
      this.avatarPrefix = avatarPrefix
      val data = getData()
      if(data != null && data.isNotEmpty()){
        notifyDataSetChanged()
      }
  }

  /**
   * Unlike the other setters this does not redraw, so a change shows on the next bind.
   */
  fun setSelectMode(selectMode: Boolean?) {
    this.selectMode = selectMode
  }

  @SuppressLint("SetTextI18n")
  override fun setValue2View(holder: JKBasicDialogAdapter.BasicViewHolder, position: Int, item: DesignationPerson) {
    val avatarImageView = holder.getView(R.id.user_avatar) as JKAvatarImageView
    if (avatarImageView != null) {
      // The image address is avatarPrefix followed by the item's avatar, and the view's own
      // context is used when no context is held.
      GlideUtil.loadImage(context ?: avatarImageView.context, avatarImageView, avatarPrefix + item.avatar, R.drawable.default_head_image)
    }

    val userName = holder.getView(R.id.user_name) as TextView
    if (userName != null) {
      userName.text = item.name
    }
    val userRealName = holder.getView(R.id.user_realname) as TextView
    if (userRealName != null) {
      userRealName.visibility = if (item.realNameFlag == true) View.VISIBLE else View.GONE
    }
    val userRelation = holder.getView(R.id.user_relation) as TextView
    if (userRelation != null) {
      userRelation.text = item.relation
    }
    val userGender = holder.getView(R.id.user_gender) as TextView
    if (userGender != null) {
      // Code "1" shows male, and every other value, null included, shows female.
      if(item.gender == "1"){
        userGender.text = "男"
      }else {
        userGender.text = "女"
      }
    }
    val userAge = holder.getView(R.id.user_age) as TextView
    if (userAge != null) {
      userAge.text = "${item.age}岁"
    }
    val userBtn = holder.getView(R.id.user_btn) as TextView
    if (userBtn != null) {
      if(selectMode == true){
          userBtn.visibility = View.GONE
      }else {
        userBtn.visibility = View.VISIBLE
        userBtn.text  = buttonText
      }

      // The listener is attached in both modes, but in select mode the button is gone, so only the
      // row tap can reach the dialog listener.
      userBtn.setOnClickListener(object : NoDoubleClickListener(){
        override fun onNoDoubleClick(v: View?) {
          getOnDialogClickListener()?.onClick(userBtn, 2,10002,item)
        }
      })
    }

    val userCheckImg = holder.getView(R.id.user_checkimg) as ImageView
    if (userCheckImg != null) {
      // All four conditions must hold. For example, with selectedItemId "42", personId 42,
      // selectedId 7 and selectedCode "7" the check shows, while selectedCode "8" hides it even
      // though the person matches.
      if(selectMode == true && !TextUtils.isEmpty(selectedItemId) && selectedItemId == "${item.personId}" && selectedCode == "${selectedId}") {
        userCheckImg.visibility = View.VISIBLE
      }else {
        userCheckImg.visibility =View.GONE
      }
    }

    val personRL = holder.getView(R.id.person_rl) as RelativeLayout
    if (personRL != null) {
      if(selectMode == true) {
        // Same match as the check mark, so the green background and the check always appear
        // together.
        if(!TextUtils.isEmpty(selectedItemId) && selectedItemId == "${item.personId}" && selectedCode == "${selectedId}") {
          personRL.setBackgroundResource(R.drawable.dialog_bottom_person_green_bg)
        }else {
          personRL.setBackgroundResource(R.drawable.dialog_bottom_person_bg)
        }
        personRL.setOnClickListener(object : NoDoubleClickListener(){
          override fun onNoDoubleClick(v: View?) {
            getOnDialogClickListener()?.onClick(personRL, 2,10002,item)
          }
        })
      }else {
        // Outside select mode the row never gets the highlight, and no row click listener is set
        // here.
        personRL.setBackgroundResource(R.drawable.dialog_bottom_person_bg)
      }
    }
  }
}
