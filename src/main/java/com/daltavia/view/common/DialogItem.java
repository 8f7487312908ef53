/*
 * Holds the views of one dialog list row for a RecyclerView adapter. Each child view is copied
 * from the row's data binding into a public final field, so the adapter can fill the row without
 * repeated lookups.
 */
package com.daltavia.view.common;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import me.daltavia.databinding.DaltaviaItemDialogViewBinding;

public class DialogItem extends RecyclerView.ViewHolder {

    public final RelativeLayout layoutItem;
    public final TextView textNumber;
    public final ImageView imageAvatar;
    public final ImageView imgMatchmaker;
    public final TextView textNickname;
    public final TextView textAge;
    public final TextView textHeight;
    public final TextView textProvince;
    public final ImageView imageRose;
    public final TextView textRosesAmount;
    public final RelativeLayout layoutCheck;
    public final ImageView imageTick;
    public final ImageView ImgVip;

    public DialogItem(DaltaviaItemDialogViewBinding binding) {
        // The binding's root becomes itemView. The fields below never change, so a recycled holder
        // keeps the same child views for every row it shows.
        super(binding.getRoot());
        layoutItem = binding.layoutItem;
        textNumber = binding.textNumber;
        imageAvatar = binding.imageAvatar;
        imgMatchmaker = binding.imgMatchmaker;
        textNickname = binding.textNickname;
        textAge = binding.textAge;
        textHeight = binding.textHeight;
        textProvince = binding.textProvince;
        imageRose = binding.imageRose;
        textRosesAmount = binding.textRosesAmount;
        layoutCheck = binding.layoutCheck;
        imageTick = binding.imageTick;
        ImgVip = binding.imgVip;
    }
}
