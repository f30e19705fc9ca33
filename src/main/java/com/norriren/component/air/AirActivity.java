package com.norriren.component.air;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the component screens that need no more than an AppCompat activity.
 */
public class AirActivity extends AppCompatActivity {
}
