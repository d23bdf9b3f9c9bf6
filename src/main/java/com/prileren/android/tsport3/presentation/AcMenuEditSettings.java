/*
 * Lets the user choose and order the menu entries the watch shows. initData reads the watch's
 * current menu into followList and allList, then puts every name from the settings_menus array
 * that the watch does not report into notFollowList, and gives the two list views adapters over
 * those lists. Dragging in the followed list reorders it, and removing an entry moves it to the
 * other list. Save sends followList back to the watch and closes the screen; a read failure closes
 * it too.
 */
package com.prileren.android.tsport3.presentation;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.FollowAdapter;
import com.mobeta.android.dslv.NotFollowAdapter;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.domain.usecase.UseCase;
import com.prileren.android.tsport3.presentation.base.AcBase;
import com.prileren.android.tsport3.presentation.bluetoothmanager.IWearable;
import com.prileren.android.tsport3.presentation.bluetoothmanager.LwBluetoothManager;
import com.prileren.android.tsport3.presentation.model.Column;
import com.prileren.android.tsport3.presentation.widget.Show;
import com.prileren.android.tsport3.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class AcMenuEditSettings extends AcBase {
    @BindView(R.id.follow_list)
    protected DragSortListView followListView;
    @BindView(R.id.not_follow_list)
    protected ListView notFollowListView;
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    protected TextView mTitle;
    @BindView(R.id.left_image)
    public ImageView mLeftImage;
    @BindView(R.id.right_image)
    public ImageView mRightImage;


    /**
     * Built only after the watch replies, so it is null before then; the drop and remove listeners
     * use it.
     */
    private FollowAdapter mFollowAdapter;

    private List<Column> followList = new ArrayList<>();

    public FollowAdapter getFollowAdapter() {
        return mFollowAdapter;
    }

    public List<Column> getFollowList() {
        return followList;
    }

    public NotFollowAdapter getNotFollowAdapter() {
        return mNotFollowAdapter;
    }

    public List<Column> getNotFollowList() {
        return notFollowList;
    }

    private NotFollowAdapter mNotFollowAdapter;

    private List<Column> notFollowList = new ArrayList<>();
    /**
     * Holds the menu exactly as first read, used to refill notFollowList when a removal finds
     * followList empty.
     */
    private ArrayList<Column> allList = new ArrayList<>();

    protected IWearable mWearableHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_menu_edit);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle.setText(R.string.settings_menu);
        mLeftImage.setImageResource(R.mipmap.left_arrow);
        mRightImage.setImageResource(R.drawable.m_save);

        initData();
    }


    private void initData() {
        mWearableHelper = LwBluetoothManager.getInstance().getWearableHelper();
        mWearableHelper.getMenuSettings(new UseCase.UseCaseCallback<List<Column>>() {
            @Override
            public void onSuccess(List<Column> response) {
                // A null reply leaves both lists empty and sets no adapters.
                if (response != null) {
                    AcMenuEditSettings.this.followList.addAll(response);
                    AcMenuEditSettings.this.allList.addAll(response);
                    String[] menus = getResources().getStringArray(R.array.settings_menus);
                    List<Column> hideMenus = new ArrayList<Column>();
                    // Each array name that no column in the reply matches exactly becomes hidden
                    // with its array index; for names Steps, Sleep, Heart and a reply holding only
                    // Sleep, the hidden list is Steps at 0 and Heart at 2.
                    for (int i = 0; i < menus.length; i++) {
                        String menu = menus[i];
                        boolean isExist = false;
                        for (int j = 0; j < response.size(); j++) {
                            if (menu.equals(response.get(j).name)) {
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            hideMenus.add(new Column(i, menus[i]));
                        }
                    }
                    // Cleared first so entries from an earlier reply are not kept.
                    notFollowList.clear();
                    notFollowList.addAll(hideMenus);

                    followListView.setDropListener(onDrop);
                    followListView.setRemoveListener(onRemove);

                    // Posted to the image view's queue so adapter creation runs on the UI thread
                    // after this callback returns.
                    mRightImage.post(() -> {
                        mFollowAdapter = new FollowAdapter(AcMenuEditSettings.this, followList);
                        followListView.setAdapter(mFollowAdapter);
                        followListView.setDragEnabled(true);

                        mNotFollowAdapter = new NotFollowAdapter(AcMenuEditSettings.this, notFollowList);
                        notFollowListView.setAdapter(mNotFollowAdapter);
                    });
                }
            }

            @Override
            public void onError() {
                // Without the watch's menu there is nothing to edit, and saving the empty list
                // would clear the menu on the watch.
                Show.toast(AcMenuEditSettings.this, R.string.settings_menu_read_failed);
                finish();
            }
        });
    }

    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // A drop onto the same position is ignored; otherwise the item is removed at from and
            // inserted at to.
            if (from != to) {
                Column item = (Column) mFollowAdapter.getItem(from);
                mFollowAdapter.remove(from);
                mFollowAdapter.insert(item, to);
            }
        }
    };
    private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
            // The removed item is added to the hidden list before it leaves the followed list; if
            // followList is already empty, the hidden list is instead reset to the menu as first
            // read.
            if (followList.size() != 0) {
                Column item = (Column) mFollowAdapter.getItem(which);
                notFollowList.add(item);
                mNotFollowAdapter.notifyDataSetChanged();
            } else {
                notFollowList.clear();
                notFollowList.addAll(allList);
                mNotFollowAdapter.notifyDataSetChanged();
            }
            mFollowAdapter.remove(which);
        }
    };

    @Override
    @OnClick(R.id.left_image)
    public void onBackPressed() {
        ActivityUtils.getManager().finishActivity(this);
    }

    @OnClick(R.id.right_image)
    public void onSave() {
        // The whole followList, in its current order, is what gets saved; the reply is ignored and
        // the screen closes at once without waiting for it.
        mWearableHelper.setMenuSettings(followList, new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onError() {
            }
        });
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
