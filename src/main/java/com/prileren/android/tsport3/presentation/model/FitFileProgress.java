/*
 * Holds a transfer's total and current size and reports how far it has got as a whole percentage.
 */
package com.prileren.android.tsport3.presentation.model;

public class FitFileProgress {
    public int type;
    public int totalSize;
    public int currentSize;

    public FitFileProgress(){}
    public FitFileProgress(int totalSize){
        this.totalSize = totalSize;
    }

    public int getCurrentProgress(){
        // Example: 30 of 120 gives 25; the fraction is truncated toward zero, not rounded.
        return (int) ((currentSize*1.0 / totalSize*1.0) * 100);
    }
}
