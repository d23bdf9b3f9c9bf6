/*
 * Checks that GetAllSport lists sports by start time with the newest first, and that the same
 * request fails after DeleteAllSports.
 */
package com.prileren.android.tsport3.domain.usecase;

import static com.prileren.android.tsport3.AppRig.fails;
import static com.prileren.android.tsport3.AppRig.success;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.prileren.android.tsport3.data.entities.Sport;
import com.prileren.android.tsport3.data.repository.SportRepository;
import com.prileren.android.tsport3.data.repository.datasource.local.DBManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SportUseCasesTest {

    @Test
    public void allSportsComeNewestFirstAndNoneAfterDeleteAll() throws Exception {
        SportRepository repository = SportRepository.getInstance();
        // Rows go in straight through the DAO and out of order, so the order checked below comes
        // from the read and not from the insert.
        for (long start : new long[]{1_600_000_000L, 1_700_000_000L, 1_650_000_000L}) {
            Sport sport = new Sport();
            sport.setType(0);
            sport.setStart_time(start);
            sport.setEnd_time(start + 600);
            DBManager.getDaoSession().getSportDao().insert(sport);
        }
        List<Sport> sports = success(new GetAllSport(repository), new GetAllSport.RequestValues()).getData();
        assertEquals(3, sports.size());
        assertEquals(1_700_000_000L, sports.get(0).getStart_time());
        assertEquals(1_650_000_000L, sports.get(1).getStart_time());
        assertEquals(1_600_000_000L, sports.get(2).getStart_time());

        success(new DeleteAllSports(repository), new DeleteAllSports.RequestValues());
        // With no sports left, the use case fails instead of returning an empty list.
        assertTrue(fails(new GetAllSport(repository), new GetAllSport.RequestValues()));
    }
}
