/*
 * Feeds a RecyclerView with one row per ModulePermission, showing its icon, title and description
 * from hint. A row click starts ModulePermissionPageActivity through createIntent, which also
 * stores the entry statically so the new activity can read it. updateList replaces the whole list
 * and binds every row again.
 */
package com.daltavia.core.permission.moduleSetting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.permission.module.ModulePermission
import com.daltavia.core.permission.R

class SystemPermissionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * updateList must run before the RecyclerView queries getItemCount; until then this lateinit
     * field throws on access.
     */
    lateinit var systemPermissionList: List<ModulePermission>
    fun updateList(list: List<ModulePermission>) {
        systemPermissionList = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return systemPermissionList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView
        itemView.findViewById<ImageView>(R.id.ivPermissionListIcon).run {
            setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context,
                    systemPermissionList[position].hint.iconRes()
                )
            )
        }
        itemView.findViewById<TextView>(R.id.tvPermissionName).run {
            text = systemPermissionList[position].hint.title()
        }
        itemView.findViewById<TextView>(R.id.tvPermissionDescription).run {
            text = systemPermissionList[position].hint.description()
        }
        itemView.setOnClickListener(View.OnClickListener {
            // The entry is read from the list that is current when the click happens, at the
            // position captured when the row was bound.
            openModulePermissionPage(itemView.context, systemPermissionList[position])
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_module_system_permission, parent, false)
        return object :
            RecyclerView.ViewHolder(view) {

        }
    }

    /**
     * The context is cast to AppCompatActivity for createIntent, so the item view must belong to
     * one; any other context raises ClassCastException here.
     */
    fun openModulePermissionPage(context: Context, modulePermission: ModulePermission) {
        context.startActivity(
            ModulePermissionPageActivity.createIntent(
                (context as AppCompatActivity),
                modulePermission
            )
        )
    }
}
