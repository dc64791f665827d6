// Stand-in for the router's web pages: a plain page that shows the address it was opened with.
package com.bytedance.router;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class RoutePageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView address = new TextView(this);
        address.setText(String.valueOf(getIntent().getData()));
        setContentView(address);
    }
}
