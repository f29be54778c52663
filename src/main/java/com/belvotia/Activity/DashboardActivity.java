/*
 * Runs the app's main tab screen: the bottom navigation listener swaps the Home, My Orders,
 * Profile or Subscription fragment into R.id.framelayout and sets the toolbar texts for each.
 * onCreate wires the views, starts an update check with the installed version name, and loads
 * Profile when the intent carries IsPassChanged true, or Home otherwise. onResume then reselects
 * the current tab, rebuilding it through the same listener. Back goes to Home from any other tab
 * and finishes from Home.
 */
package com.belvotia.Activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.belvotia.Adapter.BookingAdapter;
import com.belvotia.Fragment.HomeFragment;
import com.belvotia.Fragment.MyOrderFragment;
import com.belvotia.Fragment.ProfileFragment;
import com.belvotia.Fragment.SubscriptionFragment;
import com.belvotia.HelperClass.AppUpdateAsync;
import com.belvotia.Interface.AddRemoveCallBack;
import com.belvotia.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Hosts the four bottom-navigation tabs, swapping fragments inside R.id.framelayout.
 */
public class DashboardActivity extends AppCompatActivity implements AddRemoveCallBack {

    BookingAdapter bookingAdapter;
    Fragment fragment = null;
    public BottomNavigationView bottomNavigationView;
    /**
     * Static, so it is shared by all instances and survives activity recreation within the
     * process. It starts at 1 and moves by one per AddRemoveCallBack call.
     */
    private static int cart_count = 1;
    public TextView toolbar_title,subTtile, toolbar_location;
    Menu menu;
    /**
     * Read from the IsPassChanged extra; getBoolean yields false when the key is absent.
     */
    boolean ispasschanged;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, since it only needs the package manager and this activity.
        appUpdateMethod();
        setContentView(R.layout.activity_dashboard);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        subTtile = findViewById(R.id.subTitle);
        toolbar_location = findViewById(R.id.toolbar_location);
        setSupportActionBar(toolbar);
        // The location label opens MyLocationActivity, but every tab case in the listener sets it
        // to GONE.
        toolbar_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DashboardActivity.this,MyLocationActivity.class);
                startActivity(intent);
            }
        });
        bottomNavigationView = findViewById(R.id.navigation);
        menu = bottomNavigationView.getMenu();
        bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            ispasschanged = extras.getBoolean("IsPassChanged");
            if (ispasschanged){
                // setSelectedItemId already runs the navigation listener, which sets the Profile
                // title and loads a ProfileFragment; the next two lines do the same again.
                bottomNavigationView.setSelectedItemId(R.id.navigation_profile);
                toolbar_title.setText("Profile");
                loadFragment(new ProfileFragment());
            }else{
                // No toolbar title is set on this path; it is filled in when onResume reselects
                // the current tab.
                loadFragment(new HomeFragment());
            }
        }else{
            loadFragment(new HomeFragment());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate. Each return to this screen reloads the selected tab
        // through the navigation listener.
        bottomNavigationView.setSelectedItemId(bottomNavigationView.getSelectedItemId());

    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            // Each case builds a new fragment instance, so a tab revisited is recreated rather
            // than restored. Only My Orders sets a subtitle.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    toolbar_location.setVisibility(View.GONE);
                    fragment = new HomeFragment();
                    subTtile.setText("");
                    toolbar_title.setText("Home");
                    toolbar_title.setTextSize(16f);
                    loadFragment(fragment);
                    break;

                case R.id.navigation_myorders:
                    fragment = new MyOrderFragment();
                    toolbar_location.setVisibility(View.GONE);
                    toolbar_title.setText("My Orders");
                    subTtile.setText("( My Bookings )");
                    toolbar_title.setTextSize(16f);
                    loadFragment(fragment);
                    break;

                case R.id.navigation_profile:
                    fragment = new ProfileFragment();
                    toolbar_location.setVisibility(View.GONE);
                    subTtile.setText("");
                    toolbar_title.setText("Profile");
                    toolbar_title.setTextSize(16f);
                    loadFragment(fragment);
                    break;
                case R.id.navigation_subscription:
                    fragment = new SubscriptionFragment();
                    toolbar_location.setVisibility(View.GONE);
                    subTtile.setText("");
                    toolbar_title.setText("My Subscriptions");
                    toolbar_title.setTextSize(16f);
                    loadFragment(fragment);
                    break;
            }
            // Returns true whenever the fragment field is non-null. For an id outside the four
            // cases, that is whichever fragment was set last, or false if none was set yet.
            return loadFragment(fragment);
        }
    };

    /**
     * replace() is used with no back stack, so system Back never pops fragments; onBackPressed
     * below handles it instead.
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            Log.d("fragment", "loadFragment: " + fragment);
          getSupportFragmentManager()
                  .beginTransaction()
                  .replace(R.id.framelayout, fragment)
                  .commit();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // From Home, Back finishes. From another tab, it selects Home, and the listener loads a
        // new HomeFragment.
        if (bottomNavigationView.getSelectedItemId() == R.id.navigation_home) {
            finish();
        } else {
            bottomNavigationView.setSelectedItemId(R.id.navigation_home);

        }
    }

        @Override
    public void onAddProduct() {
        cart_count++;

    }

    @Override
    public void onRemoveProduct() {
        cart_count--;
    }

    /**
     * Reads this app's own versionName from the package manager and starts AppUpdateAsync with it
     * and this activity.
     */
    public void appUpdateMethod() {
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = info.versionName;
        new AppUpdateAsync(version, DashboardActivity.this).execute();
    }


}
