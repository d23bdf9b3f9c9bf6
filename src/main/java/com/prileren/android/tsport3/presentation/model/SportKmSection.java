/*
 * Groups one section's SportDetail samples, with isFast and isSlow set by callers. getSpendTime
 * measures from the first to the last sample's start time.
 */
package com.prileren.android.tsport3.presentation.model;

import com.prileren.android.tsport3.data.entities.SportDetail;

import java.util.List;

public class SportKmSection {

    public List<SportDetail> sportDetails;
    public boolean isFast;
    public boolean isSlow;
    int spendTime = 0;

    public SportKmSection(List<SportDetail> sectionDetail) {
        this.sportDetails = sectionDetail;
    }

    public int getSpendTime() {

        if (sportDetails != null && sportDetails.size()>0) {
            // Assumes the samples are in time order. An empty or null list returns the previous
            // value, which is 0 at first.
            spendTime = (int)(sportDetails.get(sportDetails.size() - 1).getStart_time() - sportDetails.get(0).getStart_time());

        }
        return spendTime;
    }

    public void add(SportDetail sportDetail) {

        if (sportDetail != null) {
            // A null sample is ignored; the list given to the constructor must be mutable.
            sportDetails.add(sportDetail);
        }
    }

}
