/*
 * Shows a recorded workout's route on a Google map and passes its per-point chart series to a
 * companion SportCommonFragment. After the view is created, the presenter's loadData is posted,
 * and the presenter answers through showSport and showSportDetail. showSportDetail parses the
 * records on a worker thread into map points, distance-step points, bounding extremes and chart
 * entries, then posts them back to the UI thread. Drawing starts only when both the parsed points
 * (isLoaded) and the map (onMapReady) are present, whichever comes last. A second worker then
 * streams the route in chunks through the handler.
 */
package com.prileren.android.tsport3.presentation.sportdetail;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.data.Entry;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.data.entities.SportDetail;
import com.prileren.android.tsport3.presentation.model.SportInfo;
import com.prileren.android.tsport3.presentation.model.SportKmSection;
import com.prileren.android.tsport3.utils.CPoint;
import com.prileren.android.tsport3.utils.Converter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class SportItemGoogleTraceFragment extends Fragment implements SportDetailItem
        , OnMapReadyCallback {

    /**
     * Bound by ButterKnife in onCreateView. When the map is shown, the MapView is added into this
     * frame at runtime rather than inflated.
     */
    @BindView(R.id.flayout) protected FrameLayout parentContent;
    /**
     * Painted white when isShowMap is false, covering the area where no map is created.
     */
    @BindView(R.id.flayout1) protected View mapCover;
    /**
     * Stays null when isShowMap is false, which is why each lifecycle forward below checks it.
     */
    protected MapView mMapView ;


    /**
     * Read only in onCreateView, so it must be set before the view is created. It is also copied
     * to the companion fragment.
     */
    public boolean isShowMap;
    private GoogleMap mGoogleMap;
    private Polygon mPolygon;
    Marker growMarker;
    /**
     * points holds every kept, converted record position in order, written by the parsing worker
     * and drawn on the UI thread. distanceLatLngs holds, in order, the position where each whole
     * distance step was reached, so index plus one is the step number.
     */
    private List<LatLng> points = new ArrayList<>(), distanceLatLngs;
    private Bundle mBundle;
    /**
     * Starts with one section and gains a new one each time a distance step is crossed, so records
     * are grouped by the step they fall in.
     */
    private List<SportKmSection> kmSectionList = new ArrayList<>();
    private SportDetailContract.Presenter mPresenter;


    /**
     * Set in onDestroy and checked by posted results and handler messages, so late work from
     * worker threads draws nothing after destruction.
     */
    boolean isDestroyed = false;
    // Set on the main thread once the parsed points are handed over. Until then the worker may
    // still be filling them, and onMapReady leaves the drawing to the posted results.
    private boolean isLoaded;
    /**
     * Shared by all route chunks. Each handler message appends to it and adds a polyline holding
     * everything so far, so the drawn line grows continuously.
     */
    PolylineOptions options;
    /**
     * Shows the charts and the summary; this fragment only forwards data to it.
     */
    SportCommonFragment sportCommonFragment;
    public SportInfo.SportType sportType ;

    public SportItemGoogleTraceFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for MapView.onCreate, which runs later in onCreateView.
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
        ButterKnife.bind(this, root);
        // Without a map, mGoogleMap stays null, so parsed results only update the charts.
        if (!isShowMap) {
            mapCover.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        }
        else {
            mMapView = new MapView(getActivity());
            parentContent.addView(mMapView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mMapView.onCreate(mBundle);
            // onMapReady is called back later with the map.
            mMapView.getMapAsync(this);
        }
        // Made once: a new view of this page keeps the one already in the activity.
        if (sportCommonFragment == null) {
            sportCommonFragment = new SportCommonFragment();
            sportCommonFragment.isShowMap = isShowMap;
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.contentFrame, sportCommonFragment)
                    .commit();
        }
        // Queued instead of called inline. Results go on to sportCommonFragment, which the commit
        // above only adds asynchronously. The new map waits for them.
        isLoaded = false;
        parentContent.post(() -> mPresenter.loadData());
        return root;
    }

    @Override
    public void showSport(SportInfo sportInfo) {
        sportCommonFragment.showSport(sportInfo);
    }

    @Override
    public void showSportDetail(final List<SportDetail> dataList) {
        new Thread(){
            @Override
            public void run() {
                points.clear();
                // distanceSize, the last record's distance truncated, is only a capacity hint.
                // startDistance is the next whole distance step waiting to be marked, starting at
                // 1.
                int startDistance = 1,distanceSize = (int) dataList.get(dataList.size() - 1).getDistance();
                distanceLatLngs = new ArrayList<LatLng>(distanceSize);
                ArrayList<Entry> speedVals = new ArrayList<>();
                ArrayList<Entry> heartrateVals = new ArrayList<>();
                ArrayList<Entry> cadenceVals = new ArrayList<>();
                ArrayList<String> xVals = new ArrayList<>();
                kmSectionList.clear();
                // This seed section holds records before the first step.
                // kmSectionList.get(startDistance - 1) always exists because a section is added
                // whenever startDistance grows.
                kmSectionList.add(new SportKmSection(new ArrayList<SportDetail>()));

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                for (int i = 0; i < dataList.size(); i++) {
                    SportDetail record = dataList.get(i);
                    // getStart_time is in seconds, hence the scaling to milliseconds for Date. The
                    // label uses the device's default time zone.
                    xVals.add("" + simpleDateFormat.format(new Date(record.getStart_time() * 1000L)));
                    // Chart entries use the record index as x, so all series and xVals line up one
                    // to one, including records left off the map.
                    heartrateVals.add(new Entry(record.getHeartrate(), i));
                    cadenceVals.add(new Entry((float) record.getDriftRate(), i));
                    speedVals.add(new Entry((float) record.getSpeed(), i));
                    // A record is kept for the map only when both latitude and longitude lie more
                    // than 0.0001 from zero. For example, latitude 0.00005 drops it from the map,
                    // though it still appears in the charts.
                    if (!(Math.abs(record.getLatitude()) >= 0.0d && Math.abs(record.getLatitude()) <= 0.0001d)
                            && !(Math.abs(record.getLongitude()) >= 0.0d && Math.abs(record.getLongitude()) <= 0.0001d)) {
                        Converter c = new Converter();
                        // Converter takes longitude first, and its result is read back into a
                        // LatLng latitude first.
                        CPoint p = c.getEncryPoint(record.getLongitude(), record.getLatitude()) ;
                        LatLng desLatLng = new LatLng(p.getLatitude(), p.getLongitude());
                        kmSectionList.get(startDistance - 1).add(record);

                        // Example: with distances 0.4, 1.2, 1.7 and 2.05, the point at 1.2 marks
                        // step 1 and the one at 2.05 marks step 2, each opening a new section. The
                        // crossing record stays in the earlier section because it was added above.
                        // A step is marked only when the truncated distance equals startDistance
                        // exactly.
                        if ((int) record.getDistance() == startDistance) {
                            distanceLatLngs.add(desLatLng);
                            kmSectionList.add(new SportKmSection(new ArrayList<SportDetail>()));
                            startDistance++;
                        }
                        points.add(desLatLng);

                        // latLngs collects the extreme points for the camera bounds: index 0 is
                        // easternmost (largest longitude), 1 northernmost, 2 westernmost and 3
                        // southernmost. The first kept point fills all four.
                        if (latLngs[0] == null) {
                            latLngs[0] = desLatLng;
                            latLngs[1] = desLatLng;
                            latLngs[2] = desLatLng;
                            latLngs[3] = desLatLng;
                        }
                        else {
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
                        if (i == dataList.size() - 1) {
                            Timber.e("last=" + desLatLng.latitude + "," + desLatLng.longitude);
                        }
                    }
                }
                // Charts and the map must be touched on the UI thread. If the map is not ready
                // yet, onMapReady draws the markers once it arrives. Results that come after
                // onDestroy are dropped.
                parentContent.post(()->{
                    if (isDestroyed) {
                        return;
                    }
                    // Set only here, on the UI thread, so onMapReady draws only from fully parsed
                    // points.
                    isLoaded = true;
                    sportCommonFragment.showSportDetail(xVals,speedVals,heartrateVals,cadenceVals,kmSectionList);
                    if( mGoogleMap != null && points.size() > 0) {
                        drawMapMarkers();
                    }
                });
            }
        }.start();
    }

    /**
     * Adds a marker with the start icon. It needs mGoogleMap and is called only from
     * drawMapMarkers.
     */
    private void drawStartPoint(LatLng ll) {
        /** 定义一个自定义的Marker图标 */
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.start_point_marker);
        // 生成显示样式
        MarkerOptions option = new MarkerOptions().position(ll).icon(bitmap);
        /** 以option为参数给地图添加一个Marker */
        mGoogleMap.addMarker(option);
    }
    /**
     * Called from the handler after the last route chunk, for the final point.
     */
    private void drawEndPoint(LatLng ll) {
        /** 定义一个自定义的Marker图标 */
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.end_point_marker);
        // 生成显示样式
        MarkerOptions option = new MarkerOptions().position(ll).icon(bitmap);
        /** 以option为参数给地图添加一个Marker */
        growMarker = mGoogleMap.addMarker(option);
    }

    /**
     * Filled by the parsing worker. All four entries are non-null once at least one point is kept,
     * which drawMapMarkers relies on, since it runs only when points is non-empty.
     */
    LatLng[] latLngs = new LatLng[4];
    /**
     * 创建一个以latLng为中心点的四边形
     */
    private List<LatLng> createRectangle(LatLng latLng, double halfWidthDegrees, double halfHeightDegrees) {
        // Closes the ring by repeating the first corner, giving five vertices.
        return Arrays.asList(
                new LatLng(latLng.latitude - halfHeightDegrees, latLng.longitude - halfWidthDegrees),
                new LatLng(latLng.latitude - halfHeightDegrees, latLng.longitude + halfWidthDegrees),
                new LatLng(latLng.latitude + halfHeightDegrees, latLng.longitude + halfWidthDegrees),
                new LatLng(latLng.latitude + halfHeightDegrees, latLng.longitude - halfWidthDegrees),
                new LatLng(latLng.latitude - halfHeightDegrees, latLng.longitude - halfWidthDegrees));
    }

    /**
     * Adds, once, a translucent black rectangle reaching 80 degrees each way from the camera
     * centre, dimming the map behind the route. Alpha 0x3C is 60 of 255.
     */
    private void addGlobalOverlay() {
        if (mPolygon == null) {
            PolygonOptions options = new PolygonOptions()
                    .addAll(createRectangle(mGoogleMap.getCameraPosition().target, 80, 80))
                    .clickable(false);
            int fillColor = Color.HSVToColor(0x3C, new float[]{0, 0, 0});
            // Get back the mutable Polygon
            mPolygon = mGoogleMap.addPolygon(options
                    .strokeWidth(3f).fillColor(fillColor));
        }
    }

    private void drawDistancePoint(LatLng ll) {
        if (points != null) {
            try {
                // The label is the step number, so the first distance point gets 1. indexOf
                // matches by equal coordinates.
                int distance = distanceLatLngs.indexOf(ll) + 1;
                // The icon bitmap is decoded once and reused for every distance marker.
                if (bitmapIc == null) {
                    bitmapIc = BitmapFactory.decodeResource(getResources(), R.drawable.distance);
                }
                /** 定义一个自定义的Marker图标 */
                BitmapDescriptor bitmap = BitmapDescriptorFactory
                        .fromBitmap(createDistanceBmp(distance, bitmapIc));
                // 生成显示样式
                MarkerOptions option = new MarkerOptions().position(ll).icon(bitmap);
                /** 以option为参数给地图添加一个Marker */
                growMarker = mGoogleMap.addMarker(option);
            } catch (Exception e) {
                // A failure here skips only this marker; route drawing goes on.
                e.printStackTrace();
            }
        }
    }


    Bitmap bitmapIc ;
    /**
     * 在距离标点上画数字
     */
    private Bitmap createDistanceBmp(int distance, @NonNull Bitmap src) {
        // Draws onto a new bitmap sized like the icon, leaving the cached source unchanged.
        Bitmap newbmp = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newbmp);
        Paint textPaint = new Paint();
        textPaint.setTextSize(30);
        textPaint.setColor(ContextCompat.getColor(getActivity(), R.color.black));
        canvas.drawBitmap(src, 0, 0, textPaint);
        String text = String.valueOf(distance);
        Rect boundsText = new Rect();
        textPaint.setAntiAlias(true);
        textPaint.getTextBounds(text, 0, text.length(), boundsText);
        int width = boundsText.width() + boundsText.left;
        // Centres the text horizontally. Since y is the baseline, the digits sit just above the
        // vertical middle. For example, a 60-pixel icon with text 16 pixels wide starts the text
        // at x 22.
        canvas.drawText(text, src.getWidth() / 2 - width / 2, src.getHeight() / 2, textPaint);
        return newbmp;
    }
    /**
     * Receives route work from the drawing thread on the thread that created the fragment. what 0
     * appends a chunk of points and redraws the polyline, 1 adds the end marker, and 2 adds a
     * distance marker at the LatLng in obj. Messages are ignored after onDestroy.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isDestroyed) {
                if (msg.what == 0) {
                    options.addAll((List<LatLng>)msg.obj);
                    mGoogleMap.addPolyline(options);
                } else if (msg.what == 1) {
                        drawEndPoint(points.get(points.size() - 1));
                } else if (msg.what == 2) {
                    drawDistancePoint((LatLng) msg.obj);
                }
            }
        }

    };

    /**
     * Streams routePoints to the handler in chunks of pointSize points, pausing 100 ms between
     * chunks so the route appears to grow. Distance markers are sent as their points are reached.
     */
    protected void drawMyRoute(final List<LatLng> routePoints) {
        options = new PolylineOptions().color(0xFF39FF00).width(10);
        new Thread() {
            public void run() {
                try {
                    ArrayList<LatLng> points = new ArrayList<LatLng>();
                    final  int size = routePoints.size();
                    int pointSize = size;
                    // 判断轨迹是否很长
                    if (size > 100) {
                        // Longer routes are split into about 100 chunks. For example, 250 points
                        // give pointSize 3, so 84 chunks and about eight seconds of pauses. Routes
                        // of up to 100 points form a single chunk.
                        pointSize = (int) Math.ceil(size / 100.0);
                    }
                    int j = 0;
                    for (LatLng i : routePoints) {
                        j++;
                        points.add(i);
                        if(distanceLatLngs.contains(i)) {
                            handler.sendMessage(Message.obtain(handler, 2, i));
                        }
                        // The first point equal to the last one ends the stream. The pending
                        // chunk, possibly partial, is sent, then the end marker.
                        if (routePoints.size() > 0 && i.equals(routePoints.get(size - 1))) {
                            // flush the points collected since the last segment before marking the end
                            handler.sendMessage(Message.obtain(handler, 0, points.clone()));
                            handler.sendEmptyMessage(1);
                            return;
                        } else if (j == pointSize) {
                            j = 0;
                            // A clone is sent because the list is cleared right after, while the
                            // handler reads it later.
                            handler.sendMessage(Message.obtain(handler, 0, points.clone()));
                            points.clear();
                            Thread.sleep(100);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e){
                }
            }
        }.start();
    }


    @Override
    public void onPause() {
        // The MapView needs its lifecycle forwarded by hand, and it exists only when the map is
        // shown.
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }
    @Override
    public void onResume() {
        if (mMapView != null) {
            mMapView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        mMapView = null;
        // Any pending post or handler message checks this flag before drawing.
        isDestroyed = true;
        if (points.size() > 0)  {
            points.clear();
        }
        super.onDestroy();
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // Draws only if the parsed results were already posted. Otherwise the post in
        // showSportDetail draws once they arrive.
        if (isLoaded && points.size() > 0) {
            drawMapMarkers();
        }
    }

    /**
     * Fits the camera to the four extremes, padded by the toolbar height, then adds the dim
     * overlay, the start marker and the streamed route. The overlay reads the camera target after
     * moveCamera, so it centres on the route.
     */
    private void drawMapMarkers() {
        LatLngBounds bounds = new LatLngBounds.Builder().include(latLngs[0])
                .include(latLngs[1])
                .include(latLngs[2])
                .include(latLngs[3])
                .build();
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, (int)getResources().getDimension(R.dimen.tool_bar_height)));
        addGlobalOverlay();
        drawStartPoint(points.get(0));
        drawMyRoute(points);
    }


    @Override
    public void setPresenter(@NonNull SportDetailContract.Presenter presenter) {
        // Must be set before onCreateView, whose posted task calls loadData on it.
        mPresenter = presenter;
    }

}
