/*
 * Records a consumer class by name and by reference, reloading it by name if the reference is
 * null, and builds a new CallConsumer through its public no-argument constructor on each
 * createConsumer call.
 */
package router2

import app.route.CallConsumer

class ConsumerInfo {

    private var classname: String = ""
    private var clazz: Class<*>? = null

    constructor(clazz: Class<*>) {
        this.classname = clazz.name
        this.clazz = clazz
    }

    fun getConsumerClass(): Class<*> {
        var clazz = clazz
        if (clazz != null) return clazz

        clazz = Class.forName(classname)
        this.clazz = clazz

        return clazz
    }

    fun createConsumer(): CallConsumer {
        return getConsumerClass().getConstructor().newInstance() as CallConsumer
    }

    override fun toString(): String {
        return "ConsumerInfo(classname=$classname)"
    }
}
