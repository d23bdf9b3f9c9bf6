/*
 * Turns device sport data into stored sport summaries (Sport) and per-point samples (SportDetail),
 * and reads and deletes summaries through the DAO inherited from LocalDataSource. There are three
 * input paths: a compact binary track format read from files and unpacked by decompress, FIT files
 * decoded by the FIT SDK's Decode with a MesgListener, and lists of sync records or ready-made
 * details. Each path builds a summary and saves it through saveSportEntity, which updates the row
 * matching type and start time or else inserts a new one. It then stamps the resulting id on the
 * details and passes them to onSaveSportDetailed rather than inserting them here. The mSteps field
 * carries a FIT session's step total from parseSession to the listener in parseList.
 */
package com.prileren.android.tsport3.data.repository.datasource.local;

import android.support.annotation.NonNull;

import com.garmin.fit.Decode;
import com.garmin.fit.Field;
import com.garmin.fit.Mesg;
import com.garmin.fit.MesgListener;
import com.prileren.android.tsport3.data.dao.SportDao;
import com.prileren.android.tsport3.data.entities.Sport;
import com.prileren.android.tsport3.data.entities.SportDetail;
import com.prileren.android.tsport3.data.repository.datasource.SportDataSource;
import com.prileren.android.tsport3.presentation.LovewinApplication;
import com.prileren.android.tsport3.presentation.model.SyncSportInfo;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Concrete implementation of a data source as a local db.
 * 运动数据的数据库仓库(本地数据库)。
 */
public class SportLocalDataSource extends LocalDataSource<Sport, SportDao> implements SportDataSource {

    /**
     * Step total of the FIT file being parsed. parseSession sets it from total_cycles or
     * total_strides, and the session handler copies it onto every detail collected so far.
     * saveSportByFitFiles zeroes it before each file, so a file without those fields yields 0.
     */
    private int mSteps = 0;

    @Override
    public void getAllSport(@NonNull GetSportCallback callback) {
        // Newest sport first, ordered by start time descending.
        List<Sport> sportList = mDao.queryBuilder().orderDesc(SportDao.Properties.Start_time).build().list();
        // Null and empty results are treated alike, so the callback receives exactly one of its
        // two calls.
        if (sportList == null || (sportList != null && sportList.isEmpty())) {
            callback.onDataNotAvailable();
        } else {
            callback.onSportLoaded(sportList);
        }
    }

    @Override
    public void getSportById(long id, @NonNull GetSportByIdCallback callback) {
        // Matches on the primary key, so at most one row is found; a miss goes to
        // onDataNotAvailable.
        Sport sport = mDao.queryBuilder().where(SportDao.Properties.Id.eq(id)).build().unique();
        if (sport != null) {
            callback.onSportLoaded(sport);
        } else {
            callback.onDataNotAvailable();
        }
    }

    /**
     * Upsert keyed on the pair (type, start time). Syncing the same sport again therefore
     * overwrites its row instead of adding a duplicate. The returned id is the row id in both
     * branches. decompress relies on this: it calls this method three times with one object, and
     * the first call inserts while the later ones find that row and update it.
     */
    private long saveSportEntity(@NonNull final Sport sport) {
        long id;
        Sport existedSport = mDao.queryBuilder().where(
                SportDao.Properties.Type.eq(sport.getType()),
                SportDao.Properties.Start_time.eq(sport.getStart_time())).build().unique();
        if (existedSport != null) {
            // Copying the existing id makes update overwrite that row with every field of the new
            // object, not just the changed ones.
            sport.setId(existedSport.getId());
            this.update(sport);
            Timber.d("Update the existed sport data: " + sport.getId());
            id = existedSport.getId();
        } else {
            id = this.insert(sport);
            Timber.d("Insert a new sport data: " + id);
        }
        return id;
    }

    /**
     * Reads each binary track file whole, unpacks it with decompress, then deletes it whether or
     * not reading succeeded. After the loop it empties the caller's list. The callback fires only
     * if at least one detail was produced; otherwise it gets no call at all.
     */
    @Override
    public void saveSport(@NonNull ArrayList<String> filesList, @NonNull SaveSportCallback callback) {
        // The gps data.
        ArrayList<SportDetail> sportDetailList = new ArrayList<>();

        byte[] filebuffer = null;
        // Read the gps file.
        for (int i = 0; i < filesList.size(); i++) {
            String filename = filesList.get(i);
            File file = new File(filename);
            // The sport type follows the first underscore of the file name.
            String[] types = filename.split("_");

            try (FileInputStream fin = new FileInputStream(filename)) {
                // The buffer is sized by available() and filled by a single read call, and an
                // empty file is skipped without decoding.
                int length = fin.available();

                if (length > 0) {
                    filebuffer = new byte[length];
                    fin.read(filebuffer);

                    // The whole path string is split, so the type must follow the first underscore
                    // anywhere in the path. A name with no underscore makes types[1] throw, and a
                    // non-numeric type makes decompress throw; both are caught and logged below,
                    // and the file is still deleted.
                    sportDetailList.addAll(this.decompress(filebuffer, types[1]));
                }
            } catch (Exception e) {
                Timber.e("Read the gps file " + filename + " failed: " + e.getMessage());
            }

            // Delete
            file.delete();
        }
        // Clears the caller's list in place, so the caller sees it empty afterwards.
        filesList.clear();

        // Callback
        if (!sportDetailList.isEmpty()) {
            // Details from all files are delivered together in one call, in file order.
            callback.onSaveSportDetailed(sportDetailList);
        }
    }

