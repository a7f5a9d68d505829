package com.obdatix.lib.base;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obdatix.common.R;

/**
 * A screen with a back arrow in its toolbar (its theme's action bar, or else the view
 * common_toolbar of its layout): it shows getLayoutId() and then calls initView().
 */
public abstract class BaseBackActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // a screen of a theme without an action bar has its own toolbar as one
        if (getSupportActionBar() == null && findViewById(R.id.common_toolbar) instanceof Toolbar) {
            setSupportActionBar(findViewById(R.id.common_toolbar));
        }
        ActionBar toolbar = getSupportActionBar();
        if (toolbar != null) {
            toolbar.setDisplayHomeAsUpEnabled(true);
        }
        initView();
    }

    /**
     * Whether the toolbar casts its shadow on the page.
     */
    public void setToolbarOption(boolean showShadow) {
        ActionBar toolbar = getSupportActionBar();
        if (toolbar != null) {
            toolbar.setElevation(showShadow ? 4 * getResources().getDisplayMetrics().density : 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
