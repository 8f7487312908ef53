/*
 * Serializable list item whose model starts as NO_DATA, for showing an empty-data view.
 */
package com.daltavia.ui.message.adapter.nearby

import app.serial.JsonSerializable
import com.daltavia.view.common.EmptyDataView

class EmptyItemBean : JsonSerializable() {

    val model: EmptyDataView.Model = EmptyDataView.Model.NO_DATA
}