    /**
     * Saves a sport summary and its details built from S29 sync records.
     */
    @Override
    public void saveSportByS29(@NonNull List<SyncSportInfo> syncSportInfos, @NonNull SaveSportCallback callback) {
        // An empty list saves nothing and makes no callback.
        if (syncSportInfos.size() > 0) {
            // 类型
            SyncSportInfo.S29SportType s29SportType = syncSportInfos.get(0).s29SportType;
            // 总的统计
            Sport sportEntity = new Sport();
            // Records are taken as time-ordered: the first timestamp starts the sport and the end
            // of the last record's minute ends it (a one-minute sport divided by zero below).
            sportEntity.setStart_time(syncSportInfos.get(0).timeStamp);
            sportEntity.setEnd_time(syncSportInfos.get(syncSportInfos.size() - 1).timeStamp + 60);
            int totalSteps = 0;
            int heartrateSum = 0;
            for (int i = 0; i < syncSportInfos.size(); i++) {
                totalSteps += syncSportInfos.get(i).steps;
                heartrateSum += syncSportInfos.get(i).heartrate;
            }
            sportEntity.setSteps(totalSteps);
            // Distance is calDistance of the summed steps divided by 1000, and calCalorie then
            // works from that stored distance.
            sportEntity.setDistance(LovewinApplication.calDistance(true, totalSteps) / 1000.0);
            sportEntity.setCalorie(LovewinApplication.calCalorie(true, sportEntity.getDistance()));
            // Distance per hour: the span in seconds divided by 3600 gives hours, so 5.0 over 3600
            // s gives 5.0.
            double avgSpeed = sportEntity.getDistance() / ((sportEntity.getEnd_time() - sportEntity.getStart_time()) / 3600.0);
            // Seconds per unit of distance. For example, a speed of 8 gives 450 s, which is 7 min
            // 30 s and is stored as 7.3.
            int totalTimes = (int) (3600.0 / avgSpeed);
            int min = totalTimes / 60;
            int seconds = totalTimes - 60 * min;
            double pace = Double.valueOf(min + "." + seconds / 10 + seconds % 10);
            sportEntity.setAvg_pace(pace);// min/km
            // Here the span is divided by 60 in long arithmetic, so minutes are whole. For
            // example, 1200 steps over 600 s gives 10 minutes and 120 steps per minute.
            sportEntity.setStride_frequency((int) (totalSteps / ((sportEntity.getEnd_time() - sportEntity.getStart_time()) / 60)));
            // Integer mean over every record, with zero readings included.
            sportEntity.setHeartrate(heartrateSum / syncSportInfos.size());
            sportEntity.setType(SyncSportInfo.toSportType(s29SportType));
            // The summary is saved first so that every detail below can carry its id.
            long sportId = saveSportEntity(sportEntity);

            //series数据
            ArrayList<SportDetail> allSportDetailList = new ArrayList<>();
            // The total is rebuilt from zero so that each detail's distance is cumulative up to
            // its own record.
            totalSteps = 0;

            for (int i = 0; i < syncSportInfos.size(); i++) {
                SyncSportInfo syncSportInfo = syncSportInfos.get(i);
                totalSteps += syncSportInfo.steps;
                SportDetail sportDetailEntity = new SportDetail();
                sportDetailEntity.setSport_id(sportId);
                sportDetailEntity.setStart_time(syncSportInfo.timeStamp);
                sportDetailEntity.setDistance(LovewinApplication.calDistance(true, totalSteps) / 1000.0);
                sportDetailEntity.setCalorie(LovewinApplication.calCalorie(true, sportDetailEntity.getDistance()));
                // Speed uses only this record's own steps, not the running total.
                sportDetailEntity.setSpeed((syncSportInfo.steps) * LovewinApplication.calStride(true) / 600f);
                sportDetailEntity.setHeartrate(syncSportInfo.heartrate);
                // The drift rate field holds this record's step count.
                sportDetailEntity.setDriftRate(syncSportInfo.steps);
                allSportDetailList.add(sportDetailEntity);
            }
            callback.onSaveSportDetailed(allSportDetailList);
        }
    }

