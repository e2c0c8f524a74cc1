/*
 * Lists the shows fetched by ShowsBank and offers a toolbar menu that depends on the user's saved
 * state in the "NFM" preferences. Subscribers, signed-in users without a subscription and guests
 * each get their own menu. Menu items open a support chat, the login screen or account creation,
 * or ask to sign out. The activity is the SignOutDialog listener, and a confirmed sign-out clears
 * the session keys LoginActivity saved and returns to login.
 */
package com.garleren.newswirefm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garleren.newswirefm.adapters.RecyclerViewAdapter;
import com.garleren.newswirefm.data.ShowListAsyncResponse;
import com.garleren.newswirefm.data.ShowsBank;
import com.garleren.newswirefm.model.Show;

import java.util.ArrayList;
import java.util.List;

import zendesk.chat.ChatEngine;
import zendesk.messaging.MessagingActivity;

public class ShowsActivity extends AppCompatActivity implements SignOutDialog.SignOutDialogListener {

    private List<Show> showsList;
    private RecyclerView showsRecyclerView;
    private ArrayList<Show> showsArrayList;
    private RecyclerViewAdapter recyclerViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shows);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Shows");

        // The list is drawn only once the fetch reports back; until then the recycler has no
        // adapter and shows nothing.
        showsList = new ShowsBank().getShows(new ShowListAsyncResponse() {
            @Override
            public void processFinished(ArrayList<Show> shows) {
                populateShows();
            }
        });
    }

    /**
     * Copies showsList, the value getShows returned, into a new list for the adapter; the
     * callback's own list is not used.
     */
    private void populateShows() {
        showsRecyclerView = findViewById(R.id.showsRecyclerView);
        showsRecyclerView.setHasFixedSize(true);
        showsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        showsArrayList = new ArrayList<>();
        for (Show s : showsList) {
            showsArrayList.add(s);
        }

        recyclerViewAdapter = new RecyclerViewAdapter(this, showsArrayList);
        showsRecyclerView.setAdapter(recyclerViewAdapter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        SharedPreferences sharedPreferences = getSharedPreferences("NFM", MODE_PRIVATE);
        Boolean isUserLoggedIn = sharedPreferences.getBoolean("isUserLoggedIn", false);
        Boolean isUserSubscribed = sharedPreferences.getBoolean("isUserSubscribed", false);

        // Checked before the login flag so a subscribed user gets the full menu; with neither key
        // saved, both default to false and the guest menu shows.
        if (isUserSubscribed) {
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
        switch (item.getItemId()) {
            case R.id.chat:
                // Opens the messaging screen with the chat engine as its only engine.
                MessagingActivity.builder()
                        .withEngines(ChatEngine.engine())
                        .show(this);
                break;
            case R.id.signin:
                Intent signInIntent = new Intent(this, LoginActivity.class);
                startActivity(signInIntent);
                break;
            case R.id.subscribe:
                Intent subscribeIntent = new Intent(this, CreateAccountActivity.class);
                startActivity(subscribeIntent);
                break;
            case R.id.signout:
                openSignOutDialog();
                break;

        }
        // Reports every item as handled, including ids not matched above.
        return true;
    }

    private void openSignOutDialog() {
        SignOutDialog signOutDialog = new SignOutDialog();
        signOutDialog.show(getSupportFragmentManager(), "sign out dialog");
    }

    @Override
    public void onConfirm() {
        SharedPreferences sharedPreferences = getSharedPreferences("NFM", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removes exactly the three keys LoginActivity stores and leaves any trial keys, so
        // MainActivity next routes by trial state.
        editor.remove("isUserLoggedIn");
        editor.remove("isUserSubscribed");
        editor.remove("userId");
        editor.apply();

        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // Finishing keeps Back from LoginActivity returning to the signed-in menu.
        finish();

    }
}
