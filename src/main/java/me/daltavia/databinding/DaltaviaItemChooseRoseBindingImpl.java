/*
 * Binds one product choice tile. setProduct and setSelected store their value, set their own dirty
 * bit (0x1 or 0x2), notify observers and request a rebind. executeBindings then snapshots and
 * clears the bits and updates only the views whose inputs changed. The product drives the count
 * text, the price text with the currency unit and the icon image; the selection flag picks the
 * background drawable. invalidateAll sets bit 0x4, which both masks in executeBindings include, so
 * a full refresh redraws everything.
 */
package me.daltavia.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import cn.iyidui.R;

import com.daltavia.ui.pay.bean.Product;

import common.ui.binding.adapter.image.ImageBindingAdapter;

public class DaltaviaItemChooseRoseBindingImpl extends DaltaviaItemChooseRoseBinding {
  @Nullable
  public static final IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The unit, label and subtitle texts need ids; the other views take slots 1 to 4 from their
    // layout tags.
    sViewsWithIds.put(cn.iyidui.R.id.rose_item_count_unit_tv, 5);
    sViewsWithIds.put(cn.iyidui.R.id.label_text, 6);
    sViewsWithIds.put(cn.iyidui.R.id.subtitle_text, 7);
  }

  /**
   * The background image is private to this subclass and is filled from slot 1. Only the selection
   * state writes to it.
   */
  @NonNull
  private final ImageView backgroundImage;

  // dirty flag
  public long mDirtyFlags = -1;
  public DaltaviaItemChooseRoseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 slots: the root, four tagged views and the unit, label and subtitle texts.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  public DaltaviaItemChooseRoseBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Casts each slot into the base class argument order: count from 3, unit from 5, price from 4,
    // root layout from 0, icon from 2, label from 6 and subtitle from 7. Each index must match the
    // layout tag or id table, or the cast fails.
    super(bindingComponent, root, 0, (TextView) bindings[3], (TextView) bindings[5], (TextView) bindings[4], (ConstraintLayout) bindings[0], (ImageView) bindings[2], (TextView) bindings[6], (TextView) bindings[7]);
    // Slot 1 holds the background view, tagged in the layout, which is not handed to the base
    // class.
    this.backgroundImage = (ImageView) bindings[1];
    // Clears the marker tags on the five tagged views so the tag slot is free once mapping is
    // done.
    this.countText.setTag(null);
    this.priceText.setTag(null);
    this.itemLayout.setTag(null);
    this.backgroundImage.setTag(null);
    this.iconView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is the full-refresh bit. executeBindings tests 0x5 and 0x6, and 0x4 falls in both,
        // so the product and selection blocks both run.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for every id, so a generic setVariable call changes nothing. Values go in only
    // through setProduct and setSelected.
    boolean variableSet = false;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setSelected(@Nullable Boolean Selected) {
    this.mSelected = Selected;
    synchronized(this) {
        // Sets only the selection bit, so the next pass recomputes just the background. For
        // example, flags 0x2 match mask 0x6 but not 0x5.
        mDirtyFlags |= 0x2L;
    }
    // Notifies observers of this binding first, then schedules a pass. Several setter calls before
    // that pass merge into one update.
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  @Override
  public void setProduct(@Nullable Product Product) {
    this.mProduct = Product;
    synchronized(this) {
        // Sets only the product bit, so the next pass touches the count, price and icon but not
        // the background.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }
  @Override
  public void executeBindings() {
	  long dirtyFlags = 0;
    synchronized(this) {
        // Flags are copied and reset under the lock. A setter that runs during this pass sets a
        // fresh bit and gets its own later pass instead of being cleared by this one.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
	  String productPrice = null;
	  boolean productSelected = false;
	  int productCount = 0;
	  String productCountJavaLangString = null;
	  Drawable backgroundImageAndroidDrawableBackgroundJavaLangBooleanFalseBooleantrue = null;
	  // The fields are read once, so the whole pass works from one product and one selection
	  // value.
	  Product product = mProduct;
	  Boolean selected = mSelected;
	  String productIcon = null;

	  // This block runs for a product change or a full refresh. After setProduct the flags are
	  // 0x1: 0x1 & 0x5 is non-zero, while 0x1 & 0x6 is zero.
	  if ((dirtyFlags & 0x5L) != 0) {
			// A null product leaves count 0 and icon null, so the count text then shows "0".
			if (product != null) {
				productPrice = product.price;
				productIcon = product.small_icon;
				productCount = product.sku_count;
			}

			// price followed by the currency unit
			productPrice = productPrice + priceText.getResources().getString(R.string.common_yuan);
			productCountJavaLangString = String.valueOf(productCount);
	  }
	  if ((dirtyFlags & 0x6L) != 0) {
			// safeUnbox turns a null Boolean into false, so an unset selection gets the unselected
			// background.
			productSelected = ViewDataBinding.safeUnbox(selected);
		if((dirtyFlags & 0x6L) != 0) {
			if(productSelected) {
					dirtyFlags |= 0x10L;
			}
			else {
					dirtyFlags |= 0x8L;
			}
		}
		// The drawable is chosen from the flag: the first choose-rose shape when selected, the
		// second shape otherwise. Both are loaded through AppCompatResources with the background
		// view's context.
		backgroundImageAndroidDrawableBackgroundJavaLangBooleanFalseBooleantrue = productSelected ? AppCompatResources.getDrawable(backgroundImage.getContext(), cn.iyidui.R.drawable.daltavia_shape_choose_rose_product) : AppCompatResources.getDrawable(backgroundImage.getContext(), R.drawable.daltavia_shape_choose_rose_product2);
	  }
	  // Views are written only after every value is computed, using the same masks as the compute
	  // blocks. A product-only pass therefore leaves the background untouched.
	  if ((dirtyFlags & 0x5L) != 0) {
		TextViewBindingAdapter.setText(this.countText, productCountJavaLangString);
		TextViewBindingAdapter.setText(this.priceText, productPrice);
		// The icon string goes unchanged to the app's loadImage adapter, including when it is
		// null.
		ImageBindingAdapter.loadImage(this.iconView, productIcon);
	  }
	  if ((dirtyFlags & 0x6L) != 0) {
		ViewBindingAdapter.setBackground(this.backgroundImage, backgroundImageAndroidDrawableBackgroundJavaLangBooleanFalseBooleantrue);
	  }
  }
 /* flag mapping
    flag 0 (0x1L): product
    flag 1 (0x2L): selected
    flag 2 (0x4L): null
  flag mapping end*/
}
