package com.lantarix.pokerrrr;

/**
 * The game screen for tablets, opened by ModeChooserActivity's Pad button.
 */
public class AppPadActivity extends AppActivity {
}
