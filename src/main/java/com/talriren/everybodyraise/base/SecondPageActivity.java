/*
 * Shows the second-page layout and reads an int under CONTENT_KEY, using -1 when the intent lacks
 * it.
 */
package com.talriren.everybodyraise.base;

import com.talriren.everybodyraise.R;

public class SecondPageActivity extends TitleBarActivity {

    public static String CONTENT_KEY = "content_key";
    public static String DATA_KEY = "data_key";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_second_page);
        int value = getIntent().getIntExtra(CONTENT_KEY, -1);
    }
}
