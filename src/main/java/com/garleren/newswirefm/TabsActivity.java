/*
 * Hosts the main tabbed screen: a bottom navigation bar swaps one of four fragments into the
 * container and sets a matching title and tag. The toolbar menu is picked from the login and
 * subscription flags in the "NFM" preferences, and offers chat, subscribe, sign-in or sign-out.
 * Sign-out goes through SignOutDialog, whose confirm callback clears the login keys and returns to
 * the login screen.
 */
package com.garleren.newswirefm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import zendesk.chat.ChatEngine;
import zendesk.messaging.MessagingActivity;

public class TabsActivity extends AppCompatActivity implements SignOutDialog.SignOutDialogListener{

    /**
     * Reset to a new fragment on every tab selection; it only carries the choice from the switch
     * to the transaction.
     */
    private Fragment selectedFragment;

    /**
     * Each tab creates a fresh fragment and replaces the container's contents, so state inside the
     * previous fragment is not kept between tab switches.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            selectedFragment = null;
            String tag ="";
            switch (item.getItemId()){
                case R.id.shows:
                    setTitle("Shows");
                    selectedFragment = new ShowsFragment();
                    tag = "Shows";
                    break;
                case R.id.featured:
                    setTitle("Featured Episodes");
                    selectedFragment = new FeaturedFragment();
                    tag = "Featured";
                    break;
                case R.id.search:
                    setTitle("Search");
                    selectedFragment = new SearchFragment();
                    tag = "Search";
                    break;
                case R.id.about:
                    setTitle("About");
                    selectedFragment = new AboutFragment();
                    tag= "About";
                    break;
            }
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, selectedFragment, tag)
                    .commit();
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_nav);
        bottomNavigationView.setOnNavigationItemSelectedListener(navListener);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // On a first launch the Featured tab is shown; after recreation the fragment manager
        // restores the fragment itself, so only the title saved in onSaveInstanceState is put
        // back.
        if (savedInstanceState == null) {
            setTitle("Featured Episodes");
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new FeaturedFragment(), "Featured").commit();
        } else {
            setTitle(savedInstanceState.getCharSequence("title"));
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current title because the fragment is restored automatically but the activity
        // title is not.
        outState.putCharSequence("title", getTitle());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        SharedPreferences sharedPreferences = getSharedPreferences("NFM", MODE_PRIVATE);
        Boolean isUserLoggedIn = sharedPreferences.getBoolean("isUserLoggedIn", false);
        Boolean isUserSubscribed = sharedPreferences.getBoolean("isUserSubscribed", false);
        // The subscribed flag is checked first, so a subscribed user gets the full menu even
        // though logged in is also true; with neither flag the guest menu is used.
        if (isUserSubscribed){
            menuInflater.inflate(R.menu.right_menu, menu);
        } else if (isUserLoggedIn) {
            menuInflater.inflate(R.menu.right_menu_nonsub, menu);
        } else {
            menuInflater.inflate(R.menu.right_menu_nonuser, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.chat:
                // Opens in-app support chat through the Zendesk messaging screen, using the chat
                // engine.
                MessagingActivity.builder()
                        .withEngines(ChatEngine.engine())
                        .show(this);
                break;
            case R.id.subscribe:
                Intent regIntent = new Intent(TabsActivity.this, CreateAccountActivity.class);
                startActivity(regIntent);
                break;

            case R.id.signin:
                Intent loginIntent = new Intent(TabsActivity.this, LoginActivity.class);
                startActivity(loginIntent);
                break;
            case R.id.signout:
                openSignOutDialog();
                break;


        }
        return true;
    }

    private void openSignOutDialog() {
        SignOutDialog signOutDialog = new SignOutDialog();
        signOutDialog.show(getSupportFragmentManager(), "sign out dialog");
    }

    /**
     * Called by SignOutDialog on confirm; it removes the keys SubscriptionPaymentActivity wrote,
     * leaving trial keys in place, then opens the login screen and finishes this one.
     */
    @Override
    public void onConfirm() {
        SharedPreferences sharedPreferences = getSharedPreferences("NFM", MODE_PRIVATE);
        SharedPreferences.Editor myEditor = sharedPreferences.edit();
        myEditor.remove("isUserLoggedIn");
        myEditor.remove("isUserSubscribed");
        myEditor.remove("userId");
        myEditor.apply();
        Intent intent = new Intent(TabsActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
