// Stand-in for the Android-PickerView wheel (com.contrarywind), not served: the listener of the selected item.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