    /**
     * Expects a non-empty list in time order, because get(0) on an empty list throws. The last
     * detail's steps and distance are taken as the sport's totals. End time is the last detail's
     * start, with nothing added. The same detail objects are updated in place and handed back.
     */
    @Override
    public void saveSportByDetail(@NonNull List<SportDetail> sportDetails, @NonNull SportDataSource.SaveSportCallback callback) {
        Sport sportEntity = new Sport();
        sportEntity.setStart_time(sportDetails.get(0).getStart_time());
        sportEntity.setEnd_time(sportDetails.get(sportDetails.size() - 1).getStart_time());
        sportEntity.setSteps(sportDetails.get(sportDetails.size() - 1).getSteps());
        sportEntity.setDistance(sportDetails.get(sportDetails.size() - 1).getDistance());
        sportEntity.setCalorie(LovewinApplication.calCalorie(true, sportEntity.getDistance()));
        double avgSpeed = sportEntity.getDistance() / ((sportEntity.getEnd_time() - sportEntity.getStart_time()) / 3600.0);
        int totalTimes = (int) (3600.0 / avgSpeed);
        int min = totalTimes / 60;
        int seconds = totalTimes - 60 * min;
        double pace = Double.valueOf(min + "." + seconds / 10 + seconds % 10);
        sportEntity.setAvg_pace(pace);// min/km
        // Dividing by 60.0 keeps fractional minutes. For example, 900 steps over 450 s is 7.5
        // minutes, giving 120 steps per minute.
        sportEntity.setStride_frequency((int) (sportEntity.getSteps() / ((sportEntity.getEnd_time() - sportEntity.getStart_time()) / 60.0)));
        int heartrateSum = 0;
        for (int i = 0; i < sportDetails.size(); i++) {
            heartrateSum += sportDetails.get(i).getHeartrate();
        }
        // Type comes from the first detail only.
        sportEntity.setType(sportDetails.get(0).getSport_type());
        // Integer mean over every detail, with zero readings included.
        sportEntity.setHeartrate(heartrateSum / sportDetails.size());
        long sportId = saveSportEntity(sportEntity);

        // Every detail gets the id of the saved or updated summary before the callback.
        for (int i = 0; i < sportDetails.size(); i++) {
            SportDetail sportDetail = sportDetails.get(i);
            sportDetail.setSport_id(sportId);
        }
        callback.onSaveSportDetailed(sportDetails);
    }

    /**
     * 保存Fit文件。
     */
    @Override
    public void saveSportByFitFiles(@NonNull final ArrayList<String> fileList, @NonNull final SportDataSource.SaveSportCallback callback) {
        // The sport data detail list.
        ArrayList<SportDetail> allSportDetailList = new ArrayList<>();

        // Decode all of the fit data.
        Decode decode = null;
        // Each file is decoded and saved on its own; a file that fails contributes only the
        // records read before the failure.
        for (int i = 0; i < fileList.size(); i++) {
            String filename = fileList.get(i);
            final File file = new File(filename);
            // A new Decode is created for every file, so no decoder state crosses files.
            decode = new Decode();

            // Parse the fit file.
            mSteps = 0;
            // Each file saves its own summary inside parseList when its session message arrives.
            allSportDetailList.addAll(parseList(decode, filename));
        }
        // Empties the caller's list in place.
        fileList.clear();

        // Callback
        if (!allSportDetailList.isEmpty()) {
            // No callback is made when no file yielded any record.
            callback.onSaveSportDetailed(allSportDetailList);
        }
    }

