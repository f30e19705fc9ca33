// Written by hand in place of the Kotlin Android Extensions' generated views of
// bitable_catalog_item_layout (the plugin is gone from Kotlin 1.8 on).
package kotlinx.android.synthetic.main.bitable_catalog_item_layout.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ss.android.lark.kacrc.R

val View.catalog_wrapper: FrameLayout get() = findViewById(R.id.catalog_wrapper)
val View.left_icon: ImageView get() = findViewById(R.id.left_icon)
val View.left_text: TextView get() = findViewById(R.id.left_text)
val View.right_icon_wrapper: FrameLayout get() = findViewById(R.id.right_icon_wrapper)
val View.right_icon: ImageView get() = findViewById(R.id.right_icon)
val View.right_icon_secondary: ImageView get() = findViewById(R.id.right_icon_secondary)
