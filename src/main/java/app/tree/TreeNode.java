/*
 * Plain mutable tree node: a text label plus a list of child nodes.
 */
package app.tree;

import java.util.List;

public class TreeNode {

    public String label;
    public List<TreeNode> children;



}
