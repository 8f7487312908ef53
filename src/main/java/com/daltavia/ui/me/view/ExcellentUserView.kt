/*
 * Shows a badge image chosen by an integer type code. Each constructor fills the same lookup table
 * for codes 1 to 5, and setType reads that table to set the image resource.
 */
package com.daltavia.ui.me.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import cn.iyidui.R

class ExcellentUserView : AppCompatImageView {

  /**
   * Each key from 1 to 5 currently maps to the same drawable, so the badge looks the same for
   * every valid type.
   */
  private val mTalentTypeMap = HashMap<Int, Int>()

  /**
   * No constructor delegates to another, so each one fills the table itself; a new entry must be
   * added in all three.
   */
  constructor(context: Context) : super(context) {
    mTalentTypeMap[1] = R.drawable.ic_music_excellent_user
    mTalentTypeMap[2] = R.drawable.ic_music_excellent_user
    mTalentTypeMap[3] = R.drawable.ic_music_excellent_user
    mTalentTypeMap[4] = R.drawable.ic_music_excellent_user
    mTalentTypeMap[5] = R.drawable.ic_music_excellent_user
  }
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    mTalentTypeMap[1] = R.drawable.ic_music_excellent_user
    mTalentTypeMap[2] = R.drawable.ic_music_excellent_user
    mTalentTypeMap[3] = R.drawable.ic_music_excellent_user
    mTalentTypeMap[4] = R.drawable.ic_music_excellent_user
    mTalentTypeMap[5] = R.drawable.ic_music_excellent_user
  }
  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
    mTalentTypeMap[1] = R.drawable.ic_music_excellent_user
    mTalentTypeMap[2] = R.drawable.ic_music_excellent_user
    mTalentTypeMap[3] = R.drawable.ic_music_excellent_user
    mTalentTypeMap[4] = R.drawable.ic_music_excellent_user
    mTalentTypeMap[5] = R.drawable.ic_music_excellent_user
  }

  fun setType(type: Int) {
    // Codes outside 1..5, such as 0 or 7, leave the current image unchanged.
    if (type in 1..5) {
      mTalentTypeMap[type]?.let {
        setImageResource(it)
      }
    }
  }
}