    /**
     * Decodes one FIT file by streaming messages to a listener that dispatches on message name.
     * The file_id "number" field is kept as the sport type. Each record becomes a detail, and a
     * session message saves the summary, then stamps its id and mSteps on every detail collected
     * so far. This relies on message order: records must come before the session, and any record
     * after it keeps no sport id.
     */
    private ArrayList<SportDetail> parseList(final Decode decode, String filename) {
        // Create all sport detail.
        final ArrayList<SportDetail> singleSportDetailList = new ArrayList<>();

        // Parse the fit file.
        try {
            FileInputStream fin = new FileInputStream(filename);
            decode.read(fin, new MesgListener() {
                // Stays 0 when the file has no file_id number field, and parseSession then stores
                // 0 as the type.
                int sportType = 0;

                @Override
                public void onMesg(Mesg mesg) {
                    if (mesg.getName().equals("file_id")) {
                        for (Field field : mesg.getFields()) {
                            if (field.getName().equals("number")) {
                                sportType = field.getIntegerValue();
                            }
                        }

                    } else if (mesg.getName().equals("record")) {
                        singleSportDetailList.add(parseRecord(mesg));

                    } else if (mesg.getName().equals("lap")) {
                        parseLap(mesg);

                    } else if (mesg.getName().equals("session")) {
                        // If a file holds several sessions, each one saves a summary and re-stamps
                        // all details collected up to that point.
                        long sportId = parseSession(sportType, mesg);
                        for (int i = 0; i < singleSportDetailList.size(); i++) {
                            SportDetail sportDetail = singleSportDetailList.get(i);
                            sportDetail.setSport_id(sportId);
                            sportDetail.setSteps(mSteps);
                        }
                    } else if (mesg.getName().equals("activity")) {
                        parseActivity(mesg);

                    }
                }
            });
            fin.close();

        } catch (Exception e) {
            // Any exception is logged, and the details gathered before it are still returned.
            Timber.e("Read the run file " + filename + " failed: " + e.getMessage());
        }

        return singleSportDetailList;
    }

    /**
     * Builds one detail from a FIT record message. Fields it does not recognise, or leaves with
     * empty branches, leave the entity's values unset. Drift rate, pressure and pace start at
     * zero, and a cadence field replaces the drift rate.
     */
    private SportDetail parseRecord(Mesg mesg) {
        SportDetail sportDetailEntity = new SportDetail();
        sportDetailEntity.setDriftRate(0d);//TODO support drift rate.
        sportDetailEntity.setPressure(0d);//TODO support pressure.
        sportDetailEntity.setPace(0d);// TODO recalculate

        // Get all field.
        for (Field field : mesg.getFields()) {
            if (field.getName().equals("timestamp")) {
                // FIT epoch (1989-12-31) to Unix seconds, shifted by 8 hours.
                sportDetailEntity.setStart_time(field.getLongValue() + 631036800L + 3600 * 8l);
            } else if (field.getName().equals("position_lat")) {
                // Semicircles to degrees.
                sportDetailEntity.setLatitude(field.getIntegerValue() / 1.1930464711111112E07);
            } else if (field.getName().equals("position_long")) {
                sportDetailEntity.setLongitude(field.getIntegerValue() / 1.1930464711111112E07);
            } else if (field.getName().equals("distance")) {
                // Divides by 1000 and keeps two decimals. For example, 12345.6 becomes 1234.56,
                // which rounds to 1235 and is stored as 12.35.
                sportDetailEntity.setDistance(Math.round(field.getDoubleValue() / 10.0) / 100.0);
            } else if (field.getName().equals("calories")) {
                sportDetailEntity.setCalorie(field.getDoubleValue());
            } else if (field.getName().equals("altitude")) {
                sportDetailEntity.setAltitude(field.getDoubleValue());
            } else if (field.getName().equals("speed")) {
                // Multiplies by 3.6 and keeps two decimals. For example, 2.5 gives 9000 / 10 =
                // 900, stored as 9.0.
                sportDetailEntity.setSpeed(Math.round(field.getDoubleValue() * 3600.0 / 10.0) / 100.0);
            } else if (field.getName().equals("step_length")) {

            } else if (field.getName().equals("heart_rate")) {
                sportDetailEntity.setHeartrate(field.getIntegerValue());
            } else if (field.getName().equals("cadence")) {
                // Cadence is stored in the drift rate field.
                sportDetailEntity.setDriftRate(field.getIntegerValue()); // The drift rate.
            } else if (field.getName().equals("temperature")) {
                sportDetailEntity.setTemperature(field.getDoubleValue());
            } else if (field.getName().equals("enhanced_altitude")) {

            } else if (field.getName().equals("enhanced_speed")) {

            }
        }

        return sportDetailEntity;
    }

    private void parseLap(Mesg mesg) {
    }

    private void parseActivity(Mesg mesg) {
    }

