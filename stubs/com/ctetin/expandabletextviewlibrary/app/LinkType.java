// Stand-in for ExpandableTextView (com.ctetin.expandabletextviewlibrary), not served: the kinds of link in its text.
package com.ctetin.expandabletextviewlibrary.app;

public enum LinkType {
    LINK_TYPE, MENTION_TYPE, SELF
}
