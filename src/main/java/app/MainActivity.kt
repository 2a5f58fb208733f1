/*
 * Hands itself to Navigator and opens the home route only on a fresh start, because after
 * recreation the fragment manager restores the screens itself.
 */
package app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.navigation.Navigator

/**
 * The launcher: hosts the screens in its content view and opens the home screen.
 */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Navigator.activity = this
        if (savedInstanceState == null) Navigator.navigate("/module_flavor/home")
    }
}