    /**
     * Builds and saves one summary from a FIT session message and returns its row id. Fields are
     * handled in message order, so start_time must come before total_elapsed_time; otherwise
     * endTime is built on a startTime of 0. It also sets mSteps, which the caller copies onto the
     * details.
     */
    private long parseSession(int sportType, Mesg mesg) {
        Sport sportEntity = new Sport();

        double origDistance = 0;
        double speed = 0;
        long startTime = 0;
        long endTime = 0;

        for (Field field : mesg.getFields()) {
            if (field.getName().equals("timestamp")) {

            } else if (field.getName().equals("start_time")) {
                startTime = field.getLongValue() + 631036800L + 3600 * 8l;
                sportEntity.setStart_time(startTime);

            } else if (field.getName().equals("total_elapsed_time")) {
                // The elapsed time is read as a long and added to the start to give the end time.
                endTime = field.getLongValue() + startTime;
                sportEntity.setEnd_time(endTime);

            } else if (field.getName().equals("total_distance")) {
                origDistance = field.getDoubleValue();
                // Same scaling as record distance: divided by 1000 to two decimals.
                sportEntity.setDistance(Math.round(field.getDoubleValue() / 10) / 100.0);

            } else if (field.getName().equals("total_cycles")) {
                // total_cycles and total_strides both set the step count, and whichever comes
                // later in the message wins.
                mSteps = field.getIntegerValue();
                sportEntity.setSteps(mSteps);

            } else if (field.getName().equals("total_strides")) {
                mSteps = field.getIntegerValue();
                sportEntity.setSteps(mSteps);

            } else if (field.getName().equals("total_calories")) {
                sportEntity.setCalorie(field.getDoubleValue());

            } else if (field.getName().equals("avg_speed")) {
                // Same km/h conversion as record speed. Pace below is computed from this rounded
                // value.
                speed = Math.round(field.getDoubleValue() * 3600.0 / 10.0) / 100.0;
                sportEntity.setAvg_speed(speed);// km/h

            } else if (field.getName().equals("total_ascent")) {

            } else if (field.getName().equals("total_descent")) {

            } else if (field.getName().equals("num_laps")) {

            } else if (field.getName().equals("sport")) {
                // Maps three sport values onto the stored types; any other value leaves the type
                // unchanged.
                if (field.getIntegerValue() == 1) {
                    sportEntity.setType(0);

                } else if (field.getIntegerValue() == 5) {
                    sportEntity.setType(2);

                } else if (field.getIntegerValue() == 2) {
                    sportEntity.setType(1);

                }
            } else if (field.getName().equals("avg_heart_rate")) {
                sportEntity.setHeartrate(field.getIntegerValue());

            } else if (field.getName().equals("avg_cadence")) {
                sportEntity.setStride_frequency(field.getIntegerValue());

            } else if (field.getName().equals("avg_running_cadence")) {
                sportEntity.setStride_frequency(field.getIntegerValue());

            } else if (field.getName().equals("avg_step_length")) {
                sportEntity.setStride_length(field.getIntegerValue());

            }
        }

        // Pace is written only when both distance and speed are non-zero; otherwise it is 0.
        if (origDistance != 0 && speed != 0) {
            // Speed is in km/h here, so 3600 / speed is seconds per km. For example, 10 km/h gives
            // 360 s and a pace of 6.0, in the same min.seconds form.
            int totalTimes = (int) (3600.0 / speed);
            int min = totalTimes / 60;
            int seconds = totalTimes - 60 * min;
            double pace = Double.valueOf(min + "." + seconds / 10 + seconds % 10);
            sportEntity.setAvg_pace(pace);// min/km

        } else {
            sportEntity.setAvg_pace(0d);// min/km

        }

        // A stride frequency from the device is kept. If there is none, it is steps per minute of
        // the session: 3000 steps over 1200 s is 20 minutes, giving 150. With no steps, stride
        // length and frequency are both forced to 0.
        if (mSteps != 0) {
            if (sportEntity.getStride_frequency() == 0) {
                sportEntity.setStride_frequency((int) (mSteps / ((endTime - startTime) / 60.0)));
            }

        } else {
            sportEntity.setStride_length(0);
            sportEntity.setStride_frequency(0);
        }

        // The stored type is the file_id number captured in parseList, which replaces any type set
        // from the sport field.
        sportEntity.setType(sportType);

        // The saveSportEntity upsert means that decoding the same file again updates rather than
        // duplicates.
        return this.saveSportEntity(sportEntity);
    }

