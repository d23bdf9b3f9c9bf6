/*
 * Shows and edits the user profile: the name, the round avatar and a list of numeric attributes.
 * The presenter must be handed in through setPresenter before onCreate, which calls start; loading
 * ends in showData, which fills the name field and avatar and builds the list adapter. Edits go
 * back to the presenter through setName, setAvatar and attributeChange, and each one sets the
 * activity result to RESULT_OK. A tap on the avatar opens SelectPhotoWindow, whose listener
 * launches the camera or the gallery; onActivityResult turns the returned image into a bitmap,
 * writes it to a fixed file and passes that path on. Tapping an attribute row opens a
 * NumberPickerWindow, and a MessageEvent on the default EventBus then updates the row that was
 * tapped last.
 */
package com.prileren.android.tsport3.presentation.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.event.MessageEvent;
import com.prileren.android.tsport3.presentation.model.UserInfo;
import com.prileren.android.tsport3.presentation.scan.ScanActivity;
import com.prileren.android.tsport3.presentation.widget.NumberPickerWindow;
import com.prileren.android.tsport3.presentation.widget.SelectPhotoWindow;
import com.prileren.android.tsport3.utils.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class ProfileFragment extends Fragment implements ProfileContract.View {

    @BindView(R.id.profile_avatar)
    protected ImageView mAvatar;
    @BindView(R.id.main)
    protected RelativeLayout mMainView;
    @BindView(R.id.profile_name)
    protected EditText mName;
    @BindView(R.id.profile_rv)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.profile_next)
    protected Button mNextButton;

    /**
     * These request codes tell camera and gallery results apart in onActivityResult; any other
     * code leaves photo null, so nothing is saved.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int GALLERY_REQUEST_CODE = 2;

    private ProfileAdapter mAdapter;
    private ProfileContract.Presenter mPresenter;
    /**
     * This flag is read from the host intent's "fromSettings" extra in onCreateView. It picks the
     * Next button's label and what the button does.
     */
    private boolean mFromSettings = false;

    /**
     * Every new avatar is written to this one file, replacing the last. The same path is given to
     * the presenter and reloaded by setAvatar.
     */
    final String path = LovewinApplication.EXTERNAL_STORAGE_PATH + "avatar.png";
    /**
     * The window is kept so that onActivityResult can dismiss the one opened by onClickAvatar.
     */
    private SelectPhotoWindow mSelectWindow;

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // start begins loading the user, which later reaches showData. mPresenter must already be
        // set at this point.
        mPresenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.pause();
    }

    @Override
    public void onDestroy() {
        // The adapter's clear unregisters it from EventBus. Without that, the adapter, which holds
        // this fragment, would keep receiving MessageEvents after destruction.
        mPresenter.destroy();

        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter = null;
        }

        super.onDestroy();
    }

    @Override
    public void setPresenter(ProfileContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void setAvatar(String path) {
        // A new time-based signature gives every call its own cache key, and disk caching is off.
        // An avatar rewritten to the same path is therefore read again rather than served from
        // cache; if loading fails, home_head is shown.
        Glide.with(getActivity())
                .load(Uri.fromFile(new File(path)))
                .bitmapTransform(new CropCircleTransformation(getActivity()))
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.home_head)
                .into(mAvatar);
    }

    @Override
    public void showData(UserInfo userinfo) {
        // With a null name the field is left as it is and no watcher is attached, so typed names
        // are not saved in that case.
        if (userinfo.getName() != null) {
            mName.setText(userinfo.getName());
            // The watcher is added after setText, so filling in the stored name triggers no save.
            // Each later change sends the whole text to the presenter and marks the result OK.
            mName.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    getActivity().setResult(Activity.RESULT_OK);
                    mPresenter.setName(mName.getText().toString());
                }
            });
        }
        if (userinfo.getAvatar() != null) {
            setAvatar(userinfo.getAvatar());
        }

        // The first call builds the adapter around this UserInfo's item list. Later calls only
        // refresh the rows, so the adapter keeps reading the list it was built with.
        if (mAdapter == null) {
            mAdapter = new ProfileAdapter(userinfo.getUserItemList());
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public void showNoData() {

    }

    @OnClick(R.id.profile_avatar)
    protected void onClickAvatar() {
        // A new window is made on each tap, and the field keeps only the latest one for dismissal.
        mSelectWindow =
                new SelectPhotoWindow(getActivity(), mSelectItemListener);
        mSelectWindow.showAtLocation(mMainView,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @OnClick(R.id.profile_next)
    protected void onClickNext() {
        // When opened from settings, Next offers to clear history data. Otherwise it moves on to
        // ScanActivity and finishes this activity, so back does not return here.
        if (mFromSettings) {
            showClearDialog();
        } else {
            startActivity(new Intent(getActivity(), ScanActivity.class));
            getActivity().finish();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The photo window is closed on every result, including a cancelled one. A fragment made
        // anew while the camera or gallery was open has no window.
        if (mSelectWindow != null) {
            mSelectWindow.dismiss();
        }
        // Only results that carry an Intent are handled, and resultCode is not checked.
        if (data != null) {
            Bitmap photo = null;
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:
                    // ACTION_IMAGE_CAPTURE started without EXTRA_OUTPUT returns a small thumbnail
                    // bitmap under the "data" extra.
                    photo = data.getParcelableExtra("data"); //get bitmap from camera
                    break;
                case GALLERY_REQUEST_CODE:
                    try {
                        BitmapFactory.Options ops = new BitmapFactory.Options();
                        // The first decode reads only the size, not the full image.
                        ops.inJustDecodeBounds = true;
                        // The content stream is opened twice because the first decode uses up the
                        // first stream.
                        try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData())) {
                            // With inJustDecodeBounds set, decodeStream returns null and only
                            // fills in the size fields, so photo is still null after this line.
                            photo = BitmapFactory.decodeStream(in, null, ops);
                        }
                        int srcHeight = ops.outHeight;

                        // The sample size comes from the image height and the avatar view height.
                        // For example, a sample size of 4 decodes a 4000-pixel-high image at 1000
                        // pixels, which keeps memory use down.
                        ops.inSampleSize = BitmapUtils.findOptimalSampleSize(srcHeight, mAvatar.getHeight());
                        ops.inJustDecodeBounds = false;
                        try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData())) {
                            photo = BitmapFactory.decodeStream(in, null, ops);
                        }
                    } catch (IOException e) {
                        // The bounds pass left photo null, so if either open or decode fails,
                        // nothing is saved.
                        Timber.e("Save the avatar file failed: " + e.getMessage());
                    }
                    break;
            }

            // Both sources end up here: the bitmap is written to path, then the presenter stores
            // the path, reloads the avatar and saves the profile.
            if (photo != null) {
                BitmapUtils.saveBitmapToFile(photo, path);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 90, baos);

                mPresenter.setAvatar(path);
                getActivity().setResult(Activity.RESULT_OK);
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, root);

        // use a linear layout manager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The flag comes from the host activity's intent, because the fragment gets no arguments
        // of its own.
        mFromSettings = getActivity().getIntent().getBooleanExtra("fromSettings", false);

        if (mFromSettings) {
            mNextButton.setText(getString(R.string.clear_hitroy_data));
            mNextButton.setBackgroundResource(R.drawable.warring_button);
        }

        return root;
    }

    /**
     * This handles the two buttons of SelectPhotoWindow.
     */
    private View.OnClickListener mSelectItemListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // The result goes to the host activity, whose onRequestPermissionsResult acts
                    // only on code 119, so nothing runs automatically after the grant.
                    getActivity().requestPermissions(new String[]{Manifest.permission.CAMERA}, 102);
                    // The camera opens on a tap after the grant; the gallery needs no camera right.
                    if (v.getId() == R.id.btn_take_photo) {
                        return;
                    }
                }
            }

            switch (v.getId()) {
                case R.id.btn_take_photo:
                    Timber.d("Take a photo for my avatar.");
                    Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intentCamera, CAMERA_REQUEST_CODE);
                    break;
                case R.id.btn_pick_photo:
                    Timber.d("Choose a photo for my avatar.");
                    Intent intentGallery = new Intent(Intent.ACTION_GET_CONTENT);
                    intentGallery.addCategory(Intent.CATEGORY_OPENABLE);
                    intentGallery.setType("image/*");
                    startActivityForResult(intentGallery, GALLERY_REQUEST_CODE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The adapter is a non-static inner class so that it can reach mPresenter, mMainView and the
     * fragment's resources.
     */
    public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.MyViewHolder> {

        private LinkedList<UserInfo.UserItem> mUserList;
        /**
         * This is the index of the row tapped last, and incoming MessageEvents change that row. It
         * starts at 0, so an event that arrives before any tap changes the first item.
         */
        private int mPosition;

        /**
         * Registering here has to be matched by clear(), which onDestroy calls.
         */
        ProfileAdapter(@NonNull LinkedList<UserInfo.UserItem> userList) {
            mUserList = userList;

            EventBus.getDefault().register(this);
        }

        public LinkedList<UserInfo.UserItem> getUserList() {
            return mUserList;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.item_name)
            TextView itemName;
            @BindView(R.id.item_value)
            TextView itemValue;

            public MyViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(ProfileFragment.this.getActivity()).inflate(R.layout.item_profile, parent, false));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return mUserList.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            final UserInfo.UserItem usItem = mUserList.get(position);

            // getKey returns a string resource id for the row label.
            holder.itemName.setText(getResources().getString(usItem.getKey()));
            if (UserInfo.UserItemType.GENDER == usItem.getType()) {
                // Gender is stored as a number: a value equal to FEMALE's value shows "female",
                // and any other value shows "male".
                holder.itemValue.setText(usItem.getValue() == UserInfo.Gender.FEMALE.value() ? getResources().getString(R.string.female) : getResources().getString(R.string.male));
            } else {
                // Other rows show the value followed directly by the unit with no space, so a
                // value of 70 with unit "kg" reads "70kg".
                holder.itemValue.setText(String.valueOf(usItem.getValue()) + usItem.getUnit());
            }

            // handle item click events
            holder.itemView.setOnClickListener(v -> {
                // The position is captured when the row is bound, and the event handler relies on
                // it later.
                mPosition = position;
                NumberPickerWindow numberPick = new NumberPickerWindow(ProfileFragment.this.getActivity().getApplicationContext());
                // The picker's range, starting value and step all come from the tapped item.
                numberPick.setOptions(usItem.getMinValue(), usItem.getMaxValue(), usItem.getValue(), usItem.getInterval());
                numberPick.setComments(usItem.getUnit());
                // For gender, the unit text is replaced by a blank and the picker shows female and
                // male labels in that order, instead of numbers.
                if (UserInfo.UserItemType.GENDER == usItem.getType()) {
                    numberPick.setComments(" ");
                    numberPick.setDisplayedValues(new String[]{ProfileFragment.this.getResources().getString(R.string.female), ProfileFragment.this.getResources().getString(R.string.male)});
                }

                numberPick.showAtLocation(mMainView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            });
        }

        /**
         * Events are delivered on the main thread. The value is applied to the item at mPosition,
         * all rows are redrawn, and the presenter is asked to save its UserInfo.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onUserAttributeChange(final MessageEvent messageEvent) {
            UserInfo.UserItem usItem = mUserList.get(mPosition);
            usItem.setValue(messageEvent.getValue());

            notifyDataSetChanged();

            mPresenter.attributeChange();
            getActivity().setResult(Activity.RESULT_OK);
        }

        /**
         * Unregistering twice, or without a registration, is left to EventBus.
         */
        public void clear() {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * After confirmation, clearData starts the deletions. The activity then finishes with
     * RESULT_OK 2000 ms later; the null check covers a fragment that was detached during that
     * delay. Cancel only closes the dialog.
     */
    void showClearDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.delete));
        builder.setMessage(getString(R.string.clear_hitroy_data_tip));
        builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> {
            dialogInterface.dismiss();

            if (mPresenter != null)
                mPresenter.clearData();

            mMainView.postDelayed(() -> {
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }, 2000);
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.setCancelable(true);
        builder.show();
    }
}
