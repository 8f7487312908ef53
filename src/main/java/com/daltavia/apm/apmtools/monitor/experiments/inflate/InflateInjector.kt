/*
 * Measures how long each view of a page takes to be created during layout inflation. An injector
 * made for a page name installs MonitorFactory2 on the context's LayoutInflater, either through
 * LayoutInflaterCompat after clearing the factory-set flag or by writing the factory fields
 * directly. The factory then creates each view itself and times the creation. It appends a
 * ViewInflateData with the view name, cost and attributes to the injector's PageInflateData, which
 * keeps a running total. Injection has to happen before the layout is inflated, since only views
 * created afterwards pass through the factory.
 */
package com.daltavia.apm.apmtools.monitor.experiments.inflate

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.LayoutInflaterCompat
import com.daltavia.apm.apmtools.base.utils.ApmLogger

class InflateInjector(pageName: String) {
    private val TAG = InflateInjector::class.java.simpleName
    var pageInflateData: PageInflateData? = null
        private set

    companion object {
        /**
         * Returns a new injector on every call, so each page gets its own PageInflateData.
         */
        fun get(pageName: String): InflateInjector {
            return InflateInjector(pageName);
        }
    }

    init {
        pageInflateData = PageInflateData()
        pageInflateData!!.pageName = pageName
    }

    /**
     * 布局替换
     */
    fun inject(mContext: Context) {
        val layoutInflater = LayoutInflater.from(mContext)
        try {
            // Clearing mFactorySet lets setFactory2 install another factory; otherwise the
            // framework throws IllegalStateException when a factory is already set, as an
            // AppCompat activity does.
            LayoutInflater::class.java
                .getDeclaredField("mFactorySet").apply {
                    isAccessible = true
                    set(layoutInflater, false)
                }
            LayoutInflaterCompat.setFactory2(layoutInflater, MonitorFactory2(mContext, layoutInflater));
        } catch (e: Exception) {
            e.printStackTrace()
            ApmLogger.d(TAG, "布局替换失败->" + e.message)
        }
    }

    /**
     * 布局替换2
     */
    fun injectIntoFactoryFields(mContext: Context) {
        val layoutInflater = LayoutInflater.from(mContext)
        try {
            // Reset the checked flag of LayoutInflaterCompat
            val field = LayoutInflaterCompat::class.java.getDeclaredField("b")
            field.isAccessible = true
            field.setBoolean(layoutInflater, false)
            //mFactory
            val factoryField = LayoutInflater::class.java.getDeclaredField("mFactory")
            factoryField.isAccessible = true
            //mFactory2
            val factory2Field = LayoutInflater::class.java.getDeclaredField("mFactory2")
            factory2Field.isAccessible = true

            val factory = MonitorFactory2(mContext, layoutInflater)
            // MonitorFactory2 is also a Factory, so the same object fills both fields and replaces
            // any factory already there; failures here are only printed.
            factory2Field.set(layoutInflater, factory)
            factoryField.set(layoutInflater, factory)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     *  The insertion point for the layout inflater
     */
    inner class MonitorFactory2(
        private val mContext: Context,
        var layoutInflater: LayoutInflater
    ) : LayoutInflater.Factory2 {
        private val TAG = MonitorFactory2::class.java.simpleName
        /**
         * A single start time is shared; each view keeps its own copy and restores it before
         * recording, so nested inflations don't shorten the outer view's cost.
         */
        private var startAt:Long = 0;


        private fun recordEnd(view: View?, name: String, attrs: AttributeSet) {
            // Milliseconds from the start time to now; elapsedRealtime is not affected by
            // wall-clock changes.
            val cT = SystemClock.elapsedRealtime() - startAt
            val viewInflateData = ViewInflateData()
            with(viewInflateData) {
                viewName = name
                costTime = cT
                for (i in 0 until attrs.attributeCount) {
                    attributes[attrs.getAttributeName(i)] = attrs.getAttributeValue(i)
                }
            }
            ApmLogger.d(TAG, "布局加载->" + viewInflateData?.toString())
            pageInflateData?.apply {
                addViewInflateData(viewInflateData)
            }
        }

        private fun recordStart() {
            startAt = SystemClock.elapsedRealtime()
        }

        override fun onCreateView(
            view: View?,
            name: String,
            context: Context,
            attrs: AttributeSet
        ): View? {
            recordStart()
            val viewStartAt = startAt
            var createdView: View? = null
            //AppCompatActivity会走这里
            if (mContext is AppCompatActivity) {
                // The AppCompat delegate is tried first so its widget substitution still applies;
                // it may return null for names it does not handle.
                createdView = mContext.getDelegate()
                    .createView(view, name, context, attrs)
            }
            //其他ContextView该如何处理？
            // A fragment tag is left to the activity's own factory, which runs when this returns null.
            if (createdView == null && name != "fragment") {
                // A bare name such as TextView goes through the inflater's platform-prefix lookup,
                // while a qualified one such as androidx.recyclerview.widget.RecyclerView is
                // loaded by its full class name with no prefix.
                createdView = if (-1 == name.indexOf('.')) {
                    layoutInflater.onCreateView(context, view, name, attrs)
                } else {
                    layoutInflater.createView(context, name, null, attrs)
                }
            }
            startAt = viewStartAt
            recordEnd(view, name, attrs)
            // A null result leaves creation to the inflater's own handling, but the cost is still
            // recorded.
            return createdView
        }

        override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
            return onCreateView(null, name, context, attrs)
        }
    }


}
