/*
 * Pairs a Status with a list of Data entries, set either through the two-argument constructor or
 * through the setters.
 */
package jp.co.melvabex.glay.model.livestreamingfca;

import java.util.List;

import jp.co.melvabex.glay.model.livestreaming.Status;

public class LiveStreamTopListData {

    private Status status;
    private List<Data> liveDataList;

    public LiveStreamTopListData() {
    }

    public LiveStreamTopListData(Status status, List<Data> liveDataList) {
        this.status = status;
        this.liveDataList = liveDataList;
    }


    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, so a caller who changes it changes this object. It is null
     * until it is set.
     */
    public List<Data> getLiveDataList() {
        return liveDataList;
    }

    public void setLiveDataList(List<Data> liveDataList) {
        this.liveDataList = liveDataList;
    }
}
