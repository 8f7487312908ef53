/*
 * Binds one Product bean to a product list item: setProduct stores the bean and marks it changed,
 * and executeBindings later copies its name, title, badge, original cost, image, extra and price
 * into the views and sets their visibility. The constructor collects the layout's views into a
 * ten-slot array, passes them to the base binding class and calls invalidateAll, so the views get
 * their first values. mDirtyFlags is the state these methods share: setProduct and invalidateAll
 * set bits under the object's lock, hasPendingBindings reads them, and executeBindings copies and
 * clears them before it touches any view.
 */
package me.daltavia.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.databinding.ViewBindingAdapters;

public class DaltaviaItemProductRoses1BindingImpl extends DaltaviaItemProductRoses1Binding  {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps the two views found by their ids to bindings slots 8 and 9; slots 0 to 7 are the views
     * that mapBindings finds by their binding tags.
     */
    @Nullable
    public static final android.util.SparseIntArray viewsWithIds;
    static {
        includedLayouts = null;
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(cn.iyidui.R.id.item_products_layout, 8);
        viewsWithIds.put(cn.iyidui.R.id.item_products_roses_content_top_layout, 9);
    }
    /**
     * The root FrameLayout from slot 0, kept here because the base constructor takes no parameter
     * for it.
     */
    @NonNull
    public final FrameLayout mboundView01;

