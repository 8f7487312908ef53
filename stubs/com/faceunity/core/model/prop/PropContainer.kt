// Stand-in for the FaceUnity beauty SDK (com.faceunity), not served; its renderer is native code: the props the renderer draws.
package com.faceunity.core.model.prop

class PropContainer {
    private val props = mutableListOf<Prop>()

    val allProp: List<Prop>
        get() = props.toList()

    fun addProp(prop: Prop): Boolean = if (props.contains(prop)) false else props.add(prop)

    fun removeProp(prop: Prop): Boolean = props.remove(prop)

    fun removeAllProp() {
        props.clear()
    }
}
