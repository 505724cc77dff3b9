/*
 * Runs a three-page onboarding pager and sends the user to MainActivity once every step is done.
 * Progress is kept in StatusPrefs as isClickOnLetsGoButton, isAcceptTC and isAllowPermission, set
 * in that order by the next buttons and the permission result. onCreate reads these flags to skip
 * the intro or reopen it at the first unfinished page. SlidePagerAdapter inflates a layout per
 * slide number and wires its buttons, and PageChangeListener swaps backgrounds and sends the user
 * back to the terms page until terms are accepted. The skip control ignores the flags and routes
 * by the current permission state.
 */
package com.task.ringtone.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;
import com.myringtone.ringtone.best.music.ringtone2021.R;
import com.task.ringtone.prefs.StatusPrefs;
import com.task.ringtone.ui.view.ClickableViewPager;
import com.task.ringtone.ui.view.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends AppCompatActivity {
    private ViewPagerIndicator indicator;
    private ClickableViewPager viewPager;
    private RelativeLayout slideLayout;
    private LinearLayout skipLayout;
    private SlidePagerAdapter slideAdapter;
    private StatusPrefs prefsHelper;
    /**
     * Values 1 to 3 choose layouts in instantiateItem, and list order is page order, so position 0
     * shows slide 1.
     */
    private List<Integer> slideNumbers = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        prefsHelper = new StatusPrefs(this.getApplicationContext());
        slideNumbers.add(1);
        slideNumbers.add(2);
        slideNumbers.add(3);

        skipLayout = findViewById(R.id.linear_layout_skip);
        indicator = (ViewPagerIndicator) findViewById(R.id.view_pager_indicator);
        viewPager = (ClickableViewPager) findViewById(R.id.view_pager_slide);
        slideLayout = (RelativeLayout) findViewById(R.id.relative_layout_slide);
        slideAdapter = new SlidePagerAdapter(getApplicationContext(), slideNumbers);
        viewPager.setPageTransformer(false, new ScaleTransformer(IntroActivity.this));
        viewPager.setAdapter(slideAdapter);
        // Keeps one page on each side alive, so the neighbours of the current page already have
        // their buttons wired.
        viewPager.setOffscreenPageLimit(1);
        skipLayout.setOnClickListener(new SkipClickListener());
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setClipToPadding(false);
        viewPager.setPageMargin(0);
        indicator.setupWithViewPager(viewPager);
        // The flags are checked first to last, and the pager opens on the first page whose flag is
        // false; with all three set the intro is skipped. For example, Lets go clicked and terms
        // accepted but permission not granted opens page 2.
        if (prefsHelper.getBoolean("isClickOnLetsGoButton")) {
            if (prefsHelper.getBoolean("isAcceptTC")) {
                if (prefsHelper.getBoolean("isAllowPermission")) {
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                    finish();
                } else {
                    viewPager.setCurrentItem(2);
                }
            } else {
                viewPager.setCurrentItem(1);
            }
        } else {
            viewPager.setCurrentItem(0);
        }
    }


    /**
     * Handles request code 786 from page 2's next button; other codes are ignored. When the first
     * three entries of grantResults are granted, it stores isAllowPermission and moves on.
     * Otherwise a toast appears and the user stays on page 2 to press next again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 786: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED
                ) {
                    prefsHelper.setBoolean("isAllowPermission", true);
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                    finish();
                } else {
                    Toast.makeText(this, "Please Allow Permission", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }


    /**
     * Each page's key object is its own view, which instantiateItem both adds to the container and
     * returns; that is why isViewFromObject compares them by identity.
     */
    public final class SlidePagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        private Context context;
        private List<Integer> slideNumbers = new ArrayList<>();

        public SlidePagerAdapter(Context context, List<Integer> slideNumbers) {
            this.slideNumbers = slideNumbers;
            this.context = context;
        }

        @Override
        public int getCount() {
            return slideNumbers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == (View) o;
        }

        /**
         * Returning null means the adapter saves no state of its own for the pager.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        /**
         * Both destroyItem overloads remove the page view. The View form is the older PagerAdapter
         * signature and casts its container to ViewPager.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ViewPager myViewPager = ((ViewPager) container);
            View myView = (View) object;
            myViewPager.removeView(myView);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Picks a layout by the slide number at position, wires the views it finds by id, then
         * adds the view to the container. Lookups that return null are skipped, so one set of
         * handlers serves every layout.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated before the switch, so a slide number with no case below still yields a
            // view.
            View view = inflater.inflate(R.layout.some_important_update, container, false);
            switch (slideNumbers.get(position)) {
                case 1:
                    view = inflater.inflate(R.layout.some_important_update, container, false);
                    break;
                case 2:
                    view = inflater.inflate(R.layout.accept_and_continue, container, false);
                    break;
                case 3:
                    view = inflater.inflate(R.layout.permission_frag, container, false);
                    break;
                case 4:
                    view = inflater.inflate(R.layout.item_slide_4, container, false);
                    break;
                case 5:
                    view = inflater.inflate(R.layout.item_slide_5, container, false);
                    break;
                case 6:
                    view = inflater.inflate(R.layout.item_slide_6, container, false);
                    break;
                case 7:
                    view = inflater.inflate(R.layout.item_slide_7, container, false);
                    break;
                case 8:
                    view = inflater.inflate(R.layout.item_slide_8, container, false);
                    break;
            }
            CardView imgNextButton = view.findViewById(R.id.imgNext);
            if (imgNextButton != null) {
                // position is the page this view was built for, which tells the click handler
                // which flag to set.
                imgNextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Page 0 records the first flag and page 1 records terms acceptance;
                        // onCreate and PageChangeListener read them later.
                        if (position == 0) {
                            prefsHelper.setBoolean("isClickOnLetsGoButton", true);
                        }
                        if (position == 1) {
                            prefsHelper.setBoolean("isAcceptTC", true);
                        }
                        // The flags are stored before moving on: the next page's handler reads them.
                        if (position < 3)
                        viewPager.setCurrentItem(position + 1);
                        // From page 2 the move above asks for page 3. With three pages ViewPager
                        // clamps that to the last page, so the user stays here while permissions
                        // are requested.
                        if (position == 2) {
                            // Runtime permission requests exist only from API 23. Below that, the
                            // permissions were granted at install, so this click goes straight on.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // The result for code 786 arrives in onRequestPermissionsResult,
                                // which sets isAllowPermission; this click does not.
                                ActivityCompat.requestPermissions(IntroActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_SETTINGS}, 786);
                            } else {
                                prefsHelper.setBoolean("isAllowPermission", true);
                                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                overridePendingTransition(R.anim.enter, R.anim.exit);
                                finish();
                            }

                        }
                    }
                });
                // The privacy and terms links are wired only inside the imgNext check, so a layout
                // without imgNext gets no link handlers.
                TextView privacyTextView = view.findViewById(R.id.tvPrivacyPolicy);
                if (privacyTextView != null)
                    privacyTextView.setOnClickListener(new PrivacyClickListener());
                TextView termsTextView = view.findViewById(R.id.tvTemsOfService);
                if (termsTextView != null)
                    termsTextView.setOnClickListener(new TermsClickListener());
            }
            container.addView(view);
            return view;

        }

        /**
         * -2 is PagerAdapter.POSITION_NONE, which marks every page as stale, so
         * notifyDataSetChanged rebuilds all pages instead of keeping them.
         */
        @Override
        public int getItemPosition(Object object) {
            return -2;
        }


        /**
         * getString and startActivity resolve against the enclosing IntroActivity, because this
         * listener sits inside an inner adapter class.
         */
        final class PrivacyClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.policy_privacy_url)));
                startActivity(browserIntent);
            }
        }

        /**
         * Opens the terms address from the tc_url string resource with ACTION_VIEW, in the same
         * way PrivacyClickListener opens the privacy address.
         */
        final class TermsClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.tc_url)));
                startActivity(browserIntent);
            }
        }


    }

    /**
     * Sets the slide background by selected position. Only page 2 has a condition, and the other
     * positions just pick a drawable.
     */
    final class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    slideLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_slide_1));
                    break;
                case 1:
                    slideLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_slide_2));
                    break;
                case 2:
                    // Page 2 is guarded. Reaching it by swipe before isAcceptTC is set sends the
                    // pager back to page 1 with a toast, so the permission page can only be used
                    // after terms are accepted.
                    if (prefsHelper.getBoolean("isAcceptTC")) {
                        slideLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_slide_6));
                    } else {
                        viewPager.setCurrentItem(1);
                        Toast.makeText(IntroActivity.this, "please accept terms & conditions", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 3:
                    slideLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_slide_4));
                    break;
                case 4:
                    slideLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_slide_5));
                    break;
                case 5:
                    slideLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_slide_6));
                    break;
                case 6:
                    slideLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_slide_7));
                    break;
                case 7:
                    slideLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_slide_8));
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Below API 23, skip goes straight to MainActivity. From API 23, it goes there only when the
     * three checked permissions are granted, otherwise to PermissionActivity. Skip writes none of
     * the flags, so a later onCreate still reopens the intro at the first unfinished page.
     */
    final class SkipClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                startActivity(new Intent(IntroActivity.this, MainActivity.class));
            } else if (ContextCompat.checkSelfPermission(IntroActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(IntroActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(IntroActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                    ) {
                startActivity(new Intent(IntroActivity.this, MainActivity.class));
            } else {
                startActivity(new Intent(IntroActivity.this, PermissionActivity.class));
            }

            // The transition and finish run on every branch, so the intro leaves the back stack
            // whichever screen follows.
            overridePendingTransition(R.anim.enter, R.anim.exit);
            finish();
        }
    }

}
