/*
 * Feeds a RecyclerView with one row per ModulePermission, showing the module name and a marker
 * when the permission is not granted. Tapping a row opens a ModulePermissionDialog for that entry.
 * When the dialog is dismissed, every row is bound again, so the marker follows whatever the
 * dialog stored.
 */
package com.daltavia.core.permission.moduleSetting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.permission.module.ModulePermission
import com.daltavia.core.permission.R

class ModulePermissionListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Must be set through updateList before the RecyclerView calls getItemCount, which reads it;
     * lateinit throws until it is assigned.
     */
    lateinit var modulePermissionList: List<ModulePermission>
    /**
     * Holds only the most recently opened dialog; each row click replaces it.
     */
    lateinit var modulePermissionDialog: ModulePermissionDialog
    fun updateList(list: List<ModulePermission>) {
        modulePermissionList = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return modulePermissionList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.tvModulePermissionName).text =
            modulePermissionList[position].hint.moduleName()
        itemView.findViewById<TextView>(R.id.tvGrantOrDeny)
            .setVisibility(if (modulePermissionList[position].grantOrDeny()) View.GONE else View.VISIBLE)
        itemView.setOnClickListener(View.OnClickListener {
            modulePermissionDialog = ModulePermissionDialog(itemView.context, modulePermissionList[position])
            modulePermissionDialog.setOnDismissListener {
                notifyDataSetChanged()
            }
            modulePermissionDialog.show()
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_module_permission, parent, false)
        return object :
            RecyclerView.ViewHolder(view) {

        }
    }
}
