// Stand-in for ExpandableTextView (com.ctetin.expandabletextviewlibrary), not served: its expanded and contracted states.
package com.ctetin.expandabletextviewlibrary.app;

public enum StatusType {
    STATUS_EXPAND, STATUS_CONTRACT
}
