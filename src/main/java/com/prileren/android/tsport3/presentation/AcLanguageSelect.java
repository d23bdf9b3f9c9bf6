/*
 * Lists the languages the watch supports and marks the one it currently uses. onCreate binds the
 * views and installs an adapter that reads the shared languageItems array. It then asks the
 * wearable helper for the supported languages, and only after that reply asks for the current
 * language and refreshes the list. Tapping a row sends that language to the watch, and the check
 * moves only when the watch reports success. The switches are display only, so every change of
 * selection goes through a row tap.
 */
package com.prileren.android.tsport3.presentation;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.domain.usecase.UseCase;
import com.prileren.android.tsport3.presentation.base.AcBase;
import com.prileren.android.tsport3.presentation.bluetoothmanager.IWearable;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;
import com.prileren.android.tsport3.presentation.model.WatchLanguage;
import com.prileren.android.tsport3.utils.ActivityUtils;

import java.util.List;

public class AcLanguageSelect extends AcBase {

    @BindView(R.id.rv_language)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    protected TextView mTitle;
    @BindView(R.id.left_image)
    public ImageView mLeftImage;

    protected IWearable mWearableHelper;

    /**
     * Starts empty so the adapter reports zero rows until the supported languages arrive; it is
     * replaced, not resized, when they do.
     */
    LanguageItem[] languageItems = new LanguageItem[0];

    /**
     * One row's data: the language sent to the watch, its shown name, and whether its switch is
     * on.
     */
    class LanguageItem {
        WatchLanguage watchLanguage;
        String name;
        boolean isChecked;

        public LanguageItem(WatchLanguage watchLanguage, String name, boolean isChecked) {
            this.watchLanguage = watchLanguage;
            this.name = name;
            this.isChecked = isChecked;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_language);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mTitle.setText(R.string.settings_language);
        mLeftImage.setImageResource(R.mipmap.left_arrow);

        mWearableHelper = LwBluetoothManager.getInstance().getWearableHelper();

        // Names are later picked by enum ordinal, so this array must list them in WatchLanguage
        // declaration order, with at least as many entries as the enum has constants.
        String[] languageArrays = getResources().getStringArray(R.array.settings_language);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(new RecyclerView.Adapter<MyViewHolder>() {
            @Override
            public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new MyViewHolder(LayoutInflater.from(AcLanguageSelect.this).inflate(R.layout.item_language, parent, false));
            }

            @Override
            public void onBindViewHolder(final MyViewHolder holder, final int position) {
                holder.county_name.setText(languageItems[position].name);
                holder.countrySwitch.setChecked(languageItems[position].isChecked);

                // The listener keeps the position from this bind and reads the item at click time;
                // the switch is not touched here but waits for the watch's reply.
                holder.itemView.setOnClickListener((v) -> mWearableHelper.setLanguage(languageItems[position].watchLanguage, new UseCase.UseCaseCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean response) {
                        // Exactly one item ends up checked: with three languages and position 2,
                        // items 0 and 1 are cleared, item 2 is set, and every row is then rebound.
                        for (int i = 0; i < languageItems.length; i++) {
                            if (i == position) {
                                languageItems[i].isChecked = true;
                            } else {
                                languageItems[i].isChecked = false;
                            }
                        }
                        notifyDataSetChanged();
                    }

                    // A failed change leaves the previous check as it was.
                    @Override
                    public void onError() {

                    }
                }));
            }

            @Override
            public int getItemCount() {
                return languageItems.length;
            }
        });

        mWearableHelper.getSupportLanguages(new UseCase.UseCaseCallback<List<WatchLanguage>>() {
            @Override
            public void onSuccess(List<WatchLanguage> response) {
                // A new array sized to the reply replaces the old one, and every row starts
                // unchecked until the current language is known.
                languageItems = new LanguageItem[response.size()];
                for (int i = 0; i < languageItems.length; i++) {
                    WatchLanguage watchLanguage = response.get(i);
                    // An ordinal past the end of the names array throws
                    // ArrayIndexOutOfBoundsException here.
                    languageItems[i] = new LanguageItem(response.get(i), languageArrays[watchLanguage.ordinal()], false);
                }

                // Asked only after the items exist, so the reply can be matched against them.
                mWearableHelper.getLanguage(new UseCase.UseCaseCallback<WatchLanguage>() {
                    @Override
                    public void onSuccess(WatchLanguage response) {
                        for (int i = 0; i < languageItems.length; i++) {
                            // Enum constants are compared by identity; if the reply matches no
                            // item, no row is checked.
                            if (response == languageItems[i].watchLanguage) {
                                languageItems[i].isChecked = true;
                            } else {
                                languageItems[i].isChecked = false;
                            }
                        }
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onError() {
                        // The languages are still shown, none of them checked.
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                });

            }

            // On failure the array stays empty and the list shows no rows.
            @Override
            public void onError() {
            }
        });
    }

    @Override
    @OnClick(R.id.left_image)
    public void onBackPressed() {
        ActivityUtils.getManager().finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_county_name)
        TextView county_name;
        @BindView(R.id.item_county_name_select)
        Switch countrySwitch;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Taps on the switch itself do not toggle it, so its state changes only through
            // onBindViewHolder after the watch confirms.
            countrySwitch.setClickable(false);
        }
    }
}
