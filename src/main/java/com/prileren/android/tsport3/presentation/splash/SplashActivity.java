/*
 * Shows the welcome pages in a swipeable ViewPager with a CircleIndicator of dots. Page count and
 * text come from the splash_titles and splash_texts string arrays, read by index. welcome clears
 * the first-run flag, opens ProfileActivity with isFirst set, and finishes so going back does not
 * return to these pages.
 */
package com.prileren.android.tsport3.presentation.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.profile.ProfileActivity;

import me.relex.circleindicator.CircleIndicator;

/**
 * Welcome pages of the first run. welcome() ends the first run and goes on to the profile, whose
 * "next" opens the scan.
 */
public class SplashActivity extends AppCompatActivity {

    ViewPager mViewPager;
    Button mWelcomeButton;
    CircleIndicator mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // Both arrays are read once and captured by the adapter; each position uses the same index
        // in both, so texts needs at least as many entries as titles.
        String[] titles = getResources().getStringArray(R.array.splash_titles);
        String[] texts = getResources().getStringArray(R.array.splash_texts);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The number of titles sets the number of pages.
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as the key, so an identity
                // comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The page is inflated without attaching and then added by hand, because
                // PagerAdapter expects instantiateItem to add the view to the container itself.
                View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_splash_page, container, false);
                ((TextView) page.findViewById(R.id.splash_title)).setText(titles[position]);
                ((TextView) page.findViewById(R.id.splash_text)).setText(texts[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removing each page the pager releases keeps only the pages it still holds as
                // children.
                container.removeView((View) object);
            }
        });
        // The indicator is tied to the pager after the adapter is set, so it can take its dot
        // count from it.
        mIndicator.setViewPager(mViewPager);
    }

    void welcome() {
        LovewinApplication.getConfiguration().setIsFirst(this, false);
        Intent intent = new Intent(this, ProfileActivity.class);
        // isFirst tells ProfileActivity it was reached from the first run; finish then removes the
        // welcome pages from the back stack.
        intent.putExtra("isFirst", true);
        startActivity(intent);
        finish();
    }
}
