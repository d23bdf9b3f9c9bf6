/*
 * Draws a recorded sport's route on an AMap map and passes chart and per-unit section data to a
 * SportCommonFragment. The host must set isShowMap, sportType and the presenter before the view is
 * created. onCreateView builds the map only when isShowMap is true, adds the common fragment to
 * the activity, and posts presenter.loadData(). When the presenter returns records,
 * showSportDetail converts them on a worker thread and collects the route points, distance marks
 * and a bounding box. It then posts back to the UI thread to fill the charts and call
 * drawMapMarkers. That call fits the camera, drops a start marker and animates the polyline in
 * batches through the handler.
 */
package com.prileren.android.tsport3.presentation.sportdetail;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.github.mikephil.charting.data.Entry;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.data.entities.SportDetail;
import com.prileren.android.tsport3.presentation.model.SportInfo;
import com.prileren.android.tsport3.presentation.model.SportKmSection;
import com.prileren.android.tsport3.utils.CPoint;
import com.prileren.android.tsport3.utils.Converter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SportItemAmapTraceFragment extends Fragment implements SportDetailItem {
    /**
     * When false no MapView is created and mMap stays null, so no route or markers are drawn; only
     * the common fragment's data appears.
     */
    public boolean isShowMap;//是否显示地图
    protected MapView mMapView;
    private AMap mMap;
    @BindView(R.id.flayout)
    protected
    FrameLayout parentContent;
    @BindView(R.id.flayout1)
    protected View mapCover;
    /**
     * Created in drawMyRoute and kept growing by the handler. Each addPolyline therefore draws the
     * route from the start up to the newest batch.
     */
    PolylineOptions options;
    SportCommonFragment sportCommonFragment;
    /**
     * Converted route points in record order, filled on a worker thread by showSportDetail and
     * read by drawMapMarkers and the marker handlers.
     */
    private ArrayList<LatLng> points = new ArrayList<>();
    private List<SportKmSection> kmSectionList = new ArrayList<>();
    /**
     * One point per whole distance unit reached; drawMyRoute checks membership, and its index
     * gives the number shown on the marker.
     */
    List<LatLng> distanceLatLngs;
    private SportDetailContract.Presenter mPresenter;
    public SportInfo.SportType sportType;

    Bitmap bitmapIc;
    /**
     * Bounding extremes of the route: [0] largest longitude, [1] largest latitude, [2] smallest
     * longitude, [3] smallest latitude. All four start at the first valid point.
     */
    LatLng[] latLngs = new LatLng[4];
    Marker growMarker;
    /**
     * Receives messages from drawMyRoute's worker thread on the main thread. what 0 extends the
     * polyline with a batch of points, 1 draws the end marker on the last route point, and 2 draws
     * a distance marker at the given point.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages still queued once the view is gone (bindings cleared) are dropped.
            if (parentContent == null) {
                return;
            }
            if (msg.what == 0) {
                options.addAll((List<LatLng>) msg.obj);
                mMap.addPolyline(options);
            } else if (msg.what == 1) {
                drawEndPoint(points.get(points.size() - 1));
            } else if (msg.what == 2) {
                drawDistancePoint((LatLng) msg.obj);
            }
        }
    };
    private Bundle mBundle;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the MapView, which is built later in onCreateView, can be given the saved state.
        mBundle = savedInstanceState;
    }

    @Override
    public int getTitle() {
        return R.string.title_trace_fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_trace, container, false);
        unbinder = ButterKnife.bind(this, root);
        if (!isShowMap) {
            mapCover.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        } else {
            mMapView = new MapView(getActivity());
            parentContent.addView(mMapView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
            mMapView.onCreate(mBundle);
            //实例化地图控制器

            mMap = mMapView.getMap();
            UiSettings uiSettings = mMap.getUiSettings();
            // Zoom buttons are placed at position 1 of AMap's UiSettings zoom positions.
            uiSettings.setZoomPosition(1);
        }
        // The nested fragment goes into the activity's contentFrame, not into this fragment's
        // layout. Made once: a new view of this page keeps the one already there.
        if (sportCommonFragment == null) {
            sportCommonFragment = new SportCommonFragment();
            sportCommonFragment.isShowMap = isShowMap;
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.contentFrame, sportCommonFragment).commit();
        }
        // Loading is deferred until after this view is attached, so the map and the common
        // fragment exist when the data comes back.
        parentContent.post(() -> {
            mPresenter.loadData();
        });
        return root;
    }


    @Override
    public void showSport(SportInfo sportInfo) {
        // Requires onCreateView to have run, since sportCommonFragment is created there.
        sportCommonFragment.showSport(sportInfo);
    }

    @Override
    public void showSportDetail(List<SportDetail> dataList) {
        // A null or empty list draws nothing and leaves the charts untouched.
        if (dataList == null || dataList.size() == 0) return;
        //数据处理
        double bestSpeed = 0;
        int maxHeartrate = 0;
        int maxFreq = 0;
        for (int j = 0; j < dataList.size(); j++) {
            SportDetail record = dataList.get(j);
            if (record.getSpeed() != 0d && record.getSpeed() > bestSpeed) {
                bestSpeed = record.getSpeed();
            }
            if (record.getHeartrate() > maxHeartrate) {
                maxHeartrate = record.getHeartrate();
            }
            if (record.getDriftRate() > maxFreq) {
                maxFreq = (int) record.getDriftRate();
            }
        }

        new Thread() {
            @Override
            public void run() {
                points.clear();
                // The last record's distance, cut to a whole number, sizes the list of distance
                // marks; for example, 5.8 gives room for 5.
                int distanceSize = (int) dataList.get(dataList.size() - 1).getDistance();
                distanceLatLngs = new ArrayList<>(distanceSize);
                int distanceIndex = 1;
                ArrayList<Entry> speedVals = new ArrayList<>();
                ArrayList<Entry> heartrateVals = new ArrayList<>();
                ArrayList<Entry> cadenceVals = new ArrayList<>();
                ArrayList<String> xVals = new ArrayList<>();
                kmSectionList.clear();
                //首先添加第一段公里段列
                kmSectionList.add(new SportKmSection(new ArrayList<>()));
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                for (int i = 0; i < dataList.size(); i++) {

                    SportDetail record = dataList.get(i);
                    // start_time is in seconds, so it is scaled to milliseconds for Date; each
                    // chart entry uses the record index i as its x value.
                    xVals.add(simpleDateFormat.format(new Date(record.getStart_time() * 1000L)) + "");
                    heartrateVals.add(new Entry(record.getHeartrate(), i));
                    cadenceVals.add(new Entry((float) record.getDriftRate(), i));
                    speedVals.add(new Entry((float) record.getSpeed(), i));
                    // Records whose latitude or longitude lies within 0.0001 of zero are treated
                    // as having no position. They still count in the charts, but they are left out
                    // of the route, the sections and the bounds.
                    if (Math.abs(record.getLatitude()) >= 0 && Math.abs(record.getLatitude()) <= 0.0001
                            || Math.abs(record.getLongitude()) >= 0 && Math.abs(record.getLongitude()) <= 0.0001) {
                        continue;
                    }
                    Converter c = new Converter();
                    // Note the argument order: longitude first, then latitude. The converted point
                    // is the one placed on the map.
                    CPoint p = c.getEncryPoint(record.getLongitude(), record.getLatitude());
                    LatLng desLatLng = new LatLng(p.getLatitude(), p.getLongitude());

                    //添加公里段数据
                    kmSectionList.get(distanceIndex - 1).add(record);
                    // A section closes when the record's whole-number distance equals
                    // distanceIndex. For example, with distanceIndex 1, a record at 1.3 casts to
                    // 1, so that record ends section 1, marks a distance point, opens section 2
                    // and moves on to wait for 2. If a record jumps straight past a whole number,
                    // for example from 0.9 to 2.1, the check never matches again.
                    if (((int) record.getDistance()) == distanceIndex) {
                        distanceLatLngs.add(desLatLng);
                        //添加新的公里段列
                        kmSectionList.add(new SportKmSection(new ArrayList<>()));
                        distanceIndex++;
                    }

                    if (latLngs[0] == null) {
                        latLngs[0] = desLatLng;
                        latLngs[1] = desLatLng;
                        latLngs[2] = desLatLng;
                        latLngs[3] = desLatLng;
                    } else if (latLngs[0] != null && latLngs[1] != null && latLngs[2] != null && latLngs[3] != null) {
                        if (latLngs[0].longitude < desLatLng.longitude) {
                            latLngs[0] = desLatLng;
                        }

                        if (latLngs[2].longitude > desLatLng.longitude) {
                            latLngs[2] = desLatLng;
                        }

                        if (latLngs[1].latitude < desLatLng.latitude) {
                            latLngs[1] = desLatLng;
                        }
                        if (latLngs[3].latitude > desLatLng.latitude) {
                            latLngs[3] = desLatLng;
                        }
                    }
                    points.add(desLatLng);

                }
                // parentContent is null once bindings are cleared (onDestroyView), and the results
                // are then dropped, also when already posted.
                if (parentContent != null) {
                    parentContent.post(() -> {
                        if (parentContent == null) {
                            return;
                        }
                        sportCommonFragment.showSportDetail(xVals, speedVals, heartrateVals, cadenceVals, kmSectionList);
                        // With no map (isShowMap false) or no valid positions, only the charts and
                        // sections are shown.
                        if (mMap != null && points.size() > 0) {
                            drawMapMarkers();
                        }
                    });
                }
            }
        }.start();

    }

    private void drawStartPoint(LatLng point) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.start_point_marker);
        MarkerOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        mMap.addMarker(option);
    }

    private void drawDistancePoint(LatLng point) {
        if (points != null) {
            try {
                // The marker number is the point's 1-based place among the distance marks. A point
                // not found there gives 0.
                int distance = distanceLatLngs.indexOf(point) + 1;
                if (bitmapIc == null)
                    bitmapIc = BitmapFactory.decodeResource(getResources(), R.drawable.distance);
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(createDistanceBmp(distance, bitmapIc));
                MarkerOptions option = new MarkerOptions()
                        .position(point)
                        .icon(bitmap);
                growMarker = mMap.addMarker(option);
                startGrowAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Copies the icon into a new ARGB_8888 bitmap and writes the number on it in 30px black text.
     * The text is centred horizontally, with its baseline at the vertical middle.
     */
    private Bitmap createDistanceBmp(int distance, @NonNull Bitmap src) {
        Bitmap newbmp = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newbmp);
        Paint txtPaint = new Paint();
        txtPaint.setTextSize(30);
        txtPaint.setColor(ContextCompat.getColor(getActivity(), R.color.black));
        canvas.drawBitmap(src, 0, 0, txtPaint);
        String text = String.valueOf(distance);
        Rect rect = new Rect();
        txtPaint.setAntiAlias(true);
        txtPaint.getTextBounds(text, 0, text.length(), rect);
        int width = rect.width() + rect.left;
        canvas.drawText(text, src.getWidth() / 2 - width / 2, src.getHeight() / 2, txtPaint);
        return newbmp;
    }

    private void startGrowAnimation() {
        if (growMarker != null) {
            // Scales the marker from nothing to full size over one second.
            Animation animation = new ScaleAnimation(0, 1, 0, 1);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(1000);
            growMarker.setAnimation(animation);
            growMarker.startAnimation();
        }
    }

    private void drawEndPoint(LatLng point) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.end_point_marker);
        MarkerOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        growMarker = mMap.addMarker(option);
        startGrowAnimation();
    }

    private void addGlobalOverlay() {
    }

    /**
     * Feeds the route to the handler in batches so the line appears to grow. Up to 100 points, the
     * batch size equals the point count, so the whole line comes in one message when the last
     * point is reached. Above 100 points, the batch size is ceil(size/100); for 250 points that is
     * 3, giving about 84 batches with a 100 ms pause after each.
     */
    protected void drawMyRoute(final List<LatLng> pointList) {
        options = new PolylineOptions();
        options.setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.custtexture));
        options.width(15);

        new Thread() {
            @Override
            public void run() {
                try {
                    ArrayList<LatLng> points = new ArrayList<>();
                    int size = pointList.size();
                    int times;
                    if (size <= 100) {
                        times = size;
                    } else {
                        times = (int) Math.ceil(size / 100.0);
                    }
                    int index = 0;
                    for (LatLng point : pointList) {
                        index++;
                        points.add(point);
                        if (distanceLatLngs.contains(point)) {
                            handler.sendMessage(Message.obtain(handler, 2, point));
                        }
                        // The loop stops at the first point equal to the final one. It sends the
                        // points gathered since the last batch, then the end-marker message.
                        if (pointList.size() > 0 && point.equals(pointList.get(size - 1))) {
                            // flush the points collected since the last segment before marking the end
                            handler.sendMessage(Message.obtain(handler, 0, points.clone()));
                            handler.sendEmptyMessage(1);
                            break;
                        }
                        if (index == times) {
                            index = 0;
                            handler.sendMessage(Message.obtain(handler, 0, points.clone()));
                            points.clear();
                            sleep(100);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                }

            }
        }.start();

    }

    @Override
    public void onPause() {
        // 在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        if (mMapView != null)
            mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // 在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        if (mMapView != null)
            mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Clearing the bindings sets parentContent to null, which is how the worker thread, the
        // posts and the handler detect that the view is gone.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        if (mMapView != null)
            mMapView.onDestroy();
        // Nulling the field lets onPause and onResume skip the map if they are called after this
        // point.
        mMapView = null;
        if (points.size() > 0)
            points.clear();
        super.onDestroy();
    }

    /**
     * Moves the camera to the box spanned by the four extreme points, using the toolbar height as
     * padding. It then places the start marker and begins the animated route. Runs on the UI
     * thread and needs mMap and at least one point.
     */
    private void drawMapMarkers() {
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(latLngs[0]).include(latLngs[1])
                .include(latLngs[2]).include(latLngs[3])
                .build();
        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, (int) getResources().getDimension(R.dimen.tool_bar_height)));
        addGlobalOverlay();
        drawStartPoint(points.get(0));
        drawMyRoute(points);
    }


    @Override
    public void setPresenter(SportDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

}
