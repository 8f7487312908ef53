/*
 * Hosts a single Fragment whose class name, arguments and window colours arrive as Intent extras.
 * onCreate styles the window before setContentView, then paints the decor background, then builds
 * the fragment by reflection and adds it to fragmentContainerLayout. The shown subclasses add no
 * code of their own.
 */
package com.daltavia.ui.container.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import cn.iyidui.R
import app.container.ContainerLauncher

open class BaseContainerActivity : AppCompatActivity() {
    /**
     * Subclasses may override this layout, but initialize looks up fragmentContainerLayout in it.
     */
    @get:LayoutRes
    open val contentView: Int
        get() = R.layout.activity_container_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initWindowTheme()

        setContentView(contentView)

        initBackgrandColor()

        initialize()
    }

    //初始化背景颜色
    private fun initBackgrandColor() {
        window?.let {
            // Without the extra, the default -1 is 0xFFFFFFFF, which is opaque white.
            val color = intent.getIntExtra(
                ContainerLauncher.KEY_BACKGROUND_COLOR,
                -1
            )
            val background: Drawable = ColorDrawable(color)
            it.decorView.background = background
        }
    }

    private fun initWindowTheme() {
        window?.let {
            // Immersive mode lets content draw under a transparent status bar. Otherwise the bar
            // is painted with the colour extra, which is also white by default.
            if (intent.getBooleanExtra(ContainerLauncher.KEY_IMMERSIVE, false)) {
                //透明状态栏
                it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                //内容延伸到状态栏下
                it.decorView.systemUiVisibility =
                    (it.decorView.systemUiVisibility
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                // statusBarColor is honoured only while this flag is set, so both branches add it.
                it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // Content drawn under the transparent status bar shows through.
                it.statusBarColor = Color.TRANSPARENT
            } else {
                val color = intent.getIntExtra(
                    ContainerLauncher.KEY_STATUS_COLOR,
                    -1
                )
                it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                it.statusBarColor = color
            }
            // This applies in both modes on API 23 and up and asks for dark status bar icons.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                it.decorView.systemUiVisibility =
                    it.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    private fun initialize() {
        val fragmentClassName =
            intent.getStringExtra(ContainerLauncher.KEY_FRAGMENT_CLASS)
        // A missing or blank class name yields no fragment and leaves the container empty.
        val fragment: Fragment? = if (fragmentClassName.isNullOrBlank()) {
            null
        } else {
            try {
                // 取无参构造方法创建 Fragment
                val constructor = Class.forName(fragmentClassName).constructors.firstOrNull {
                    it.parameterTypes.isEmpty()
                }
                (constructor?.newInstance() as? Fragment)?.apply {
                    arguments = intent.getBundleExtra(ContainerLauncher.KEY_FRAGMENT_ARGUMENTS)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        fragment?.takeIf {
            supportFragmentManager.findFragmentById(R.id.fragmentContainerLayout) == null
        }?.let {
            // The fragment is added only when the container does not already hold a restored one.
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainerLayout, it)
                .commit()
        }
    }
}