    /**
     * 解压记录数据并保存运动汇总。
     * @return 返回时间-消耗-步数等portion数据对象列表。
     */
    private ArrayList<SportDetail> decompress(byte[] buffer, String type) {
        // Scratch value holding each byte read as unsigned, before it is shifted into place.
        long index = 0;

        // Each value has a partner ending in d that holds the previous point's value. That value
        // is the base for deltas and the carry-forward when a field is absent.
        long time = 0;
        long timed = 0;
        long step = 0;
        long stepd = 0;
        long distance = 0;
        long distanced = 0;
        long calories = 0;
        long caloriesd = 0;

        long latitude = 0;
        long latituded = 0;
        long longitude = 0;
        long longituded = 0;
        long altitude = 0;
        long altituded = 0;
        long speed = 0;
        long speedd = 0;
        long pressure = 0;
        long pressured = 0;
        long heartrate = 0;
        long heartrated = 0;

        // -1 marks that no record has been decoded yet.
        long startTime = -1;
        long endTime = -1;

        // Stays -1 until the first record saves the summary row.
        long sportId = -1;

        // Count and sum of non-zero heart rates only, used for the summary average.
        int sumRecord = 0;
        long heartRateSum = 0;

        Sport sportEntity = new Sport();
        ArrayList<SportDetail> sportDetailList = new ArrayList<>();

        // Each pass reads one header byte, and its bits say which groups follow. 0x20 is time and
        // steps, 0x10 distance, 0x08 position, 0x04 altitude and pressure, 0x02 speed, and 0x01
        // calories and heart rate. The branches advance i with ++i for every byte they consume,
        // and the i++ near the end moves past the last one. A header whose top two bits are 01 or
        // 10 matches neither branch. It consumes only itself and still emits a detail holding the
        // carried values.
        for (int i = 0; i < buffer.length;) {
            int c = buffer[i];

            // Full record: every present value is stored in absolute form.
            if (0xc0 == (c & 0xc0)) {
                // Time is four bytes and steps three bytes, both big-endian and unsigned.
                if (0x20 == (c & 0x20)) {
                    time = 0;
                    step = 0;
                    index = buffer[++i] & 0xff;
                    time |= index << 24;
                    index = buffer[++i] & 0xff;
                    time |= index << 16;
                    index = buffer[++i] & 0xff;
                    time |= index << 8;
                    index = buffer[++i] & 0xff;
                    time |= index << 0;

                    // 3 bytes
                    index = buffer[++i] & 0xff;
                    step |= index << 16;
                    index = buffer[++i] & 0xff;
                    step |= index << 8;
                    index = buffer[++i] & 0xff;
                    step |= index << 0;
                } else {
                    // Without a time group the point is taken as one second after the previous
                    // one, with steps unchanged.
                    time = timed + 1;
                    step = stepd;
                }
                if (0x10 == (c & 0x10)) {
                    distance = 0;
                    // 3 bytes
                    index = buffer[++i] & 0xff;
                    distance |= index << 16;
                    index = buffer[++i] & 0xff;
                    distance |= index << 8;
                    index = buffer[++i] & 0xff;
                    distance |= index << 0;
                } else {
                    distance = distanced;
                }

                // Latitude and longitude are four big-endian bytes each.
                if (0x08 == (c & 0x08)) {
                    latitude = 0;
                    longitude = 0;
                    index = buffer[++i] & 0xff;
                    latitude |= index << 24;
                    index = buffer[++i] & 0xff;
                    latitude |= index << 16;
                    index = buffer[++i] & 0xff;
                    latitude |= index << 8;
                    index = buffer[++i] & 0xff;
                    latitude |= index << 0;

                    index = buffer[++i] & 0xff;
                    longitude |= index << 24;
                    index = buffer[++i] & 0xff;
                    longitude |= index << 16;
                    index = buffer[++i] & 0xff;
                    longitude |= index << 8;
                    index = buffer[++i] & 0xff;
                    longitude |= index << 0;
                    // Signed 32-bit values: a southern latitude or western longitude is negative.
                    latitude = (int) latitude;
                    longitude = (int) longitude;
                } else {
                    latitude = latituded;
                    longitude = longituded;
                }
                // Two bytes of altitude followed by two bytes of pressure. Altitude is
                // sign-extended below, and pressure stays unsigned.
                if (0x04 == (c & 0x04)) {
                    altitude = 0;
                    pressure = 0;
                    index = buffer[++i] & 0xff;
                    altitude |= index << 8;
                    index = buffer[++i] & 0xff;
                    altitude |= index << 0;
                    index = buffer[++i] & 0xff;
                    pressure |= index << 8;
                    index = buffer[++i] & 0xff;
                    pressure |= index << 0;

                    // The int literal 0xffff8000 is negative, so OR-ing it into the long sets
                    // every higher bit too. For example, 0xFFFE becomes -2.
                    if (0x8000 == (0x8000 & altitude)) {
                        altitude |= 0xffff8000;
                    }
                } else {
                    altitude = altituded;
                    pressure = pressured;
                }

                if (0x02 == (c & 0x02)) {
                    speed = 0;
                    index = buffer[++i] & 0xff;
                    speed |= index << 8;
                    index = buffer[++i] & 0xff;
                    speed |= index << 0;

                } else {
                    speed = speedd;
                }
                // Two bytes of calories followed by one byte of heart rate.
                if (0x01 == (c & 0x01)) {
                    heartrate = 0;
                    calories = 0;
                    index = buffer[++i] & 0xff;
                    calories |= index << 8;
                    index = buffer[++i] & 0xff;
                    calories |= index << 0;
                    index = buffer[++i] & 0xff;
                    heartrate |= index << 0;
                } else {
                    heartrate = heartrated;
                    calories = caloriesd;
                }

            // Delta record: present values are stored as differences to the previous point.
            } else if (0x00 == (c & 0xc0)) {
                // One byte: the high nibble adds 0 to 15 seconds to time and the low nibble adds 0
                // to 15 steps. Both are unsigned.
                if (0x20 == (c & 0x20)) {
                    index = buffer[++i] & 0xff;
                    long t = (0xf0 & index) >> 4, s = (0x0f & index) >> 0;
                    time = timed + t;
                    step = stepd + s;
                } else {
                    time = timed + 1;
                    step = stepd;
                }
                if (0x10 == (c & 0x10)) {
                    // The byte is not masked, so the distance delta is signed, from -128 to 127.
                    index = buffer[++i];
                    distance = distanced + index;
                } else {
                    distance = distanced;
                }
                // Each coordinate is one signed byte added to the previous value. For example,
                // 0xFE sign-extends to -2.
                if (0x8 == (c & 0x08)) {
                    index = buffer[++i] & 0xff;
                    latitude = index;
                    if (0x80 == (buffer[i] & 0x80)) {
                        latitude |= 0xffffff80;
                    }
                    latitude += latituded;

                    index = buffer[++i] & 0xff;
                    longitude = index;
                    if (0x80 == (buffer[i] & 0x80)) {
                        longitude |= 0xffffff80;
                    }
                    longitude += longituded;
                } else {
                    latitude = latituded;
                    longitude = longituded;
                }
                if (0x04 == (c & 0x04)) {
                    index = buffer[++i];
                    // High nibble is the altitude delta and low nibble the pressure delta, each
                    // sign-extended to -8..7. For example, 0xF1 gives -1 and 1.
                    long a0 = (0xf0 & index) >> 4, a1 = (0x0f & index) >> 0;
                    if (0x08 == (0x08 & a0)) {
                        a0 |= 0xfffffff8;
                    }
                    if (0x08 == (0x08 & a1)) {
                        a1 |= 0xfffffff8;
                    }
                    altitude = altituded + a0;
                    pressure = pressured + a1;

                    // Altitude is sign-extended again as a 16-bit value after the delta is added.
                    if (0x8000 == (0x8000 & altitude)) {
                        altitude |= 0xffff8000;
                    }
                } else {
                    altitude = altituded;
                    pressure = pressured;
                }
                if (0x02 == (c & 0x02)) {
                    // Signed byte speed delta, from -128 to 127 hundredths.
                    index = buffer[++i];
                    speed = index;
                    if (0x80 == (buffer[i] & 0x80)) {
                        speed |= 0xffffff80;
                    }
                    speed += speedd;
                } else {
                    speed = speedd;
                }

                if (0x01 == (c & 0x01)) {
                    index = buffer[++i] & 0xff;
                    // The top two bits add 0-3 to calories; the low six bits, signed (-32..31), add
                    // to heart rate.
                    long c0 = (index >> 6) & 0x3, h0 = (0x3f & index) >> 0;
                    if (0x20 == (0x20 & h0)) {
                        h0 |= 0xffffffe0;
                    }
                    calories = caloriesd + c0;
                    heartrate = heartrated + h0;
                } else {
                    heartrate = heartrated;
                    calories = caloriesd;
                }
            }

            // Position is in millionths of a degree, and speed and pressure are in hundredths. For
            // example, 31234567 becomes 31.234567.
            double latitude_f = latitude / 1000000.0;
            double longitude_f = longitude / 1000000.0;
            double altitude_f = altitude;
            double speed_f = speed / 100.0;
            double pressure_f = pressure / 100.0;

            // The bases must be updated after decoding and before the next header, or deltas would
            // apply to stale values.
            timed = time;
            stepd = step;
            distanced = distance;
            caloriesd = calories;

            latituded = latitude;
            longituded = longitude;
            altituded = altitude;
            speedd = speed;
            pressured = pressure;
            heartrated = heartrate;

            Timber.d("----> " + sportId + ", " + time + ", " + step + ", " + distance + ", " + calories + ", " + latitude_f + ", " + longitude_f + ", " + altitude_f + ", " + speed_f + ", " + pressure_f + ", " + heartrate);
            i++;

            // endTime follows the latest point, so pace at each point covers the time from the
            // start up to that point.
            endTime = time;
            // The first point saves the summary at once, with only type and start and end time
            // set, so every detail can carry its id. Later saves find that same row through type
            // and start time.
            if (startTime == -1) {
                startTime = time;

                // Save the sport.
                sportEntity.setType(Integer.valueOf(type));
                sportEntity.setStart_time(startTime);
                sportEntity.setEnd_time(endTime);
                sportId = this.saveSportEntity(sportEntity);
            }

            // Save the detail.
            SportDetail sportDetailEntity = new SportDetail();
            sportDetailEntity.setSport_id(sportId);
            sportDetailEntity.setStart_time(time);
            sportDetailEntity.setSteps((int) step);
            // The raw distance is divided by 10,000 and truncated to two decimals. For example,
            // 123456 becomes 1234 and is stored as 12.34.
            sportDetailEntity.setDistance(Math.round(distance / 100) / 100.0);
            // Calories are stored in tenths, so 157 becomes 15.7.
            sportDetailEntity.setCalorie(Math.round(Double.valueOf(calories)) / 10.0);
            sportDetailEntity.setLongitude(longitude_f);
            sportDetailEntity.setLatitude(latitude_f);
            sportDetailEntity.setDriftRate(0d);
            // Pace is written as minutes, a dot and two-digit seconds, then parsed as a double, so
            // 5 min 7 s becomes 5.07 and 5 min 10 s becomes 5.1. The distance >= 10 test keeps the
            // divisor distance / 10 at least 1.
            if (distance >= 10) {
                // Elapsed seconds times 1000 divided by distance / 10. For example, 600 s and a
                // distance of 20000 give 600000 / 2000 = 300 s, which is 5 min and stored as 5.0.
                int total = (int) (((endTime - startTime) * 1000) / (distance / 10));
                int min = total / 60;
                int seconds = total - 60 * min;
                double pace = Double.valueOf(min + "." + seconds / 10 + seconds % 10);
                sportDetailEntity.setPace(pace);// min/km

            } else {
                sportDetailEntity.setPace(0d);// min/km
            }

            sportDetailEntity.setSpeed(speed_f);
            sportDetailEntity.setAltitude(altitude_f);
            sportDetailEntity.setPressure(pressure_f);
            sportDetailEntity.setTemperature(0d);
            sportDetailEntity.setHeartrate((int) heartrate);

            // Accumulate non-zero heart rates for the average.
            if (heartrate != 0) {
                sumRecord += 1;
                heartRateSum += heartrate;
            }

            sportDetailList.add(sportDetailEntity);
        }

        // Update sport info.
        sportEntity.setEnd_time(endTime);
        sportEntity.setSteps((int) step);
        sportEntity.setDistance(Math.round(distance / 100) / 100.0);
        sportEntity.setCalorie(Math.round(calories) / 10.0);
        // This save stores the totals, and the one at the end adds the derived pace, speed, stride
        // and heart rate. Both update the same row.
        saveSportEntity(sportEntity);

        // TODO recalculate
        if (distance >= 10) {
            // For example, 3600 s over a distance of 100000 gives 360 s, stored as a pace of 6.0.
            int total = (int) (((endTime - startTime) * 1000) / (distance / 10));
            int min = total / 60;
            int seconds = total - 60 * min;
            double pace = Double.valueOf(min + "." + seconds / 10 + seconds % 10);
            sportEntity.setAvg_pace(pace);// pace = min/km
            // For a distance of 100000 over 3600 s this gives 10.0, matching the 10.0 distance
            // stored above for one hour.
            double avgSpeed = Math.round(distance / 10 * 60 * 60 / (endTime - startTime) * 100) / 100.0 / 1000.0 * 100;
            avgSpeed = Math.round(avgSpeed) / 100.0;
            sportEntity.setAvg_speed(avgSpeed);// km/h

        } else {
            sportEntity.setAvg_pace(0d);
            sportEntity.setAvg_speed(0d);
        }

        if (step != 0) {
            // Steps per minute over the whole span.
            sportEntity.setStride_frequency((int) (step / ((endTime - startTime) / 60.0)));
            // For example, a distance of 100000 and 8000 steps give 125.
            sportEntity.setStride_length((int) (distance * 10 / step));

        } else {
            sportEntity.setStride_frequency(0);
            sportEntity.setStride_length(0);
        }

        // The average skips zero readings, so gaps without heart rate do not pull it down.
        if (heartRateSum != 0 && sumRecord != 0) {
            sportEntity.setHeartrate((int) (heartRateSum / sumRecord));

        } else {
            sportEntity.setHeartrate(0);

        }

        saveSportEntity(sportEntity);

        return sportDetailList;
    }

    @Override
    public void deleteSport(long sportId) {
        // Deletes only the summary row with that key.
        mDao.deleteByKey(sportId);
    }

    @Override
    public void deleteAll() {
        // Delegates to the base class's deleteAll.
        super.deleteAll();
    }

    @Override
    protected SportDao getDao() {
        // Supplies the sport DAO from mDaoSession through the base class's protected hook.
        return mDaoSession.getSportDao();
    }
}
