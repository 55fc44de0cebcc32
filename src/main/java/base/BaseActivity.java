package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the game screens (games.ludo). They only need an Activity: onCreate, onDestroy,
 * setContentView, findViewById and getWindowManager.
 */
public class BaseActivity extends AppCompatActivity {
}
