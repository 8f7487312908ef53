/*
 * Times every view created while a page's layout is inflated, by putting a Factory2 in front of
 * the context's LayoutInflater. inject clears the inflater's mFactorySet flag by reflection so
 * that setFactory2 can run again. injectIntoFactoryFields writes the factory straight into
 * mFactory and mFactory2. MonitorFactory2 builds each view through the AppCompatActivity delegate
 * when it can, and otherwise through the inflater. It then stores the elapsed time and the XML
 * attributes as a ViewInflateData in pageInflateData. Only inflations after injection pass through
 * the factory.
 */
package com.daltavia.apm.core.tools.monitor.experiments.inflate

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.LayoutInflater.Factory2
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.LayoutInflaterCompat

import app.apm.ApmLoggers

import java.lang.reflect.Field

class InflateInjector(pageName: String) {
    private val TAG = "InflateInjector"

    /**
     * Created with the page name; each view timed by this injector's MonitorFactory2 is appended
     * here.
     */
    var pageInflateData: PageInflateData? = PageInflateData().apply {
        this.pageName = pageName
    }
        private set

    fun inject(mContext: Context) {
        val layoutInflater = LayoutInflater.from(mContext)

        try {
            //修改mFactorySet标志位，保证factory可以重新设置
            val fieldFactorySet: Field = LayoutInflater::class.java
                .getDeclaredField("mFactorySet")
            fieldFactorySet.isAccessible = true
            // setFactory2 throws IllegalStateException while this flag is true; any reflection or
            // setter failure is caught below and only logged, leaving inflation unmonitored.
            fieldFactorySet[layoutInflater] = false

            LayoutInflaterCompat.setFactory2(layoutInflater, MonitorFactory2(mContext, layoutInflater))
        } catch (e: Exception) {
            e.printStackTrace()
            ApmLoggers.getLogger().debug(TAG, "布局替换失败->${e.message}")
        }
    }

    fun injectIntoFactoryFields(mContext: Context) {
        val layoutInflater = LayoutInflater.from(mContext)

        try {
            val mCheckedField: Field =
                LayoutInflaterCompat::class.java.getDeclaredField("b")
            mCheckedField.isAccessible = true
            mCheckedField.setBoolean(layoutInflater, false)

            val mFactory: Field = LayoutInflater::class.java.getDeclaredField("mFactory")
            mFactory.isAccessible = true
            val mFactory2: Field = LayoutInflater::class.java.getDeclaredField("mFactory2")
            mFactory2.isAccessible = true

            // One instance fills both fields because Factory2 extends Factory; writing them
            // directly skips the setter's already-set check, so any factory already there is
            // replaced, not kept.
            val monitorFactory2 = MonitorFactory2(mContext, layoutInflater)

            // mFactory2 与 mFactory 都指向监控工厂
            mFactory2[layoutInflater] = monitorFactory2
            mFactory[layoutInflater] = monitorFactory2
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * startAt is shared by all calls on this instance, and every call records a ViewInflateData
     * even when no view is created.
     */
    inner class MonitorFactory2(private var mContext: Context, public var layoutInflater: LayoutInflater) :
        Factory2 {
        private val TAG = "MonitorFactory2"
        private var startAt = 0L

        private fun recordStart(){
            startAt = SystemClock.elapsedRealtime()
        }

        private fun recordEnd(view: View?, name: String, attrs: AttributeSet) {
            val endAt = SystemClock.elapsedRealtime()
            val viewInflateData = ViewInflateData().apply {
                this.viewName = name
                // E.g. startAt 1000 and endAt 1004 give costTime 4; elapsedRealtime counts whole
                // milliseconds, so quick views often record 0.
                this.costTime = endAt - startAt
            }

            for (i in 0 until attrs.attributeCount) {
                viewInflateData.attributes[attrs.getAttributeName(i)] = attrs.getAttributeValue(i)
            }
            // Logs the Gson JSON from BaseData.toString, which leaves out the @Transient id,
            // recordTime and exJson.
            ApmLoggers.getLogger().debug(TAG,"布局加载->${viewInflateData}")
            pageInflateData?.addViewInflateData(viewInflateData)
        }

        override fun onCreateView(
            parent: View?,
            name: String,
            context: Context,
            attrs: AttributeSet
        ): View? {
            recordStart()
            val viewStartAt = startAt

            var view: View? = null

            // The delegate is used only when the constructor's context is an AppCompatActivity;
            // otherwise it is null and the fallback below creates the view.
            val delegate = (mContext as? AppCompatActivity)?.delegate
            view = delegate?.createView(parent, name, context, attrs)
            // A fragment tag is left to the activity's own factory, which runs when this returns null.
            if (view == null && name != "fragment") {
                view = if (-1 == name.indexOf('.')) {
                    // 名称不带包名，由 LayoutInflater 补全系统控件前缀
                    layoutInflater.onCreateView(context, parent, name, attrs)
                } else {
                    // 名称为完整类名
                    layoutInflater.createView(context, name, null, attrs)
                }
            }
            // If creating this view reenters onCreateView, such as a view inflating its own layout
            // through this inflater, the inner call overwrites startAt; restoring it measures from
            // this call's start.
            startAt = viewStartAt
            recordEnd(parent,name,attrs)
            return view
        }

        override fun onCreateView(
            name: String,
            context: Context,
            attrs: AttributeSet
        ): View? {
            // Delegates with a null parent, so both overloads are timed the same way.
            val view = onCreateView(null, name, context, attrs)
            return view
        }
    }

    companion object {
        /**
         * Returns a new injector, with fresh data, on every call.
         */
        fun get(pageName: String) = InflateInjector(pageName)
    }


}
