package nova.android.configscreencontroller.authorization

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import nova.android.R

/**
 * Covers the screen while the sending card's authorization has run out.
 */
class AuthorizationView(context: Context) : TextView(context) {
    init {
        setBackgroundColor(Color.BLACK)
        setTextColor(Color.WHITE)
        // Kotlin's textSize setter calls setTextSize(float), so this is 32 sp.
        textSize = 32f
        gravity = Gravity.CENTER
        setText(R.string.authorization_expired)
    }
}