    public DaltaviaItemProductRoses1BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 10 must be greater than the highest slot used (9); otherwise storing that
        // view would overflow the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, viewsWithIds));
    }
    public DaltaviaItemProductRoses1BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order, not slot order, so the slot
        // indices here must change whenever that constructor's parameters change.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[8], (LinearLayout) bindings[5],
                (LinearLayout) bindings[9], (TextView) bindings[3], (Button) bindings[1], (TextView) bindings[7],
                (ImageView) bindings[2], (TextView) bindings[4], (TextView) bindings[6]);
        // Clearing each mapped view's tag removes the binding tag that mapBindings used to find
        // it.
        this.labelLayout.setTag(null);
        this.mboundView01 = (FrameLayout) bindings[0];
        this.mboundView01.setTag(null);
        this.nameText.setTag(null);
        this.button.setTag(null);
        this.titleText.setTag(null);
        this.imageView.setTag(null);
        this.badgeText.setTag(null);
        this.textView4.setTag(null);
        // Records this binding on the root view, where the data binding library can look it up
        // later.
        setRootTag(root);
        // Called last, after every view field is assigned, so the first rebind finds no null
        // views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR, because a full invalidate replaces any pending bits;
                // 0x2 passes the same 0x3 test in executeBindings as the product bit 0x1, so every
                // view is rewritten.
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings to run later instead of binding immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change has not yet been pushed to the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setProduct(@Nullable com.daltavia.ui.pay.bean.Product Product) {
        // The bean is stored before bit 0x1 is set, so the binding pass that sees the bit reads
        // this product.
        this.product = Product;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers that property id 2 changed, then schedules the rebind that picks up bit
        // 0x1.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
        

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setProduct call made during this pass sets a
        // fresh bit and triggers another pass, so the change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field product
        com.daltavia.ui.pay.bean.Product Product = this.product;
        // read product.image
        java.lang.String productImage = null;
        // read product.name
        java.lang.String productName = null;
        // read product.extra
        java.lang.String productExtra = null;
        // read product.price
        java.lang.String productPrice = null;
        // read product.badge
        java.lang.String productBadge = null;
        // read product.title
        java.lang.String productTitle = null;
        // read product.original_cost
        java.lang.String productOriginalCost = null;
        // read String.valueOf(product.name)
        java.lang.String productNameJavaLangStringValueOfProductName = null;
        // read TextUtils.isEmpty(product.title)
        boolean productTitleJavaLangObjectNull = false;
        // read TextUtils.isEmpty(product.original_cost)
        boolean productOriginalCostJavaLangObjectNull = false;
        // read TextUtils.isEmpty(product.title) ? View.GONE : View.VISIBLE
        int productTitleJavaLangObjectNullViewGONEViewVISIBLE = 0;
        // read TextUtils.isEmpty(product.title) ? View.GONE : View.VISIBLE
        int productTitleJavaLangObjectNullViewGONEViewVISIBLE1 = 0;
        // read TextUtils.isEmpty(product.original_cost) ? View.GONE : View.VISIBLE
        int productOriginalCostJavaLangObjectNullViewGONEViewVISIBLE1 = 0;

        // 0x3 covers both the product bit and the full-invalidate bit; when neither is set, no
        // field is read and no view is written.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null product every string stays null: TextUtils.isEmpty then reports
                // title and original cost as empty, and String.valueOf(null) turns the name into
                // the text "null".
                if (Product != null) {
                    // read product.image
                    productImage = Product.image;
                    // read product.name
                    productName = Product.name;
                    // read product.extra
                    productExtra = Product.extra;
                    // read product.price
                    productPrice = Product.price;
                    // read product.badge
                    productBadge = Product.badge;
                    // read product.title
                    productTitle = Product.title;
                    // read product.original_cost
                    productOriginalCost = Product.original_cost;
                }
            // read String.valueOf(product.name)
            productNameJavaLangStringValueOfProductName = java.lang.String.valueOf(productName);
            // read TextUtils.isEmpty(product.title)
            productTitleJavaLangObjectNull = android.text.TextUtils.isEmpty(productTitle);
            // read TextUtils.isEmpty(product.original_cost)
            productOriginalCostJavaLangObjectNull = android.text.TextUtils.isEmpty(productOriginalCost);
            // Records the chosen branch on the local copy of the flags: 0x20 when the title is
            // empty, 0x10 when it is not.
            if((dirtyFlags & 0x3L) != 0) {
                if(productTitleJavaLangObjectNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // Likewise for the original cost: 0x80 and 0x200 when it is empty, 0x40 and 0x100 when
            // it is not.
            if((dirtyFlags & 0x3L) != 0) {
                if(productOriginalCostJavaLangObjectNull) {
                        dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                }
            }


                // read TextUtils.isEmpty(product.title) ? View.GONE : View.VISIBLE
                productTitleJavaLangObjectNullViewGONEViewVISIBLE = productTitleJavaLangObjectNull ? View.GONE : View.VISIBLE;
                // read TextUtils.isEmpty(product.title) ? View.GONE : View.VISIBLE
                productTitleJavaLangObjectNullViewGONEViewVISIBLE1 = productTitleJavaLangObjectNull ? View.GONE : View.VISIBLE;
                // read TextUtils.isEmpty(product.original_cost) ? View.GONE : View.VISIBLE
                productOriginalCostJavaLangObjectNullViewGONEViewVISIBLE1 = productOriginalCostJavaLangObjectNull ? View.GONE : View.VISIBLE;
        }
        // Derived after the two single-field checks because it combines both of their results.
        int productTitleAndOriginalCostEmptyViewGONEViewVISIBLE = 0;
        if ((dirtyFlags & 0x3L) != 0) {

                // the label layout is hidden only when both the title and the original cost are empty
                boolean productTitleAndOriginalCostEmpty = productTitleJavaLangObjectNull && productOriginalCostJavaLangObjectNull;
                // Example: title "" and original cost "99" are not both empty, so the label layout
                // stays VISIBLE, titleText and badgeText become GONE, and textView4 stays VISIBLE.
                if(productTitleAndOriginalCostEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
                productTitleAndOriginalCostEmptyViewGONEViewVISIBLE = ((productTitleAndOriginalCostEmpty) ? (View.GONE) : (View.VISIBLE));
        }
        // All view writes sit under the same 0x3 test, so a pass with no relevant bits leaves
        // every view unchanged.
        if ((dirtyFlags & 0x3L) != 0) {

            this.labelLayout.setVisibility(productTitleAndOriginalCostEmptyViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, productNameJavaLangStringValueOfProductName);
            // The button text is built by the adapter from both extra and price, so the button's
            // text depends on both fields.
            ViewBindingAdapters.setBuyText2(this.button, productExtra, productPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, productTitle);
            this.titleText.setVisibility(productTitleJavaLangObjectNullViewGONEViewVISIBLE1);
            // The image view is loaded from the image string by the adapter, and a null string is
            // passed through to it unchanged.
            ViewBindingAdapters.setImageViewUrl2(this.imageView, productImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.badgeText, productBadge);
            // The badge's visibility follows whether the title is empty, not the badge's own text,
            // so a badge is hidden whenever the title is empty.
            this.badgeText.setVisibility(productTitleJavaLangObjectNullViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView4, productOriginalCost);
            this.textView4.setVisibility(productOriginalCostJavaLangObjectNullViewGONEViewVISIBLE1);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
