/*
 * Holds the views of one photo item, looked up once by id from the given item view, so callers can
 * set the image, the status text and the edge blocks without searching the view again.
 */
package com.daltavia.ui.me.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iyidui.R;

public class PhotoHolder
{
  public ImageView imgMyPhoto;
  public View firstBlock;
  public View lastBlock;
  public TextView txtPhotoStatus;

  public PhotoHolder(View paramView)
  {
    this.imgMyPhoto = ((ImageView)paramView.findViewById(R.id.mi_my_photo));
    this.txtPhotoStatus = ((TextView)paramView.findViewById(R.id.photo_status));
    this.firstBlock = paramView.findViewById(R.id.v_me_picture_first_block);
    this.lastBlock = paramView.findViewById(R.id.v_me_picture_last_block);
  }
}
