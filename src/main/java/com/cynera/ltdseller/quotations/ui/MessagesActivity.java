/*
 * Hosts a single MessagesFragment for one quotation conversation, with a toolbar whose up arrow
 * acts as back. The launching intent decides the fragment's arguments: a "link" extra is passed on
 * as a string, otherwise the "quotation" parcelable is passed on. The fragment later builds its
 * request path from whichever of the two it received.
 */
package com.cynera.ltdseller.quotations.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.common.util.FragmentUtils;

public class MessagesActivity extends AppCompatActivity implements BaseFragment.Host {
    private boolean hasLinkExtra = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        setupToolbar();
        // The presence of the extra chooses the branch, not its value, so an extra holding null
        // still takes the link path.
        if (getIntent().hasExtra("link")) {
            hasLinkExtra = true;
        }
        if (hasLinkExtra) {
            showLinkFragment();
        } else {
            showQuotationFragment();
        }
    }


    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void showQuotationFragment() {
        Fragment fragment = new MessagesFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("quotation", getIntent().getParcelableExtra("quotation"));
        fragment.setArguments(bundle);
        FragmentUtils.replaceFragment(this, fragment, R.id.fragment_container);
    }

    private void showLinkFragment() {
        Fragment fragment = new MessagesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("link", getIntent().getStringExtra("link"));
        fragment.setArguments(bundle);
        FragmentUtils.replaceFragment(this, fragment, R.id.fragment_container);
    }

    /**
     * The toolbar always shows here; only string titles reach the action bar.
     */
    @Override
    public void setToolbarVisibility(int visibility) {

    }

    @Override
    public void setTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Back is pressed first, finishing the activity or popping its back stack, and the
        // superclass result is then returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
